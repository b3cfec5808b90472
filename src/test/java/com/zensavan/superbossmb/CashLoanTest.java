/*
 * These Robolectric tests drive the cash loan's screens from the member finance entry: activation,
 * password setup, borrowing, face check, repayment and the loan records. Two accounts are used:
 * one owner activates the product, and another already has a 12000 loan with two of its ten
 * instalments repaid. Helpers chain the screens. cashLoan opens whatever screen the finance page
 * starts next, loanHome waits for the known line, and menu taps the loan home's grid. The expected
 * amounts follow from the server's equal-principal plan at 0.05% a day, which the figures match at
 * 30 days a month.
 */
package com.zensavan.superbossmb;

import static com.zensavan.superbossmb.ScreenFlow.click;
import static com.zensavan.superbossmb.ScreenFlow.idle;
import static com.zensavan.superbossmb.Screens.open;
import static com.zensavan.superbossmb.ScreenFlow.text;
import static com.zensavan.superbossmb.ScreenFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.example.estewardslib.util.LinearLayoutLikeListView;
import com.webank.mbank.library.ui.FaceVerifyActivity;
import com.zensavan.superbossmb.baoxiang.EdujihuoActivity;
import com.zensavan.superbossmb.baoxiang.MianheDingdanActivity;
import com.zensavan.superbossmb.baoxiang.WeiyedaiActivity;
import com.zensavan.superbossmb.baoxiang.queshenstates.JihuoSuccessActivity;
import com.zensavan.superbossmb.baoxiang.queshenstates.PassWordChangeSuccessActivity;
import com.zensavan.superbossmb.fragment.BaoxiangsFragment;
import com.zensavan.superbossmb.moneyloan.MoneyloanIndexActivity;
import com.zensavan.superbossmb.moneyloan.activate.ActivateIndexActivity;
import com.zensavan.superbossmb.moneyloan.activate.ActivateMainActivity;
import com.zensavan.superbossmb.moneyloan.activate.ActivateStatusActivity;
import com.zensavan.superbossmb.moneyloan.activate.ActivateStatusSuccessActivity;
import com.zensavan.superbossmb.moneyloan.loan.LoanDetailActivity;
import com.zensavan.superbossmb.moneyloan.loan.LoanListActivity;
import com.zensavan.superbossmb.moneyloan.loan.LoanMainActivity;
import com.zensavan.superbossmb.moneyloan.loan.LoanStatusActivity;
import com.zensavan.superbossmb.moneyloan.loan.bean.LoanDetail;
import com.zensavan.superbossmb.moneyloan.repayment.RepaymentListActivity;
import com.zensavan.superbossmb.moneyloan.repayment.RepaymentMainActivity;
import com.zensavan.superbossmb.moneyloan.repayment.RepaymentStatusActivity;
import com.zensavan.superbossmb.url.Urls;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The cash loan (自由贷) from the home tab's member finance entry: activating it, borrowing
 * in instalments, repaying and the loan records, against the stand-in's finance tables.
 * 13800000001 (V71001) has the product but has not activated it; 13600000004 (V71004) uses it:
 * 12000 yuan borrowed in 10 instalments 75 days ago, two of them repaid, 40400 yuan left of 50000.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CashLoanTest {

	@Rule
	public final ServerRule server = new ServerRule(true);

	/** Home tab › 会员专享金融, then the cash-loan card's button: the screen its activation state leads to. */
	static Screens.Opened<? extends Activity> cashLoan(MainActivity main) throws Exception {
		// Opens the finance page from the home tab, then waits until the micro-loan block is
		// hidden before clicking the cash-loan button.
		main.findViewById(R.id.ll_jinrong).performClick();
		final BaoxiangsFragment finance = open(main, BaoxiangsFragment.class).activity;
		Screens.waitFor(() -> finance.findViewById(R.id.include_wyd).getVisibility() == View.GONE);
		click(finance, R.id.ll_zyd_btn);
		// The next screen is not fixed, because it depends on the account's activation state. The
		// started intent's class name is read and that class is opened, so callers cast the result
		// to the screen they expect.
		Screens.waitFor(() -> shadowOf(finance).peekNextStartedActivity() != null);
		String next = shadowOf(finance).peekNextStartedActivity().getComponent().getClassName();
		return open(finance, Class.forName(next).asSubclass(Activity.class));
	}

	/** V71004's loan home page, once its line shows. */
	@SuppressWarnings("unchecked")
	static Screens.Opened<MoneyloanIndexActivity> loanHome() throws Exception {
		// The unchecked cast holds because this account has activated the loan, so cashLoan lands
		// on the loan home.
		Screens.Opened<MoneyloanIndexActivity> home = (Screens.Opened<MoneyloanIndexActivity>) cashLoan(Screens.login("13600000004", "123456"));
		// 40400 is the 50000 line less the 9600 principal still owed (12000 less two instalments
		// of 1200).
		balance(home.activity, "40400.00");
		return home;
	}

	/** Waits for the available line (it counts up). */
	static void balance(final MoneyloanIndexActivity index, final String yuan) throws Exception {
		Screens.waitFor(() -> {
			// Each poll pauses 1200 ms because the line counts up to its final value; reading it
			// earlier would match a value that is still rising.
			ScreenFlow.wait(1200);
			return yuan.equals(text(index, R.id.tv_loan_index_keked));
		});
	}

	static void menu(MoneyloanIndexActivity index, int position) {
		GridView grid = (GridView) index.findViewById(R.id.gv_loan_menu);
		// The adapter builds a fresh view for the grid cell, and the position is also passed as
		// the id. idle() then runs the click's queued work before the caller opens the next
		// screen.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		idle();
	}

	/** The cash loan's activation form from the finance entry, filled in (the agreement is asked for first) and sent. */
	static void applyForTheCashLoan(MainActivity main) throws Exception {
		// Only an account that has not activated the loan lands on this introduction screen.
		ActivateIndexActivity intro = (ActivateIndexActivity) cashLoan(main).activity;
		click(intro, R.id.iv_activate_submit);
		final ActivateMainActivity form = open(intro, ActivateMainActivity.class).activity;
		// The name, masked id number and phone come filled in from the server for this account;
		// only the bank card and contact are typed.
		assertEquals("王老板", text(form, R.id.tv_activate_name));
		assertEquals("3101**********1234", text(form, R.id.tv_activate_idno));
		assertEquals("13800000001", text(form, R.id.et_activate_phone));

		type(form, R.id.et_activate_bankcard, "622202000000111");
		// A shorter card number is typed first so the bank name lookup shows. The full 16-digit
		// number is then typed in its place.
		Screens.waitFor(() -> text(form, R.id.tv_activate_bankname).startsWith("中国工商银行"));
		type(form, R.id.et_activate_bankcard, "6222020000001111");
		ScreenFlow.toastGap();
		ShadowToast.reset(); // an earlier code's toast had the same text: wait for this one's
		// The code is sent only after the toast reset, so the "sent" toast awaited is this click's
		// own.
		click(form, R.id.tv_activate_sendsms);
		Screens.waitForToast("短信发送成功");
		// StubServer.lastCode returns the code last sent to the number, which the form needs in
		// its SMS field.
		type(form, R.id.et_activate_sms, StubServer.lastCode("13800000001"));
		type(form, R.id.et_activate_lxr_name, "王太太");
		type(form, R.id.et_activate_lxr_phone, "13800000009");
		click(form, R.id.tv_activate_lxr_gx);
		((LinearLayoutLikeListView) form.findViewById(R.id.lllv_activate_ysqrgx)).getChildAt(0).performClick();
		// The relation list's first entry is the one shown after the choice.
		assertEquals("配偶", text(form, R.id.tv_activate_lxr_gx));
		ScreenFlow.toastGap();
		click(form, R.id.tv_activate_submit);
		// The first submit is made without ticking the agreement, so it must only raise the
		// agreement toast and start nothing.
		assertEquals("请阅读并同意服务协议", ShadowToast.getTextOfLatestToast());
		click(form, R.id.ck_activate_agree);
		click(form, R.id.tv_activate_submit);
		Screens.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		ActivateStatusActivity sent = open(form, ActivateStatusActivity.class).activity;
		assertEquals("激活申请正在处理中...", text(sent, R.id.tv_as_msg));
		click(sent, R.id.tv_activate_submit);
		// Closing the status screen finishes the introduction, the form and itself together, so a
		// later cashLoan call starts again from the finance page.
		assertTrue(intro.isFinishing() && form.isFinishing() && sent.isFinishing());
	}

	@Test
	public void activateTheCashLoanAndSetItsPassword() throws Exception {
		MainActivity main = Screens.login("13800000001", "123456");
		applyForTheCashLoan(main);

		// the bank granted the line: the finance password is still to be set
		ActivateStatusSuccessActivity granted = (ActivateStatusSuccessActivity) cashLoan(main).activity;
		// After activation the finance entry leads to the granted screen, which shows the 50000
		// line.
		assertEquals("¥ 50000.00", text(granted, R.id.tv_as_content));
		type(granted, R.id.et_dk_pwd, "246810");
		type(granted, R.id.et_dk_pwd_reset, "246811");
		ScreenFlow.toastGap();
		click(granted, R.id.tv_as_submit);
		// Different passwords in the two fields are refused before any request is made.
		assertEquals("输入的密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		type(granted, R.id.et_dk_pwd_reset, "246810");
		click(granted, R.id.tv_as_submit);
		// With matching passwords the screen finishes and the password-changed screen follows.
		Screens.waitFor(granted::isFinishing);
		open(granted, PassWordChangeSuccessActivity.class);

		MoneyloanIndexActivity index = (MoneyloanIndexActivity) cashLoan(main).activity;
		balance(index, "50000.00");
		// A freshly activated line is whole and has no instalment due.
		assertEquals("暂无待还款", text(index, R.id.tv_month_dhk));
	}

	/**
	 * An owner who set the micro-loan's finance password first: the cash loan's activation keeps
	 * it, and the loan home opens; a loan is borrowed, face-checked and its first instalment repaid
	 * from the bank account that the activation opened.
	 */
	@Test
	public void afterTheMicroLoanBorrowAndRepayFromTheBankAccount() throws Exception {
		MainActivity main = Screens.login("13800000001", "123456");
		// Clearing the field first means the wait below passes only after the finance page has
		// loaded the micro-loan info again.
		Urls.weiyedaiInfoItem = null;
		main.findViewById(R.id.ll_jinrong).performClick();
		final BaoxiangsFragment bx = open(main, BaoxiangsFragment.class).activity;
		// Here the micro-loan block stays visible and the cash-loan block shows, unlike in
		// cashLoan, whose wait needs the micro-loan block gone.
		Screens.waitFor(() -> Urls.weiyedaiInfoItem != null && bx.findViewById(R.id.include_xjd).getVisibility() == View.VISIBLE);
		click(bx, R.id.ll_wyd_btn);
		WeiyedaiActivity micro = Screens.next(bx);
		click(micro, R.id.tv_submit);
		final EdujihuoActivity microForm = Screens.next(micro);
		type(microForm, R.id.et_namevalue2, "1234");
		type(microForm, R.id.et_namevalue4, "621700123456789");
		// As in the cash-loan form, a partial card number brings up the bank name before the full
		// number is typed.
		MemberFinanceTest.waitText(microForm, R.id.tv_bank, "中国建设银行");
		type(microForm, R.id.et_namevalue4, "6217001234567890123");
		type(microForm, R.id.tv_namevalue5, "13800000001");
		MemberFinanceTest.toast(() -> click(microForm, R.id.tv_namevalue51), "短信发送成功");
		type(microForm, R.id.et_namevalue6, StubServer.lastCode("13800000001"));
		((CheckBox) microForm.findViewById(R.id.ck_agree)).setChecked(true);
		click(microForm, R.id.tv_submit);
		Screens.next(microForm);
		// Earlier started intents are cleared so that Screens.next returns the screen this second
		// click starts, the password screen.
		Screens.clearStarted(bx);
		click(bx, R.id.ll_wyd_btn);
		JihuoSuccessActivity password = Screens.next(bx);
		type(password, R.id.et_pass_word, "112233");
		type(password, R.id.et_pass_word_sure, "112233");
		click(password, R.id.tv_make_sure);
		Screens.next(password);

		// the cash loan: its line is ready at once
		applyForTheCashLoan(main);
		// The password set for the micro-loan is kept, so after activation the entry leads
		// straight to the loan home with the full line, with no granted screen between.
		Screens.Opened<? extends Activity> home = cashLoan(main);
		final MoneyloanIndexActivity index = (MoneyloanIndexActivity) home.activity;
		balance(index, "50000.00");
		menu(index, 0);
		final LoanMainActivity borrow = open(index, LoanMainActivity.class).activity;
		Screens.waitFor(() -> !text(borrow, R.id.tv_loan_main_bankid).isEmpty() && !text(borrow, R.id.tv_loan_rlv).isEmpty());
		type(borrow, R.id.et_loan_loanmoney, "1000");
		// The repayment plan follows the typed amount only after a pause, so the test waits 2100
		// ms before polling for it.
		ScreenFlow.wait(2100);
		// 1000 over 10 months at 0.05% a day gives 82.50 of interest, 1.5 times (10+9+...+1), so
		// 1082.50 in all.
		Screens.waitFor(() -> "¥ 1082.50".equals(text(borrow, R.id.tv_loan_main_hjxh)));
		ScreenFlow.toastGap();
		ShadowToast.reset();
		click(borrow, R.id.tv_loan_main_sendsms);
		Screens.waitForToast("短信发送成功");
		type(borrow, R.id.et_loan_main_sms, StubServer.lastCode("13800000001"));
		type(borrow, R.id.et_loan_main_dkpwd, "112233");
		click(borrow, R.id.tv_loan_submit);
		Screens.waitFor(() -> shadowOf(borrow).peekNextStartedActivity() != null);
		click(open(borrow, LoanStatusActivity.class).activity, R.id.tv_activate_submit);
		// Coming back to the loan home shows the new loan waiting for the face check.
		home.comeBack();
		Screens.waitFor(() -> index.findViewById(R.id.ll_loan_index_sl).getVisibility() == View.VISIBLE);
		click(index, R.id.ll_loan_index_sl);
		// The shared face-check helper completes the order's check before repaying.
		MemberFinanceTest.faceCheck(open(index, MianheDingdanActivity.class).activity);

		// the first instalment, from the bank account
		menu(index, 1);
		final RepaymentListActivity list = open(index, RepaymentListActivity.class).activity;
		final ListView loans = (ListView) list.findViewById(R.id.lv_repayment_list);
		Screens.waitFor(() -> loans.getAdapter() != null && loans.getAdapter().getCount() == 1);
		// Ticking the only loan's checkbox is needed before submitting, or the list refuses with a
		// toast.
		loans.getAdapter().getView(0, null, loans).findViewById(R.id.cb_repayment_item).performClick();
		click(list, R.id.tv_repayment_submit);
		Screens.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		final RepaymentMainActivity repay = open(list, RepaymentMainActivity.class).activity;
		// The face-checked new loan is repaid from its first of ten instalments.
		assertEquals("第1期，共(10)期", text(repay, R.id.tv_repaymentmain_hkqs));
		// The repayment account is the bank account opened by this owner's activation, not the
		// card typed in the form.
		Screens.waitFor(() -> "微众银行 6236000000071001".equals(text(repay, R.id.tv_repayment_main_bankid)));
		type(repay, R.id.et_repaymentmain_dkpwd, "112233");
		click(repay, R.id.tv_repayment_main_submit);
		Screens.waitFor(() -> shadowOf(repay).peekNextStartedActivity() != null);
		assertEquals("还款成功", text(open(repay, RepaymentStatusActivity.class).activity, R.id.tv_as_msg));
	}

	@Test
	public void borrowInTenInstalments() throws Exception {
		Screens.Opened<MoneyloanIndexActivity> home = loanHome();
		final MoneyloanIndexActivity index = home.activity;
		// Before a new loan, this account has no order waiting for a face check.
		assertEquals(View.GONE, index.findViewById(R.id.ll_loan_index_sl).getVisibility());
		menu(index, 0);
		final LoanMainActivity borrow = open(index, LoanMainActivity.class).activity;
		Screens.waitFor(() -> text(borrow, R.id.tv_loan_main_bankid).equals("中国建设银行 尾号2345 借记卡")
				&& !text(borrow, R.id.tv_loan_rlv).isEmpty()); // the card and the rate come from two calls
		assertEquals("日利率0.05%，等额本金按月还款", text(borrow, R.id.tv_loan_rlv));

		// the plan follows the amount typed: 5000 in 10 parts, 0.05% a day on what is still owed
		type(borrow, R.id.et_loan_loanmoney, "5000");
		// The plan is recomputed only after a pause following the typing, hence the 2100 ms wait.
		ScreenFlow.wait(2100);
		// 5000 in ten parts of 500: interest on what is still owed, 5000 × 0.05% × 30 = 75 in the
		// first month, falling by 7.5 each month. That gives 7.5 × 55 = 412.50, so 5412.50 in
		// total.
		Screens.waitFor(() -> "¥ 5412.50".equals(text(borrow, R.id.tv_loan_main_hjxh)));
		assertEquals("10个月总利息 ¥412.50", text(borrow, R.id.tv_loan_fqmx_zlx));
		LinearLayoutLikeListView plan = (LinearLayoutLikeListView) borrow.findViewById(R.id.lllv_loan_fqmx);
		// The plan has one row before its ten instalments, so children 1 and 10 are the first and
		// last instalments.
		assertEquals(11, plan.getChildCount());
		// The first instalment is 500 principal plus 75 interest.
		assertEquals("¥ 575.00", Screens.text(plan.getChildAt(1), R.id.tv_fqmx_item_yg));
		// The last instalment is 500 plus interest on the final 500 owed, 500 × 0.05% × 30 = 7.50.
		assertEquals("¥ 507.50", Screens.text(plan.getChildAt(10), R.id.tv_fqmx_item_yg));

		ScreenFlow.toastGap();
		click(borrow, R.id.tv_loan_main_sendsms);
		Screens.waitForToast("短信发送成功");
		type(borrow, R.id.et_loan_main_sms, StubServer.lastCode("13600000004"));
		// A wrong loan password is refused with a toast, and the loan is not started.
		type(borrow, R.id.et_loan_main_dkpwd, "111111");
		ScreenFlow.toastGap();
		click(borrow, R.id.tv_loan_submit);
		Screens.waitForToast("贷款密码错误");
		// The SMS code is typed again before the retry with the right password.
		type(borrow, R.id.et_loan_main_sms, StubServer.lastCode("13600000004"));
		type(borrow, R.id.et_loan_main_dkpwd, "135790");
		click(borrow, R.id.tv_loan_submit);
		Screens.waitFor(() -> shadowOf(borrow).peekNextStartedActivity() != null);
		LoanStatusActivity sent = open(borrow, LoanStatusActivity.class).activity;
		assertEquals("您的借款申请已提交银行审批", text(sent, R.id.tv_as_msg));
		click(sent, R.id.tv_activate_submit);
		// Closing the status screen finishes the borrowing screen as well.
		assertTrue(borrow.isFinishing());

		// back on the loan home page: the new loan waits for the face check and the line is used
		home.comeBack();
		// The new 5000 is taken off the 40400 line, leaving 35400.
		balance(index, "35400.00");
		assertEquals(View.VISIBLE, index.findViewById(R.id.ll_loan_index_sl).getVisibility());
		// The new loan is counted as one order needing a face check, and its entry is now shown.
		assertEquals("您有 1 笔借款，借款订单需要扫脸验证", text(index, R.id.tv_loan_index_mh));
		Screens.screenshot(index, "cashloan-index");

		// its face check: the bank signs it and gives the token, and the check's screen opens
		click(index, R.id.ll_loan_index_sl);
		final MianheDingdanActivity face = open(index, MianheDingdanActivity.class).activity;
		// The face-check order shows the amount just borrowed.
		assertEquals("￥5000", text(face, R.id.tv_jine));
		click(face, R.id.ll_mianhe);
		Screens.waitFor(() -> shadowOf(face).peekNextStartedActivity() != null);
		// Only the start of the face-verification screen is checked; the test does not enter it.
		assertEquals(FaceVerifyActivity.class.getName(),
				shadowOf(face).peekNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void repayAnInstalmentAndReviewTheRecords() throws Exception {
		Screens.Opened<MoneyloanIndexActivity> home = loanHome();
		final MoneyloanIndexActivity index = home.activity;
		// The third instalment is due: 1200 principal plus 9600 owed × 0.05% × 30 = 144 interest,
		// 1344.
		assertEquals("¥ 1344.00", text(index, R.id.tv_month_dhk));

		menu(index, 1);
		final RepaymentListActivity list = open(index, RepaymentListActivity.class).activity;
		final ListView loans = (ListView) list.findViewById(R.id.lv_repayment_list);
		Screens.waitFor(() -> loans.getAdapter() != null && loans.getAdapter().getCount() == 1);
		View row = loans.getAdapter().getView(0, null, loans);
		assertEquals("已还 2/10 期", Screens.text(row, R.id.tv_repayment_item_status));
		ScreenFlow.toastGap();
		click(list, R.id.tv_repayment_submit);
		// Submitting with nothing ticked is refused with a toast.
		assertEquals("请选择一条纪录", ShadowToast.getTextOfLatestToast());
		row.findViewById(R.id.cb_repayment_item).performClick();
		click(list, R.id.tv_repayment_submit);
		Screens.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		final RepaymentMainActivity repay = open(list, RepaymentMainActivity.class).activity;
		// The amount text begins with a space, and the assertion keeps it.
		assertEquals(" ¥ 1344.00", text(repay, R.id.tv_repaymentmain_money));
		assertEquals("第3期，共(10)期", text(repay, R.id.tv_repaymentmain_hkqs));
		// The account shown is this owner's bank account from the server.
		Screens.waitFor(() -> "微众银行 6236004000067890".equals(text(repay, R.id.tv_repayment_main_bankid)));
		type(repay, R.id.et_repaymentmain_dkpwd, "135790");
		click(repay, R.id.tv_repayment_main_submit);
		Screens.waitFor(() -> shadowOf(repay).peekNextStartedActivity() != null);
		RepaymentStatusActivity done = open(repay, RepaymentStatusActivity.class).activity;
		// A repayment with the loan password succeeds at once, and closing its status screen
		// finishes the repayment screen.
		assertEquals("还款成功", text(done, R.id.tv_as_msg));
		click(done, R.id.tv_activate_submit);
		assertTrue(repay.isFinishing());

		// the records: the loan now has 3 of 10 repaid (3600 of its principal), the older one is repaid
		menu(index, 2);
		// The records list both loans, the current one first and the older repaid one second.
		final LoanListActivity records = open(index, LoanListActivity.class).activity;
		final ListView rl = (ListView) records.findViewById(R.id.lv_loan_history);
		Screens.waitFor(() -> rl.getAdapter() != null && rl.getAdapter().getCount() == 2);
		// Three instalments of 1200 are now repaid, 3600 of the principal.
		assertEquals("已还 3600.00元", Screens.text(rl.getAdapter().getView(0, null, rl), R.id.tv_loan_history_status));
		assertEquals("已还清", Screens.text(rl.getAdapter().getView(1, null, rl), R.id.tv_loan_history_status));
		rl.performItemClick(rl.getAdapter().getView(0, null, rl), 0, 0);
		final LoanDetailActivity detail = open(records, LoanDetailActivity.class).activity;
		// The detail's amount and its collection card load separately, so each is awaited on its
		// own.
		Screens.waitFor(() -> "¥ 12000.00".equals(text(detail, R.id.tv_history_detail_price)));
		assertEquals("10期", text(detail, R.id.tv_history_detail_total_phased));
		assertEquals("等额本金", text(detail, R.id.tv_history_detail_hkfs));
		Screens.waitFor(() -> "中国建设银行 尾号2345 借记卡".equals(text(detail, R.id.tv_history_detail_skzh)));
		// The adapter's item carries the order number, which is read directly instead of from the
		// row's views.
		assertEquals("ZYD202600001", ((LoanDetail) rl.getAdapter().getItem(0)).orderNo);

		// the line has the repaid principal back; the next instalment is due
		home.comeBack();
		// Repaying 1200 of principal returns it to the line: 40400 + 1200 = 41600.
		balance(index, "41600.00");
		// The next instalment is 1200 plus 8400 × 0.05% × 30 = 126, 1326.
		assertEquals("¥ 1326.00", text(index, R.id.tv_month_dhk));
	}

	@Test
	public void theLineLimitsBorrowingAndALoanIsPaidOffWithTheDueInterestOnly() throws Exception {
		Screens.Opened<MoneyloanIndexActivity> home = loanHome();
		final MoneyloanIndexActivity index = home.activity;
		menu(index, 0);
		final LoanMainActivity borrow = open(index, LoanMainActivity.class).activity;
		ScreenFlow.toastGap();
		// 40500 is more than the 40400 line, so the amount is refused.
		type(borrow, R.id.et_loan_loanmoney, "40500");
		ScreenFlow.wait(2100);
		Screens.waitForToast("借款金额超过可用额度");
		// A refused amount leaves the plan's total at zero.
		assertEquals("¥ 0.00", text(borrow, R.id.tv_loan_main_hjxh));

		// paying the loan off: the 9600 of principal left and the due instalment's 144 of interest
		ScreenFlow.idle();
		// idle() runs the pending work before the repayment entry on the loan home is clicked.
		click(index, R.id.ll_loan_index_repayment);
		final RepaymentMainActivity repay = open(index, RepaymentMainActivity.class).activity;
		// The pay-off-in-full button switches the screen from one instalment to the whole loan.
		click(repay, R.id.tv_repaymentmain_qbhq_btn);
		// Paying off charges the 9600 principal left plus only the due instalment's 144 interest,
		// 9744, not interest on later months.
		Screens.waitFor(() -> " ¥ 9744.00".equals(text(repay, R.id.tv_repaymentmain_money)));
		assertEquals("全部还清", text(repay, R.id.tv_repaymentmain_hkqs));
		type(repay, R.id.et_repaymentmain_dkpwd, "135790");
		click(repay, R.id.tv_repayment_main_submit);
		Screens.waitFor(() -> shadowOf(repay).peekNextStartedActivity() != null);
		assertEquals("还款成功", text(open(repay, RepaymentStatusActivity.class).activity, R.id.tv_as_msg));

		home.comeBack();
		// With nothing owed the whole 50000 line is back and no instalment is due.
		balance(index, "50000.00");
		assertEquals("暂无待还款", text(index, R.id.tv_month_dhk));
		menu(index, 2);
		final LoanListActivity records = open(index, LoanListActivity.class).activity;
		final ListView rl = (ListView) records.findViewById(R.id.lv_loan_history);
		Screens.waitFor(() -> rl.getAdapter() != null && rl.getAdapter().getCount() == 2);
		// The paid-off loan now shows as repaid in the first records row.
		assertEquals("已还清", Screens.text(rl.getAdapter().getView(0, null, rl), R.id.tv_loan_history_status));
	}
}
