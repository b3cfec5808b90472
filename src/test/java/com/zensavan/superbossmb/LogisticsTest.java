/*
 * Robolectric tests that walk the driver list under the me tab. They add a driver over two form
 * pages with camera photos, view a saved driver, amend one sent back, and check that an approved
 * one is read-only. The helpers chain screens by hand: AcademyTools.started reads the intent a tap
 * produced, launch builds that screen, and answer feeds its result code and data back to the
 * caller the way onActivityResult would. Each photo is written to the path the form hands out
 * before the camera result is answered, and each step waits for server replies with
 * Screens.waitFor.
 */
package com.zensavan.superbossmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.estewardslib.util.LinearLayoutLikeListView;
import com.zensavan.superbossmb.fragment.MyFragment;
import com.zensavan.superbossmb.wode.wuliu.AddSuccessActivty;
import com.zensavan.superbossmb.wode.wuliu.AddWuliuAddOrUpdate;
import com.zensavan.superbossmb.wode.wuliu.PopupMsgActivity;
import com.zensavan.superbossmb.wode.wuliu.PopupPazhaoActivity;
import com.zensavan.superbossmb.wode.wuliu.PopupTypeActivity;
import com.zensavan.superbossmb.wode.wuliu.WuLiuIndexActivity;
import com.zensavan.superbossmb.wode.wuliu.YlglListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The shop's logistics drivers: the list, adding a driver and his vehicle with photos, editing one sent back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY) // native BitmapFactory.decodeFile needs --add-opens java.base/java.io in the test JVM
public class LogisticsTest {

	@Rule
	public final ServerRule server = new ServerRule(true);

	@Before
	public void camera() {
		// Runs before every test and ahead of any login, so AcademyTools.MediaStoreStandIn is in
		// place before photo ever starts the camera step.
		AcademyTools.MediaStoreStandIn.install();
	}

	static YlglListActivity openDrivers(MainActivity main) throws Exception {
		// Tab 5 is opened through its bottom button. The logistics row appears only after the
		// shop's data arrives, hence the wait.
		final MyFragment me = (MyFragment) AcademyTools.tab(main, R.id.ll_f5_btn, 5);
		Screens.waitFor(() -> AcademyTools.shown(me.getView().findViewById(R.id.ll_wodewuliu)));
		WuLiuIndexActivity logistics = AcademyTools.open(main, main.findViewById(R.id.ll_wodewuliu));
		return AcademyTools.open(logistics, logistics.findViewById(R.id.ll_wuliu_index_ylgl));
	}

	static ListView drivers(YlglListActivity list, final int n) throws Exception {
		// Polls until the list holds exactly n rows; a reload that never reaches n times out.
		final ListView l = (ListView) list.findViewById(R.id.lv_wd_sjgl);
		Screens.waitFor(() -> AcademyTools.count(l) == n);
		return l;
	}

	/** Picks an entry of a type list (driver type, vehicle type, vehicle length). */
	static void pickType(AddWuliuAddOrUpdate add, int field, int position) throws Exception {
		// The field's tap starts PopupTypeActivity, clicking the child at position sets its
		// result, and answer hands that back to the form. For example, position 3 gives the
		// vehicle type 货车 and the length 4.2M in the test below.
		add.findViewById(field).performClick();
		Intent toPopup = AcademyTools.started(add);
		PopupTypeActivity popup = AcademyTools.launch(toPopup);
		((LinearLayoutLikeListView) popup.findViewById(R.id.lllv_wuliu_type)).getChildAt(position).performClick();
		AcademyTools.answer(add, toPopup, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
	}

	/** Takes a photo for a picture slot with the camera (it writes the picture where the app says) and waits for its upload. */
	static void photo(AddWuliuAddOrUpdate add, int slot, int color, final View submit) throws Exception {
		// The slot's add icon starts PopupPazhaoActivity, whose launch intent carries photoPath,
		// the file the camera is expected to fill.
		add.findViewById(slot).findViewById(R.id.iv_sjgl_add_idface).performClick();
		Intent toPopup = AcademyTools.started(add);
		PopupPazhaoActivity popup = AcademyTools.launch(toPopup);
		popup.findViewById(R.id.ll_popup_camera).performClick();
		Intent camera = AcademyTools.started(popup);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A solid 160×100 picture in the given color is written as JPEG to that path, so each slot
		// uploads a distinct image.
		Bitmap picture = Bitmap.createBitmap(160, 100, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(toPopup.getStringExtra("photoPath"))) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The camera answers RESULT_OK with no data intent, so only the file at photoPath carries
		// the picture.
		AcademyTools.answer(popup, camera, Activity.RESULT_OK, null);
		AcademyTools.answer(add, toPopup, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
		// Waiting until submit is clickable again keeps the next step from running ahead of the
		// upload.
		Screens.waitFor(submit::isClickable);
	}

	/** Whether a picture slot shows a photo loaded from its address (not the app's placeholder). */
	static boolean photoShown(Activity a, int slot) {
		Drawable d = ((ImageView) a.findViewById(slot).findViewById(R.id.iv_sjgl_add_idface)).getDrawable();
		// A BitmapDrawable whose created-from resource id is -1 was not made from a resource, so
		// it is a loaded photo rather than the placeholder.
		return d instanceof BitmapDrawable && shadowOf(d).getCreatedFromResId() == -1;
	}

	static void type(Activity a, int field, String text) {
		((TextView) a.findViewById(field)).setText(text);
	}

	/** The message a refused step shows. */
	static String refused(Activity a) throws Exception {
		// The refusal appears as the next started screen, a PopupMsgActivity.
		PopupMsgActivity msg = Screens.next(a);
		return Screens.text(msg, R.id.tv_wuliu_msg_content);
	}

	/** Confirms the vehicle page; the success page closes both and the list reloads. */
	static String save(YlglListActivity list, Intent toForm, AddWuliuAddOrUpdate form) throws Exception {
		// Order matters here. The success page's result goes to the form first, which finishes it;
		// only then does the form's result go to the list, whose reload brings the saved row.
		form.findViewById(R.id.tv_cl_add_submit).performClick();
		Intent toDone = AcademyTools.started(form);
		AddSuccessActivty done = AcademyTools.launch(toDone);
		String said = Screens.text(done, R.id.tv_sjgl_success);
		done.findViewById(R.id.tv_sjgl_add_success_return).performClick();
		AcademyTools.answer(form, toDone, shadowOf(done).getResultCode(), null);
		assertTrue(form.isFinishing());
		AcademyTools.answer(list, toForm, shadowOf(form).getResultCode(), null);
		return said;
	}

	@Test
	public void addADriverWithHisPhotosThenAmendOneSentBack() throws Exception {
		YlglListActivity list = openDrivers(Screens.login("13800000001", "123456"));
		// The seeded list has row 0 approved and row 1 sent back for amendment.
		ListView rows = drivers(list, 2);
		assertEquals("张师傅", Screens.text(AcademyTools.row(rows, 0), R.id.tv_sj_name));
		assertEquals("已审核", Screens.text(AcademyTools.row(rows, 0), R.id.tv_sjgl_status));
		assertEquals("待修改", Screens.text(AcademyTools.row(rows, 1), R.id.tv_sjgl_status));

		list.findViewById(R.id.tv_wd_sjgl).performClick();
		Intent toAdd = AcademyTools.started(list);
		AddWuliuAddOrUpdate add = AcademyTools.launch(toAdd);
		assertEquals("司机添加", AcademyTools.title(add));
		View next = add.findViewById(R.id.tv_sjgl_add_submit);
		next.performClick();
		// The checks run in order: the driver type is refused first, and the missing photos only
		// after the text fields are filled.
		assertEquals("请选择司机类型", refused(add));
		pickType(add, R.id.tv_sj_add_type, 0);
		assertEquals("自有", Screens.text(add, R.id.tv_sj_add_type));
		type(add, R.id.et_sjgl_name, "王师傅");
		type(add, R.id.et_sjgl_phone, "13500000009");
		type(add, R.id.et_sjgl_id, "320502198808081239");
		type(add, R.id.et_sjgl_add_jszh, "320502198808081239");
		next.performClick();
		assertEquals("请上传 身份证正面 图片", refused(add));
		photo(add, R.id.include_sjgl_sfzzm, Color.RED, next);
		photo(add, R.id.include_sjgl_sfzfm, Color.GREEN, next);
		photo(add, R.id.include_sjgl_jszzp, Color.BLUE, next);
		photo(add, R.id.include_sjgl_sjbrzp, Color.YELLOW, next);
		next.performClick();
		// With all four driver photos uploaded, Next reveals the vehicle page inside the same
		// screen.
		assertTrue(AcademyTools.shown(add.findViewById(R.id.include_add_cl)));

		// the vehicle
		View submit = add.findViewById(R.id.tv_cl_add_submit);
		pickType(add, R.id.tv_cl_add_cx, 3);
		pickType(add, R.id.tv_cl_add_cc, 3);
		type(add, R.id.et_cl_add_cph, "沪C88888");
		photo(add, R.id.include_cl_add_xszzp, Color.CYAN, submit);
		photo(add, R.id.include_cl_add_yyxkzzp, Color.MAGENTA, submit);
		photo(add, R.id.include_cl_add_clzp, Color.GRAY, submit);
		assertEquals("添加成功", save(list, toAdd, add));
		// The new driver is appended as row 2, pending review.
		rows = drivers(list, 3);
		View added = AcademyTools.row(rows, 2);
		assertEquals("王师傅", Screens.text(added, R.id.tv_sj_name));
		assertEquals("待审核", Screens.text(added, R.id.tv_sjgl_status));
		assertEquals("沪C88888", Screens.text(added, R.id.tv_cl_pz));
		// his page shows what was sent: the vehicle's type and length, the photos from the server
		AcademyTools.tapRow(rows, 2);
		// Tapping his row opens the form and fills it from the server.
		final AddWuliuAddOrUpdate saved = Screens.next(list);
		Screens.waitFor(() -> "王师傅".equals(Screens.text(saved, R.id.et_sjgl_name)));
		assertEquals("货车", Screens.text(saved, R.id.tv_cl_add_cx));
		assertEquals("4.2M", Screens.text(saved, R.id.tv_cl_add_cc));
		Screens.waitFor(() -> photoShown(saved, R.id.include_sjgl_sfzzm) && photoShown(saved, R.id.include_cl_add_clzp));

		// the driver sent back for amendment: a new phone number, and he goes to review again
		AcademyTools.tapRow(rows, 1);
		Intent toEdit = AcademyTools.started(list);
		final AddWuliuAddOrUpdate edit = AcademyTools.launch(toEdit);
		Screens.waitFor(() -> "李师傅".equals(Screens.text(edit, R.id.et_sjgl_name)));
		assertEquals("司机修改", AcademyTools.title(edit));
		assertEquals("待修改", Screens.text(edit, R.id.tv_sjgl_update_status));
		assertEquals("外协", Screens.text(edit, R.id.tv_sj_add_type));
		type(edit, R.id.et_sjgl_phone, "13500000012");
		edit.findViewById(R.id.tv_sjgl_add_submit).performClick();
		// Next on the edit form moves to the vehicle page, whose submit button is relabelled for
		// amending.
		assertEquals("三轮车", Screens.text(edit, R.id.tv_cl_add_cx));
		assertEquals("确认修改", Screens.text(edit, R.id.tv_cl_add_submit));
		assertEquals("修改成功", save(list, toEdit, edit));
		rows = drivers(list, 3);
		// The row is looked up again on each poll, since the reload rebuilds the list's rows.
		Screens.waitFor(() -> "13500000012".equals(Screens.text(AcademyTools.row((ListView) list.findViewById(R.id.lv_wd_sjgl), 1), R.id.tv_sj_phone)));
		assertEquals("待审核", Screens.text(AcademyTools.row(rows, 1), R.id.tv_sjgl_status));
	}

	@Test
	public void aShopWithoutLogisticsHasNoEntryAndAnApprovedDriverIsOnlyShown() throws Exception {
		// a shop without the logistics service: no "my logistics" row
		final MyFragment me = (MyFragment) AcademyTools.tab(Screens.login("13900000001", "123456"), R.id.ll_f5_btn, 5);
		// For a shop without the service, the row stays in the layout but is INVISIBLE.
		Screens.waitFor(() -> me.getView().findViewById(R.id.ll_wodewuliu).getVisibility() == View.INVISIBLE);
		// Clearing the user preferences signs out, so the next login starts as the other account.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().clear().commit(); // signed out

		YlglListActivity list = openDrivers(Screens.login("13800000001", "123456"));
		AcademyTools.tapRow(drivers(list, 2), 0);
		final AddWuliuAddOrUpdate shown = Screens.next(list);
		Screens.waitFor(() -> "张师傅".equals(Screens.text(shown, R.id.et_sjgl_name)));
		assertEquals("司机信息", AcademyTools.title(shown));
		// An approved driver opens read-only: the phone field is disabled, and the vehicle page's
		// submit stays disabled.
		assertFalse(shown.findViewById(R.id.et_sjgl_phone).isEnabled());
		assertEquals("下一步 查看车辆信息", Screens.text(shown, R.id.tv_sjgl_add_submit));
		shown.findViewById(R.id.tv_sjgl_add_submit).performClick();
		assertTrue(AcademyTools.shown(shown.findViewById(R.id.include_add_cl)));
		assertFalse(shown.findViewById(R.id.tv_cl_add_submit).isEnabled());
	}
}
