/*
 * Exercises the shop's marketing screens against StubServer: coupons and full-gift promotions with
 * their VIP gate, SMS campaigns and birthday greetings, and buying SMS credit through a cashier
 * page. Helpers start each screen as the app does: a tap records an intent on the current
 * activity, launch or Screens.next builds that activity from it, and back pauses and resumes an
 * earlier screen so that it reloads. StubServer.setVip and markPaid change the server's state
 * between steps. SMS credit is tracked across a test, e.g. 833 bought and 3 spent on a coupon SMS
 * leaves 830.
 */
package com.zensavan.superbossmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zensavan.superbossmb.wangdian.duanxinchongzhi.DxczActivity;
import com.zensavan.superbossmb.wangdian.duanxinchongzhi.DxczDetailActivity;
import com.zensavan.superbossmb.wangdian.duanxinchongzhi.DxczFail;
import com.zensavan.superbossmb.wangdian.duanxinchongzhi.DxczSuccess;
import com.zensavan.superbossmb.wangdian.duanxinchongzhi.DxczWait;
import com.zensavan.superbossmb.wangdian.manzeng.ManZengAddActivity;
import com.zensavan.superbossmb.wangdian.manzeng.ManzenglistActivity;
import com.zensavan.superbossmb.wangdian.msgGroupSending.MsgAddActivity;
import com.zensavan.superbossmb.wangdian.msgGroupSending.MsgGroupSendingActivity;
import com.zensavan.superbossmb.wangdian.setting.BirthdayMsgSetActivity;
import com.zensavan.superbossmb.wangdian.youhuiquan.AddYouhuiquanActivity;
import com.zensavan.superbossmb.wangdian.youhuiquan.GiveOutSuccessActivity;
import com.zensavan.superbossmb.wangdian.youhuiquan.GiveOutYouhuiquanActivity;
import com.zensavan.superbossmb.wangdian.youhuiquan.SelectSpActivity;
import com.zensavan.superbossmb.wangdian.youhuiquan.YouhuiquanActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import stubserver.StubServer;

/** Coupons, full-gift promotions, SMS campaigns and birthday greetings, SMS credit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopMarketingTest {
	@Rule
	public final ServerRule server = new ServerRule(true);

	/** ShowUtil keeps quiet for 3 s after a toast, also one of the test before. */
	@Before
	public void toastsAgain() throws Exception {
		Screens.toastsAgain();
	}

	/**
	 * The account whose VIP state the tests switch with StubServer.setVip.
	 */
	static final String BOSS = "13800000001";

	/** The screen the given one started, created and resumed, with its controller (to come back to it). */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> launch(Activity from) throws Exception {
		// Takes the next recorded intent off the activity, so a second call for the same tap finds
		// none and fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
		// The class is loaded by name from the intent's component and built with that same intent,
		// so extras reach the new screen; setup runs it through create, start and resume. The cast
		// is unchecked, so a caller asking for the wrong type fails only where the result is used.
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
	}

	/** Taps a tile of the shop tab and returns what it opens. */
	static <T extends Activity> ActivityController<T> tile(MainActivity main, int position) throws Exception {
		Screens.clearStarted(main);
		GridView grid = (GridView) main.findViewById(R.id.gv_wd_index_grid);
		// The child view at the position is passed, so a listener that reads the clicked view gets
		// one; getChildAt gives null if the grid has laid out fewer children.
		grid.performItemClick(grid.getChildAt(position), position, position);
		return launch(main);
	}

	/** Comes back to a screen (it is paused and resumed, as when the one above it closes). */
	static void back(ActivityController<?> screen) {
		// Only pause and resume run, not stop and start; the tests rely on the resumed screen
		// reloading its list, e.g. the coupon count going from 2 to 3 after an add.
		screen.pause().resume();
	}

	static int count(ListView list) {
		// Zero while no adapter is set, so waits can poll a list before its first load without a
		// null pointer.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	static View row(ListView list, int i) {
		// A new row view is built on every call with nothing to reuse, so it shows the adapter's
		// current data, and clicks on it reach the listeners the adapter set on that view.
		return list.getAdapter().getView(i, null, list);
	}

	static String rows(ListView list, int id) {
		StringBuilder b = new StringBuilder();
		// Row texts joined by |, e.g. 满50减5|满100减10 for two coupons; an empty or unset list gives
		// an empty string.
		for (int i = 0; i < count(list); i++) b.append(i == 0 ? "" : "|").append(Screens.text(row(list, i), id));
		return b.toString();
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	static void headerRight(Activity screen) {
		// The right-hand button of the library's shared header; in these tests it opens the add
		// screen of the list on show.
		screen.findViewById(com.luqi.estewardslib.R.id.lib_header_right).performClick();
	}

	static String day(int fromToday) {
		Calendar c = Calendar.getInstance();
		// Calendar.add rolls over month ends, so day(30) taken on the 15th of a 30-day month gives
		// the 15th of the next month.
		c.add(Calendar.DAY_OF_MONTH, fromToday);
		// Formatted as yyyy-MM-dd in the default time zone, the form the gift screens show.
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Taps 确定 on the app's yes/no dialog (item_updown_dialog). */
	static void yes() {
		// Acts on the most recent dialog, so it must come right after the tap that opened it; it
		// throws a NullPointerException if no dialog has been shown.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
	}

	/** The question on the app's yes/no dialog. */
	static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_name)).getText().toString();
	}

	/** Forgets the saved session, so that the next login signs in afresh. */
	static void forgetSession() {
		// commit writes at once, so the cleared session is in place before the next login reads
		// the preferences.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
	}

	static String fetch(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			// Bytes are collected and decoded once at the end, so a multi-byte UTF-8 character is
			// never split between reads; an HTTP error status makes getInputStream throw.
			for (int n; (n = in.read()) >= 0; ) b.write(n);
		}
		return b.toString("UTF-8");
	}

	/** The SMS credit the recharge screen shows (opened from the shop tab). */
	static String smsCredit(MainActivity main) throws Exception {
		Screens.clearStarted(main);
		main.findViewById(R.id.tv_chongzhi).performClick();
		final DxczActivity recharge = Screens.next(main);
		// The screen fills the count only after its own request, so an empty view means not loaded
		// yet; the text is returned as shown, e.g. 830.
		Screens.waitFor(() -> !Screens.text(recharge, R.id.tv_sms_count).isEmpty());
		return Screens.text(recharge, R.id.tv_sms_count);
	}

	/** Opens the recharge screen from the shop tab, asks for 50 yuan of credit (833 messages) and returns its cashier screen. */
	static WebViewActivity recharge(MainActivity main) throws Exception {
		Screens.clearStarted(main);
		main.findViewById(R.id.tv_chongzhi).performClick();
		final DxczActivity recharge = Screens.next(main);
		Screens.waitFor(() -> !Screens.text(recharge, R.id.tv_sms_count).isEmpty());
		GridView amounts = (GridView) recharge.findViewById(R.id.gv_duanxin_price);
		amounts.performItemClick(amounts.getChildAt(1), 1, 1);
		recharge.findViewById(R.id.tv_submit_btn).performClick();
		// The cashier screen is started only after the server answers, so the test polls for the
		// intent instead of reading it at once.
		Screens.waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null);
		return Screens.next(recharge);
	}

	/** SMS credit the shop buys: a recharge of 833 messages, paid (only the test stands for the bank). */
	static void buyCredit(MainActivity main) throws Exception {
		String cashier = recharge(main).getIntent().getStringExtra("linkUrl");
		// indexOf plus 8, the length of tradeNo=, takes the rest of the link as the trade number,
		// which needs tradeNo to be its last parameter.
		StubServer.markPaid(cashier.substring(cashier.indexOf("tradeNo=") + 8));
	}

	// ---------------------------------------------------------------- coupons

	@Test
	public void couponsAreAddedGivenOutAndEdited() throws Exception {
		// VIP first, so tile 3 opens the coupon list instead of the VIP toast; credit is bought
		// first because the give-out below sends SMS.
		StubServer.setVip(BOSS, true);
		MainActivity main = ShopOrdersTest.shopTab();
		buyCredit(main);
		ActivityController<YouhuiquanActivity> screen = tile(main, 3);
		YouhuiquanActivity coupons = screen.get();
		final ListView list = (ListView) coupons.findViewById(R.id.lv_youhuiquan);
		// the shop's coupons, newest first; the expired one is not shown
		Screens.waitFor(() -> count(list) == 2);
		assertEquals("满50减5|满100减10", rows(list, R.id.tv_yhq_content));
		assertEquals("有效期 长期有效", Screens.text(row(list, 1), R.id.tv_yhq_time));

		// a new coupon for two chosen products (a discount not below the threshold is refused first)
		headerRight(coupons);
		AddYouhuiquanActivity add = Screens.next(coupons);
		type(add, R.id.et_yhq_man, "200");
		// 250 off on a 200 threshold is refused with a toast and the screen stays open; 20 is then
		// accepted.
		type(add, R.id.et_yhq_jian, "250");
		Screens.toastsAgain();
		add.findViewById(R.id.tv_yhq_confirm).performClick();
		assertEquals("优惠金额需小于消费金额", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_yhq_jian, "20");
		add.findViewById(R.id.tv_yhq_range_sp).performClick();
		add.findViewById(R.id.ll_yhq_range_select).performClick();
		ShadowActivity.IntentForResult pickIntent = shadowOf(add).getNextStartedActivityForResult();
		// The picker is started for a result, so it is built by hand from that intent, and its
		// result is handed back with receiveResult below.
		SelectSpActivity pick = Robolectric.buildActivity(SelectSpActivity.class, pickIntent.intent).setup().get();
		final ListView products = (ListView) pick.findViewById(R.id.lv_select_sp);
		// More than two products must have loaded before the first two are ticked.
		Screens.waitFor(() -> count(products) > 2);
		assertEquals("矿泉水 550ml", Screens.text(row(products, 0), R.id.tv_sp_name));
		assertEquals("库存 240 件", Screens.text(row(products, 0), R.id.tv_sp_kucun));
		row(products, 0).findViewById(R.id.cb_select_sp).performClick();
		row(products, 1).findViewById(R.id.cb_select_sp).performClick();
		pick.findViewById(R.id.select_sp_return).performClick();
		// Passing the picker's result code and intent back runs the add screen's result handling,
		// which fills the selected-products line asserted next.
		shadowOf(add).receiveResult(pickIntent.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		assertEquals("已选2项：矿泉水 550ml,绿茶 500ml", Screens.text(add, R.id.tv_yhq_range_selected));
		((CheckBox) add.findViewById(R.id.cb_yhq_long)).setChecked(true);
		Screens.toastsAgain();
		add.findViewById(R.id.tv_yhq_confirm).performClick();
		Screens.waitForToast("添加成功");
		assertTrue(add.isFinishing());
		// Resuming the list after the add screen finishes reloads it: 2 coupons become 3, with the
		// new one on top.
		back(screen);
		Screens.waitFor(() -> count(list) == 3);
		assertEquals("满200减20", Screens.text(row(list, 0), R.id.tv_yhq_content));

		// given out to all three fans, with an SMS (one credit each)
		Screens.clearStarted(coupons);
		row(list, 0).findViewById(R.id.tv_yhq_ffbtn).performClick();
		final GiveOutYouhuiquanActivity give = Screens.next(coupons);
		// Both figures come in after loading: 3 fans to send to, and 833 credits from buyCredit.
		Screens.waitFor(() -> Screens.text(give, R.id.tv_num_send_msg).equals("3") && Screens.text(give, R.id.tv_yhq_kydx_num).equals("833"));
		assertEquals("【指定商品】", Screens.text(give, R.id.tv_ffyhq_range));
		// Ticking the SMS option makes a message text required, as the toast below shows.
		give.findViewById(R.id.cb_message_syn).performClick();
		Screens.toastsAgain();
		give.findViewById(R.id.tv_confirm_send).performClick();
		assertEquals("请输入短信内容", ShadowToast.getTextOfLatestToast());
		type(give, R.id.et_yhq_send_msg, "满200减20元券已到账，欢迎选购");
		give.findViewById(R.id.tv_confirm_send).performClick();
		Screens.waitFor(give::isFinishing);
		GiveOutSuccessActivity done = Screens.next(give);
		assertEquals(View.VISIBLE, done.findViewById(R.id.tv_message_tishi).getVisibility());
		done.findViewById(R.id.tv_watch_yhq).performClick();
		back(screen);
		Screens.waitFor(() -> Screens.text(row(list, 0), R.id.tv_yhq_ff).equals("共发放: 3"));
		// Three SMS to three fans at one credit each: 833 − 3 = 830.
		assertEquals("830", smsCredit(main));

		// edited: the products stay, the discount changes
		Screens.clearStarted(coupons);
		// Row 1 is 满50减5 now that the new coupon holds row 0; its edit screen must keep the two
		// products and the dates.
		list.performItemClick(row(list, 1), 1, 1);
		final AddYouhuiquanActivity edit = Screens.next(coupons);
		Screens.waitFor(() -> Screens.text(edit, R.id.et_yhq_man).equals("50"));
		assertEquals("已选2项：矿泉水 550ml,绿茶 500ml", Screens.text(edit, R.id.tv_yhq_range_selected));
		assertEquals("2024-01-01 2099-12-31", Screens.text(edit, R.id.tv_yhq_start) + " " + Screens.text(edit, R.id.tv_yhq_end));
		type(edit, R.id.et_yhq_jian, "8");
		Screens.toastsAgain();
		edit.findViewById(R.id.tv_yhq_confirm).performClick();
		Screens.waitForToast("修改成功");
		back(screen);
		// Only the discount changes, from 5 to 8, so the row reads 满50减8.
		Screens.waitFor(() -> Screens.text(row(list, 1), R.id.tv_yhq_content).equals("满50减8"));
	}

	@Test
	public void aCouponGoesOnSaleAndOneNeverGivenOutIsDeleted() throws Exception {
		StubServer.setVip(BOSS, true);
		YouhuiquanActivity coupons = ShopMarketingTest.<YouhuiquanActivity>tile(ShopOrdersTest.shopTab(), 3).get();
		final ListView list = (ListView) coupons.findViewById(R.id.lv_youhuiquan);
		Screens.waitFor(() -> count(list) == 2);
		// 满50减5 is off sale and was never given out: it may go on sale, or be deleted
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_yhq_sxj).getVisibility());
		row(list, 0).findViewById(R.id.iv_yhq_sxj).performClick();
		assertTrue(dialogText().startsWith("上架后"));
		yes();
		// on sale now: its button takes it off sale
		Screens.waitFor(() -> ((Integer) row(list, 0).findViewById(R.id.iv_yhq_sxj).getTag(R.id.tag_imageres)) == R.drawable.icon_xiajia);
		row(list, 0).findViewById(R.id.iv_yhq_delete).performClick();
		assertEquals("是否确认删除优惠券", dialogText());
		yes();
		Screens.waitFor(() -> rows(list, R.id.tv_yhq_content).equals("满100减10"));
		// 满100减10 was given out: its second button only takes it off sale, it cannot be deleted
		assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.iv_yhq_sxj).getVisibility());
		assertEquals(R.drawable.icon_xiajia, (int) (Integer) row(list, 0).findViewById(R.id.iv_yhq_delete).getTag(R.id.tag_imageres));
	}

	@Test
	public void couponsAndGiftsAreForVipsOnly() throws Exception {
		// not VIP: the tiles refuse to open
		MainActivity main = ShopOrdersTest.shopTab();
		Screens.clearStarted(main);
		GridView grid = (GridView) main.findViewById(R.id.gv_wd_index_grid);
		// Tile 3 must show the VIP toast; tile 4 is only checked to start nothing.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		assertEquals("这是VIP专属功能,您还不是我们的VIP,如需开通VIP请联系400-000-0000", ShadowToast.getTextOfLatestToast());
		grid.performItemClick(grid.getChildAt(4), 4, 4);
		assertNull(shadowOf(main).getNextStartedActivity());
		// a VIP whose membership ends while the list is open: the stand-in answers -3, the app shows its dialog
		StubServer.setVip(BOSS, true);
		// Cleared so that the fresh login after setVip does not reuse the saved session.
		forgetSession();
		main = ShopOrdersTest.shopTab();
		ActivityController<ManzenglistActivity> gifts = tile(main, 4);
		final ListView list = (ListView) gifts.get().findViewById(R.id.lv_manzeng);
		Screens.waitFor(() -> count(list) == 4);
		StubServer.setVip(BOSS, false);
		// Resuming after setVip false makes the list reload, and the wait passes once an
		// AlertDialog is showing.
		back(gifts);
		Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
	}

	// ---------------------------------------------------------------- full-gift promotions

	@Test
	public void giftPromotionsAreAddedTakenOffAndDeleted() throws Exception {
		StubServer.setVip(BOSS, true);
		ActivityController<ManzenglistActivity> screen = tile(ShopOrdersTest.shopTab(), 4);
		ManzenglistActivity gifts = screen.get();
		final ListView list = (ListView) gifts.findViewById(R.id.lv_manzeng);
		Screens.waitFor(() -> count(list) == 4);
		// Rows come in the server's order; the spacing inside each line is part of the shown text.
		assertEquals("满  60元  赠  环保袋|满  100元  赠  纸巾一包|满  150元  赠  雨伞|满  80元  赠  毛巾", rows(list, R.id.tv_manzeng_content));

		// a new one (no amount: refused first)
		headerRight(gifts);
		ManZengAddActivity add = Screens.next(gifts);
		// With no amount typed, the toast refuses before any request.
		add.findViewById(R.id.tv_confirm_mz).performClick();
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_mz_man, "300");
		type(add, R.id.et_mz_zeng, "保温杯");
		// The date fields are filled as text, day(0) to day(30), and the new row must show the
		// same range.
		type(add, R.id.tv_expiration_start, day(0));
		type(add, R.id.tv_expiration_end, day(30));
		add.findViewById(R.id.tv_confirm_mz).performClick();
		Screens.waitForToast("新增成功");
		// The new promotion comes back at row 0, so the four older ones move down one row, which
		// sets the indices tapped below.
		back(screen);
		Screens.waitFor(() -> count(list) == 5);
		assertEquals("满  300元  赠  保温杯", Screens.text(row(list, 0), R.id.tv_manzeng_content));
		assertEquals("有效期" + day(0) + "至" + day(30), Screens.text(row(list, 0), R.id.tv_manzeng_time));

		// the running one is taken off sale, the one not started yet is deleted
		row(list, 2).findViewById(R.id.iv_manzeng_delete).performClick(); // 纸巾一包, running
		yes();
		// Taking a running promotion off sale keeps its row, so 环保袋 is still at row 1 for the
		// delete.
		Screens.waitForToast("下架成功");
		row(list, 1).findViewById(R.id.iv_manzeng_delete).performClick(); // 环保袋, not started
		yes();
		Screens.toastsAgain();
		// Deleting the one not started yet brings the count back to 4.
		Screens.waitFor(() -> count(list) == 4 && !rows(list, R.id.tv_manzeng_content).contains("环保袋"));
		// an expired one cannot be edited
		Screens.clearStarted(gifts);
		// Row 3 must be an expired promotion: tapping it shows a toast and starts no edit screen.
		list.performItemClick(row(list, 3), 3, 3);
		assertEquals("此满赠活动已过期，无法编辑！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(gifts).getNextStartedActivity());
	}

	// ---------------------------------------------------------------- SMS campaigns and birthday greetings

	@Test
	public void anSmsCampaignUsesUpCreditAndBirthdayGreetingsAreSet() throws Exception {
		MainActivity main = ShopOrdersTest.shopTab();
		buyCredit(main);
		// Tile 5 opens the list of sent campaigns, which holds one earlier campaign.
		ActivityController<MsgGroupSendingActivity> screen = tile(main, 5);
		MsgGroupSendingActivity sent = screen.get();
		final ListView list = (ListView) sent.findViewById(R.id.lv_dxqf);
		Screens.waitFor(() -> count(list) == 1);
		assertEquals("本店所有粉丝", Screens.text(row(list, 0), R.id.tv_send_target));

		headerRight(sent);
		final MsgAddActivity add = Screens.next(sent);
		// Three fans are selected by default, and the 833 credits come from buyCredit.
		Screens.waitFor(() -> Screens.text(add, R.id.tv_select_num).equals("3") && Screens.text(add, R.id.tv_msg_kydx_num).equals("833"));
		Screens.waitFor(() -> Screens.text(add, R.id.tv_msg_shop_name).equals("【示例商城】 超级老板便利店:"));
		add.findViewById(R.id.ll_addmsg_wjy_fs).performClick(); // fans with no trade yet
		// Choosing that group lowers the count of recipients to 1.
		Screens.waitFor(() -> Screens.text(add, R.id.tv_select_num).equals("1"));
		add.findViewById(R.id.tv_msg_confirm_send).performClick();
		assertEquals("请输入短信内容", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_send_msg_content, "新店开业，全场九折");
		add.findViewById(R.id.tv_msg_confirm_send).performClick();
		Screens.waitForToast("发送成功");
		assertTrue(add.isFinishing());
		back(screen);
		Screens.waitFor(() -> count(list) == 2);
		assertEquals("未交易粉丝", Screens.text(row(list, 0), R.id.tv_send_target));
		assertEquals("新店开业，全场九折", Screens.text(row(list, 0), R.id.tv_msg_content));
		assertEquals("成功:    1条", Screens.text(row(list, 0), R.id.tv_success_num));
		// One message to one fan: 833 − 1 = 832.
		assertEquals("832", smsCredit(main));

		// birthday greetings: off at first; switched on they need a text, then they are kept
		final BirthdayMsgSetActivity birthday = ShopMarketingTest.<BirthdayMsgSetActivity>tile(main, 11).get();
		// The wait for cb_ff_cancel to be checked marks the loaded settings before any tap.
		Screens.waitFor(() -> ((CheckBox) birthday.findViewById(R.id.cb_ff_cancel)).isChecked());
		assertEquals(View.GONE, birthday.findViewById(R.id.ll_has_set).getVisibility());
		birthday.findViewById(R.id.iv_kg_birthday_msg).performClick();
		// The switch shows the text area at once, before any save.
		assertEquals(View.VISIBLE, birthday.findViewById(R.id.ll_has_set).getVisibility());
		Screens.toastsAgain();
		birthday.findViewById(R.id.tv_save_setting).performClick();
		assertEquals("请输入短信内容", ShadowToast.getTextOfLatestToast());
		type(birthday, R.id.et_setmsg_content, "生日快乐，本店送您一份心意");
		Screens.toastsAgain();
		birthday.findViewById(R.id.tv_save_setting).performClick();
		Screens.waitForToast("保存成功");
		// A new instance of the screen must load the saved text back, so the greeting was stored
		// and not only kept by the first screen.
		final BirthdayMsgSetActivity again = ShopMarketingTest.<BirthdayMsgSetActivity>tile(main, 11).get();
		Screens.waitFor(() -> Screens.text(again, R.id.et_setmsg_content).equals("生日快乐，本店送您一份心意"));
		assertEquals(View.VISIBLE, again.findViewById(R.id.ll_has_set).getVisibility());
	}

	@Test
	public void smsNeedsEnoughCreditAndABirthdayCouponNeedsVip() throws Exception {
		MainActivity main = ShopOrdersTest.shopTab();
		MsgGroupSendingActivity sent = ShopMarketingTest.<MsgGroupSendingActivity>tile(main, 5).get();
		headerRight(sent);
		final MsgAddActivity add = Screens.next(sent);
		// Waits for the 3 fans, so the credit check has its count of recipients.
		Screens.waitFor(() -> Screens.text(add, R.id.tv_select_num).equals("3"));
		// 41 credits a fan (2 700 characters), 3 fans: more than the shop has (it has bought none)
		StringBuilder text = new StringBuilder();
		while (text.length() < 2700) text.append("本店周年庆，全场满百减十。");
		type(add, R.id.et_send_msg_content, text.toString());
		Screens.toastsAgain();
		add.findViewById(R.id.tv_msg_confirm_send).performClick();
		// Three fans at 41 credits each need 123 credits against the 0 the shop has.
		Screens.waitForToast("短信余额不足，请先充值");
		// The screen stays open and the credit is still 0.
		assertFalse(add.isFinishing());
		assertEquals("0", smsCredit(main));

		// a birthday coupon may not be switched on by a shop that is not VIP
		BirthdayMsgSetActivity birthday = ShopMarketingTest.<BirthdayMsgSetActivity>tile(main, 11).get();
		Screens.waitFor(() -> ((CheckBox) birthday.findViewById(R.id.cb_ff_cancel)).isChecked());
		Screens.toastsAgain();
		birthday.findViewById(R.id.cb_ff_confirm).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("这是VIP专属功能"));
		// The switch is undone: the VIP toast appears and cb_ff_confirm stays unchecked.
		assertFalse(((CheckBox) birthday.findViewById(R.id.cb_ff_confirm)).isChecked());
	}

	// ---------------------------------------------------------------- SMS credit

	@Test
	public void aRechargeWaitsForItsPaymentAndThenAddsTheCredit() throws Exception {
		MainActivity main = ShopOrdersTest.shopTab();
		Screens.clearStarted(main);
		main.findViewById(R.id.tv_chongzhi).performClick();
		ActivityController<DxczActivity> screen = launch(main);
		final DxczActivity recharge = screen.get();
		// A shop that has bought nothing starts at 0.
		Screens.waitFor(() -> Screens.text(recharge, R.id.tv_sms_count).equals("0"));
		GridView amounts = (GridView) recharge.findViewById(R.id.gv_duanxin_price);
		amounts.performItemClick(amounts.getChildAt(5), 5, 5); // another amount, left empty
		Screens.toastsAgain();
		recharge.findViewById(R.id.tv_submit_btn).performClick();
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		amounts.performItemClick(amounts.getChildAt(1), 1, 1); // 50 yuan: 833 messages
		recharge.findViewById(R.id.tv_submit_btn).performClick();
		Screens.waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null);
		WebViewActivity pay = Screens.next(recharge);
		String cashier = pay.getIntent().getStringExtra("linkUrl");
		// The cashier screen gets the message count as an extra, 833 for 50 yuan.
		assertEquals(833, pay.getIntent().getIntExtra("smsNum", 0));
		String tradeNo = cashier.substring(cashier.indexOf("tradeNo=") + 8);
		// Before payment the cashier page says it is still waiting.
		assertTrue(fetch(cashier).contains("等待支付"));

		// back from the cashier before the payment is through: still waiting, no credit
		WebView web = (WebView) pay.findViewById(R.id.wv_main);
		// The return address carries the trade number twice, out_trade_no first; following it
		// starts the wait screen.
		String returnUrl = "http://boss.example/alipay/success_SmsReturnUrl?out_trade_no=" + tradeNo + "&merchOrderNo=" + tradeNo;
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, returnUrl);
		DxczWait waiting = Screens.next(pay);
		waiting.findViewById(R.id.tv_dxzc_wait_reflush).performClick();
		// A refresh of an unpaid trade leaves the wait screen open with a toast.
		Screens.waitForToast("暂未获取到本次充值结果，请稍后再试！");
		waiting.findViewById(R.id.tv_dxzc_wait_query_history).performClick();
		DxczDetailActivity history = Screens.next(waiting);
		final ListView rows = (ListView) history.findViewById(R.id.lv_dxcz);
		// Two recharge records: this one pending at the top, and an older one.
		Screens.waitFor(() -> count(rows) == 2);
		assertEquals("833条短信 待付款", Screens.text(row(rows, 0), R.id.tv_czjl_name) + " " + Screens.text(row(rows, 0), R.id.tv_czjl_status));
		assertEquals("￥50.00", Screens.text(row(rows, 0), R.id.tv_czjl_price));

		// the payment comes through (only a test can say so): the cashier leads back, the credit is added
		StubServer.markPaid(tradeNo);
		String page = fetch(cashier);
		// Cuts the first href value out of the paid page and turns &amp; back into &, so it can be
		// compared with the return address character for character.
		String link = page.substring(page.indexOf("href=\"") + 6, page.indexOf("\"", page.indexOf("href=\"") + 6)).replace("&amp;", "&");
		assertEquals(returnUrl, link);
		// Now the refresh finds the trade paid, closes the wait screen and starts the success
		// screen.
		waiting.findViewById(R.id.tv_dxzc_wait_reflush).performClick();
		Screens.waitFor(waiting::isFinishing);
		DxczSuccess success = Screens.next(waiting);
		assertEquals("已经成功充值短信833条", Screens.text(success, R.id.tv_dxcz_ok_smscount));
		// Resuming the recharge screen reloads its count, now 833.
		back(screen);
		Screens.waitFor(() -> Screens.text(recharge, R.id.tv_sms_count).equals("833"));
	}

	/** The cashier's return link may name the order first: the wait screen still gets the trade and finds it paid. */
	@Test
	public void aPaidRechargeReturnedWithTheOrderNumberFirstSucceeds() throws Exception {
		WebViewActivity pay = recharge(ShopOrdersTest.shopTab());
		String cashier = pay.getIntent().getStringExtra("linkUrl");
		String tradeNo = cashier.substring(cashier.indexOf("tradeNo=") + 8);
		StubServer.markPaid(tradeNo);
		WebView web = (WebView) pay.findViewById(R.id.wv_main);
		// Here merchOrderNo comes first; the wait screen's tradeNo extra must still be the trade
		// number.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"http://boss.example/alipay/success_SmsReturnUrl?merchOrderNo=" + tradeNo + "&out_trade_no=" + tradeNo);
		DxczWait waiting = Screens.next(pay);
		assertEquals(tradeNo, waiting.getIntent().getStringExtra("tradeNo"));
		waiting.findViewById(R.id.tv_dxzc_wait_reflush).performClick();
		Screens.waitFor(waiting::isFinishing);
		assertEquals(DxczSuccess.class.getName(), shadowOf(waiting).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRechargeCancelledAtTheCashierFails() throws Exception {
		WebViewActivity pay = recharge(ShopOrdersTest.shopTab());

		// the cashier's cancel closes the trade and goes back to the app, which finds it failed
		WebView web = (WebView) pay.findViewById(R.id.wv_main);
		PurchaseWeb.click(web, PurchaseWeb.load(web), "取消支付");
		assertNull(PurchaseWeb.load(web));
		DxczWait waiting = Screens.next(pay);
		// A refresh of the closed trade finishes the wait screen and starts DxczFail instead of
		// DxczSuccess.
		waiting.findViewById(R.id.tv_dxzc_wait_reflush).performClick();
		Screens.waitFor(waiting::isFinishing);
		assertEquals(DxczFail.class.getName(), shadowOf(waiting).getNextStartedActivity().getComponent().getClassName());
	}
}
