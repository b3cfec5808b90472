/*
 * Tests how the shop owner confirms the services and visits made by the platform's staff. A code
 * reaches the app either as a scanner result or inside a tapped push. The confirmation screen it
 * opens is rated and submitted, and the records screen's tabs then show the result. ServerRule
 * reloads the seed data before each test, so every test starts from the same records. A second
 * confirmation of the same code is refused with a toast, so toastsAgain runs before each toast a
 * test waits for.
 */
package com.zensavan.superbossmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.zensavan.superbossmb.wode.FwjlActivity;
import com.zensavan.superbossmb.wode.WodeFuwuActivity;
import com.zensavan.superbossmb.wode.fuwu.FwjlDetailActivity;
import com.zensavan.superbossmb.wode.fuwu.FwjlSubmitDetailActivity;
import com.zensavan.superbossmb.wode.fuwu.ServeAffirmActivity;
import com.zensavan.superbossmb.wode.fuwu.ServeAffirmSuccessActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** The services and visits the platform's staff made at the shop, confirmed by scanning their code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServiceVisitTest {

	@Rule
	public final ServerRule server = new ServerRule(true);

	/** The code a staff member shows after a service (15) or a visit (14). */
	static String code(int type, String id) {
		// The type goes into optTypeCode and the id into requestString; for example, code(14,
		// "SG002") names the visit with that id.
		return "http://superboss.example/manager/affirm?optTypeCode=" + type + "&productid=1&requestString=" + id;
	}

	/** Scans a code with the home tab's scanner: the screen the code names opens. */
	static <T extends Activity> T scan(MainActivity main, String code) throws Exception {
		// AcademyTools switches to the home tab first, so its scan button is on screen.
		AcademyTools.tab(main, R.id.ll_f1_btn, 1);
		main.findViewById(R.id.tv_qCodeBtn).performClick();
		Intent scanner = AcademyTools.started(main);
		// The scanner is answered with RESULT_OK and the code as its scan_result extra, and the
		// screen the app then starts is followed.
		AcademyTools.answer(main, scanner, Activity.RESULT_OK, new Intent().putExtra("scan_result", code));
		return Screens.next(main);
	}

	/** Rates (stars x2 = score), writes the advice and submits. */
	static void rate(Activity confirm, float stars, String advice) {
		((RatingBar) confirm.findViewById(R.id.rb_fwqr)).setRating(stars);
		((TextView) confirm.findViewById(R.id.et_fwqr_jy)).setText(advice);
		// Submitting is as far as rate() goes; callers then wait for the screen to finish or for a
		// toast.
		confirm.findViewById(R.id.tv_submit_btn).performClick();
	}

	static WodeFuwuActivity services(MainActivity main) throws Exception {
		AcademyTools.tab(main, R.id.ll_f5_btn, 5);
		return AcademyTools.open(main, main.findViewById(R.id.ll_fuwujilu));
	}

	/**
	 * Ids of the tab heads on the services screen; shownList maps each one to its fragment tag.
	 */
	static final int SERVICES = R.id.ll_head_hyfw, VISITS = R.id.ll_head_fwjl;

	/** Opens a tab of the services screen (it reloads when shown): its list, once it holds n rows. */
	static ListView shownList(WodeFuwuActivity s, int head, final int n) throws Exception {
		s.findViewById(head).performClick();
		// Any head other than SERVICES is treated as the visits tab.
		String tag = head == SERVICES ? "hyfwFragment" : "fwjlFragment";
		final ListView list = (ListView) s.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.ht_listview);
		// The test waits on the row count because each tab reloads from the server when it is
		// shown.
		Screens.waitFor(() -> AcademyTools.count(list) == n);
		return list;
	}

	@Test
	public void confirmAServiceByItsCodeThenItIsInTheRecords() throws Exception {
		MainActivity main = Screens.login("13800000001", "123456");
		WodeFuwuActivity services = services(main);
		// Two seeded services are listed before anything is confirmed here.
		ListView list = shownList(services, SERVICES, 2);
		assertEquals("讲解会员日与积分兑换。", Screens.text(AcademyTools.row(list, 0), R.id.hd_content));
		AcademyTools.tapRow(list, 0);
		final FwjlDetailActivity detail = Screens.next(services);
		Screens.waitFor(() -> "会员营销培训".equals(Screens.text(detail, R.id.tv_fwqr_title)));
		assertEquals("会员服务详情", AcademyTools.title(detail));
		assertEquals(1, ((GridView) detail.findViewById(R.id.gv_fwqr)).getAdapter().getCount());

		// the staff member's code opens the confirmation of a service not yet confirmed
		final FwjlSubmitDetailActivity confirm = scan(main, code(15, "SV003"));
		Screens.waitFor(() -> "检查春季新品陈列，更换价签。".equals(Screens.text(confirm, R.id.tv_fwqr_content)));
		assertEquals("刘顾问", Screens.text(confirm, R.id.tv_fwqr_fwry));
		// This unconfirmed service has three items in its grid, against one for the service opened
		// above.
		assertEquals(3, ((GridView) confirm.findViewById(R.id.gv_fwqr)).getAdapter().getCount());
		Screens.toastsAgain();
		// Submitting before any stars are set is refused with a toast asking for a score.
		confirm.findViewById(R.id.tv_submit_btn).performClick();
		Screens.waitForToast("请为本次服务评分");
		rate(confirm, 4.5f, "价签更新及时");
		// 4.5 stars times 2 gives a score of 9.
		assertEquals("9分", Screens.text(confirm, R.id.tv_fwqr_fenshu));
		Screens.screenshot(confirm, "service-confirm");
		// The screen finishes once the server accepts the confirmation, and the success screen it
		// started is followed.
		Screens.waitFor(confirm::isFinishing);
		ServeAffirmSuccessActivity success = Screens.next(confirm);
		success.findViewById(R.id.tv_submit_btn).performClick();
		assertTrue(success.isFinishing());

		// back in the records the confirmed service leads the list
		shownList(services, VISITS, 1);
		list = shownList(services, SERVICES, 3);
		assertEquals("检查春季新品陈列，更换价签。", Screens.text(AcademyTools.row(list, 0), R.id.hd_content));
		assertEquals("服务时间：09:30-10:30", Screens.text(AcademyTools.row(list, 0), R.id.tv_fwjl_list_bfsj));
	}

	@Test
	public void rateAVisitByItsCodeOnceOnly() throws Exception {
		MainActivity main = Screens.login("13800000001", "123456");
		final ServeAffirmActivity visit = scan(main, code(14, "SG002"));
		Screens.waitFor(() -> "例行拜访，了解夏季进货需求。".equals(Screens.text(visit, R.id.tv_fwqr_content)));
		assertEquals("超级老板便利店", Screens.text(visit, R.id.tv_fwqr_bfdx));
		assertEquals("拜访确认", AcademyTools.title(visit));
		// 3 stars with no advice is accepted.
		rate(visit, 3f, "");
		Screens.waitFor(visit::isFinishing);
		assertTrue(Screens.next(visit) instanceof ServeAffirmSuccessActivity);

		WodeFuwuActivity services = services(main);
		// The visits list now has 2 rows, with the confirmed visit first.
		ListView list = shownList(services, VISITS, 2);
		assertEquals("例行拜访，了解夏季进货需求。", Screens.text(AcademyTools.row(list, 0), R.id.hd_content));
		assertEquals("拜访时间：14:20", Screens.text(AcademyTools.row(list, 0), R.id.tv_fwjl_list_bfsj));

		// the same code again, and a confirmed service's code: each is confirmed once only
		final ServeAffirmActivity again = scan(main, code(14, "SG002"));
		// A second scan of the same code still opens the screen, but the server refuses the submit
		// with a toast.
		Screens.waitFor(() -> AcademyTools.shown(again.findViewById(R.id.tv_submit_btn)));
		Screens.toastsAgain();
		rate(again, 5f, "");
		Screens.waitForToast("该拜访已确认");
		// A service that the seed data already holds as confirmed is refused the same way.
		final FwjlSubmitDetailActivity old = scan(main, code(15, "SV001"));
		Screens.waitFor(() -> AcademyTools.shown(old.findViewById(R.id.tv_submit_btn)));
		Screens.toastsAgain();
		rate(old, 5f, "");
		Screens.waitForToast("该服务已确认");
	}

	/** A push as the push service hands it to the app's receiver, tapped by the user: the screen it names opens. */
	static <T extends Activity> T tapPush(MainActivity main, String content) throws Exception {
		MiPushMessage m = new MiPushMessage();
		m.setContent(content);
		m.setTitle("超级老板");
		m.setDescription("服务确认");
		// The broadcast is limited to the app's package and marked as a clicked message, which is
		// the form the push receiver acts on.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName())
				.putExtra(PushMessageReceiver.EXTRA_MESSAGE, m).putExtra(PushMessageReceiver.EXTRA_MESSAGE_TYPE, PushMessageReceiver.TYPE_CLICKED));
		return Screens.next(main);
	}

	@Test
	public void aTappedPushOpensTheConfirmationOfTheServiceOrVisitItNames() throws Exception {
		MainActivity main = Screens.login("13800000001", "123456");
		// The push content is JSON naming the type and the same link a code would hold; type 15
		// opens the service confirmation.
		final FwjlSubmitDetailActivity service = tapPush(main, "{\"optTypeCode\":\"15\",\"linkUrl\":\"" + code(15, "SV004") + "\"}");
		Screens.waitFor(() -> "分析近三个月销售，给出补货建议。".equals(Screens.text(service, R.id.tv_fwqr_content)));
		final ServeAffirmActivity visit = tapPush(main, "{\"optTypeCode\":\"14\",\"linkUrl\":\"" + code(14, "SG002") + "\"}");
		Screens.waitFor(() -> "陈讲师".equals(Screens.text(visit, R.id.tv_fwqr_fwry)));
	}

	@Test
	public void aConfirmedServiceUsesUpItsItemOfThePaidPackage() throws Exception {
		// The package is paid first, so that its items on the package tab count the services that
		// use them.
		StubServer.markPaid(VipPackageTest.UNPAID); // the bank's confirmation, which only a test can give
		MainActivity main = Screens.login("13800000001", "123456");
		FwjlSubmitDetailActivity confirm = scan(main, code(15, "SV003"));
		Screens.waitFor(() -> AcademyTools.shown(confirm.findViewById(R.id.tv_submit_btn)));
		rate(confirm, 5f, "");
		Screens.waitFor(confirm::isFinishing);

		WodeFuwuActivity services = services(main);
		services.findViewById(R.id.ll_head_tcyl).performClick();
		final ListView items = (ListView) services.findViewById(R.id.tc_listview);
		// Of the three package items, the first counts the service confirmed above as 1 used with
		// 3 left, and the third has none used.
		Screens.waitFor(() -> AcademyTools.count(items) == 3);
		assertEquals("1", Screens.text(AcademyTools.row(items, 0), R.id.tc_hasjoinnum));
		assertEquals("3", Screens.text(AcademyTools.row(items, 0), R.id.tc_nojoinnum));
		assertEquals("0", Screens.text(AcademyTools.row(items, 2), R.id.tc_hasjoinnum));
		// Tapping an item opens the records of the services that used it; only the one confirmed
		// here is listed.
		AcademyTools.tapRow(items, 0);
		FwjlActivity used = Screens.next(services);
		final ListView records = (ListView) used.findViewById(R.id.ht_listview);
		Screens.waitFor(() -> AcademyTools.count(records) == 1);
		assertEquals("检查春季新品陈列，更换价签。", Screens.text(AcademyTools.row(records, 0), R.id.hd_content));
		assertEquals("刘顾问", Screens.text(AcademyTools.row(records, 0), R.id.tv_fwjl_list_personname));
	}

	@Test
	public void thePackageRemainingShownAgainCountsAServiceConfirmedMeanwhile() throws Exception {
		StubServer.markPaid(VipPackageTest.UNPAID); // the bank's confirmation, which only a test can give
		MainActivity main = Screens.login("13800000001", "123456");
		WodeFuwuActivity services = services(main);
		services.findViewById(R.id.ll_head_tcyl).performClick();
		final ListView items = (ListView) services.findViewById(R.id.tc_listview);
		Screens.waitFor(() -> AcademyTools.count(items) == 3);
		// Before the confirmation, the first item shows none used.
		assertEquals("0", Screens.text(AcademyTools.row(items, 0), R.id.tc_hasjoinnum));

		final FwjlSubmitDetailActivity confirm = scan(main, code(15, "SV003"));
		Screens.waitFor(() -> "检查春季新品陈列，更换价签。".equals(Screens.text(confirm, R.id.tv_fwqr_content)));
		rate(confirm, 5f, "");
		Screens.waitFor(confirm::isFinishing);
		// Switching to another head and back makes the package tab reload its list.
		services.findViewById(R.id.ll_head_gmjl).performClick();
		services.findViewById(R.id.ll_head_tcyl).performClick();
		// The reload is asynchronous, so the test waits until the first row shows 1 used.
		Screens.waitFor(() -> "1".equals(Screens.text(AcademyTools.row(items, 0), R.id.tc_hasjoinnum)));
	}
}
