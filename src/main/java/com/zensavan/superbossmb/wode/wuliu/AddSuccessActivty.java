/*
 * Confirmation screen. The "update" boolean extra picks the title: modified or added. The "msg"
 * extra fills the body. Both return controls set result 2222250 and finish, and YlglListActivity
 * reloads its list when it receives that result code. The view fields are assigned in initView, so
 * setListener and initData need initView to have run first.
 */
package com.zensavan.superbossmb.wode.wuliu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;

/**
 * 添加成功页面
 *
 */
public class AddSuccessActivty extends BaseActivity {

	private ImageView iv_sjgl_success_return;
	private TextView tv_sjgl_success;
	private TextView tv_sjgl_add_success_msg;

	private TextView tv_sjgl_add_success_return;

	@Override
	protected void initView() {
		iv_sjgl_success_return = (ImageView) findViewById(R.id.iv_sjgl_success_return);
		tv_sjgl_success = (TextView) findViewById(R.id.tv_sjgl_success);
		tv_sjgl_add_success_msg = (TextView) findViewById(R.id.tv_sjgl_add_success_msg);
		tv_sjgl_add_success_return = (TextView) findViewById(R.id.tv_sjgl_add_success_return);
	}

	@Override
	protected void setListener() {
		iv_sjgl_success_return.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// 2222250 is the result code YlglListActivity.onActivityResult checks before
				// refetching.
				setResult(2222250);
				finish();
			}
		});
		tv_sjgl_add_success_return.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				setResult(2222250);
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		// getExtras() returns null when the intent has no extras, so callers must always send
		// extras. A missing "update" reads as false, which shows the "added" title.
		String msg =getIntent().getExtras().getString("msg");
		if(getIntent().getExtras().getBoolean("update")) {
			tv_sjgl_success.setText("修改成功");
		}else {
			tv_sjgl_success.setText("添加成功");
		}
		tv_sjgl_add_success_msg.setText(msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.wd_wuliu_activity_sjgl_add_success;
	}

}
