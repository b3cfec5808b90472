/*
 * Binds service records into a timeline-style ListView row showing a fixed icon, the record's
 * creation date, a fixed title, its content, the user's name and a phone icon. getView reuses
 * inflated rows through a ViewHolder kept in the view's tag, so every field it sets is set again
 * on each bind. The phone icon's tag carries the number that its click listener reads when tapped.
 * A tap then opens the system dialer with that number, or shows a toast when the tag is empty.
 */
package com.zensavan.superbossmb.wode.adapter;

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
import com.zensavan.superbossmb.wode.bean.FwjlItemRows;

import java.util.List;

/**
 * 服务记录
 */
public class FwjlAdapter extends BaseAdapter {
	/**
	 * Backing rows, read by position on each bind; the adapter keeps the caller's list itself, so
	 * changes to it show once the ListView is refreshed.
	 */
	private List<FwjlItemRows> lists;
	private Context mContext;

	public FwjlAdapter(Context mContext, List<FwjlItemRows> lists) {
		this.mContext = mContext;
		this.lists = lists;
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
		// Row ids are just positions, so they are not stable when rows are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_item_qdfwjl_list, null);
			holder.line = convertView.findViewById(R.id.v_line);
			holder.hd_imge = (ImageView) convertView.findViewById(R.id.hd_imge);
			holder.hd_time = (TextView) convertView.findViewById(R.id.hd_time);
			holder.hd_title = (TextView) convertView.findViewById(R.id.hd_title);
			holder.tv_fwjl_list_bfsj = (TextView) convertView.findViewById(R.id.tv_fwjl_list_bfsj);
			holder.hd_content = (TextView)  convertView.findViewById(R.id.hd_content);
			holder.tv_fwjl_list_personname = (TextView)  convertView.findViewById(R.id.tv_fwjl_list_personname);
			holder.iv_fwjl_list_tel = (ImageView)  convertView.findViewById(R.id.iv_fwjl_list_tel);
			holder.ll_content = (RelativeLayout)  convertView.findViewById(R.id.ll_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The same drawable is set on every bind, so every row shows the same icon.
		holder.hd_imge.setBackground(mContext.getResources().getDrawable(R.drawable.hdnr_img));
		// The connector line's params are fetched, given rules and set back so the line stretches
		// from the top of the icon to the bottom of the content block, however tall the content
		// text makes the row.
		RelativeLayout.LayoutParams RLList = (RelativeLayout.LayoutParams)holder.line.getLayoutParams();
		RLList.addRule(RelativeLayout.ALIGN_TOP,R.id.hd_imge);
		RLList.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.ll_content);
		holder.line.setLayoutParams(RLList);
		holder.hd_time.setText(lists.get(position).createdate);
		holder.hd_title.setText("活动内容");
		holder.hd_content.setText(lists.get(position).content);
		// An empty name clears the text, so a recycled row does not keep the previous row's name.
		if(lists.get(position).username != null && !lists.get(position).username.equals("")){
			holder.tv_fwjl_list_personname.setText(lists.get(position).username);
		} else {
			holder.tv_fwjl_list_personname.setText("");
		}
		// The click listener is only set when a phone number exists; a row without one clears the
		// tag, so a kept listener finds no number.
		if(lists.get(position).userphone != null && !lists.get(position).userphone.equals("")){
			final ViewHolder finalHolder = holder;
			holder.iv_fwjl_list_tel.setTag(""+lists.get(position).userphone);
			holder.iv_fwjl_list_tel.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// Both the check and the dial read the icon's current tag, so a tap dials
					// whatever number the latest bind stored there, not the one present when this
					// listener was created.
					if(finalHolder.iv_fwjl_list_tel.getTag().toString().trim().equals("")){
						ShowUtil.showToast(mContext,"无电话号码");
					}else{
					Intent intent = new Intent(
							"android.intent.action.DIAL", Uri.parse("tel:" + v.getTag().toString()));
					// 开启系统拨号器
					mContext.startActivity(intent);
					}
				}
			});

		} else {
			holder.iv_fwjl_list_tel.setTag("");
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView hd_imge;
		TextView hd_time;
		TextView hd_title;
		TextView hd_content;
		TextView tv_fwjl_list_bfsj;
		TextView tv_fwjl_list_personname;
		ImageView iv_fwjl_list_tel;
		RelativeLayout ll_content;
		View line;
	}

}
