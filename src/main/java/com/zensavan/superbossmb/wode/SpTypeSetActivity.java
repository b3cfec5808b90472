/*
 * Shows the organization's current product categories in a three-column grid with a count, or an
 * empty-state panel when there are none. getTypeData fetches the categories through OptData: its
 * callData builds and sends the request, and its showData receives the parsed SpTypeSetBean and
 * updates the views. The header's search icon opens SpTypeSettingSearchActivity and the submit
 * button opens SpTypeSettingActivity, both for a result, and any return from either reloads the
 * grid.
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
import com.zensavan.superbossmb.wode.adapter.SpTypeAdapter;
import com.zensavan.superbossmb.wode.bean.SpTypeSetBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品类别 设置
 */

public class SpTypeSetActivity extends BaseActivity{
	
	private Header header;
	private TextView tv_jytype_name;
	private RecyclerView rv_sptype;
	private TextView tv_jytype_count;
	
	private SpTypeAdapter spTypeAdapter;
	private TextView tv_my_sptype_submit;
	private LinearLayout ll_wd_notype;
	private ImageView iv_wd_notype;
	private TextView tv_wd_notype;
	private TextView tv_wd_notype_msg;
	
	@Override
	protected int getLayoutId() {
		return R.layout.my_activity_sptype_set_list;
	}
	
	@Override
	protected void initView() {
		header = new Header(SpTypeSetActivity.this, this);
		header
		.initNaviBarForRight("经营类别设置", R.drawable.search_btn,new HeaderLayout.onRightClickListener() {
			
			@Override
			public void onClick() {
				Intent intent = new Intent(SpTypeSetActivity.this,SpTypeSettingSearchActivity.class);
				// Request code 1000; any return from this page triggers a reload in
				// onActivityResult.
				startActivityForResult(intent, 1000);
			}
		});
		tv_jytype_name = (TextView) findViewById(R.id.tv_jytype_name);
		tv_jytype_count = (TextView) findViewById(R.id.tv_jytype_count);
		rv_sptype = (RecyclerView) findViewById(R.id.rv_sptype);
		// Three categories per row.
		rv_sptype.setLayoutManager(new GridLayoutManager(SpTypeSetActivity.this,3));
		tv_my_sptype_submit = (TextView) findViewById(R.id.tv_my_sptype_submit);
		
		ll_wd_notype = (LinearLayout) findViewById(R.id.ll_wd_notype);
		iv_wd_notype = (ImageView) findViewById(R.id.iv_wd_notype);
		tv_wd_notype = (TextView) findViewById(R.id.tv_wd_notype);
		tv_wd_notype_msg = (TextView) findViewById(R.id.tv_wd_notype_msg);
	}


	@Override
	protected void setListener() {
		tv_my_sptype_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent(SpTypeSetActivity.this,SpTypeSettingActivity.class);
				// Request code 100 for the settings page, which sets result 100 on its back and
				// confirm paths.
				startActivityForResult(intent, 100);
			}
		});
	
	}

	@Override
	protected void initData() {

		tv_jytype_name.setText("当前经营类别");
		
		getTypeData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloading is not filtered by requestCode or resultCode, so returns from the search page
		// (1000) and the settings page (100), even cancelled ones, all refresh the grid.
		super.onActivityResult(requestCode, resultCode, data);
		//页面返回后重新加载数据
		getTypeData();
	}
	
	/**
	 * 获取商品类别的bean
	 */
	public void getTypeData(){
		// showData hides this bar as its first step, so it is cleared on every reply branch.
		showProgressBar();
		new OptData<SpTypeSetBean>(this).readData(new QueryData<SpTypeSetBean>() {

			@Override
			public String callData() {
				String datas = null;
				HttpNetRequest request = new HttpNetRequest();
				Map<String,String> params = new HashMap<String, String>();
				// Only the organization id is sent; the server decides which categories belong to
				// it.
				params.put("orgid", BossApplication.loginUser.orgid);
				Log.i("个人中心-设置商品类别", "http://superboss.example/b2cSpxxFl/qryThirdSpCategoryByOrg"+Urls.setdatas(params, SpTypeSetActivity.this));
				// Urls.setdatas encodes the parameter map, and the raw reply string is returned
				// for OptData to map into SpTypeSetBean.
				datas = request.connects("http://superboss.example/b2cSpxxFl/qryThirdSpCategoryByOrg", Urls.setdatas(params, SpTypeSetActivity.this));
				return datas;
			}

			@Override
			public void showData(SpTypeSetBean bean) {
				hideProgressBar();
				// A null bean, or one that fails isok, goes to Urls.resetLogin. A valid bean with
				// null data leaves the screen unchanged.
				if (bean != null) {
					if (bean.isok()) {
						if (bean.data != null) {
							if (bean.data!=null&&bean.data.size()>0) {
								// A new adapter is built on every reload, replacing the previous
								// one and its list.
								spTypeAdapter = new SpTypeAdapter(SpTypeSetActivity.this, bean.data);
								rv_sptype.setAdapter(spTypeAdapter);
								// Example: five categories render "共 5 个类别", with the number
								// wrapped in a font tag whose color is the int from
								// ContextCompat.getColor for orange.
								tv_jytype_count.setText(Html.fromHtml("共 "
										+ "<font color='"+ContextCompat.getColor(SpTypeSetActivity.this, R.color.orange)+"'>"
										+bean.data.size()+"</font> 个类别"));
								
								rv_sptype.setVisibility(View.VISIBLE);
								ll_wd_notype.setVisibility(View.GONE);
							}else {
								// An empty list swaps the grid for the empty-state panel, whose
								// message points the user to the submit button below.
								ShowUtil.showToast(SpTypeSetActivity.this, "亲，暂无数据");
								tv_jytype_count.setText(Html.fromHtml("共 "
										+ "<font color='"+ContextCompat.getColor(SpTypeSetActivity.this, R.color.black999)+"'>"
										+"0</font> 个类别"));
								
								rv_sptype.setVisibility(View.GONE);
								ll_wd_notype.setVisibility(View.VISIBLE);
								iv_wd_notype.setImageResource(R.drawable.icon_nopinpai);
								tv_wd_notype.setText("暂无品类");
								tv_wd_notype_msg.setText("点击下方按钮进行品类设置");
							}
						}
					}else {
						Urls.resetLogin(SpTypeSetActivity.this, bean);
					}
				} else {
					Urls.resetLogin(SpTypeSetActivity.this, bean);
				}
			}
		}, SpTypeSetBean.class);
	}
	
	@Override
	public void onBackPressed() {
		// Returns result code 1000 to the activity that started this page.
		setResult(1000);
		finish();
	}
}
