/*
 * Binds income-detail rows of ShourumingxiItem into wd_item_shouru. NewAdapterBase calls initView
 * for each position. A row shows the name, the amount to two decimals, the hour and minute of
 * createdate, and a payment-method icon. The date header appears only when the date differs from
 * the previous row's date. Tapping a row opens DdDetailsActivity for that record unless its sptag
 * excludes it.
 */
package com.zensavan.superbossmb.wangdian.shouru.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.base.NewAdapterBase;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.shouru.bean.ShourumingxiItem;
import com.zensavan.superbossmb.wangdian.wdorder.DdDetailsActivity;

public class ShouruMinxiAdapter <T> extends NewAdapterBase<T> {

	public ShouruMinxiAdapter(Activity act) {
		super(act);
	}

	@Override
	public int getLayoutId() {
		return R.layout.wd_item_shouru;
	}

	@Override
	public void initView(int position, View view) {
		TextView tv_wdsr_item_topdate = (TextView) view.findViewById(R.id.tv_wdsr_item_topdate);
		TextView tv_wdsr_item_money = (TextView) view.findViewById(R.id.tv_wdsr_item_money);
		TextView tv_wdsr_money = (TextView) view.findViewById(R.id.tv_money);
		TextView tv_wdsr_item_date = (TextView) view.findViewById(R.id.tv_wdsr_item_date);
		ImageView tv_wdsr_item_type = (ImageView) view.findViewById(R.id.tv_wdsr_item_type);
		// The previous item is read so its date can be compared with this one. Row 0 has no
		// predecessor and always shows its date header.
		final ShourumingxiItem shourumingxiItem =(ShourumingxiItem) getItem(position);
		ShourumingxiItem i=null;
		if(position > 0) {
			i =(ShourumingxiItem) getItem(position -1);
		}else {
			shourumingxiItem.setSelect(true);
		}


		tv_wdsr_item_money.setText(shourumingxiItem.getSpxxnamestr());

		// ssmoney must be a numeric string. Double.valueOf parses it and %.2f pads or rounds it,
		// so "12.5" shows as "12.50".
		tv_wdsr_money.setText(String.format("%.2f",Double.valueOf(shourumingxiItem.getSsmoney())));


		if(shourumingxiItem!=null&&shourumingxiItem.getCreatedate()!=null){
			// createdate is split at the space into a date part and a time part. The time part is
			// split on ":" and its first two fields are kept, so "09:05:33" shows as "09:05".
			// Without a time part, the text is left unchanged.
			String[] split = shourumingxiItem.getCreatedate().split(" ");
			if(split!=null&&split.length>=2){
				String[] split1 = split[1].split(":");
				if(split1!=null&&split1.length>=2){
					tv_wdsr_item_date.setText(split1[0]+":"+split1[1]);
				}
			}

		}
        // paymethod must be non-null. "1" and "2" each pick an icon, and any other value leaves
        // the image untouched.
        if(shourumingxiItem.getPaymethod().equals("1")){
            tv_wdsr_item_type.setImageResource(R.drawable.icon_wixin);
        }else if(shourumingxiItem.getPaymethod().equals("2")){
            tv_wdsr_item_type.setImageResource(R.drawable.icon_zhifubao);
        }
		String string="";
		// The first ten characters are taken as the date. When createdate is shorter, string stays
		// empty and the header text is not set.
		if (shourumingxiItem.getCreatedate()!=null&&shourumingxiItem.getCreatedate().length()>=10) {
			 string = shourumingxiItem.getCreatedate().substring(0, 10);
			tv_wdsr_item_topdate.setText(string);
			
		}
	
		// The select flag lives on the item itself. If the previous item has no usable date, the
		// flag keeps whatever an earlier bind left on it.
		if(i!=null&&i.getCreatedate()!=null&&i.getCreatedate().length()>=10) {
			String substring = i.getCreatedate().substring(0, 10);
			if(substring.equals(string)) {
				shourumingxiItem.setSelect(false);
			}else {
				shourumingxiItem.setSelect(true);
			}	
		}
		if(shourumingxiItem.isSelect()) {
			tv_wdsr_item_topdate.setVisibility(View.VISIBLE);
		}else {
			tv_wdsr_item_topdate.setVisibility(View.GONE);
		}
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
               // Rows without an order number ignore the tap. The record id, not the order number,
               // is passed as "orderId".
               if(shourumingxiItem.getOrderno()!=null){
				   //sptag 为 7 或 8 的单据不打开详情
				   if(shourumingxiItem.getSptag()!=null&&(shourumingxiItem.getSptag().equals("7")||shourumingxiItem.getSptag().equals("8"))) {
					   return;
				   }else {
					   Intent intent = new Intent(act, DdDetailsActivity.class);
					   intent.putExtra("orderId",shourumingxiItem.getRecordid());
					   act.startActivity(intent);
				   }
               }
			}
		});
	}

	@Override
	public void setListener(int position, View view) {

	}

	@Override
	public void initData(int position, View view) {

	}
	
}
