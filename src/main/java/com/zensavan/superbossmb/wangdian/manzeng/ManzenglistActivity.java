/*
 * Paged list of the organisation's full-gift promotions with pull-down refresh and pull-up
 * loading, shown only to VIP users. Every fetch goes through requestManzeng, which posts page
 * number start and page size end, appends rows to the list the adapter displays, and signals the
 * handler to stop whichever pull animation status names. The screen reloads page one on every
 * resume, and tapping a row opens the add/edit form in edit mode unless the promotion is expired.
 */
package com.zensavan.superbossmb.wangdian.manzeng;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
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
import com.zensavan.superbossmb.wangdian.manzeng.adapter.ManzengAdapter;
import com.zensavan.superbossmb.wangdian.manzeng.bean.ManzengBean;
import com.zensavan.superbossmb.wangdian.manzeng.bean.ManzengBeanItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManzenglistActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	/**
	 * Backing list shared with the adapter; holds ManzengBeanItem rows, which the item click casts
	 * back.
	 */
	private List<Object> manZengList = new ArrayList<>();
	private ListView lv_manzeng;
	private AbPullToRefreshView pv_manzeng;
	private LinearLayout ll_vip_false, ll_no_manzeng;
	private Header header;
	private ManzengAdapter manZengAdapter;
	/**
	 * start is the 1-based page number sent as page; num is the row count of the last reply, 0
	 * when it was empty or failed.
	 */
	private int start = 1, num;
	/**
	 * Page size, sent as rows.
	 */
	private int end = 20;
	/**
	 * 3 until the user pulls, 0 after a pull-down refresh, 1 after a pull-up load. It picks which
	 * spinner the handler stops and whether an empty page shows a toast or the empty view.
	 */
	private int status = 3;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_manzenglist;
	}

	/**
	 * Runs on each reply to end the pull animation that matches status; a status of 3 stops
	 * neither.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (status == 0) {
				pv_manzeng.onHeaderRefreshFinish();
			}
			if (status == 1) {
				pv_manzeng.onFooterLoadFinish();
			}
		}};


	@Override
	protected void initView() {
		header = new Header(this, this);
		ll_vip_false=(LinearLayout)findViewById(R.id.ll_vip_false);
		ll_no_manzeng = (LinearLayout) findViewById(R.id.ll_no_manzeng);
		lv_manzeng = (ListView)findViewById(R.id.lv_manzeng);
		pv_manzeng = (com.ab.view.pullview.AbPullToRefreshView) findViewById(R.id.pv_manzeng);
		initVip();
	}

	private void initVip() {
		if ("1".equals(BossApplication.loginUser.isVIP)) {
			header.initNaviBarForRight("满赠管理", R.drawable.base_action_bar_add_bg_n,
					new HeaderLayout.onRightClickListener() {

						@Override
						public void onClick() {
							Intent intent = new Intent(ManzenglistActivity.this,ManZengAddActivity.class);
							intent.putExtra("type","add");
							startActivity(intent);

						}
					});
			ll_vip_false.setVisibility(View.GONE);
			pv_manzeng.setVisibility(View.VISIBLE);
		} else {
			header.initNaviBar("暂无权限");
			ll_vip_false.setVisibility(View.VISIBLE);
			pv_manzeng.setVisibility(View.GONE);
		}

	}

	@Override
	protected void setListener() {
		pv_manzeng.setOnHeaderRefreshListener(this);
		pv_manzeng.setOnFooterLoadListener(this);
		lv_manzeng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				Intent intent = new Intent(ManzenglistActivity.this,ManZengAddActivity.class);
				intent.putExtra("type","edit");
				// The size check only guards an empty list; position indexes manZengList directly,
				// so the list must stay in step with the adapter.
				if (manZengList.size() != 0) {
					ManzengBeanItem item =(ManzengBeanItem)manZengList.get(position);
					if (item != null) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("ManzengBeanItem", item);
						intent.putExtras(bundle);

						// Expired promotions are blocked here with a toast instead of opening the
						// form.
						if ("已过期".equals(item.activitystatus)) {
							Toast.makeText(ManzenglistActivity.this,"此满赠活动已过期，无法编辑！",Toast.LENGTH_SHORT).show();
						} else {
							startActivity(intent);
						}

					}
				}

			}
		});

	}

	@Override
	protected void initData() {
		manZengAdapter = new ManzengAdapter(this, manZengList);
		lv_manzeng.setAdapter(manZengAdapter);
	}
	/**
	 * Resets to page one and empties the list before fetching, so stale rows never mix with the
	 * new ones.
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		start = 1;
		end = 20;
		manZengList.clear();
		manZengAdapter.notifyDataSetChanged();
		requestManzeng();
		status = 0;
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The page advances only when the last reply had rows, so after an empty page the same
		// page is requested again rather than skipping ahead.
		if (num != 0) {
			start++;
		}
		requestManzeng();
		status = 1;
	}



	public void requestManzeng() {
		showProgressBar();
		new OptData<ManzengBean>(this).readData(
				new QueryData<ManzengBean>() {

					@Override
					public void showData(ManzengBean data) {
						ll_no_manzeng.setVisibility(View.GONE);
						hideProgressBar();
						// num is cleared before parsing, so a failed or empty reply keeps the next
						// footer load from advancing the page.
						num = 0;
						handler.sendEmptyMessage(0);
						if (data != null) {
							if (data.isok()) {
								if (data.data != null && data.data.rows != null) {
									if (data.data.rows.size()>0) {
										num = data.data.rows.size();
										// Page one replaces the list, which keeps a reload on
										// resume from duplicating rows already shown.
										if (start == 1)
											manZengList.clear();

										manZengList.addAll(data.data.rows);
										manZengAdapter.notifyDataSetChanged();

									}else {
										num = 0;
										// A user-triggered load with no rows only shows a toast
										// and keeps existing rows visible; the first load shows
										// the empty view instead.
										if (status == 0 || status == 1) {
											ShowUtil.showToast(
													ManzenglistActivity.this,
													"亲，暂无数据");
										} else {
											ll_no_manzeng.setVisibility(View.VISIBLE);
										}
									}
								}
							} else {
								// A reply with isok false is handed to Urls.resetLogin with the
								// bean, and the list area shows the empty view.
								Urls.resetLogin(
										ManzenglistActivity.this, data);
								ll_no_manzeng.setVisibility(View.VISIBLE);
							}
						} else {
							Toast.makeText(ManzenglistActivity.this,
									"请检查网络", Toast.LENGTH_SHORT).show();
							ll_no_manzeng.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public String callData() {
						HttpNetRequest mNetRequest = new HttpNetRequest();

						Map<String, Object> map = new HashMap<>();
						map.put("orgid", BossApplication.loginUser.orgid);
						map.put("page", start);
						map.put("rows", end);
						System.out.println("http://service.example/hgjCoupon/queryFullGiftsList"+ Urls.setdatas(map, ManzenglistActivity.this));
						return mNetRequest
								.connects("http://service.example/hgjCoupon/queryFullGiftsList",
										Urls.setdatas(map, ManzenglistActivity.this));
					}
				}, ManzengBean.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page one on every resume, including the first, so changes saved in the form
		// appear on return; end is not reset here.
		if ("1".equals(BossApplication.loginUser.isVIP)) {
			start = 1;
			requestManzeng();
		}
	}
}
