/*
 * Shows the logged-in user's organisation service records as a paged list inside a pull-to-refresh
 * ListView. Each load asks for page `page` with `rows` items per page. A null adapter marks a
 * fresh start: the first non-empty response replaces the list, and later responses are appended to
 * it. Pulling the header or making the fragment visible resets to page 1 and drops the adapter,
 * while pulling the footer moves to the next page. An empty page shows a toast that tells
 * end-of-list apart from no data, and failed responses are passed to Urls.resetLogin.
 */
package com.zensavan.superbossmb.wode.fuwu;

import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.example.estewardslib.base.BaseFragmentMB;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wode.fuwu.adapter.BfjlListAdapter;
import com.zensavan.superbossmb.wode.fuwu.bean.BfjlListBean;
import com.zensavan.superbossmb.wode.fuwu.bean.BfjlListDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//服务记录列表
public class BfjlFragment extends BaseFragmentMB {

	private AbPullToRefreshView pv_fwjl;
	private ListView ht_listview;

	/**
	 * Page numbers start at 1 and go back to 1 on every full reload.
	 */
	private int page = 1;
	private int rows = 10;
	private BfjlListAdapter mHTRecordAdapter;
	/**
	 * This is the same List object the adapter was built with, so appending to it and calling
	 * notifyDataSetChanged updates the visible rows.
	 */
	private List<BfjlListDetail> list;
	
	@Override
	protected int getLayoutId() {
		return R.layout.my_fwjl_fragment;
	}

	@Override
	protected void initView(View rootView) {
		pv_fwjl = (AbPullToRefreshView)rootView.findViewById(R.id.pv_fwjl);
		ht_listview = (ListView) rootView.findViewById(R.id.ht_listview);

	}

	@Override
	protected void setListener() {
		pv_fwjl.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				BfjlFragment.this.page = 1;
				rows = 10;
				// A null adapter makes showData replace the list instead of appending to it, so
				// this line is what turns the request into a fresh reload.
				BfjlFragment.this.mHTRecordAdapter = null;
				getdata();
				pv_fwjl.onHeaderRefreshFinish();
			}
		});
		pv_fwjl.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {

				// For example, after pages 1 and 2 have loaded, page becomes 3 and its rows are
				// appended below the existing ones.
				BfjlFragment.this.page = BfjlFragment.this.page + 1;
				BfjlFragment.this.rows = 10;
				BfjlFragment.this.getdata();
				BfjlFragment.this.pv_fwjl.onFooterLoadFinish();
			}
		});
	}

	/**
	 * Nothing loads here; the first load comes from onHiddenChanged or a pull gesture.
	 */
	@Override
	protected void initData() {
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the fragment becomes visible again, the list is rebuilt from page 1.
		if (!hidden) {
			page = 1;
			rows = 10;
			mHTRecordAdapter = null;
			getdata();
		}
	}


	/**
	 * 请求服务记录列表
	 */
	public void getdata() {
		// The progress bar is hidden again at the start of showData.
		showProgressBar();
		new OptData<BfjlListBean>(getActivity()).readDataf(
				new QueryData<BfjlListBean>() {
					@Override
					public String callData() {
						HttpNetRequest mHttpNetRequest = new HttpNetRequest();
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("orgid", BossApplication.loginUser.orgid);
						params.put("page", page);
						params.put("rows", rows);

						Log.i("个人中心-服务记录列表", "http://service.example/manager/querySignListByOrgId2Boss"
								+ Urls.setdatas(params, BfjlFragment.this.getActivity()));
						return mHttpNetRequest.connects("http://service.example/manager/querySignListByOrgId2Boss",
								Urls.setdatas(params, BfjlFragment.this.getActivity()));
					}

					@Override
					public void showData(BfjlListBean result) {
						hideProgressBar();
						if (result != null) {
							if (result.isok()) {
								if (result.data != null) {
									if (result.data != null
											&& result.data.rows != null
											&& result.data.rows.size() > 0) {
										// This is the first page after a reset, so the response
										// rows become the backing list.
										if (mHTRecordAdapter == null) {
											list = result.data.rows;
											mHTRecordAdapter = new BfjlListAdapter(
													getActivity(), list);
											ht_listview.setAdapter(mHTRecordAdapter);
										} else {
											for (BfjlListDetail bean : result.data.rows) {
												list.add(bean);
											}
											mHTRecordAdapter.notifyDataSetChanged();
										}
									} else  if (list != null && list.size() > 0) {
										ShowUtil.showToast(getActivity(), "亲，到底了");
									} else {
										ShowUtil.showToast(getActivity(), "亲，暂无数据");
									}
								}
							}else {
								// A non-null result that is not ok, and a null result, are both
								// passed to Urls.resetLogin.
								Urls.resetLogin(getActivity(), result);
							}
						}else {
							Urls.resetLogin(getActivity(), result);
						}
					}
				}, BfjlListBean.class);
	}
}
