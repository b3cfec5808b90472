/*
 * Opens every activity in the app's manifest under Robolectric and gathers each failure with its
 * cause, so one broken screen does not hide the rest. STARTS maps an activity's simple class name
 * to a Start that fills in or replaces its intent; a name with no entry starts with a bare intent.
 * Some Starts run a flow first, such as loading the finance reply or starting the face check from
 * main, because those screens read state that earlier screens set. The second test sends push
 * broadcasts and checks what they cause, runs ReLoginBroadcast directly, and hosts a fragment that
 * no activity holds.
 */
package com.zensavan.superbossmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.example.estewardslib.util.ThreadPoolFactory;
import com.google.gson.Gson;
import com.webank.avsdk.activity.VideoQueueActivity;
import com.webank.avsdk.ui.VideoQuestionFragment;
import com.webank.mbank.library.faceverify.FaceVerifyProvider;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.zensavan.superbossmb.baoxiang.been.LoanDetail;
import com.zensavan.superbossmb.bean.PrivilegeOpenIngDTO;
import com.zensavan.superbossmb.bean.ZhanghuInfoItem;
import com.zensavan.superbossmb.fragment.BaoxiangsFragment;
import com.zensavan.superbossmb.moneyloan.loan.bean.HistoryLoanDetailItem;
import com.zensavan.superbossmb.shouye.qiankuan.bean.QkListBeanItem;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiDetail;
import com.zensavan.superbossmb.wangdian.lingquan.bean.LingquanBeanItem;
import com.zensavan.superbossmb.wode.woyaodakuan.bean.DhjlItem;
import com.zensavan.superbossmb.wode.woyaodakuan.bean.DkjlItem;
import com.zensavan.superbossmb.wode.woyaodakuan.bean.GhsBeanItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;


/**
 * Every activity the manifest declares opens (created, resumed, the stand-in's first
 * replies handled) when started with the intent its starters in the code build; the receivers
 * handle what they are sent; the one fragment no screen hosts attaches to a plain host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AllScreensTest.Wallpaper.class)
public class AllScreensTest {

	@Rule
	public final ServerRule server = new ServerRule(true);

	/**
	 * Robolectric 4.18's own WallpaperManager shadow names android.app.wallpaper.WallpaperDescription,
	 * a class SDK 35 lacks, so it cannot load; this one stands in with a plain wallpaper.
	 */
	@Implements(WallpaperManager.class)
	public static class Wallpaper {
		@Implementation
		protected Drawable getDrawable() {
			// A new solid drawable on every call; nothing checks its colour.
			return new ColorDrawable(0xff2a3f5f);
		}
	}

	/** Builds a screen's intent as its starters do: puts their extras, or runs the flow that starts it. */
	interface Start {
		/**
		 * Gets a fresh intent that already names the activity and returns the intent to launch,
		 * which need not be the same object, as with videoCall.
		 */
		Intent intent(Intent plain) throws Exception;
	}

	/**
	 * Set by everyDeclaredActivityOpens before any Start runs; faceUpload starts the face check
	 * from it, so that entry needs the login first.
	 */
	private static MainActivity main;

	/** The extras of each screen, from the starters in the code (where they differ, the most common). */
	private static final Map<String, Start> STARTS = new HashMap<>();

	static {
		// the bank partner's screens: as AVManager and the face check start them
		STARTS.put("VideoServiceActivity", plain -> videoCall());
		// Keys are matched against the part of each declared name after its last dot, so two
		// activities with the same simple name in different packages get the same entry.
		STARTS.put("FaceVerifyActivity", x("isShowGuide", true, "isPlayVoice", true, "bizScene", "00053", "ecifNo", "E71002",
				"faceBizSeqNo", "AFS1", "com.webank.mbank.library.htdConstants:url", "https://open.webank.com"));
		// Unlike the plain extras entries, this one starts the face check and writes a file every
		// time it runs.
		STARTS.put("FaceUploadActivity", plain -> faceUpload(plain));
		// the app
		STARTS.put("WebViewActivity", x("linkUrl", "http://portal.example/b2cConsumerFinance/b2cquotaProtocolFrame"));
		STARTS.put("YinYeShouRuActivity", x("startdate", "", "enddate", "2024-05-31"));
		// Bean extras are parsed by Gson from short JSON that holds just these fields; the others
		// keep whatever Gson leaves them.
		STARTS.put("HuankuanActivity", x("loanDetail", bean(LoanDetail.class, "{orderNo:'WYD20240601001',loanTime:'2024-06-01',"
				+ "repaymentTime:'2024-08-30',repaymentAmount:'1045000',repaymentBankNo:'6222021234567890'}")));
		STARTS.put("MianheDingdanActivity", x("loanDetail", bean(LoanDetail.class, "{orderNo:'WYD20240601001',"
				+ "agreementNo:'HTV71002001',name:'赵店长',mobile:'13900000001',loanAmount:'1000000'}")));
		// These screens need Urls.weiyedaiInfoItem; finance loads it when it is missing and passes
		// the bare intent on unchanged.
		STARTS.put("EdujihuoActivity", plain -> finance(plain));
		STARTS.put("Shenqingjiekuan", plain -> finance(plain));
		STARTS.put("TishengeduActivity", x("zhanghuInfoItem", bean(ZhanghuInfoItem.class, "{approvedAmount:'5000000',"
				+ "balanceAmount:'5000000',operateQuotaFlag:'1',maxoperateQuotaAmount:'10000000'}")));
		STARTS.put("JiekuanShengheActivity", x("loanAmount", "1000000", "chargeAmount", "0", "realAmount", "1000000"));
		STARTS.put("JihuoFailedActivity", x("msg", "激活失败"));
		STARTS.put("ZxdzhifuActivity", x("privilegeOpenIngDTO", bean(PrivilegeOpenIngDTO.class, "{canRedirect:'y',"
				+ "redirectUrl:'http://finance.example/call/contractOnline',openOrderNo:'ZX1',chargeAmount:'19900',"
				+ "createTime:'2024-06-01 10:00:00',closeTime:'30分钟'}")));
		// One Start serves two keys; every use puts the same extras onto that screen's own intent.
		Start offer = x("voucherName", "尊享贷8.5折券", "duetime", "2026-12-31", "chargeStandard", "199元/年", "yearRate", "年化利率低至7.2%");
		STARTS.put("zxd_fuwu_dialog", offer);
		STARTS.put("zxdintrodActivity", offer);
		STARTS.put("Cg1Activity", x("url", "https://m.mall.example/bossapp_front/account/information.html", "layoutType", "detail1"));
		STARTS.put("MoneyloanIndexActivity", plain -> finance(plain));
		STARTS.put("ActivateStatusActivity", x("jihuostatus", "jiHuoZhong"));
		STARTS.put("ActivateStatusSuccessActivity", x("jihuostatus", "2", "money", "5000000"));
		// The extras go onto the intent that finance returns, so the shared reply is loaded before
		// they are put.
		STARTS.put("LoanDetailActivity", plain -> x("detail", bean(com.zensavan.superbossmb.moneyloan.loan.bean.LoanDetail.class,
				"{orderNo:'ZYD202600001',loanPrincipal:'1200000',loanTime:'2024-06-01',totalPeriod:'10',rateInfo:'日利率0.05%',"
						+ "repaymentType:'等额本金'}")).intent(finance(plain)));
		STARTS.put("LoanMainActivity", plain -> x("jked", "5000000").intent(finance(plain)));
		STARTS.put("LoanStatusActivity", x("imgType", "submit", "msg", "您的借款申请已提交银行审批", "content", "请耐心等待申请结果"));
		STARTS.put("RepaymentMainActivity", plain -> x("detail", bean(HistoryLoanDetailItem.class, "{orderNo:'ZYD202600001',"
				+ "principalAmount:'1200000',totalPhased:'10',phasedDetail:[{phasedNumber:'1',loanTime:'2024-06-01',"
				+ "repaymentAmount:'138000',status:'03',isOverdue:'1',isRepayment:'1',subOrderNo:'ZYD202600001-1'}]}")).intent(finance(plain)));
		STARTS.put("RepaymentStatusActivity", x("status", "ok", "msg", "还款成功", "content", ""));
		STARTS.put("MessageActivity", x("msgStr", "您有一条新通知", "optTypeCode", 6));
		// One literal serves four debt screens, and each bean call parses it into a new object.
		String debt = "{oweId:'D1',oweType:'2',oweName:'张三',oweTel:'13700000001',oweAddress:'人民路1号',remark:'赊烟酒',"
				+ "createDate:'2024-03-10',origMoney:'500',oweMoney:'300',operatorId:'10010001'}";
		STARTS.put("QkAddActivity", x("type", "sqwq"));
		STARTS.put("QkBukuanActivity", x("qkItem", bean(QkListBeanItem.class, debt), "type", "sqwq"));
		STARTS.put("QkBukuanDetailActivity", x("qkItem", bean(QkListBeanItem.class, "{oweType:'3',billNo:'XS20240510001',"
				+ "orderNo:'XS20240510001',oweName:'赵七',oweMoney:'48.00'}"), "type", "sqwq"));
		STARTS.put("QkEditActivity", x("QkListBeanItem", bean(QkListBeanItem.class, debt), "type", "sqwq"));
		STARTS.put("QkHistoryActivity", x("type", "sqwq"));
		STARTS.put("QkHistoryDetailActivity", x("historyBean", bean(QkListBeanItem.class, debt), "type", "sqwq"));
		STARTS.put("QkListActivity", x("type", "sqwq"));
		STARTS.put("QkSearchActivity", x("type", "sqwq"));
		STARTS.put("SqwqIndexActivity", x("type", "sqwq"));
		STARTS.put("ChartActivity", x("type", "zhuanhualv"));
		STARTS.put("BannerWebActivity", x("linkUrl", "http://mall-service.example/memberSignupApp/signup"));
		STARTS.put("AgentDetailActivity", x("memberno", "M1003"));
		STARTS.put("AgentEditActivity", x("from", "add", "type", "agent"));
		STARTS.put("AgentSearchActivity", x("typemark", "2"));
		// An empty ArrayList goes down the Serializable branch of x.
		STARTS.put("BuyIntentActivity", x("gouwuintent", new ArrayList<>()));
		STARTS.put("DailirenListActivity1", x("fragmentNum", 2));
		STARTS.put("FenSiFaZhanActivity", x("agentid", "M1003"));
		STARTS.put("JiaoYiRecordActivity", x("memberno", "M1001", "status", "0"));
		STARTS.put("ChuRukuHistoryActivity", x("spxxno", "SP001", "spxxname", "矿泉水 550ml", "spxxImgUrl", "http://images.example/img/sp001.png"));
		STARTS.put("DxczSuccess", x("smsNum", 100));
		STARTS.put("DxczWait", x("tradeNo", "DX1", "smsNum", 100));
		STARTS.put("FenSiDetailActivity", x("memberno", "M1001"));
		// One literal serves both fan edit screens, each with its own parsed bean.
		String fan = "{memberno:'M1001',name:'张三',tel:'13700000001',gender:'1',birthdate:'1990-05-01',address:'人民路1号',"
				+ "createdate:'2024-01-05 10:00:00',typemark:'1'}";
		STARTS.put("FenSiEditActivity", x("fensidetail", bean(FenSiDetail.class, fan)));
		STARTS.put("FenSiEditActivity1", x("fensidetail", bean(FenSiDetail.class, fan), "type", "fensi"));
		STARTS.put("FenSiManageActivity", x("status", 1)); // nothing starts it: its list tab
		STARTS.put("FensiListActivity", x("type", "fensi"));
		STARTS.put("PingJiaRecordActivity", x("memberno", "M1001"));
		STARTS.put("GuideWebActivity", x("noticeId", "Q1"));
		STARTS.put("SyjWebActivity", x("businessId", "S1"));
		STARTS.put("LingquanActivity", x("YhqData", bean(LingquanBeanItem.class, "{promotionName:'白银会员采购券',promotionId:'P1',"
				+ "discountAmount:'20.00',couponKind:'1',discountThreshold:'200',couponUseRange:'全场通用',levelCode:'2',couponLimit:'1'}"),
				"lingquanToken", ""));
		STARTS.put("ManZengAddActivity", x("type", "add"));
		STARTS.put("MissionDetailActivity", x("taskid", "T1"));
		STARTS.put("MsgAddActivity", x("select", 3));
		STARTS.put("ShouruAlertActivity", x("msg", "提现申请提交后，款项在1个工作日内到账。"));
		STARTS.put("YuetixianActivity", x("tx_money", "1234.50"));
		STARTS.put("YuetixianOkActivity", x("imgstatus", true, "msg1", "提现申请已提交", "msg2", "审核通过后提现资金将于一个工作日内到账",
				"btn_msg", "我知道了"));
		STARTS.put("YuetixianWebViewActivity", x("linkUrl", "http://pay-service.example/newAccountPay/withdrawPage?merchantOrderNo=TX1"));
		STARTS.put("AllTypeActivity", x("sptype", "饮用水", "spypecode", "101001001"));
		STARTS.put("PinpaiActivity", x("code_type", "101001001", "ppname", "清泉", "ppcode", "PP01"));
		STARTS.put("SpglAddCommodityActivity", x("update", false));
		STARTS.put("SpglAddCommodityActivityOk", x("sjStatus", "on", "update", true, "spxxno", "SP001"));
		STARTS.put("SpglAddCommoditySJActivity", x("sjStatus", "on", "spxxno", "SP001", "update", true));
		STARTS.put("SpglAddCommodityYsspSJActivty", x("spxxno", "SP001"));
		STARTS.put("YulanActivity", x("previewurl", "http://shop.example/shopping/detail.html?orgid=1001&spxxno=SP001"));
		STARTS.put("DdDetailsActivity", x("orderId", "R1"));
		STARTS.put("WdOrderActivity", x("daichuli", "1"));
		STARTS.put("GiveOutSuccessActivity", x("sendMessage", true));
		STARTS.put("GiveOutYouhuiquanActivity", x("couponid", "C1", "couponname", "满100减10", "cpcope", "1", "man", "100", "jian", "10"));
		STARTS.put("SearchPlActivity", x("aeType", "add"));
		Start pick = x("couponid", "", "selectItemCode", "", "aeType", "add");
		STARTS.put("SelectPlActivity", pick);
		STARTS.put("SelectPpActivity", pick);
		STARTS.put("SelectSpActivity", pick);
		STARTS.put("FwjlActivity", x("setmealdetailid", "SM01"));
		STARTS.put("MessageDetailActivity", x("content", "<p>系统升级通知：请各位店主留意。</p>", "noticeid", "01"));
		STARTS.put("WodeFuwuActivity", x("type", 1));
		STARTS.put("FwjlDetailActivity", x("serviceid", "SV001"));
		// ServiceVisitTest.code builds the link, the same way the service-visit test builds its
		// own.
		STARTS.put("FwjlSubmitDetailActivity", x("linkUrl", ServiceVisitTest.code(15, "SV004")));
		STARTS.put("GmjlDetailActivity", x("dealsNo", "VIP20240501001"));
		STARTS.put("ServeAffirmActivity", x("linkUrl", ServiceVisitTest.code(14, "SG002")));
		STARTS.put("ForgetPassActivity2", x("mobile", "13800000001", "yzm", "123456"));
		STARTS.put("ForgetPassActivity3", x("status", "1"));
		STARTS.put("ModifyPassActivity2", x("mobile", "13800000001", "yzm", "123456"));
		STARTS.put("ModifyPassActivity3", x("status", "1"));
		STARTS.put("AmountEnterActivity", x("pp", "清泉", "pl", "饮料", "gs", "华南饮品供应链有限公司", "ye", "500.00", "gsCode", "S01",
				"ppCode", "B01", "plCode", "C01"));
		STARTS.put("DhDetailActivity", x("dhjlItem", bean(DhjlItem.class, "{orderStatus:1,orderNo:'DH1',companyName:'华南饮品供应链有限公司',"
				+ "brandName:'清泉',categoryName:'饮料',orderDate:'2024-11-06',detail:[]}")));
		STARTS.put("DkDetailActivity", x("dkjlItem", bean(DkjlItem.class, "{orderNo:'RC20241105001',companyName:'华南饮品供应链有限公司',"
				+ "brandName:'清泉',categoryName:'饮料',amount:'500.00',paymentDate:'2024-11-05 10:20:00',paymentMethod:'网银转账',"
				+ "statusCode:'1',statusName:'已到账'}")));
		// Wrapping the parsed category list in an ArrayList gives a Serializable value for x's
		// last branch.
		STARTS.put("SelectPpplActivity", x("ghsName", "华南饮品供应链有限公司", "ghsCode", "S01", "plList", new ArrayList<>(bean(GhsBeanItem.class,
				"{companyCode:'S01',catagoryDetail:[{categoryCode:'C01',categoryName:'饮料',brandDetail:[{brandCode:'B01',brandName:'清泉'}]}]}")
				.catagoryDetail)));
		STARTS.put("ShouYinTaiActivity", x("dakuanUrl", "https://m.example/bossapp_front/purchase/gateway.html?rechargeNo=RC1"));
		STARTS.put("AddSuccessActivty", x("update", false, "msg", "添加成功！"));
		STARTS.put("PopupMsgActivity", x("msg", "请选择司机类型"));
		STARTS.put("PopupPazhaoActivity", x("textview", "idface", "photoPath", "/sdcard/idface.jpg"));
		STARTS.put("PopupTypeActivity", x("type", 1));
		STARTS.put("JzVideoActivity", x("title", "视频播放", "mp4url", "http://images.example/video/xy001.mp4"));
		STARTS.put("YmShareActivity", x("url", "http://mall.example/shopping/index.html?orgid=1001"));
		STARTS.put("ImgSelActivity", x("imgsel_multi", false, "imgsel_max", 1));
	}

	@Test
	public void everyDeclaredActivityOpens() throws Exception {
		// Kept in the static field because faceUpload needs a logged-in main screen.
		main = Screens.login("13800000001", "123456");
		Context app = RuntimeEnvironment.getApplication();
		// Activities come from the installed package info, which is the merged manifest.
		ActivityInfo[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		// The count guard catches a manifest that was not read at all, which would otherwise pass
		// with no failures.
		assertTrue(declared.length > 200);
		StringBuilder failures = new StringBuilder();
		for (ActivityInfo info : declared) {
			try {
				Intent intent = new Intent().setClassName(app, info.name);
				// A name with no dot would give its whole self as the key, since lastIndexOf
				// returns -1.
				Start start = STARTS.get(info.name.substring(info.name.lastIndexOf('.') + 1));
				if (start != null) {
					// The Start may return a different intent, as videoCall does, so the result
					// replaces the local one.
					intent = start.intent(intent);
				}
				// settle runs straight after setup, so replies this screen asked for arrive before
				// the next activity is built.
				Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
				settle();
			} catch (Throwable t) {
				// One line per failing activity: its full class name, then the root cause and the
				// first matching frame.
				failures.append(info.name).append(": ").append(cause(t)).append('\n');
			}
		}
		// Comparing against "" makes a failed run print every failing activity in the assertion
		// message.
		assertEquals("", failures.toString());
	}

	@Test
	public void receiversAndTheUnhostedFragment() throws Exception {
		// This test logs in as well but leaves main unset, which none of its steps need.
		Screens.login("13800000001", "123456");
		Context app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		// the push service's registration result: the receiver reports the registration to the server
		assertEquals(1, pm.queryBroadcastReceivers(new Intent(PushMessageReceiver.ACTION_COMMAND_RESULT).setPackage(app.getPackageName()), 0).size());
		java.util.List<String> id = new ArrayList<>();
		id.add("REG1");
		app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_COMMAND_RESULT).setPackage(app.getPackageName())
				.putExtra(PushMessageReceiver.EXTRA_COMMAND, new MiPushCommandMessage("register", id, 0)));
		settle();
		// The server keeps the registration on the logged-in user, seen as a regid field in that
		// user's JSON.
		assertTrue(new org.json.JSONObject(stubserver.StubServer.user("13800000001")).has("regid"));
		// a notice arriving tells the home tab to count the unread again
		MiPushMessage notice = new MiPushMessage();
		notice.setContent("{\"optTypeCode\":\"6\"}");
		notice.setTitle("超级老板");
		notice.setDescription("通知");
		app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
				.putExtra(PushMessageReceiver.EXTRA_MESSAGE, notice).putExtra(PushMessageReceiver.EXTRA_MESSAGE_TYPE, PushMessageReceiver.TYPE_ARRIVED));
		settle();
		boolean unread = false;
		// Searches every broadcast the application has sent so far, so any earlier unread
		// broadcast in this test also counts.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			unread |= BossApplication.MESSAGE_UNREAD_RECIVER.equals(sent.getAction());
		}
		assertTrue(unread);
		// ReLoginBroadcast: declared, and takes a broadcast
		ComponentName relogin = new ComponentName(app, ReLoginBroadcast.class);
		// getReceiverInfo throws NameNotFoundException for an undeclared receiver, so a missing
		// declaration fails on this line.
		assertNotNull(pm.getReceiverInfo(relogin, 0));
		((BroadcastReceiver) Class.forName(pm.getReceiverInfo(relogin, 0).name).newInstance()).onReceive(app, new Intent().setComponent(relogin));

		// the video call's question page, which no screen hosts
		QuestionHost host = Robolectric.buildActivity(QuestionHost.class).setup().get();
		VideoQuestionFragment question = VideoQuestionFragment.newInstance();
		// The framework fragment manager is used, and commitNow attaches the fragment before the
		// next line with no transaction left pending.
		host.getFragmentManager().beginTransaction().add(android.R.id.content, question).commitNow();
		settle();
		// A non-null view shows that the fragment created its view inside the host.
		assertNotNull(question.getView());
	}

	/** A plain host for the video call's question page, which talks back to its activity. */
	public static class QuestionHost extends FragmentActivity implements VideoQuestionFragment.QuestionListener {
		/**
		 * Does nothing; the host only has to implement the listener the fragment calls back.
		 */
		public void onGoBack() {
		}
	}

	/** Extras as key, value pairs: String, Boolean, Integer or Serializable. */
	private static Start x(Object... pairs) {
		// The returned Start captures the pairs and puts them again every time it runs; an odd
		// number of arguments makes the last key throw an index error.
		return plain -> {
			for (int i = 0; i < pairs.length; i += 2) {
				String key = (String) pairs[i];
				Object value = pairs[i + 1];
				if (value instanceof String) {
					plain.putExtra(key, (String) value);
				} else if (value instanceof Boolean) {
					// Boolean and Integer are unboxed into the primitive putExtra overloads, so
					// screens read them as boolean and int extras.
					plain.putExtra(key, (Boolean) value);
				} else if (value instanceof Integer) {
					plain.putExtra(key, (Integer) value);
				} else {
					// Anything else, such as a bean or a list, must be Serializable or the cast
					// throws.
					plain.putExtra(key, (Serializable) value);
				}
			}
			// The same intent object is filled and returned.
			return plain;
		};
	}

	/** A reply bean, from a small literal in the reply's form. */
	private static <T> T bean(Class<T> type, String json) {
		// Gson.fromJson reads leniently, which accepts the single-quoted strings and unquoted
		// names in the literals above.
		return new Gson().fromJson(json, type);
	}

	/** The member-finance entry sets Urls.weiyedaiInfoItem from its reply; the loan screens read it. */
	private static Intent finance(Intent plain) throws Exception {
		// The field is static, so once it is loaded, later finance entries skip the extra screen.
		if (Urls.weiyedaiInfoItem == null) {
			Robolectric.buildActivity(BaoxiangsFragment.class).setup();
			// Waits for the reply that sets the field before any loan screen is built.
			Screens.waitFor(() -> Urls.weiyedaiInfoItem != null);
		}
		return plain;
	}

	/** AVManager's start of a video call: the queue, and the call it enters when an agent is free. */
	private static Intent videoCall() throws Exception {
		// Camera, audio and overlay rights are granted first, so the queue screen does not stop to
		// ask for them.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
		ShadowSettings.setCanDrawOverlays(true);
		Activity host = VideoQueueTest.launch("card", false);
		// The queue is built from the intent the host started, and the intent the queue starts in
		// turn is returned in place of the plain one.
		Activity queue = Robolectric.buildActivity(VideoQueueActivity.class, startedBy(host)).setup().get();
		return startedBy(queue);
	}

	/** The face check's upload, after FaceVerifyProvider has set the bank's service up. */
	private static Intent faceUpload(Intent plain) throws Exception {
		Bundle check = new Bundle();
		check.putString(FaceVerifyProvider.EXTRA_URL, "https://open.webank.com");
		// The check is started from main, whose started screens are then cleared through
		// Screens.clearStarted.
		FaceVerifyProvider.startFaceVerifyForResult(main, false, check, null);
		Screens.clearStarted(main);
		java.io.File video = java.io.File.createTempFile("face", ".mp4"); // what the check's camera recorded
		// The file holds 300000 zero bytes, and createTempFile gives it a unique name in the temp
		// folder.
		java.nio.file.Files.write(video.toPath(), new byte[300000]);
		return x("ecifNo", "E71002", "faceBizSeqNo", "AFS1", "bizScene", "00053", "videoPath", video.getPath()).intent(plain);
	}

	private static Intent startedBy(Activity from) throws Exception {
		Screens.waitFor(() -> {
			// peekNextStartedActivity leaves the intent queued, so the return below reads the same
			// intent; the wait ends only once the head of the queue names a component.
			Intent i = shadowOf(from).peekNextStartedActivity();
			return i != null && i.getComponent() != null;
		});
		return shadowOf(from).peekNextStartedActivity();
	}

	/**
	 * Lets the stand-in's replies come back and be shown: until the app's worker pool and the main
	 * looper have been quiet for a while (so a fault shows while its own screen is open).
	 */
	private static void settle() throws Exception {
		Screens.settle();
	}

	private static String cause(Throwable t) {
		Throwable root = t;
		// Walks the cause chain to its last link; the self check stops on a throwable that names
		// itself as its cause.
		while (root.getCause() != null && root.getCause() != root) {
			root = root.getCause();
		}
		for (StackTraceElement e : root.getStackTrace()) {
			// The first frame whose class starts with "com." is reported, which passes over java,
			// android and Robolectric frames; the line reads like "java.lang.NullPointerException
			// at com.a.B.m(B.java:10)".
			if (e.getClassName().startsWith("com.")) {
				return root + " at " + e;
			}
		}
		// If no such frame exists, only the root's own text is given.
		return root.toString();
	}
}
