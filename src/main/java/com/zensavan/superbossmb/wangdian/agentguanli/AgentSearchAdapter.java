/*
 * Binds each agent search result to a row that shows a head picture and the name, with the first
 * occurrence of the search term drawn in orange. Tapping a row opens AgentDetailActivity for that
 * member. The list is the same object the search activity appends to, so notifyDataSetChanged is
 * enough to show new pages.
 */
package com.zensavan.superbossmb.wangdian.agentguanli;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.util.imageload.ImageLoader;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiList;

import java.util.List;

/**
 * 
 * Description:联系人搜索适配器
 */
public class AgentSearchAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list by reference, not a copy, so the caller's additions and clears show
	 * up after notifyDataSetChanged.
	 */
	private List<FenSiList> list = null;
	private Context mContext;
	/**
	 * Fixed for the adapter's lifetime; the activity makes a new adapter for each new search, so
	 * highlighting follows the current term.
	 */
	private String searchStr;

	public AgentSearchAdapter(Context mContext, List<FenSiList> list, String searchStr) {
		this.mContext = mContext;
		this.list = list;
		this.searchStr = searchStr;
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
		ViewHolder holder;
		View view;
		final FenSiList mContent = list.get(position);
		// A recycled row already carries its ViewHolder in its tag, so lookups by view id happen
		// only when a row is inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_agent_search, null);
			holder.tvTitle = (TextView) view.findViewById(R.id.title);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

        //截取第一次搜索字符出现的位置
        if (mContent.getName().contains(searchStr)) {
            // index2 is the index of the term's last character. Example: name "ZhangSan" and term
            // "ang" give index1 2 and index2 4, so s0 "Zh", s2 "ang" and s3 "San".
            int index1 = mContent.getName().indexOf(searchStr);
            int index2 = index1 + searchStr.length() - 1;
            String s0 = mContent.getName().substring(0, index1);
            String s1 = mContent.getName();
            String s2 = s1.substring(index1, index2 + 1);
            String s3 = mContent.getName().substring(index2 + 1, mContent.getName().length());
            // Each piece is HTML-encoded before it goes into the font tag, so characters such as <
            // or & in a name show as text and are not parsed as markup.
            holder.tvTitle.setText(Html.fromHtml(TextUtils.htmlEncode(s0)+"<font color='#EE7700'>"+TextUtils.htmlEncode(s2)+"</font>"+TextUtils.htmlEncode(s3)));
		} else {
            holder.tvTitle.setText(mContent.getName());
		}
		// A null or blank picture address falls back to the default head drawable, which also
		// clears any image left on a recycled row.
		if (mContent.getHeadpic()!=null&&!mContent.getHeadpic().trim().equals("")) {
			ImageLoader.getinstencehead(mContext).DisplayImage(mContent.getHeadpic(), holder.icon, false);
		} else {
			holder.icon.setImageResource(R.drawable.moren_head);
		}
		// The listener is set again on every bind, so a recycled row always opens the member it
		// now shows, identified by memberno.
		view.setOnClickListener(new View.OnClickListener() {//跳转到用户详情页面
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AgentDetailActivity.class);
				intent.putExtra("memberno", mContent.getMemberno());
				mContext.startActivity(intent);
			}
		});
		return view;
	}

	class ViewHolder {
		public ImageView icon;
		public TextView tvTitle;
	}
}
