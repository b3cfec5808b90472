/*
 * Backs a multi-select list of Gouwuintent items. Each row shows the item's dicname, and a click
 * flips that item's ischeck in place and then redraws the list so the colours follow. The
 * selection lives only in the items of the list passed in, so the caller reads the choices back
 * from that same list.
 */
package com.zensavan.superbossmb.wangdian.agentguanli.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.agentguanli.bean.Gouwuintent;

import java.util.ArrayList;

/**
 * Description：购物意向多选adapter，点一项勾选或取消勾选（改的是项里的 ischeck），选中的项显示为橙色
 */
public class GouwuintentAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<Gouwuintent> list;
    private Resources resources;

    public GouwuintentAdapter(Activity activity, ArrayList<Gouwuintent> list) {
        this.activity = activity;
        // A null list is replaced by an empty one so getCount and getView never see null. In that
        // case the caller holds no reference to the items, so it cannot read any choice back.
        this.list = list == null ? new ArrayList<Gouwuintent>() : list;
        this.resources = activity.getResources();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so both colour branches below set the text colour and the background.
        // This clears the look left by the item a reused view showed before.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_select_pp, parent, false);
        }
        TextView tv_select_pp_name = (TextView) convertView.findViewById(R.id.tv_select_pp_name);
        final Gouwuintent item = list.get(position);
        tv_select_pp_name.setText(item.getDicname());
        if (item.ischeck()) {
            tv_select_pp_name.setTextColor(resources.getColor(R.color.orange));
            tv_select_pp_name.setBackground(resources.getDrawable(R.drawable.yellow_rec_select_pp));
        } else {
            tv_select_pp_name.setTextColor(resources.getColor(R.color.black));
            tv_select_pp_name.setBackground(resources.getDrawable(R.drawable.gray_rec));
        }
        // A new listener is bound on every call. It captures the item now at this position, not
        // the one the recycled view last showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                item.setIscheck(!item.ischeck());
                // Redrawing the whole list is what makes this row switch between the orange and
                // black styles.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
