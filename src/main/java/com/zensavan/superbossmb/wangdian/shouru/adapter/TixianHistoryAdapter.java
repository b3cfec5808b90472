/*
 * Shows a list of TxHistoryItem records as rows grouped by calendar day. getExView reuses rows
 * through a ViewHolder kept in each row's tag. It fills in an account label, a negative amount,
 * the timestamp and a colored status label. It then decides whether the row shows a date header by
 * comparing the first ten characters of createdate with the previous row's. That decision is
 * written back into the item's select flag, so binding a row changes the data, and row 0 always
 * ends up with select true.
 */
package com.zensavan.superbossmb.wangdian.shouru.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.base.AdapterBase;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.shouru.bean.TxHistoryItem;

public class TixianHistoryAdapter<T> extends AdapterBase<T> {
	/**
	 * Kept only to look up color resources while binding rows.
	 */
	private Activity act;

	public TixianHistoryAdapter(Activity act) {
		super(act);
		this.act = act;
	}

	public void initView(int position, View itemView) {

	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent,
			LayoutInflater inflater) {
		ViewHolder mViewHolder;
		// Views are inflated and looked up only when no recycled row is passed in; otherwise the
		// holder saved in the tag on an earlier call is reused.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.wd_item_txjilu, null);
			mViewHolder.tv_txjl_item_topdate = (TextView) convertView.findViewById(R.id.tv_txjl_item_topdate);
			
			mViewHolder.tv_txjl_item_money = (TextView) convertView.findViewById(R.id.tv_txjl_item_money);
			mViewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			mViewHolder.tv_txjl_item_date = (TextView) convertView.findViewById(R.id.tv_txjl_item_date);
			mViewHolder.tv_txjl_item_type = (ImageView) convertView.findViewById(R.id.tv_txjl_item_type);
			mViewHolder.tv_txjl_result= (TextView) convertView.findViewById(R.id.tv_txjl_result);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// The cast ignores T, so the adapter's data must hold TxHistoryItem objects or this throws
		// ClassCastException.
		TxHistoryItem data = (TxHistoryItem) getItem(position);
		TxHistoryItem lastData=null;
		// Only rows after the first have a predecessor to compare dates with; row 0 is marked as
		// starting a new day.
		if(position>0){
			 lastData = (TxHistoryItem) getItem(position-1);
		}else{ //第一个
			data.setSelect(true);
		}
		// accounttype 1 selects the personal-account label; any other value, including 0, gets the
		// company label.
		if(data.getAccounttype()==1){
			//个人
			mViewHolder.tv_txjl_item_money.setText("提现-个人账户-"+data.getBankname());
		}else{
			mViewHolder.tv_txjl_item_money.setText("提现-公司账户-"+data.getBankname());
		}
		
		// The amount gets a leading minus through Java's double-to-string, so a drawmoney of 100.5
		// shows as "-100.5".
		mViewHolder.tv_money.setText("-"+data.getDrawmoney());
		mViewHolder.tv_txjl_item_date.setText(data.getCreatedate());

			// Codes "1", "2" and "0" map to success, failure and waiting labels in gray, red and
			// blue. Any other code leaves the text, color and icon a recycled row showed before.
			if(data.getDrawstatus().equals("1")){
				mViewHolder.tv_txjl_result.setText("提现成功");
				mViewHolder.tv_txjl_result.setTextColor(act.getResources().getColor(R.color.gray_text));
				mViewHolder.tv_txjl_item_type.setImageResource(R.drawable.ic_launcher);
			}else if(data.getDrawstatus().equals("2")){
				mViewHolder.tv_txjl_result.setText("提现失败");
				mViewHolder.tv_txjl_result.setTextColor(act.getResources().getColor(R.color.red_E66666));
				mViewHolder.tv_txjl_item_type.setImageResource(R.drawable.ic_launcher);
			}else if(data.getDrawstatus().equals("0")){
				mViewHolder.tv_txjl_result.setText("等待放款");
				mViewHolder.tv_txjl_result.setTextColor(act.getResources().getColor(R.color.blue));
				mViewHolder.tv_txjl_item_type.setImageResource(R.drawable.ic_launcher);
			}
		
		// strTime stays empty when createdate is null or shorter than ten characters, and then the
		// header text is not updated.
		String strTime = "";
		if (data.getCreatedate() != null && data.getCreatedate().length() >= 10) {
			strTime = data.getCreatedate().substring(0, 10);
			mViewHolder.tv_txjl_item_topdate.setText(strTime);
		}
		// If both timestamps share their first ten characters, select becomes false and the header
		// hides; if they differ it shows. When the previous date is missing or too short, select
		// keeps its earlier value.
		if (lastData != null && lastData.getCreatedate() != null
				&& lastData.getCreatedate().length() >= 10) {
			String lastTime = lastData.getCreatedate().substring(0, 10);
			if (lastTime.equals(strTime)) { //和上一条相同
				data.setSelect(false);
			} else {
				data.setSelect(true);
			}

		}

		// Both branches set visibility because a recycled row may still be in the opposite state.
		if (data.isSelect()) {
			mViewHolder.tv_txjl_item_topdate.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.tv_txjl_item_topdate.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	
	/**
	 * Holds the child views of one row so they are looked up once per inflated row.
	 */
	static class ViewHolder {
		TextView tv_txjl_item_topdate;
		TextView tv_txjl_item_money;
		TextView tv_txjl_item_date;
		ImageView tv_txjl_item_type;
		TextView tv_txjl_result;
		TextView tv_money;
	}

}
