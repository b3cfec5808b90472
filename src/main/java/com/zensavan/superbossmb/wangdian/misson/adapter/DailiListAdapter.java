/*
 * Binds agent rows, each with a name and a checkbox, into list items and reports how many rows are
 * checked. initView stores the item's views in shared fields that setListener and initData then
 * read, so it has to run first for the same item view. Ticking or unticking a box writes the new
 * state into that row's ischeck flag, recounts the flags across the whole list, and hands the
 * total to the Action given by the owner.
 */
package com.zensavan.superbossmb.wangdian.misson.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.NewAdapterBase;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.misson.bean.DailiRows;

public class DailiListAdapter extends NewAdapterBase<DailiRows> {
    /**
     * Running total of checked rows; it is reset and rebuilt on every checkbox change rather than
     * adjusted by one.
     */
    int CheckedNum = 0;
    private Action action;
    private TextView tvDailiname;
    private CheckBox cbCheck;
    private LinearLayout llDailiItem;

    /**
     * The action receives the checked count after each change; it is stored once and reused for
     * every row.
     */
    public DailiListAdapter(Activity act, Action action) {
        super(act);
        this.action = action;
    }

    @Override
    public void initView(int pos, View convertView) {
        tvDailiname = (TextView) convertView.findViewById(R.id.tv_dailiname);
        cbCheck = (CheckBox) convertView.findViewById(R.id.cb_check);
        llDailiItem = (LinearLayout) convertView.findViewById(R.id.ll_daili_item);
    }

    @Override
    public void setListener(int pos, View convertView) {
        final DailiRows item = list.get(pos);
        llDailiItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
        cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                VdsAgent.onCheckedChanged(this, compoundButton, ischecked);
                // Recounting from zero keeps the total right whatever the earlier value was: with
                // three rows of which two are checked, unchecking one yields 1.
                CheckedNum = 0;
                item.ischeck = ischecked;
                for (DailiRows row : list) {
                    if (row.ischeck) {
                        CheckedNum++;
                    }
                }
                action.act(CheckedNum);
            }
        });
    }

    @Override
    public void initData(final int pos, View convertView) {
        DailiRows item = list.get(pos);
        // Restores the box from the row's flag so a reused item view shows this row's state, not
        // the state of the row it showed before.
        cbCheck.setChecked(item.ischeck);
        tvDailiname.setText(item.getName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.wd_mission_daili_item;
    }

    /**
     * Implemented by the screen that hosts the list, so it can react to the checked count.
     */
    public static interface Action {
        void act(int checkedNum);
    }
}
