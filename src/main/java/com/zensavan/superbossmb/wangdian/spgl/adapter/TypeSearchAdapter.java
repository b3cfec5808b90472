/*
 * Builds list_gys rows that show the spflname of TypeBean items for an AdapterBase-driven list,
 * inflating a new row view on every getExView call.
 */
package com.zensavan.superbossmb.wangdian.spgl.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.estewardslib.base.AdapterBase;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.spgl.bean.TypeBean;

public class TypeSearchAdapter<T> extends AdapterBase<T> {

    public TypeSearchAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup _viewGroup, LayoutInflater inflater) {
        convertView = inflater.inflate(R.layout.list_gys, null);
        // Items are cast to TypeBean regardless of T, so the adapter must hold only TypeBean
        // items.
        TypeBean spTypeBean = (TypeBean) getItem(position);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_text);
        tv_name.setText(spTypeBean.spflname);
        return convertView;
    }

}
