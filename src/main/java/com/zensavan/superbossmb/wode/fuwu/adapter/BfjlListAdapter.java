/*
 * Shows visit records in a list, one row per BfjlListDetail, using the my_item_qdfwjl_list row
 * layout. getView inflates a row only when no recycled view is given, keeps its subviews in a
 * ViewHolder stored as the view's tag, and then fills the date, fixed title and labels, visit
 * time, note and visitor name from the record at that position. Tapping the phone icon opens the
 * dialer with the record's phone number, or shows a toast when the number string is empty.
 */
package com.zensavan.superbossmb.wode.fuwu.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wode.fuwu.bean.BfjlListDetail;

import java.util.List;

public class BfjlListAdapter extends BaseAdapter {
    /**
     * The list is held by reference, not copied, so changes the caller makes to it appear once the
     * adapter is told its data changed; getCount and getView both read this same list.
     */
    private Context mContext;
    private List<BfjlListDetail> lists;

    public BfjlListAdapter(Context context, List<BfjlListDetail> list) {
        this.mContext = context;
        this.lists = list;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id is not tied to a record and shifts when items
        // are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so the layout is inflated and
        // each subview is looked up once; later reuse reads them back from the tag instead of
        // calling findViewById again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_item_qdfwjl_list, null);
            holder.line = convertView.findViewById(R.id.v_line);
            holder.hd_time = (TextView) convertView.findViewById(R.id.hd_time);
            holder.hd_imge = (ImageView) convertView.findViewById(R.id.hd_imge);
            holder.hd_title = (TextView) convertView.findViewById(R.id.hd_title);
            holder.tv_fwjl_list_bfsj = (TextView) convertView.findViewById(R.id.tv_fwjl_list_bfsj);
            holder.hd_content = (TextView) convertView.findViewById(R.id.hd_content);
            holder.tv_fwjl_list_name = (TextView) convertView.findViewById(R.id.tv_fwjl_list_name);
            holder.tv_fwjl_list_personname = (TextView) convertView.findViewById(R.id.tv_fwjl_list_personname);
            holder.iv_fwjl_list_tel = (ImageView) convertView.findViewById(R.id.iv_fwjl_list_tel);
            holder.ll_content = convertView.findViewById(R.id.ll_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The params object is changed in place, so no setLayoutParams call follows. addRule keeps
        // one anchor per rule, so repeating it on a reused row overwrites the same two anchors.
        // Together they stretch v_line from the top of the icon to the bottom of the content
        // block.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.line.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.hd_imge);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ll_content);
        holder.hd_time.setText(lists.get(position).createdate);
        holder.hd_imge.setBackground(mContext.getResources().getDrawable(R.drawable.fwtz_img));
        holder.hd_title.setText("拜访内容");
        holder.tv_fwjl_list_bfsj.setText("拜访时间：" + lists.get(position).createtime);
        holder.hd_content.setText(lists.get(position).note);
        holder.tv_fwjl_list_name.setText("拜访人员");
        // The name is set only when it is non-empty. Otherwise the label is cleared so a reused
        // row does not keep an earlier name.
        if (lists.get(position).username != null && !lists.get(position).username.equals("")) {
            holder.tv_fwjl_list_personname.setText(lists.get(position).username);
        } else {
            holder.tv_fwjl_list_personname.setText("");
        }
        // The number reaches the click handler through the icon's tag rather than the position,
        // and concatenating with "" makes the tag a String. A new listener replaces the old one on
        // each bind.
        holder.iv_fwjl_list_tel.setTag("" + lists.get(position).userphone);
        holder.iv_fwjl_list_tel.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // An empty tag string shows the no-number toast; any other tag value is passed to
                // the dialer.
                if(v.getTag()!=null && v.getTag().toString().equals("")){
                    ShowUtil.showToast(mContext,"无电话号码");
                }else {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call. NEW_TASK lets startActivity succeed when mContext is not an
                    // Activity.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + v.getTag().toString()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Subviews of one inflated row, found once and then reached through the row's tag.
     */
    static class ViewHolder {
        View line;
        TextView hd_time;
        ImageView hd_imge;
        TextView hd_title;
        TextView tv_fwjl_list_bfsj;
        TextView hd_content;
        TextView tv_fwjl_list_name;
        TextView tv_fwjl_list_personname;
        ImageView iv_fwjl_list_tel;
        RelativeLayout ll_content;
    }
}
