/*
 * Drives the shop tab of the logged-in app under Robolectric, with a ServerRule for each test. It
 * checks the counters, badges and tile targets of the shop grid, the first-time setup guide across
 * three settings screens, the guide book with its web pages, and the withdrawal flow from the
 * income screen to the refreshed balances. Navigation mostly goes through FansAgentsTest helpers:
 * a click starts an activity and open builds the next one, so each step must act on the screen the
 * previous click came from. Web pages are fetched directly with page, because the shadow WebView
 * does not render what it is given.
 */
package com.zensavan.superbossmb;

import static com.zensavan.superbossmb.FansAgentsTest.calm;
import static com.zensavan.superbossmb.FansAgentsTest.drain;
import static com.zensavan.superbossmb.FansAgentsTest.list;
import static com.zensavan.superbossmb.FansAgentsTest.open;
import static com.zensavan.superbossmb.FansAgentsTest.row;
import static com.zensavan.superbossmb.FansAgentsTest.shopTab;
import static com.zensavan.superbossmb.FansAgentsTest.started;
import static com.zensavan.superbossmb.FansAgentsTest.tile;
import static com.zensavan.superbossmb.FansAgentsTest.type;
import static com.zensavan.superbossmb.FansAgentsTest.waitForList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import android.support.v7.widget.RecyclerView;

import com.zensavan.superbossmb.bean.WdFragmentGridBean;
import com.zensavan.superbossmb.wangdian.setting.AllAreaActivity;
import com.zensavan.superbossmb.wangdian.setting.WdglSettingActivity;
import com.zensavan.superbossmb.wangdian.spgl.YulanDianpuActivity;
import com.zensavan.superbossmb.wode.SpPinpaiSettingActivity;
import com.zensavan.superbossmb.wode.SpTypeSettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The shop tab, the shop guide, income and withdrawals. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopIncomeTest {

	@Rule
	public final ServerRule server = new ServerRule(true);

	/** A page as the web view would get it (the URL as it is: its braces and quotes are sent as they are). */
	static String page(String url) throws Exception {
		// Reads the whole body as one token: the \A delimiter matches only at the start of input,
		// so next() returns everything, and an empty body makes next() throw
		// NoSuchElementException.
		try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}

	static String loaded(Activity a, int webViewId) {
		// Gives the URL the web view with this id was last asked to load; the cast fails if the id
		// names another kind of view.
		return shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl();
	}

	// ------------------------------------------------------------ the shop tab

	/** The shop tab: its counters from the stand-in, and each tile opening its screen (two VIP-only). */
	@Test
	public void shopOverview() throws Exception {
		MainActivity main = shopTab();
		// Polled first because the tab fills these views only after its network answer; the
		// assertions below assume that answer is already in.
		Screens.waitFor(() -> Screens.text(main, R.id.tv_wd_dqye).equals("¥1,234.50"));
		// The withdrawable 1045.00 is less than the balance 1234.50, and incomeAndWithdrawal
		// relies on the same figures.
		assertEquals("可提现  ¥1045.00", Screens.text(main, R.id.tv_wd_shouru_ktx));
		assertEquals("0", Screens.text(main, R.id.tv_wdindex_smscount));
		assertEquals(View.GONE, main.findViewById(R.id.ll_wd_fragment_first_guide).getVisibility()); // setup done
		GridView grid = (GridView) main.findViewById(R.id.gv_wd_index_grid);
		// the two badges come from two calls
		Screens.waitFor(() -> ((WdFragmentGridBean) grid.getAdapter().getItem(7)).iconIsShow
				&& ((WdFragmentGridBean) grid.getAdapter().getItem(1)).iconIsShow);
		WdFragmentGridBean orders = (WdFragmentGridBean) grid.getAdapter().getItem(1);
		assertEquals("2", orders.iconTextContent); // one to ship, one asking to cancel
		assertEquals("2", ((WdFragmentGridBean) grid.getAdapter().getItem(7)).iconTextContent); // two applications waiting

		// One entry per grid position 0 to 11, by the simple class name the tile must start; null
		// marks positions 3 and 4, which must start nothing and show the VIP toast for this shop.
		String[] screens = {"SpglIndexActivity", "WdOrderActivity", "ChuRuKuIndexActivity", null, null, "MsgGroupSendingActivity",
				"FensiListActivity", "DailirenListActivity1", "WdTongjiActivity", "KaiDianGuideActivity", "WdSetIndex",
				"BirthdayMsgSetActivity"};
		for (int i = 0; i < screens.length; i++) {
			// ShadowToast.reset clears earlier toasts, so the VIP check sees only this tap's
			// toast.
			ShadowToast.reset();
			calm();
			drain(main);
			// A null view is enough here because the grid's item listener is given the position
			// and id as well.
			grid.performItemClick(null, i, i);
			Intent started = started(main);
			if (screens[i] == null) {
				assertEquals(null, started);
				assertTrue(ShadowToast.getTextOfLatestToast().startsWith("这是VIP专属功能"));
			} else {
				assertTrue(started.getComponent().getClassName().endsWith("." + screens[i]));
			}
		}
		drain(main);
		// The two links beside the counters are checked the same way as the tiles: each click must
		// start the named screen.
		main.findViewById(R.id.tv_tixian).performClick();
		assertTrue(started(main).getComponent().getClassName().endsWith(".ShouruActivity"));
		main.findViewById(R.id.tv_chongzhi).performClick();
		assertTrue(started(main).getComponent().getClassName().endsWith(".DxczActivity"));
	}

	/** A new shop (13600000009): the setup guide leads through its profile, its categories and its brands, then is gone. */
	@Test
	public void firstTimeSetup() throws Exception {
		// Logs in as a shop that has not finished setup, so the guide overlay appears once its tab
		// (rl_f3_btn) is shown.
		MainActivity main = Screens.login("13600000009", "123456");
		main.findViewById(R.id.rl_f3_btn).performClick();
		Screens.waitFor(() -> main.findViewById(R.id.ll_wd_fragment_first_guide).getVisibility() == View.VISIBLE);
		drain(main);
		main.findViewById(R.id.iv_wd_guide_goset).performClick();
		// The settings form is opened in guide mode, marked by the isGuide extra, and the overlay
		// on the tab is hidden as soon as the guide's button is tapped.
		WdglSettingActivity form = Screens.open(main, WdglSettingActivity.class).activity;
		assertEquals("yes", form.getIntent().getStringExtra("isGuide"));
		assertEquals(View.GONE, main.findViewById(R.id.ll_wd_fragment_first_guide).getVisibility());

		// 1: the profile, with its door photo and its region
		type(form, R.id.et_wd_set_name, "孙记新店");
		type(form, R.id.et_wd_set_tel, "13600000009");
		type(form, R.id.et_wd_set_address_detail, "东华门大街9号");
		type(form, R.id.et_wd_set_shopjj, "胡同口的新便利店");
		form.findViewById(R.id.iv_paizhao_btn).performClick();
		// The door photo is uploaded in the background; the wait treats an http URL in the photo
		// view's tag as the upload being done.
		ProductScreens.pickImages(form, ProductScreens.png(form, "door"));
		View door = form.findViewById(R.id.iv_wd_set_mentou);
		Screens.waitFor(() -> door.getTag() != null && door.getTag().toString().startsWith("http://"));
		form.findViewById(R.id.tv_wd_set_address).performClick();
		Screens.Opened<AllAreaActivity> area = Screens.open(form, AllAreaActivity.class);
		// Taps row 0 on each of the four region levels in order, from the top level down.
		for (int level : new int[] {R.id.rv_region_one, R.id.rv_region_two, R.id.rv_region_three, R.id.rv_region_four}) {
			ProductScreens.tap((RecyclerView) area.activity.findViewById(level), 0); // 北京市-北京市-东城区-东华门街道
		}
		area.activity.findViewById(R.id.tv_submit).performClick();
		// Delivers the picker's result to the form before the form is submitted, so the form has
		// its region.
		area.returnResult();
		// In guide mode the submit button reads 下一步 and leads on to the category screen opened
		// next.
		assertEquals("下一步", Screens.text(form, R.id.tv_wd_set_submit_btn));
		form.findViewById(R.id.tv_wd_set_submit_btn).performClick();

		// 2: a category
		SpTypeSettingActivity types = Screens.open(form, SpTypeSettingActivity.class).activity;
		ListView tree = list(types, R.id.lv_sptype_parent);
		// Six top-level categories are expected; the tap below ticks the first child of the first
		// one, and the wait is for its checked flag to turn to "1".
		Screens.waitFor(() -> tree.getAdapter() != null && tree.getAdapter().getCount() == 6);
		ProductScreens.bound(ShopSetupTest.children(tree, 0), 0).findViewById(R.id.ll_my_sptype).performClick();
		Screens.waitFor(() -> "1".equals(ShopSetupTest.parent(tree, 0).children.get(0).checked));
		// The screen's guide overlay is dismissed before submit is tapped, in the same order as on
		// the brand screen below.
		types.findViewById(R.id.tv_jylb_guide_kssz).performClick();
		types.findViewById(R.id.tv_my_sptype_setting_submit).performClick();

		// 3: a brand, then the shop's preview
		SpPinpaiSettingActivity brands = Screens.open(types, SpPinpaiSettingActivity.class).activity;
		ListView lv = list(brands, R.id.lv_mysppp_setting);
		// Twelve brands; row 1 is ticked and its checked flag must turn to "1" before the list is
		// submitted, which opens the shop preview.
		Screens.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 12);
		ProductScreens.row(lv, 1).performClick();
		Screens.waitFor(() -> "1".equals(ShopSetupTest.brand(lv, 1).checked));
		brands.findViewById(R.id.tv_jypp_guide_kssz).performClick();
		brands.findViewById(R.id.tv_my_sppp_setting_submit).performClick();
		Screens.open(brands, YulanDianpuActivity.class);

		// A second login and visit to the tab must keep the guide hidden, so the finished setup
		// holds for a fresh MainActivity and not only for the one that ran it.
		MainActivity again = Screens.login("13600000009", "123456");
		again.findViewById(R.id.rl_f3_btn).performClick();
		Screens.settle();
		assertEquals(View.GONE, again.findViewById(R.id.ll_wd_fragment_first_guide).getVisibility());
	}

	// ------------------------------------------------------------ the shop guide

	/** The guide: highlighted questions, all questions with a title search, business tips; each opens its page. */
	@Test
	public void shopGuide() throws Exception {
		MainActivity main = shopTab();
		// Tile 9 opens the guide book, as the screens array in shopOverview shows.
		ActivityController<Activity> guide = tile(main, 9);
		ListView l = list(guide.get(), R.id.lv_guidebook);
		waitForList(l, 3); // the header and the two highlighted questions
		assertEquals("粉丝和代理人有什么区别？", Screens.text(row(l, 1), R.id.tv_guide_title));
		// Position 2 is the second highlighted question, because the header takes position 0.
		l.performItemClick(null, 2, 2);
		ActivityController<Activity> answer = open(guide.get());
		// The answer page is fetched from the URL the web view was given, since the shadow WebView
		// does not render it.
		String url = loaded(answer.get(), R.id.wv_kaidian_guide);
		assertTrue(page(url).contains("进入网店-商品上下架"));

		guide.get().findViewById(R.id.ll_bwbd).performClick();
		ActivityController<Activity> qa = open(guide.get());
		ListView all = list(qa.get(), R.id.lv_bwbd);
		waitForList(all, 3);
		calm();
		qa.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// Enter with an empty search box is refused with a toast and leaves the list as it was.
		assertEquals("请输入搜索条件", ShadowToast.getTextOfLatestToast());
		type(qa.get(), R.id.et_bwbd, "提现");
		qa.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// Searching 提现 by title narrows the list to the one matching question.
		waitForList(all, 1);
		assertEquals("提现多久到账？", Screens.text(row(all, 0), R.id.tv_guide_title));

		// Back on the guide book, the tips entry opens a list with the same list id but four rows.
		guide.get().findViewById(R.id.ll_shengyijing).performClick();
		ActivityController<Activity> tips = open(guide.get());
		ListView t = list(tips.get(), R.id.lv_bwbd);
		waitForList(t, 4);
		assertEquals("让顾客再来一次", Screens.text(row(t, 0), R.id.tv_guide_title));
		t.performItemClick(null, 0, 0);
		ActivityController<Activity> tip = open(tips.get());
		assertTrue(page(loaded(tip.get(), R.id.wv_kaidian_guide)).contains("会员与复购"));
	}

	// ------------------------------------------------------------ income and withdrawals

	/** Opens the withdrawal form from the income screen and asks to withdraw {@code amount}. */
	static ActivityController<Activity> withdraw(Activity income, String amount) throws Exception {
		// Each call taps the withdraw link again and opens a new form, so after a refused call the
		// next call works on a fresh form.
		income.findViewById(R.id.tv_wdsr_wytx).performClick();
		ActivityController<Activity> form = open(income);
		// Waits until the withdrawable balance shows, since the form checks the typed amount
		// against it.
		Screens.waitFor(() -> !Screens.text(form.get(), R.id.tv_tx_ktxye).isEmpty());
		type(form.get(), R.id.et_tx_txje, amount);
		type(form.get(), R.id.et_tx_txsm, "进货周转");
		calm();
		form.get().findViewById(R.id.tv_tx_qrtx_submit).performClick();
		// Returns the controller so callers can wait for the form to finish and then open what it
		// started.
		return form;
	}

	/** Income and withdrawal: the balance, a refused and an accepted withdrawal, the history and the income list. */
	@Test
	public void incomeAndWithdrawal() throws Exception {
		MainActivity main = shopTab();
		main.findViewById(R.id.tv_tixian).performClick();
		ActivityController<Activity> income = open(main);
		Screens.waitFor(() -> "¥1,045.00".equals(Screens.text(income.get(), R.id.tv_ye_ktxye)));
		// 1234.50 total minus 1045.00 withdrawable gives the 189.50 asserted next.
		assertEquals("¥1234.50", Screens.text(income.get(), R.id.tv_ye_zhye));
		assertEquals("¥189.50", Screens.text(income.get(), R.id.tv_ye_djje));

		// 2000 is above the withdrawable 1045.00, so the form refuses it with a toast.
		withdraw(income.get(), "2000");
		FansAgentsTest.toast("提现金额不能大于可提现余额");

		// 300 is accepted: the form finishes and starts a web page whose link leads on to the
		// result screen.
		ActivityController<Activity> form = withdraw(income.get(), "300");
		Screens.waitFor(() -> form.get().isFinishing());
		ActivityController<Activity> web = open(form.get());
		String location = loaded(web.get(), R.id.wv_wd_yulan);
		// The first href on the page is taken as its finish link; the test fails if the page has
		// none.
		Matcher done = Pattern.compile("href=\"([^\"]+)\"").matcher(page(location));
		assertTrue(done.find());
		WebView view = (WebView) web.get().findViewById(R.id.wv_wd_yulan);
		// Following the link is simulated by calling the web view's client directly, as a WebView
		// would when the link is tapped.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, done.group(1)); // the page's 完成 link
		ActivityController<Activity> ok = open(web.get());
		assertEquals("提现申请已提交", Screens.text(ok.get(), R.id.tv_txok_msg1));
		ok.get().findViewById(R.id.tv_iknow).performClick();
		ActivityController<Activity> after = open(ok.get());
		// Both figures drop by 300: 1045.00 becomes 745.00 and 1234.50 becomes 934.50.
		Screens.waitFor(() -> "¥745.00".equals(Screens.text(after.get(), R.id.tv_ye_ktxye)));
		assertEquals("¥934.50", Screens.text(after.get(), R.id.tv_ye_zhye));

		after.get().findViewById(R.id.rl_wdsr_txjl).performClick();
		ActivityController<Activity> history = open(after.get());
		ListView h = list(history.get(), R.id.lv_srmx);
		// Two records: the new 300.00 request still pending at the top, and an older one that
		// succeeded.
		waitForList(h, 2);
		assertEquals("提现中", Screens.text(row(h, 0), R.id.tv_txjl_result));
		assertEquals("300.00", Screens.text(row(h, 0), R.id.tv_txjl_money));
		assertEquals("个人账户  招商银行尾号5678", Screens.text(row(h, 0), R.id.tv_txjl_item_money));
		assertEquals("提现成功", Screens.text(row(h, 1), R.id.tv_txjl_result));

		after.get().findViewById(R.id.rl_wdsr_srmx).performClick();
		ActivityController<Activity> orders = open(after.get());
		ListView o = list(orders.get(), R.id.lv_srmx);
		waitForList(o, 4); // the paid, open orders
		assertEquals("45.00", Screens.text(row(o, 0), R.id.tv_money));
	}

	/** The pay partner's return address may name the fund status first: the result screen still shows it. */
	@Test
	public void withdrawalReturnNamingTheStatusFirst() throws Exception {
		MainActivity main = shopTab();
		main.findViewById(R.id.tv_tixian).performClick();
		ActivityController<Activity> form = withdraw(open(main).get(), "300");
		Screens.waitFor(() -> form.get().isFinishing());
		ActivityController<Activity> web = open(form.get());
		WebView view = (WebView) web.get().findViewById(R.id.wv_wd_yulan);
		// The same withdrawal as above; only the return address differs, with fundStatus before
		// merchantOrderNo.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://shop.example/newAccountPay/returnUrl?fundStatus=PROCESSING&merchantOrderNo=TX1");
		ActivityController<Activity> ok = open(web.get());
		assertEquals("提现申请已提交", Screens.text(ok.get(), R.id.tv_txok_msg1));
	}

	/** The withdrawal amount is put in money form once, then left as the owner goes on typing. */
	@Test
	public void withdrawalAmountIsFormattedOnce() throws Exception {
		MainActivity main = shopTab();
		main.findViewById(R.id.tv_tixian).performClick();
		Activity income = open(main).get();
		income.findViewById(R.id.tv_wdsr_wytx).performClick();
		Activity form = open(income).get();
		android.widget.EditText amount = (android.widget.EditText) form.findViewById(R.id.et_tx_txje);
		// After two seconds of main-looper time the plain "300" must read "300.00".
		amount.setText("300");
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals("300.00", amount.getText().toString());
		// With the caret moved to 0, three more idle seconds must leave it there, which checks
		// that the amount is not formatted a second time.
		amount.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		assertEquals(0, amount.getSelectionStart());
	}
}
