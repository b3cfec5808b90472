/*
 * Binds guide entries to list rows built from item_guide_book, filling each row's title with the
 * entry's noticename. initView looks up the title view and keeps it in a field, and initData then
 * writes to that field, so initView must run first for the same row.
 */
package com.zensavan.superbossmb.wangdian.kaidianGuide.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.kaidianGuide.bean.NewGuideBeanItem;

import java.util.List;

public class GuideBookAdapter extends BaseAdapter {
    private TextView tv_guide_title;
    /**
     * This is the same list given to the base class, and every element must be a NewGuideBeanItem
     * or the cast in initData fails.
     */
    private List<Object> list;

    public GuideBookAdapter(Activity activity, List<Object> list) {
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
        NewGuideBeanItem dataItem = (NewGuideBeanItem) list.get(postion);
        if (dataItem!=null&&dataItem.noticename!=null){
            tv_guide_title.setText(dataItem.noticename);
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
