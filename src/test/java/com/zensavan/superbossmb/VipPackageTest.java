/*
 * Robolectric tests that sign in with the seeded account, walk the app's "me" and shop tabs to
 * buy, pay for and renew the VIP package, and read each screen's views or fetched page text
 * against the stub server's data. Payment is never confirmed by the app: a test marks the deal
 * paid on the server, then follows the cashier page's link back into the app. openServices, deals,
 * couponTile, buy and newest are shared steps that later tests and other test classes reuse. One
 * test moves the server's notion of today through the stubserver.today system property, and
 * realToday clears it after every test.
 */
package com.zensavan.superbossmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.zensavan.superbossmb.wode.FwjlActivity;
import com.zensavan.superbossmb.wode.WodeFuwuActivity;
import com.zensavan.superbossmb.wode.fuwu.GmjlDetailActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;

import stubserver.StubServer;

/** The VIP package's purchase records, paying at the cashier (never confirmed by itself), package remaining. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VipPackageTest {

	/**
	 * JUnit builds a new instance of this class for each test method, so each test gets its own
	 * rule and starts from the server state the rule sets up.
	 */
	@Rule
	public final ServerRule server = new ServerRule(true);

	/**
	 * The deal the seed data puts at the top of the purchase list as pending payment;
	 * aPaymentTheBankConfirmsRunsThePackageForAYear marks this same number paid.
	 */
	static final String UNPAID = "VIP20240501001";

	/** The "me" tab's service records: the purchase records show first. */
	static WodeFuwuActivity openServices() throws Exception {
		MainActivity main = Screens.login("13800000001", "123456");
		// The fifth bottom tab holds the service-records and package entries that the steps below
		// open.
		AcademyTools.tab(main, R.id.ll_f5_btn, 5);
		return AcademyTools.open(main, main.findViewById(R.id.ll_fuwujilu));
	}

	/** Signs in anew (the VIP flag comes with the login) and taps the shop tab's coupon tile, which opens for a VIP only. */
	static MainActivity couponTile() throws Exception {
		// The isVIP value is kept from the last login, so without a new session a purchase paid
		// since would not reach the tile's check.
		ShopMarketingTest.forgetSession();
		MainActivity main = ShopOrdersTest.shopTab();
		// Later Screens.next calls on this activity should find the screen the tile starts, not
		// one started earlier.
		Screens.clearStarted(main);
		GridView grid = (GridView) main.findViewById(R.id.gv_wd_index_grid);
		// The coupon tile is the fourth grid cell, so the position and id are both 3 and the child
		// view at index 3 is clicked.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		return main;
	}

	static ListView deals(final WodeFuwuActivity services) throws Exception {
		final ListView list = (ListView) services.findViewById(R.id.lv_gmjl);
		// The list fills from the server after the screen opens; the seed data gives two purchase
		// rows, so waiting for two means loading has finished.
		Screens.waitFor(() -> AcademyTools.count(list) == 2);
		return list;
	}

	@Test
	public void payingAtTheCashierLeavesThePackageUnboughtAndTheUserNotVip() throws Exception {
		// the VIP page offers the package
		MainActivity main = Screens.login("13800000001", "123456");
		AcademyTools.tab(main, R.id.ll_f5_btn, 5);
		WebViewActivity offer = AcademyTools.open(main, main.findViewById(R.id.ll_taocanyuliang));
		// Robolectric's WebView draws no page, so the test fetches the last loaded URL itself and
		// checks the page text.
		String page = AcademyTools.fetch(shadowOf((WebView) offer.findViewById(R.id.wv_main)).getLastLoadedUrl());
		assertTrue(page.contains("超级老板VIP年卡") && page.contains("¥1980/年") && page.contains("上门陈列指导 4次"));

		WodeFuwuActivity services = AcademyTools.open(main, main.findViewById(R.id.ll_fuwujilu));
		ListView list = deals(services);
		assertEquals(UNPAID, Screens.text(AcademyTools.row(list, 0), R.id.tv_gmjl_list_ddh));
		assertEquals("待付款", Screens.text(AcademyTools.row(list, 0), R.id.tv_gmjl_list_ddzt));
		// Row 1 is the package line of the unpaid deal: not in effect, and valid for one year only
		// once paid.
		assertEquals("未生效", Screens.text(AcademyTools.row(list, 1), R.id.tv_gmjl_list_tczt));
		assertEquals("付款后生效，有效期一年", Screens.text(AcademyTools.row(list, 1), R.id.tv_gmjl_list_tcyxq));
		Screens.screenshot(services, "vip-deals");

		AcademyTools.tapRow(list, 0);
		final GmjlDetailActivity detail = Screens.next(services);
		// The detail screen loads its deal from the server; the button reads 付款 once the unpaid
		// deal has loaded.
		Screens.waitFor(() -> "付款".equals(Screens.text(detail, R.id.tv_gm_detail_submit)));
		assertEquals("未支付", Screens.text(detail, R.id.tv_gm_detail_fkzt));
		assertEquals("¥ 1980.00", Screens.text(detail, R.id.tv_gm_detail_zj));

		// paying opens the cashier page, which waits for the bank: nothing is confirmed
		WebViewActivity cashier = AcademyTools.open(detail, detail.findViewById(R.id.tv_gm_detail_submit));
		page = AcademyTools.fetch(shadowOf((WebView) cashier.findViewById(R.id.wv_main)).getLastLoadedUrl());
		assertTrue(page.contains("等待支付") && page.contains("¥1980.00"));
		// Until the deal is paid, the cashier page offers no link back into the app.
		assertNull(AcademyTools.link(page, "back"));

		// the deal stays unpaid, no package runs
		AcademyTools.tapRow(list, 0);
		final GmjlDetailActivity again = Screens.next(services);
		Screens.waitFor(() -> "付款".equals(Screens.text(again, R.id.tv_gm_detail_submit)));
		// Reset before the click, so the wait below only matches a toast that this click raises.
		Screens.toastsAgain();
		// With no deal paid, the package-remaining header finds no data.
		services.findViewById(R.id.ll_head_tcyl).performClick();
		Screens.waitForToast("亲,暂无数据");
		assertEquals("暂无数据", Screens.text(services, R.id.time_tip));
		// and the user stays behind the VIP check: a VIP-only tile refuses
		couponTile();
		assertEquals("这是VIP专属功能,您还不是我们的VIP,如需开通VIP请联系400-000-0000", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPaymentTheBankConfirmsRunsThePackageForAYear() throws Exception {
		WodeFuwuActivity services = openServices();
		ListView list = deals(services);
		AcademyTools.tapRow(list, 0);
		Intent toDetail = AcademyTools.started(services);
		// The intents are kept so that results can be handed back below, which Screens.next would
		// not allow.
		final GmjlDetailActivity detail = AcademyTools.launch(toDetail);
		Screens.waitFor(() -> "付款".equals(Screens.text(detail, R.id.tv_gm_detail_submit)));
		detail.findViewById(R.id.tv_gm_detail_submit).performClick();
		Intent toCashier = AcademyTools.started(detail);
		final WebViewActivity cashier = AcademyTools.launch(toCashier);
		WebView view = (WebView) cashier.findViewById(R.id.wv_main);

		// only the test stands for the bank: it marks the deal paid; the cashier then leads back to the app
		StubServer.markPaid(UNPAID);
		String back = AcademyTools.link(AcademyTools.fetch(shadowOf(view).getLastLoadedUrl()), "back");
		// After payment the cashier page has a back link; true from shouldOverrideUrlLoading means
		// the app handles that URL itself and starts the services screen instead of loading it.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, back));
		WodeFuwuActivity done = Screens.next(cashier);
		assertTrue(AcademyTools.alertShown("您的智慧门店解决方案购买成功"));
		Screens.waitFor(cashier::isFinishing);
		// Activities launched one by one do not deliver results to each other, so each finished
		// screen's result code is passed to the screen that started it, innermost first.
		AcademyTools.answer(detail, toCashier, shadowOf(cashier).getResultCode(), null);
		assertTrue(detail.isFinishing());
		AcademyTools.answer(services, toDetail, shadowOf(detail).getResultCode(), null);
		// The services list reloads after the result, and row 0 turns completed.
		Screens.waitFor(() -> AcademyTools.count(list) == 2 && "已完成".equals(Screens.text(AcademyTools.row(list, 0), R.id.tv_gmjl_list_ddzt)));
		assertEquals("正常", Screens.text(AcademyTools.row(list, 0), R.id.tv_gmjl_list_tczt));

		// the package runs from today for a year, nothing of it used yet
		done.findViewById(R.id.ll_head_tcyl).performClick();
		final ListView items = (ListView) done.findViewById(R.id.tc_listview);
		Screens.waitFor(() -> AcademyTools.count(items) == 3);
		// This is the device's date, which matches the server's today only because this test
		// leaves stubserver.today unset.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), Screens.text(done, R.id.tc_start_time));
		assertEquals("上门陈列指导", Screens.text(AcademyTools.row(items, 0), R.id.tc_title));
		assertEquals("0", Screens.text(AcademyTools.row(items, 0), R.id.tc_hasjoinnum));
		// The first package item starts with four visits left and none used.
		assertEquals("4", Screens.text(AcademyTools.row(items, 0), R.id.tc_nojoinnum));
		Screens.screenshot(done, "vip-package");
		Screens.toastsAgain();
		AcademyTools.tapRow(items, 0);
		FwjlActivity records = Screens.next(done);
		Screens.waitForToast("亲，暂无数据");
		assertEquals("线下活动参加记录", AcademyTools.title(records));

		// the shop's users are VIPs now: a VIP-only screen opens with its content
		final ListView coupons = (ListView) Screens.next(couponTile()).findViewById(R.id.lv_youhuiquan);
		// The coupon screen now opens, and its list loads the shop's two coupons.
		Screens.waitFor(() -> AcademyTools.count(coupons) == 2);
	}

	/** The me tab's VIP page: buys the package there (signing in on the page); its cashier waits for the bank. */
	static void buy(MainActivity main) throws Exception {
		WebViewActivity offer = AcademyTools.open(main, main.findViewById(R.id.ll_taocanyuliang));
		WebView view = (WebView) offer.findViewById(R.id.wv_main);
		// The page is reloaded before each step, because every click or submit moves the WebView
		// to a new page.
		PurchaseWeb.click(view, PurchaseWeb.load(view), "购买");
		PurchaseWeb.submit(view, PurchaseWeb.load(view), "packageName", "超级老板VIP年卡", "mobile", "13800000001", "password", "123456");
		String cashier = PurchaseWeb.load(view);
		// The page text is the failure message, so a wrong page shows up in the report.
		assertTrue(cashier, cashier.contains("等待支付") && cashier.contains("¥1980.00"));
	}

	/** The newest purchase record, once there are {@code n}: its number, type, order state and validity. */
	static String[] newest(MainActivity main, int n) throws Exception {
		// Opens a fresh services screen each call, so rows added since the last call are read.
		WodeFuwuActivity services = AcademyTools.open(main, main.findViewById(R.id.ll_fuwujilu));
		final ListView list = (ListView) services.findViewById(R.id.lv_gmjl);
		Screens.waitFor(() -> AcademyTools.count(list) == n);
		View r = AcademyTools.row(list, 0);
		// Index 0 is the deal number, 1 its type, 2 its order state and 3 its validity text.
		return new String[] {Screens.text(r, R.id.tv_gmjl_list_ddh), Screens.text(r, R.id.tv_gmjl_list_type),
				Screens.text(r, R.id.tv_gmjl_list_ddzt), Screens.text(r, R.id.tv_gmjl_list_tcyxq)};
	}

	@After
	public void realToday() {
		// Runs even when a test fails, so no later test sees the shifted date.
		System.clearProperty("stubserver.today");
	}

	@Test
	public void buyOnTheVipPageAndRenewBeforeThePackageEnds() throws Exception {
		MainActivity main = Screens.login("13800000001", "123456");
		AcademyTools.tab(main, R.id.ll_f5_btn, 5);
		buy(main);
		// Three rows: the two seeded deals plus the new one on top.
		String[] bought = newest(main, 3);
		assertEquals("新购 待付款", bought[1] + " " + bought[2]);

		// only the test stands for the bank: the paid package runs for a year
		StubServer.markPaid(bought[0]);
		LocalDate start = LocalDate.now(), end = start.plusYears(1);
		// For a start day D the validity reads "D 至" the same day one year later.
		assertEquals(start + " 至 " + end, newest(main, 3)[3]);

		// ten days before it ends the main screen asks for the renewal, which runs on from its end
		System.setProperty("stubserver.today", end.minusDays(10).toString());
		main = Screens.login("13800000001", "123456");
		Screens.waitFor(() -> AcademyTools.alertShown("为了到期后不影响您的使用"));
		AcademyTools.tab(main, R.id.ll_f5_btn, 5);
		buy(main);
		String[] renewal = newest(main, 4);
		assertEquals("续费 待付款", renewal[1] + " " + renewal[2]);
		StubServer.markPaid(renewal[0]);
		// If the first package ends on day E, the renewal runs from E+1 to E+1 plus one year, not
		// from the renewal day.
		assertEquals(end.plusDays(1) + " 至 " + end.plusDays(1).plusYears(1), newest(main, 4)[3]);
	}

	@Test
	public void aDealTheServerDoesNotFindClosesOnItsButton() throws Exception {
		WodeFuwuActivity services = openServices();
		Screens.toastsAgain();
		// Started directly with a deal number the seed data does not contain, so the detail load
		// fails with a not-found toast.
		final GmjlDetailActivity detail = AcademyTools.launch(new Intent(services, GmjlDetailActivity.class).putExtra("dealsNo", "VIP20240501999"));
		Screens.waitForToast("订单不存在");
		detail.findViewById(R.id.tv_gm_detail_submit).performClick();
		assertTrue(detail.isFinishing());
	}
}
