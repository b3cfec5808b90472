/*
 * Lists FwxyBean names using the platform's one-line simple_list_item_1 layout, restyled in
 * initView with a blue color, 14sp text and a fixed row height. initView keeps the row's text view
 * in a field that initData then fills with the item's name.
 */
package com.zensavan.superbossmb.baoxiang.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.moneyloan.activate.bean.FwxyBean;
import com.zensavan.superbossmb.wode.util.ViewParams;

import java.util.List;

public class FwxyAdapter extends BaseAdapter<FwxyBean> {

    private TextView text1;

    public FwxyAdapter(Activity activity, List<FwxyBean> list) {
        super(activity, list);
    }

    @Override
    public void initView(int i, View view) {
        text1 = ViewHolder.get(view, android.R.id.text1);
        // The standard layout's text1 view is restyled on every initView call, so each row gets
        // the same color and size.
        text1.setTextColor(ContextCompat.getColor(activity, R.color.blue_sky));
        text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Converts 26 dp to pixels using the screen density: at density 3.0 the row is 78 pixels
        // tall, and the cast to int drops any fraction, e.g. 26 × 1.5 = 39.
        int h = (int) (new ViewParams().getWindowWidthAndHeight(activity).density * 26);
        // The row width matches its parent and the height is fixed, replacing any layout params
        // the inflated view carried.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
    }

    @Override
    public void initData(int i, View view) {
        text1.setText(list.get(i).name);
    }

    @Override
    public int getLayoutId() {
        return android.R.layout.simple_list_item_1;
    }


    @Override
    public void setListener(int i, View view) {

    }
}
