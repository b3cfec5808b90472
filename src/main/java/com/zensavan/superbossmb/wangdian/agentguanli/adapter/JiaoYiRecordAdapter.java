/*
 * Fills a ListView with the transaction records shown by JiaoYiRecordActivity, using the
 * view-holder pattern. getView inflates the row layout only when no view is recycled, caches its
 * eight text views in a ViewHolder stored as the view's tag, and on each call copies one record's
 * time, order number, status, item name, recipient, phone, item count and formatted total into
 * them. The status text comes from the recordstatus and orderstatus codes.
 */
package com.zensavan.superbossmb.wangdian.agentguanli.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.agentguanli.JiaoYiRecordActivity;
import com.zensavan.superbossmb.wangdian.agentguanli.bean.JiaoYiRecord;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class JiaoYiRecordAdapter extends BaseAdapter {

	private JiaoYiRecordActivity context;
	/**
	 * The adapter keeps this same list and does not copy it; getCount and getItem read it
	 * directly, so it must not be null.
	 */
	private List<JiaoYiRecord>list;
	
	
	public JiaoYiRecordAdapter(JiaoYiRecordActivity context,
			List<JiaoYiRecord> list) {
		super();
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
		// Row ids are simply the positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JiaoYiRecord record  = list.get(position);
		ViewHolder holder = null;
		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.wd_item_jiaoyirecord, null);
			holder = new ViewHolder();
			holder.jiaoyirecord_time = (TextView) convertView.findViewById(R.id.jiaoyirecord_time);
			holder.jiaoyirecord_orderno = (TextView) convertView.findViewById(R.id.jiaoyirecod_orderno);
			holder.jiaoyirecord_status = (TextView) convertView.findViewById(R.id.jiaoyirecord_status);
			holder.jiaoyirecord_shopname = (TextView) convertView.findViewById(R.id.jiaoyirecord_shopname);
			holder.jiaoyirecord_shuohuoren = (TextView) convertView.findViewById(R.id.jiaoyirecod_shouhuoren);
			holder.jiaoyirecod_tel = (TextView) convertView.findViewById(R.id.jiaoyirecod_tel);
			holder.jiaoyirecord_shopnum = (TextView) convertView.findViewById(R.id.jiaoyirecord_shopnum);
			holder.jiaoyirecord_totalprice = (TextView) convertView.findViewById(R.id.jiaoyirecord_totalprice);
			convertView.setTag(holder);
		}else {
			// A recycled view already carries its ViewHolder tag from the inflate branch, so
			// findViewById runs only once per inflated row.
			holder = (ViewHolder) convertView.getTag();
		}
		// A blank time, order number, name or phone clears its field; the other fields are set
		// only when non-blank, so a blank value there leaves the text from a recycled row in place.
		if (record.getOperatetime() != null && !"".equals(record.getOperatetime().trim())){
			holder.jiaoyirecord_time.setText(record.getOperatetime());
		}else {
			holder.jiaoyirecord_time.setText("");
		}
		if (record.getOrderno() != null && !"".equals(record.getOrderno().trim())){
			holder.jiaoyirecord_orderno.setText(record.getOrderno());
		}else {
			holder.jiaoyirecord_orderno.setText("");
		}
		
		//判断会员当前订单状态
		if (record.recordstatus != null && !"".equals(record.recordstatus)) {
			if ("0".equals(record.recordstatus)) {
				holder.jiaoyirecord_status.setText("已关闭");
			} else {
				if (record.getOrderstatus() != null && !"".equals(record.getOrderstatus())){
					// Codes 2 and 5 both read 已完成. A code outside 0 to 5, or an empty one, sets
					// nothing, so the status text from a recycled row stays in place.
					if (record.getOrderstatus().equals("0")){
						holder.jiaoyirecord_status.setText("待评价");
					}
					if (record.getOrderstatus().equals("1")){
						holder.jiaoyirecord_status.setText("待发货");
					}
					if (record.getOrderstatus().equals("2")){
						holder.jiaoyirecord_status.setText("已完成");
					}
					if (record.getOrderstatus().equals("3")){
						holder.jiaoyirecord_status.setText("待支付");
					}
					if (record.getOrderstatus().equals("4")){
						holder.jiaoyirecord_status.setText("已发货");
					}
					if (record.getOrderstatus().equals("5")){
						holder.jiaoyirecord_status.setText("已完成");
					}
				}
			}
		}else {
			if (record.getOrderstatus() != null && !"".equals(record.getOrderstatus())){
				if (record.getOrderstatus().equals("0")){
					holder.jiaoyirecord_status.setText("待评价");
				}
				if (record.getOrderstatus().equals("1")){
					holder.jiaoyirecord_status.setText("待发货");
				}
				if (record.getOrderstatus().equals("2")){
					holder.jiaoyirecord_status.setText("已完成");
				}
				if (record.getOrderstatus().equals("3")){
					holder.jiaoyirecord_status.setText("待支付");
				}
				if (record.getOrderstatus().equals("4")){
					holder.jiaoyirecord_status.setText("已发货");
				}
				if (record.getOrderstatus().equals("5")){
					holder.jiaoyirecord_status.setText("已完成");
				}
			}
		}
		
		
		if (record.getSpname() != null && !"".equals(record.getSpname().trim())){
			holder.jiaoyirecord_shopname.setText(record.getSpname());
		}else {
			holder.jiaoyirecord_shopname.setText("");
		}
		if (record.getReceivename() != null && !"".equals(record.getReceivename().trim())){
			holder.jiaoyirecord_shuohuoren.setText(record.getReceivename());
		}else {
			holder.jiaoyirecord_shuohuoren.setText("");
		}
		if (record.getReceivetel() != null && !"".equals(record.getReceivetel().trim())){
			holder.jiaoyirecod_tel.setText(record.getReceivetel());
		}else {
			holder.jiaoyirecod_tel.setText("");
		}
		if (record.getSpnumMemberRecord() != null && !"".equals(record.getSpnumMemberRecord().trim())){
			// The count string is inserted as given; for example "3" shows as 共3件商品.
			holder.jiaoyirecord_shopnum.setText("共" +record.getSpnumMemberRecord()+ "件商品");
		}
		if (record.getTotalprice() != null && !"".equals(record.getTotalprice().trim())){
			// The price is parsed as a double and printed with two decimals, rounding half up; for
			// example "19.999" becomes ¥20.00 and "7.5" becomes ¥7.50.
			String totalprice =  record.getTotalprice();
			try {
				double str = Double.parseDouble(totalprice);
				DecimalFormat df = new DecimalFormat("0.00");//格式化小数
				df.setRoundingMode(RoundingMode.HALF_UP);
				String num =  df.format(str);//返回的是String类型的
				holder.jiaoyirecord_totalprice.setText("¥" + num);
			}catch (NumberFormatException e){
				e.printStackTrace();
			}
		}
		return convertView;
	}
	/**
	 * One holder per inflated row, kept as that view's tag, so its fields always point at the
	 * views of the row it was created for.
	 */
	class  ViewHolder {
		TextView jiaoyirecord_time;
		TextView jiaoyirecord_orderno;
		TextView jiaoyirecord_status;
		TextView jiaoyirecord_shopname;
		TextView jiaoyirecord_shuohuoren;
		TextView jiaoyirecod_tel;
		TextView jiaoyirecord_shopnum;
		TextView jiaoyirecord_totalprice;
	}

}
