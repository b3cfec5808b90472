/*
 * Drives the member-finance screens end to end under Robolectric: it clicks views by id, types
 * text, and asserts on what each screen shows, while ServerRule and StubServer answer the app's
 * requests. The static helpers at the top are the shared steps. openFinance logs in and waits for
 * the finance profile, and reopenLine opens the credit line screen and waits for its data; the
 * others read private fields by reflection, wait for toasts, build list rows or walk the video
 * face check. Each test chains screens through Screens.next or Screens.open, so the order of
 * clicks matters, and clearStarted is called before any click whose started screen must be found.
 * The static Urls.weiyedaiInfoItem is shared between openFinance and the app, so it is cleared
 * before each entry.
 */
package com.zensavan.superbossmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.webank.mbank.library.ui.FaceUploadActivity;
import com.webank.mbank.library.ui.FaceVerifyActivity;
import com.zensavan.superbossmb.baoxiang.DaikuanjiluActivity;
import com.zensavan.superbossmb.baoxiang.EdujihuoActivity;
import com.zensavan.superbossmb.baoxiang.HuankuanActivity;
import com.zensavan.superbossmb.baoxiang.HuankuanListActivity;
import com.zensavan.superbossmb.baoxiang.MHSuccessActivity2;
import com.zensavan.superbossmb.baoxiang.MianheDingdanActivity;
import com.zensavan.superbossmb.baoxiang.Shenqingjiekuan;
import com.zensavan.superbossmb.baoxiang.ShoufeiStateActivity;
import com.zensavan.superbossmb.baoxiang.TishengeduActivity;
import com.zensavan.superbossmb.baoxiang.WeiyedaiActivity;
import com.zensavan.superbossmb.baoxiang.WeiyedaiJihuoActivity;
import com.zensavan.superbossmb.baoxiang.passwrd.PasswordstateActivity;
import com.zensavan.superbossmb.baoxiang.passwrd.ResetPasswordActivity;
import com.zensavan.superbossmb.baoxiang.queshenstates.ActiveEduActivity;
import com.zensavan.superbossmb.baoxiang.queshenstates.JiekuanShengheActivity;
import com.zensavan.superbossmb.baoxiang.queshenstates.JihuoFailedActivity;
import com.zensavan.superbossmb.baoxiang.queshenstates.WeiYeDaiActivity;
import com.zensavan.superbossmb.baoxiang.zxd.ZxdyhqListActivity;
import com.zensavan.superbossmb.baoxiang.zxd.ZxdzhifuActivity;
import com.zensavan.superbossmb.baoxiang.zxd.zxdintrodActivity;
import com.zensavan.superbossmb.baoxiang.queshenstates.JihuoSuccessActivity;
import com.zensavan.superbossmb.baoxiang.zxd.zxd_fuwu_dialog;
import com.zensavan.superbossmb.fragment.BaoxiangsFragment;
import com.zensavan.superbossmb.url.Urls;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Member finance (the micro-loan) through its screens and the bank's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MemberFinanceTest {
	/**
	 * JUnit only accepts public fields as rules, so the field is public; a new ServerRule is made
	 * for each test instance.
	 */
	@Rule
	public final ServerRule server = new ServerRule(true);

	// ------------------------------------------------------------ shared steps

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * performClick runs the view's click listener at once on this thread; an id missing from the
	 * layout gives a NullPointerException here.
	 */
	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Polls until the view shows exactly the given text. When waitFor gives up with an
	 * AssertionError, that error is replaced by one naming both texts, with the shown text read
	 * again at the moment of failure.
	 */
	static void waitText(final Activity a, final int id, final String text) throws Exception {
		try {
			Screens.waitFor(() -> text.equals(Screens.text(a, id)));
		} catch (AssertionError e) {
			throw new AssertionError("expected \"" + text + "\", shown \"" + Screens.text(a, id) + "\"");
		}
	}

	/**
	 * Clears the record of toasts before the action runs, so a toast with the same text from an
	 * earlier step cannot end the wait. toastsAgain is called first, and the action runs on the
	 * calling thread.
	 */
	static void toast(Runnable action, String text) throws Exception {
		Screens.toastsAgain();
		ShadowToast.reset();
		action.run();
		Screens.waitForToast(text);
	}

	/** Home tab › 会员专享金融: the finance entry, once the member's profile has come. */
	static BaoxiangsFragment openFinance(String tel, String password) throws Exception {
		MainActivity main = Screens.login(tel, password);
		// Forgets the screens started by the login, so the next lookup finds the finance entry.
		Screens.clearStarted(main);
		// Cleared before the click, so the wait below ends only once this entry's profile reply
		// has filled it; a value left by an earlier login would end the wait at once.
		Urls.weiyedaiInfoItem = null;
		click(main, R.id.ll_jinrong);
		BaoxiangsFragment bx = Screens.next(main);
		Screens.waitFor(() -> Urls.weiyedaiInfoItem != null);
		// Cleared again, so a later click on the fragment is matched against the screen it starts,
		// not the entry itself.
		Screens.clearStarted(bx);
		return bx;
	}

	/** The member's credit line screen: the finance entry's single card, status "3". */
	static WeiyedaiJihuoActivity openLine(String tel, String password) throws Exception {
		// Same as reopenLine, from a fresh login.
		BaoxiangsFragment bx = openFinance(tel, password);
		return reopenLine(bx);
	}

	static WeiyedaiJihuoActivity reopenLine(BaoxiangsFragment bx) throws Exception {
		// Dropping the record of earlier starts makes Screens.open return the line screen of this
		// click, even when the same fragment opened one before.
		Screens.clearStarted(bx);
		click(bx, R.id.tv_wyd_btn2);
		final WeiyedaiJihuoActivity line = Screens.open(bx, WeiyedaiJihuoActivity.class).activity;
		// The line screen fills in stages: the total text, openstatues and voucherName each come
		// from separate replies. The wait treats an empty string as not yet arrived, so tests can
		// read all three once it returns.
		Screens.waitFor(() -> !Screens.text(line, R.id.tv_zongedu).isEmpty() && !"".equals(field(line, "openstatues"))
				&& !"".equals(field(line, "voucherName")));
		return line;
	}

	/** The amount still available that the line's gauge shows. */
	static float available(WeiyedaiJihuoActivity line) throws Exception {
		// Reads the gauge's private currentValues by reflection and unboxes it; a value that is
		// not a Float fails with ClassCastException.
		return (Float) field(line.findViewById(R.id.colorarcprogressbar), "currentValues");
	}

	/** 借款 › the offer › not now: the application form. */
	static Shenqingjiekuan application(WeiyedaiJihuoActivity line) throws Exception {
		click(line, R.id.ll_jiekuan);
		zxd_fuwu_dialog offer = Screens.next(line);
		// Declining the offer makes the dialog start the application form, which is returned.
		click(offer, R.id.iv_quxiao);
		return Screens.next(offer);
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField searches only the object's own runtime class, so a field declared in a
		// superclass raises NoSuchFieldException.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The next screen of that class started for a result (the ones before it are skipped). */
	static org.robolectric.shadows.ShadowActivity.IntentForResult startedForResult(final Activity from, final Class<?> cls) throws Exception {
		// A one-slot array, because the lambda may only capture effectively final locals but must
		// hand the match out.
		final org.robolectric.shadows.ShadowActivity.IntentForResult[] found = {null};
		Screens.waitFor(() -> {
			// Each pass drains the whole queue. Entries for other classes are consumed and lost,
			// and when two matching entries are queued, the later one is kept.
			for (org.robolectric.shadows.ShadowActivity.IntentForResult r; (r = shadowOf(from).getNextStartedActivityForResult()) != null; )
				if (r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(cls.getName())) found[0] = r;
			return found[0] != null;
		});
		return found[0];
	}

	/** Runs the main looper for that long (fake time) while the background threads work. */
	static void idle(long ms) throws Exception {
		// Works in steps of 50 ms, so ms is rounded up to a multiple of 50: idle(2500) is 50
		// steps, idle(120) is three, and idle(0) does nothing.
		for (long t = 0; t < ms; t += 50) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			// The short real sleep gives background threads time to post their results before the
			// next step; 50 steps sleep about 250 ms of wall time.
			Thread.sleep(5);
		}
	}

	/** The phone's preview surface: it tells its callbacks that it exists, as the system does. */
	static final class DeviceSurface implements android.view.SurfaceHolder {
		/**
		 * CopyOnWriteArrayList lets a callback add or remove itself while appear is iterating.
		 */
		final java.util.List<Callback> callbacks = new java.util.concurrent.CopyOnWriteArrayList<>();
		final android.view.Surface surface = new android.view.Surface(new android.graphics.SurfaceTexture(0));

		/**
		 * Every callback hears surfaceCreated before any hears surfaceChanged; the 480 x 640 size
		 * matches getSurfaceFrame.
		 */
		void appear() {
			for (Callback c : callbacks) c.surfaceCreated(this);
			for (Callback c : callbacks) c.surfaceChanged(this, android.graphics.PixelFormat.RGBA_8888, 480, 640);
		}

		public void addCallback(Callback c) { callbacks.add(c); }
		public void removeCallback(Callback c) { callbacks.remove(c); }
		public boolean isCreating() { return false; }
		public void setType(int type) {}
		public void setFixedSize(int w, int h) {}
		public void setSizeFromLayout() {}
		public void setFormat(int format) {}
		public void setKeepScreenOn(boolean on) {}
		/**
		 * No canvas is offered; drawing on this holder is not supported.
		 */
		public android.graphics.Canvas lockCanvas() { return null; }
		public android.graphics.Canvas lockCanvas(android.graphics.Rect dirty) { return null; }
		public void unlockCanvasAndPost(android.graphics.Canvas canvas) {}
		public android.graphics.Rect getSurfaceFrame() { return new android.graphics.Rect(0, 0, 480, 640); }
		public android.view.Surface getSurface() { return surface; }
	}

	/** The face check of the loan that the order screen shows, from its button to the screen that follows the bank's answer. */
	static MHSuccessActivity2 faceCheck(Activity order) throws Exception {
		// The button starts the verification screen for a result. Its intent is kept so the final
		// result can be handed back to the order screen.
		click(order, R.id.ll_mianhe);
		org.robolectric.shadows.ShadowActivity.IntentForResult verify = startedForResult(order, FaceVerifyActivity.class);

		// the phone: a front camera that records 480p, and the person allows camera and microphone
		android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
		// Camera 0 faces front with a 270-degree sensor orientation; camera 1 is a default
		// CameraInfo, so two cameras are reported.
		front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
		front.orientation = 270;
		org.robolectric.shadows.ShadowCamera.addCameraInfo(0, front);
		org.robolectric.shadows.ShadowCamera.addCameraInfo(1, new android.hardware.Camera.CameraInfo());
		// A 480p profile for camera 0, giving 640 x 480 H.264 video in MPEG-4 with AAC audio, so a
		// recorder configured from the profile finds one.
		org.robolectric.shadows.ShadowCamcorderProfile.addProfile(0, android.media.CamcorderProfile.QUALITY_480P,
				org.robolectric.shadows.ShadowCamcorderProfile.createProfile(30, android.media.CamcorderProfile.QUALITY_480P,
						android.media.MediaRecorder.OutputFormat.MPEG_4, android.media.MediaRecorder.VideoEncoder.H264, 2000000, 30,
						640, 480, android.media.MediaRecorder.AudioEncoder.AAC, 96000, 16000, 1));
		// Granted before the activity is built, so its permission checks pass instead of
		// prompting.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
				android.Manifest.permission.RECORD_AUDIO);
		// setup takes the screen through create, start and resume with the intent the order screen
		// used.
		FaceVerifyActivity face = Robolectric.buildActivity(FaceVerifyActivity.class, verify.intent).setup().get();
		// the guide's last page: start
		android.app.DialogFragment guide = (android.app.DialogFragment) face.getFragmentManager().findFragmentByTag("dialog");
		// The guide dialog is found by its tag, and its end button is clicked as a person would.
		guide.getDialog().findViewById(com.webank.mbank.library.R.id.face_verify_guide_btn_end).performClick();
		// the preview surface appears (Robolectric's SurfaceView has none)
		Object camera = field(face, "camera");
		DeviceSurface surface = new DeviceSurface();
		// The holder is set by reflection; appear then fires the callbacks the camera registered
		// on it.
		camera.getClass().getMethod("setSurfaceHolder", android.view.SurfaceHolder.class).invoke(camera, surface);
		surface.appear();
		// 2.5 s on the looper clock lets the camera open and the preview start before recording is
		// asked for.
		idle(2500);
		click(face, com.webank.mbank.library.R.id.start_btn);
		// the customer reads the digits; the recorder writes the video
		String video = null;
		// Runs up to 600 rounds of idle(100), which is 60 s on the looper clock, and stops once
		// the face screen has started its next screen. peek leaves that entry queued for
		// startedForResult below.
		for (int i = 0; i < 600 && shadowOf(face).peekNextStartedActivityForResult() == null; i++) {
			idle(100);
			Object path = camera.getClass().getMethod("getVideoFilePath").invoke(camera);
			// The recorder's file path appears once recording starts. The file is filled once with
			// 300000 zero bytes, so the upload has a file of that size to send.
			if (path != null && video == null) {
				video = (String) path;
				java.nio.file.Files.write(java.nio.file.Paths.get(video), new byte[300000]);
			}
		}
		org.robolectric.shadows.ShadowActivity.IntentForResult upload = startedForResult(face, FaceUploadActivity.class);
		// The upload screen is built from the intent the face screen used.
		FaceUploadActivity up = Robolectric.buildActivity(FaceUploadActivity.class, upload.intent).setup().get();
		// Waits up to 300 rounds, 30 s on the looper clock, for the upload to finish.
		for (int i = 0; i < 300 && !up.isFinishing(); i++) idle(100);
		assertTrue(up.isFinishing());
		// Results are handed back by hand, innermost first: the upload's result to the face
		// screen, which then finishes, then the face screen's result to the order screen, which
		// starts the screen returned.
		shadowOf(face).receiveResult(upload.intent, shadowOf(up).getResultCode(), shadowOf(up).getResultIntent());
		assertTrue(face.isFinishing());
		shadowOf(order).receiveResult(verify.intent, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
		return Screens.next(order);
	}

	/** Clicks the row of a list as a tap on it would. */
	static void clickRow(ListView list, int position) {
		// getView with a null convertView builds a fresh row, and the position is also passed as
		// the row id to the click listener.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static View row(ListView list, int position) {
		// A row freshly built by the adapter, not the one laid out on screen.
		return list.getAdapter().getView(position, null, list);
	}

	static int count(Activity a, int listId) {
		ListView l = (ListView) a.findViewById(listId);
		// Counts 0 while the list has no adapter yet, so a wait that polls before the data arrives
		// does not throw.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount();
	}

	// ------------------------------------------------------------ jobs

	/** A shop not yet activated activates its line, then sets its finance password. */
	@Test
	public void activateTheMicroLoanLine() throws Exception {
		BaoxiangsFragment bx = openFinance("13800000001", "123456");
		// periodProduct "2": the card with both products
		Screens.waitFor(() -> bx.findViewById(R.id.include_xjd).getVisibility() == View.VISIBLE);
		click(bx, R.id.ll_wyd_btn);
		WeiyedaiActivity intro = Screens.next(bx);
		click(intro, R.id.tv_submit);
		EdujihuoActivity form = Screens.next(intro);
		assertEquals("王老板", Screens.text(form, R.id.tv_namevalue1));
		assertEquals("31010119800101", Screens.text(form, R.id.tv_namevalue2));

		// The ID field is still empty, so the first submit is refused.
		toast(() -> click(form, R.id.tv_submit), "请完善身份证信息");
		type(form, R.id.et_namevalue2, "1234");
		type(form, R.id.et_namevalue4, "621700123456789"); // the 15th digit looks the bank up
		waitText(form, R.id.tv_bank, "中国建设银行");
		// The full card number replaces the 15 digits used for the lookup.
		type(form, R.id.et_namevalue4, "6217001234567890123");
		type(form, R.id.tv_namevalue5, "13800000001");
		toast(() -> click(form, R.id.tv_namevalue51), "短信发送成功");
		// The code is read only after the send toast, so it is the one this send produced.
		type(form, R.id.et_namevalue6, StubServer.lastCode("13800000001"));
		((CheckBox) form.findViewById(R.id.ck_agree)).setChecked(true);
		click(form, R.id.tv_submit);
		ActiveEduActivity done = Screens.next(form);
		// A successful submit closes the form.
		assertTrue(form.isFinishing());

		// the bank granted the line: next entry asks for the finance password
		Screens.clearStarted(bx);
		// The same button now leads to the password screen instead of the intro.
		click(bx, R.id.ll_wyd_btn);
		JihuoSuccessActivity success = Screens.next(bx);
		assertEquals("恭喜您,成功激活50000元贷款额度", Screens.text(success, R.id.tv_bufuhe));
		type(success, R.id.et_pass_word, "112233");
		type(success, R.id.et_pass_word_sure, "112234");
		// The confirmation differs in its last digit, so the pair is refused with a toast.
		toast(() -> click(success, R.id.tv_make_sure), "两次输入的密码不一样！");
		type(success, R.id.et_pass_word_sure, "112233");
		click(success, R.id.tv_make_sure);
		WeiyedaiJihuoActivity line = Screens.next(success);
		waitText(line, R.id.tv_zongedu, "授信总额度:￥50000");
		// the entry now leads to the line
		Screens.clearStarted(bx);
		// On the third visit, with both the line and the password set, the button opens the line
		// screen directly.
		click(bx, R.id.ll_wyd_btn);
		Screens.started(bx, WeiyedaiJihuoActivity.class);
	}

	/** A loan for a supplier's goods, with the member's 8.5 discount voucher. */
	@Test
	public void applyForAMicroLoan() throws Exception {
		BaoxiangsFragment bx = openFinance("13900000001", "123456");
		WeiyedaiJihuoActivity line = reopenLine(bx);
		waitText(line, R.id.tv_zongedu, "授信总额度:￥100000");
		// With the privilege not ordered, the loan button shows the offer dialog first.
		assertEquals("no", field(line, "openstatues"));
		click(line, R.id.ll_jiekuan);
		zxd_fuwu_dialog offer = Screens.next(line);
		waitText(offer, R.id.tv_lilv, "年化利率低至7.2%");
		assertEquals("尊享贷8.5折券", Screens.text(offer, R.id.tv_quan));
		click(offer, R.id.iv_quxiao); // not now: straight to the application
		Shenqingjiekuan form = Screens.next(offer);
		// The mobile is shown masked.
		assertEquals("139*****001", Screens.text(form, R.id.tv_namevalue7));
		waitText(form, R.id.et_youhuiquan, "利率8.5折券  8.5折"); // the usable voucher, chosen first
		Screens.waitFor(() -> count(form, R.id.lv_gys) == 2);
		// With no amount typed, the submit is refused.
		toast(() -> click(form, R.id.tv_submit), "请输入申请金额");

		click(form, R.id.et_namevalue2);
		// Row 1, the second supplier, fills the supplier field.
		clickRow((ListView) form.findViewById(R.id.lv_gys), 1);
		assertEquals("好味调味品公司", Screens.text(form, R.id.et_namevalue2));
		type(form, R.id.et_namevalue3, "调味品");
		type(form, R.id.et_namevalue4, "好味");
		click(form, R.id.et_namevalue5);
		// The term list sits in a panel that becomes visible after the field's click.
		Screens.waitFor(() -> form.findViewById(R.id.ll_gys1).getVisibility() == View.VISIBLE);
		assertEquals(3, count(form, R.id.lv_gys1));
		clickRow((ListView) form.findViewById(R.id.lv_gys1), 2);
		assertEquals("90天", Screens.text(form, R.id.et_namevalue5));
		// A daily rate of 0.05% times 0.85 is 0.0425%, shown with two decimals as 0.04%.
		assertEquals("日利率0.04%", Screens.text(form, R.id.tv_namevalue6)); // 0.05% at 8.5折
		type(form, R.id.et_namevalue1, "5000");
		toast(() -> click(form, R.id.tv_namevalue71), "短信发送成功");
		type(form, R.id.et_namevalue8, StubServer.lastCode("13900000001"));
		type(form, R.id.et_namevalue9, "135790");
		click(form, R.id.tv_submit);
		JiekuanShengheActivity result = Screens.next(form);
		assertEquals("5000", Screens.text(result, R.id.tv_daikuan));
		// Nothing is deducted, so the amount paid out equals the amount asked.
		assertEquals("0", Screens.text(result, R.id.tv_koufei));
		assertEquals("5000", Screens.text(result, R.id.tv_shiji));

		// the loan waits for the face check; the line and the voucher are used
		WeiyedaiJihuoActivity after = reopenLine(bx);
		assertEquals(75000f, available(after), 0f);
		click(after, R.id.ll_daikuanjilu);
		DaikuanjiluActivity records = Screens.next(after);
		// The new loan adds a fourth row, listed first.
		Screens.waitFor(() -> count(records, R.id.lv_daikuanlist) == 4);
		View loan = row((ListView) records.findViewById(R.id.lv_daikuanlist), 0);
		assertEquals("5000.00", Screens.text(loan, R.id.tv_jine));
		// 5000 at 0.0425% a day is 2.125 a day, or 191.25 over 90 days; the rate's hidden decimals
		// are used, not the 0.04% shown.
		assertEquals("5191.25", Screens.text(loan, R.id.tv_yinghuanjine)); // 5000 + 5000 x 0.0425% x 90 days
		assertEquals("待面核", Screens.text(loan, R.id.tv_status));
		click(after, R.id.iv_youhuiquan_zxd);
		ZxdyhqListActivity vouchers = Screens.next(after);
		Screens.waitFor(() -> count(vouchers, R.id.lv_yhq) == 3);
		// The voucher used for this loan now heads the list, marked used.
		assertEquals("已使用", Screens.text(row((ListView) vouchers.findViewById(R.id.lv_yhq), 0), R.id.tv_use));
	}

	/** The line is raised from 100000 to 150000 for the fee of its band (200). */
	@Test
	public void raiseTheCreditLimit() throws Exception {
		BaoxiangsFragment bx = openFinance("13900000001", "123456");
		WeiyedaiJihuoActivity line = reopenLine(bx);
		assertEquals(View.VISIBLE, line.findViewById(R.id.iv_tie).getVisibility());
		click(line, R.id.iv_tie);
		TishengeduActivity raise = Screens.next(line);
		// The current line, before the raise.
		assertEquals("100000", Screens.text(raise, R.id.tv_dqed));
		assertEquals("您最高可申请提升额度200000元", Screens.text(raise, R.id.tv_mast_ed));
		click(raise, R.id.tv_sfbz);
		ShoufeiStateActivity fees = Screens.next(raise);
		Screens.waitFor(() -> count(fees, R.id.lv_tie) == 3);
		// Row 2 of the fee table is the band from 50000 to 100000, with a fee of 500; a raise of
		// 50000 falls in the band below.
		assertEquals("50000  -   100000          - - - - - 500", Screens.text(row((ListView) fees.findViewById(R.id.lv_tie), 2), R.id.tv_text));

		type(raise, R.id.et_qwed, "150000");
		// 150000 wished minus 100000 current gives a raise of 50000.
		assertEquals("￥50000", Screens.text(raise, R.id.tv_bc_up_ed));
		waitText(raise, R.id.tv_tesf, "200"); // 50000 is in the band up to 50000: 200
		// Submitting without the loan password is refused first.
		toast(() -> click(raise, R.id.tv_sqte), "请填写您的贷款密码");
		type(raise, R.id.et_password, "135790");
		((CheckBox) raise.findViewById(R.id.cb_queren)).setChecked(true);
		click(raise, R.id.tv_sqte);
		Screens.next(raise); // JiHuoShengheActivity
		assertTrue(raise.isFinishing());

		WeiyedaiJihuoActivity again = reopenLine(bx);
		waitText(again, R.id.tv_zongedu, "授信总额度:￥150000");
		// the fee is taken from the next loan
		waitText(application(again), R.id.tv_price, "200");
	}

	/** The overdue loan is repaid from a bound card; the records list every loan. */
	@Test
	public void repayALoanAndSeeTheRecords() throws Exception {
		BaoxiangsFragment bx = openFinance("13900000001", "123456");
		WeiyedaiJihuoActivity line = reopenLine(bx);
		click(line, R.id.ll_daikuanjilu);
		DaikuanjiluActivity records = Screens.next(line);
		// Three loans, newest first.
		Screens.waitFor(() -> count(records, R.id.lv_daikuanlist) == 3);
		View newest = row((ListView) records.findViewById(R.id.lv_daikuanlist), 0);
		assertEquals("WYD20240601001", Screens.text(newest, R.id.tv_jiekuanbianhao));
		assertEquals("待面核", Screens.text(newest, R.id.tv_status));

		click(line, R.id.ll_huankuan);
		HuankuanListActivity list = Screens.next(line);
		Screens.waitFor(() -> count(list, R.id.lv_huankuanlist) == 2);
		ListView rows = (ListView) list.findViewById(R.id.lv_huankuanlist);
		View due = row(rows, 0);
		assertEquals("WYD20240501002", Screens.text(due, R.id.tv_bianhao));
		assertEquals(View.VISIBLE, due.findViewById(R.id.tv_yuqi).getVisibility()); // overdue
		assertEquals("已还款", Screens.text(row(rows, 1), R.id.tv_status));
		// The repay button sits inside the row, so it is clicked on the built row view.
		due.findViewById(R.id.tv_ljhk).performClick();
		HuankuanActivity repay = Screens.next(list);
		assertEquals("10450.00", Screens.text(repay, R.id.tv_yhje));
		Screens.waitFor(() -> count(repay, R.id.lv_banks) == 2);
		// An empty password and then a wrong one are each refused with their own toast before the
		// right one is taken.
		toast(() -> click(repay, R.id.tv_huankuan), "请输入贷款密码");
		type(repay, R.id.et_password, "000000");
		toast(() -> click(repay, R.id.tv_huankuan), "贷款密码错误");
		type(repay, R.id.et_password, "135790");
		click(repay, R.id.tv_huankuan);
		Screens.next(repay); // HuankuanShengheActivity

		WeiyedaiJihuoActivity again = reopenLine(bx);
		assertEquals(90000f, available(again), 0f);
		click(again, R.id.ll_huankuan);
		HuankuanListActivity after = Screens.next(again);
		// The loan just repaid now heads the list, marked repaid.
		Screens.waitFor(() -> count(after, R.id.lv_huankuanlist) == 2
				&& "已还款".equals(Screens.text(row((ListView) after.findViewById(R.id.lv_huankuanlist), 0), R.id.tv_status)));
	}

	/** The finance password is reset with a code sent to the customer's mobile. */
	@Test
	public void resetTheFinancePassword() throws Exception {
		BaoxiangsFragment bx = openFinance("13900000001", "123456");
		WeiyedaiJihuoActivity line = reopenLine(bx);
		click(line, R.id.ll_password);
		PasswordstateActivity state = Screens.next(line);
		click(state, R.id.tv_xiugai);
		ResetPasswordActivity reset = Screens.next(state);
		assertEquals("139*****001", Screens.text(reset, R.id.tv_namevalue1));
		// The code is wrong and the confirmation differs, so the first toast shows the password
		// match is checked before the code.
		type(reset, R.id.et_namevalue2, "000000");
		type(reset, R.id.et_namevalue3, "654321");
		type(reset, R.id.et_namevalue4, "654320");
		toast(() -> click(reset, R.id.tv_xiugaimima), "两次输入的密码不一致");
		type(reset, R.id.et_namevalue4, "654321");
		// With matching passwords, the wrong code is refused next.
		toast(() -> click(reset, R.id.tv_xiugaimima), "验证码错误");
		toast(() -> click(reset, R.id.tv_namevalue11), "短信发送成功");
		// The code sent just now replaces the wrong one.
		type(reset, R.id.et_namevalue2, StubServer.lastCode("13900000001"));
		click(reset, R.id.tv_xiugaimima);
		Screens.next(reset); // PassWordChangeSuccessActivity

		// the new password is the one the bank takes now
		click(line, R.id.ll_huankuan);
		// The line screen opened earlier is still used, without reopening.
		HuankuanListActivity list = Screens.next(line);
		Screens.waitFor(() -> count(list, R.id.lv_huankuanlist) == 2);
		row((ListView) list.findViewById(R.id.lv_huankuanlist), 0).findViewById(R.id.tv_ljhk).performClick();
		HuankuanActivity repay = Screens.next(list);
		Screens.waitFor(() -> count(repay, R.id.lv_banks) == 2);
		type(repay, R.id.et_password, "135790");
		// The old password is refused after the change.
		toast(() -> click(repay, R.id.tv_huankuan), "贷款密码错误");
		type(repay, R.id.et_password, "654321");
		click(repay, R.id.tv_huankuan);
		Screens.next(repay); // HuankuanShengheActivity
	}

	/** The loan waiting for the face check is verified by video; the bank then pays it out. */
	@Test
	public void faceVerifiedSupplierOrder() throws Exception {
		BaoxiangsFragment bx = openFinance("13900000001", "123456");
		WeiyedaiJihuoActivity line = reopenLine(bx);
		// the row shows from the start; the loan waiting for the face check comes with the bank's reply
		Screens.waitFor(() -> field(line, "loanDetail") != null);
		// Clicked only after loanDetail has arrived, so the order screen has a loan to show.
		click(line, R.id.ll_mianhe);
		MianheDingdanActivity order = Screens.next(line);
		assertEquals("HTV71002001", Screens.text(order, R.id.tv_dingdanbianhan));
		assertEquals("贷款人：赵店长", Screens.text(order, R.id.tv_daikuanren));
		assertEquals("￥10000", Screens.text(order, R.id.tv_jine));
		MHSuccessActivity2 done = faceCheck(order);
		assertEquals("您的扫脸已完成", Screens.text(done, R.id.mh_text_tip));

		// the bank paid the loan out: no face check is left, and it is to be repaid
		WeiyedaiJihuoActivity after = reopenLine(bx);
		Screens.waitFor(() -> after.findViewById(R.id.ll_mianhe).getVisibility() == View.GONE);
		click(after, R.id.ll_huankuan);
		HuankuanListActivity list = Screens.next(after);
		// Three rows now: the paid-out loan joins the overdue one and the repaid one.
		Screens.waitFor(() -> count(list, R.id.lv_huankuanlist) == 3);
		View paidOut = row((ListView) list.findViewById(R.id.lv_huankuanlist), 1); // after the overdue one
		assertEquals("WYD20240601001", Screens.text(paidOut, R.id.tv_bianhao));
		assertEquals("未还款", Screens.text(paidOut, R.id.tv_status));
	}

	// ------------------------------------------------------------ rules and error paths

	/** Status "4": the lapsed line shows its past loans; re-activating with a wrong ID number fails. */
	@Test
	public void lapsedLineShowsItsLoansAndRefusesAWrongIdNumber() throws Exception {
		BaoxiangsFragment bx = openFinance("13600000003", "123456");
		// This account's card shows the single-product layout.
		Screens.waitFor(() -> bx.findViewById(R.id.include_wyd).getVisibility() == View.VISIBLE);
		click(bx, R.id.tv_wyd_btn2);
		WeiYeDaiActivity lapsed = Screens.next(bx);
		Screens.waitFor(() -> count(lapsed, R.id.lv_huankuanlist) == 1);
		View repaid = row((ListView) lapsed.findViewById(R.id.lv_huankuanlist), 0);
		assertEquals("WYD20230901004", Screens.text(repaid, R.id.tv_bianhao));
		assertEquals("已还款", Screens.text(repaid, R.id.tv_status));
		click(lapsed, R.id.tv_liji_jihuo);
		WeiyedaiActivity intro = Screens.next(lapsed);
		click(intro, R.id.tv_submit);
		EdujihuoActivity form = Screens.next(intro);
		// The bank lookup runs while the number is typed, so an unsupported card is refused with a
		// toast before any submit.
		toast(() -> type(form, R.id.et_namevalue4, "955880123456789"), "暂不支持该银行卡");
		// An ID suffix that does not match the member's record.
		type(form, R.id.et_namevalue2, "9999");
		type(form, R.id.et_namevalue4, "6228481234567890");
		type(form, R.id.tv_namevalue5, "13600000003");
		toast(() -> click(form, R.id.tv_namevalue51), "短信发送成功");
		type(form, R.id.et_namevalue6, StubServer.lastCode("13600000003"));
		((CheckBox) form.findViewById(R.id.ck_agree)).setChecked(true);
		click(form, R.id.tv_submit);
		JihuoFailedActivity failed = Screens.next(form);
		assertEquals("身份证号与会员店法人信息不符", Screens.text(failed, R.id.tv_bufuhe));
		// the line stays lapsed
		Screens.clearStarted(bx);
		click(bx, R.id.tv_wyd_btn2);
		// The entry still leads to the lapsed screen after the failed attempt.
		Screens.started(bx, WeiYeDaiActivity.class);
	}

	/** The premium-loan privilege: ordered, cancelled, ordered again; open only once a payment is confirmed. */
	@Test
	public void premiumPrivilegeOpensOnlyWhenPaid() throws Exception {
		BaoxiangsFragment bx = openFinance("13900000001", "123456");
		WeiyedaiJihuoActivity line = reopenLine(bx);
		// Ordering leaves the privilege pending, shown as ing.
		order(line);
		WeiyedaiJihuoActivity ordered = reopenLine(bx);
		assertEquals("ing", field(ordered, "openstatues"));
		// While the privilege is pending, the loan button opens the payment screen instead of the
		// offer.
		click(ordered, R.id.ll_jiekuan);
		ZxdzhifuActivity pay = Screens.next(ordered);
		assertEquals("199.00元", Screens.text(pay, R.id.tv_price));
		// Cancelling sets the status back to no.
		toast(() -> click(pay, R.id.tv_quxiaodingdan), "取消成功!");
		assertEquals("no", field(reopenLine(bx), "openstatues"));

		order(reopenLine(bx));
		WeiyedaiJihuoActivity unpaid = reopenLine(bx);
		assertEquals("ing", field(unpaid, "openstatues")); // the cashier never confirms by itself
		click(unpaid, R.id.ll_jiekuan);
		ZxdzhifuActivity payAgain = Screens.next(unpaid);
		// StubServer.markPaid is given the order number that the payment screen shows.
		StubServer.markPaid(Screens.text(payAgain, R.id.tv_dingdan));
		WeiyedaiJihuoActivity open = reopenLine(bx);
		assertEquals("success", field(open, "openstatues"));
		assertEquals(View.VISIBLE, open.findViewById(R.id.iv_zxdvip).getVisibility());
		// Once the privilege is open, the loan button goes straight to the application form, with
		// no offer dialog in between.
		click(open, R.id.ll_jiekuan);
		Shenqingjiekuan form = Screens.next(open);
		assertEquals(View.VISIBLE, form.findViewById(R.id.iv_zxkh).getVisibility());
	}

	/** 借款 › the offer › 查看 › 立即开通: a company customer is told to pay on the web. */
	private static void order(WeiyedaiJihuoActivity line) throws Exception {
		click(line, R.id.ll_jiekuan);
		zxd_fuwu_dialog offer = Screens.next(line);
		// iv_chakan opens the privilege details instead of declining the offer.
		click(offer, R.id.iv_chakan);
		zxdintrodActivity intro = Screens.next(offer);
		assertEquals("收费标准:199元/年", Screens.text(intro, R.id.tv_shoufei));
		assertEquals("服务期限至:2026-12-31", Screens.text(intro, R.id.tv_youxiaoqi));
		org.robolectric.shadows.ShadowDialog.reset();
		org.robolectric.shadows.ShadowAlertDialog.reset(); // the dialog of an earlier order is not this one
		click(intro, R.id.iv_ljkt);
		// The dialog shows only after the click is handled, so it is polled for.
		Screens.waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
		android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("企业用户需要在金融网页版付款", shadowOf(dialog).getMessage().toString());
		// The main looper is drained after the positive click, so the details screen's finish runs
		// before the check.
		dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(intro.isFinishing());
	}
}
