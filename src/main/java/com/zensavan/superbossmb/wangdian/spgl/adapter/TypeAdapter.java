/*
 * RecyclerView adapter that shows TypeBean names (spflname) as labels in wd_item_type rows held by
 * TypeHolder, styled from each item's isChecked flag. The list is the caller's own, kept by
 * reference: clearData empties it and setData appends to it. Neither notifies the RecyclerView, so
 * the caller must call a notify method afterwards. The screen density read at construction is used
 * to pad every label by 10dp.
 */
package com.zensavan.superbossmb.wangdian.spgl.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.spgl.bean.TypeBean;
import com.zensavan.superbossmb.wode.bean.WindowParamBean;
import com.zensavan.superbossmb.wode.util.ViewParams;

import java.util.List;

public class TypeAdapter extends RecyclerView.Adapter<TypeHolder> {

    private Activity activity;
    private List<TypeBean> list;
    private TypeBean typeBean;
    private WindowParamBean windowParam;

    public TypeAdapter(Activity activity, List<TypeBean> list) {
        this.activity = activity;
        this.list = list;
        windowParam = new ViewParams().getWindowWidthAndHeight(activity);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final TypeHolder holder, final int position) {
        typeBean = list.get(position);
        holder.tv_type.setText(typeBean.spflname);
        // Stores the bound position as the label's tag, replaced on every bind of a reused holder.
        holder.tv_type.setTag(position);
        holder.tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
            }
        });
        if(list.get(position).isChecked){
            holder.tv_type.setTextColor(ContextCompat.getColor(activity,R.color.orange));
            holder.tv_type.setBackground(ContextCompat.getDrawable(activity,R.drawable.shape_orange1));
            // Padding is set after the background in both branches, since a drawable background
            // can change the view's padding. Ten times density gives 10dp, for example 30 pixels
            // at density 3.0.
            int dp_10 = (int) (10 * windowParam.density);
            holder.tv_type.setPadding(dp_10,dp_10,dp_10,dp_10);
        }else{
            holder.tv_type.setTextColor(ContextCompat.getColor(activity,R.color.black333));
            holder.tv_type.setBackground(ContextCompat.getDrawable(activity,R.drawable.shape_gray_graybg));
            int dp_10 = (int) (10 * windowParam.density);
            holder.tv_type.setPadding(dp_10,dp_10,dp_10,dp_10);
        }
    }

    @Override
    public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeHolder(LayoutInflater.from(activity).inflate(R.layout.wd_item_type, null));
    }

    public void clearData(){
        list.clear();
    }
    /**
     * Appends to the existing list; call clearData first to replace it.
     */
    public void setData(List<TypeBean> list){
        this.list.addAll(list);
    }

}
