/*
 * Final recovery screen, confirming the new password. When the intent carries status "1", as
 * ForgetPassActivity2 sends, the pass_success label is set to 忘记密码. Both the back control and the
 * finish button start LoginActivity with FLAG_ACTIVITY_CLEAR_TOP. If LoginActivity is already in
 * the task, the recovery screens above it are removed.
 */
package com.zensavan.superbossmb.wode.set;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.LoginActivity;
import com.zensavan.superbossmb.R;

/**
 * 密码设置成功
 */
public class ForgetPassActivity3 extends BaseActivity implements View.OnClickListener {
	
	private TextView pass_success;
	private Button btn_over;
	private RelativeLayout return_back;
	
	@Override
	protected void initView() {
		BossApplication.getApplication().addActivity(this);
		btn_over = (Button) findViewById(R.id.btn_over);
		return_back = (RelativeLayout) findViewById(R.id.return_back);
		pass_success = (TextView) findViewById(R.id.pass_success);
		
	}

	@Override
	protected void initData() {
		// The null check comes first because getStringExtra returns null when the extra is
		// missing. Any value other than "1" leaves the layout's text in place.
		if(getIntent().getStringExtra("status") != null){
			if(getIntent().getStringExtra("status").equals("1")){
				pass_success.setText("忘记密码");
			}
		}
	}

	@Override
	protected void setListener() {
		btn_over.setOnClickListener(this);
		return_back.setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_forget_pass3;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.return_back:
			// Back acts exactly like the finish button and does not return to ForgetPassActivity2.
			startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
		case R.id.btn_over:
			startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;

		default:
			break;
		}
		
	}
}
