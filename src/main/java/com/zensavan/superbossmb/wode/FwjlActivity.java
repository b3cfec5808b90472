/*
 * Paged list of service records for the logged-in organization and for the setmealdetailid passed
 * in the launching Intent. initData posts orgid, setmealdetailid, page and rows through OptData
 * and HttpNetRequest. Its showData either builds the FwjlAdapter from the first non-empty batch or
 * appends later batches to that same list. Pulling down resets to page 1 and drops the adapter so
 * the next result rebuilds it, while pulling up requests the next page. A null or failed result
 * goes to Urls.resetLogin.
 */
package com.zensavan.superbossmb.wode;

import android.util.Log;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wode.adapter.FwjlAdapter;
import com.zensavan.superbossmb.wode.adapter.HorizontalScrollViewAdapter;
import com.zensavan.superbossmb.wode.bean.FwjlBean;
import com.zensavan.superbossmb.wode.bean.ImageUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FwjlActivity extends BaseActivity {
	private ListView ht_listview;
	private HorizontalScrollViewAdapter mAdapter;
	private List<ImageUrl> imagelists = new ArrayList<ImageUrl>();
	private FwjlAdapter mHTRecordAdapter;
	private List mRecordRows;
	private Header header;
	/**
	 * page is 1-based and shared by both pull listeners and the request. rows is the page size,
	 * which both listeners set back to 10.
	 */
	private int page = 1;
	private int rows = 10;
	private AbPullToRefreshView pv_fwjl;

	@Override
	protected int getLayoutId() {
		return R.layout.my_fwjl_activity;
	}

	@Override
	protected void initView() {
		header = new Header(this, this);
		header.initNaviBar("线下活动参加记录");
		pv_fwjl = (AbPullToRefreshView)findViewById(R.id.pv_fwjl);
		ht_listview = (ListView) findViewById(R.id.ht_listview);
	}

	@Override
	protected void setListener() {
		pv_fwjl.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				page = 1;
				rows = 10;
				// Clearing the adapter makes the next non-empty result take the new-adapter
				// branch, so page 1 replaces the old rows instead of being appended to them.
				mHTRecordAdapter = null;
				initData();
				// Finishing is signalled right after initData is called, not from showData.
				pv_fwjl.onHeaderRefreshFinish();
			}
		});

		pv_fwjl.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// Only page grows on each load; rows stays at the page size, e.g. the second
				// pull sends page 2 with rows 10.
				page++;
				rows = 10;
				initData();
				pv_fwjl.onFooterLoadFinish();
			}
		});
	}

	@Override
	protected void initData() {

		showProgressBar();
		new OptData<FwjlBean>(this).readData(new QueryData<FwjlBean>() {
			@Override
			public String callData() {
				HttpNetRequest request = new HttpNetRequest();
				Map<String, Object> maps = new HashMap<>();
				maps.put("orgid", BossApplication.loginUser.orgid);
				// getExtras() returns null when the Intent has no extras, so this activity needs
				// to be started with a setmealdetailid extra.
				maps.put("setmealdetailid", getIntent().getExtras().getString("setmealdetailid"));
				maps.put("page", page);
				maps.put("rows", rows);
				Log.i("个人中心-服务记录列表" , "http://api.example/manager/getServiceRecordList" + Urls.setdatas(maps,FwjlActivity.this));
				return request.connects("http://api.example/manager/getServiceRecordList", Urls.setdatas(maps,
						FwjlActivity.this));
			}

			@Override
			public void showData(FwjlBean result) {
				hideProgressBar();
				if (result != null) {
					if (result.isok()) {
						if (result.data!=null) {
							if(result.data.rows!= null && result.data.rows.size()>0)
							{
								if (mHTRecordAdapter == null) {
									mRecordRows = result.data.rows;
									mHTRecordAdapter = new FwjlAdapter(
											FwjlActivity.this, result.data.rows);
									ht_listview.setAdapter(mHTRecordAdapter);
								} else {
									// The existing adapter keeps the list from its first result,
									// so new rows are appended to that list before redrawing.
									mRecordRows.addAll(result.data.rows);
									mHTRecordAdapter.notifyDataSetChanged();
								}
							}
							else
							{
								// An empty batch only shows a toast; the adapter and any rows
								// already shown stay as they were.
								ShowUtil.showToast(FwjlActivity.this,
										"亲，暂无数据");
							}
						}
					} else {
						Urls.resetLogin(FwjlActivity.this, result);
					}
				}
				else
				{
					Urls.resetLogin(FwjlActivity.this, result);
				}
			}
		}, FwjlBean.class);
	}
}
