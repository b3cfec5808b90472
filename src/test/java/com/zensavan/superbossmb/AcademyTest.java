/*
 * Drives the academy tab from end to end against the server rule's replies. The test logs in,
 * waits for the latest list's first page and pages to its end, then opens an article and checks
 * the read count and the read marker. Last, it switches to the micro-lesson page and follows a
 * lesson's media link into JzVideoActivity. Screens and AcademyTools supply the clicks, the waits
 * and the looper idling.
 */
package com.zensavan.superbossmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import com.example.estewardslib.util.LinearLayoutLikeListView;
import com.zensavan.superbossmb.fragment.XueYuanFragment;
import com.zensavan.superbossmb.xueyuan.JzVideoActivity;
import com.zensavan.superbossmb.xueyuan.adapter.XueYuanZuiXinPageAdapter;
import com.zensavan.superbossmb.xueyuan.fragment.TouTiaoFragment;
import com.zensavan.superbossmb.xueyuan.fragment.ZuiXinFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The academy tab, its latest and category lists, an article page and a lesson's video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AcademyTest {

	@Rule
	public final ServerRule server = new ServerRule(true);

	/** The academy's page at a position: 0 latest, 1 beginners, 2 cases, 3 micro-lessons, 4 headlines. */
	private static Fragment page(XueYuanFragment academy, int position) {
		// The fragment comes straight from the adapter's list, so the position is an index into
		// that list and not the page the pager is showing.
		ViewPager pager = (ViewPager) academy.getView().findViewById(R.id.vp_xueyuan);
		return ((XueYuanZuiXinPageAdapter) pager.getAdapter()).getItem(position);
	}

	private static String rowText(LinearLayoutLikeListView list, int position, int id) {
		// Rows are the list's child views, so the position is a child index and the row must
		// already be built as a child.
		return Screens.text(list.getChildAt(position), id);
	}

	@Test
	public void readArticlesPageByPageAndPlayALesson() throws Exception {
		final MainActivity main = Screens.login("13800000001", "123456");
		XueYuanFragment academy = (XueYuanFragment) AcademyTools.tab(main, R.id.ll_f4_btn, 4);
		ZuiXinFragment latest = (ZuiXinFragment) page(academy, 0);
		final LinearLayoutLikeListView list = (LinearLayoutLikeListView) latest.getView().findViewById(R.id.lv_xueyuan);
		// Ten rows is one full first page, and waiting on the count covers the reply arriving
		// later.
		Screens.waitFor(() -> list.getChildCount() == 10);
		assertEquals("收银常见问题", rowText(list, 0, R.id.tv_xt_itme_title));
		assertEquals("超级老板 阅读量 3", rowText(list, 0, R.id.tv_xueyuan_zuixin_ydl));
		assertTrue(AcademyTools.shown(list.getChildAt(0).findViewById(R.id.iv_xueyuan_zuixin_isread)));

		// the next page brings the last three articles; the one after that is the end
		View pull = latest.getView().findViewById(R.id.pv_xueyuan);
		AcademyTools.pullUp(pull);
		// The first 10 rows plus the 3 of the second page make 13, so index 12 is the last
		// article.
		Screens.waitFor(() -> list.getChildCount() == 13);
		assertEquals("开店第一课", rowText(list, 12, R.id.tv_xt_itme_title));
		Screens.toastsAgain();
		AcademyTools.pullUp(pull);
		Screens.waitForToast("到底了");
		Screens.screenshot(main, "academy-latest");

		// an article opens in the web view; its page counts the read, and back on the list it shows read
		list.getChildAt(0).performClick();
		// The article screen is only started by an intent, so the test builds that screen itself
		// from the intent.
		Intent opened = AcademyTools.started(main);
		WebViewActivity web = AcademyTools.launch(opened);
		String url = shadowOf((WebView) web.findViewById(R.id.wv_main)).getLastLoadedUrl();
		assertEquals("http://superboss.example/b2cSchool/findB2cSchool?identifierId=XY013&operatorid=10010001", url);
		// Loading the same address the web view loaded counts one more read, so the list's 3
		// becomes 4 on the page.
		assertTrue(AcademyTools.fetch(url).contains("阅读 4"));
		web.finish();
		// Hands RESULT_CANCELED back to the main screen for the intent it started, as closing the
		// article would; the marker must be hidden before any reload.
		AcademyTools.answer(main, opened, Activity.RESULT_CANCELED, null);
		assertFalse(AcademyTools.shown(list.getChildAt(0).findViewById(R.id.iv_xueyuan_zuixin_isread)));
		AcademyTools.pullDown(pull);
		// The wait needs both the 10 rows of a fresh first page and the new count of 4, because
		// the old rows can still be present when the count first reaches 10.
		Screens.waitFor(() -> list.getChildCount() == 10 && "超级老板 阅读量 4".equals(rowText(list, 0, R.id.tv_xueyuan_zuixin_ydl)));
		assertFalse(AcademyTools.shown(list.getChildAt(0).findViewById(R.id.iv_xueyuan_zuixin_isread)));

		// the micro-lesson tab lists only its lessons; a lesson's video link opens the player
		academy.getView().findViewById(R.id.ll_xuetang_head_wk).performClick();
		// The header click selects the micro-lesson page, and its fragment then sits at index 3 of
		// the adapter.
		TouTiaoFragment lessons = (TouTiaoFragment) page(academy, 3);
		final LinearLayoutLikeListView lessonList = (LinearLayoutLikeListView) lessons.getView().findViewById(R.id.lv_xueyuan);
		Screens.waitFor(() -> lessonList.getChildCount() == 3);
		assertEquals("听：门店早会怎么开", rowText(lessonList, 0, R.id.tv_xt_child_title));
		assertEquals("三分钟看懂会员营销", rowText(lessonList, 1, R.id.tv_xt_child_title));
		assertEquals("五分钟学会发券", rowText(lessonList, 2, R.id.tv_xt_child_title));
		lessonList.getChildAt(1).performClick();
		WebViewActivity lessonPage = Screens.next(main);
		WebView view = (WebView) lessonPage.findViewById(R.id.wv_main);
		// The video address is read from the lesson page's own markup, taken from the link whose
		// id is "media".
		String video = AcademyTools.link(AcademyTools.fetch(shadowOf(view).getLastLoadedUrl()), "media");
		assertEquals("http://images.example/video/xy007.mp4", video);
		// A true result means the web view's client handles the media link itself and does not
		// load it in the page; the next started screen is the player.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, video));
		JzVideoActivity player = Screens.next(lessonPage);
		assertEquals("视频播放", AcademyTools.title(player));
		// The player must be given exactly the link found in the lesson page, with nothing
		// rewritten.
		assertEquals(video, shadowOf((VideoView) player.findViewById(R.id.vv_jz_video)).getVideoURIString());
		Screens.screenshot(player, "academy-video");
	}
}
