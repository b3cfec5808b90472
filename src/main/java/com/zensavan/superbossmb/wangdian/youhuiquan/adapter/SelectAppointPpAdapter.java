/*
 * Binds one grid cell for a PinpaiSettingItemChild: its ppname, plus orange text on the yellow
 * drawable when selected or black text on the gray drawable when not. AppointPpAdapter uses it for
 * its nested grids.
 */
package com.zensavan.superbossmb.wangdian.youhuiquan.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wode.bean.PinpaiSettingItemChild;

import java.util.List;

public class SelectAppointPpAdapter extends BaseAdapter{
    private List<Object> list;
    private Resources resources;
    private TextView tv_select_pp_name;
    public SelectAppointPpAdapter(Activity activity, List list) {
        super(activity, list);
        this.list = list;
        resources = activity.getResources();
    }
    @Override
    public void initView(int position, View convertView) {
        tv_select_pp_name = ViewHolder.get(convertView,R.id.tv_select_pp_name);
    }

    /**
     * Left empty because clicks come through the grid's item listener set in AppointPpAdapter,
     * which restyles the tv_select_pp_name view in this cell itself.
     */
    @Override
    public void setListener(int position, View convertView) {

    }

    @Override
    public void initData(int position, View convertView) {
        if (list!=null&&list.size()!=0){
            PinpaiSettingItemChild item = (PinpaiSettingItemChild) list.get(position);
            if (item!=null&&item.ppname!=null){
                tv_select_pp_name.setText(item.ppname);
            }
            // Both the text colour and the background are set in each branch, so a reused cell
            // never keeps the other state's style.
            if (item!=null&&item.select){
                tv_select_pp_name.setTextColor(resources.getColor(R.color.orange));
                tv_select_pp_name.setBackground(resources.getDrawable(R.drawable.yellow_rec_select_pp));
            }else {
                tv_select_pp_name.setTextColor(resources.getColor(R.color.black));
                tv_select_pp_name.setBackground(resources.getDrawable(R.drawable.gray_rec));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_select_pp;
    }
}
