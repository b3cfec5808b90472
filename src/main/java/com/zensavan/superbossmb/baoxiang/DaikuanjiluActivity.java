/*
 * Shows the logged-in member's loan records as a paged list, with pull-down refresh and pull-up
 * loading of further pages. initView wires the list to its adapter and starts the first fetch;
 * setListener then hooks both pull gestures to this activity. getdaikuanjilu posts the current
 * page, page size and member id, and showData passes the parsed rows to the adapter or toggles the
 * empty-notice view. The page field is shared state that the two gesture handlers change before
 * each fetch.
 */
package com.zensavan.superbossmb.baoxiang;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.baoxiang.adapter.DaikuanAdapter;
import com.zensavan.superbossmb.baoxiang.been.LoanDetail;
import com.zensavan.superbossmb.baoxiang.been.WeiyedaiMianheBean;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;

import java.util.HashMap;
import java.util.Map;

public class DaikuanjiluActivity extends BaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	private DaikuanAdapter<LoanDetail> daikuanAdapter;
	/**
	 * Empty-list notice, made visible only when page 1 comes back with no rows and hidden again on
	 * any other result.
	 */
	private TextView tv_queshen;
	private Header header;
	private ListView lv_daikuanlist;
	private AbPullToRefreshView abPullToRefreshView;
	// 一页显示多少数据
	private int pagesize=10;
	// 页数,首页为1
	private int page = 1;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_daikuanjilu;
	}

	@Override
	protected void initView() {
		tv_queshen= (TextView) findViewById(R.id.tv_queshen);
		lv_daikuanlist = (ListView) findViewById(R.id.lv_daikuanlist);
		daikuanAdapter = new DaikuanAdapter<LoanDetail>(this);
		abPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.abPullToRefreshView);
		lv_daikuanlist.setAdapter(daikuanAdapter);
		header = new Header(this, this);
		header.initNaviBar("贷款记录");
		// The first fetch starts here with page still 1, so the list fills before any gesture.
		getdaikuanjilu();
	}

	@Override
	protected void initData() {

	}
	@Override
	protected void setListener() {
		abPullToRefreshView.setOnHeaderRefreshListener(this);
		abPullToRefreshView.setOnFooterLoadListener(this);

	}
	public void getdaikuanjilu(){
		this.showProgressBar();
		OptData<WeiyedaiMianheBean> electOpt = new OptData<>(this);
		electOpt.readData(new QueryData<WeiyedaiMianheBean>() {

			@Override
			public String callData() {
				Map<String,Object> params = new HashMap<>();
				// Each call sends the current pagesize and page, so the request's page depends on
				// what the gesture handlers last set.
				params.put("queryType","0");
				params.put("rows", pagesize);
				params.put("page", page);
				params.put("memberId", BossApplication.loginUser.v7orgid);
				HttpNetRequest net=new HttpNetRequest();
				String res=net.connects("http://api.example/b2cApplyUseMoney/queryCustomerLoanInfo", Urls.setdatas(params,DaikuanjiluActivity.this));
				return res;
			}

			@Override
			public void showData(WeiyedaiMianheBean data) {
				DaikuanjiluActivity.this.hideProgressBar();
				if(data!=null){
					if(data.isok()){
						if(data.getData()!=null){
							if (data.getData().getLoanDetail() != null && data.getData().getLoanDetail().size() > 0) {
									tv_queshen.setVisibility(View.GONE);
								// On page 1 the old rows are cleared first, so a refresh replaces
								// the list instead of adding to it.
								if(page==1){
									daikuanAdapter.clearData();
								}
								daikuanAdapter.setData(data.getData().getLoanDetail());
							}else{
								// An empty later page leaves the rows already shown and the notice
								// unchanged.
								if(page==1){
									tv_queshen.setVisibility(View.VISIBLE);
								}
							}
						}
						
					}else{
						// A non-ok reply hides the notice and toasts the server's message instead.
						tv_queshen.setVisibility(View.GONE);
						ShowUtil.showToast(DaikuanjiluActivity.this,
								data.getMsg());
						
					}
				}else{
					tv_queshen.setVisibility(View.GONE);
				}
			}
		}, WeiyedaiMianheBean.class);
}
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Each footer pull moves one page on, so two pulls from the start request page 3.
		page=page+1;
		getdaikuanjilu();
		abPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Going back to page 1 makes showData clear the adapter before filling it.
		page=1;
		getdaikuanjilu();
		abPullToRefreshView.onHeaderRefreshFinish();
	}
}
