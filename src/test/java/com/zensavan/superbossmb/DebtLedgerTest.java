/*
 * Drives the debt ledger screens in Robolectric after a login: the summary and its chart, the list
 * of open debts, booking, repaying and editing a debt, paying off a bill sold on credit, the
 * history of settled debts, the date filter, the name search, and the list of what the shop owes.
 * The static helpers read rows straight from each ListView's adapter instead of from drawn
 * children, so a row can be checked or clicked without any layout pass. Most steps follow one
 * pattern. A control is clicked, Screens.open follows the activity it started, the test acts
 * there, returnResult hands the result back, and Screens.waitFor polls until the list or the
 * totals show the change. Amounts are compared as the strings the screens show.
 */
package com.zensavan.superbossmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zensavan.superbossmb.ScreenFlow.click;
import static com.zensavan.superbossmb.Screens.open;
import static com.zensavan.superbossmb.ScreenFlow.text;
import static com.zensavan.superbossmb.ScreenFlow.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zensavan.superbossmb.shouye.qiankuan.QkAddActivity;
import com.zensavan.superbossmb.shouye.qiankuan.QkBukuanDetailActivity;
import com.zensavan.superbossmb.shouye.qiankuan.QkFilterActivity;
import com.zensavan.superbossmb.shouye.qiankuan.QkHistoryActivity;
import com.zensavan.superbossmb.shouye.qiankuan.QkHistoryDetailActivity;
import com.zensavan.superbossmb.shouye.qiankuan.QkSearchActivity;
import com.zensavan.superbossmb.shouye.qiankuan.QkBukuanActivity;
import com.zensavan.superbossmb.shouye.qiankuan.QkEditActivity;
import com.zensavan.superbossmb.shouye.qiankuan.QkListActivity;
import com.zensavan.superbossmb.shouye.qiankuan.SqwqIndexActivity;
import com.zensavan.superbossmb.shouye.qiankuan.bean.QkListBeanItem;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.highlight.Highlight;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The debt ledger from the home tab's 谁欠我钱 entry, against the stand-in's debt tables. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DebtLedgerTest {

	/**
	 * JUnit applies this rule around each test method, so each test gets its own instance of it.
	 */
	@Rule
	public final ServerRule server = new ServerRule(true);

	/** The row's view as the list's adapter makes it. */
	static View row(ListView lv, int position) {
		// A null convertView makes the adapter build a new row every time. The view returned is
		// not attached to the list, but clicks on its children still reach whatever listeners the
		// adapter set on them.
		return lv.getAdapter().getView(position, null, lv);
	}

	/**
	 * The cast assumes the adapter holds QkListBeanItem, which is true of the debt, history and
	 * search lists used here.
	 */
	static QkListBeanItem item(ListView lv, int position) {
		return (QkListBeanItem) lv.getAdapter().getItem(position);
	}

	/** The position of the row whose name is this, or -1. */
	static int find(ListView lv, String name) {
		// The adapter null check makes a list that is not filled yet answer -1 instead of
		// throwing, so waitFor can poll this before data arrives. If two rows share a name, the
		// first one wins.
		ListAdapter a = lv.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			// Calling equals on the searched name means an item with a null oweName never throws.
			if (name.equals(((QkListBeanItem) a.getItem(i)).oweName)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The amount is compared as text, so "300" does not match "300.00". The wait ends only when
	 * the row exists and its oweMoney string is exactly owed.
	 */
	static void waitForRow(final ListView lv, final String name, final String owed) throws Exception {
		Screens.waitFor(() -> {
			int i = find(lv, name);
			return i >= 0 && owed.equals(item(lv, i).oweMoney);
		});
	}

	/** Picks today in the date picker that the click opens. */
	static void pickToday(View form, int id) {
		// The cast fails if the click opened no DatePickerDialog. Idling the main looper lets the
		// date callback finish before the caller fills the next field.
		form.findViewById(id).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static SqwqIndexActivity ledgerFromHome() throws Exception {
		// Only the activity is kept from the handle open returns, so no result of the summary is
		// ever handed back.
		MainActivity main = Screens.login("13800000001", "123456");
		main.findViewById(R.id.ll_sheiqianwoqian).performClick();
		return open(main, SqwqIndexActivity.class).activity;
	}

	/** A shown amount plus a change, as the screens show amounts ("0.00"). */
	static String plus(String shown, double change) {
		// The currency sign is stripped so that "¥420.50" and "420.50" both parse. For example,
		// plus("420.50", 150 - 180) gives "390.50". Locale.ROOT keeps the decimal point a dot
		// whatever the device locale is.
		return String.format(Locale.ROOT, "%.2f", Double.parseDouble(shown.replace("¥", "")) + change);
	}

	/** The ledger's summary once it has loaded (the chart is filled last). */
	static SqwqIndexActivity loaded(final SqwqIndexActivity index) throws Exception {
		// getData stays null until the chart is given data, so a non-null value marks the end of
		// the load. Callers can then read the totals without a wait of their own.
		final HorizontalBarChart chart = (HorizontalBarChart) index.findViewById(R.id.chart);
		Screens.waitFor(() -> chart.getData() != null);
		return index;
	}

	/**
	 * setText replaces the whole string in one change. Any TextWatcher on the field still sees it.
	 */
	static void fill(View form, int id, String s) {
		((TextView) form.findViewById(id)).setText(s);
	}

	/**
	 * Reads the value of entry x in the first data set. Index 0 is the bar that the booking test
	 * expects to hold the 150 booked that day.
	 */
	static float bar(SqwqIndexActivity index, int x) {
		BarData data = ((HorizontalBarChart) index.findViewById(R.id.chart)).getData();
		return data.getDataSetByIndex(0).getEntryForXIndex(x).getVal();
	}

	@Test
	public void bookRepayAndEditDebtsFromTheHomeTab() throws Exception {
		// what customers owe: the seeded debts (张三 300 of 500, 李四 120.5) and the bills sold on credit
		SqwqIndexActivity index = loaded(ledgerFromHome());
		// Both totals are captured before any change, so every later check is relative to them
		// (plus(owed, ...)) and does not depend on the seeded sums.
		String owed = text(index, R.id.tv_un_repay), repaid = text(index, R.id.tv_total_repay);

		click(index, R.id.tv_sqwq_ckmx);
		final QkListActivity list = open(index, QkListActivity.class).activity;
		final ListView lv = (ListView) list.findViewById(R.id.lv_wqsq);
		// The list loads after the activity opens, so this wait comes before any assertion that
		// reads the adapter.
		waitForRow(lv, "张三", "300");
		assertEquals("120.5", item(lv, find(lv, "李四")).oweMoney);
		assertEquals(-1, find(lv, "王五")); // settled: in the history only
		// The list's total is the summary's unpaid total with the currency sign in front.
		assertEquals("¥" + owed, text(list, R.id.tv_totle_money));
		assertEquals("谁欠我钱", text(list, R.id.tv_title));

		// book a new debt: an empty amount is refused first
		click(list, R.id.tv_add_account_btn);
		Screens.Opened<QkAddActivity> add = open(list, QkAddActivity.class);
		// The form lives in a fragment found by its tag, and the fields below are looked up in
		// that fragment's root view.
		View form = add.activity.getSupportFragmentManager().findFragmentByTag("sqwqfragment").getView();
		assertTrue(form.isShown());
		// Every field but the amount is filled before the first submit, so the refusal can only be
		// about the missing amount.
		pickToday(form, R.id.ll_qk_add_qkrq);
		fill(form, R.id.et_qk_add_zzxm, "孙八");
		fill(form, R.id.et_qk_add_zzphone, "13700000005");
		form.findViewById(R.id.tv_qk_add_submit_btn).performClick();
		assertEquals("请输入欠款金额", ShadowToast.getTextOfLatestToast());
		fill(form, R.id.et_qk_add_qkje, "150");
		form.findViewById(R.id.tv_qk_add_submit_btn).performClick();
		Screens.waitForToast("添加成功");
		// The booking reaches the list only after the add screen's result is handed back, which is
		// why the row is waited for afterwards.
		add.returnResult();
		waitForRow(lv, "孙八", "150");
		// If owed were "500.00", the list total would have to become "¥650.00".
		Screens.waitFor(() -> ("¥" + plus(owed, 150)).equals(text(list, R.id.tv_totle_money)));

		// 张三 pays back 100 of his 300
		row(lv, find(lv, "张三")).findViewById(R.id.tv_bukuan).performClick();
		Screens.Opened<QkBukuanActivity> repay = open(list, QkBukuanActivity.class);
		// The repay screen shows the row's outstanding 300 with two decimals, unlike the list
		// row's plain "300".
		assertEquals("300.00", text(repay.activity, R.id.tv_bk_hkje));
		type(repay.activity, R.id.et_bk_price, "100");
		// Placed before the submit so that the success toast waited for below is not dropped for
		// following an earlier toast too soon.
		ScreenFlow.toastGap();
		click(repay.activity, R.id.tv_bk_price_submit);
		Screens.waitForToast("补款成功");
		repay.returnResult();
		// 300 owed minus the 100 just repaid leaves 200 in the row.
		waitForRow(lv, "张三", "200");

		// his debt was 420, not 500: the 300 repaid leave 120
		row(lv, find(lv, "张三")).findViewById(R.id.tv_edite).performClick();
		Screens.Opened<QkEditActivity> edit = open(list, QkEditActivity.class);
		// The edit field holds the debt's full original amount, not what is still owed.
		assertEquals("500", text(edit.activity, R.id.et_qiankuan_money));
		type(edit.activity, R.id.et_qiankuan_money, "420");
		// tv_qiankuan_lest is worked out again as the amount changes, before anything is
		// confirmed.
		assertEquals("120.00", text(edit.activity, R.id.tv_qiankuan_lest));
		click(edit.activity, R.id.tv_edit_confirm);
		Screens.waitForToast("修改成功");
		edit.returnResult();
		waitForRow(lv, "张三", "120");
		// The net change is +150 for the new debt and -180 for lowering the first debtor from 300
		// owed to 120. So "500.00" would become "¥470.00".
		Screens.waitFor(() -> ("¥" + plus(owed, 150 - 180)).equals(text(list, R.id.tv_totle_money)));

		// the summary follows: 150 more owed, 180 less for 张三; 100 more repaid; today's 150 in the first bar
		click(list, R.id.tv_sqwq);
		// tv_sqwq opens a new summary instead of going back to the first one, so its totals and
		// chart load again and are waited for.
		SqwqIndexActivity again = loaded(open(list, SqwqIndexActivity.class).activity);
		assertEquals(plus(owed, 150 - 180), text(again, R.id.tv_un_repay));
		assertEquals(plus(repaid, 100), text(again, R.id.tv_total_repay));
		// The tolerance is there because bar values are floats.
		assertEquals(150f, bar(again, 0), 0.001f);
		Screens.screenshot(again, "debt-index");
	}

	/** The list of what customers owe, from the summary's 查看明细. */
	static QkListActivity owedToMe(SqwqIndexActivity index) throws Exception {
		click(index, R.id.tv_sqwq_ckmx);
		QkListActivity list = open(index, QkListActivity.class).activity;
		// Returns only once a known seeded row is listed, so callers can find and click rows at
		// once.
		waitForRow((ListView) list.findViewById(R.id.lv_wqsq), "张三", "300");
		return list;
	}

	@Test
	public void aLonePointInTheRepaymentIsNoAmountYet() throws Exception {
		final QkListActivity list = owedToMe(loaded(ledgerFromHome()));
		final ListView lv = (ListView) list.findViewById(R.id.lv_wqsq);
		row(lv, find(lv, "张三")).findViewById(R.id.tv_bukuan).performClick();
		QkBukuanActivity repay = open(list, QkBukuanActivity.class).activity;
		type(repay, R.id.et_bk_price, ".");
		// A lone point is kept as typed and not rejected or dropped. An amount started as ".5"
		// survives in the same way, as the next check shows.
		assertEquals(".", text(repay, R.id.et_bk_price));
		type(repay, R.id.et_bk_price, ".5");
		assertEquals(".5", text(repay, R.id.et_bk_price));
	}

	@Test
	public void theEditShowsADebtWithDecimals() throws Exception {
		final QkListActivity list = owedToMe(loaded(ledgerFromHome()));
		final ListView lv = (ListView) list.findViewById(R.id.lv_wqsq);
		row(lv, find(lv, "李四")).findViewById(R.id.tv_edite).performClick();
		QkEditActivity edit = open(list, QkEditActivity.class).activity;
		// The decimal debt is shown as it is held, not rounded or padded to two decimals.
		assertEquals("120.5", text(edit, R.id.et_qiankuan_money));
	}

	@Test
	public void aBillSoldOnCreditIsRepaidIntoTheHistory() throws Exception {
		final QkListActivity list = owedToMe(loaded(ledgerFromHome()));
		final ListView lv = (ListView) list.findViewById(R.id.lv_wqsq);
		int bill = find(lv, "赵七");
		// oweType "3" marks the bill sold on credit. An item click on such a row opens the bill's
		// payment detail, not the repay screen.
		assertEquals("3", item(lv, bill).oweType);
		// performItemClick takes the row view, the position and the id. The position is passed
		// again as the id.
		lv.performItemClick(row(lv, bill), bill, bill);
		Screens.Opened<QkBukuanDetailActivity> pay = open(list, QkBukuanDetailActivity.class);
		final QkBukuanDetailActivity detail = pay.activity;
		// The detail loads after it opens. 48.00 is the bill's unpaid remainder.
		Screens.waitFor(() -> "48.00".equals(text(detail, R.id.tv_bk_detail_hqk)));
		assertEquals("XS20240510001", text(detail, R.id.tv_bk_detail_ddbh));
		// The goods container holds one child per goods line of the bill.
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.lllv_qk_dnbk_spmx)).getChildCount());
		// This button fills the payment amount with the whole unpaid 48.00.
		click(detail, R.id.tv_bk_detail_bqbqk);
		assertEquals("48.00", text(detail, R.id.et_bk_detail_je));
		click(detail, R.id.tv_bk_detail_submit);
		Screens.waitForToast("补款成功");
		pay.returnResult();
		// Once it is fully paid, the bill leaves the list of open debts.
		Screens.waitFor(() -> find(lv, "赵七") < 0);

		// an edit may not put a debt below what was repaid: 张三 has paid 200
		row(lv, find(lv, "张三")).findViewById(R.id.tv_edite).performClick();
		QkEditActivity edit = open(list, QkEditActivity.class).activity;
		type(edit, R.id.et_qiankuan_money, "150");
		ScreenFlow.toastGap();
		click(edit, R.id.tv_edit_confirm);
		Screens.waitForToast("欠款金额不能小于已补款金额");
		// isFinishing being false shows that the refusal kept the edit screen open.
		assertTrue(!edit.isFinishing());

		// settled debts are in the history: the bill with its two payments, 王五's debt
		click(list, R.id.ll_head_right);
		final QkHistoryActivity history = open(list, QkHistoryActivity.class).activity;
		final ListView hv = (ListView) history.findViewById(R.id.lv_qiankuan_history);
		Screens.waitFor(() -> find(hv, "赵七") >= 0 && find(hv, "王五") >= 0);
		// A debt that is still open never appears in the history.
		assertEquals(-1, find(hv, "张三"));
		assertEquals("已还清", Screens.text(row(hv, find(hv, "王五")), R.id.tv_state));
		row(hv, find(hv, "王五")).performClick();
		QkHistoryDetailActivity settled = open(history, QkHistoryDetailActivity.class).activity;
		// The settled debt shows its full amount and a remaining "0", both without decimals,
		// unlike the repay screen's "300.00".
		assertEquals("80", text(settled, R.id.tv_qiankuan_money));
		assertEquals("0", text(settled, R.id.tv_qiankuan_lest));
		row(hv, find(hv, "赵七")).performClick();
		final QkBukuanDetailActivity paid = open(history, QkBukuanDetailActivity.class).activity;
		// The paid bill reopened from the history now shows 0.00 still owed.
		Screens.waitFor(() -> "0.00".equals(text(paid, R.id.tv_bk_detail_hqk)));
		assertEquals(2, ((ViewGroup) paid.findViewById(R.id.lllv_qk_dnbk_zfmx)).getChildCount());
	}

	/** Sets the date wheels of the picker dialog showing now and confirms. */
	static void pick(int year, int month, int day) {
		// The dialog is not cast, so any latest dialog whose views hold three NumberPickers will
		// do.
		Dialog d = ShadowDialog.getLatestDialog();
		List<NumberPicker> wheels = new ArrayList<>();
		List<TextView> texts = new ArrayList<>();
		// The whole decor view is walked, and the wheels come out in tree order as year, month and
		// day.
		collect(d.getWindow().getDecorView(), wheels, texts);
		wheels.get(0).setValue(year);
		// The month is passed as 1 to 12: the filter test reads back "-05-" after passing 5.
		wheels.get(1).setValue(month);
		wheels.get(2).setValue(day);
		texts.get(texts.size() - 1).performClick(); // the confirm text, last in the title bar
		// Idling lets the confirm callback write the date into the screen before the next pick or
		// assertion.
		ScreenFlow.idle();
	}

	/**
	 * A depth-first walk that returns at each NumberPicker, so the TextViews inside a wheel are
	 * never collected. Only the first three TextViews met are kept, which is the list pick takes
	 * its last entry from.
	 */
	static void collect(View v, List<NumberPicker> wheels, List<TextView> texts) {
		if (v instanceof NumberPicker) {
			wheels.add((NumberPicker) v);
			return;
		}
		if (v instanceof TextView && texts.size() < 3) {
			texts.add((TextView) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), wheels, texts);
			}
		}
	}

	/** Taps the chart where the bar of this x index is (once drawn, as the user sees it). */
	static void tapBar(HorizontalBarChart chart, int x) {
		// Drawing once into an offscreen bitmap gives the chart its bar positions, so touch points
		// can be matched to bars. A chart with zero width or height would make createBitmap throw.
		chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
		// Scans every pixel row down the horizontal middle. In a horizontal bar chart the bars lie
		// one above another, so that one column crosses them all.
		for (int y = 0; y < chart.getHeight(); y++) {
			Highlight h = chart.getHighlightByTouchPoint(chart.getWidth() / 2f, y);
			if (h != null && h.getXIndex() == x) {
				// A down and an up 50 ms apart at the same point make a tap, which the chart's
				// touch handling takes as a choice of that bar.
				long t = SystemClock.uptimeMillis();
				chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, chart.getWidth() / 2f, y, 0));
				chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, chart.getWidth() / 2f, y, 0));
				ScreenFlow.idle();
				return;
			}
		}
		// Reached only when no row of the middle column hits bar x.
		throw new AssertionError("no bar " + x);
	}

	@Test
	public void listsFollowTheDirectionTheDatesAndTheName() throws Exception {
		SqwqIndexActivity index = loaded(ledgerFromHome());
		// a bar of the chart lists the debts of its age: all the seeded ones are over a year old
		tapBar((HorizontalBarChart) index.findViewById(R.id.chart), 3);
		// The tap on the bar starts a list screen of that bar's debts directly.
		final QkListActivity old = open(index, QkListActivity.class).activity;
		final ListView ov = (ListView) old.findViewById(R.id.lv_wqsq);
		waitForRow(ov, "张三", "300");
		assertEquals("谁欠我钱", text(old, R.id.tv_title));

		// the date filter: from 2024-05-01 to 2024-12-31 leaves 李四 (06-01) and 赵七's bill (05-10)
		QkListActivity list = owedToMe(index);
		final ListView lv = (ListView) list.findViewById(R.id.lv_wqsq);
		click(list, R.id.ll_select);
		Screens.Opened<QkFilterActivity> filter = open(list, QkFilterActivity.class);
		click(filter.activity, R.id.ll_start_date);
		pick(2024, 5, 1);
		// Nothing is clicked between the two picks, so the second one relies on the start dialog
		// leading on to the end-date picker.
		pick(2024, 12, 31);
		assertEquals("2024-05-01", text(filter.activity, R.id.tv_start_date));
		assertEquals("2024-12-31", text(filter.activity, R.id.tv_end_date));
		click(filter.activity, R.id.tv_select_confirm);
		// The filter's result makes the list load again with the date range, and the oldest debt
		// drops out.
		filter.returnResult();
		Screens.waitFor(() -> find(lv, "张三") < 0 && find(lv, "李四") >= 0 && find(lv, "赵七") >= 0);

		// the search by name
		click(list, R.id.et_search);
		final QkSearchActivity search = open(list, QkSearchActivity.class).activity;
		type(search, R.id.et_qk_search, "张");
		((TextView) search.findViewById(R.id.et_qk_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		final ListView sv = (ListView) search.findViewById(R.id.lv_qk_search);
		// Exactly one hit, at position 0, so the partial name matches only the one debtor.
		Screens.waitFor(() -> sv.getAdapter() != null && sv.getAdapter().getCount() == 1 && find(sv, "张三") == 0);

		// the other direction, from the summary's menu: what the shop owes (刘师傅 was paid off)
		click(index, R.id.tv_wqsq);
		final QkListActivity owe = open(index, QkListActivity.class).activity;
		final ListView wv = (ListView) owe.findViewById(R.id.lv_wqsq);
		// Only one row is left, because the debt the shop paid off is not listed.
		Screens.waitFor(() -> wv.getAdapter().getCount() == 1 && find(wv, "陈经理") == 0);
		assertEquals("我欠谁钱", text(owe, R.id.tv_title));
		assertEquals("¥2000.00", text(owe, R.id.tv_totle_money));
	}
}
