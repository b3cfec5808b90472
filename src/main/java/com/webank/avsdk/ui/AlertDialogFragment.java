/*
 * Shows a dialog fragment with a title and a message from a custom layout, plus optional confirm
 * and close buttons. Set the callbacks before the dialog is created, because onCreateDialog reads
 * them once to choose which buttons appear. Each visible button dismisses the dialog and then runs
 * its callback. A "dialog_message" argument overrides the message given to newInstance.
 */
package com.webank.avsdk.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.webank.avsdk.R;

public class AlertDialogFragment extends DialogFragment {
	/**
	 * Title and message are kept in fields, not arguments. Only the message can also come from the
	 * "dialog_message" argument.
	 */
	private String title = "";
	private String message = "";
	private DialogCallback confirmCallback;
	private DialogCallback cancelCallback;
	/**
	 * Both callbacks start null, so with no setters called both buttons are hidden.
	 */
	public static AlertDialogFragment newInstance(String title, String message) {
		AlertDialogFragment fragment = new AlertDialogFragment();
		fragment.title = title;
		fragment.message = message;
		fragment.cancelCallback = null;
		fragment.confirmCallback = null;
		return fragment;
	}

	public void setConfirmCallback(DialogCallback callback){
		this.confirmCallback = callback;
	}

	public void setCancelCallback(DialogCallback callback){
		this.cancelCallback = callback;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (this.cancelCallback != null) {
			this.cancelCallback.onAction();
		}
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// An argument value replaces the field, even when the string it returns is null.
		if(getArguments() != null){
			this.message = getArguments().getString("dialog_message");
		}

		Dialog dialog = new Dialog(getActivity());
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View root = inflater.inflate(R.layout.video_dialog_alert, null);
		TextView tv = (TextView) root.findViewById(R.id.dlgTitleTv);
		tv.setText(this.title);
		tv = (TextView) root.findViewById(R.id.dlgMsgTv);
		tv.setText(this.message);
		Button button = (Button) root.findViewById(R.id.confirmBtn);
		// With no confirm callback, the confirm button is removed and the pad1 and pad2 views are
		// shown in its place.
		if(this.confirmCallback == null){
			button.setVisibility(View.GONE);
			View pad=root.findViewById(R.id.pad1);
			pad.setVisibility(View.VISIBLE);
			pad=root.findViewById(R.id.pad2);
			pad.setVisibility(View.VISIBLE);
		}else {
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// The dialog is dismissed before the callback runs.
					dismiss();
					confirmCallback.onAction();
				}
			});
		}

		button = (Button) root.findViewById(R.id.closeBtn);
		if(this.cancelCallback != null){
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					dismiss();
					cancelCallback.onAction();
				}
			});
		}else {
			button.setVisibility(View.GONE);
		}
		// A window feature must be requested before content is set, so this call has to come
		// before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(root);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Color value 0 is fully transparent, so only the inflated layout is visible.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

		return super.onCreateView(inflater,container,savedInstanceState);
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
	}
}
