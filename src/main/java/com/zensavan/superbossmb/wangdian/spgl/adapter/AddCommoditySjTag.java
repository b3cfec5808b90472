/*
 * Shows the merchant tag choices as a row of radio buttons and lets only one of them be checked at
 * a time. Each button's tag holds its numeric value from initData. A click clears every item and
 * then checks one item at a fixed index based on that value. It also tells the hosting
 * SpglAddCommoditySJActivity which section to show and stores the value in the public tag field.
 * The activity passed in must be SpglAddCommoditySJActivity, or the casts in the click handler
 * fail.
 */
package com.zensavan.superbossmb.wangdian.spgl.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;

import com.example.estewardslib.base.NewAdapterBase;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.spgl.SpglAddCommoditySJActivity;
import com.zensavan.superbossmb.wangdian.spgl.bean.CommodityDetailItemSptag;

import java.util.List;

/**
 * 店内商品商家标签分类 adapter
 */
public class AddCommoditySjTag extends NewAdapterBase<CommodityDetailItemSptag> {

    public AddCommoditySjTag(Activity act, List<CommodityDetailItemSptag> list) {
        super(act, list);
    }

    /**
     * One field is shared by all rows: initView points it at the current row's button, and
     * setListener and initData then use it for that same row, so initView must run first for each
     * row.
     */
    private RadioButton rb_wd_addcommodity_tag ;
    /**
     * Holds the value of the last tapped tag; it is 1 until something is tapped.
     */
    public  int tag = 1 ;
    @Override
    public void initView(final int position, View view) {
        rb_wd_addcommodity_tag = ViewHolder.get(view,R.id.rb_wd_addcommodity_tag);
    }

    @Override
    public void setListener(int position, View view) {
        rb_wd_addcommodity_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Reads back the Integer that initData stored with setTag.
                int id = Integer.parseInt(v.getTag().toString());

                // Every item is cleared first, so after the switch at most one item is checked.
                for (int i = 0; i < list.size(); i++) {
                        list.get(i).isChecked = false;
                }

                // Example: values 1, 2 and 4 all check item 0 and call showNewSp; 3 checks item 1
                // (showBk), 6 checks item 2 (showMs), 5 checks item 3 (showYs). The checked item
                // is picked by index, not by which row was tapped, and value 5 needs at least four
                // items.
                switch (id) {
                    case 1:
                        tag =  1;
                        list.get(0).isChecked = true;
                        ((SpglAddCommoditySJActivity)act).hide();
                        ((SpglAddCommoditySJActivity)act).showNewSp();
                        break;
                    case 2:
                        tag =  2;
                        list.get(0).isChecked = true;
                        ((SpglAddCommoditySJActivity)act).hide();
                        ((SpglAddCommoditySJActivity)act).showNewSp();
                        break;
                    case 3:
                        tag = 3;
                        list.get(1).isChecked = true;
                        ((SpglAddCommoditySJActivity)act).hide();
                        ((SpglAddCommoditySJActivity)act).showBk();
                        break;
                    case 4:
                        tag =  4;
                        list.get(0).isChecked = true;
                        ((SpglAddCommoditySJActivity) act).hide();
                        ((SpglAddCommoditySJActivity) act).showNewSp();
                        break;
                    case 5:
                        tag =  5;
                        list.get(3).isChecked = true;
                        ((SpglAddCommoditySJActivity)act).hide();
                        ((SpglAddCommoditySJActivity)act).showYs();
                        break;
                    case 6:
                        tag =  6;
                        list.get(2).isChecked = true;
                        ((SpglAddCommoditySJActivity)act).hide();
                        ((SpglAddCommoditySJActivity)act).showMs();
                        break;
                    // An unknown value leaves every item unchecked, leaves tag unchanged and still
                    // refreshes the list below.
                    default:
                        break;
                }

                // Rebinding makes initData apply the new isChecked flags to every visible button.
                notifyDataSetChanged();

            }
        });
    }
    @Override
    public void initData(int position, View view) {
        rb_wd_addcommodity_tag.setText(list.get(position).label);
        // Integer.valueOf throws NumberFormatException if value is not numeric.
        rb_wd_addcommodity_tag.setTag(Integer.valueOf(list.get(position).value));

        if (list.get(position).isChecked) {
            rb_wd_addcommodity_tag.setChecked(true);
        }else{
            rb_wd_addcommodity_tag.setChecked(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.wd_item_tag;
    }
}
