/*
 * Settings screen under the "我的" section: it shows a header titled 设置, a logout button and two
 * rows that open the change-password and about screens. initView builds the views and a
 * non-cancelable dialog, setListener routes all three clicks to the single onClick, and onClick
 * dispatches on view id. Logging out goes through a confirmation dialog whose confirm button
 * clears the "user" preferences, calls BossApplication logout and opens LoginActivity.
 */
package com.zensavan.superbossmb.wode;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.estewardslib.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.LoginActivity;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.wode.set.AboutSuperBossActivity;
import com.zensavan.superbossmb.wode.set.ModifyPassActivity;

/**
 * 我的-设置界面
 *
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

	private Header header;
	private Button quitlogin_btn;
	private AlertDialog dialog;
	private RelativeLayout relative_modifypass, relative_aboutsuperboss;
	private Intent intent;

	@Override
	protected int getLayoutId() {
		return R.layout.my_activity_set;
	}

	@Override
	protected void initView() {
		BossApplication.getApplication().addActivity(this);
		header = new Header(this, this);
		header.initNaviBar("设置");

		// Created once and reused on every logout tap; setCancelable(false) means the back key
		// does not close it, so only the two dialog buttons act on it.
		dialog = new AlertDialog.Builder(this).setCancelable(false).create();

		quitlogin_btn = (Button) findViewById(R.id.quitlogin_btn);// 退出登录按钮
		// 修改密码按钮
		relative_modifypass = (RelativeLayout) findViewById(R.id.relative_modifypassword);
		// 关于超级老板
		relative_aboutsuperboss = (RelativeLayout) findViewById(R.id.relative_aboutsuperboss);
	}

	@Override
	protected void setListener() {
		quitlogin_btn.setOnClickListener(this);
		relative_modifypass.setOnClickListener(this);
		relative_aboutsuperboss.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	@Instrumented
	public void onClick(View v) {
        VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.quitlogin_btn:// 退出登录
				// dialog is always the AlertDialog made in initView, so the VdsAgent.showDialog
				// branch is the one reached.
				if (!(dialog instanceof AlertDialog)) {
					dialog.show();
				} else {
					VdsAgent.showDialog(dialog);
				}
				Window window = dialog.getWindow();
				// The custom layout is set after the dialog is shown, and the buttons below are
				// found through the dialog window because they exist only in dialog_exit, not in
				// the activity layout; their listeners are attached again on every tap.
				dialog.setContentView(R.layout.dialog_exit);

				LinearLayout ok_btn_layout = (LinearLayout) window.findViewById(R.id.ok_btn_layout);
				ok_btn_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View view) {
                        VdsAgent.onClick(this, view);
						// commit writes the cleared preferences synchronously, before logout runs
						// and the login screen is started.
						SharedPreferences spf = SetActivity.this.getSharedPreferences("user", Context.MODE_PRIVATE);
						spf.edit().clear().commit();
						BossApplication.getInstance().logout(context);
						Intent it = new Intent(SetActivity.this, LoginActivity.class);
						startActivity(it);
					}
				});
				LinearLayout cancle_btn_layout = (LinearLayout) window.findViewById(R.id.cancle_btn_layout);
				cancle_btn_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View view) {
                        VdsAgent.onClick(this, view);
						dialog.dismiss();
					}
				});
				break;
			case R.id.relative_modifypassword:// 修改密码
				startActivity(new Intent(this, ModifyPassActivity.class));
				break;
			case R.id.relative_aboutsuperboss:// 关于超级老板
				intent = new Intent(this, AboutSuperBossActivity.class);
				startActivity(intent);
				break;
		}
    }
}
