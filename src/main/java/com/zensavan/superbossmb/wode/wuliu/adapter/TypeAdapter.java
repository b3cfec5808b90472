/*
 * List adapter that shows each TypeBean's value as the text of one TextView per row and keeps its
 * key on that view as a tag. initView looks the TextView up into a field and initData then fills
 * it, so both must run for the same row in that order.
 */
package com.zensavan.superbossmb.wode.wuliu.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wode.wuliu.bean.TypeBean;

import java.util.List;

public class TypeAdapter extends BaseAdapter<TypeBean> {
    private TextView tv_wuliu_type_item;
    private TypeBean bean;

    public TypeAdapter(Activity activity, List<TypeBean> list) {
        super(activity, list);
    }

    @Override
    public void initView(final int position, View v) {
        tv_wuliu_type_item = ViewHolder.get(v, R.id.tv_wuliu_type_item);
    }

    @Override
    public void initData(int position, View v) {
        bean = list.get(position);
        tv_wuliu_type_item.setText(bean.value);
        tv_wuliu_type_item.setTag(bean.key);
    }

    @Override
    public void setListener(final int position, View v) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.wd_wuliu_adapter_type_item;
    }


}
