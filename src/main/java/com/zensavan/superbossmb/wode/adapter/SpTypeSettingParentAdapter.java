/*
 * Shows one expandable row per category, with the category name, a count of its checked children
 * and a three-column grid of those children. initView looks up the row's views and stores them in
 * fields, and initData then fills those same fields, so initView must run before initData for a
 * given row. The expanded or collapsed state lives in each item's isShow flag. Tapping the header
 * flips that flag and redraws the whole list, so the grid is rebuilt from the flag and not kept in
 * the view.
 */
package com.zensavan.superbossmb.wode.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wode.bean.SpTypeSetItem;

import java.util.List;

public class SpTypeSettingParentAdapter extends BaseAdapter<SpTypeSetItem> {

    /**
     * The row views are held in fields rather than a per-row holder, so they always point at
     * whichever row was set up most recently.
     */
    private LinearLayout ll_type_parent;
    private TextView tv_sptype_setting_name, tv_sptype_setting_count;
    private RecyclerView rv_sptype_setting;
    private ImageView iv_jiantou;
    private SpTypeSettingChildAdapter spTypeSettingAdapter;

    public SpTypeSettingParentAdapter(Activity activity, List<SpTypeSetItem> list) {
        super(activity, list);
    }

    @Override
    public void initView(int position, View view) {
        ll_type_parent= (LinearLayout) ViewHolder.get(view,R.id.ll_type_parent);
        tv_sptype_setting_name= (TextView) ViewHolder.get(view,R.id.tv_sptype_setting_name);
        tv_sptype_setting_count= (TextView) ViewHolder.get(view,R.id.tv_sptype_setting_count);
        iv_jiantou= (ImageView) ViewHolder.get(view,R.id.iv_jiantou);
        rv_sptype_setting= (RecyclerView) ViewHolder.get(view,R.id.rv_sptype_setting);
        // Child entries are laid out three per line in the expanded grid.
        rv_sptype_setting.setLayoutManager(new GridLayoutManager(activity,3));
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_item_sptype_setting_parent;
    }

    @Override
    public void initData( int position, View view) {
        tv_sptype_setting_name.setText(list.get(position).spflname);
        // Resets the arrow first, so a recycled view never keeps the previous row's arrow; the
        // isShow branch below then sets it again.
        iv_jiantou.setImageResource(R.drawable.arrowtop);
        // The click listener reads the row index from this tag rather than from the bound
        // position.
        ll_type_parent.setTag(position);
        // With no children, the count shows 0 and the grid's adapter is cleared.
        if (list!= null&&list.get(position).children!= null ){
            int count=0;
            for (int j = 0; j <list.get(position).children.size() ; j++) {
                // Only the exact string "1" counts as checked; for children checked "1", "0", "1"
                // the count is 2.
                if (list.get(position).children.get(j).checked.equals("1")){
                    count++;
                }
            }
            tv_sptype_setting_count.setText(""+count);
            if (list.get(position).isShow){
                rv_sptype_setting.setVisibility(View.VISIBLE);
                iv_jiantou.setImageResource(R.drawable.arrowdown);
                // A new child adapter is built on every bind of an expanded row, and it receives
                // the count TextView along with the children.
                spTypeSettingAdapter = new SpTypeSettingChildAdapter(activity,list.get(position).children,tv_sptype_setting_count);
                rv_sptype_setting.setAdapter(spTypeSettingAdapter);
                spTypeSettingAdapter.notifyDataSetChanged();
            }else {
                iv_jiantou.setImageResource(R.drawable.arrowtop);
                rv_sptype_setting.setVisibility(View.GONE);
            }

        }else {
            tv_sptype_setting_count.setText("0");
            rv_sptype_setting.setAdapter(null);
        }

        ll_type_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The position comes from the tag set during binding, so it matches the row that
                // was tapped.
                int position = (int)(v.getTag());
                if (list.get(position).isShow){
                    list.get(position).isShow = false;
                }else {
                    list.get(position).isShow = true;
                }
                // Refreshes every row, which re-runs initData and shows or hides the grid from the
                // new isShow value.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setListener(int position, View convertView) {

    }


}
