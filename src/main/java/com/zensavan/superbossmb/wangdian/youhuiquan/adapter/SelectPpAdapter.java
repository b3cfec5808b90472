/*
 * Shows each entry of an object list, cast to SpTypeSetItem, as an item_select_pp row with its
 * spflname, drawn in orange on the yellow background when its select flag is true and in black on
 * gray otherwise. initView caches the row's TextView in a shared field that initData then writes
 * to, so a row's initView must run before its initData. No click handling is attached here, so
 * changing select and refreshing are left to the caller.
 */
package com.zensavan.superbossmb.wangdian.youhuiquan.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wode.bean.SpTypeSetItem;

import java.util.List;

public class SelectPpAdapter extends BaseAdapter {
    private List<Object> list;
    private TextView tv_select_pp_name;
    /**
     * Taken from the activity in the constructor so that initData can look up colors and
     * drawables.
     */
    private Resources resources;
    public SelectPpAdapter(Activity context, List<Object> list) {
        super(context, list);
        this.list = list;
        resources = context.getResources();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_select_pp;
    }

    @Override
    public void initView(int position, View converView) {
        tv_select_pp_name=(TextView)ViewHolder.get(converView, R.id.tv_select_pp_name);
    }

    @SuppressLint("NewApi")
	@Override
    public void initData(int position, View converView) {
        // Without this guard, get(position) would throw on an empty list; every entry must be a
        // SpTypeSetItem or the cast throws ClassCastException.
        if (list == null || list.size()==0) {
            return;
        }
        SpTypeSetItem bean = (SpTypeSetItem)list.get(position);
        if(bean!=null&&bean.spflname!=null){
            tv_select_pp_name.setText(bean.spflname);
        }
        // Color and background are set in both branches, so a recycled row that was highlighted is
        // reset when it is bound to an unselected item.
        if(bean!=null&&bean.select){
        	tv_select_pp_name.setTextColor(resources.getColor(R.color.orange));
        	tv_select_pp_name.setBackground(resources.getDrawable(R.drawable.yellow_rec_select_pp));
        }else{
        	tv_select_pp_name.setTextColor(resources.getColor(R.color.black));
        	tv_select_pp_name.setBackground(resources.getDrawable(R.drawable.gray_rec));
        }
    }
    @Override
    public void setListener(final int position, View convertView) {
    }





}
