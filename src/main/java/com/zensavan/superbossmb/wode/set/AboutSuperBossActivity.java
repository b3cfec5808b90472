/*
 * Screen showing a navigation bar set up through Header with the title 超级老板, plus the app's
 * version name read from the package manager. initData writes into version_name, which only
 * initView assigns, so initView has to run before initData.
 */
package com.zensavan.superbossmb.wode.set;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.util.Header;

/**
 * 关于超级老板
 */
public class AboutSuperBossActivity extends BaseActivity {
	private Header header;
	private TextView version_name;
	
	@Override
	protected void initView() {
		BossApplication.getApplication().addActivity(this);
		header = new Header(this,this);
		header.initNaviBar("超级老板");
		version_name = (TextView) findViewById(R.id.version_name);
	}

	@Override
	protected void initData() {
		PackageManager pm = getPackageManager();
				try {
			// Flag 0 requests no extra package details, because only versionName is read.
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			version_name.setText(pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			
			// If the lookup fails, the stack trace is printed and the label keeps whatever text
			// the layout gives it.
			e.printStackTrace();
		}
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.my_activity_aboutsuperboss;
	}
}
