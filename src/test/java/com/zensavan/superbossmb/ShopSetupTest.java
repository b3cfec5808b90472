/*
 * Drives the shop-settings screens in Robolectric against the server that ServerRule provides, and
 * checks what each screen shows after its server round trip. Every test starts from the shop tab
 * with ProductScreens.shopTab and opens screens by clicking and then calling open, which yields
 * the started activity. Server replies arrive asynchronously, so every check of loaded data sits
 * inside Screens.waitFor. A child screen's result reaches its parent only through
 * Opened.returnResult, and the parent then shows the saved state. Where the views don't show the
 * state, the tests read adapter items or one private field by reflection.
 */
package com.zensavan.superbossmb;

import static com.zensavan.superbossmb.ProductScreens.bound;
import static com.zensavan.superbossmb.ProductScreens.click;
import static com.zensavan.superbossmb.Screens.open;
import static com.zensavan.superbossmb.ProductScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.estewardslib.util.FlowLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.zensavan.superbossmb.Screens.Opened;
import com.zensavan.superbossmb.wangdian.setting.AllAreaActivity;
import com.zensavan.superbossmb.wangdian.setting.WdSetIndex;
import com.zensavan.superbossmb.wangdian.setting.WdglSettingActivity;
import com.zensavan.superbossmb.wangdian.share.YmShareActivity;
import com.zensavan.superbossmb.wangdian.spgl.SpglIndexActivity;
import com.zensavan.superbossmb.wangdian.spgl.YulanDianpuActivity;
import com.zensavan.superbossmb.wangdian.spgl.bean.CommoditySxjListItemDetail;
import com.zensavan.superbossmb.wangdian.spgl.bean.ImageItem;
import com.zensavan.superbossmb.wode.SpPinpaiSetActivity;
import com.zensavan.superbossmb.wode.SpPinpaiSettingActivity;
import com.zensavan.superbossmb.wode.SpPinpaiSettingSearchActivity;
import com.zensavan.superbossmb.wode.SpTypeSetActivity;
import com.zensavan.superbossmb.wode.SpTypeSettingActivity;
import com.zensavan.superbossmb.wode.SpTypeSettingSearchActivity;
import com.zensavan.superbossmb.wode.bean.PinpaiSettingItemChild;
import com.zensavan.superbossmb.wode.bean.SpTypeSetItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** The shop's business categories and brands, its profile and preview, sharing, against the stand-in's tables. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopSetupTest {
	/**
	 * The counts asserted below (10 categories, 8 brands, the original shop name) are the seed's,
	 * so each test expects to start from the same server data and not from another test's edits.
	 */
	@Rule
	public final ServerRule server = new ServerRule(true);

	/**
	 * Reads the model behind list position i, not the row view; a ClassCastException here means
	 * the adapter holds another item type.
	 */
	static SpTypeSetItem parent(ListView lv, int i) {
		return (SpTypeSetItem) lv.getAdapter().getItem(i);
	}

	/** The category grid of an expanded parent row. */
	static RecyclerView children(ListView lv, int i) {
		// Works only once row i has been laid out and expanded; row 0 is open on arrival, while
		// rows 4 and 2 are expanded below by clicking ll_type_parent first.
		return (RecyclerView) row(lv, i).findViewById(R.id.rv_sptype_setting);
	}

	@Test
	public void chooseBusinessCategories() throws Exception {
		WdSetIndex set = ProductScreens.tile(ProductScreens.shopTab(), "网店设置", WdSetIndex.class);
		click(set, R.id.ll_wdset_jytype);
		final SpTypeSetActivity mine = open(set, SpTypeSetActivity.class).activity;
		final RecyclerView grid = (RecyclerView) mine.findViewById(R.id.rv_sptype);
		// The grid fills from a server reply, so asserting at once would see the empty screen; the
		// count label is the signal that loading finished.
		Screens.waitFor(() -> "共 10 个类别".equals(Screens.text(mine, R.id.tv_jytype_count)));
		assertEquals("饮用水", Screens.text(bound(grid, 0), R.id.tv_my_sptype));
		// drop 饮用水 from the grid
		bound(grid, 0).findViewById(R.id.iv_my_sptype).performClick();
		// Removal goes through the server, so the grid shrinks from 10 to 9 only after the reply.
		Screens.waitFor(() -> grid.getAdapter().getItemCount() == 9);

		// the whole tree: switch on 果汁 and 卷纸
		click(mine, R.id.tv_my_sptype_submit);
		Opened<SpTypeSettingActivity> all = open(mine, SpTypeSettingActivity.class);
		final ListView tree = (ListView) all.activity.findViewById(R.id.lv_sptype_parent);
		Screens.waitFor(() -> tree.getAdapter() != null && tree.getAdapter().getCount() == 6);
		assertEquals("饮料", parent(tree, 0).spflname);
		// The count label shows how many of 饮料's children are already chosen.
		assertEquals("2", Screens.text(row(tree, 0), R.id.tv_sptype_setting_count));
		assertEquals("果汁", parent(tree, 0).children.get(3).spflname);
		// Child index 3 is 果汁 (checked above); the click flips the item's checked flag from "0" to
		// "1", which the wait reads back from the model.
		bound(children(tree, 0), 3).findViewById(R.id.ll_my_sptype).performClick();
		Screens.waitFor(() -> "1".equals(parent(tree, 0).children.get(3).checked));
		row(tree, 4).findViewById(R.id.ll_type_parent).performClick(); // 纸品
		bound(children(tree, 4), 1).findViewById(R.id.ll_my_sptype).performClick();
		Screens.waitFor(() -> "1".equals(parent(tree, 4).children.get(1).checked));
		assertEquals("卷纸", parent(tree, 4).children.get(1).spflname);

		// by name: 洗发水
		ProductScreens.headerRight(all.activity);
		SpTypeSettingSearchActivity search = open(all.activity, SpTypeSettingSearchActivity.class).activity;
		final ListView found = (ListView) search.findViewById(R.id.lv_mysptype_setting_search);
		ProductScreens.search(search, R.id.et_search, "洗");
		// The search for "洗" returns three matches, with 洗发水 at position 2.
		Screens.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 3);
		final SpTypeSetItem shampoo = (SpTypeSetItem) found.getAdapter().getItem(2);
		assertEquals("洗发水", shampoo.spflname);
		View r = row(found, 2);
		// Position and id are both 2; the activity reacts through its item-click listener, not the
		// row's own click handler.
		found.performItemClick(r, 2, 2);
		Screens.waitFor(() -> "1".equals(shampoo.checked));
		// iv_pinpai is the mark a chosen row shows.
		assertEquals(View.VISIBLE, r.findViewById(R.id.iv_pinpai).getVisibility());
		search.onBackPressed();

		click(all.activity, R.id.tv_my_sptype_setting_submit);
		all.returnResult();
		// 9 left after removing 饮用水, plus 果汁, 卷纸 and 洗发水, gives 12.
		Screens.waitFor(() -> "共 12 个类别".equals(Screens.text(mine, R.id.tv_jytype_count)));

		// chosen ones show as chosen when the tree opens again
		click(mine, R.id.tv_my_sptype_submit);
		// The tree reloads from the server, so the checked flags show what was saved, not the
		// previous screen's objects.
		final ListView again = (ListView) open(mine, SpTypeSettingActivity.class).activity.findViewById(R.id.lv_sptype_parent);
		Screens.waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() == 6);
		assertEquals("0", parent(again, 0).children.get(0).checked);
		assertEquals("1", parent(again, 0).children.get(3).checked);
		assertEquals("洗护", parent(again, 5).spflname);
		// 洗护's count of 1 is 洗发水, chosen through the search screen.
		assertEquals("1", Screens.text(row(again, 5), R.id.tv_sptype_setting_count));
	}

	static PinpaiSettingItemChild brand(ListView lv, int i) {
		return (PinpaiSettingItemChild) lv.getAdapter().getItem(i);
	}

	@Test
	public void chooseBrands() throws Exception {
		WdSetIndex set = ProductScreens.tile(ProductScreens.shopTab(), "网店设置", WdSetIndex.class);
		click(set, R.id.ll_wdset_jypp);
		final SpPinpaiSetActivity mine = open(set, SpPinpaiSetActivity.class).activity;
		final RecyclerView grid = (RecyclerView) mine.findViewById(R.id.rv_sptype);
		Screens.waitFor(() -> "共 8 个品牌".equals(Screens.text(mine, R.id.tv_jytype_count)));
		assertEquals("脆乐", Screens.text(bound(grid, 0), R.id.tv_my_sptype));
		bound(grid, 0).findViewById(R.id.iv_my_sptype).performClick();
		// Removing 脆乐 takes the grid from 8 to 7.
		Screens.waitFor(() -> grid.getAdapter().getItemCount() == 7);

		// all brands, the popular ones first: switch 果园 on, 清泉 off
		click(mine, R.id.tv_my_sptype_submit);
		Opened<SpPinpaiSettingActivity> all = open(mine, SpPinpaiSettingActivity.class);
		final ListView lv = (ListView) all.activity.findViewById(R.id.lv_mysppp_setting);
		// Twelve brands with the popular ones first; positions 1, 4 and 5 are relied on below.
		Screens.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 12);
		assertEquals("畅爽", brand(lv, 0).ppname);
		assertEquals("果园", brand(lv, 1).ppname);
		assertEquals("0", brand(lv, 1).checked);
		row(lv, 1).performClick();
		Screens.waitFor(() -> "1".equals(brand(lv, 1).checked));
		assertEquals("清泉", brand(lv, 4).ppname);
		row(lv, 4).performClick();
		// 清泉 starts chosen, so the same row click switches it off.
		Screens.waitFor(() -> "0".equals(brand(lv, 4).checked));

		// by name: 白云
		ProductScreens.headerRight(all.activity);
		Opened<SpPinpaiSettingSearchActivity> search = open(all.activity, SpPinpaiSettingSearchActivity.class);
		final ListView found = (ListView) search.activity.findViewById(R.id.lv_mysptype_setting_search);
		ProductScreens.search(search.activity, R.id.et_search, "白");
		// Only one brand matches "白".
		Screens.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
		final PinpaiSettingItemChild white = brand(found, 0);
		found.performItemClick(row(found, 0), 0, 0);
		Screens.waitFor(() -> "1".equals(white.checked));
		search.activity.onBackPressed();
		search.returnResult();
		// Coming back from the search reloads the list, so brand(lv, 5) is a new object; the wait
		// re-reads both the count and the flag.
		Screens.waitFor(() -> lv.getAdapter().getCount() == 12 && "1".equals(brand(lv, 5).checked));
		assertEquals("白云", brand(lv, 5).ppname);

		all.activity.onBackPressed();
		all.returnResult();
		// 7 after removing 脆乐, plus 果园, minus 清泉, plus 白云, gives 8 again.
		Screens.waitFor(() -> "共 8 个品牌".equals(Screens.text(mine, R.id.tv_jytype_count)) && grid.getAdapter().getItemCount() == 8);
		assertEquals("白云", Screens.text(bound(grid, 0), R.id.tv_my_sptype));
	}

	/**
	 * Reads the form's private photo list, which includes the add-button entry; renaming
	 * selImageList breaks these tests at getDeclaredField.
	 */
	@SuppressWarnings("unchecked")
	static List<ImageItem> photos(WdglSettingActivity a) throws Exception {
		Field f = WdglSettingActivity.class.getDeclaredField("selImageList");
		f.setAccessible(true);
		return (List<ImageItem>) f.get(a);
	}

	@Test
	public void editTheShopProfileAndPreviewTheShop() throws Exception {
		MainActivity main = ProductScreens.shopTab();
		final WdSetIndex set = ProductScreens.tile(main, "网店设置", WdSetIndex.class);
		Screens.waitFor(() -> "超级老板便利店(人民路店)".equals(Screens.text(set, R.id.tv_shopname)));
		click(set, R.id.ll_wdset_xxwh);
		final Opened<WdglSettingActivity> form = open(set, WdglSettingActivity.class);
		final WdglSettingActivity f = form.activity;
		Screens.waitFor(() -> "021-55550001".equals(Screens.text(f, R.id.et_wd_set_tel)));
		assertEquals("上海市-上海市-黄浦区", Screens.text(f, R.id.tv_wd_set_address));
		assertEquals(3, photos(f).size()); // two photos and the add button

		// the seed's landline is no mobile number
		click(f, R.id.tv_wd_set_submit_btn);
		// The phone number is checked before the door photo, so this toast appears first even
		// though no door photo is set yet.
		assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
		ProductScreens.type(f, R.id.et_wd_set_tel, "13800000009");
		ProductScreens.type(f, R.id.et_wd_set_name, "超级老板便利店(外滩店)");
		ProductScreens.type(f, R.id.et_wd_set_shopjj, "外滩边的社区便利店");
		click(f, R.id.tv_wd_set_submit_btn);
		assertEquals("请添加门头照片", ShadowToast.getTextOfLatestToast());

		// a door photo and a third shop photo, uploaded
		click(f, R.id.iv_paizhao_btn);
		// pickImages feeds a generated PNG into the picker result; once uploaded, the door view's
		// tag holds the URL the server returned.
		ProductScreens.pickImages(f, ProductScreens.png(f, "door", Color.RED));
		final View door = f.findViewById(R.id.iv_wd_set_mentou);
		Screens.waitFor(() -> door.getTag() != null && door.getTag().toString().startsWith("http://"));
		((FlowLayout) f.findViewById(R.id.flow_wd_set)).getChildAt(2).performClick();
		ProductScreens.pickImages(f, ProductScreens.png(f, "inside", Color.YELLOW));
		// The third photo's path changes from a local file to the uploaded URL when the upload
		// finishes.
		Screens.waitFor(() -> photos(f).get(2).path != null && photos(f).get(2).path.startsWith("http://"));

		// the region: the shop's district comes preselected, a street is picked
		click(f, R.id.tv_wd_set_address);
		Opened<AllAreaActivity> area = open(f, AllAreaActivity.class);
		RecyclerView streets = (RecyclerView) area.activity.findViewById(R.id.rv_region_four);
		// The district is preselected, so only the fourth level (streets) needs a tap; position 1
		// becomes 外滩街道 in the address below.
		ProductScreens.tap(streets, 1);
		click(area.activity, R.id.tv_submit);
		area.returnResult();
		assertEquals("上海市-上海市-黄浦区-外滩街道", Screens.text(f, R.id.tv_wd_set_address));

		click(f, R.id.tv_wd_set_submit_btn);
		// The form finishes only when the save succeeds, so isFinishing is the success signal.
		Screens.waitFor(() -> f.isFinishing());
		form.returnResult();
		Screens.waitFor(() -> "超级老板便利店(外滩店)".equals(Screens.text(set, R.id.tv_shopname)));
		String doorUrl = door.getTag().toString();
		// The settings screen shows the same door URL that the upload produced, held as the image
		// view's tag.
		assertEquals(doorUrl, set.findViewById(R.id.iv_shop_mentou).getTag());

		// the buyers' shop shows it all
		Screens.clearStarted(main);
		main.findViewById(R.id.iv_wd_yldp).performClick();
		YulanDianpuActivity preview = open(main, YulanDianpuActivity.class).activity;
		String url = shadowOf((WebView) preview.findViewById(R.id.wv_wd_yulan)).getLastLoadedUrl();
		// The preview URL carries the logged-in shop's orgid, 1001.
		assertEquals("http://wsc.shop.example/shopping/index.html?orgid=1001", url);
		String page = ProductScreens.fetch(url);
		assertTrue(page, page.contains("<h1>超级老板便利店(外滩店)</h1>") && page.contains("13800000009") && page.contains("外滩街道 人民路100号")
				&& page.contains(doorUrl) && page.contains(photos(f).get(2).path));
		// Three "photo" markers split the page into four pieces, hence length minus one: the two
		// seed photos plus the uploaded one.
		assertEquals(3, page.split("class=\"photo\"").length - 1);

		// and the form shows it again
		click(set, R.id.ll_wdset_xxwh);
		final WdglSettingActivity back = open(set, WdglSettingActivity.class).activity;
		Screens.waitFor(() -> "13800000009".equals(Screens.text(back, R.id.et_wd_set_tel)));
		assertEquals("上海市-上海市-黄浦区-外滩街道", Screens.text(back, R.id.tv_wd_set_address));
		// Three photos now, plus the add entry.
		assertEquals(4, photos(back).size());
	}

	/** What the QR code on the screen says. */
	static String qr(Activity a) throws Exception {
		// Assumes the image view holds a BitmapDrawable. The pixels go through RGBLuminanceSource
		// to grey levels, HybridBinarizer to black and white, and QRCodeReader to text; decode
		// throws if no code is found.
		Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.qcodeImage)).getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
	}

	/** Shares through the platform button and returns the text that the system share sheet got. */
	static String share(Activity a, int button) throws Exception {
		// Resets toasts and started intents so the next started activity is the chooser this click
		// opens.
		Screens.toastsAgain();
		Screens.clearStarted(a);
		click(a, button);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send intent in EXTRA_INTENT, and the shared text sits there.
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void shareTheShopAndAProduct() throws Exception {
		MainActivity main = ProductScreens.shopTab();
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "com.example.chat";
		app.activityInfo.name = "com.example.chat.ShareActivity";
		// Registers one app for a plain-text send intent so the share buttons find a target on the
		// package manager.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);

		// the shop, from the shop tab's share button
		click(main, R.id.iv_wd_share);
		YmShareActivity shop = open(main, YmShareActivity.class).activity;
		String url = "http://mall.example/shopping/index.html?orgid=1001";
		assertEquals(url, qr(shop));
		String text = share(shop, R.id.ll_umeng_wx);
		assertTrue(text, text.contains("超级老板会员店-超级老板便利店") && text.contains(url));
		// The success toast names the platform the button stands for.
		assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
		Screens.toastsAgain();
		click(shop, R.id.ll_umeng_link);
		assertEquals("已复制到剪贴板。", ShadowToast.getTextOfLatestToast());
		ClipboardManager clip = (ClipboardManager) shop.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(url, clip.getPrimaryClip().getItemAt(0).getText().toString());
		// The fetched page still shows the unchanged shop name.
		assertTrue(ProductScreens.fetch(url).contains("<h1>超级老板便利店(人民路店)</h1>"));

		// a listed product, from its row
		Screens.clearStarted(main);
		SpglIndexActivity index = ProductScreens.tile(main, "商品上下架", SpglIndexActivity.class);
		final ListView lv = (ListView) index.findViewById(R.id.lv_wd_commoditylist);
		// Ten listed products; item 0 is the tea whose row holds the share button.
		Screens.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 10);
		CommoditySxjListItemDetail tea = (CommoditySxjListItemDetail) lv.getAdapter().getItem(0);
		click(row(lv, 0), R.id.ll_item_commodity_fenxiang);
		YmShareActivity product = open(index, YmShareActivity.class).activity;
		// A product's QR code encodes its own preview URL, not the shop's.
		assertEquals(tea.previewurl, qr(product));
		text = share(product, R.id.ll_umeng_pyq);
		assertTrue(text, text.contains("茗香柠檬茶 500ml ￥3.80") && text.contains(tea.previewurl));
		assertEquals("WEIXIN_CIRCLE 分享成功啦", ShadowToast.getTextOfLatestToast());
		assertTrue(ProductScreens.fetch(tea.previewurl).contains("<p class=\"price\">¥3.80</p>"));

		// the shop settings' scan button shares the shop too
		Screens.clearStarted(main);
		WdSetIndex set = ProductScreens.tile(main, "网店设置", WdSetIndex.class);
		ProductScreens.headerRight(set);
		assertEquals(url, qr(open(set, YmShareActivity.class).activity));
		// and the me tab's QR button
		click(main, R.id.ll_f5_btn);
		click(main, R.id.share_image);
		// The me tab's QR button encodes a different host than the shop tab's share button.
		assertEquals("http://wsc.mall.example/shopping/index.html?orgid=1001", qr(open(main, YmShareActivity.class).activity));
	}

	/** The shop tab's setup guide follows the shop's own choices: no category left brings it back. */
	@Test
	public void setupGuideFollowsTheShopsChoices() throws Exception {
		// A second account whose shop has exactly one business category.
		MainActivity main = ProductScreens.shopTab("13900000001");
		final View guide = main.findViewById(R.id.ll_wd_fragment_first_guide);
		// While the shop has a category the guide stays hidden.
		Screens.waitFor(() -> guide.getVisibility() == View.GONE);
		WdSetIndex set = ProductScreens.tile(main, "网店设置", WdSetIndex.class);
		click(set, R.id.ll_wdset_jytype);
		final SpTypeSetActivity mine = open(set, SpTypeSetActivity.class).activity;
		final RecyclerView grid = (RecyclerView) mine.findViewById(R.id.rv_sptype);
		Screens.waitFor(() -> "共 1 个类别".equals(Screens.text(mine, R.id.tv_jytype_count)));
		bound(grid, 0).findViewById(R.id.iv_my_sptype).performClick();
		Screens.waitFor(() -> grid.getAdapter().getItemCount() == 0);

		// A fresh shop tab reloads the shop's choices; with no category left the guide shows
		// again.
		main = ProductScreens.shopTab("13900000001");
		final View again = main.findViewById(R.id.ll_wd_fragment_first_guide);
		Screens.waitFor(() -> again.getVisibility() == View.VISIBLE);
		click(main, R.id.iv_wd_guide_goset);
		SpTypeSettingActivity first = open(main, SpTypeSettingActivity.class).activity;
		assertEquals(View.VISIBLE, first.findViewById(R.id.ll_jylb_set_first_guide).getVisibility());
		final ListView tree = (ListView) first.findViewById(R.id.lv_sptype_parent);
		Screens.waitFor(() -> tree.getAdapter() != null && tree.getAdapter().getCount() == 6);
		row(tree, 2).findViewById(R.id.ll_type_parent).performClick(); // 乳制品
		bound(children(tree, 2), 1).findViewById(R.id.ll_my_sptype).performClick(); // 酸奶
		Screens.waitFor(() -> "1".equals(parent(tree, 2).children.get(1).checked));
		click(first, R.id.tv_jylb_guide_kssz);
		// In the guide the tree's submit button reads 下一步 and leads on to brands instead of
		// returning.
		assertEquals("下一步", Screens.text(first, R.id.tv_my_sptype_setting_submit));
		click(first, R.id.tv_my_sptype_setting_submit);
		SpPinpaiSettingActivity brands = open(first, SpPinpaiSettingActivity.class).activity;
		assertEquals(View.VISIBLE, brands.findViewById(R.id.ll_jypb_set_first_guide).getVisibility());

		// With 酸奶 chosen the shop has a category again, so a fresh shop tab hides the guide.
		final View done = ProductScreens.shopTab("13900000001").findViewById(R.id.ll_wd_fragment_first_guide);
		Screens.waitFor(() -> done.getVisibility() == View.GONE);
	}
}
