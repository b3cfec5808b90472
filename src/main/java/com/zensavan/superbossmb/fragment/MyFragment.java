/*
 * Builds the account page of the app. It binds the layout's header, membership badge and menu
 * rows, fills them from the logged-in user held in BossApplication.loginUser, and sends each tap
 * to another activity. Many taps open Cg1Activity or WebViewActivity with a page address passed as
 * an extra. This class is the single click handler for most rows and switches on the view id,
 * while the badge, its label and the header have their own anonymous listeners. Two server calls
 * go through OptData and QueryData: one decides whether the logistics row is shown, and the other
 * fetches a card-binding address and opens it.
 */
package com.zensavan.superbossmb.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.estewardslib.base.BaseBean;
import com.example.estewardslib.base.BaseFragmentMB;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.example.estewardslib.util.imageload.ImageLoader;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.WebViewActivity;
import com.zensavan.superbossmb.YinYeShouRuActivity;
import com.zensavan.superbossmb.bean.TokenBean;
import com.zensavan.superbossmb.caigou.Cg1Activity;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.CircleImageView;
import com.zensavan.superbossmb.wangdian.share.YmShareActivity;
import com.zensavan.superbossmb.wangdian.shouru.ShouruActivity;
import com.zensavan.superbossmb.wode.SetActivity;
import com.zensavan.superbossmb.wode.WodeFuwuActivity;
import com.zensavan.superbossmb.wode.ZhangMianLiuShuiActivity;
import com.zensavan.superbossmb.wode.woyaodakuan.DaKuanActivity;
import com.zensavan.superbossmb.wode.wuliu.WuLiuIndexActivity;

import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class MyFragment extends BaseFragmentMB implements OnClickListener {
	private TextView tv_set;
	/**
	 * Shared by the click handlers below. Each tap overwrites it with a fresh Intent before
	 * starting it, so it only ever holds the last one built.
	 */
	private Intent intent;
	private RelativeLayout rl_my;
	private LinearLayout ll_caigoudingdan, ll_shouhuodizhi, ll_jinrongxinxi,
			ll_fapiaoxinxi, ll_zhangmianliushui, ll_yuezhang, ll_fuwujilu,
			ll_taocanyuliang, ll_yingyeshouru, ll_yuetixian,ll_caigoudingdan_total;
	private LinearLayout ll_wodewuliu,ll_woyaobangka,ll_hetong;
	/**
	 * Membership badge. Its drawable is chosen from the user's grade in initData, and tapping it
	 * opens the membership web page.
	 */
	private GifImageView gif_kthy;
	private TextView tv_username;
	private CircleImageView iv_head;
	private ImageView iv_erweima;
	private TextView tv_zhanghao;
	/**
	 * Shown only for grades 2 to 5. It is hidden for grade 1, for unknown grades and for a null or
	 * empty grade.
	 */
	private TextView tv_hydj_xf;
	@Override
	protected int getLayoutId() {
		return R.layout.my_fragment;
	}

	@Override
	protected void initView(View v) {
		// initView must run before setListener and initData, because both dereference these
		// fields. An id missing from the layout would leave its field null, and the later
		// setOnClickListener call would throw a NullPointerException.
		iv_head = (CircleImageView) v.findViewById(R.id.user_touxiang);
		iv_erweima = (ImageView) v.findViewById(R.id.share_image);
		tv_set = (TextView) v.findViewById(R.id.tv_set);
		tv_username = (TextView) v.findViewById(R.id.tv_username);
		gif_kthy = (GifImageView) v.findViewById(R.id.gif_kthy);
		tv_hydj_xf = (TextView) v.findViewById(R.id.tv_hydj_xf);
		tv_zhanghao = (TextView) v.findViewById(R.id.tv_zhanghao);
		ll_caigoudingdan_total = (LinearLayout) v.findViewById(R.id.ll_caigoudingdan_total);
		ll_caigoudingdan = (LinearLayout) v.findViewById(R.id.ll_caigoudingdan);
		ll_shouhuodizhi = (LinearLayout) v.findViewById(R.id.ll_shouhuodizhi);
		ll_jinrongxinxi = (LinearLayout) v.findViewById(R.id.ll_jinrongxinxi);
		ll_fapiaoxinxi = (LinearLayout) v.findViewById(R.id.ll_fapiaoxinxi);
		ll_zhangmianliushui = (LinearLayout) v
				.findViewById(R.id.ll_zhangmianliushui);
		ll_yuezhang = (LinearLayout) v.findViewById(R.id.ll_yuezhang);
		ll_yingyeshouru = (LinearLayout) v.findViewById(R.id.ll_yingyeshouru);
		ll_yuetixian = (LinearLayout) v.findViewById(R.id.ll_yuetixian);
		ll_fuwujilu = (LinearLayout) v.findViewById(R.id.ll_fuwujilu);
		ll_taocanyuliang = (LinearLayout) v.findViewById(R.id.ll_taocanyuliang);
		rl_my = (RelativeLayout) v.findViewById(R.id.rl_my);
		ll_wodewuliu = (LinearLayout) v.findViewById(R.id.ll_wodewuliu);
		ll_woyaobangka = (LinearLayout) v.findViewById(R.id.ll_woyaobangka);
		ll_hetong = (LinearLayout) v.findViewById(R.id.ll_hetong);
	}

	@Override
	protected void setListener() {
		iv_erweima.setOnClickListener(this);
		tv_set.setOnClickListener(this);
		ll_caigoudingdan.setOnClickListener(this);
		ll_shouhuodizhi.setOnClickListener(this);
		ll_jinrongxinxi.setOnClickListener(this);
		ll_fapiaoxinxi.setOnClickListener(this);
		ll_zhangmianliushui.setOnClickListener(this);
		ll_yuezhang.setOnClickListener(this);
		ll_yingyeshouru.setOnClickListener(this);
		ll_yuetixian.setOnClickListener(this);
		ll_fuwujilu.setOnClickListener(this);
		ll_taocanyuliang.setOnClickListener(this);
		ll_wodewuliu.setOnClickListener(this);
		ll_woyaobangka.setOnClickListener(this);
		ll_hetong.setOnClickListener(this);
		// The badge and this label both open the same membership page with headType set to true.
		// The ll_taocanyuliang row in onClick does the same.
		gif_kthy.setOnClickListener(new OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				// Passes the click to VdsAgent first, as every handler in this class does, before
				// doing its own work.
				VdsAgent.onClick(this, v);
				intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("linkUrl", "https://m.mall.example/bossapp_front/vip/index.html");
				intent.putExtra("headType", true);
				startActivity(intent);
			}
		});
		tv_hydj_xf.setOnClickListener(new OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				intent = new Intent( getActivity(),WebViewActivity.class);
				intent.putExtra("linkUrl", "https://m.mall.example/bossapp_front/vip/index.html");
				intent.putExtra("headType", true);
				startActivity(intent);
			}
		});
		rl_my.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Declares a local Intent, so unlike the other handlers this one leaves the shared
				// intent field untouched.
				Intent intent = new Intent(getActivity(), Cg1Activity.class);
				intent.putExtra("url", "https://m.mall.example/bossapp_front/account/information.html");
				// layoutType picks the Cg1Activity layout variant. The header, address, finance,
				// invoice and contract pages use detail1, and the order list uses status3.
				intent.putExtra("layoutType", "detail1");
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		// 用户信息
		if (null != BossApplication.loginUser) {
			// Each user field is copied only when it is non-null and non-empty. Otherwise the view
			// keeps whatever text or image it already has.
			if (null != BossApplication.loginUser.name
					&& !BossApplication.loginUser.name.equals("")) {
				tv_username.setText(BossApplication.loginUser.name);
			}
			if (null != BossApplication.loginUser.headpic
					&& !BossApplication.loginUser.headpic.equals("")) {
				ImageLoader.getinstence(getActivity()).DisplayImage(
						BossApplication.loginUser.headpic, iv_head, false);
			}
			if(null!= BossApplication.loginUser.operatorid&& !"".equals(BossApplication.loginUser.operatorid)){
				tv_zhanghao.setText(BossApplication.loginUser.operatorid);
			}
			if (null != BossApplication.loginUser.userGradeCode && !BossApplication.loginUser.userGradeCode.equals("")) {
				
				// The grade code must be a decimal integer string, because parseInt is not guarded
				// here. For example, "3" selects wd_huiyuan_huangjin and shows tv_hydj_xf, while
				// "7" falls to default and is treated like grade 1.
				switch (Integer.parseInt(BossApplication.loginUser.userGradeCode)) {
				//非会员
				case 1:
					gif_kthy.setImageResource(R.drawable.wd_kaitonghuiyuan);
					tv_hydj_xf.setVisibility(View.GONE);
					break;
				//白银
				case 2:
					gif_kthy.setImageResource(R.drawable.wd_huiyuan_baiying);
					tv_hydj_xf.setVisibility(View.VISIBLE);
					break;
				//黄金
				case 3:
					gif_kthy.setImageResource(R.drawable.wd_huiyuan_huangjin);
					tv_hydj_xf.setVisibility(View.VISIBLE);
					break;
				//铂金
				case 4:
					gif_kthy.setImageResource(R.drawable.wd_huiyuan_bojing);
					tv_hydj_xf.setVisibility(View.VISIBLE);
					break;
				//钻石
				case 5:
					gif_kthy.setImageResource(R.drawable.wd_huiyuan_zuanshi);
					tv_hydj_xf.setVisibility(View.VISIBLE);
					break;
				default:
					gif_kthy.setImageResource(R.drawable.wd_kaitonghuiyuan);
					tv_hydj_xf.setVisibility(View.GONE);
					break;
				}
			}else{
				// A null or empty grade is handled the same as grade 1, the non-member case.
				gif_kthy.setImageResource(R.drawable.wd_kaitonghuiyuan);
				tv_hydj_xf.setVisibility(View.GONE);
			}
			// Runs on every initData call, so the logistics row's visibility is refreshed each
			// time the user data is applied.
			getNetWorkWuili();
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Ids that are not listed fall through to default and do nothing.
		switch (v.getId()) {
		case R.id.share_image:// 我的二维码
			intent = new Intent(getActivity(), YmShareActivity.class);
			// Requires loginUser to be non-null, because orgid is read here without the check that
			// initData uses. The value is appended as the orgid query parameter.
			intent.putExtra("url","http://wsc.mall.example/shopping/index.html?orgid="+BossApplication.loginUser.orgid);
			startActivity(intent);
			break;
		case R.id.tv_set:// 我的设置界面
			intent = new Intent(getActivity(), SetActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_caigoudingdan:// 订单状态
			intent = new Intent(getActivity(), Cg1Activity.class);
			intent.putExtra("url", "https://m.mall.example/bossapp_front/purchase/list.html");
			intent.putExtra("layoutType", "status3");
			startActivity(intent);
			break;
		case R.id.ll_shouhuodizhi:// 收货地址
			intent = new Intent(getActivity(), Cg1Activity.class);
			intent.putExtra("url", "https://m.mall.example/bossapp_front/account/address.html");
			intent.putExtra("layoutType", "detail1");
			startActivity(intent);
			break;
		case R.id.ll_jinrongxinxi:// 金融信息
			intent = new Intent(getActivity(), Cg1Activity.class);
			intent.putExtra("url", "https://m.mall.example/bossapp_front/account/finance.html");
			intent.putExtra("layoutType", "detail1");
			startActivity(intent);
			break;
		case R.id.ll_fapiaoxinxi:// 发票信息
			intent = new Intent(getActivity(), Cg1Activity.class);
			intent.putExtra("url", "https://m.mall.example/bossapp_front/purchase/invoice.html");
			intent.putExtra("layoutType", "detail1");
			startActivity(intent);
			break;
		case R.id.ll_zhangmianliushui:// 账面流水表
			intent = new Intent(getActivity(), ZhangMianLiuShuiActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_yuezhang:// 打款
			intent = new Intent(getActivity(), DaKuanActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_yingyeshouru:// 营业收入
			// Uses the inherited context field instead of getActivity(), unlike the other cases.
			startActivity(new Intent(context, YinYeShouRuActivity.class));
			break;
		case R.id.ll_yuetixian:// 余额提现
			startActivity(new Intent(getActivity(), ShouruActivity.class));
			break;
		case R.id.ll_fuwujilu:// 服务记录
			startActivity(new Intent(getActivity(), WodeFuwuActivity.class));
			break;
		case R.id.ll_taocanyuliang:// 套餐余量
			intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("linkUrl", "https://m.mall.example/bossapp_front/vip/index.html");
			intent.putExtra("headType", true);
			startActivity(intent);
			break;
		case R.id.ll_wodewuliu://我的物流
			startActivity(new Intent(getActivity(), WuLiuIndexActivity.class));
			break;
		case R.id.ll_woyaobangka://我要绑卡
			// Starts a server call instead of an activity. The card-binding page opens only once
			// the response arrives.
			getNetWorkWoyaobangka();
			break;
		case R.id.ll_hetong://合同
			Intent contanct = new Intent(getActivity(), Cg1Activity.class);
			contanct.putExtra("url", "https://m.mall.example/bossapp_front/account/myContract.html");
			contanct.putExtra("layoutType", "detail1");
			startActivity(contanct);
			break;
		default:
			break;
		}
	}

	/**
	 * 我的物流页接口
	 */
	public void getNetWorkWuili() {
		// Paired with hideProgressBar in showData, which runs for both success and failure, so the
		// bar is always dismissed when a result is delivered.
		showProgressBar();
		new OptData<BaseBean>(getActivity()).readDataf(new QueryData<BaseBean>() {
			@Override
			public String callData() {
				// The request parameters are the app name and the organisation id. Urls.setdatas
				// turns the map into request data and is called twice: once for the log line and
				// once for the actual request.
				Map<String, String> map = new HashMap<String, String>();
				map.put("appName", "superboss");
				map.put("orgId", BossApplication.loginUser.orgid);
				HttpNetRequest request = new HttpNetRequest();
				Log.e("我的物流登陆", "https://api.mall.example/b2cTransport/getTransportDetail"+Urls.setdatas(map, getActivity()));
				// Hands the raw response string to OptData, which was given BaseBean.class as the
				// result type for showData.
				return request.connect("https://api.mall.example/b2cTransport/getTransportDetail", Urls.setdatas(map, getActivity()));
			}
			@Override
			public void showData(BaseBean baseBean) {
				hideProgressBar();
				// A null bean, or one whose isok() is false, hides the row with INVISIBLE, which
				// keeps its space in the layout.
				if (baseBean != null && baseBean.isok()) {
					ll_wodewuliu.setVisibility(View.VISIBLE);
				}else {
					ll_wodewuliu.setVisibility(View.INVISIBLE);
				}
			}
		},BaseBean.class);
	}
	/**
	 * 我要绑卡接口
	 */
	public void getNetWorkWoyaobangka() {
		showProgressBar();
		new OptData<TokenBean>(getActivity()).readDataf(new QueryData<TokenBean>() {
			@Override
			public String callData() {
				Map<String, String> map = new HashMap<String, String>();
				// Only orgId is sent here; the appName used by the logistics call is left out.
				map.put("orgId", BossApplication.loginUser.orgid);
				HttpNetRequest request = new HttpNetRequest();
				Log.e("我要绑卡", "https://api.mall.example/user/securityCenterRedirect"+Urls.setdatas(map, getActivity()));
				return request.connect("https://api.mall.example/user/securityCenterRedirect", Urls.setdatas(map, getActivity()));
			}
			@Override
			public void showData(TokenBean bo) {
				hideProgressBar();
				// There are three outcomes. Success opens bo.data in WebViewActivity as the
				// linkUrl extra, a refusal shows the server's message, and a null bean shows a
				// fixed failure text.
				if (bo != null) {
					if(bo.isok()){
						intent = new Intent(getActivity(),WebViewActivity.class);
						intent.putExtra("linkUrl", bo.data);
						startActivity(intent);
					}else{
						ShowUtil.showToast(getActivity(), bo.getMsg());
					}
				} else {
					ShowUtil.showToast(getActivity(), "调用我要绑卡接口失败");
				}
			}
		},TokenBean.class);
	}
}
