/*
 * Binds a list of fan messages to rows showing avatar, name, time and text, and opens the agent
 * detail screen for the row's member when a row is tapped. Rows are reused through a ViewHolder
 * stored as the view's tag.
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
import com.zensavan.superbossmb.wangdian.agentguanli.AgentDetailActivity;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiLiuYan;

import java.util.List;

/**
 * 粉丝留言
 */
public class FenSiLiuYanAdapter  extends BaseAdapter {
    private Context context;
    private List<FenSiLiuYan> list;

    /**
     * The list is used as given and must not be null, since getCount calls size on it. The context
     * both inflates rows and starts the detail activity.
     */
    public FenSiLiuYanAdapter(Context context, List<FenSiLiuYan> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {

        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id, so ids do not follow items when the list
        // changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        final FenSiLiuYan fenSiLiuYan = list.get(i);
        // Only a fresh row inflates the layout and looks up its four views. A recycled row gets
        // them back from the tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fensiliuyan, null);
            holder = new ViewHolder();
            holder.fensiliuyan_image = (ImageView) convertView.findViewById(R.id.fensiliuyan_image);
            holder.fensiliuyan_name = (TextView) convertView.findViewById(R.id.fensiliuyan_name);
            holder.fensiliuyan_time = (TextView) convertView.findViewById(R.id.fensiliuyan_time);
            holder.fensiliuyan_content = (TextView) convertView.findViewById(R.id.fensiliuyan_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An avatar URL that is null or only whitespace falls back to the default head image.
        // Setting it explicitly also replaces the image a recycled row showed before.
        if (fenSiLiuYan.getHeadpic() != null&&!"".equals(fenSiLiuYan.getHeadpic().trim())) {

            ImageLoader.getinstencehead(context).DisplayImage(fenSiLiuYan.getHeadpic(), holder.fensiliuyan_image, false);
        } else {
            holder.fensiliuyan_image.setImageResource(R.drawable.moren_head);
        }

        // Each text field is set on every bind, with null or blank values written as empty text,
        // so a recycled row never keeps the previous message's text.
        if (fenSiLiuYan.getName() != null&&!"".equals(fenSiLiuYan.getName().trim())) {
            holder.fensiliuyan_name.setText(fenSiLiuYan.getName());
        } else {
            holder.fensiliuyan_name.setText("");
        }
        if (fenSiLiuYan.getCreatetime() != null&&!"".equals(fenSiLiuYan.getCreatetime().trim())) {
            holder.fensiliuyan_time.setText(fenSiLiuYan.getCreatetime());
        } else {
            holder.fensiliuyan_time.setText("");
        }
        if (fenSiLiuYan.getMessage() != null&&!"".equals(fenSiLiuYan.getMessage().trim())) {
            holder.fensiliuyan_content.setText(fenSiLiuYan.getMessage());
        } else {
            holder.fensiliuyan_content.setText("");
        }


        // A new listener is attached on each bind so that it captures this row's message,
        // replacing the one a recycled row carried. The member number travels under the extra name
        // memberno.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                Intent intent = new Intent(context, AgentDetailActivity.class);
                intent.putExtra("memberno", fenSiLiuYan.getMemberno());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    class ViewHolder {
        ImageView fensiliuyan_image;
        TextView fensiliuyan_name;
        TextView fensiliuyan_time;
        TextView fensiliuyan_content;
    }
}
