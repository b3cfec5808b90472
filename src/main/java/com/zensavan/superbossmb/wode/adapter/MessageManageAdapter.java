/*
 * Lists notices in a ListView, showing each notice's name and creation date, and opens
 * MessageDetailActivity with the notice's content and id when a row is tapped. Rows are reused
 * through a ViewHolder kept in the view's tag. Each bind sets both texts and the click listener
 * again, so a recycled row never shows or opens the previous notice.
 */
package com.zensavan.superbossmb.wode.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wode.MessageDetailActivity;
import com.zensavan.superbossmb.wode.MessageManageActivity;
import com.zensavan.superbossmb.wode.bean.InfoGongGao;

import java.util.List;

/**
 * 公告查询
 */
public class MessageManageAdapter extends BaseAdapter {

	private List<InfoGongGao> list;

	private MessageManageActivity context;

	public MessageManageAdapter(MessageManageActivity context,
								List<InfoGongGao> list) {

		this.context = context;
		this.list = list;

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
	public View getView(final int position, View convertView, ViewGroup parent) {
		InfoGongGao item = list.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_infogonggao, null);
			holder = new ViewHolder();
			holder.gonggao_content = (TextView) convertView.findViewById(R.id.gonggao_content);
			holder.gonggao_date = (TextView) convertView.findViewById(R.id.gonggao_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null or whitespace-only name is shown as empty text; trim is used only for the check,
		// so a non-blank name is shown with its spaces kept.
		if (item.getNoticename()!=null && !"".equals(item.getNoticename().trim())) {
			holder.gonggao_content.setText(item.getNoticename());
		} else {
			holder.gonggao_content.setText("");
		}

		if (item.getCreatedate()!=null && !"".equals(item.getCreatedate().trim())) {
			holder.gonggao_date.setText(item.getCreatedate());
		} else {
			holder.gonggao_date.setText("");
		}

		// A new listener replaces the old one on each bind; it reads the list again by the bound
		// position at tap time, so it opens whatever item sits at that position when tapped.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent(context, MessageDetailActivity.class);
				intent.putExtra("content", list.get(position).content);
				intent.putExtra("noticeid", list.get(position).getNoticeid());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView gonggao_content,gonggao_date;
	}
}
