/*
 * Robolectric tests that drive the home tab, the store-performance charts, the QR scanner, the
 * messages page, push handling and purchase-mall coupons through the app's own screens, with
 * StubServer answering their requests. Each test logs in with Screens.login, takes the home tab's
 * root view from the fragment tagged "fragment1", taps views, and then polls a condition while
 * running the main looper until the asynchronous responses have reached the screen.
 * Screens.clearStarted is called before a tap so that Screens.started or getNextStartedActivity
 * sees only the screens that tap launched. Screens.toastsAgain is called before a tap whose toast
 * is asserted. The "stubserver.today" property and StubServer's stored users and tokens are shared
 * state; one test fixes the date and another resets the server mid-test.
 */
package com.zensavan.superbossmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.zensavan.superbossmb.caigou.Cg1Activity;
import com.zensavan.superbossmb.fragment.BaoxiangsFragment;
import com.zensavan.superbossmb.shouye.qiankuan.QkListActivity;
import com.zensavan.superbossmb.shouye.qiankuan.SqwqIndexActivity;
import com.zensavan.superbossmb.shouye.report.ChartActivity;
import com.zensavan.superbossmb.util.viewpager.BannerWebActivity;
import com.zensavan.superbossmb.wangdian.churukufenxi.ChuRuKuIndexActivity;
import com.zensavan.superbossmb.wangdian.lingquan.LingquanActivity;
import com.zensavan.superbossmb.wangdian.msgGroupSending.MsgAddActivity;
import com.zensavan.superbossmb.wangdian.spgl.SpglIndexActivity;
import com.zensavan.superbossmb.wangdian.wdorder.WdOrderActivity;
import com.zensavan.superbossmb.wode.MessageDetailActivity;
import com.zensavan.superbossmb.wode.MessageManageActivity;
import com.zensavan.superbossmb.wode.woyaodakuan.DaKuanActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.Scanner;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** The home tab, its store-performance charts, the QR scanner, messages and push, purchase-mall coupons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTabTest {

	@Rule
	public final ServerRule server = new ServerRule(true);

	/**
	 * Only the charts test sets "stubserver.today". Clearing it after every test stops that fixed
	 * date from carrying into tests that run later in the same JVM.
	 */
	@After
	public void realClock() {
		System.clearProperty("stubserver.today");
	}

	private static void idle() {
		// Runs every task queued on the main looper, so delivered broadcasts, posted callbacks and
		// UI updates from finished requests have taken effect before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Screens.waitFor with a minute's patience. */
	private static void waitLong(Screens.Check check) throws Exception {
		// Same polling as Screens.waitFor, but with a 60000 ms deadline. Each pass idles the main
		// looper so main-thread callbacks run, then sleeps 20 ms so background request threads can
		// progress. Once the deadline has passed, the next failed check throws AssertionError.
		long end = System.currentTimeMillis() + 60000;
		while (!check.ok()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			idle();
			Thread.sleep(20);
		}
	}

	private static View home(MainActivity main) {
		// If no fragment carries the tag "fragment1", f is null and the next line throws
		// NullPointerException rather than returning null.
		Fragment f = main.getSupportFragmentManager().findFragmentByTag("fragment1");
		return f.getView();
	}

	// ------------------------------------------------------------------ the home tab

	@Test
	public void homeDashboardShowsTheShopAndThePopupCloses() throws Exception {
		final MainActivity main = Screens.login("13800000001", "123456");
		final View popup = main.findViewById(R.id.ll_main_topwindow);
		// the popup comes through its own gateway (https, AsyncHttpClient): its first handshake may be slow
		waitLong(() -> popup.getVisibility() == View.VISIBLE);
		// the popup's link is "NIAN": a tap on the picture opens nothing and leaves it up; the close icon shuts it
		main.findViewById(R.id.ll_main_topwindow_head).performClick();
		// The head's link leads nowhere, so the tap must neither start a screen nor hide the
		// popup; only the bottom close icon sets it to GONE.
		assertEquals(View.VISIBLE, popup.getVisibility());
		main.findViewById(R.id.iv_main_topwindow_bottom).performClick();
		assertEquals(View.GONE, popup.getVisibility());

		// the tiles under it, from the shop's orders: 4 sales (one unpaid, one closed left out) of 309.50, 2 repeat buyers, 5 visits
		final View home = home(main);
		Screens.waitFor(() -> "4".equals(Screens.text(home, R.id.tv_chengjiao)));
		// The unit price 309.50 / 4 sales = 77.375 is split across two views: the whole part "77"
		// here and the rounded fraction ".38", with its dot, in the next view.
		assertEquals("77", Screens.text(home, R.id.tv_kedanjia));
		assertEquals(".38", Screens.text(home, R.id.tv_kedanjia_end));
		assertEquals("2", Screens.text(home, R.id.tv_fugoushu));
		assertEquals("5", Screens.text(home, R.id.tv_jindian_peoplenum));
		// notice bar: orders to handle (status 1 and 5); headlines; banners
		Screens.waitFor(() -> main.findViewById(R.id.pnv_tongzhi).getVisibility() == View.VISIBLE);
		// The notice bar counts the orders still to handle, those in status 1 or 5; in the seed
		// data these come to 2.
		assertTrue(((TextView) main.findViewById(R.id.pnv_tongzhi).findViewById(R.id.tv_tongzhi)).getText().toString().contains("2 笔订单待处理"));
		Screens.waitFor(() -> home.findViewById(R.id.tv_tongzhi_one) != null
				&& ((ViewPager) home.findViewById(R.id.viewpage)).getAdapter() != null);
		assertEquals("客单价从哪里来", Screens.text(home, R.id.tv_tongzhi_one));
		ViewPager banners = home.findViewById(R.id.viewpage);
		// Three banners are expected, and each is checked below by building its page with
		// instantiateItem and tapping it.
		assertEquals(3, banners.getAdapter().getCount());

		// banner 1 opens the signup campaign, banner 2 the VIP page, banner 3 has no link
		Screens.clearStarted(main);
		((View) banners.getAdapter().instantiateItem(banners, 0)).performClick();
		assertEquals("http://mall-service.example/memberSignupApp/signup", Screens.started(main, BannerWebActivity.class).getStringExtra("linkUrl"));
		((View) banners.getAdapter().instantiateItem(banners, 1)).performClick();
		Intent vip = Screens.started(main, WebViewActivity.class);
		assertTrue(vip.getBooleanExtra("headType", false));
		// Resets the toast throttle so the "no valid link" toast of the third banner is not
		// dropped after earlier toasts.
		Screens.toastsAgain();
		((View) banners.getAdapter().instantiateItem(banners, 2)).performClick();
		assertEquals("暂无有效跳转地址", ShadowToast.getTextOfLatestToast());

		// the campaign entry over the tab: its picture opens the signup page, and it closes
		View entry = home.findViewById(R.id.ll_enter_active);
		Screens.waitFor(() -> entry.getVisibility() == View.VISIBLE);
		home.findViewById(R.id.iv_enter).performClick();
		// Tapping the picture both hides the campaign entry and starts BannerWebActivity, which
		// the next line checks.
		assertEquals(View.GONE, entry.getVisibility());
		Screens.started(main, BannerWebActivity.class);
		Screens.screenshot(main, "home-dashboard");

		// each tile opens its screen
		int[] tiles = {R.id.ll_sheiqianwoqian, R.id.ll_woqiansheiqian, R.id.ll_yuezhang, R.id.ll_shangpingkucun, R.id.tv_fabucuxiao,
				R.id.tv_shangjiashop, R.id.ll_jinrong, R.id.rl_jindiannumrenshu, R.id.ll_chengjiao, R.id.ll_kedanjia, R.id.ll_fugoushu};
		// The three arrays run in parallel: tapping tiles[i] must start screens[i] with the "type"
		// extra types[i]. A null means that screen is started without a "type" extra, and
		// getStringExtra returns null for a missing extra.
		Class<?>[] screens = {SqwqIndexActivity.class, QkListActivity.class, DaKuanActivity.class, ChuRuKuIndexActivity.class,
				MsgAddActivity.class, SpglIndexActivity.class, BaoxiangsFragment.class, ChartActivity.class, ChartActivity.class,
				ChartActivity.class, ChartActivity.class};
		String[] types = {"sqwq", "wqsq", null, null, null, null, null, "laikeshu", "zhuanhualv", "kedanjia", "fugoulv"};
		Screens.clearStarted(main);
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			// Each tap is expected to start exactly one screen, so the started intents are read in
			// the same order as the taps.
			Intent tile = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), tile.getComponent().getClassName());
			assertEquals(types[i], tile.getStringExtra("type"));
		}
		// a refused VIP-only call's dialog broadcasts "quanxian": the main screen opens the VIP page
		main.sendBroadcast(new Intent("quanxian"));
		// The "quanxian" broadcast reaches the main screen's receiver only when the looper runs,
		// so the VIP page is started only after this idle.
		idle();
		assertEquals("https://mobile.example/bossapp_front/vip/index.html", Screens.started(main, WebViewActivity.class).getStringExtra("linkUrl"));

		// the popup comes once a day
		MainActivity again = Screens.login("13800000001", "123456");
		Screens.waitFor(() -> "4".equals(Screens.text(home(again), R.id.tv_chengjiao)));
		// Gives the popup's request time to come back and idles to apply it, so the GONE check
		// below proves the popup is not shown again the same day rather than not yet arrived.
		Thread.sleep(500);
		idle();
		assertEquals(View.GONE, again.findViewById(R.id.ll_main_topwindow).getVisibility());
	}

	// ------------------------------------------------------------------ store-performance charts

	@Test
	public void performanceChartsAggregateTheShopsOrdersAndVisits() throws Exception {
		// Fixing the date makes the 7-day window exactly 05-02 to 05-08 and the 30-day window end
		// on 05-08, matching the seed orders and visits.
		System.setProperty("stubserver.today", "2024-05-08");
		MainActivity main = Screens.login("13800000001", "123456");
		Screens.clearStarted(main);
		home(main).findViewById(R.id.rl_jindiannumrenshu).performClick();
		final ChartActivity chart = Screens.open(main, ChartActivity.class).activity;
		assertEquals("来客数", Screens.text(chart, R.id.tv_title));

		// visitors over the last 7 days (05-02..05-08): 3, at most 2 a day; more than the other shop
		final LineChart line = chart.findViewById(R.id.piechart_lks);
		Screens.waitFor(() -> line.getData() != null);
		assertEquals(7, line.getData().getXValCount());
		assertEquals("05-02", line.getData().getXVals().get(0));
		// 3 visitors over 7 days gives 3 / 7 = 0.428…, shown as 0.43 per day, with a busiest day
		// of 2 visitors.
		assertTrue(Screens.text(chart, R.id.tv_lks_info), Screens.text(chart, R.id.tv_lks_info).contains("到店顾客 0.43人次 最高达到 2人次"));
		assertEquals("100%", Screens.text(chart, R.id.tv_hode_up));
		// the 30-day window
		((android.widget.Spinner) chart.getSupportFragmentManager().findFragmentByTag("laiKeShuFragment").getView().findViewById(R.id.sp_report_zhl)).setSelection(1);
		Screens.waitFor(() -> line.getData().getXValCount() == 30);
		// Over 30 days the 5 visits give 5 / 30 = 0.166…, shown as 0.17 per day.
		assertTrue(Screens.text(chart, R.id.tv_lks_info).contains("0.17人次"));

		// conversion (30 days): 2 buyers of 5 visits, best on 05-03
		View zhl = chart.getSupportFragmentManager().findFragmentByTag("zhuanHuaLvFragment").getView();
		Screens.waitFor(() -> "5".equals(Screens.text(zhl, R.id.tv_report_zhv_lkzs)));
		assertEquals("2", Screens.text(zhl, R.id.tv_report_zhv_cjrs));
		// The conversion rate is 2 buyers / 5 visits = 40 percent, shown without a percent sign.
		assertEquals("40", Screens.text(zhl, R.id.tv_report_zhl_percent));
		assertEquals("近30天，2024-05-03这天转化率最高", Screens.text(zhl, R.id.tv_report_zhl_msg));
		// unit price (30 days): 309.50 from 2 buyers, 77.38 an order, the largest 120.00 on 05-03
		View kdj = chart.getSupportFragmentManager().findFragmentByTag("keDanJiaFragment").getView();
		Screens.waitFor(() -> "309.50".equals(Screens.text(kdj, R.id.tv_total_money)));
		assertEquals("2", Screens.text(kdj, R.id.tv_chengjiao_count));
		assertEquals("77", Screens.text(kdj, R.id.tv_averageprice));
		// The average comes from 309.50 over the 4 orders (77.375), not over the 2 buyers, with
		// "77" and "38" in separate views.
		assertEquals("38", Screens.text(kdj, R.id.tv_averageprice_point));
		assertEquals("2024-05-03", Screens.text(kdj, R.id.tv_date));
		assertEquals("120.00元", Screens.text(kdj, R.id.tv_max_money));
		// repeat purchases: of the 3 members 2 bought twice, 1 never
		View fgl = chart.getSupportFragmentManager().findFragmentByTag("fuGouLvFragment").getView();
		Screens.waitFor(() -> "2".equals(Screens.text(fgl, R.id.tv_report_fgl_buytwo)));
		PieChart pie = fgl.findViewById(R.id.piechart_fgv);
		// Pie entry 0 holds the single member who never bought.
		assertEquals(1f, pie.getData().getDataSet().getEntryForXIndex(0).getVal(), 0f);
		assertTrue(pie.getCenterText().toString().startsWith("100%"));

		// the menu switches charts; the coupon suggestion is VIP only
		chart.findViewById(R.id.ll_title).performClick();
		// Opening the title menu and choosing the repeat-purchase item must show that chart's
		// fragment and retitle the screen.
		chart.findViewById(R.id.tv_report_fgl).performClick();
		idle();
		assertEquals("复购率", Screens.text(chart, R.id.tv_title));
		assertFalse(chart.getSupportFragmentManager().findFragmentByTag("fuGouLvFragment").isHidden());
		Screens.screenshot(chart, "home-chart-fgl");
		Screens.toastsAgain();
		fgl.findViewById(R.id.tv_report_jianyi_btn1).performClick();
		assertEquals("这是VIP专属功能,您还不是我们的VIP,如需开通VIP请联系400-000-0000", ShadowToast.getTextOfLatestToast());
	}

	// ------------------------------------------------------------------ the QR scanner

	private static Uri qr(String text, int size) throws Exception {
		// Encodes the text into a size-by-size module matrix and paints each cell black or white
		// into an RGB image. It writes the image to a temporary PNG that is deleted when the JVM
		// exits, and returns its file Uri so the scanner can load it as a picked picture.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		File f = File.createTempFile("qrcode", ".png");
		f.deleteOnExit();
		ImageIO.write(img, "png", f);
		return Uri.fromFile(f);
	}

	/** Taps the scan icon, gives the scanner the picture, and hands its result back to the home tab. */
	private static CaptureActivity scan(MainActivity main, Uri picture) throws Exception {
		Screens.clearStarted(main);
		home(main).findViewById(R.id.tv_qCodeBtn).performClick();
		Screens.Opened<CaptureActivity> scanner = Screens.open(main, CaptureActivity.class);
		// The scanner asks for a picture with ACTION_GET_CONTENT, and the test answers that
		// request with RESULT_OK and the picture's Uri.
		Intent pick = shadowOf(scanner.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(scanner.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		// Only a scanner that decoded a code finishes, and only then is its result handed to the
		// home tab. For an unreadable picture it stays open and nothing is returned.
		if (scanner.activity.isFinishing()) {
			scanner.returnResult();
		}
		return scanner.activity;
	}

	/** A page's link with a one-digit code (1: orders to handle) opens that screen. */
	@Test
	public void aPageLinkWithAOneDigitCodeOpensItsScreen() throws Exception {
		MainActivity main = Screens.login("13800000001", "123456");
		WebViewActivity web = org.robolectric.Robolectric.buildActivity(WebViewActivity.class,
				new Intent(main, WebViewActivity.class).putExtra("linkUrl", "http://www.example.com/shop/7788")).setup().get();
		android.webkit.WebView page = (android.webkit.WebView) web.findViewById(R.id.wv_main);
		// A link whose optTypeCode is the single digit 1 must be intercepted and open the orders
		// to handle, with "daichuli" set to "1".
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://superboss.example/manager/affirm?optTypeCode=1");
		assertEquals("1", Screens.started(web, WdOrderActivity.class).getStringExtra("daichuli"));
	}

	/** A page reloads when its screen pauses, but not for the file chooser it opened, so the file goes back to it. */
	@Test
	public void aPageKeepsItsFileChooser() throws Exception {
		MainActivity main = Screens.login("13800000001", "123456");
		org.robolectric.android.controller.ActivityController<WebViewActivity> web = org.robolectric.Robolectric.buildActivity(WebViewActivity.class,
				new Intent(main, WebViewActivity.class).putExtra("linkUrl", "http://www.example.com/shop/7788")).setup();
		android.webkit.WebView page = (android.webkit.WebView) web.get().findViewById(R.id.wv_main);
		web.pause().resume();
		// A pause and resume with no file chooser open reloads the page exactly once.
		assertEquals(1, shadowOf(page).getReloadInvocations());
		// Opening a file chooser marks the page as waiting for a file. The pause that follows must
		// not reload it, so the count stays at 1.
		shadowOf(page).getWebChromeClient().onShowFileChooser(page, files -> { }, new android.webkit.WebChromeClient.FileChooserParams() {
			public int getMode() { return MODE_OPEN; }
			public String[] getAcceptTypes() { return new String[] {"image/*"}; }
			public boolean isCaptureEnabled() { return false; }
			public CharSequence getTitle() { return null; }
			public String getFilenameHint() { return null; }
			public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
		});
		web.pause();
		assertEquals(1, shadowOf(page).getReloadInvocations());
	}

	@Test
	public void scannedCodesOpenTheScreensTheyName() throws Exception {
		MainActivity main = Screens.login("13800000001", "123456");
		String list = "https://m.mall.example/bossapp_front/purchase/list.html?optTypeCode=19&productid=1";
		scan(main, qr(list, 300));
		Intent purchase = Screens.started(main, Cg1Activity.class);
		assertEquals(list, purchase.getStringExtra("url"));
		// A purchase-list link opens the purchase screen with the scanned URL and the "detail1"
		// layout.
		assertEquals("detail1", purchase.getStringExtra("layoutType"));

		String shop = "http://www.example.com/shop/7788?from=qr";
		scan(main, qr(shop, 260)); // a clean code that zxing's finder misses at this size
		assertEquals(shop, Screens.started(main, WebViewActivity.class).getStringExtra("linkUrl"));

		// a picture without a code: the scanner says so and stays
		CaptureActivity scanner = scan(main, Uri.fromFile(blank()));
		assertFalse(scanner.isFinishing());
		assertTrue(textOf(scanner).contains("未识别到二维码"));
	}

	private static File blank() throws Exception {
		BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		// A freshly created RGB image holds no code, so decoding it must fail.
		File f = File.createTempFile("blank", ".png");
		f.deleteOnExit();
		ImageIO.write(img, "png", f);
		return f;
	}

	private static String textOf(Activity a) {
		// Gathers the text of every TextView in the window, so the scanner's failure message can
		// be found without knowing which view shows it.
		StringBuilder b = new StringBuilder();
		collect(a.getWindow().getDecorView(), b);
		return b.toString();
	}

	/**
	 * Walks the view tree depth first and appends each TextView's text followed by a newline.
	 */
	private static void collect(View v, StringBuilder b) {
		if (v instanceof TextView) {
			b.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), b);
			}
		}
	}

	// ------------------------------------------------------------------ messages and push

	@Test
	public void messagesPageAndOpenAndPushesLeadToTheirScreens() throws Exception {
		MainActivity main = Screens.login("13800000001", "123456");
		final View home = home(main);
		// the main screen registers for push: the server keeps the device's registration id
		Screens.waitFor(() -> !new JSONObject(StubServer.user("13800000001")).getString("regid").isEmpty());
		assertEquals(MiPushClient.getRegId(main), new JSONObject(StubServer.user("13800000001")).getString("regid"));
		// a notice arrives: the bell gets its red dot, which the bell's tap clears
		push(PushMessageReceiver.TYPE_ARRIVED, "{\"optTypeCode\":\"6\"}");
		Screens.waitFor(() -> home.findViewById(R.id.red_point).getVisibility() == View.VISIBLE);
		Screens.clearStarted(main);
		home.findViewById(R.id.right_btn).performClick();
		assertEquals(View.GONE, home.findViewById(R.id.red_point).getVisibility());
		final MessageManageActivity messages = Screens.open(main, MessageManageActivity.class).activity;
		final ListView list = messages.findViewById(R.id.infogonggao_listview);
		// The first page holds 10 of the 12 platform notices.
		Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		assertEquals("端午节放假安排", ((com.zensavan.superbossmb.wode.bean.InfoGongGao) list.getAdapter().getItem(0)).getNoticename());
		// the next page brings the last 2 of the 12 platform notices; after them there are none
		messages.onFooterLoad(null);
		Screens.waitFor(() -> list.getAdapter().getCount() == 12);
		// The third request returns nothing and toasts; resetting the throttle first keeps that
		// toast from being dropped.
		Screens.toastsAgain();
		messages.onFooterLoad(null);
		Screens.waitForToast("亲，暂无数据");
		Screens.screenshot(messages, "home-messages");

		// a notice with its text shows it; one without opens its web page, which counts the read
		list.getAdapter().getView(1, null, list).performClick();
		MessageDetailActivity detail = Screens.open(messages, MessageDetailActivity.class).activity;
		assertEquals("库存盘点提醒：请各位店主留意。", Screens.text(detail, R.id.tv_msg_detail).trim());
		// Item 0 has no text of its own, so its detail screen finishes at once and starts
		// WebViewActivity with the notice's page link.
		list.getAdapter().getView(0, null, list).performClick();
		MessageDetailActivity empty = Screens.open(messages, MessageDetailActivity.class).activity;
		assertTrue(empty.isFinishing());
		String page = Screens.started(empty, WebViewActivity.class).getStringExtra("linkUrl");
		// Each fetch is a separate request that the server counts as a read, so the first shows 1
		// read and the next shows 2.
		String text = fetch(page);
		assertTrue(text, text.contains("端午节放假安排：详情请见正文。") && text.contains("已读 1 次"));
		assertTrue(fetch(page).contains("已读 2 次"));

		// a tapped push opens what its code names: 1 the orders to handle, 6 the messages
		push(PushMessageReceiver.TYPE_CLICKED, "{\"optTypeCode\":\"1\"}");
		// A tapped push starts its screen from the application context, so the started intent is
		// read from the application's shadow, not from an activity.
		Intent orders = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WdOrderActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals("1", orders.getStringExtra("daichuli"));
		push(PushMessageReceiver.TYPE_CLICKED, "{\"optTypeCode\":\"6\"}");
		assertEquals(MessageManageActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	private static void push(String type, String content) {
		// Builds the message that the push library's receiver expects. The broadcast is limited to
		// the app's package and carries the message and its type, as ACTION_RECEIVE_MESSAGE
		// deliveries do. The idle afterwards lets the receiver run before the caller asserts.
		MiPushMessage m = new MiPushMessage();
		m.setContent(content);
		m.setTitle("超级老板");
		m.setDescription("通知");
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName())
				.putExtra(PushMessageReceiver.EXTRA_MESSAGE, m).putExtra(PushMessageReceiver.EXTRA_MESSAGE_TYPE, type));
		idle();
	}

	/** Loads a page as the web view would (under Robolectric the web view loads nothing). */
	private static String fetch(String link) throws Exception {
		URL u = new URL(link);
		String q = u.getQuery();
		// The multi-argument URI constructor percent-encodes characters such as Chinese text in
		// the path and query, which URL.openStream would otherwise send unencoded.
		URL encoded = new URI(u.getProtocol(), u.getAuthority(), u.getPath(), q, null).toURL();
		try (InputStream in = encoded.openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The "\\A" delimiter makes the whole body a single token. An empty body would make
			// next() throw NoSuchElementException.
			return s.useDelimiter("\\A").next();
		}
	}

	// ------------------------------------------------------------------ purchase-mall coupons

	@Test
	public void offeredCouponsAreClaimedOneAfterAnother() throws Exception {
		MainActivity main = Screens.login("13900000001", "123456");
		LingquanActivity first = Screens.open(main, LingquanActivity.class).activity;
		assertEquals("白银会员采购券", Screens.text(first, R.id.tv_lingquan_tittle));
		// The offered coupon is 20 off a purchase of 200.
		assertEquals("20", Screens.text(first, R.id.tv_jian_price));
		assertEquals("200", Screens.text(first, R.id.tv_man_price));
		Screens.screenshot(first, "home-coupon");
		first.findViewById(R.id.watch_yhq_btn).performClick();
		Screens.waitForToast("领券成功");
		// A successful claim shows the "claimed" mark, and tapping that mark opens the purchase
		// mall's coupon page.
		assertEquals(View.VISIBLE, first.findViewById(R.id.iv_lingquan_yilingqu).getVisibility());
		first.findViewById(R.id.iv_lingquan_yilingqu).performClick();
		assertEquals("https://m.shop.example/bossapp_front/account/myCoupon.html",
				Screens.started(first, Cg1Activity.class).getStringExtra("url"));

		// the next start offers the other coupon of his grade; claimed ones are not offered again
		MainActivity again = Screens.login("13900000001", "123456");
		LingquanActivity second = Screens.open(again, LingquanActivity.class).activity;
		assertEquals("白银会员满减券", Screens.text(second, R.id.tv_lingquan_tittle));
		second.findViewById(R.id.watch_yhq_btn).performClick();
		Screens.waitForToast("领券成功");
		// none is left for him: the next start offers nothing
		MainActivity third = Screens.login("13900000001", "123456");
		// Lets the start-up requests finish, so any coupon screen would already have been started
		// before the check.
		Screens.settle();
		// Drains every screen the third start launched and fails if any of them is the coupon
		// screen.
		for (Intent started; (started = shadowOf(third).getNextStartedActivity()) != null; ) {
			assertNotEquals(new ComponentName(third, LingquanActivity.class), started.getComponent());
		}
	}

	@Test
	public void aClaimWithAnExpiredGatewayTokenShowsTheGatewaysMessage() throws Exception {
		MainActivity main = Screens.login("13900000001", "123456");
		LingquanActivity dialog = Screens.open(main, LingquanActivity.class).activity;
		// Resetting the server drops the gateway token obtained at login, so the claim below is
		// refused.
		StubServer.reset(); // the gateway forgets its tokens
		Screens.toastsAgain();
		dialog.findViewById(R.id.watch_yhq_btn).performClick();
		Screens.waitForToast("token无效");
		// A refused claim must leave the "claimed" mark hidden.
		assertEquals(View.GONE, dialog.findViewById(R.id.iv_lingquan_yilingqu).getVisibility());
	}
}
