/*
 * First step of password recovery. The user enters a phone number, asks for an SMS code, then
 * submits the number and code for checking. Each request goes through OptData with a QueryData:
 * callData sends parameters built by Urls.setdatas, and showData handles the parsed YZMBean. When
 * the check succeeds, this screen opens ForgetPassActivity2 for a result and passes mobile and yzm
 * as extras. A result code of 2 coming back from it clears both fields.
 */
package com.zensavan.superbossmb.wode.set;

import android.content.Intent;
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
import com.zensavan.superbossmb.util.MyCountTimer;
import com.zensavan.superbossmb.wode.bean.YZMBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码,校验手机号码和验证码
 */
public class ForgetPassActivity extends BaseActivity implements View.OnClickListener {
	
	private Button btn_getYZM;
	private Button btn_next;
	private EditText et_yzm;
	private EditText et_tel;
	private EditText et_zhanghuming;
	private RelativeLayout return_back;
	
	
	@Override
	protected void initView() {
		BossApplication.getApplication().addActivity(this);
		return_back = (RelativeLayout) findViewById(R.id.return_back);
		btn_getYZM = (Button) findViewById(R.id.get_yanzhengma);
		btn_next = (Button) findViewById(R.id.btn_next);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_yzm = (EditText) findViewById(R.id.et_yzm);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setListener() {
		btn_getYZM.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		return_back.setOnClickListener(this);
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_forget_pass;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// Reports the click to the GrowingIO agent before any handling.
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.return_back:
			finish();
			break;
		case R.id.get_yanzhengma:
			// These are the same two checks CheckTel makes, so an empty number or one of the wrong
			// length is turned away before a code is requested.
			if (et_tel.getText().toString().trim().isEmpty()){
				ShowUtil.showToast(this, "请输入手机号码");
			}else if (!isMobileNO(et_tel.getText().toString().trim())) {
				ShowUtil.showToast(this, "手机号码不正确");
			}else {
				getCheck();
			}
			break;
		case R.id.btn_next:
			CheckTel();
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the startActivityForResult call in CheckTel. ForgetPassActivity2
		// sets result 2 from its back control, so going back that way clears the entered number
		// and code.
		if (requestCode == 1) {
			if (resultCode == 2) {
				et_tel.setText("");
				et_yzm.setText("");
			}
		}
	}

	/**
	 * 校验验证码
	 */
	private void CheckTel() {
		// Checks run in this order: empty number, then length, then empty code. Each failure shows
		// one toast and returns before the progress bar appears.
		if(et_tel.getText().toString().trim().isEmpty()){
			ShowUtil.showToast(this, "请输入手机号码");
			return;
		}
		if (!isMobileNO(et_tel.getText().toString().trim())) {
			ShowUtil.showToast(this, "手机号码不正确");
			return;
		}
		if (et_yzm.getText().toString().trim().isEmpty()) {
			ShowUtil.showToast(this, "请输入验证码");
			return;
		}

		// Only showData hides the progress bar again.
		showProgressBar();
		OptData<YZMBean> leaveData = new OptData<YZMBean>(this);
		leaveData.readData(new QueryData<YZMBean>() {
			@Override
			public String callData() {
				HttpNetRequest request = new HttpNetRequest();
				String httpUrl;
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobile", et_tel.getText().toString().trim());
				map.put("yzm", et_yzm.getText().toString().trim());
				httpUrl = "https://superboss.example/retrieve/checkYZM";
				System.out.println("校验验证码=" + httpUrl);
				// The parameters are the trimmed field values, read when callData runs.
				// Urls.setdatas builds the request data from the map and this activity.
				return request.connects("https://superboss.example/retrieve/checkYZM", Urls.setdatas(map, ForgetPassActivity.this));
			}
			
			@Override
			public void showData(YZMBean userInfo) {
				hideProgressBar();
				// A null result gives no feedback here, while getCheck shows a toast for a null
				// result.
				if(userInfo != null){
					
					if(userInfo.isok()){
						// Only status "1" moves on to the next screen. The server's result message
						// is shown as a toast in both branches.
						if (userInfo.getData().getResultStatus().equals("1")) {
							ShowUtil.showToast(ForgetPassActivity.this,userInfo.getData().getResultMsg());
							Intent intent = new Intent(ForgetPassActivity.this, ForgetPassActivity2.class);
							intent.putExtra("mobile", et_tel.getText().toString().trim());
							intent.putExtra("yzm", et_yzm.getText().toString().trim());
							// Started for a result with request code 1, so onActivityResult can
							// react to the result code 2 that ForgetPassActivity2 returns from its
							// back control.
							startActivityForResult(intent, 1);
						}else {
							ShowUtil.showToast(ForgetPassActivity.this,userInfo.getData().getResultMsg());
						}
					}else{
						// When isok is false, the wrapper-level message is shown instead of the
						// inner result message.
						ShowUtil.showToast(ForgetPassActivity.this,userInfo.getMsg());
					}
					
				}
			}
		}, YZMBean.class);
		
	}
	/**
	 * 获取验证码
	 */
	private void getCheck() {
		showProgressBar();
		OptData<YZMBean> leaveData = new OptData<YZMBean>(this);
		leaveData.readData(new QueryData<YZMBean>() {
			@Override
			public String callData() {
				HttpNetRequest request = new HttpNetRequest();
				String httpUrl;
				Map<String, String> map = new HashMap<String, String>();
				// Only platform and mobile are sent; no code is included in this request.
				map.put("platform", "android");
				map.put("mobile", et_tel.getText().toString().trim());
				httpUrl = "https://superboss.example/retrieve/sendYZM" + Urls.setdatas(map, ForgetPassActivity.this);
				System.out.println("获取验证码=" + httpUrl);
				return request.connects("https://superboss.example/retrieve/sendYZM", Urls.setdatas(map, ForgetPassActivity.this));
			}
			
			@Override
			public void showData(YZMBean userInfo) {
				hideProgressBar();
				if(userInfo != null){
					
					if(userInfo.isok()){
						// On status "1" this starts a countdown on the get-code button: 60000 ms
						// in steps of 1000 ms, so 60 ticks, with no toast.
						if (userInfo.getData().getResultStatus().equals("1")) {
							new MyCountTimer(60000, 1000, btn_getYZM).start();
						}else {
							ShowUtil.showToast(ForgetPassActivity.this,userInfo.getData().getResultMsg());
						}
					}else{
						ShowUtil.showToast(ForgetPassActivity.this,userInfo.getMsg());
					}
					
				}else{
					// A null parse result is reported as an SMS failure.
					ShowUtil.showToast(ForgetPassActivity.this,"短信获取失败");
				}
			}
		}, YZMBean.class);
		
	}
	
	/**
	 * 验证手机号码
	 */
	public static boolean isMobileNO(String mobiles){  
        // Only the length is checked, so any 11-character string passes. For example,
        // "abcdefghijk" passes and "1380000000" (10 characters) fails. Both callers pass trimmed
        // text. A null argument throws a NullPointerException.
        return mobiles.length() == 11;
	}  
}
