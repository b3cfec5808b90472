/*
 * Shows region names as tags. An item whose selectregionname is 1 gets orange text on
 * shape_orange1, and every other item gets black text on a gray background. Binding also records a
 * selected item in the public regionItemSave. clearData and setData change the list passed to the
 * constructor, and neither one notifies the adapter.
 */
package com.zensavan.superbossmb.wangdian.setting.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.setting.bean.RegionItem;
import com.zensavan.superbossmb.wode.bean.WindowParamBean;
import com.zensavan.superbossmb.wode.util.ViewParams;

import java.util.List;

public class RegionAdapter extends RecyclerView.Adapter<RegionHolder> {

    private Activity activity;
    private List<RegionItem> list;
    /**
     * Screen metrics are read once in the constructor, and only density is used, to scale the
     * padding.
     */
    private WindowParamBean windowParams ;
    private RegionItem regionItem;
    /**
     * Set while binding, so it holds the last selected item bound so far. It stays unchanged when
     * no bound item is selected.
     */
    public RegionItem regionItemSave;

    public RegionAdapter(Activity context, List<RegionItem> List) {
        this.activity = context;
        this.list = List;
        windowParams = new ViewParams().getWindowWidthAndHeight(activity);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RegionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.wd_item_type, null);
        RegionHolder regionHolder = new RegionHolder(view);
        return regionHolder;
    }

    @Override
    public void onBindViewHolder(RegionHolder holder, final int position) {
        regionItem = list.get(position);

        holder.tv_type.setText(regionItem.regionname);
        holder.tv_type.setTag(position);
        holder.tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
            }
        });

		if (list.get(position).selectregionname == 1) {
			regionItemSave = list.get(position);
			holder.tv_type.setTextColor(ContextCompat.getColor(activity, R.color.orange));
            holder.tv_type.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_orange1));
            // Padding is applied after setBackground because a background drawable with its own
            // padding replaces the view's. The value is 10 times density, so a density of 3.0
            // gives 30 px on each side.
            int padding = (int) (10 * windowParams.density);
            holder.tv_type.setPadding(padding, padding, padding, padding);
		} else {
            holder.tv_type.setTextColor(ContextCompat.getColor(activity, R.color.black333));
            holder.tv_type.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_gray_graybg));
            int padding = (int) (10 * windowParams.density);
            holder.tv_type.setPadding(padding, padding, padding, padding);
		}
    }

    /**
     * 清楚之前数据
     */
    public void clearData() {
        // Empties the caller's list itself, so call notifyDataSetChanged afterwards to redraw.
        list.clear();
    }

    /**
     * 加载数据
     */
    public void setData(List<RegionItem> getlist) {
        // Appends to the existing list, so duplicates pile up unless clearData runs first.
        list.addAll(getlist);
    }


}
