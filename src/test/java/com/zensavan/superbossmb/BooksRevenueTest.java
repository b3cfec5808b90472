/*
 * These Robolectric tests check the owner's books screen against the server's sums, and the
 * revenue screen that a day or the total income opens. Each test logs in and reaches the books
 * through the fifth tab, then picks a month. It waits until the server's data shows before reading
 * any figure. From a day's row it opens the revenue, filters it by cashier and sets a date range.
 * The helpers drive the same picker dialogs and popup in a fixed order: click, take the latest
 * dialog or popup, set it, confirm.
 */
package com.zensavan.superbossmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.estewardslib.util.LinearLayoutLikeListView;
import com.zensavan.superbossmb.wode.ZhangMianLiuShuiActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The books (income, expense, debt by month and day) and the business revenue behind them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BooksRevenueTest {

	@Rule
	public final ServerRule server = new ServerRule(true);

	/**
	 * Logs in as the first owner and opens the books from the fifth tab. The books are returned
	 * only once the total income field has text, so callers never read an empty screen.
	 */
	private static ZhangMianLiuShuiActivity openBooks() throws Exception {
		MainActivity main = Screens.login("13800000001", "123456");
		AcademyTools.tab(main, R.id.ll_f5_btn, 5);
		final ZhangMianLiuShuiActivity books = AcademyTools.open(main, main.findViewById(R.id.ll_zhangmianliushui));
		Screens.waitFor(() -> !Screens.text(books, R.id.liushui_samount).isEmpty());
		return books;
	}

	/** Picks a month in the books' month picker and confirms it. */
	private static void pickMonth(ZhangMianLiuShuiActivity books, int year, int month) {
		books.findViewById(R.id.ll_zmls_month).performClick();
		// The latest dialog is the one this click just opened. The day is set to 1 because only
		// the month is used.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.getDatePicker().updateDate(year, month, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/**
	 * Same steps as pickMonth, for any date field of the revenue screen; the field id chooses the
	 * start or the end date.
	 */
	private static void pickDate(YinYeShouRuActivity revenue, int field, int year, int month, int day) {
		revenue.findViewById(field).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.getDatePicker().updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Chooses a cashier in the revenue screen's filter ("全部" is the first). */
	private static void chooseCashier(YinYeShouRuActivity revenue, final int position) throws Exception {
		Screens.settle(); // the cashiers are loaded before the filter opens
		revenue.findViewById(R.id.ll_saixuan_yysr).performClick();
		// The filter is a popup window, so its list is found through the application's latest
		// popup, not the activity.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		final ListView cashiers = (ListView) pop.getContentView().findViewById(R.id.lv_yysr_kdr);
		Screens.waitFor(() -> AcademyTools.count(cashiers) > position); // the cashiers come from the server
		AcademyTools.tapRow(cashiers, position);
	}

	@Test
	public void monthOfBooksThenOneDaysRevenueByCashier() throws Exception {
		final ZhangMianLiuShuiActivity books = openBooks();
		pickMonth(books, 2024, Calendar.FEBRUARY);
		final LinearLayoutLikeListView days = (LinearLayoutLikeListView) books.findViewById(R.id.zhangmianliushui_listview);
		// The chosen month has three rows in the books list, which is a LinearLayoutLikeListView,
		// so its children are read directly.
		Screens.waitFor(() -> days.getChildCount() == 3);
		// The month's income of 149.00 is the day-05 row's 68.00 plus the 81 of the day opened
		// below.
		assertEquals("149.00", Screens.text(books, R.id.tv_zmls_count_shouru));
		assertEquals("560.00", Screens.text(books, R.id.tv_zmls_count_zhichu));
		assertEquals("05", Screens.text(days.getChildAt(0), R.id.item_zhangmianliushui_date));
		assertEquals("¥ 68.00", Screens.text(days.getChildAt(0), R.id.item_liushui_samount));
		assertEquals("03", Screens.text(days.getChildAt(1), R.id.item_zhangmianliushui_date));
		// The third row carries the month label and the 560.00 expense, the same amount as the
		// month's expense total.
		assertEquals("2024年02月", Screens.text(days.getChildAt(2), R.id.item_zhangmianliushui_date_month));
		assertEquals("¥ 560.00", Screens.text(days.getChildAt(2), R.id.item_liushui_zamount));
		Screens.screenshot(books, "books-month");

		// a day of the books opens that day's revenue: two sales by two cashiers
		final YinYeShouRuActivity revenue = AcademyTools.open(books, days.getChildAt(1));
		// Opening a day's row starts the revenue screen for that one day, shown in the start-date
		// field.
		final ListView sales = (ListView) revenue.findViewById(R.id.lv_yysr);
		// Both the row count and the total are waited for, so neither is read before its data has
		// arrived.
		Screens.waitFor(() -> AcademyTools.count(sales) == 2 && "¥ 81".equals(Screens.text(revenue, R.id.tv_yysr_num)));
		assertEquals("2024年02月03日", Screens.text(revenue, R.id.tv_yysr_begin_time));
		assertEquals("XS20240203002", Screens.text(AcademyTools.row(sales, 0), R.id.tv_id_yysr));
		assertEquals("李收银", Screens.text(AcademyTools.row(sales, 0), R.id.tv_kdr_yysr));

		// one cashier's share, then all again
		chooseCashier(revenue, 2);
		// Cashier position 2 leaves one of the day's two sales, 35 of the 81.
		Screens.waitFor(() -> AcademyTools.count(sales) == 1 && "¥ 35".equals(Screens.text(revenue, R.id.tv_yysr_num)));
		assertEquals("绿茶 500ml", Screens.text(AcademyTools.row(sales, 0), R.id.tv_name_yysr));
		Screens.screenshot(revenue, "revenue-cashier");
		// Position 0 is the all-cashiers entry, so the list and total return to 2 sales and 81.
		chooseCashier(revenue, 0);
		Screens.waitFor(() -> AcademyTools.count(sales) == 2 && "¥ 81".equals(Screens.text(revenue, R.id.tv_yysr_num)));
	}

	@Test
	public void aChosenCashierIsNotKeptWhenTheRevenueOpensAgain() throws Exception {
		final ZhangMianLiuShuiActivity books = openBooks();
		pickMonth(books, 2024, Calendar.FEBRUARY);
		final LinearLayoutLikeListView days = (LinearLayoutLikeListView) books.findViewById(R.id.zhangmianliushui_listview);
		Screens.waitFor(() -> days.getChildCount() == 3);
		final YinYeShouRuActivity first = AcademyTools.open(books, days.getChildAt(1));
		final ListView firstSales = (ListView) first.findViewById(R.id.lv_yysr);
		chooseCashier(first, 2);
		Screens.waitFor(() -> AcademyTools.count(firstSales) == 1 && "¥ 35".equals(Screens.text(first, R.id.tv_yysr_num)));
		// The first screen is finished before the same row is opened again, so the second screen
		// starts fresh.
		first.finish();

		// opened again, the day's revenue is every cashier's, as its filter shows
		final YinYeShouRuActivity again = AcademyTools.open(books, days.getChildAt(1));
		final ListView sales = (ListView) again.findViewById(R.id.lv_yysr);
		// The new screen shows both sales again, so the cashier chosen on the first screen did not
		// carry over.
		Screens.waitFor(() -> AcademyTools.count(sales) == 2 && "¥ 81".equals(Screens.text(again, R.id.tv_yysr_num)));
	}

	/** A row of the revenue list by its bill number. */
	private static View sale(ListView sales, String billNo) {
		// Searches by bill number instead of position, because the all-time list holds at least
		// five sales in server order. It fails the test when no row matches.
		for (int i = 0; i < AcademyTools.count(sales); i++) {
			View row = AcademyTools.row(sales, i);
			if (billNo.equals(Screens.text(row, R.id.tv_id_yysr))) {
				return row;
			}
		}
		throw new AssertionError("no sale " + billNo);
	}

	@Test
	public void allTimeRevenueLeavesReturnsOutOfTheSumAndDatesMustBeInOrder() throws Exception {
		final ZhangMianLiuShuiActivity books = openBooks();
		// a month still to come is refused
		Calendar next = Calendar.getInstance();
		// One month after now always lies in the future, whatever day the test runs.
		next.add(Calendar.MONTH, 1);
		Screens.toastsAgain();
		pickMonth(books, next.get(Calendar.YEAR), next.get(Calendar.MONTH));
		Screens.waitForToast("选择时间大于当前时间,请重新选择");

		// total income opens every sale up to today: the same sum; a returned sale is listed, marked, not summed
		final double income = Double.parseDouble(Screens.text(books, R.id.liushui_samount));
		// The total income field opens the revenue for all sales to date, and its sum must equal
		// that field.
		final YinYeShouRuActivity revenue = AcademyTools.open(books, books.findViewById(R.id.ll_liushui_samount));
		final ListView sales = (ListView) revenue.findViewById(R.id.lv_yysr);
		Screens.waitFor(() -> AcademyTools.count(sales) >= 5 && Screens.text(revenue, R.id.tv_yysr_num).startsWith("¥"));
		// substring(2) drops the leading "¥ ", and commas are removed before parsing, so "¥ 1,234"
		// compares as 1234.
		assertEquals(income, Double.parseDouble(Screens.text(revenue, R.id.tv_yysr_num).substring(2).replace(",", "")), 0.001);
		// The returned sale shows its returned mark while an ordinary sale of the same day does
		// not, and its amount stays out of the sum above.
		assertTrue(AcademyTools.shown(sale(sales, "XS20240205002").findViewById(R.id.tv_yysr_yzfth)));
		assertFalse(AcademyTools.shown(sale(sales, "XS20240205001").findViewById(R.id.tv_yysr_yzfth)));

		// an end date before the start date is refused; a proper range narrows the list
		pickDate(revenue, R.id.tv_yysr_begin_time, 2024, Calendar.FEBRUARY, 4);
		Screens.toastsAgain();
		// An end date a day before the chosen start date is refused with a toast.
		pickDate(revenue, R.id.tv_yysr_end_time, 2024, Calendar.FEBRUARY, 3);
		Screens.waitForToast("开始时间不能大于结束时间");
		pickDate(revenue, R.id.tv_yysr_end_time, 2024, Calendar.FEBRUARY, 5);
		// With the range running from the day after the opened day to the day-05 row, two sales
		// totalling 68 remain, the same as that row's 68.00.
		Screens.waitFor(() -> AcademyTools.count(sales) == 2 && "¥ 68".equals(Screens.text(revenue, R.id.tv_yysr_num)));
	}

	@Test
	public void theMonthThePickerOpensOnIsTaken() throws Exception {
		final ZhangMianLiuShuiActivity books = openBooks();
		Screens.toastsAgain();
		// Opens the month picker and confirms it without changing the date, so the picker's
		// opening value is what gets submitted.
		books.findViewById(R.id.ll_zmls_month).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.settle();
		// Accepting the current month must not raise the future-month toast.
		assertFalse("选择时间大于当前时间,请重新选择".equals(ShadowToast.getTextOfLatestToast()));
		// Calendar.MONTH counts from 0, so 1 is added before padding: March is 2, shown as "03".
		assertEquals(String.format("%02d", Calendar.getInstance().get(Calendar.MONTH) + 1), Screens.text(books, R.id.tv_zmls_count_month));
	}
}
