/*
 * Runs the purchasing front end end to end on Robolectric. The app's screens host the WebViews,
 * PurchaseWeb fetches their pages from the server that ServerRule starts and reloads before each
 * test, and the app's WebView clients decide which links open new screens. A test must load the
 * purchasing tab's front page first, because the session cookies it sets go into PurchaseWeb's
 * shared jar and every later view sends them. Each test empties that jar first, so a session never
 * passes from one test to the next; the expired-session test relies on loading no front page at
 * all.
 */
package com.zensavan.superbossmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.zensavan.superbossmb.caigou.Cg1Activity;
import com.zensavan.superbossmb.wode.woyaodakuan.DaKuanActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Buying from suppliers on the purchasing tab, purchase orders and the purchasing account from the "me" tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchasingTest {

	/**
	 * Passing true reloads the server's seed tables before each test, so the totals and order
	 * lists asserted below hold whichever test ran before.
	 */
	@Rule
	public final ServerRule server = new ServerRule(true);

	@Before
	public void freshWebView() {
		// Without this, a session cookie from an earlier test would still be sent, and the
		// expired-session test would reach its page.
		PurchaseWeb.reset();
	}

	static WebView web(Activity a) {
		return (WebView) a.findViewById(R.id.wv_cg3);
	}

	/** The purchasing tab's front page as MainActivity loads it; it keeps the web session. */
	static WebView purchasingTab(MainActivity main) throws Exception {
		main.findViewById(R.id.ll_f2_btn).performClick();
		WebView tab = (WebView) main.findViewById(R.id.wv_caigou);
		// Loading this page is what puts the web session into PurchaseWeb's cookie jar; the
		// supplier name shows that the front page itself came back.
		assertTrue(PurchaseWeb.load(tab).contains("华南饮品供应链有限公司"));
		return tab;
	}

	/** A purchasing entry of the "me" tab: the Cg1Activity it opens, its page loaded. */
	static Cg1Activity meEntry(MainActivity main, int entry) throws Exception {
		main.findViewById(R.id.ll_f5_btn).performClick();
		main.findViewById(entry).performClick();
		// The entry's tap starts a Cg1Activity from MainActivity; next() builds it, and load()
		// then fetches the URL the new screen gave its view.
		Cg1Activity cg = Screens.next(main);
		PurchaseWeb.load(web(cg));
		return cg;
	}

	@Test
	public void buyFromSuppliers() throws Exception {
		MainActivity main = Screens.login("13800000001", "123456");
		WebView tab = purchasingTab(main);
		// The tab's client takes over the supplier link and opens a Cg1Activity instead of loading
		// the link in the tab.
		PurchaseWeb.click(tab, PurchaseWeb.load(tab), "华南饮品供应链有限公司");
		Cg1Activity cg = Screens.next(main);
		WebView web = web(cg);
		String page = PurchaseWeb.load(web);
		assertEquals(View.VISIBLE, cg.findViewById(R.id.ll_layout_gys2).getVisibility());
		assertEquals("华南饮品供应链有限公司", Screens.text(cg, R.id.tv_cg2_headname));

		// the supplier bar's search: an empty keyword is refused, a name finds the product
		cg.findViewById(R.id.iv_cg2_search).performClick();
		// The search icon makes the view load the search page; page keeps that page, so both
		// submits below use its form.
		page = PurchaseWeb.load(web);
		PurchaseWeb.submit(web, page, "keyword", "");
		// An empty keyword comes back with a prompt instead of results.
		assertTrue(PurchaseWeb.load(web).contains("请输入商品名称"));
		PurchaseWeb.submit(web, page, "keyword", "牛奶");
		page = PurchaseWeb.load(web);
		// Adding a product switches the screen's title bar to the cart header, as the next
		// assertion checks.
		PurchaseWeb.click(web, page, "加入进货单:晨光纯牛奶");
		page = PurchaseWeb.load(web);
		assertEquals("进货单", Screens.text(cg, R.id.tv_cg1_headname));
		// One more of the same product raises its quantity to 2.
		PurchaseWeb.click(web, page, "加一:晨光纯牛奶");
		page = PurchaseWeb.load(web);
		// another supplier's product
		PurchaseWeb.click(web, page, "继续采购");
		PurchaseWeb.click(web, PurchaseWeb.load(web), "优选食品贸易有限公司");
		PurchaseWeb.click(web, PurchaseWeb.load(web), "加入进货单:脆香薯片");
		page = PurchaseWeb.load(web);
		// The cart is checked as a whole: two of the first supplier's product, one of the second
		// supplier's, and 160.00 in total.
		assertTrue(page, page.contains("晨光纯牛奶 ×2") && page.contains("脆香薯片 ×1") && page.contains("160.00"));

		PurchaseWeb.click(web, page, "去结算");
		page = PurchaseWeb.load(web);
		assertTrue(page.contains("王老板 13800000001 人民路100号"));
		// Submitting leads to the checkout page, whose message says online payment is not offered,
		// so the orders stay unpaid.
		PurchaseWeb.click(web, page, "提交订单");
		page = PurchaseWeb.load(web);
		assertEquals("收银台", Screens.text(cg, R.id.tv_cg1_headname));
		assertTrue(page, page.contains("160.00") && page.contains("在线支付渠道暂未开通"));

		// the menu's purchase orders: two new unpaid orders, one per supplier; the cart is empty
		cg.findViewById(R.id.iv_cg1_popwindow).performClick();
		// The menu is the application's latest popup window, read through its shadow; item 0 makes
		// the same view load the order list.
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_yysr_kdr);
		menu.performItemClick(null, 0, 0);
		page = PurchaseWeb.load(web);
		assertEquals(View.VISIBLE, cg.findViewById(R.id.rl_layout_status3).getVisibility());
		assertEquals("全部订单", Screens.text(cg, R.id.tv_cg3_headname));
		// Checkout splits the cart by supplier: 104.00 and 56.00 make up the 160.00 total seen
		// above, and each order is still unpaid.
		assertTrue(order(page, "晨光纯牛奶 ×2").contains("华南饮品供应链有限公司 ¥104.00 <span class=\"status\">待支付"));
		assertTrue(order(page, "脆香薯片 ×1").contains("优选食品贸易有限公司 ¥56.00 <span class=\"status\">待支付"));
		// The tab's URL is still the front page, so reloading it shows the cart count back at
		// zero.
		assertTrue(PurchaseWeb.load(tab).contains("进货单(0)"));
	}

	/** The order on the list page that holds the text. */
	static String order(String page, String text) {
		// Splitting on the order's opening div gives each order its own piece; the first piece is
		// the page head, which is returned only if it holds the text.
		for (String o : page.split("<div class=\"order\">")) {
			if (o.contains(text)) {
				return o;
			}
		}
		throw new AssertionError("no order with " + text + ": " + page);
	}

	@Test
	public void purchaseOrders() throws Exception {
		MainActivity main = Screens.login("13800000001", "123456");
		purchasingTab(main);
		// purchasingTab runs first only to obtain the session; its tab view is not used here.
		Cg1Activity cg = meEntry(main, R.id.ll_caigoudingdan);
		WebView web = web(cg);
		String page = PurchaseWeb.load(web);
		assertEquals(View.VISIBLE, cg.findViewById(R.id.rl_layout_status3).getVisibility());
		assertEquals("全部订单", Screens.text(cg, R.id.tv_cg3_headname));
		// The all-orders list holds two of the seeded orders and leaves out a third.
		assertTrue(page.contains("CG20241108001") && page.contains("CG20240420001") && !page.contains("CG20241101001"));

		// the status menu: orders in progress only
		cg.findViewById(R.id.ll_cg_top_status).performClick();
		// Picking the in-progress item closes the menu, retitles the bar and makes the view load
		// the filtered list.
		cg.findViewById(R.id.tv_jinxing).performClick();
		assertEquals(View.GONE, cg.findViewById(R.id.ll_menu).getVisibility());
		assertEquals("进行中", Screens.text(cg, R.id.tv_cg3_headname));
		page = PurchaseWeb.load(web);
		assertTrue(page.contains("CG20241108001") && page.contains("CG20240501001") && !page.contains("CG20240420001"));

		// Cancelling one order and confirming receipt of another each reload the list; both orders
		// stay on the page with their new status.
		PurchaseWeb.click(web, page, "取消订单:CG20241108001");
		page = PurchaseWeb.load(web);
		PurchaseWeb.click(web, page, "确认收货:CG20240501001");
		page = PurchaseWeb.load(web);
		assertTrue(page, page.contains("CG20241108001 华南饮品供应链有限公司 ¥115.20 <span class=\"status\">已取消"));
		// The double space shows that this order's supplier name is empty on the page.
		assertTrue(page, page.contains("CG20240501001  ¥560.00 <span class=\"status\">已完成"));

		cg.findViewById(R.id.ll_cg_top_status).performClick();
		// The cancelled filter keeps only the order cancelled above.
		cg.findViewById(R.id.tv_quxiao).performClick();
		page = PurchaseWeb.load(web);
		assertEquals("已取消", Screens.text(cg, R.id.tv_cg3_headname));
		assertTrue(page.contains("CG20241108001") && !page.contains("CG20240501001"));
	}

	@Test
	public void purchasingAccount() throws Exception {
		MainActivity main = Screens.login("13800000001", "123456");
		purchasingTab(main);
		// addresses: a bad phone is refused, a second address is added and made the default
		Cg1Activity cg = meEntry(main, R.id.ll_shouhuodizhi);
		WebView web = web(cg);
		String page = PurchaseWeb.load(web);
		assertEquals("收货地址", Screens.text(cg, R.id.tv_cg1_headname));
		// A seven-digit phone number is refused, and the address is not added.
		PurchaseWeb.submit(web, page, "receiver", "李收银", "phone", "1380000", "address", "人民路102号");
		page = PurchaseWeb.load(web);
		assertTrue(page.contains("请填写正确的手机号") && !page.contains("李收银"));
		PurchaseWeb.submit(web, page, "receiver", "李收银", "phone", "13800000002", "address", "人民路102号");
		// Making the new address the default leaves the old one with its own set-default link.
		PurchaseWeb.click(web, PurchaseWeb.load(web), "设为默认:李收银");
		page = PurchaseWeb.load(web);
		assertTrue(page, page.contains("人民路102号 [默认]") && page.contains("设为默认:王老板"));

		cg = meEntry(main, R.id.ll_fapiaoxinxi);
		web = web(cg);
		// The invoice form takes a title and a tax number, which the reloaded page shows back.
		PurchaseWeb.submit(web, PurchaseWeb.load(web), "invoiceTitle", "超级老板便利店", "taxNo", "91310101MA1FPX1234");
		assertTrue(PurchaseWeb.load(web).contains("抬头: 超级老板便利店 税号: 91310101MA1FPX1234"));

		// The contract and shop pages are only read.
		assertTrue(PurchaseWeb.load(web(meEntry(main, R.id.ll_hetong))).contains("HT2024002 休闲零食供货合同"));
		assertTrue(PurchaseWeb.load(web(meEntry(main, R.id.rl_my))).contains("门店: 超级老板便利店"));
		// finance: the prepaid balances (none arrived yet); its remit link opens the app's prepayment screen, where one is made
		cg = meEntry(main, R.id.ll_jinrongxinxi);
		page = PurchaseWeb.load(web(cg));
		assertTrue(page.contains("预存款合计: ¥<span class=\"total\">0.00"));
		// The client takes over the remit link and opens DaKuanActivity instead of a page.
		PurchaseWeb.click(web(cg), page, "去打款");
		DaKuanActivity dakuan = Screens.next(cg);
		ListView balances = (ListView) dakuan.findViewById(R.id.lv_woyao_dakuan);
		PrepaymentTest.waitForList(balances, 2);
		// Tapping the first balance row opens the prepayment screen for that balance.
		balances.getAdapter().getView(0, null, balances).performClick();
		// markPaid confirms the 300.00 prepayment on the server, so a fresh finance page shows the
		// total go from 0.00 to 300.00.
		StubServer.markPaid(PrepaymentTest.prepay(Screens.next(dakuan), "300.00")); // only the test stands for the bank
		assertTrue(PurchaseWeb.load(web(meEntry(main, R.id.ll_jinrongxinxi))).contains("预存款合计: ¥<span class=\"total\">300.00"));

		// bind a card: the redirect's page in WebViewActivity
		main.findViewById(R.id.ll_woyaobangka).performClick();
		WebViewActivity card = Screens.next(main);
		WebView cw = (WebView) card.findViewById(R.id.wv_main);
		page = PurchaseWeb.load(cw);
		assertTrue(page.contains("尚未绑定银行卡"));
		PurchaseWeb.submit(cw, page, "cardholdername", "王老板", "bankname", "工商银行", "banknumber", "6222020200001234567");
		// The bound card is shown by its bank, the last four digits of the submitted number and
		// its holder.
		assertTrue(PurchaseWeb.load(cw).contains("工商银行 尾号4567 王老板"));
	}

	/** Without the front page's session the pages jump to re-login, which opens the login screen; the menu's prepayment leaves for its screen. */
	@Test
	public void expiredWebSessionAndMenu() throws Exception {
		MainActivity main = Screens.login("13800000001", "123456");
		main.findViewById(R.id.ll_f5_btn).performClick();
		main.findViewById(R.id.ll_caigoudingdan).performClick();
		Cg1Activity cg = Screens.next(main);
		// Null means the page made the app leave the view: with no session the page jumps to
		// re-login, and the client starts LoginActivity.
		assertNull(PurchaseWeb.load(web(cg)));
		Intent login = shadowOf(cg).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		cg.findViewById(R.id.iv_cg3_popwindow).performClick();
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_yysr_kdr);
		// Item 2 of this menu starts DaKuanActivity and finishes the current screen.
		menu.performItemClick(null, 2, 2);
		assertEquals(DaKuanActivity.class.getName(), shadowOf(cg).getNextStartedActivity().getComponent().getClassName());
		assertTrue(cg.isFinishing());
	}
}
