/*
 * Shows the text of the "msg" extra in a popup. Its only button closes the popup without setting a
 * result. getExtras() must not be null when initData runs.
 */
package com.zensavan.superbossmb.wode.wuliu;

import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;

/**
 * 弹出提示
 *
 */
public class PopupMsgActivity extends BaseActivity {

	private TextView tv_wuliu_msg_content;

	private TextView tv_wuliu_msg;

	private TextView tv_wuliu_msg_btn;

	private String msg;


	@Override
	protected void initView() {
		tv_wuliu_msg_content = (TextView) findViewById(R.id.tv_wuliu_msg_content);
		tv_wuliu_msg = (TextView) findViewById(R.id.tv_wuliu_msg);
		tv_wuliu_msg_btn = (TextView) findViewById(R.id.tv_wuliu_msg_btn);
	}

	@Override
	protected void setListener() {
		tv_wuliu_msg_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		// A missing "msg" key gives null, and the content view then shows empty text.
		msg = getIntent().getExtras().getString("msg");
		tv_wuliu_msg_content.setText(msg);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.wd_wuliu_activity_msg;

	}
}
