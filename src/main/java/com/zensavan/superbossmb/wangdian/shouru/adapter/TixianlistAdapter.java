/*
 * Binds TxianLItem records into rows with a checkbox, date, amount and payment-method label, and
 * keeps each item's choosed flag in step with its checkbox. Every call inflates a new row and
 * attaches a listener bound to that position's item. The listener is attached before setChecked,
 * so if the initial setChecked changes the box it writes the same value back.
 */
package com.zensavan.superbossmb.wangdian.shouru.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.estewardslib.base.AdapterBase;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.shouru.bean.TxianLItem;

public class TixianlistAdapter<T> extends AdapterBase<T> {


	public TixianlistAdapter(Activity activity) {
		super(activity);
	}

	@Override
	protected View getExView(final int position, View convertView, ViewGroup parent,
	LayoutInflater inflater) {
	   // convertView is ignored, so no listener from a recycled row can point at another item.
	   convertView = inflater.inflate(R.layout.list_tixian, null);
		final CheckBox checkBox1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
		final TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
		final TextView tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
		final TextView tvPaytype = (TextView) convertView.findViewById(R.id.tv_paytype);
		final TxianLItem tixianListItem = (TxianLItem) getItem(position);
		tvDate.setText(tixianListItem.getCreatedate());
		// The amount is shown after a "￥" sign.
		tvMoney.setText(  "￥"+tixianListItem.getSsmoney());
		// Only paymethod "1" and "2" set a label; other values leave the text as inflated.
		if(tixianListItem.getPaymethod().equals("1")){
			tvPaytype.setText("微信支付");
		}else if(tixianListItem.getPaymethod().equals("2")){
			tvPaytype.setText("支付宝支付");
		}
		
		checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			@Instrumented
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The event goes to the GrowingIO agent first, and then the item's flag is
				// updated.
				VdsAgent.onCheckedChanged(this, buttonView, isChecked);
				tixianListItem.setChoosed(isChecked);
			}
		});
		checkBox1.setChecked(tixianListItem.isChoosed());
		Log.e("checkBox1",String.valueOf(tixianListItem.isChoosed()));
	return convertView;
	}

}
