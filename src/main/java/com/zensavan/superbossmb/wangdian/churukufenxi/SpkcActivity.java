/*
 * Shows a paged, sortable list of stock items loaded from a remote endpoint, with an empty-state
 * layout when there are none. getSpkcList builds its request from the shared fields page, rows,
 * order and sort. A null spkcAdapter means the next good response replaces the list; otherwise the
 * response is appended to it. Header column clicks, pull-down refresh and the first load start
 * again at page 1, while pull-up asks for the next page. Tapping a row opens the history screen
 * for that item.
 */
package com.zensavan.superbossmb.wangdian.churukufenxi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.HeaderLayout;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.NetWorkUtils;
import com.zensavan.superbossmb.wangdian.churukufenxi.adapter.SpkcAdapter;
import com.zensavan.superbossmb.wangdian.churukufenxi.bean.SpkcBean;
import com.zensavan.superbossmb.wangdian.churukufenxi.bean.SpkcItemBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品库存列表
 */
public class SpkcActivity extends BaseActivity {
	private Header header;
	private LinearLayout ll_no_spkc;// 没有商品库存页面布局
	private AbPullToRefreshView pv_spkc;
	private ListView lv_spkc;
	/**
	 * Null means the next successful response replaces the list and installs a fresh adapter;
	 * non-null means responses are appended.
	 */
	private SpkcAdapter spkcAdapter;
	/**
	 * Rows are appended to this list, which was handed to the adapter, so notifyDataSetChanged is
	 * enough to show them.
	 */
	private List<SpkcItemBean> spkcItemList;// 商品库存列表内容list

	/**
	 * Page numbers start at 1; a footer pull raises the page, and a refresh or sort change resets
	 * it.
	 */
	private int page = 1; // 页码
	private int rows = 20; // 每页行数
	/**
	 * The defaults (stock quantity, ascending) match the initial arrow tags set in initView, where
	 * only the stock-quantity up arrow is tagged true.
	 */
	private String order = "stockNum";
	private String sort = "asc";
	
	/**
	 * Each column header has an up and a down arrow, and each arrow's Boolean tag records whether
	 * that direction is currently active for its column.
	 */
	private LinearLayout ll_spkc_head_kcsl, ll_spkc_head_spxs, ll_spkc_head_kcsj;
	private ImageView iv_spkc_head_kcsl_up, iv_spkc_head_kcsl_down, iv_spkc_head_spxs_up, 
			  iv_spkc_head_spxs_down, iv_spkc_head_kcsj_up, iv_spkc_head_kcsj_down;

	@Override
	protected int getLayoutId() {
		return R.layout.wd_activity_spkc;
	}

	@Override
	protected void initView() {
		header = new Header(this, SpkcActivity.this);
		header.initNaviBarForRight("商品库存", R.drawable.search_btn, new HeaderLayout.onRightClickListener() {
			@Override
			public void onClick() {
				Intent intent = new Intent(SpkcActivity.this, ChuRuKuSearchActivity.class);
				startActivity(intent);
			}
		});
		
		ll_spkc_head_kcsl = (LinearLayout) findViewById(R.id.ll_spkc_head_kcsl);
		ll_spkc_head_spxs = (LinearLayout) findViewById(R.id.ll_spkc_head_spxs);
		ll_spkc_head_kcsj = (LinearLayout) findViewById(R.id.ll_spkc_head_kcsj);
		iv_spkc_head_kcsl_up = (ImageView) findViewById(R.id.iv_spkc_head_kcsl_up);
		iv_spkc_head_kcsl_down = (ImageView) findViewById(R.id.iv_spkc_head_kcsl_down);
		iv_spkc_head_spxs_up = (ImageView) findViewById(R.id.iv_spkc_head_spxs_up);
		iv_spkc_head_spxs_down = (ImageView) findViewById(R.id.iv_spkc_head_spxs_down);
		iv_spkc_head_kcsj_up = (ImageView) findViewById(R.id.iv_spkc_head_kcsj_up);
		iv_spkc_head_kcsj_down = (ImageView) findViewById(R.id.iv_spkc_head_kcsj_down);
		// Every arrow needs a Boolean tag before the first header click, because showSpkcJiantou
		// unboxes getTag() and a missing tag would throw.
		iv_spkc_head_kcsl_up.setTag(true);
		iv_spkc_head_kcsl_down.setTag(false);
		iv_spkc_head_spxs_up.setTag(false);
		iv_spkc_head_spxs_down.setTag(false);
		iv_spkc_head_kcsj_up.setTag(false);
		iv_spkc_head_kcsj_down.setTag(false);
		
		ll_no_spkc = (LinearLayout) findViewById(R.id.ll_no_spkc);
		pv_spkc = (AbPullToRefreshView) findViewById(R.id.pv_spkc);
		lv_spkc = (ListView) findViewById(R.id.lv_spkc);
	}

	@Override
	protected void setListener() {
		ll_spkc_head_kcsl.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				showSpkcJiantou(1);
			}

		});

		ll_spkc_head_spxs.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				showSpkcJiantou(2);
			}

		});

		ll_spkc_head_kcsj.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				showSpkcJiantou(3);
			}

		});
		
		pv_spkc.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				// A refresh discards the loaded pages, so the next response rebuilds the list from
				// page 1.
				page = 1;
				spkcAdapter = null;
				getSpkcList();
				pv_spkc.onHeaderRefreshFinish();
			}
		});

		pv_spkc.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// The page is raised before the request; getSpkcList lowers it again if the load
				// fails, so the same page is asked for on the next pull.
				page++;
				getSpkcList();
				pv_spkc.onFooterLoadFinish();
			}
		});

		lv_spkc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				VdsAgent.onItemClick(this, parent, itemView, position, id);
				Intent intent = new Intent(SpkcActivity.this, ChuRukuHistoryActivity.class);
				// The row position indexes spkcItemList directly to pass that item's number, name
				// and image URL.
				intent.putExtra("spxxno", spkcItemList.get(position).spxxNo);
				intent.putExtra("spxxname", spkcItemList.get(position).spxxName);
				intent.putExtra("spxxImgUrl", spkcItemList.get(position).spxxImgUrl);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		getSpkcList();
	}

	/**
	 * Index 1 sorts by stock quantity, 2 by sales and 3 by last purchase date. All six arrows are
	 * first drawn unselected, then the clicked column's tag flips the direction and highlights one
	 * arrow. Tags of the other columns are left as they were. Trace: column 1 at start goes to
	 * desc, then column 2 goes to asc, then column 1 again goes to asc, because its up tag became
	 * false.
	 */
	public void showSpkcJiantou(int index) {
		iv_spkc_head_kcsl_up.setImageResource(R.drawable.wd_arrowup);
		iv_spkc_head_kcsl_down.setImageResource(R.drawable.wd_arrowdown);
		iv_spkc_head_spxs_up.setImageResource(R.drawable.wd_arrowup);
		iv_spkc_head_spxs_down.setImageResource(R.drawable.wd_arrowdown);
		iv_spkc_head_kcsj_up.setImageResource(R.drawable.wd_arrowup);
		iv_spkc_head_kcsj_down.setImageResource(R.drawable.wd_arrowdown);
		if (index == 1) {
			order = "stockNum";
			if ((Boolean) iv_spkc_head_kcsl_up.getTag()) {
				iv_spkc_head_kcsl_up.setTag(false);
				iv_spkc_head_kcsl_down.setTag(true);
				iv_spkc_head_kcsl_down.setImageResource(R.drawable.wd_arrowdown_sel);
				sort = "desc";
			} else {
				iv_spkc_head_kcsl_up.setTag(true);
				iv_spkc_head_kcsl_down.setTag(false);
				iv_spkc_head_kcsl_up.setImageResource(R.drawable.wd_arrowup_sel);
				sort = "asc";
			}
		} else if (index == 2) {
			order = "saledNum";
			if ((Boolean) iv_spkc_head_spxs_up.getTag()) {
				iv_spkc_head_spxs_up.setTag(false);
				iv_spkc_head_spxs_down.setTag(true);
				iv_spkc_head_spxs_down.setImageResource(R.drawable.wd_arrowdown_sel);
				sort = "desc";
			} else {
				iv_spkc_head_spxs_up.setTag(true);
				iv_spkc_head_spxs_down.setTag(false);
				iv_spkc_head_spxs_up.setImageResource(R.drawable.wd_arrowup_sel);
				sort = "asc";
			}
		} else if (index == 3) {
			order = "lastPurchaseDt";
			if ((Boolean) iv_spkc_head_kcsj_up.getTag()) {
				iv_spkc_head_kcsj_up.setTag(false);
				iv_spkc_head_kcsj_down.setTag(true);
				iv_spkc_head_kcsj_down.setImageResource(R.drawable.wd_arrowdown_sel);
				sort = "desc";
			} else {
				iv_spkc_head_kcsj_up.setTag(true);
				iv_spkc_head_kcsj_down.setTag(false);
				iv_spkc_head_kcsj_up.setImageResource(R.drawable.wd_arrowup_sel);
				sort = "asc";
			}
		}
		// A new order makes the loaded pages invalid, so loading restarts at page 1 with a
		// replaced list.
		page = 1;
		spkcAdapter = null;
		getSpkcList();
	}

	/**
	 * 获取商品库存列表
	 */
	public void getSpkcList() {
		// With no network no request is made and only a toast is shown. A page already incremented
		// by a footer pull is rolled back.
		if(NetWorkUtils.isNetworkConnected(SpkcActivity.this)){
			showProgressBar();
			OptData<SpkcBean> optData = new OptData<SpkcBean>(SpkcActivity.this);
			optData.readData(
					new QueryData<SpkcBean>() {
						@Override
						public void showData(SpkcBean result) {
							// The progress bar shown before the read is hidden first, whatever the
							// outcome.
							hideProgressBar();
							if(result!=null){
								if (result.isok() && result.data != null) {
									// With no adapter, the response becomes the whole list, as on
									// the first load, a refresh or a sort change.
									if (spkcAdapter == null) {
										spkcItemList = result.data.rows;
										spkcAdapter = new SpkcAdapter(SpkcActivity.this, spkcItemList);
										lv_spkc.setAdapter(spkcAdapter);
									} else {
										// When appending, an empty page means no more rows, so
										// only a toast is shown.
										if (result.data.rows.size() > 0) {
											spkcItemList.addAll(result.data.rows);
											spkcAdapter.notifyDataSetChanged();
										} else {
											ShowUtil.showToast(SpkcActivity.this, "亲，到底了");
										}
									}
		
									// The empty-state layout and the list swap visibility after
									// every successful response, based on the total row count.
									if (spkcItemList.size() > 0) {
										pv_spkc.setVisibility(View.VISIBLE);
										ll_no_spkc.setVisibility(View.GONE);
									} else {
										pv_spkc.setVisibility(View.GONE);
										ll_no_spkc.setVisibility(View.VISIBLE);
									}
								}else {
									// The rollback applies only to appending loads past page 1, so
									// a failed first load or refresh stays on page 1. Example: a
									// failed page 3 falls back to 2, and the next pull asks for 3
									// again.
									if (spkcAdapter != null && page > 1) page--;
									ShowUtil.showToast(SpkcActivity.this, result.getMsg());
								}
							}else{
								if (spkcAdapter != null && page > 1) page--;
								ShowUtil.showToast(SpkcActivity.this,"加载商品库存列表接口失败");
							}
						}

						@Override
						public String callData() {
							// The parameters are read from the fields at call time, so the current
							// page, order and sort are sent. The organisation id comes from the
							// logged-in user.
							HttpNetRequest httpNetRequest = new HttpNetRequest();
							Map<String, Object> params = new HashMap<String, Object>();
							params.put("orgid", BossApplication.loginUser.orgid);
							params.put("rows", rows);
							params.put("page", page);
							params.put("order", order);
							params.put("sort", sort);
							return httpNetRequest.connects("http://api.example/b2cStock/b2cStorageProductList",Urls.setdatas(params, SpkcActivity.this));
						}
					}, SpkcBean.class);
		}else{
			if (spkcAdapter != null && page > 1) page--;
			ShowUtil.showToast(SpkcActivity.this,"网络已断开，请链接网络");
		}
	}

}
