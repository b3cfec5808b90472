/*
 * Shows the shop settings screen. The header and shop name first come from the logged-in user,
 * then initData asks the server for the shop's display name and photo and fills them in. The
 * header's right button and each settings row open another screen. Only the two shop-info entries
 * use startActivityForResult, but onActivityResult reloads the data after any returning result. A
 * status of "1" counts as success, and any other status is handed to Urls.resetLogin.
 */
package com.zensavan.superbossmb.wangdian.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.util.HeaderLayout;
import com.zensavan.superbossmb.wangdian.setting.bean.WdSetBaseBean;
import com.zensavan.superbossmb.wangdian.share.YmShareActivity;
import com.zensavan.superbossmb.wode.SpPinpaiSetActivity;
import com.zensavan.superbossmb.wode.SpTypeSetActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 店铺设置
 * */
public class WdSetIndex extends BaseActivity {

	private Header header;
	private ImageView iv_shop_mentou;
	private TextView tv_shopname;
	private ImageView iv_wdxxwh;
	private LinearLayout ll_wdset_xxwh,ll_wdset_jytype,ll_wdset_jypp;
	private LinearLayout ll_wdset_birthday_msg;
	private GoogleApiClient client;

	@Override
	protected int getLayoutId() {
		return R.layout.wd_activity_set_index;
	}

	@Override
	protected void initView() {
		initFirstGuide();
		header = new Header(this,this);
		// The right button opens YmShareActivity with a shop page URL built from the logged-in
		// orgid.
		header.initNaviBarForRight("店铺设置", R.drawable.saoma2, new HeaderLayout.onRightClickListener() {
			@Override
			public void onClick() {
				Intent intent = new Intent(WdSetIndex.this, YmShareActivity.class);
				intent.putExtra("url", "http://mall.example/shopping/index.html?orgid="+ BossApplication.loginUser.orgid);
				startActivity(intent);
			}
		});
		
		iv_shop_mentou = (ImageView) findViewById(R.id.iv_shop_mentou);
		tv_shopname = (TextView) findViewById(R.id.tv_shopname);
		// The login name shows at once, and initData may later replace it with orgfactname when
		// the server returns one.
		tv_shopname.setText(BossApplication.loginUser.orgname);
		
		iv_wdxxwh = (ImageView) findViewById(R.id.iv_wdxxwh);
		ll_wdset_xxwh = (LinearLayout) findViewById(R.id.ll_wdset_xxwh);

		ll_wdset_jytype = (LinearLayout) findViewById(R.id.ll_wdset_jytype);
		ll_wdset_jypp = (LinearLayout) findViewById(R.id.ll_wdset_jypp);

		ll_wdset_birthday_msg = (LinearLayout) findViewById(R.id.ll_wdset_birthday_msg);
	}
	

	
	@Override
	protected void setListener() {
		
		// This icon and the info row below both open WdglSettingActivity with request code 1000,
		// so returning from either one triggers onActivityResult and a reload.
		iv_wdxxwh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent(WdSetIndex.this,
						WdglSettingActivity.class);
				startActivityForResult(intent, 1000);
			}
		});
		
		ll_wdset_xxwh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent(WdSetIndex.this,
						WdglSettingActivity.class);
				startActivityForResult(intent, 1000);
			}
		});
		//经营品类
		ll_wdset_jytype.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent(WdSetIndex.this,
						SpTypeSetActivity.class);
				startActivity(intent);
			}
		});
		//经营品牌
		ll_wdset_jypp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent(WdSetIndex.this,
						SpPinpaiSetActivity.class);
				startActivity(intent);
			}
		});
		//生日短信设置
		ll_wdset_birthday_msg.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				Intent intent = new Intent(WdSetIndex.this,
						BirthdayMsgSetActivity.class);
				startActivity(intent);
			}
		});
		
	}
	@Override
	protected void initData() {
		// Logs the same endpoint and orgid that callData sends.
		Log.i("网店信息init 初始化", "http://api.example/b2cPrintModel/printIntiVN"+"?orgid="+ BossApplication.loginUser.orgid);
		// showData hides the progress bar on every path, including a null result.
		showProgressBar();
		
		// readData takes two callbacks. callData builds the request with orgid as its only
		// parameter and returns the raw response. showData receives a WdSetBaseBean or null, and
		// null is reported as a failed initialisation.
		new OptData<WdSetBaseBean>(this).readData(new QueryData<WdSetBaseBean>() {
			@Override
			public void showData(WdSetBaseBean data) {
				hideProgressBar();
				if (data == null) {
					ShowUtil.showToast(getApplicationContext(), "网店信息初始化失败");
				} else if (data.getStatus().equals("1")) {
					if (data.getData() != null){
						// A missing or empty orgfactname keeps the name already on screen.
						if (data.getData().orgfactname != null && !"".equals(data.getData().orgfactname)){
							tv_shopname.setText(data.getData().orgfactname);
						}
						
						if (!TextUtils.isEmpty(data.getData().orgphoto)){
							// The resize parameters go only into the display URL, while the tag
							// below keeps the bare photo address.
							String imageUrl = data.getData().orgphoto + "?x-oss-process=image/resize,m_pad,w_800,h_800";
							ImageLoader.getInstance().displayImage(imageUrl, iv_shop_mentou);
							iv_shop_mentou.setTag(data.getData().orgphoto);
						}
					}
				} else {
					Urls.resetLogin(WdSetIndex.this, data);
				}
			}
			@Override
			public String callData() {
				HttpNetRequest hnr = new HttpNetRequest();
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("orgid", BossApplication.loginUser.orgid);
				// The response string from hnr.connects is returned unchanged to readData.
				String request = hnr.connects("http://api.example/b2cPrintModel/printIntiVN",Urls.setdatas(param, WdSetIndex.this));
				return request;
			}
		}, WdSetBaseBean.class);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The reload runs for every request and result code, including a cancelled return, so the
		// header shows whatever the server holds now.
		initData();
	}
	
	private void initFirstGuide() {
		
	}
}
