/*
 * Lists bank cards as single-choice radio rows, each labelled "name(card number)". The choice
 * lives in the isselect flag of the BankInfo list given to the constructor. A click sets that flag
 * on the clicked position, clears it on every other entry, and asks the list to redraw, so each
 * row's checked state is rebuilt from the flags.
 */
package com.zensavan.superbossmb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.example.estewardslib.base.AdapterBase;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.bean.BankInfo;

import java.util.ArrayList;

public class BankAdapter<T> extends AdapterBase<T> {
	/**
	 * Selection flags are written through this list by index, while rows are drawn from getItem at
	 * the same position, so both must hold the cards in the same order.
	 */
	ArrayList<BankInfo> bankInfos;
	
	public BankAdapter(Activity activity,  ArrayList<BankInfo> bankInfos) {
		super(activity);
		this.bankInfos = bankInfos;
	}

	@Override
	protected View getExView(final int position, View convertView,
			ViewGroup parent, LayoutInflater inflater) {
		convertView = inflater.inflate(R.layout.list_bank, null);
		final BankInfo bankInfo=(BankInfo)getItem(position);
		final RadioButton rb_yinhangkahao=(RadioButton) convertView.findViewById(R.id.rb_yinhangkahao);
		rb_yinhangkahao.setText(bankInfo.getBankName()+"("+bankInfo.getBankCard()+")");
		rb_yinhangkahao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				// The click is reported to the GrowingIO tracking agent before the selection is
				// changed.
				VdsAgent.onClick(this, v);
				for (int i = 0; i < bankInfos.size(); i++) {
					
					if(i==position){
						bankInfos.get(i).setIsselect(true);
					}else {
						bankInfos.get(i).setIsselect(false);
					}
				}
				notifyDataSetChanged();
			}
		});
		if(bankInfo.isselect()){
			rb_yinhangkahao.setChecked(true);
		}else {
			rb_yinhangkahao.setChecked(false);
		}
		
		return convertView;
	}


}
