/*
 * Shows each supplier entry's company name in a single text view, with no click handling. Entries
 * are cast to GhsBeanItem, so the list must hold only that type.
 */
package com.zensavan.superbossmb.wode.woyaodakuan.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wode.woyaodakuan.bean.GhsBeanItem;

import java.util.List;

public class GhsAdapter extends BaseAdapter {


    private TextView tv_ghs_name;
    private List<Object> list;

    public GhsAdapter(Activity activity, List<Object> list) {
        super(activity, list);
        this.list = list;
    }

    @Override
    public void initView(int position, View view) {
        tv_ghs_name = ViewHolder.get(view, R.id.tv_ghs_name);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ghs;
    }

    @Override
    public void initData(int position, View view) {
        // Returns before list.get when the list is missing or empty. A null item or null
        // companyName leaves the view's text unchanged.
        if (list == null || list.size() == 0) {
            return;
        }
        GhsBeanItem ghsBeanItem = (GhsBeanItem) list.get(position);
        if (ghsBeanItem != null && ghsBeanItem.companyName != null) {
            tv_ghs_name.setText(ghsBeanItem.companyName);
        }
    }

    @Override
    public void setListener(int position, View view) {

    }
}
