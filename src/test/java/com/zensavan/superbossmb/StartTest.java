/*
 * Drives the app's login and settings flows end to end under Robolectric. A ServerRule answers the
 * app's network calls, and the Screens helpers follow each started activity. Each test types into
 * fields by view id, clicks, and waits for asynchronous replies. It then checks
 * BossApplication.loginUser, the "user" shared preferences, toasts and the next started activity.
 * Password changes are proven by a later login with the new password, and in settings also by the
 * old one being refused.
 */
package com.zensavan.superbossmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.zensavan.superbossmb.wode.SetActivity;
import com.zensavan.superbossmb.wode.set.AboutSuperBossActivity;
import com.zensavan.superbossmb.wode.set.ForgetPassActivity;
import com.zensavan.superbossmb.wode.set.ModifyPassActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Log in and the five tabs, recover a forgotten password, account settings; -2 replies. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Rule
	public final ServerRule server = new ServerRule(true);

	/**
	 * The cast needs the id to name a TextView or a subclass such as EditText. An id missing from
	 * the layout gives a NullPointerException.
	 */
	private static void type(android.app.Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	@Test
	public void loginOpensMainScreenWithItsFiveTabs() throws Exception {
		// orgid "1001" is the shop this account belongs to in the server's data, so the check
		// proves the reply was parsed into loginUser.
		final MainActivity main = Screens.login("13800000001", "123456");
		assertEquals("1001", BossApplication.loginUser.orgid);
		// the home tab shows the shop's orders from the stand-in
		Screens.waitFor(() -> !Screens.text(main, R.id.tv_chengjiao).isEmpty());
		// The two arrays are parallel: clicking buttons[i] must show tags[i] alone. The run starts
		// on tab 2 and ends back on tab 1, so each click switches away from the tab that was
		// showing.
		int[] buttons = {R.id.ll_f2_btn, R.id.rl_f3_btn, R.id.ll_f4_btn, R.id.ll_f5_btn, R.id.ll_f1_btn};
		String[] tags = {"fragment2", "fragment3", "fragment4", "fragment5", "fragment1"};
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			// Lets the fragment transaction posted by the click run before the fragments' hidden
			// state is read.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			for (String tag : tags) {
				Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
				// The tag is the failure message. Only the clicked tab's fragment may be visible,
				// and all five must already be added or f is null.
				assertEquals(tag, tag.equals(tags[i]), !f.isHidden());
			}
		}
	}

	@Test
	public void wrongPasswordAndEmptyFieldsStayOnLogin() throws Exception {
		// setup() takes the activity through create, start and resume, so its click listeners are
		// in place.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_login).performClick();
		// With both fields empty the account is checked first, and no request is sent.
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_tel, "13800000001");
		Screens.toastsAgain();
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_password, "000000");
		Screens.toastsAgain();
		login.findViewById(R.id.btn_login).performClick();
		// The wrong password is refused by the server's asynchronous reply, so the toast is
		// awaited rather than read at once.
		Screens.waitForToast("账号或密码错误");
		assertFalse(login.isFinishing());
		assertNull(BossApplication.loginUser);
	}

	@Test
	public void savedTokenSkipsLoginAndARefusedOneComesBackToIt() throws Exception {
		Screens.login("13800000001", "123456");
		// the user is kept for the next start, his password is not
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).contains("password"));
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With a saved token, LoginActivity finishes during setup instead of showing the form;
		// Screens.next follows the screen it started.
		assertTrue(again.isFinishing());
		Screens.next(again);
		// a token the server does not know: the home tab's calls answer -2 and lead back to login
		Context context = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so the next LoginActivity reads the unknown token.
		context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("token", "stale").commit();
		LoginActivity stale = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The token is accepted locally, so the main screen still opens; only the server's answer
		// to its requests rejects it.
		final MainActivity main = Screens.next(stale);
		// The intents appear only after the replies come back. getNextStartedActivity consumes one
		// intent per poll until LoginActivity's shows up.
		Screens.waitFor(() -> {
			Intent started = shadowOf(main).getNextStartedActivity();
			return started != null && started.getComponent() != null
					&& started.getComponent().getClassName().equals(LoginActivity.class.getName());
		});
		// The default "" makes this pass whether the token was removed or set to empty.
		assertEquals("", context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", ""));
		// Without a token, a fresh LoginActivity stays open.
		assertFalse(Robolectric.buildActivity(LoginActivity.class).setup().get().isFinishing());
	}

	@Test
	public void forgottenPasswordIsReplacedAndTheNewOneWorks() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Screens.clearStarted(login);
		login.findViewById(R.id.tv_forget).performClick();
		final ForgetPassActivity forget = Screens.next(login);
		type(forget, R.id.et_tel, "13800000001");
		forget.findViewById(R.id.get_yanzhengma).performClick();
		// The code is sent asynchronously; it is typed only once the server has recorded one for
		// this phone.
		Screens.waitFor(() -> StubServer.lastCode("13800000001") != null);
		type(forget, R.id.et_yzm, StubServer.lastCode("13800000001"));
		forget.findViewById(R.id.btn_next).performClick();
		// peek leaves the intent in place, so Screens.next can still take it.
		Screens.waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
		final BaseActivity step2 = Screens.next(forget);
		type(step2, R.id.et_pass, "abc123");
		type(step2, R.id.et_pass_again, "abc123");
		step2.findViewById(R.id.btn_comfirm_next).performClick();
		Screens.waitFor(() -> shadowOf(step2).peekNextStartedActivity() != null);
		BaseActivity step3 = Screens.next(step2);
		step3.findViewById(R.id.btn_over).performClick();
		// The last step's button returns to LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(step3).getNextStartedActivity().getComponent().getClassName());
		// Logging in with the new password proves the server stored it.
		Screens.login("13800000001", "abc123");
		assertEquals("1001", BossApplication.loginUser.orgid);
	}

	@Test
	public void settingsChangePasswordAboutAndLogout() throws Exception {
		MainActivity main = Screens.login("13800000001", "123456");
		// The fifth tab holds the settings entry tv_set.
		main.findViewById(R.id.ll_f5_btn).performClick();
		Screens.clearStarted(main);
		main.findViewById(R.id.tv_set).performClick();
		final SetActivity set = Screens.next(main);
		set.findViewById(R.id.relative_aboutsuperboss).performClick();
		AboutSuperBossActivity about = Screens.next(set);
		set.findViewById(R.id.relative_modifypassword).performClick();
		final ModifyPassActivity modify = Screens.next(set);
		// The change-password screen is prefilled with the logged-in user's phone.
		assertEquals("13800000001", Screens.text(modify, R.id.et_tel));
		modify.findViewById(R.id.get_yanzhengma).performClick();
		Screens.waitFor(() -> StubServer.lastCode("13800000001") != null);
		type(modify, R.id.et_yzm, StubServer.lastCode("13800000001"));
		modify.findViewById(R.id.btn_next).performClick();
		Screens.waitFor(() -> shadowOf(modify).peekNextStartedActivity() != null);
		final BaseActivity step2 = Screens.next(modify);
		type(step2, R.id.et_pass, "xyz789");
		type(step2, R.id.et_pass_again, "xyz789");
		step2.findViewById(R.id.btn_comfirm_next).performClick();
		Screens.waitFor(() -> shadowOf(step2).peekNextStartedActivity() != null);

		Screens.clearStarted(set);
		set.findViewById(R.id.quitlogin_btn).performClick();
		// Logout asks for confirmation; the click on the dialog window's OK area performs it.
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.ok_btn_layout).performClick();
		assertNull(BossApplication.loginUser);
		// Logout clears the whole "user" preferences file, not just the token.
		assertTrue(set.getSharedPreferences("user", Context.MODE_PRIVATE).getAll().isEmpty());
		LoginActivity login = Screens.next(set);
		assertFalse(login.isFinishing());
		// the old password stops working, the new one works
		type(login, R.id.et_tel, "13800000001");
		// The password from before the change must now be refused.
		type(login, R.id.et_password, "123456");
		Screens.toastsAgain();
		login.findViewById(R.id.btn_login).performClick();
		Screens.waitForToast("账号或密码错误");
		Screens.login("13800000001", "xyz789");
	}
}
