/*
 * Lists the full product-category tree so the organization's business categories can be chosen,
 * with only the first group expanded. getTypeData queries all categories through OptData and binds
 * them to SpTypeSettingParentAdapter. When the page is started with an "isGuide" extra, a
 * first-time guide overlay is shown, and its two buttons decide what the submit button does: go on
 * to brand setup in SpPinpaiSettingActivity, or close. Without the extra, the submit button just
 * returns result 100. The header's search icon opens SpTypeSettingSearchActivity, and the list
 * reloads only when that page returns the same code it was started with.
 */
package com.zensavan.superbossmb.wode;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.zensavan.superbossmb.wode.adapter.SpTypeSettingParentAdapter;
import com.zensavan.superbossmb.wode.bean.SpTypeSetBean;
import com.zensavan.superbossmb.wode.bean.SpTypeSetItem;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品类别设置页面
 */
public class SpTypeSettingActivity extends BaseActivity implements View.OnClickListener{

	private Header header;
	private ListView lv_sptype_parent;
	private SpTypeSettingParentAdapter spTypeSettingParentAdapter;
	/** 确认button ***/
	private TextView tv_my_sptype_setting_submit;
	/**
	 * Used both as the request code for the search page and as the result code expected back;
	 * onActivityResult reloads only when both are 200.
	 */
	private int RESULT_CODE = 200;
	private LinearLayout ll_jylb_set_first_guide;
	private TextView tv_jylb_guide_kssz,tv_jylb_guide_zbsz;
	/**
	 * Holds the launching intent at first, and is later reused for the brand-setup intent in the
	 * guide's next step.
	 */
	private Intent intent;
	
	@Override
	protected int getLayoutId() {
		return R.layout.my_activity_sptype_setting_list;
	}
	
	@Override
	protected void initView() {
		header = new Header(SpTypeSettingActivity.this, this);
		header.initNaviBarForLeftAndRight("经营类别设置",R.drawable.search_btn,new HeaderLayout.onLeftClickListener(){

			@Override
			public void onClick() {
	    		// The left header button returns 1000, while the back key and the submit buttons
	    		// return 100.
	    		setResult(1000);
	    		finish();
			}
			
		},new HeaderLayout.onRightClickListener() {
			
			@Override
			public void onClick() {
				Intent intent = new Intent(SpTypeSettingActivity.this,SpTypeSettingSearchActivity.class);
				startActivityForResult(intent, RESULT_CODE);
			}
		});
	
		lv_sptype_parent = (ListView) findViewById(R.id.lv_sptype_parent);
		tv_my_sptype_setting_submit = (TextView) findViewById(R.id.tv_my_sptype_setting_submit);
		/** 首次设置引导 **/
		ll_jylb_set_first_guide = (LinearLayout) findViewById(R.id.ll_jylb_set_first_guide);
		tv_jylb_guide_kssz = (TextView) findViewById(R.id.tv_jylb_guide_kssz);
		tv_jylb_guide_zbsz = (TextView) findViewById(R.id.tv_jylb_guide_zbsz);
		// Must run after the submit button and guide views are found, since it sets their
		// visibility, text and listener.
		initFirtGuide();
	}

	/** 带isGuide参数时显示引导，否则确认按钮直接结束该页面 **/
	private void initFirtGuide() {
		intent = getIntent();
		// Only whether the extra is present matters; its value is never read. In guide mode the
		// submit button gets no listener until one of the guide buttons is chosen.
		if (intent != null && intent.hasExtra("isGuide")) {
			ll_jylb_set_first_guide.setVisibility(View.VISIBLE);
		}else {
			ll_jylb_set_first_guide.setVisibility(View.GONE);
			tv_my_sptype_setting_submit.setText("确认");
			
			tv_my_sptype_setting_submit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					setResult(100);
		    		finish();
				}
			});
		}
		
	}
	
	
	@Override
	protected void setListener() {
		// The submit button's listener is not set here; it comes from initFirtGuide or from the
		// guide branches in onClick.
		tv_jylb_guide_kssz.setOnClickListener(this);
		tv_jylb_guide_zbsz.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		getTypeData();
	}
	
	/**
	 * 搜索结果返回（重新加载数据即可）
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_CODE && resultCode == RESULT_CODE) {
			getTypeData();
		}
	}
	
	/**
	 * 获取父类商品类别
	 */
	public void getTypeData(){
		showProgressBar();
		new OptData<SpTypeSetBean>(this).readData(new QueryData<SpTypeSetBean>() {

			@Override
			public String callData() {
				String datas = null;
				HttpNetRequest request = new HttpNetRequest();
				Map<String,String> params = new HashMap<String, String>();
				params.put("orgid", BossApplication.loginUser.orgid);
				params.put("spflname", "");//商品分类名称
				params.put("spflleval", "");//商品分类等级
				params.put("operationType", "2");
				Log.i("个人中心-设置商品类别-查询所有品类", "http://superboss.example/b2cSpxxFl/qrySpCategortiesVN"+Urls.setdatas(params, SpTypeSettingActivity.this));
				// The raw reply string is returned for OptData to map into SpTypeSetBean.
				datas = request.connects("http://superboss.example/b2cSpxxFl/qrySpCategortiesVN", Urls.setdatas(params, SpTypeSettingActivity.this));
				return datas;
			}

			@Override
			public void showData(SpTypeSetBean bean) {
				hideProgressBar();
				if (bean != null) {
					if (bean.isok()) {
						if (bean.data != null) {
							if (bean.data!=null&&bean.data.size()>0) {
								spTypeSettingParentAdapter = new SpTypeSettingParentAdapter(SpTypeSettingActivity.this, bean.data);
							
								//默认第一个展开
								for (SpTypeSetItem spTypeSetItem : bean.data) {
									// Every item's isShow is reset first, then index 0 is
									// expanded; index 0 exists because this branch requires at
									// least one item.
									spTypeSetItem.isShow = false;
								}
								bean.data.get(0).isShow = true;
								
								// The adapter was built with this same list, so the isShow values
								// set above are what it shows.
								lv_sptype_parent.setAdapter(spTypeSettingParentAdapter);
								spTypeSettingParentAdapter.notifyDataSetChanged();
							}else {
								ShowUtil.showToast(SpTypeSettingActivity.this, "亲，暂无数据");
							}
						}
					}else {
						// A bean that fails isok, like a null bean below, goes to Urls.resetLogin.
						Urls.resetLogin(SpTypeSettingActivity.this, bean);
					}
				} else {
					Urls.resetLogin(SpTypeSettingActivity.this, bean);
				}
			}
		}, SpTypeSetBean.class);
	}
	
	@Override
	public void onBackPressed() {
		// Returns result 100, the same code the confirm buttons use.
		setResult(100);
		finish();
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.tv_jylb_guide_kssz:
			//品牌设置
			ll_jylb_set_first_guide.setVisibility(View.GONE);
			tv_my_sptype_setting_submit.setText("下一步");
			
			tv_my_sptype_setting_submit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// Sets result 100 for the caller, then launches brand setup with isGuide "yes"
					// and closes this page.
					setResult(100);
					intent = new Intent(SpTypeSettingActivity.this, SpPinpaiSettingActivity.class);
					intent.putExtra("isGuide", "yes");
					startActivityForResult(intent,300);
					finish();
				}
			});
			break;
		case R.id.tv_jylb_guide_zbsz:
			//直接确认
			ll_jylb_set_first_guide.setVisibility(View.GONE);
			tv_my_sptype_setting_submit.setText("确  认");
			
			tv_my_sptype_setting_submit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					setResult(100);
					finish();
				}
			});
			// This choice closes the page at once.
			finish();
			break;
		default:
			break;
		}
		
	}
	
}
