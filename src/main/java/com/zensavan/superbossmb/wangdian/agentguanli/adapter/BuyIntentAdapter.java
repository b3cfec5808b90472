/*
 * Shows purchase-intent options as selectable tags. Each row shows the option's dicname, and its
 * checked flag picks orange text on the selected background or black text on the grey one.
 * initView stores the row's text view in a field that initData then styles, and the Resources
 * fetched once in the constructor serve every colour and drawable lookup.
 */
package com.zensavan.superbossmb.wangdian.agentguanli.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.agentguanli.bean.Gouwuintent;

import java.util.List;

/**
 * Description：购买意向adapter
 */

public class BuyIntentAdapter extends BaseAdapter {
    private TextView tv_select_pp_name;

    private List<Object> list;
    private Resources resources;

    public BuyIntentAdapter(Activity activity, List listData) {
        super(activity, listData);
        this.list=listData;
        resources=activity.getResources();
    }

    @Override
    public void initView(int position, View convertView) {
        tv_select_pp_name = ViewHolder.get(convertView, R.id.tv_select_pp_name);
    }

    @Override
    public void initData(int position, View convertView) {
        if(list==null||list.size()==0){
            return;
        }
        Gouwuintent branddata= (Gouwuintent) list.get(position);
        // A null dicname skips only setText, so the view keeps its current text, while the styling
        // below still runs.
        if(branddata!=null&&branddata.getDicname()!=null){
            tv_select_pp_name.setText(branddata.getDicname());
        }

        // A null entry fails this test and gets the unselected black-on-grey style.
        if(branddata!=null&&branddata.ischeck()){
            tv_select_pp_name.setTextColor(resources.getColor(R.color.orange));
            tv_select_pp_name.setBackground(resources.getDrawable(R.drawable.yellow_rec_select_pp));
        }else{
            tv_select_pp_name.setTextColor(resources.getColor(R.color.black));
            tv_select_pp_name.setBackground(resources.getDrawable(R.drawable.gray_rec));
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.item_select_pp;
    }

    @Override
    public void setListener(int position, View convertView) {

    }
}
