/*
 * Shows a list of categories in which tapping a row header expands an animated panel holding a
 * grid of that category's brands, sized for three brands per row. A header tap refills the shared
 * ppList from the tapped category, clears every brand's isChecked, attaches a new PpAdapter to
 * that row's grid and computes the panel height before expanding or collapsing it.
 * selectedPosition records the expanded row, and getView reads it to show that row's panel and
 * hide every other, so the refresh after an expand closes the rest. Tapping a brand toggles it and
 * unchecks the others. getSelectPl and getSelectPp read back the expanded category and the checked
 * brand.
 */
package com.zensavan.superbossmb.wode.woyaodakuan.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.util.imageload.ImageLoader;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wode.bean.WindowParamBean;
import com.zensavan.superbossmb.wode.util.ViewParams;
import com.zensavan.superbossmb.wode.woyaodakuan.bean.BrandDetail;
import com.zensavan.superbossmb.wode.woyaodakuan.bean.CataGoryDetail;
import com.zensavan.superbossmb.wode.woyaodakuan.view.ExpandableLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌品类适配器
 */
public class PpplAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and as the context for the image loader, the screen metrics and each
     * PpAdapter.
     */
    private Activity context;
    /**
     * Adapter from the most recent header tap; the brand click handler and the rebind at the end
     * of getView use this one instance, whichever row they run for.
     */
    private PpAdapter ppAdapter;
    /**
     * One list instance shared by every row: each header tap clears it and refills it with the
     * tapped category's brands, so it holds one category at a time, and it is also stored as the
     * grid's tag.
     */
    private List<Object> ppList = new ArrayList<>();
    /**
     * Position of the expanded row, or -1 when none; it is set on expand and reset only once a
     * collapse animation finishes.
     */
    int selectedPosition = -1;
    private Resources resources;
    /**
     * Categories behind the rows, stored as given; every element must be a CataGoryDetail or the
     * casts below throw ClassCastException.
     */
    private List<Object> plList;
    /**
     * Reused result buffers: each getSelectPl or getSelectPp call clears and refills one, so a
     * list returned earlier changes on the next call.
     */
    private List<Object> selectPlList = new ArrayList<>();
    private List<Object> selectPpList = new ArrayList<>();
    /**
     * A null list is accepted and gives zero rows.
     */
    public PpplAdapter(Activity context, List<Object> list) {
        this.plList = list;
        this.context = context;
        resources = this.context.getResources();
    }

    @Override
    public int getCount() {
        if (plList != null && plList.size() != 0)
            return plList.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; an out-of-range position on a non-empty list
        // throws from List.get.
        if (plList != null && plList.size() != 0)
            return plList.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view = null;
        // Child views are looked up only for a newly inflated row; a recycled row reuses the
        // holder kept in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_pppl, null);
            holder.iv_pl = (ImageView) view.findViewById(R.id.iv_pl);
            holder.iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
            holder.tv_pl_name = (TextView) view.findViewById(R.id.tv_pl_name);
            holder.ll_pl = (LinearLayout) view.findViewById(R.id.ll_pl);
            holder.gv_pp = (GridView) view.findViewById(R.id.gv_pp);
            holder.moreLayout = (ExpandableLayout) view.findViewById(R.id.list_item_more_layout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        if (plList != null && plList.size() != 0) {
            final CataGoryDetail categoryDetail = (CataGoryDetail) plList.get(position);
            // A null category, picture URL or name skips that field's binding.
            if (categoryDetail != null && categoryDetail.pictureURL != null)
                ImageLoader.getinstence(context).DisplayImage(categoryDetail.pictureURL, holder.iv_pl, false);
            if (categoryDetail != null && categoryDetail.categoryName != null)
                holder.tv_pl_name.setText(categoryDetail.categoryName);
        }


        // Listeners are set again on every bind, so a recycled row's handlers capture its current
        // position and holder.
        holder.ll_pl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                if (plList != null && plList.size() != 0) {
                    CataGoryDetail categoryDetail = (CataGoryDetail) plList.get(position);
                    // This runs on collapse as well as on expand: the brands' isChecked flags are
                    // cleared on the shared BrandDetail objects, so collapsing a row also drops
                    // any brand picked in it.
                    ppList.clear();
                    if (categoryDetail != null && categoryDetail.brandDetail != null && categoryDetail.brandDetail.size() > 0) {

                        ppList.addAll(categoryDetail.brandDetail);
                        for (int i = 0; i < ppList.size(); i++) {
                            ((BrandDetail) ppList.get(i)).isChecked = false;
                        }
                    }
                    // A new adapter replaces the field on each tap; the grid's tag points at
                    // ppList so the item click handler can read the list back.
                    ppAdapter = new PpAdapter(context, ppList);
                    holder.gv_pp.setAdapter(ppAdapter);
                    holder.gv_pp.setTag(ppList);

                }

                // VISIBLE means this row is expanded now, so the tap collapses it.
                int visibility = holder.moreLayout.getVisibility();
                int itemSize = ppList.size();
                int itemCount = itemSize % 3;
                WindowParamBean paramBean = new ViewParams().getWindowWidthAndHeight(context);
                // 每行 3 个品牌，不足一行按一行计
                int itemRowCount = ppList.size() / 3;
                // Rounds the row count up: 7 brands give 7 / 3 = 2 with remainder 1, so 3 rows; 6
                // brands give 2 rows; 0 brands give a zero-height panel.
                if (itemCount != 0) {
                    itemRowCount++;
                }
                // Each row is 58 dp converted by density; 3 rows at density 2.0 give 58 * 2.0 * 3
                // = 348 px, and the cast drops any fraction.
                int contentHeight = (int) (58 * paramBean.density * itemRowCount);
                //展开状态
                if (visibility == View.VISIBLE) {
                    holder.moreLayout.setLayoutHeight(contentHeight);
                    // No refresh is requested on collapse, so other rows are not rebound here.
                    holder.moreLayout.setOnCollapseFinishListener(new ExpandableLayout.OnCollapseFinishListener() {
                        @Override
                        public void onCollapseFinish() {
                            selectedPosition = -1;
                        }
                    });
                    holder.moreLayout.collapse();
                    holder.iv_arrow.setImageResource(R.drawable.arrowdown);

                } else {
                    holder.moreLayout.setLayoutHeight(contentHeight);
                    holder.moreLayout.expand();
                    // Marking this row and then refreshing makes getView hide every other panel,
                    // so only one row stays expanded.
                    selectedPosition = position;
                    holder.iv_arrow.setImageResource(R.drawable.arrowtop);
                    notifyDataSetChanged();

                }
            }

        });

        // Works as a single-choice toggle: the tapped brand flips and all others are cleared, so
        // at most one brand is checked, and tapping the checked one again leaves none.
        holder.gv_pp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                VdsAgent.onItemClick(this, parent, view, pos, id);
                ppList = (List<Object>) holder.gv_pp.getTag();
                BrandDetail brandDetail = (BrandDetail) ppList.get(pos);
                TextView tv_pp_name = (TextView) view.findViewById(R.id.tv_pp_name);
                for (int i = 0; i < ppList.size(); i++) {
                    if (i == pos) {
                        if (brandDetail.isChecked) {
                            ((BrandDetail) ppList.get(i)).isChecked = false;
                        } else {
                            ((BrandDetail) ppList.get(i)).isChecked = true;
                        }
                    } else {
                        ((BrandDetail) ppList.get(i)).isChecked = false;
                    }
                }
                // Refreshes through the field adapter, the one the latest header tap created.
                ppAdapter.notifyDataSetChanged();

            }
        });
        // A recycled view may have shown another row's panel, so visibility is set on every bind,
        // and the selected row gets the shared adapter back if its grid holds a different one.
        if (selectedPosition == position) {
            if (holder.gv_pp.getAdapter() != ppAdapter) {
                holder.gv_pp.setAdapter(ppAdapter);
                holder.gv_pp.setTag(ppList);
            }
            holder.moreLayout.setVisibility(View.VISIBLE);
        } else {
            holder.moreLayout.setVisibility(View.GONE);
        }
        return view;
    }


    /**
     * Returns the expanded category as a one-element list, or an empty list when no row is
     * expanded.
     */
    public List<Object> getSelectPl() {
        selectPlList.clear();
        if (selectedPosition != -1) {
            selectPlList.add(plList.get(selectedPosition));
        }
        return selectPlList;
    }

    /**
     * Collects the checked brands of the last tapped category; header taps clear all flags and
     * brand taps keep at most one, so the result has zero or one element.
     */
    public List<Object> getSelectPp() {
        selectPpList.clear();
        if (ppList.size() > 0) {
            for (int i = 0; i < ppList.size(); i++) {
                BrandDetail brandDetail = (BrandDetail) ppList.get(i);
                if (brandDetail.isChecked) {
                    selectPpList.add(brandDetail);
                }
            }
        }
        return selectPpList;
    }

    /**
     * Child views of one row, cached in the row's tag.
     */
    class ViewHolder {

        ImageView iv_pl, iv_arrow;
        TextView tv_pl_name;
        LinearLayout ll_pl;
        GridView gv_pp;
        ExpandableLayout moreLayout;
    }

}
