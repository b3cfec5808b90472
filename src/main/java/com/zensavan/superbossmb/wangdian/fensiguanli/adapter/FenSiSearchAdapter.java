/*
 * Binds fan search results to rows of name and avatar, reusing rows through a ViewHolder kept as
 * the view's tag. Tapping a row opens the fan detail screen with that fan's member number.
 */
package com.zensavan.superbossmb.wangdian.fensiguanli.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.util.imageload.ImageLoader;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.fensiguanli.FenSiDetailActivity;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiList;

import java.util.List;

/**
 * 搜索粉丝
 */
public class FenSiSearchAdapter  extends BaseAdapter{
    private Context mContext;
    /**
     * The list must be set to a non-null list through the constructor before the adapter is used,
     * because getCount and getView call it directly.
     */
    private List<FenSiList> list = null;

    public FenSiSearchAdapter(Context mContext, List<FenSiList> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public int getCount() {

        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {

        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        final FenSiList mContent = list.get(position);
        ViewHolder viewHolder = null;
        // Only a new row is inflated and has its title and icon looked up. A recycled row reads
        // them back from its tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_fensi_search, null);
            viewHolder.tvTitle = (TextView) view
                    .findViewById(R.id.title);
            viewHolder.icon = (ImageView) view
                    .findViewById(R.id.icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Unlike the avatar, the name is set without a blank check, so whatever the item holds is
        // shown.
        viewHolder.tvTitle.setText(mContent.getName());
        // A null or whitespace-only avatar URL shows the default head image, which also clears any
        // picture left from the row's previous item.
        if (mContent.getHeadpic() != null&&!mContent.getHeadpic().trim().equals("")){
            ImageLoader.getinstencehead(mContext).DisplayImage(mContent.getHeadpic(), viewHolder.icon, false);

        }else{
            viewHolder.icon.setImageResource(R.drawable.moren_head);
        }
        // The listener is replaced on each bind so it opens the detail screen for the item now in
        // this row, not the one the view showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                Intent intent=new Intent(mContext,FenSiDetailActivity.class);
                intent.putExtra("memberno",mContent.getMemberno());
                mContext.startActivity(intent);
            }
        });
        return view;

    }

    class ViewHolder {
        TextView tvTitle;
        ImageView icon;
    }
}
