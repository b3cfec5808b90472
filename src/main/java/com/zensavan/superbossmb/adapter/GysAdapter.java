/*
 * Renders a one-line text list whose item class is chosen by the type given to the constructor.
 * Type 1 shows a supplier name, 2 a customer rate number, and 3 a voucher name followed by its
 * discount. Any other type, or a null item, leaves the freshly inflated row's text unset.
 */
package com.zensavan.superbossmb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.estewardslib.base.AdapterBase;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.baoxiang.zxd.bean.YhqList;
import com.zensavan.superbossmb.bean.CustomerRate;
import com.zensavan.superbossmb.bean.GysInfo;

public class GysAdapter<T> extends AdapterBase<T> {
	private int type;
	public GysAdapter(Activity activity,int type) {
		super(activity);
		this.type=type;
	}
	
	@Override
	protected View getExView(int position, View view,
			ViewGroup parent, LayoutInflater inflater) {
		view = inflater.inflate(R.layout.list_gys, null);
		if(type==1){
			GysInfo gysInfo = (GysInfo) getItem(position);
			TextView tv_text=(TextView) view.findViewById(R.id.tv_text);
			if(gysInfo != null){
				tv_text.setText(gysInfo.getSupplierName());
			}
		}else if(type==2){
			CustomerRate customerRate = (CustomerRate) getItem(position);
			TextView tv_text=(TextView) view.findViewById(R.id.tv_text);
			if(customerRate != null){
				tv_text.setText(customerRate.getNumber());
			}
		}else if(type==3){
			YhqList yhqList = (YhqList) getItem(position);
			TextView tv_text=(TextView) view.findViewById(R.id.tv_text);
			if(yhqList != null){
				String vouchertext = "";
				// The discount is read only when it is exactly two characters. One containing "0"
				// shows its first digit, so "80" becomes "8折"; otherwise a point goes between the
				// digits, so "85" becomes "8.5折". Other lengths show the voucher name alone.
				if(yhqList.getDoscount() != null && yhqList.getDoscount().length()==2){
					if(yhqList.getDoscount().contains("0")){
						vouchertext = yhqList.getDoscount().substring(0,1)+"折";
					}else{
						vouchertext = yhqList.getDoscount().substring(0,1)+"."+yhqList.getDoscount().substring(1)+"折";
					}
				}
				tv_text.setText(yhqList.getVoucherName()+"  "+vouchertext);
			}
		}
		return view;
	}

}
