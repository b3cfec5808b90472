/*
 * Shows TypeBean names (spflname) as drawer-list rows through NewAdapterBase. initView looks up
 * the tv_type label into a shared field, and initData sets its text, background and text colour
 * from the item's isChecked flag.
 */
package com.zensavan.superbossmb.wangdian.spgl.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.NewAdapterBase;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.spgl.bean.TypeBean;

import java.util.List;

public class TypeAdapterForDrawerLayout extends NewAdapterBase<TypeBean> {
    public TypeAdapterForDrawerLayout(Activity act, List<TypeBean> list) {
        super(act, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wd_item_type_for_drawerlayout;
    }

    @Override
    public void initView(int position, View view) {
        tv_type = (TextView) ViewHolder.get(view, R.id.tv_type);
    }

    private TextView tv_type;
    private TypeBean bean;
    @Override
    public void initData(int position, View view) {
        bean=list.get(position);
        tv_type.setText(bean.spflname);
        // The layout's original text colours are cached in the label's own tag under R.id.tv_type.
        // They are captured only on the first bind of that view and before any orange is applied,
        // so a row first bound as checked still caches the unchecked colours.
        ColorStateList defaultColors = (ColorStateList) tv_type.getTag(R.id.tv_type);
        if (defaultColors == null) {
            defaultColors = tv_type.getTextColors();
            tv_type.setTag(R.id.tv_type, defaultColors);
        }
        if(bean.isChecked){
            tv_type.setBackgroundResource(R.drawable.wd_red_corner_bg);
            // The unchecked branch restores the layout's original text colour for reused rows.
            tv_type.setTextColor(ContextCompat.getColor(act, R.color.orange));
        }else{
            tv_type.setBackgroundResource(R.drawable.wd_gray_corner_bg);
            tv_type.setTextColor(defaultColors);
        }
    }

    @Override
    public void setListener(int position, View view) {

    }
}
