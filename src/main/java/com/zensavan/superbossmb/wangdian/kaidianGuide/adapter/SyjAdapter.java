/*
 * Binds Syj entries to rows of the same item_guide_book layout, showing each entry's business
 * title and drawing it bold when the entry is marked high. initView stores the row's title view in
 * a field that initData then fills, so the two must run in that order for each row.
 */
package com.zensavan.superbossmb.wangdian.kaidianGuide.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.kaidianGuide.bean.Syj;
import com.zensavan.superbossmb.wangdian.kaidianGuide.bean.SyjBean;

import java.util.List;

public class SyjAdapter extends BaseAdapter<SyjBean> {
    private TextView tv_guide_title;
    private List<Object> list;

    public SyjAdapter(Activity activity, List list) {
        super(activity, list);
        this.list = list;
    }

    @Override
    public void initView(int postion, View convertView) {
        tv_guide_title = (TextView) ViewHolder.get(convertView, R.id.tv_guide_title);
    }

    @Override
    public void initData(int postion, View convertView) {
        if (list == null || list.size() == 0) {
            return;
        }
        Syj dataItem = (Syj) list.get(postion);
        if (dataItem!=null&&dataItem.getBusinessTitle()!=null){
            tv_guide_title.setText(dataItem.getBusinessTitle());
        }
        // A highStatus of "1" turns fake bold on and any other non-null value turns it off. A null
        // title or status leaves that part of the view unchanged.
        if (dataItem!=null&&dataItem.getHighStatus()!=null){
            if ("1".equals(dataItem.getHighStatus())){
                tv_guide_title.getPaint().setFakeBoldText(true);
            }else {
                tv_guide_title.getPaint().setFakeBoldText(false);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_guide_book;
    }

    @Override
    public void setListener(int postion, View convertView) {
    }
}
