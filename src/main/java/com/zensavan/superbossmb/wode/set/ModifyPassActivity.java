/*
 * First step of a password reset by SMS code. The screen shows the logged-in user's phone number
 * in a locked field, asks the server to send a code to it, and then has the server check the code
 * the user typed. Both requests go through OptData.readData: callData builds the parameter map and
 * returns the raw response, and showData receives that response parsed as a YZMBean. The number
 * and code are handed to ModifyPassActivity2 only when the check succeeds. This screen then
 * finishes, so going back from later steps does not return here.
 */
package com.zensavan.superbossmb.wode.set;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import java.util.Timer;
import java.util.TimerTask;

public class ModifyPassActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout return_back;
	private Button btn_next, btn_getYZM;
	private EditText et_tel, et_yzm;
	int timeLimit = 60;
	private Timer timer;
	private TimerTask task;

	@Override
	protected void initView() {
		BossApplication.getApplication().addActivity(this);
		return_back = (RelativeLayout) findViewById(R.id.return_back);
		btn_getYZM = (Button) findViewById(R.id.get_yanzhengma);
		btn_next = (Button) findViewById(R.id.btn_next);
		et_tel = (EditText) findViewById(R.id.et_tel);
		// The field can't be edited. initData fills it from the logged-in user, and if that
		// telephone is null the field stays empty, which CheckTel then rejects before any request
		// is sent.
		et_tel.setEnabled(false);
		et_yzm = (EditText) findViewById(R.id.et_yzm);
	}

	@Override
	protected void setListener() {
		btn_getYZM.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		return_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		if (BossApplication.loginUser.telephone != null) {
			et_tel.setText(BossApplication.loginUser.telephone);
		}


	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_modify_pass;
	}


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Dispatch is by view id, and clicks from any id other than these three are ignored.
        switch (v.getId()) {
            case R.id.get_yanzhengma:
                getCheck();
                break;
            case R.id.btn_next:
                CheckTel();
                break;
            case R.id.return_back:
                finish();
                break;
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both inputs are cleared only for request code 3 together with result code 4, which is
		// the code ModifyPassActivity2 sets when its back control is pressed.
		if (requestCode == 3 && resultCode == 4) {
			et_tel.setText("");
			et_yzm.setText("");
		}
	}

	/**
	 * The checks run in order and the first failure shows a toast and returns before any request:
	 * an empty number, then a number that fails isMobileNO, then an empty code.
	 */
	private void CheckTel() {
		if (et_tel.getText().toString().trim().isEmpty()) {
			ShowUtil.showToast(this, "请输入手机号码");
			return;
		} else if (!isMobileNO(et_tel.getText().toString().trim())) {
			ShowUtil.showToast(this, "手机号码不正确");
			return;
		} else if (et_yzm.getText().toString().trim().isEmpty()) {
			ShowUtil.showToast(this, "请输入验证码");
			return;
		} else {
			showProgressBar();
			new OptData<YZMBean>(this).readData(new QueryData<YZMBean>() {

				@Override
				public void showData(YZMBean result) {
					hideProgressBar();
					if (result != null) {
						if (result.isok()) {
							// Success needs both isok and a data status of exactly "1". Any other
							// status shows the server's resultMsg and keeps the user on this
							// screen to try again.
							if (result.getData().getResultStatus().equals("1")) {
								ShowUtil.showToast(ModifyPassActivity.this, result.getData().getResultMsg());
								Intent intent = new Intent(ModifyPassActivity.this, ModifyPassActivity2.class);
								// The trimmed number and code are passed as the "mobile" and "yzm"
								// extras, which ModifyPassActivity2 sends again along with the new
								// password.
								intent.putExtra("mobile", et_tel.getText().toString().trim());
								intent.putExtra("yzm", et_yzm.getText().toString().trim());
								startActivity(intent);
								finish();
							} else {
								ShowUtil.showToast(ModifyPassActivity.this, result.getData().getResultMsg());
							}
						} else {
							ShowUtil.showToast(ModifyPassActivity.this, result.getMsg());
						}
					} else {
						// A null result gets a fixed failure message, because there is no server
						// message to show.
						ShowUtil.showToast(ModifyPassActivity.this, "验证失败");

					}

				}

				@Override
				public String callData() {
					HttpNetRequest request = new HttpNetRequest();
					Map<String, String> map = new HashMap<String, String>();
					map.put("mobile", et_tel.getText().toString().trim());
					map.put("yzm", et_yzm.getText().toString().trim());
					System.out.println("校验验证码=http://service.example/retrieve/checkYZM" + Urls.setdatas(map, ModifyPassActivity.this));
					return request.connects("http://service.example/retrieve/checkYZM",
                            Urls.setdatas(map, ModifyPassActivity.this));
				}

			}, YZMBean.class);

		}
	}

	/**
	 * Requests an SMS code for the number shown in et_tel, and sends "android" as the platform
	 * parameter.
	 */
	private void getCheck() {
		showProgressBar();
		new OptData<YZMBean>(this).readData(new QueryData<YZMBean>() {

			@Override
			public void showData(YZMBean result) {
				hideProgressBar();
				if (result != null) {
					if (result.isok()) {
						if (result.getData().getResultStatus().equals("1")) {
							// 60000 ms in 1000 ms steps gives 60 ticks on btn_getYZM. The
							// countdown starts only after the server reports status "1", not when
							// the button is pressed.
							new MyCountTimer(60000, 1000,btn_getYZM).start();
						} else {
							ShowUtil.showToast(ModifyPassActivity.this, result.getData().getResultMsg());
						}

					} else {
						ShowUtil.showToast(ModifyPassActivity.this, result.getMsg());
					}
				} else {
					ShowUtil.showToast(ModifyPassActivity.this, "短信获取失败");
				}

			}

			@Override
			public String callData() {
				HttpNetRequest request = new HttpNetRequest();
				Map<String, String> map = new HashMap<String, String>();
				map.put("platform", "android");
				map.put("mobile", et_tel.getText().toString().trim());
				System.out.println("获取验证码=http://service.example/retrieve/sendYZM"
						+ Urls.setdatas(map, ModifyPassActivity.this));
				return request.connects("http://service.example/retrieve/sendYZM", Urls.setdatas(map, ModifyPassActivity.this));
			}

		}, YZMBean.class);

	}

	// Only the length is checked
	public static boolean isMobileNO(String mobiles) {
		// For example, an 11-character input returns true and a 10- or 12-character input returns
		// false. The caller always passes the trimmed field text.
		if (mobiles.length() == 11) {

			return true;
		} else {
			return false;
		}
	}




	@SuppressLint("HandlerLeak")
	private void startTimer() {
		timeLimit = 60;
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0: {
					btn_getYZM.setClickable(false);
					btn_getYZM.setText(timeLimit + " s");
					break;
				}
				case 1: {
					btn_getYZM.setText(" 获取验证码  ");
					btn_getYZM.setClickable(true);
					task.cancel();
					break;
				}

				}
			}

		};
		task = new TimerTask() {

			@Override
			public void run() {

				Message message = new Message();
				if (timeLimit == 1) {
					message.what = 1;
				} else {
					message.what = 0;
					timeLimit--;
				}
				handler.sendMessage(message);
			}
		};

		timer = new Timer();
		timer.schedule(task, 0, 1000);
	}

}
