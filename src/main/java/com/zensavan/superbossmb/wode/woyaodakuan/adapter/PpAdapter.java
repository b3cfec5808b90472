/*
 * Shows each brand's name and highlights checked brands in yellow and all others in white. Entries
 * are cast to BrandDetail, and isChecked is read from the item on every bind, so changing it and
 * redrawing updates the highlight. No click handler is set here.
 */
package com.zensavan.superbossmb.wode.woyaodakuan.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wode.woyaodakuan.bean.BrandDetail;

import java.util.List;

public class PpAdapter extends BaseAdapter {

    Resources resources;
    private TextView tv_pp_name;
    private List<Object> ppList;

    public PpAdapter(Activity activity,List<Object> ppList) {
        super(activity,ppList);
        this.ppList=ppList;
        // Resources are fetched once here and reused for the colors in every bind.
        resources = activity.getResources();
    }

    @Override
    public void initView(int position, View view) {
        tv_pp_name = ViewHolder.get(view,R.id.tv_pp_name);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_pp;
    }

    @Override
    public void initData(int position, View view) {
        // Returns before the cast when the list is missing or empty; a null brandName leaves the
        // name text unchanged.
        if (ppList == null || ppList.size() == 0) {
            return;
        }
        BrandDetail brandDetail = (BrandDetail) ppList.get(position);
        if (brandDetail != null && brandDetail.brandName != null) {
            tv_pp_name.setText(brandDetail.brandName);
        }
        // Both branches set a color, so a row bound again never keeps the previous item's
        // highlight. A null item falls through to white.
        if(brandDetail!=null&&brandDetail.isChecked) {
            tv_pp_name.setTextColor(resources.getColor(R.color.bs_yellow));
        } else {
            tv_pp_name.setTextColor(resources.getColor(R.color.white));
        }
    }

    @Override
    public void setListener(int position, View view) {

    }
}
