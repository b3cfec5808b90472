/*
 * Lists every brand available to the organization, thirty per page, in a pull-to-refresh list,
 * with a search button in the header and an optional first-time guide. getPinpaiData posts orgid,
 * page and rows to the all-brands endpoint and appends each page to pinpaiList, which is shared by
 * the initial load, header refresh, footer load and the reload after returning from search. Header
 * refresh and onActivityResult reset page to 1 and null the list so the next response starts a new
 * list and adapter; footer load only advances page. Leaving by back or the header's left button
 * sets result 300 for the caller.
 */
package com.zensavan.superbossmb.wode;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.util.HeaderLayout;
import com.zensavan.superbossmb.wangdian.fensiguanli.util.CharacterParser;
import com.zensavan.superbossmb.wangdian.fensiguanli.util.SideBar;
import com.zensavan.superbossmb.wangdian.spgl.YulanDianpuActivity;
import com.zensavan.superbossmb.wode.adapter.SpppSettingAdapter;
import com.zensavan.superbossmb.wode.bean.PinpaiSettingBean;
import com.zensavan.superbossmb.wode.bean.PinpaiSettingItemChild;
import com.zensavan.superbossmb.wode.util.PinpaiPinyinComparator;
import com.umeng.socialize.utils.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 我的-经营品牌设置
 * 
 * 
 */
public class SpPinpaiSettingActivity extends BaseActivity implements View.OnClickListener {
	private Header header;
	private AbPullToRefreshView pv_mysppp_setting;
	private ListView lv_mysppp_setting;
	private SideBar sidrbar_mysppp_setting;
	private List<PinpaiSettingItemChild> pinpaiList;
	/**
	 * page is 1-based and sent as-is; rows stays 30 in all shown code.
	 */
	private int page = 1;
	private int rows = 30;
	private CharacterParser characterParser;
	private PinpaiPinyinComparator pinyinComparator;
	private SpppSettingAdapter pinpaiAdapter;
 	private LinearLayout ll_jypb_set_first_guide, ll_my_sppp_setting_submit;
	private TextView tv_jypp_guide_kssz, tv_jypp_guide_zbsz,
			tv_my_sppp_setting_submit;

	@Override
	protected int getLayoutId() {
		return R.layout.my_activity_sppp_setting_list;
	}

	@Override
	protected void initView() {
		header = new Header(this, this);
		header.initNaviBarForLeftAndRight("经营品牌设置", R.drawable.search_btn,new HeaderLayout.onLeftClickListener() {
					

					@Override
					public void onClick() {
						setResult(300);
						finish();
					} 
				},  new HeaderLayout.onRightClickListener() {
					
					@Override
					public void onClick() {
						Intent intent = new Intent(SpPinpaiSettingActivity.this,
								SpPinpaiSettingSearchActivity.class);
						// Request 400 to the search screen; the return is handled by
						// onActivityResult, which reloads from page 1.
						startActivityForResult(intent, 400);
					}
				});

		pv_mysppp_setting = (AbPullToRefreshView) findViewById(R.id.pv_mysppp_setting);
		lv_mysppp_setting = (ListView) findViewById(R.id.lv_mysppp_setting);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinpaiPinyinComparator();
		ll_jypb_set_first_guide = (LinearLayout) findViewById(R.id.ll_jypb_set_first_guide);
		tv_jypp_guide_kssz = (TextView) findViewById(R.id.tv_jypp_guide_kssz);
		tv_jypp_guide_zbsz = (TextView) findViewById(R.id.tv_jypp_guide_zbsz);
		ll_my_sppp_setting_submit = (LinearLayout) findViewById(R.id.ll_my_sppp_setting_submit);
		tv_my_sppp_setting_submit = (TextView) findViewById(R.id.tv_my_sppp_setting_submit);
		initFirstGuide();
	}

	/**
	 * Guide mode depends only on the presence of the isGuide extra, not its value; without it, or
	 * with no intent, the guide panel and the submit bar are hidden.
	 */
	private void initFirstGuide() {
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("isGuide")) {
				ll_jypb_set_first_guide.setVisibility(View.VISIBLE);
				ll_my_sppp_setting_submit.setVisibility(View.VISIBLE);
			} else {
				ll_jypb_set_first_guide.setVisibility(View.GONE);
				ll_my_sppp_setting_submit.setVisibility(View.GONE);
			}
		} else {
			ll_jypb_set_first_guide.setVisibility(View.GONE);
			ll_my_sppp_setting_submit.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setListener() {
		pv_mysppp_setting
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						page = 1;
						rows = 30;
						// Nulling the list makes the next showData build a fresh list and adapter
						// instead of appending to the old pages.
						pinpaiList = null;
						getPinpaiData();
						// The refresh indicator is closed right after getPinpaiData returns, not
						// from showData.
						pv_mysppp_setting.onHeaderRefreshFinish();
					}
				});
		pv_mysppp_setting.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// page is advanced before the request; for example after page 2 the next pull asks
				// for page 3 and its rows are appended after the 60 already held.
				page++;
				getPinpaiData();
				pv_mysppp_setting.onFooterLoadFinish();
			}
		});
		tv_jypp_guide_kssz.setOnClickListener(this);
		tv_jypp_guide_zbsz.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		getPinpaiData();
	}

	private void getPinpaiData() {
		 
		showProgressBar();
		new OptData<PinpaiSettingBean>(this).readData(
				new QueryData<PinpaiSettingBean>() {

					@Override
					public void showData(PinpaiSettingBean result) {
						 
						hideProgressBar();
						if (result != null && result.isok()) {
							if (result.data != null) {
								// First page after a reset: the list and its adapter are created
								// together; later pages append to the same list and hand it back
								// to the adapter through clearData and setData.
								if (pinpaiList == null) {
									pinpaiList = new LinkedList<PinpaiSettingItemChild>();
									pinpaiList.addAll(result.data.spxxPpList);
									pinpaiAdapter = new SpppSettingAdapter(
											SpPinpaiSettingActivity.this,
											pinpaiList);
									lv_mysppp_setting.setAdapter(pinpaiAdapter);
								} else {
									pinpaiList.addAll(result.data.spxxPpList);
									pinpaiAdapter.clearData();
									pinpaiAdapter.setData(pinpaiList);
									pinpaiAdapter.notifyDataSetChanged();
								}
							}

						} else {
							// A null result also lands here, so resetLogin receives null as well
							// as not-ok results.
							Urls.resetLogin(SpPinpaiSettingActivity.this,
									result);
						}
					}

					@Override
					public String callData() {
						 
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("orgid", BossApplication.loginUser.orgid);
						params.put("page", page);
						params.put("rows", rows);
						HttpNetRequest netRequest = new HttpNetRequest();
						Log.i("所有品牌", "http://api-server.example/b2cSpxxPp/querySpxxAllPpHot?param=" + params);
						return netRequest.connects(
								"http://api-server.example/b2cSpxxPp/querySpxxAllPpHot",
								Urls.setdatas(params,
										SpPinpaiSettingActivity.this));
					}
				}, PinpaiSettingBean.class);
	}

	/**
	 * Tags each brand with an index letter and sorts the list in place with
	 * PinpaiPinyinComparator, returning the same list object. The letter is the first character of
	 * characterParser.getSelling(ppname), uppercased: a value starting with l gives L, one
	 * starting with a digit gives #.
	 */
	public List<PinpaiSettingItemChild> setSortListViewData(
			List<PinpaiSettingItemChild> priceDataList) {
		for (int i = 0; i < priceDataList.size(); i++) {
			String pinyin = priceDataList.get(i).ppname;
			String sortString = characterParser.getSelling(pinyin)
					.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				priceDataList.get(i).letter = sortString.toUpperCase();
			} else {
				priceDataList.get(i).letter = "#";
			}
		}
		Collections.sort(priceDataList, pinyinComparator);
		return priceDataList;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list is dropped and page goes back to 1, so the reload starts again from the
		// first page with a fresh list.
		page = 1;
		pinpaiList=null;
		getPinpaiData();
	}

	@Override
	public void onBackPressed() {
		// 300 matches the request code SpPinpaiSetActivity used to open this screen, though that
		// caller reloads whatever code comes back.
		setResult(300);
		finish();
	}

	@Override
	@Instrumented
	public void onClick(View view) {
        VdsAgent.onClick(this, view);
		switch (view.getId()) {
		case R.id.tv_jypp_guide_kssz:
			ll_jypb_set_first_guide.setVisibility(View.GONE);

			// In guide mode the submit bar becomes a 下一步 button that opens YulanDianpuActivity
			// with isGuide set to yes, then closes this screen.
			tv_my_sppp_setting_submit.setText("下一步");
			tv_my_sppp_setting_submit
					.setOnClickListener(new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View view) {
                            VdsAgent.onClick(this, view);
							Intent intent = new Intent(
									SpPinpaiSettingActivity.this,
									YulanDianpuActivity.class);
							intent.putExtra("isGuide", "yes");
							startActivity(intent);
							finish();
						}

					});
			break;

		case R.id.tv_jypp_guide_zbsz:
			ll_jypb_set_first_guide.setVisibility(View.GONE);
			// Skipping the guide hides the submit text and closes the screen without setting a
			// result code.
			tv_my_sppp_setting_submit.setVisibility(View.GONE);
			finish();
			break;
		}

	}
}
