/*
 * RecyclerView adapter that shows a PinpaiBean list as labels in wd_item_type rows held by
 * PinpaiHolder. It keeps the caller's list by reference, so clearData and setData edit that same
 * list. Neither of them calls a notify method, so the caller must do so afterwards for the
 * RecyclerView to redraw. onBindViewHolder styles each label orange or gray from the item's
 * isChecked flag.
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
import com.zensavan.superbossmb.wangdian.spgl.bean.PinpaiBean;
import com.zensavan.superbossmb.wode.bean.WindowParamBean;
import com.zensavan.superbossmb.wode.util.ViewParams;

import java.util.List;

public class PinpaiAdapter extends RecyclerView.Adapter<PinpaiHolder> {

    private Activity activity;
    private List<PinpaiBean> list;
    private PinpaiBean pinpaiBean;
    private WindowParamBean windowParam;

    public PinpaiAdapter(Activity activity, List<PinpaiBean> list) {
        this.activity = activity;
        this.list = list;
        windowParam = new ViewParams().getWindowWidthAndHeight(activity);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final PinpaiHolder holder, final int position) {
        pinpaiBean = list.get(position);
        // ppname is trimmed, so surrounding whitespace from the bean is not shown.
        holder.tv_type.setText(pinpaiBean.ppname.toString().trim());
        // The label carries its bound position as a tag, and a reused holder has this tag
        // overwritten on each bind.
        holder.tv_type.setTag(position);
        holder.tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
            }
        });
        // Both branches set the text colour and the background, so a reused holder never keeps the
        // previous row's style.
        if(list.get(position).isChecked){
            holder.tv_type.setTextColor(ContextCompat.getColor(activity,R.color.orange));
            holder.tv_type.setBackground(ContextCompat.getDrawable(activity,R.drawable.shape_orange1));
        }else{
            holder.tv_type.setTextColor(ContextCompat.getColor(activity,R.color.black333));
            holder.tv_type.setBackground(ContextCompat.getDrawable(activity,R.drawable.shape_gray_graybg));
        }
    }

    @Override
    public PinpaiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PinpaiHolder(LayoutInflater.from(activity).inflate(R.layout.wd_item_type, null));
    }

    public void clearData(){
        list.clear();
    }
    /**
     * Appends rather than replaces; call clearData first to replace the contents.
     */
    public void setData(List<PinpaiBean> list){
        this.list.addAll(list);
    }

}
