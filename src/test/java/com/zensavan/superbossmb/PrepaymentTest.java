/*
 * Drives the prepayment flow from the me tab and checks the results as the app's lists show them.
 * It opens the balances screen and walks a new prepayment through supplier, category-and-brand and
 * amount screens to the cashier. It then tops up an existing balance from its row, marks one
 * prepayment paid on the server side, and checks the reopened balances and both history tabs. Rows
 * are compared as whole strings, built by flattening each row's visible text views into
 * pipe-separated text. Every screen is taken from Screens.next on the screen before it, so the
 * steps must run in this order.
 */
package com.zensavan.superbossmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zensavan.superbossmb.wode.woyaodakuan.AmountEnterActivity;
import com.zensavan.superbossmb.wode.woyaodakuan.DaKuanActivity;
import com.zensavan.superbossmb.wode.woyaodakuan.DhDetailActivity;
import com.zensavan.superbossmb.wode.woyaodakuan.DhjlAndDkjlActivity;
import com.zensavan.superbossmb.wode.woyaodakuan.DkDetailActivity;
import com.zensavan.superbossmb.wode.woyaodakuan.SelectGhsActivity;
import com.zensavan.superbossmb.wode.woyaodakuan.SelectPpplActivity;
import com.zensavan.superbossmb.wode.woyaodakuan.ShouYinTaiActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Prepay a supplier from the "me" tab and see the history; the cashier never confirms a payment. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrepaymentTest {

	/**
	 * A JUnit rule, so its set-up and tear-down wrap every test method in this class.
	 */
	@Rule
	public final ServerRule server = new ServerRule(true);

	@Before
	public void freshWebView() {
		// prepay reads the cashier page through PurchaseWeb.load, so each test starts from
		// PurchaseWeb's reset state.
		PurchaseWeb.reset();
	}

	static void waitForList(final ListView list, final int rows) throws Exception {
		// The adapter is checked for null first because the list gets one only once its data
		// arrives. Only an exact count ends the wait, so extra rows keep it waiting just as
		// missing rows do.
		Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
	}

	static String row(ListView list, int i) {
		// The row is built fresh with a null convertView, so the result does not depend on which
		// views the list has recycled or laid out.
		View v = list.getAdapter().getView(i, null, list);
		StringBuilder b = new StringBuilder();
		collect(v, b);
		return b.toString();
	}

	/**
	 * Depth-first walk that appends each visible TextView's text followed by '|'. A hidden view or
	 * group is skipped together with all its children, so hidden fields never reach the string.
	 * Labels such as 打款 are TextViews, so they count as text too.
	 */
	private static void collect(View v, StringBuilder b) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			b.append(((TextView) v).getText()).append('|');
		} else if (v instanceof android.view.ViewGroup && v.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				collect(((android.view.ViewGroup) v).getChildAt(i), b);
			}
		}
	}

	/** Enters the amount, goes to the cashier and returns the prepayment number it shows. */
	static String prepay(AmountEnterActivity amount, String yuan) throws Exception {
		((TextView) amount.findViewById(R.id.et_dk_je)).setText(yuan);
		// Tapping this button starts the cashier screen, which Screens.next then picks up as the
		// activity started from the amount screen.
		amount.findViewById(R.id.tv_goto_syt).performClick();
		ShouYinTaiActivity cashier = Screens.next(amount);
		String page = PurchaseWeb.load((WebView) cashier.findViewById(R.id.wv_dakuan_syt));
		// The page must contain ¥ followed by exactly the string typed, so callers pass two
		// decimals, such as 800.00.
		assertTrue(page, page.contains("¥" + yuan + " 待支付") && page.contains("在线支付渠道暂未开通"));
		// The number is RC followed by digits after the label 打款单. For a page containing "打款单
		// RC123", group 1 is RC123.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("打款单 (RC\\d+)").matcher(page);
		assertTrue(m.find());
		return m.group(1);
	}

	@Test
	public void prepayAndHistory() throws Exception {
		MainActivity main = Screens.login("13800000001", "123456");
		main.findViewById(R.id.ll_f5_btn).performClick();
		main.findViewById(R.id.ll_yuezhang).performClick();
		DaKuanActivity dakuan = Screens.next(main);
		ListView balances = (ListView) dakuan.findViewById(R.id.lv_woyao_dakuan);
		// Two balances exist before any prepayment. The count rises to three only after a paid
		// prepayment adds a balance.
		waitForList(balances, 2);
		assertEquals("清泉|(饮料)|华南饮品供应链有限公司|¥0.00|打款|", row(balances, 0)); // its remittance has not arrived

		// a new prepayment: supplier, category and brand, then the amount (an empty one is refused)
		dakuan.findViewById(R.id.tv_add_new_fukuan).performClick();
		SelectGhsActivity ghs = Screens.next(dakuan);
		ListView suppliers = (ListView) ghs.findViewById(R.id.lv_selectghs);
		waitForList(suppliers, 2);
		// performItemClick with a null view selects by index alone, so the first supplier is
		// chosen without laying out any rows.
		suppliers.performItemClick(null, 0, 0);
		SelectPpplActivity pppl = Screens.next(ghs);
		ListView cats = (ListView) pppl.findViewById(R.id.lv_select_pppl);
		assertEquals(2, cats.getCount());
		// The category row is built detached from the list.
		View cat = cats.getAdapter().getView(1, null, cats);
		// Tapping ll_pl expands the brand grid, which is then read from the same detached row.
		cat.findViewById(R.id.ll_pl).performClick();
		GridView brands = (GridView) cat.findViewById(R.id.gv_pp);
		assertEquals(1, brands.getCount());
		brands.performItemClick(brands.getAdapter().getView(0, null, brands), 0, 0);
		pppl.findViewById(R.id.tv_next_tab).performClick();
		AmountEnterActivity amount = Screens.next(pppl);
		assertEquals("晨光", Screens.text(amount, R.id.dk_pp));
		// The balance for the chosen brand arrives after the screen opens, so the test waits for
		// 0.00 before submitting.
		Screens.waitFor(() -> "0.00".equals(Screens.text(amount, R.id.dk_zhye)));
		amount.findViewById(R.id.tv_goto_syt).performClick();
		// With the amount still empty, submitting only shows a toast and leaves this screen open,
		// which is why prepay can reuse the same activity next.
		assertEquals("请输入打款金额", ShadowToast.getTextOfLatestToast());
		// The returned number is kept so that exactly this prepayment can be marked paid later.
		String milk = prepay(amount, "800.00");

		// a top-up of an existing balance from its row
		balances.getAdapter().getView(0, null, balances).performClick();
		// Tapping a balance row opens the amount screen directly, skipping the supplier and brand
		// choice.
		AmountEnterActivity topUp = Screens.next(dakuan);
		// The balance still reads 0.00 because neither prepayment has been paid yet.
		assertEquals("0.00", Screens.text(topUp, R.id.dk_zhye));
		prepay(topUp, "300.00");

		// nothing is paid until the test says so; then the milk prepayment arrives
		StubServer.markPaid(milk);
		// Reopening creates a new balances activity that fetches its data again; the old list
		// would still hold two rows.
		DaKuanActivity again = (DaKuanActivity) reopen(main);
		ListView now = (ListView) again.findViewById(R.id.lv_woyao_dakuan);
		// There are three rows now. The paid 800.00 prepayment adds a 乳品 balance, while the unpaid
		// 300.00 top-up leaves the first row at ¥0.00.
		waitForList(now, 3);
		assertEquals("清泉|(饮料)|华南饮品供应链有限公司|¥0.00|打款|", row(now, 0));
		assertEquals("晨光|(乳品)|华南饮品供应链有限公司|¥800.00|打款|", row(now, 2));

		// the history: four prepayments, the unpaid ones marked so; the orders tab
		again.findViewById(R.id.lib_header_right).performClick();
		DhjlAndDkjlActivity history = Screens.next(again);
		ListView payments = (ListView) history.findViewById(R.id.lv_dkjl);
		waitForList(payments, 4);
		// The four rows are joined because their order is not asserted, only their content.
		String all = row(payments, 0) + row(payments, 1) + row(payments, 2) + row(payments, 3);
		assertTrue(all, all.contains("清泉|(饮料)|300元|") && all.contains("待支付") && all.contains("晨光|(乳品)|800元|"));
		payments.performItemClick(null, 0, 0);
		// Opens the first record's detail. Only the supplier name is checked, because which record
		// comes first is not fixed here.
		DkDetailActivity detail = Screens.next(history);
		assertTrue(Screens.text(detail, R.id.tv_dkdetail_ghs).contains("华南饮品"));

		// Switches the same history screen to its orders tab.
		history.findViewById(R.id.ll_dhjl).performClick();
		final ListView orders = (ListView) history.findViewById(R.id.lv_dhjl);
		// Any non-empty count ends this wait, unlike waitForList, because only the first order is
		// checked.
		Screens.waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getCount() > 0);
		assertTrue(row(orders, 0), row(orders, 0).contains("订货4台") && row(orders, 0).contains("待支付"));
		orders.performItemClick(null, 0, 0);
		DhDetailActivity order = Screens.next(history);
		assertEquals("CG20241108001", Screens.text(order, R.id.tv_dhdetail_orderno));
	}

	/**
	 * Only taps the balances entry, so the me tab must already be showing, as it is in
	 * prepayAndHistory. The caller casts the returned activity.
	 */
	static Activity reopen(MainActivity main) throws Exception {
		main.findViewById(R.id.ll_yuezhang).performClick();
		return Screens.next(main);
	}
}
