/*
 * List adapter for YsqrgxBean items: each row shows the item's name left-aligned and vertically
 * centered in dark gray, with a left padding scaled to screen density, and keeps the item's value
 * as the TextView's tag.
 */
package com.zensavan.superbossmb.moneyloan.activate.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.moneyloan.activate.bean.YsqrgxBean;
import com.zensavan.superbossmb.wode.util.ViewParams;

import java.util.List;

public class YsqrgxAdapter extends BaseAdapter<YsqrgxBean>{
    /**
     * Shared by initView and initData, so it refers to the row set up last, and initData must
     * follow initView for the same row.
     */
    private TextView tv;
    public YsqrgxAdapter(Activity activity,List list) {
        super(activity, list);
    }
    @Override
    public void initView(int position, View convertView) {
        tv = (TextView) ViewHolder.get(convertView, R.id.tv);
        tv.setTextColor(ContextCompat.getColor(activity,R.color.sb2_0_black_4a));
        tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // 左内边距 20dp
        int padding = (int) (new ViewParams().getWindowWidthAndHeight(activity).density * 20.0F);
        tv.setPadding(padding,0,0,0);
        // Each time a row is set up, its layout params are replaced with full width and
        // wrap-content height.
        convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void initData(int position, View convertView) {
        tv.setText(list.get(position).name);
        tv.setTag(list.get(position).value);
    }

    @Override
    public int getLayoutId() {
        return R.layout.shouye_text_item;
    }

    @Override
    public void setListener(int position, View convertView) {

    }
}
