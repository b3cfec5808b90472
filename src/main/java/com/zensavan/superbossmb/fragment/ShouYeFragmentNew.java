/*
 * Builds the home screen fragment: initView binds the views, opens the preference file, decides
 * whether to show the activity signup entry and registers a receiver for unread-message
 * broadcasts; setListener and initData rely on those views, so initView must run first.
 * setListener wires taps to other screens and to pull-to-refresh, and initData starts the requests
 * for statistics, headlines, banner and coupons. Every request goes through OptData with a
 * QueryData: callData builds parameters and returns the raw response, and showData receives the
 * parsed bean and updates the views. Shared state is the preference file (day stamp, accumulated
 * operator ids, do-not-show flag) and lingquanToken, which links the token request to the coupon
 * query.
 */
package com.zensavan.superbossmb.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.example.estewardslib.base.BaseFragmentMB;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.google.zxing.client.android.CaptureActivity;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.MainActivity;
import com.zensavan.superbossmb.PublicNoticeView1;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.RefreshInter;
import com.zensavan.superbossmb.WebViewActivity;
import com.zensavan.superbossmb.bean.ActiveBean;
import com.zensavan.superbossmb.bean.ActiveBeanItem;
import com.zensavan.superbossmb.bean.ShouYeKDCJFGBean;
import com.zensavan.superbossmb.bean.ShouyeBannerBean;
import com.zensavan.superbossmb.bean.ShouyeBannerItem;
import com.zensavan.superbossmb.shouye.qiankuan.QkListActivity;
import com.zensavan.superbossmb.shouye.qiankuan.SqwqIndexActivity;
import com.zensavan.superbossmb.shouye.report.ChartActivity;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.QrcodeLogic;
import com.zensavan.superbossmb.util.viewpager.BannerWebActivity;
import com.zensavan.superbossmb.util.viewpager.BottomPointView;
import com.zensavan.superbossmb.util.viewpager.Imglist;
import com.zensavan.superbossmb.util.viewpager.ViewPageUtil;
import com.zensavan.superbossmb.wangdian.churukufenxi.ChuRuKuIndexActivity;
import com.zensavan.superbossmb.wangdian.kaidianGuide.bean.SyjBean;
import com.zensavan.superbossmb.wangdian.lingquan.LingquanActivity;
import com.zensavan.superbossmb.wangdian.lingquan.bean.LingquanBean;
import com.zensavan.superbossmb.wangdian.lingquan.bean.LingquanTokenBean;
import com.zensavan.superbossmb.wangdian.msgGroupSending.MsgAddActivity;
import com.zensavan.superbossmb.wangdian.spgl.SpglIndexActivity;
import com.zensavan.superbossmb.wode.MessageManageActivity;
import com.zensavan.superbossmb.wode.woyaodakuan.DaKuanActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShouYeFragmentNew extends BaseFragmentMB {

	private ImageView tv_qCodeBtn;
	private ImageView right_btn;
	private ImageView red_point;
	private AbPullToRefreshView ptrv;
	private FrameLayout ll_shouye;
	/**
	 * Screen width in pixels, set in initView and again in changeScrollColor; the banner size is
	 * derived from it.
	 */
	int width;
	/**
	 * Scroll distance in pixels (64 dp times density) at which the header becomes fully opaque;
	 * set in changeScrollColor and read by its scroll listener.
	 */
	public int d;
	ImageLoader mImageLoader;

	private ViewPager viewpage;
	private RelativeLayout shouye_top_bg;
	private BottomPointView point_view_bottom;
	public ScrollView sv_shouye;
	/**
	 * 200 dp in pixels, set in changeScrollColor; the scroll listener reads only d.
	 */
	public int d1;
	private TextView tilteText;
	private TextView tv_fabucuxiao;
	private TextView tv_shangjiashop;
	private Typeface tf;
	private TextView tv_jindiannum;
	private TextView tv_chengjiao_num;
	private TextView tv_kedanjia_num;
	private TextView tv_fugoushu_num;
	private LinearLayout ll_chengjiao;
	private LinearLayout ll_kedanjia;
	private LinearLayout ll_fugoushu;
	private LinearLayout ll_woqiansheiqian;
	private LinearLayout ll_sheiqianwoqian;
	private LinearLayout ll_yuezhang;
	private LinearLayout ll_shangpingkucun;
	private PublicNoticeView1 pnv_tongzhi;
	private TextView tv_no_huitoutiao;
	private RelativeLayout rl_jindiannumrenshu;
	private TextView tv_kedanjia_end;
	private TextView tv_kedanjia_yuan;
	private TextView tv_shouye_jinrong;
	private LinearLayout ll_jinrong;
	private RelativeLayout rl_viewpage;
	private View v_viewpage;
	private SharedPreferences preferences;
	/**
	 * Changes made through this editor are written to the file only on commit, which initActive
	 * and the checkbox listener call.
	 */
	private SharedPreferences.Editor editor;
	private static final String FILE_NAME = "myFile";
	/**
	 * Key for the checkbox state; while true, initActive hides the activity entry without asking
	 * the server.
	 */
	private static final String KEY_DARLOG = "mykey";
	private ImageView iv_close_active;
	private CheckBox cb_not_show;
	private ImageView iv_enter;
	private LinearLayout ll_enter_active;
	/** 活动ID */
	private String activityId = "";
	/**
	 * Token from getLingquanToken, empty until that request succeeds, and passed on to getYhqInfo.
	 */
	private String lingquanToken = "";

	/**
	 * Called from MessageNoReadReciver; the red dot stays visible until the message button is
	 * tapped.
	 */
	private void noReadMessage() {


		red_point.setVisibility(View.VISIBLE);


	}

	@Override
	public void onDestroy() {
		// The null check skips unregistering when initView never created the receiver; otherwise
		// this pairs with the registration in initView.
		if(mMessageNoReadReciver != null){
			getActivity().unregisterReceiver(mMessageNoReadReciver);
		}
		super.onDestroy();
	}

	protected void initView(View view) {

		ll_jinrong = (LinearLayout) view.findViewById(R.id.ll_jinrong);
		tv_shouye_jinrong = (TextView) view
				.findViewById(R.id.tv_shouye_jinrong);

		// preferences and editor must be set before initActive, which reads and writes them.
		preferences = getActivity().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		editor = preferences.edit();
		ll_enter_active = (LinearLayout) view.findViewById(R.id.ll_enter_active);
		iv_close_active = (ImageView) view.findViewById(R.id.iv_close_active);
		cb_not_show = (CheckBox) view.findViewById(R.id.cb_not_show);
		iv_enter = (ImageView) view.findViewById(R.id.iv_enter);
		// initActive needs ll_enter_active and its child views, so it runs only after they are
		// bound above.
		initActive();

		// Registered on the activity and removed in onDestroy; every matching broadcast calls
		// noReadMessage.
		mMessageNoReadReciver = new MessageNoReadReciver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BossApplication.MESSAGE_UNREAD_RECIVER);
		getActivity().registerReceiver(mMessageNoReadReciver, intentFilter);

		mImageLoader = ImageLoader.getInstance();

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;

		viewpage = (ViewPager) view.findViewById(R.id.viewpage);
		// Banner height is 56% of the screen width, truncated: a width of 1080 gives (int) 604.8 =
		// 604 px.
		RelativeLayout.LayoutParams viewParam = new RelativeLayout.LayoutParams(width,
				(int) (width * 0.56));
		viewpage.setLayoutParams(viewParam);// 给控件设置宽高参数

		point_view_bottom = (BottomPointView) view
				.findViewById(R.id.point_view_bottom);
		ll_shouye = (FrameLayout) view.findViewById(R.id.ll_shouye);
		right_btn = (ImageView) view.findViewById(R.id.right_btn);
		red_point = (ImageView) view.findViewById(R.id.red_point);
		tv_qCodeBtn = (ImageView) view.findViewById(R.id.tv_qCodeBtn);
		ptrv = (AbPullToRefreshView) view.findViewById(R.id.ptrv);
		sv_shouye = (ScrollView) view.findViewById(R.id.sv_shouye);
		shouye_top_bg = (RelativeLayout) view
				.findViewById(R.id.rl_shouye_head);
		tilteText = (TextView) view.findViewById(R.id.shouye_tilte_text);
		tv_fabucuxiao = (TextView) view.findViewById(R.id.tv_fabucuxiao);
		tv_shangjiashop = (TextView) view.findViewById(R.id.tv_shangjiashop);
		tv_jindiannum = (TextView) view.findViewById(R.id.tv_jindian_peoplenum);
		tv_chengjiao_num = (TextView) view.findViewById(R.id.tv_chengjiao);
		tv_kedanjia_num = (TextView) view.findViewById(R.id.tv_kedanjia);
		tv_fugoushu_num = (TextView) view.findViewById(R.id.tv_fugoushu);
		ll_chengjiao = (LinearLayout) view.findViewById(R.id.ll_chengjiao);
		ll_kedanjia = (LinearLayout) view.findViewById(R.id.ll_kedanjia);
		tv_kedanjia_end = (TextView) view.findViewById(R.id.tv_kedanjia_end);
		tv_kedanjia_yuan = (TextView) view.findViewById(R.id.tv_kedanjia_yuan);
		ll_fugoushu = (LinearLayout) view.findViewById(R.id.ll_fugoushu);
		ll_woqiansheiqian = (LinearLayout) view
				.findViewById(R.id.ll_woqiansheiqian);
		ll_sheiqianwoqian = (LinearLayout) view
				.findViewById(R.id.ll_sheiqianwoqian);
		ll_yuezhang = (LinearLayout) view.findViewById(R.id.ll_yuezhang);
		ll_shangpingkucun = (LinearLayout) view
				.findViewById(R.id.ll_shangpingkucun);
		pnv_tongzhi = (PublicNoticeView1) view.findViewById(R.id.pnv_huitoutiao);
		tv_no_huitoutiao = (TextView) view.findViewById(R.id.tv_no_huitoutiao);
		rl_jindiannumrenshu = (RelativeLayout) view
				.findViewById(R.id.rl_jindiannumrenshu);
		// 改变scrollerview的顶部bg的透明度
		shouye_top_bg.getBackground().mutate().setAlpha(0);
		// The background was mutated just above so its alpha changes affect only this view and not
		// other users of the same drawable resource; changeScrollColor needs sv_shouye,
		// shouye_top_bg and tilteText, so it must come after they are bound.
		changeScrollColor();

		rl_viewpage = (RelativeLayout) view.findViewById(R.id.rl_viewpage);
		v_viewpage = view.findViewById(R.id.v_viewpage);
	}

	/**
	 * 活动报名相关
	 */
	private void initActive() {
		// todayDate is the yyyy-MM-dd day of the last check, and usersp holds the operator ids
		// seen on that day, joined as one string.
		String todayDate = preferences.getString("todayDate",
				"");
		// 添加判断当天的
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String format = formatter.format(new Date(System.currentTimeMillis()));
		// 如果当前日期不是存储的日期，那么清空usersp
		if (!format.equals(todayDate)) {
			// Put without commit here; on a new day the method always reaches the commit in the
			// else branch below, which saves this change together with the new date.
			editor.putString("usersp", "");
		}
		String operatorid = preferences
				.getString("usersp", "");
		String userOPerator = "";
		if (BossApplication.loginUser != null
				&& BossApplication.loginUser.operatorid != null) {
			userOPerator = BossApplication.loginUser.operatorid;
		}
		// 判断当前登录用户
		boolean contains = operatorid.contains(userOPerator);
		// contains is a substring test, so an empty userOPerator (no logged-in user or no operator
		// id) always counts as already recorded; with "A12B7" stored, the user "B7" counts as
		// seen.
		if (!contains) {
			// Appends the current user so later checks on the same day treat this user as already
			// seen.
			String newOperatorId = operatorid + userOPerator;
			editor.putString("usersp", newOperatorId);
			editor.commit();
		}
		boolean chengeuser = !contains;
		Log.e("判断是否切换账号chengeuser", chengeuser + "");

		// The entry is skipped only when both the day matches and the user was already recorded;
		// the same day with a new account, or any new day, takes the else branch.
		if (format.equals(todayDate) && (!chengeuser)) {
			// 判断与存储当日的日期是否相同
			//不可见
			ll_enter_active.setVisibility(View.GONE);
			return;
		} else {
			// 另一天或切换了账号，修改存储的日期
			editor.putString("todayDate", format);
			// Refreshes the stored day so the next call on the same day with the same user hides
			// the entry without a request.
			editor.commit();
			// 查看记录dayNext是否为true为不显示图片
			boolean dayNext = preferences.getBoolean(KEY_DARLOG, false);
			// Only the checkbox listener writes this flag, so once checked it keeps the entry
			// hidden on later days too, until unchecked.
			if (dayNext) {
				ll_enter_active.setVisibility(View.GONE);
			} else {
				// The only path in this method that asks the server for the signup status.
				requestActiveStatus();
			}
		}
	}

	/**
	 * Attaches all tap and refresh handlers; every view used here must already be bound by
	 * initView.
	 */
	@Override
	protected void setListener() {
		ll_jinrong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						BaoxiangsFragment.class);
				getActivity().startActivity(intent);
			}
		});

		// Setting a listener makes the overlay clickable, so taps on it are consumed and do not
		// reach views behind it; the handler itself does nothing.
		ll_enter_active.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		iv_close_active.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_enter_active.setVisibility(View.GONE);
			}
		});
		cb_not_show.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves the current checked state, so unchecking clears the flag again; the entry
				// itself stays visible until closed or entered.
				editor.putBoolean(KEY_DARLOG, cb_not_show.isChecked());
				editor.commit();
			}
		});
		iv_enter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the entry before opening the signup page in BannerWebActivity.
				ll_enter_active.setVisibility(View.GONE);
				Intent intent = new Intent(context, BannerWebActivity.class);
				intent.putExtra("linkUrl", "http://mall-service.example/memberSignupApp/signup");
				getActivity().startActivity(intent);
			}
		});
		tv_fabucuxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MsgAddActivity.class);
				startActivity(intent);
			}
		});
		tv_shangjiashop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SpglIndexActivity.class);
				intent.putExtra("weishangjia", "weishangjia");
				startActivity(intent);
			}
		});
		ll_sheiqianwoqian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SqwqIndexActivity.class);
				intent.putExtra("type", "sqwq");
				startActivity(intent);
			}
		});
		ll_woqiansheiqian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), QkListActivity.class);
				intent.putExtra("type", "wqsq");
				startActivity(intent);
			}
		});
		ll_yuezhang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), DaKuanActivity.class);
				startActivity(intent);
			}
		});
		ll_shangpingkucun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ChuRuKuIndexActivity.class);
				startActivity(intent);
			}
		});
		tv_qCodeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), CaptureActivity.class);
				// Request code 500 is not checked in onActivityResult, which treats any RESULT_OK
				// result as a scan.
				startActivityForResult(intent, 500);
			}
		});

		right_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MessageManageActivity.class);
				startActivity(intent);
				// Entering the message screen is what clears the unread dot set by noReadMessage.
				red_point.setVisibility(View.GONE);
			}
		});
		// Pull-down re-requests statistics and headlines; the banner and coupon requests in
		// initData are not repeated.
		ptrv.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				getChengJiaoLiangData();
				getHuiTouTiaoData();
				// The refresh animation ends right after the requests are issued, not when their
				// showData runs.
				ptrv.onHeaderRefreshFinish();

				// The hosting activity is refreshed only when it implements RefreshInter.
				if (getActivity() instanceof RefreshInter) {
					((RefreshInter) getActivity()).refresh();

				}
			}
		});
		ptrv.setOnFooterLoadListener(new OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// Pull-up loads nothing here; it only ends the footer animation and asks the host
				// to refresh.
				ptrv.onFooterLoadFinish();
				if (getActivity() instanceof RefreshInter) {
					((RefreshInter) getActivity()).refresh();
				}
			}
		});
		ll_chengjiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The four statistic cards all open ChartActivity and differ only in the type
				// extra.
				Intent intent = new Intent(getActivity(), ChartActivity.class);
				intent.putExtra("type", "zhuanhualv");
				startActivity(intent);
			}
		});
		ll_kedanjia.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ChartActivity.class);
				intent.putExtra("type", "kedanjia");
				startActivity(intent);
			}
		});
		ll_fugoushu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ChartActivity.class);
				intent.putExtra("type", "fugoulv");
				startActivity(intent);
			}
		});
		rl_jindiannumrenshu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ChartActivity.class);
				intent.putExtra("type", "laikeshu");
				startActivity(intent);
			}
		});
	}

	/**
	 * 查询活动是否报名
	 */
	private void requestActiveStatus() {
		showProgressBar();
		// callData sends memberCode and returns the raw response; OptData parses it into
		// ActiveBean and hands it to showData.
		new OptData<ActiveBean>(getActivity()).readDataf(new QueryData<ActiveBean>() {
			@Override
			public String callData() {
				HttpNetRequest hnr = new HttpNetRequest();
				Map<String, Object> params = new HashMap<>();
				params.put("memberCode", BossApplication.loginUser.operatorid);
				Log.e("活动报名", "http://mall-service.example/memberSignUpInfo/queryMemberSignUpStatus" + Urls.setdatas(params, getActivity()));
				String connects = hnr.connects("http://mall-service.example/memberSignUpInfo/queryMemberSignUpStatus",
						Urls.setdatas(params, getActivity()));
				return connects;
			}

			@Override
			public void showData(ActiveBean bean) {
				// Only a successful response with data shows the entry; an empty data field shows
				// the message, a failed status goes to Urls.resetLogin, and a null bean just hides
				// the entry.
				hideProgressBar();
				if (bean != null) {
					if (bean.isok()) {
						if (bean.data != null) {
							// 显示活动图片
							showEnterImage(bean.data);
							//保存活动ID
							activityId = bean.data.activityId;
						} else {
							Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT).show();
							ll_enter_active.setVisibility(View.GONE);
						}
					} else {
						Urls.resetLogin(getActivity(), bean);
						ll_enter_active.setVisibility(View.GONE);
					}
				} else {
					ll_enter_active.setVisibility(View.GONE);
				}
			}
		}, ActiveBean.class);
	}

	/**
	 * 活动是否显示
	 *
	 * @param data 活动对象是参数
	 */
	private void showEnterImage(ActiveBeanItem data) {
		if ("2".equals(data.signStatus)) {
			//可见，未报名
			ll_enter_active.setVisibility(View.VISIBLE);
		} else {
			//已报名，同样可见
			ll_enter_active.setVisibility(View.VISIBLE);
		}
	}

	// 监听ScrollView的滑动
	public void changeScrollColor() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		int height = dm.heightPixels;

		final float density = dm.density;
		// With density 3.0, d = 192 px and d1 = 600 px.
		d = (int) (64 * density);
		d1 = (int) (200 * density);
		sv_shouye.getViewTreeObserver()
				.addOnScrollChangedListener(
						new ViewTreeObserver.OnScrollChangedListener() {
							@Override
							public void onScrollChanged() {
								int scrollY = sv_shouye.getScrollY();
								Log.e("scrollY", sv_shouye.getScrollY() + "");

								// 根据滑动的距离，给titlebar设置颜色
								if (scrollY > 0 && scrollY < d) {
									// Between 0 and d, alpha = 50 + 205 * scrollY / (151 *
									// density); with density 3 and scrollY 96, num = (int) (19680
									// / 453.0) = 43 and alpha 93, and scrollY 191 gives num 86 and
									// alpha 136; the title is not touched in this range.
									int num = (int) (205 * scrollY / (151 * density));
									int num1 = scrollY * 205 / 151;
									int alpha = 50 + num;
									shouye_top_bg.getBackground().setAlpha(alpha);

								} else if (scrollY > 0 && scrollY > d) {
									// Beyond d the header is fully opaque and the title shown; the
									// branch below does the same for scrollY exactly d.
									shouye_top_bg.getBackground().setAlpha(255);
									tilteText.setVisibility(View.VISIBLE);
								} else if (scrollY == d) {
									shouye_top_bg.getBackground().setAlpha(255);
									tilteText.setVisibility(View.VISIBLE);
								} else {
									// scrollY 0 (or below) makes the header transparent again and
									// hides the title.
									shouye_top_bg.getBackground().setAlpha(0);
									tilteText.setVisibility(View.GONE);
								}
							}
						});

	}

	protected void initData() {
		// Fills the static text and fonts, then starts four requests: headlines, statistics,
		// banner, and the coupon token chain.
		tv_shouye_jinrong.setText(Html
				.fromHtml("会员专享<font color='red'>金融</font>"));
		// The typeface is loaded from the assets folder and shared by all five number views;
		// creation fails if the asset is absent.
		tf = Typeface.createFromAsset(getActivity().getAssets(),
				"AkzidenzGrotesk-LightCond.otf");
		tv_jindiannum.setTypeface(tf, Typeface.BOLD);
		tv_chengjiao_num.setTypeface(tf, Typeface.BOLD);
		tv_kedanjia_num.setTypeface(tf, Typeface.BOLD);
		tv_kedanjia_end.setTypeface(tf, Typeface.BOLD);
		tv_fugoushu_num.setTypeface(tf, Typeface.BOLD);

		// Sizes are in sp, so they follow the user's font scale setting.
		tv_jindiannum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
		tv_chengjiao_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
		tv_kedanjia_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
		tv_kedanjia_end.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		tv_fugoushu_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);

		getHuiTouTiaoData();
		getChengJiaoLiangData();

		new OptData<ShouyeBannerBean>(getActivity())
				.readDataf(new QueryData<ShouyeBannerBean>() {
					public String callData() {
						HttpNetRequest hnr = new HttpNetRequest();
						Map<String, Object> params = new HashMap<String, Object>();
						// orgid is sent only when set; type is always "1".
						if (BossApplication.loginUser.orgid != null) {
							params.put("orgid", BossApplication.loginUser.orgid);
						}
						params.put("type", "1");
						String connects = hnr
								.connects(
										"http://mall-service.example/basicAppAdvert/basicAdvertList",
										Urls.setdatas(params, getActivity()));
						return connects;
					}

					@Override
					public void showData(ShouyeBannerBean bean) {
						// getFragmentSubmit(1) is called on the host before the result is checked,
						// so it runs on success and failure alike; the cast requires the host to
						// be MainActivity.
						hideProgressBar();
						((MainActivity) getActivity()).getFragmentSubmit(1);
						if (bean != null) {
							if (bean.isok() && bean.data != null) {
								setBanner(bean.data);
							} else {
								// Status "-2" sends the user through Urls.resetLogin; any other
								// failure only shows the server message.
								if(bean.getStatus().equals("-2")){
									Urls.resetLogin(getActivity(), bean);
								}else {
									ShowUtil.showToast(getActivity(),bean.getMsg());
								}
							}
						} else {
							ShowUtil.showToast(getActivity(), "首页banner初始化失败");
						}
					}
				}, ShouyeBannerBean.class);
		//获取领劵token
		getLingquanToken();


	}


	/**
	 * 获取领券token
	 */
	private void getLingquanToken() {
		new OptData<LingquanTokenBean>(getActivity()).readDataf(new QueryData<LingquanTokenBean>() {
			@Override
			public String callData() {
				HttpNetRequest hnr = new HttpNetRequest();
				String url = "http://gateway-service.example/gateway/token/client";
				Log.e("领券token", url);
				// The token request sends an empty body and needs no login data.
				String connects = hnr.connect(url, "");
				return connects;
			}

			@Override
			public void showData(LingquanTokenBean bean) {
				hideProgressBar();
				if (bean != null) {
					// On code "1" with data the token is kept and the coupon query starts, so
					// getYhqInfo never runs without a token; any other result only shows a
					// message.
					if ("1".equals(bean.code) && bean.data != null) {
						// 获取Token成功
						lingquanToken = bean.data;
						//获取领券页面相关信息

						getYhqInfo(lingquanToken);
					} else {
						ShowUtil.showToast(getActivity(), bean.msg);
					}
				} else {
					ShowUtil.showToast(getActivity(), "领券token失效");
				}
			}
		}, LingquanTokenBean.class);
	}

	/**
	 * 查询用户优惠券信息
	 *
	 * @param lingquanToken 领券的token
	 */
	private void getYhqInfo(final String lingquanToken) {
		new OptData<LingquanBean>(getActivity()).readDataf(new QueryData<LingquanBean>() {
			@Override
			public String callData() {
				HttpNetRequest hnr = new HttpNetRequest();
				String memberCode = "";
				if (BossApplication.loginUser.operatorid != null) {
					memberCode = BossApplication.loginUser.operatorid;
				}
				Log.e("领券优惠券信息", "http://gateway-service.example/gateway/b2bmobile/getCouponsRemind");
				// Token and member code go in the query string and the body is empty; memberCode
				// stays empty when there is no operator id.
				String connect = hnr.connect("http://gateway-service.example/gateway/b2bmobile/getCouponsRemind" + "?token=" + lingquanToken + "&memberCode=" + memberCode, "");
				return connect;
			}

			@Override
			public void showData(LingquanBean bean) {
				hideProgressBar();
				// LingquanActivity opens only for code "1" with data, carrying the coupon data and
				// the same token; every other outcome does nothing visible.
				if (bean != null && "1".equals(bean.code) && bean.data != null) {
					Intent intent = new Intent(getActivity(), LingquanActivity.class);
					intent.putExtra("YhqData", bean.data);
					intent.putExtra("lingquanToken", lingquanToken);
					startActivity(intent);
				}
			}
		}, LingquanBean.class);
	}


	/**
	 * Turns each item into an Imglist, copying filepath and linkurl only when non-empty, so an
	 * item with neither still adds an Imglist with unset fields. A null or empty list hides the
	 * banner container and shows v_viewpage instead, and ViewPageUtil still receives the empty
	 * list.
	 */
	protected void setBanner(List<ShouyeBannerItem> datas) {
		ArrayList<Imglist> ads = new ArrayList<Imglist>();

		if (datas != null && datas.size() > 0) {
			for (int i = 0; i < datas.size(); i++) {
				Imglist f = new Imglist();
				// 图片路径
				if (datas.get(i) != null && datas.get(i).filepath != null
						&& !"".equals(datas.get(i).filepath)) {
					f.setImgurl(datas.get(i).filepath);
				}
				// 链接路径
				if (datas.get(i) != null && datas.get(i).linkurl != null
						&& !"".equals(datas.get(i).linkurl)) {
					f.setLinkurl(datas.get(i).linkurl);
				}
				ads.add(f);
			}
		} else {
			rl_viewpage.setVisibility(View.GONE);
			v_viewpage.setVisibility(View.VISIBLE);
		}
		ViewPageUtil.getinstance().setviewpage(getActivity(), viewpage,
				point_view_bottom, ads);
	}

	/**
	 * Shortens values of ten thousand or more: "123456" gives 123456 / 10000 = 12.3456, formatted
	 * as "12.35万". Null gives "", text with a comma is returned as is, and smaller values come
	 * back unchanged.
	 */
	public String changeNum(String num) {
		if (num == null) {
			return "";
		} else if (num.contains(",")) {
			return num;
		}
		// Always two decimals and at least one integer digit.
		DecimalFormat df = new DecimalFormat("######0.00");
		double num_d = 0;
		try {
			// Unparseable text leaves num_d at 0, so the original text is returned.
			num_d = Double.parseDouble(num);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (num_d >= 10000) {
			return df.format(num_d / 10000.00) + "万";
		} else {
			return num;
		}
	}

	/**
	 * Values of 100000000 or more become the whole count of hundred-millions with "亿", truncated:
	 * "250000000" gives "2亿". Smaller values pass through String.valueOf, so "007" becomes "7".
	 * null gives "" and text with a comma is returned as is; any other text must parse as an int,
	 * because the Integer constructor throws NumberFormatException and nothing here catches it.
	 */
	public String changeIntNum(String num) {
		if (num == null) {
			return "";
		} else if (num.contains(",")) {
			return num;
		}
		Integer num_d = new Integer(num);
		if (num_d >= 100000000) {
			return num_d / 100000000 + "亿";
		} else {
			return String.valueOf(num_d);
		}
	}

	// 处理扫一扫结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, whatever the request code; the scanned text comes in the
		// scan_result extra.
		if (resultCode == Activity.RESULT_OK) {
			String qRCodeData = data.getStringExtra("scan_result");
			// productid stays 0 when the text is missing, has no productid query parameter, or
			// that parameter is not an integer.
			int productid = 0;
			if (qRCodeData != null) {
				if (Uri.parse(qRCodeData).getQueryParameter("productid") != null) {
					try {
						productid = Integer.parseInt(Uri.parse(qRCodeData).getQueryParameter("productid"));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
			//添加扫描控制显示规则
			if (productid == 1) {
				// The type code is taken from the first &-separated pair: for
				// "x?optTypeCode=A&productid=1", split on "&" gives "x?optTypeCode=A", and split
				// on "=" gives "A"; this needs the first pair to contain "=".
				if (qRCodeData.contains("optTypeCode")) {
					String[] split = qRCodeData.split("&");
					String typeCode = split[0];
					String[] split1 = typeCode.split("=");
					String typecode = split1[1];
					Log.e("二维码typecode", typecode);
					Log.e("二维码url", qRCodeData);
					QrcodeLogic qr = new QrcodeLogic(context, typecode, qRCodeData);
					qr.logicMethod(typecode);
				} else if (qRCodeData.contains("http")) {
					// A productid 1 code without optTypeCode opens in WebViewActivity only when it
					// contains "http"; otherwise nothing happens.
					Intent intent = new Intent(getActivity(), WebViewActivity.class);
					intent.putExtra("linkUrl", qRCodeData);
					startActivity(intent);
				}
			} else {//其他二维码
				// Any other code containing "http" opens in WebViewActivity; other text is
				// ignored.
				if (qRCodeData.contains("http")) {
					Intent intent = new Intent(getActivity(), WebViewActivity.class);
					intent.putExtra("linkUrl", qRCodeData);
					startActivity(intent);
				}
			}

		}
		// The superclass sees every result, handled or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 汇头条
	 */
	public void getHuiTouTiaoData() {
		// Asks for the headline area with page 1 and 9999 rows, so one request fetches the whole
		// list.
		showProgressBar();
		new OptData<SyjBean>(getActivity())
				.readDataf(new QueryData<SyjBean>() {
					@Override
					public void showData(SyjBean bean) {
						hideProgressBar();
						// A non-empty list binds the notice view and hides the empty label, an
						// empty list does the reverse, a failed status goes to Urls.resetLogin,
						// and a null bean leaves the views as they were.
						if (bean != null) {
							if (bean.isok()) {
								if (bean.getData() != null
										&& bean.getData().size() != 0) {
									pnv_tongzhi.setVisibility(View.VISIBLE);
									tv_no_huitoutiao.setVisibility(View.GONE);
									pnv_tongzhi.bindNotices(bean.getData());
								} else {
									pnv_tongzhi.setVisibility(View.GONE);
									tv_no_huitoutiao.setVisibility(View.VISIBLE);
								}
							} else {
								Urls.resetLogin(getActivity(), bean);
							}
						}
					}

					@Override
					public String callData() {
						HttpNetRequest hnr = new HttpNetRequest();
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("businessTitle", "");
						params.put("highStatus", "");
						params.put("displayArea", "headline");
						params.put("page", 1);
						params.put("rows", 9999);
						Log.i("汇头条-生意经", "http://mall-service.example/businessExpe/queryListByPage"
								+ Urls.setdatas(params, getActivity()));
						String connects = hnr.connects(
								"http://mall-service.example/businessExpe/queryListByPage",
								Urls.setdatas(params, getActivity()));
						return connects;
					}
				}, SyjBean.class);
	}

	public void getChengJiaoLiangData() {
		// Starts without a progress bar; each field updates its view only when non-blank, so
		// missing fields keep the previous values.
		new OptData<ShouYeKDCJFGBean>(getActivity())
				.readDataf(new QueryData<ShouYeKDCJFGBean>() {
					@Override
					public String callData() {
						HttpNetRequest hnr = new HttpNetRequest();
						Map<String, Object> params = new HashMap<String, Object>();
						if (BossApplication.loginUser.orgid != null) {
							params.put("orgid", BossApplication.loginUser.orgid);
						}

						String connects = hnr.connects(
								"http://mall-service.example/index/getMicomallSaleorderDetail",
								Urls.setdatas(params, getActivity()));
						return connects;
					}
					@Override
					public void showData(ShouYeKDCJFGBean bean) {
						if (bean != null) {
							if (bean.isok()) {
								if (bean.getData() != null) {
									if (bean.getData().getMallsubmitcount() != null
											&& !"".equals(bean.getData()
											.getMallsubmitcount().trim())) {
										tv_chengjiao_num.setText(bean.getData()
												.getMallsubmitcount().trim());
									}
									if (bean.getData().getMallprice() != null
											&& !"".equals(bean.getData()
											.getMallprice().trim())) {
										// The price is split on a literal dot: "128.50" shows
										// "128" and ".50" in tv_kedanjia_end, while "128" leaves
										// tv_kedanjia_end as it was.
										String mallprice_all = bean.getData()
												.getMallprice().trim();
										String[] mallprice = mallprice_all
												.split("\\.");
										tv_kedanjia_num.setText(mallprice[0]);
										if (mallprice.length > 1) {
											tv_kedanjia_end.setText("."
													+ mallprice[1]);
										}
										// 设置客单价单位
										if(bean.getData().pricetype!= null){
											// Unit comes from pricetype when present, otherwise
											// the default unit in brackets.
											tv_kedanjia_yuan.setText("("+bean.getData().pricetype+")");
										}else {
											tv_kedanjia_yuan.setText("(元)");
										}
									}
									if (bean.getData().getRepeatbuy() != null
											&& !"".equals(bean.getData()
											.getRepeatbuy().trim())) {
										tv_fugoushu_num.setText(bean.getData()
												.getRepeatbuy().trim());
									}

									if (bean.getData().getVisitcount() != null
											&& !"".equals(bean.getData()
											.getVisitcount().trim())) {
										tv_jindiannum.setText(bean.getData()
												.getVisitcount().trim());
									}
								}
							} else {
								ShowUtil.showToast(getActivity(),
										bean.getMsg());
							}
						}
					}
				}, ShouYeKDCJFGBean.class);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.shouye_fragment;
	}

	private MessageNoReadReciver mMessageNoReadReciver;

	/**
	 * Receives MESSAGE_UNREAD_RECIVER broadcasts through the registration in initView and shows
	 * the unread dot.
	 */
	class MessageNoReadReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			noReadMessage();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and page end for "shouye" are reported in onResume and onPause, so each
		// visible period is recorded as one page view.
		MobclickAgent.onPageStart("shouye");
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("shouye");
		MobclickAgent.onPause(getActivity());
	}
}
