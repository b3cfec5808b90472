/*
 * Second step of recovery. The user types the new password twice and submits it along with the
 * mobile number and code that ForgetPassActivity put in the intent. The request goes through
 * OptData and QueryData in the same way as the first step. Status "3" in the reply opens
 * ForgetPassActivity3 with the status extra "1". The back control returns result code 2 so the
 * first step clears its fields.
 */
package com.zensavan.superbossmb.wode.set;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wode.bean.YZMBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 重新设置密码
 */
public class ForgetPassActivity2 extends BaseActivity implements View.OnClickListener {
	
	private EditText etpass;
	private EditText etpassagain;
	private Button btn_comfirm_next;
	private RelativeLayout return_back;
	
	@Override
	protected void initView() {
		BossApplication.getApplication().addActivity(this);
		return_back = (RelativeLayout) findViewById(R.id.return_back);
		btn_comfirm_next = (Button) findViewById(R.id.btn_comfirm_next);
		etpass = (EditText) findViewById(R.id.et_pass);
		etpassagain = (EditText) findViewById(R.id.et_pass_again);
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setListener() {
		btn_comfirm_next.setOnClickListener(this);
		return_back.setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_forget_pass2;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.return_back:
			// ForgetPassActivity checks for result 2 to clear its number and code. The result is
			// set before finish so that it is delivered.
			setResult(2);
			finish();
			break;
		case R.id.btn_comfirm_next:
			// Both entries must be non-empty after trimming. Both are sent as given, as
			// newpassword and repassword.
			if(etpass.getText().toString().trim().isEmpty()){
				ShowUtil.showToast(this, "请输入新密码");
				return;
			}if(etpassagain.getText().toString().trim().isEmpty()){
				ShowUtil.showToast(this, "请再输入一次新密码");
				return;
			}
			// This check is skipped when no user is logged in. It rejects only when both entries
			// equal the stored password. With a stored password "abc", entering "abc" twice is
			// rejected, but "abc" and "abd" passes on to setPass.
			if(BossApplication.loginUser != null){
				if(etpass.getText().toString().trim().equals(BossApplication.loginUser.password)
					&& etpassagain.getText().toString().trim().equals(BossApplication.loginUser.password) ){
					ShowUtil.showToast(this, "新密码和原密码一样,重新设置密码");
					return;
				}
			}
			
			
			setPass();
			break;
		default:
			break;
		}
		
	}

	/**
	 * 设置密码
	 */
	private void setPass() {
		
		showProgressBar();
		OptData<YZMBean> leaveData = new OptData<YZMBean>(this);
		leaveData.readData(new QueryData<YZMBean>() {
			@Override
			public String callData() {
				HttpNetRequest request = new HttpNetRequest();
				String httpUrl;
				Map<String, String> map = new HashMap<String, String>();
				// mobile and yzm come from the extras set by ForgetPassActivity. getStringExtra
				// returns null for a missing extra, so a missing value goes into the map as null.
				map.put("mobile", getIntent().getStringExtra("mobile"));
				map.put("newpassword", etpass.getText().toString().trim());
				map.put("repassword", etpassagain.getText().toString().trim());
				map.put("yzm", getIntent().getStringExtra("yzm"));
				
				httpUrl = "https://superboss.example/retrieve/retrievePwd";
				System.out.println("重置密码=" + httpUrl);
				return request.connects("https://superboss.example/retrieve/retrievePwd", Urls.setdatas(map, ForgetPassActivity2.this));
			}
			
			@Override
			public void showData(YZMBean userInfo) {
				hideProgressBar();
				if(userInfo != null){
					
					if(userInfo.isok()){
						// Success here is status "3", not the "1" that both requests in
						// ForgetPassActivity use. Any other status only shows the message as a
						// toast, and the screen stays open.
						if (userInfo.getData().getResultStatus().equals("3")) {
							ShowUtil.showToast(ForgetPassActivity2.this,userInfo.getData().getResultMsg());
							Intent inten = new Intent(ForgetPassActivity2.this, ForgetPassActivity3.class);
							inten.putExtra("status", "1");
							// Started without finish and not for a result, so this screen stays on
							// the stack under ForgetPassActivity3.
							startActivity(inten);
						}else {
							ShowUtil.showToast(ForgetPassActivity2.this,userInfo.getData().getResultMsg());
						}
					}else{
						// The failure message is both logged at error level and shown as a toast.
						Log.e("密码修改失败", userInfo.getMsg());
						ShowUtil.showToast(ForgetPassActivity2.this,userInfo.getMsg());
					}
					
				}else{
					// A null parse result is reported as a failure to set the password.
					ShowUtil.showToast(ForgetPassActivity2.this,"密码设置失败");
				}
			}
		}, YZMBean.class);
		
	}
}
