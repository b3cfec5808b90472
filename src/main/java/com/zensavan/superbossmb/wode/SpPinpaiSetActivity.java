/*
 * Shows the brands the current organization deals in as a three-column grid with a count line, or
 * an empty-state panel when there are none. initData and every return from a child screen call
 * getPPData, which posts orgid and an empty ppname to the brand query endpoint and fills the grid
 * in showData. The header search button and the 设置品牌 button open the search and brand-setting
 * screens for a result; the result codes are not checked, so coming back from either triggers a
 * reload.
 */
package com.zensavan.superbossmb.wode;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.util.HeaderLayout;
import com.zensavan.superbossmb.wode.adapter.SpppAdapter;
import com.zensavan.superbossmb.wode.bean.PinpaiSetBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的-经营品牌设置
 * 
 *
 */
public class SpPinpaiSetActivity extends BaseActivity {
	private Header header;
	private TextView tv_jytype_name, tv_jytype_count;
	private RecyclerView rv_sptype;
	private SpppAdapter spppAdapter;
	private TextView tv_my_sptype_submit;
 	private LinearLayout ll_wd_notype;
	private ImageView iv_wd_notype;
	private TextView tv_wd_notype,tv_wd_notype_msg;
	
	@Override
	protected int getLayoutId() {
		return R.layout.my_activity_sptype_set_list;
	}

	@Override
	protected void initView() {
		header = new Header(this, this);
		header.initNaviBarForRight("经营品牌设置", R.drawable.search_btn,
				new HeaderLayout.onRightClickListener() {
					
					@Override
					public void onClick() {
						Intent intent = new Intent(SpPinpaiSetActivity.this,
								SpPinpaiSettingSearchActivity.class);
						startActivityForResult(intent, 2000);
					}
				});
		 
		tv_jytype_name = (TextView) findViewById(R.id.tv_jytype_name);
		tv_jytype_count = (TextView) findViewById(R.id.tv_jytype_count);
		rv_sptype = (RecyclerView) findViewById(R.id.rv_sptype);
		rv_sptype.setLayoutManager(new GridLayoutManager(this, 3));
		tv_my_sptype_submit = (TextView) findViewById(R.id.tv_my_sptype_submit);
		tv_my_sptype_submit.setText("设置品牌");
		ll_wd_notype=(LinearLayout) findViewById(R.id.ll_wd_notype);
		iv_wd_notype=(ImageView) findViewById(R.id.iv_wd_notype);
		tv_wd_notype=(TextView) findViewById(R.id.tv_wd_notype);
		tv_wd_notype_msg=(TextView) findViewById(R.id.tv_wd_notype_msg);
	}

	@Override
	protected void setListener() {
		tv_my_sptype_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View view) {
                VdsAgent.onClick(this, view);
				Intent intent = new Intent(SpPinpaiSetActivity.this,
						SpPinpaiSettingActivity.class);
				// Request code 300; SpPinpaiSettingActivity answers with result 300 on back, but
				// onActivityResult reloads for any code.
				startActivityForResult(intent, 300);
			}
		});
	}

	@Override
	protected void initData() {
		tv_jytype_name.setText("当前经营品牌");
	
		 getPPData();
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getPPData();
	}
	
	@Override
	public void onBackPressed() {
		// Result code 2000 is set for whichever screen started this one; the default back handling
		// is replaced, not called.
		setResult(2000);
		finish();
	}

	
	public void getPPData(){
		showProgressBar();
		new OptData<PinpaiSetBean>(this).readData(new QueryData<PinpaiSetBean>() {

			@Override
			public String callData() {
				HttpNetRequest netRequest = new HttpNetRequest();
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("orgid", BossApplication.loginUser.orgid);
				// ppname is sent empty here; only orgid varies between calls.
				params.put("ppname", "");
				Log.i("个人中心-设置商品品牌", "http://api-server.example/b2cSpxxPp/querySpxxPpByOrgVN"
						+ Urls.setdatas(params, SpPinpaiSetActivity.this));
				return netRequest.connects("http://api-server.example/b2cSpxxPp/querySpxxPpByOrgVN",
						Urls.setdatas(params, SpPinpaiSetActivity.this));
			}

			@Override
			public void showData(PinpaiSetBean result) {
				hideProgressBar();
				if (result != null) {
					if (result.isok()) {
						if (result.data != null) {
 
							if (result.data != null && result.data.size() > 0) {
								// A new adapter is made on each load, so the grid shows exactly
								// the latest response's list.
								spppAdapter = new SpppAdapter(
										SpPinpaiSetActivity.this, result.data);
								rv_sptype.setAdapter(spppAdapter);
								// ContextCompat.getColor returns a packed ARGB int, which is
								// written in decimal into the font color attribute; with 5 brands
								// the line reads 共 5 个品牌 with the number in that color.
								tv_jytype_count
										.setText(Html
												.fromHtml("共 <font color='"
														+ ContextCompat.getColor(SpPinpaiSetActivity.this, R.color.orange)
														+ "'>"
														+ result.data
																.size()
														+ "</font> 个品牌"));
								ll_wd_notype.setVisibility(View.GONE);
								rv_sptype.setVisibility(View.VISIBLE);
							} else {
								// Empty list: toast, switch from grid to the empty-state panel,
								// and show a zero count.
								ShowUtil.showToast(SpPinpaiSetActivity.this,
										"亲，暂无数据");
								ll_wd_notype.setVisibility(View.VISIBLE);
								rv_sptype.setVisibility(View.GONE);
								tv_jytype_count
										.setText(Html
												.fromHtml("共 <font color='"
														+ ContextCompat.getColor(SpPinpaiSetActivity.this, R.color.black999)
														+ "'>"
														+ "0"
														+ "</font> 个品牌"));
								iv_wd_notype.setImageResource(R.drawable.icon_notype);
								tv_wd_notype.setText("暂无品牌");
								tv_wd_notype_msg.setText("点击下方按钮进行品牌设置");
							}
						} else {
							Urls.resetLogin(SpPinpaiSetActivity.this, result);
						}
					} else {
						Urls.resetLogin(SpPinpaiSetActivity.this, result);
					}
				}
			}
		}, PinpaiSetBean.class);
	}
}
