/*
 * Logs the user in. initData skips the form when readUser finds a saved token. Otherwise login
 * checks both inputs and sends them to Urls.url_login through OptData with two QueryData
 * callbacks. callData builds the request and returns the response text; showData gets the
 * LoginBean and treats null as a network failure. On success the returned user is saved and
 * MainActivity opens, and either path that reaches it finishes this screen.
 */
package com.zensavan.superbossmb;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.base.BaseBean;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wode.set.ForgetPassActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录; with a saved token it goes straight to the main screen.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_tel;
	private EditText et_password;
	private Button btn_login;
	private TextView tv_forget;

	/**
	 * Shape of the login response: BaseBean's status plus the user in data; readData is given this
	 * class to parse into.
	 */
	public static class LoginBean extends BaseBean {
		private UserModel data;

		public UserModel getData() {
			return data;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	protected void initView() {
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		tv_forget = (TextView) findViewById(R.id.tv_forget);
	}

	@Override
	protected void initData() {
		// the saved preferences decide: a refused token (Urls.resetLogin) or a logout clears them
		BossApplication.loginUser = BossApplication.readUser(this);
		if (BossApplication.loginUser != null) {
			startActivity(new Intent(this, MainActivity.class));
			// Finishing means back from the main screen does not return to the login form.
			finish();
		}
	}

	@Override
	protected void setListener() {
		btn_login.setOnClickListener(this);
		tv_forget.setOnClickListener(this);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.btn_login:
			login();
			break;
		case R.id.tv_forget:
			startActivity(new Intent(this, ForgetPassActivity.class));
			break;
		default:
			break;
		}
	}

	private void login() {
		// Trimmed, so an input of only spaces counts as empty and surrounding spaces are not sent.
		final String tel = et_tel.getText().toString().trim();
		final String password = et_password.getText().toString().trim();
		if (tel.isEmpty()) {
			ShowUtil.showToast(this, "请输入账号");
			return;
		}
		if (password.isEmpty()) {
			ShowUtil.showToast(this, "请输入密码");
			return;
		}
		// Stays up until showData, which hides it on every outcome.
		showProgressBar();
		OptData<LoginBean> loginData = new OptData<LoginBean>(this);
		loginData.readData(new QueryData<LoginBean>() {
			@Override
			public String callData() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("loginname", tel);
				map.put("password", password);
				return new HttpNetRequest().connects(Urls.url_login, Urls.setdatas(map, LoginActivity.this));
			}

			@Override
			public void showData(LoginBean bean) {
				hideProgressBar();
				// A null bean is reported as a network problem.
				if (bean == null) {
					ShowUtil.showToast(LoginActivity.this, "系统异常，请检查您的网络!");
				} else if (bean.isok() && bean.getData() != null) {
					UserModel user = bean.getData();
					user.password = password;
					// saveUser writes the preferences and sets loginUser before MainActivity
					// starts, so that screen finds the user.
					BossApplication.saveUser(LoginActivity.this, user);
					startActivity(new Intent(LoginActivity.this, MainActivity.class));
					finish();
				} else {
					// A refusal shows the message the server sent back.
					ShowUtil.showToast(LoginActivity.this, bean.getMsg());
				}
			}
		}, LoginBean.class);
	}
}
