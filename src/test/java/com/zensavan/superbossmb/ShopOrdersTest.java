package com.zensavan.superbossmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.estewardslib.util.LinearLayoutLikeListView;
import com.github.mikephil.charting.charts.LineChart;
import com.zensavan.superbossmb.wangdian.churukufenxi.ChuRuKuIndexActivity;
import com.zensavan.superbossmb.wangdian.churukufenxi.ChuRuKuSearchActivity;
import com.zensavan.superbossmb.wangdian.churukufenxi.ChuRukuHistoryActivity;
import com.zensavan.superbossmb.wangdian.churukufenxi.SpkcActivity;
import com.zensavan.superbossmb.wangdian.manzeng.ManZengAddActivity;
import com.zensavan.superbossmb.wangdian.msgGroupSending.MsgAddActivity;
import com.zensavan.superbossmb.wangdian.wdorder.DdDetailsActivity;
import com.zensavan.superbossmb.wangdian.wdorder.WdOrderActivity;
import com.zensavan.superbossmb.wangdian.wdtongji.WdTongjiActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Shop orders, stock and its movements, shop statistics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopOrdersTest {
	@Rule
	public final ServerRule server = new ServerRule(true);

	/** ShowUtil keeps quiet for 3 s after a toast, also one of the test before. */
	@Before
	public void toastsAgain() throws Exception {
		Screens.toastsAgain();
	}

	static void settle() throws Exception {
		for (int i = 0; i < 8; i++) {
			Thread.sleep(250);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Logs in and opens the shop tab. */
	static MainActivity shopTab() throws Exception {
		MainActivity main = Screens.login("13800000001", "123456");
		main.findViewById(R.id.rl_f3_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Taps one of the shop tab's tiles; returns the screen it opens. */
	static <T extends Activity> T open(MainActivity main, int position) throws Exception {
		Screens.clearStarted(main);
		GridView grid = (GridView) main.findViewById(R.id.gv_wd_index_grid);
		grid.performItemClick(grid.getChildAt(position), position, position);
		return Screens.next(main);
	}

	/** Logs in, opens the shop tab and taps one of its tiles. */
	static <T extends Activity> T tile(int position) throws Exception {
		return open(shopTab(), position);
	}

	/** The list of an order tab (a WdOrderFragment added under the tag). */
	static ListView orderList(WdOrderActivity screen, String tag) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) screen.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.lv_order);
	}

	/** Row i of a list, drawn afresh from its adapter. */
	static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	static int count(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** Waits until the list holds n rows and the first shows the order number. */
	static void waitRows(final ListView list, final int n, final String firstOrder) throws Exception {
		Screens.waitFor(() -> count(list) == n && (n == 0 || Screens.text(row(list, 0), R.id.tv_orderno).equals(firstOrder)));
	}

	/** Taps OK on the confirmation dialog the app just showed. */
	static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn_layout).performClick();
	}

	@Test
	public void ordersArePricedClosedCompletedAndShipped() throws Exception {
		WdOrderActivity orders = tile(1);
		// 全部: the shop's six orders, newest first (shop 1002's order is not among them)
		ListView all = orderList(orders, "WdOrdertab1");
		waitRows(all, 6, "WD20240506001");
		assertEquals("已关闭", Screens.text(row(all, 0), R.id.tv_order_status));
		assertEquals("待支付", Screens.text(row(all, 2), R.id.tv_order_status));

		// 进行中 › 待付款: the unpaid order; its price is changed (an empty price is refused first), then it is closed
		orders.findViewById(R.id.ll_order_processing).performClick();
		ListView unpaid = orderList(orders, "WdOrdertab21");
		waitRows(unpaid, 1, "WD20240504001");
		View r4 = row(unpaid, 0);
		r4.findViewById(R.id.btn_change_price).performClick();
		View panel = orders.getSupportFragmentManager().findFragmentByTag("WdOrdertab21").getView();
		TextView price = (TextView) panel.findViewById(R.id.et_price);
		assertEquals("30.00", price.getText().toString());
		price.setText("");
		panel.findViewById(R.id.tv_submit).performClick();
		assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
		price.setText("25.5");
		Screens.toastsAgain();
		panel.findViewById(R.id.tv_submit).performClick();
		Screens.waitForToast("修改成功!");
		assertTrue(Screens.text(row(unpaid, 0), R.id.tv_money).contains("25.50"));
		row(unpaid, 0).findViewById(R.id.btn_close_order).performClick();
		confirm();
		Screens.toastsAgain();
		Screens.waitForToast("关闭成功");
		waitRows(unpaid, 0, null);

		// 已发货: the shipped order is completed (待评价)
		((View) orders.findViewById(R.id.ll_order_untra)).performClick();
		ListView shipped = orderList(orders, "WdOrdertab22");
		waitRows(shipped, 1, "WD20240502001");
		row(shipped, 0).findViewById(R.id.btn_jywc).performClick();
		confirm();
		Screens.waitFor(() -> Screens.text(row(shipped, 0), R.id.tv_order_status).equals("待评价"));

		// 待发货: the paid order is shipped from its detail screen
		((View) orders.findViewById(R.id.ll_order_unp)).performClick();
		ListView toShip = orderList(orders, "WdOrdertab23");
		waitRows(toShip, 1, "WD20240501001");
		Screens.clearStarted(orders);
		row(toShip, 0).findViewById(R.id.ll_wd_order_item).performClick();
		final DdDetailsActivity detail = Screens.next(orders);
		Screens.waitFor(() -> Screens.text(detail, R.id.tv_ddState).equals("订单状态：待发货"));
		assertEquals("¥88.00", Screens.text(detail, R.id.tv_receivableor));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_shipments).getVisibility());
		detail.findViewById(R.id.ll_shipments).performClick();
		confirm();
		Screens.waitFor(detail::isFinishing);
		orders.getSupportFragmentManager().findFragmentByTag("WdOrdertab23").onResume(); // as coming back to it does
		waitRows(toShip, 0, null);

		// 已完成 and 已关闭 now hold what was done
		orders.findViewById(R.id.ll_order_completed).performClick();
		waitRows(orderList(orders, "WdOrdertab3"), 2, "WD20240503001");
		orders.findViewById(R.id.ll_order_closed).performClick();
		ListView closed = orderList(orders, "WdOrdertab4");
		waitRows(closed, 2, "WD20240506001");
		assertEquals("WD20240504001", Screens.text(row(closed, 1), R.id.tv_orderno));
	}

	/** The texts of a list's rows (one view id each). */
	static String rows(ListView list, int id) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < count(list); i++) b.append(i == 0 ? "" : "|").append(Screens.text(row(list, i), id));
		return b.toString();
	}

	static String rows(LinearLayoutLikeListView list, int id) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			b.append(i == 0 ? "" : "|").append(Screens.text(list.getAdapter().getView(i, null, list), id));
		return b.toString();
	}

	/** The row of the stock list showing the product. */
	static int find(ListView list, String name) {
		for (int i = 0; i < count(list); i++) if (Screens.text(row(list, i), R.id.tv_spkc_item_name).equals(name)) return i;
		throw new AssertionError("no " + name);
	}

	/** Whether the stock list goes from low to high stock. */
	static boolean ascending(ListView list) {
		for (int i = 1; i < count(list); i++)
			if (Integer.parseInt(Screens.text(row(list, i - 1), R.id.tv_spkc_item_kc)) > Integer.parseInt(Screens.text(row(list, i), R.id.tv_spkc_item_kc))) return false;
		return true;
	}

	/** Types into the one-field stock dialog that a row's stock or limit price opens, and submits it. */
	static void stockDialog(String value) {
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.et_dialog_spkc_price)).setText(value);
		d.findViewById(R.id.tv_dialog_spkc_submit).performClick();
	}

	@Test
	public void stockIsAnalysedCountedAndItsMovementsListed() throws Exception {
		final ChuRuKuIndexActivity analysis = tile(2);
		// the last 30 days: 50 in, 54 sold; best sellers first, the slowest in stock first
		Screens.waitFor(() -> Screens.text(analysis, R.id.tv_crkfx_rksps).equals("50"));
		assertEquals("54", Screens.text(analysis, R.id.tv_crkfx_cksps));
		LinearLayoutLikeListView hot = (LinearLayoutLikeListView) analysis.findViewById(R.id.lv_crkfx_spxsph);
		assertEquals("30件|24件", rows(hot, R.id.tv_crkfx_item_num));
		assertEquals("绿茶 500ml|矿泉水 550ml", rows(hot, R.id.tv_crkfx_item_name));
		LinearLayoutLikeListView slow = (LinearLayoutLikeListView) analysis.findViewById(R.id.lv_crkfx_zxspph);
		assertEquals("薯片 70g", Screens.text(slow.getAdapter().getView(0, null, slow), R.id.tv_crkfx_item_name));
		analysis.findViewById(R.id.ll_crkfx_head_day60).performClick();
		Screens.waitFor(() -> Screens.text(analysis, R.id.tv_crkfx_rksps).equals("350"));
		assertEquals("90", Screens.text(analysis, R.id.tv_crkfx_cksps));

		// the stock list, lowest stock first; a counted stock (empty first: refused) and a limit price
		analysis.findViewById(R.id.tv_crkfx_submit_btn).performClick();
		final SpkcActivity stock = Screens.next(analysis);
		final ListView list = (ListView) stock.findViewById(R.id.lv_spkc);
		Screens.waitFor(() -> count(list) > 3);
		assertTrue(ascending(list));
		int chips = find(list, "薯片 70g"), water = find(list, "矿泉水 550ml");
		assertEquals("60 已售 0 件", Screens.text(row(list, chips), R.id.tv_spkc_item_kc) + " " + Screens.text(row(list, chips), R.id.tv_spkc_item_num));
		assertEquals("240 已售 60 件", Screens.text(row(list, water), R.id.tv_spkc_item_kc) + " " + Screens.text(row(list, water), R.id.tv_spkc_item_num));
		row(list, chips).findViewById(R.id.tv_spkc_item_kc).performClick();
		stockDialog("");
		assertEquals("请输入库存数量", ShadowToast.getTextOfLatestToast());
		Screens.toastsAgain();
		stockDialog("55");
		// another row's dialog, opened before the reply, leaves the submitted count alone
		row(list, water).findViewById(R.id.tv_spkc_item_kc).performClick();
		Screens.waitForToast("库存修改成功");
		assertEquals("55", Screens.text(row(list, chips), R.id.tv_spkc_item_kc));
		ShadowDialog.getLatestDialog().dismiss();
		row(list, water).findViewById(R.id.tv_spkc_item_xj).performClick();
		Screens.toastsAgain();
		stockDialog("1.8");
		Screens.waitForToast("限价修改成功");
		assertEquals("1.8", Screens.text(row(list, water), R.id.tv_spkc_item_xj));
		// sorted by stock, highest first
		stock.findViewById(R.id.ll_spkc_head_kcsl).performClick();
		Screens.waitFor(() -> !ascending(list));
		assertTrue(find(list, "矿泉水 550ml") < find(list, "薯片 70g"));

		// the counted product's movements: in 60 (purchase), out 5 (the count)
		Screens.clearStarted(stock);
		chips = find(list, "薯片 70g");
		list.performItemClick(row(list, chips), chips, chips);
		final ChuRukuHistoryActivity history = Screens.next(stock);
		final ListView in = (ListView) history.findViewById(R.id.lv_rk_history), out = (ListView) history.findViewById(R.id.lv_ck_history);
		Screens.waitFor(() -> count(in) == 1 && count(out) == 1);
		assertEquals("薯片 70g", Screens.text(history, R.id.tv_crk_history));
		assertEquals("采购入库 +60", Screens.text(row(in, 0), R.id.tv_name) + " " + Screens.text(row(in, 0), R.id.tv_num));
		assertEquals("盘点出库 -5", Screens.text(row(out, 0), R.id.tv_name) + " " + Screens.text(row(out, 0), R.id.tv_num));

		// search by name
		stock.findViewById(com.luqi.estewardslib.R.id.lib_header_right).performClick();
		final ChuRuKuSearchActivity search = Screens.next(stock);
		TextView text = (TextView) search.findViewById(R.id.et_search);
		text.setText("绿茶");
		text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		final ListView found = (ListView) search.findViewById(R.id.lv_spkc_search);
		Screens.waitFor(() -> count(found) == 1);
		assertEquals("绿茶 500ml", Screens.text(row(found, 0), R.id.tv_spkc_item_name));
	}

	@Test
	public void statisticsAddUpTheShopsFansAndTrade() throws Exception {
		final WdTongjiActivity stats = tile(8);
		// 3 fans; trade: the paid orders not closed, 88 + 56.50 + 120 + 45
		Screens.waitFor(() -> Screens.text(stats, R.id.tv_wdtj_people).equals("3"));
		assertEquals("309.50", Screens.text(stats, R.id.tv_wdtj_money));
		LineChart trade = (LineChart) stats.findViewById(R.id.chart), fans = (LineChart) stats.findViewById(R.id.chart2);
		assertEquals(6, trade.getData().getXValCount());
		assertEquals(6, fans.getData().getXValCount());
		assertEquals(3f, fans.getData().getDataSetByIndex(0).getEntryForXIndex(5).getVal(), 0f);
		stats.findViewById(R.id.ll_tubiao2).performClick();
		assertEquals(View.VISIBLE, fans.getVisibility());
		assertEquals("单位: 人", Screens.text(stats, R.id.tv_danwei));
		// its shortcuts: a full-gift promotion, a promotional SMS
		stats.findViewById(R.id.tv_crate_mzhd).performClick();
		assertEquals(ManZengAddActivity.class.getName(), shadowOf(stats).getNextStartedActivity().getComponent().getClassName());
		stats.findViewById(R.id.tv_send_cxdx).performClick();
		assertEquals(MsgAddActivity.class.getName(), shadowOf(stats).getNextStartedActivity().getComponent().getClassName());
	}

	/** Opens an order's detail screen from its row and waits for it to load. */
	static DdDetailsActivity detail(WdOrderActivity orders, ListView list, int i) throws Exception {
		Screens.clearStarted(orders);
		row(list, i).findViewById(R.id.ll_wd_order_item).performClick();
		final DdDetailsActivity d = Screens.next(orders);
		Screens.waitFor(() -> Screens.text(d, R.id.tv_ddNumberor).startsWith("WD"));
		return d;
	}

	@Test
	public void theNoticeBarOpensTheOrdersToShip() throws Exception {
		final MainActivity main = Screens.login("13800000001", "123456");
		Screens.waitFor(() -> main.findViewById(R.id.pnv_tongzhi).getVisibility() == View.VISIBLE);
		Screens.clearStarted(main);
		main.findViewById(R.id.pnv_tongzhi).findViewById(R.id.tv_tongzhi).performClick();
		WdOrderActivity orders = Screens.next(main);
		assertEquals("进行中", Screens.text(orders, R.id.tv_title));
		waitRows(orderList(orders, "WdOrdertab23"), 1, "WD20240501001");
	}

	@Test
	public void aCancelRequestIsAgreedToOrRefused() throws Exception {
		// agreed in the list: the paid order is closed as refunded (付款后退货)
		WdOrderActivity orders = tile(1);
		orders.findViewById(R.id.ll_order_processing).performClick();
		orderList(orders, "WdOrdertab21");
		orders.findViewById(R.id.ll_order_dsh).performClick();
		ListView requests = orderList(orders, "WdOrdertab25");
		waitRows(requests, 1, "WD20240505001");
		assertEquals("取消待审核", Screens.text(row(requests, 0), R.id.tv_order_status));
		row(requests, 0).findViewById(R.id.btn_agree).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.waitForToast("提交成功");
		waitRows(requests, 0, null);
		orders.findViewById(R.id.tv_zhifutuihuo).performClick();
		ListView refunded = orderList(orders, "WdOrdertab5");
		waitRows(refunded, 1, "WD20240505001");
		assertEquals("已支付退货", Screens.text(row(refunded, 0), R.id.tv_order_status));

		// refused on its detail screen (from the seed again): the order goes back to be shipped
		Screens.settle(); // no reply to the old session may come after the new login (its "-2" would sign that out)
		StubServer.reset();
		// the old token is gone with the reset: log in afresh, not with the saved one
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().clear().commit();
		orders = tile(1);
		orders.findViewById(R.id.ll_order_processing).performClick();
		orderList(orders, "WdOrdertab21");
		orders.findViewById(R.id.ll_order_dsh).performClick();
		requests = orderList(orders, "WdOrdertab25");
		waitRows(requests, 1, "WD20240505001");
		DdDetailsActivity d = detail(orders, requests, 0);
		assertEquals("订单状态：取消待审核", Screens.text(d, R.id.tv_ddState));
		assertEquals("拒绝", Screens.text(d, R.id.btn_dealClose));
		Screens.toastsAgain();
		d.findViewById(R.id.ll_dealClose).performClick();
		Screens.waitFor(d::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		orders.findViewById(R.id.ll_order_unp).performClick();
		ListView toShip = orderList(orders, "WdOrdertab23");
		Screens.waitFor(() -> rows(toShip, R.id.tv_orderno).equals("WD20240505001|WD20240501001"));
	}

	@Test
	public void theCourierNeedsCompanyAndNumberAndShowsOnTheOrder() throws Exception {
		WdOrderActivity orders = tile(1);
		ListView all = orderList(orders, "WdOrdertab1");
		waitRows(all, 6, "WD20240506001");
		final DdDetailsActivity d = detail(orders, all, 4); // WD20240502001, shipped
		assertEquals("订单状态：已发货", Screens.text(d, R.id.tv_ddState));
		d.findViewById(R.id.tv_peisonginfo).performClick();
		Dialog courier = ShadowDialog.getLatestDialog();
		courier.findViewById(R.id.ok_btn_layout).performClick();
		Screens.waitForToast("请填写快递公司和快递单号");
		((TextView) courier.findViewById(R.id.et_kuaidigongsi)).setText("顺丰速运");
		((TextView) courier.findViewById(R.id.et_kuaididanhao)).setText("SF1234567890");
		courier.findViewById(R.id.ok_btn_layout).performClick();
		Screens.waitFor(() -> !courier.isShowing());
		// the order is loaded again: its courier shows when the dialog opens next
		Screens.waitFor(() -> {
			d.findViewById(R.id.tv_peisonginfo).performClick();
			return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_kuaidigongsi)).getText().toString().equals("顺丰速运");
		});
		Dialog again = ShadowDialog.getLatestDialog();
		assertEquals("SF1234567890", ((TextView) again.findViewById(R.id.et_kuaididanhao)).getText().toString());
	}

	@Test
	public void shippingAnOrderTakesItsGoodsOutOfStock() throws Exception {
		MainActivity main = shopTab();
		WdOrderActivity orders = open(main, 1);
		orders.findViewById(R.id.ll_order_processing).performClick();
		orderList(orders, "WdOrdertab21");
		orders.findViewById(R.id.ll_order_unp).performClick();
		ListView toShip = orderList(orders, "WdOrdertab23");
		waitRows(toShip, 1, "WD20240501001");
		DdDetailsActivity d = detail(orders, toShip, 0); // 24 water, 11 green tea
		d.findViewById(R.id.ll_shipments).performClick();
		confirm();
		Screens.waitFor(d::isFinishing);

		ChuRuKuIndexActivity analysis = open(main, 2);
		analysis.findViewById(R.id.tv_crkfx_submit_btn).performClick();
		SpkcActivity stock = Screens.next(analysis);
		final ListView list = (ListView) stock.findViewById(R.id.lv_spkc);
		Screens.waitFor(() -> count(list) > 3);
		assertEquals("216 已售 84 件", Screens.text(row(list, find(list, "矿泉水 550ml")), R.id.tv_spkc_item_kc) + " "
				+ Screens.text(row(list, find(list, "矿泉水 550ml")), R.id.tv_spkc_item_num));
		assertEquals("109", Screens.text(row(list, find(list, "绿茶 500ml")), R.id.tv_spkc_item_kc));
		Screens.clearStarted(stock);
		int water = find(list, "矿泉水 550ml");
		list.performItemClick(row(list, water), water, water);
		ChuRukuHistoryActivity history = Screens.next(stock);
		final ListView out = (ListView) history.findViewById(R.id.lv_ck_history);
		Screens.waitFor(() -> count(out) == 3);
		assertEquals("销售出库 -24", Screens.text(row(out, 0), R.id.tv_name) + " " + Screens.text(row(out, 0), R.id.tv_num));
	}
}
