/*
 * Exercises the shop's product screens under Robolectric. It covers listing and delisting, one at
 * a time and in batches, and adding a product through the category and brand pickers. It also
 * covers editing and deleting that product, adding one from the quick channel, and listing a
 * presale product. Each test reaches its screen through ProductScreens, acts, and checks the app's
 * lists; listing changes are also checked on the shop page fetched over HTTP. The counts asserted
 * rest on the seed data and on earlier steps in the same test, so the steps within each test must
 * keep their order.
 */
package com.zensavan.superbossmb;

import static com.zensavan.superbossmb.ProductScreens.click;
import static com.zensavan.superbossmb.ProductScreens.confirm;
import static com.zensavan.superbossmb.Screens.open;
import static com.zensavan.superbossmb.ProductScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.example.estewardslib.util.FlowLayout;
import com.zensavan.superbossmb.Screens.Opened;
import com.zensavan.superbossmb.wangdian.spgl.AllTypeActivity;
import com.zensavan.superbossmb.wangdian.spgl.KuaiSuTongDaoActivity;
import com.zensavan.superbossmb.wangdian.spgl.MorecanshuActivity;
import com.zensavan.superbossmb.wangdian.spgl.PinpaiActivity;
import com.zensavan.superbossmb.wangdian.spgl.SpglAddCommodityActivity;
import com.zensavan.superbossmb.wangdian.spgl.SpglAddCommodityActivityOk;
import com.zensavan.superbossmb.wangdian.spgl.SpglAddCommoditySJActivity;
import com.zensavan.superbossmb.wangdian.spgl.SpglAddCommodityYsspSJActivty;
import com.zensavan.superbossmb.wangdian.spgl.SpglIndexActivity;
import com.zensavan.superbossmb.wangdian.spgl.SpglPlsjActivity;
import com.zensavan.superbossmb.wangdian.spgl.SpglPlxjActivity;
import com.zensavan.superbossmb.wangdian.spgl.YulanActivity;
import com.zensavan.superbossmb.wangdian.spgl.bean.CommoditySxjListItemDetail;
import com.zensavan.superbossmb.wangdian.spgl.bean.ImageItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** The shop's product listings, adding and editing a product, against the stand-in's product and shelf tables. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductsTest {
	/**
	 * A JUnit rule, so every test here runs inside its set-up and tear-down.
	 */
	@Rule
	public final ServerRule server = new ServerRule(true);

	static CommoditySxjListItemDetail item(ListView lv, int i) {
		// Reads the adapter's data object rather than the row view, so fields that are not
		// displayed, such as previewurl or sptag, can be checked.
		return (CommoditySxjListItemDetail) lv.getAdapter().getItem(i);
	}

	static int find(ListView lv, String name) {
		// Returns the first position whose name matches exactly. It returns -1 when nothing
		// matches or the list has no adapter yet, and the waits below use -1 to see that an item
		// has left.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			if (name.equals(item(lv, i).spxxname)) {
				return i;
			}
		}
		return -1;
	}

	static String shopPage() throws Exception {
		return ProductScreens.fetch("http://wsc.shop.example/shopping/index.html?orgid=1001");
	}

	@Test
	public void listAndDelistProducts() throws Exception {
		final SpglIndexActivity index = ProductScreens.tile(ProductScreens.shopTab(), "商品上下架", SpglIndexActivity.class);
		final ListView lv = (ListView) index.findViewById(R.id.lv_wd_commoditylist);
		// listed, newest first, ten a page: 11 listed
		Screens.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 10);
		assertEquals("茗香柠檬茶 500ml", item(lv, 0).spxxname);
		assertEquals("¥3.80", Screens.text(row(lv, 0), R.id.tv_wd_spitem_price));
		assertEquals("下架", Screens.text(row(lv, 0), R.id.tv_item_commodity_xiajia));
		Screens.settle(); // the first page's loads are all in
		// Pulling up asks for the next page, which appends the eleventh listed product at position
		// 10.
		ProductScreens.pullUp(index.findViewById(R.id.pv_wd_indexlist));
		Screens.waitFor(() -> lv.getAdapter().getCount() == 11);
		assertEquals("矿泉水 550ml", item(lv, 10).spxxname);

		// delist 柠檬茶 from its row
		click(row(lv, 0), R.id.ll_item_commodity_xiajia);
		// Delisting from a row asks for confirmation first.
		confirm();
		Screens.waitForToast("商品下架成功");
		// Eleven listed minus the one delisted leaves ten.
		Screens.waitFor(() -> find(lv, "茗香柠檬茶 500ml") < 0 && lv.getAdapter().getCount() == 10);
		// The public shop page no longer shows the tea, so the change reached the server and not
		// only this list.
		assertFalse(shopPage().contains("茗香柠檬茶"));

		// not listed: 薯片, 洗衣液, 抽纸, 洗洁精, the presale milk and now 柠檬茶
		click(index, R.id.ll_commoditylist_wsj);
		// Six unlisted: five at the start plus the tea just delisted.
		Screens.waitFor(() -> lv.getAdapter().getCount() == 6);
		// On the unlisted tab the same row button reads 上架 instead of 下架.
		assertEquals("上架", Screens.text(row(lv, 0), R.id.tv_item_commodity_xiajia));

		// list two of them at once
		click(index, R.id.ll_spgl_pl_btn);
		// On the unlisted tab the batch button opens the batch-listing screen; on the listed tab
		// it opens batch delisting.
		SpglPlsjActivity batch = open(index, SpglPlsjActivity.class).activity;
		final ListView bl = (ListView) batch.findViewById(R.id.lv_wd_plsj);
		Screens.waitFor(() -> bl.getAdapter() != null && bl.getAdapter().getCount() == 6);
		// Called before each action whose toast is checked, so the assertion concerns that
		// action's toast.
		Screens.toastsAgain();
		click(batch, R.id.tv_plsj_submit_btn);
		// Submitting with nothing selected only shows a toast.
		assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
		((CheckBox) row(bl, find(bl, "薯片 70g")).findViewById(R.id.cb_plsxj)).setChecked(true);
		((CheckBox) row(bl, find(bl, "洁净洗衣液 2kg")).findViewById(R.id.cb_plsxj)).setChecked(true);
		// The boxes sit in detached rows built by row, yet the label counts them, so checking a
		// box updates the screen's selection through the box's listener.
		assertEquals("已选中 2 款商品", Screens.text(batch, R.id.tv_plsj_all_selectnum));
		Screens.toastsAgain();
		click(batch, R.id.tv_plsj_submit_btn);
		confirm();
		Screens.waitForToast("批量上架成功");
		// Six minus the two listed leaves four.
		Screens.waitFor(() -> bl.getAdapter().getCount() == 4 && find(bl, "薯片 70g") < 0);
		String page = shopPage();
		assertTrue(page.contains("薯片 70g") && page.contains("洁净洗衣液 2kg"));

		// back on the listed tab: preview one, then delist all the teas at once
		batch.finish();
		click(index, R.id.ll_commoditylist_ysj);
		Screens.waitFor(() -> lv.getAdapter().getCount() == 10 && find(lv, "薯片 70g") >= 0);
		click(row(lv, find(lv, "薯片 70g")), R.id.ll_item_commodity_yulan);
		YulanActivity preview = open(index, YulanActivity.class).activity;
		// The preview is checked through the last URL its web view was asked to load. That URL
		// must equal the item's previewurl, and fetching it shows the product's heading.
		String url = shadowOf((WebView) preview.findViewById(R.id.wv_wd_yulan)).getLastLoadedUrl();
		assertEquals(item(lv, find(lv, "薯片 70g")).previewurl, url);
		assertTrue(ProductScreens.fetch(url).contains("<h1>薯片 70g</h1>"));

		assertEquals("批量下架", Screens.text(index, R.id.tv_spgl_pl_btn));
		click(index, R.id.ll_spgl_pl_btn);
		SpglPlxjActivity off = open(index, SpglPlxjActivity.class).activity;
		final ListView ol = (ListView) off.findViewById(R.id.lv_wd_plxj);
		// Twelve listed: ten after the delisting plus the two just listed, all on one screen here
		// without paging.
		Screens.waitFor(() -> ol.getAdapter() != null && ol.getAdapter().getCount() == 12);
		ProductScreens.type(off, R.id.et_search, "茶");
		click(off, R.id.set);
		// Searching for 茶 narrows the batch list to the two teas.
		Screens.waitFor(() -> ol.getAdapter().getCount() == 2);
		// Select-all picks every row currently shown, which is both teas.
		click(off, R.id.cb_plxj_allselect);
		assertEquals("已选中 2 款商品", Screens.text(off, R.id.tv_plxj_all_selectnum));
		Screens.toastsAgain();
		click(off, R.id.tv_plxj_btn);
		confirm();
		Screens.waitForToast("批量下架成功");
		// The list empties because both matching rows were delisted.
		Screens.waitFor(() -> ol.getAdapter().getCount() == 0);
		page = shopPage();
		// Both teas are gone from the shop page while other listed products remain.
		assertFalse(page.contains("绿茶") || page.contains("乌龙茶"));
		assertTrue(page.contains("矿泉水 550ml"));
	}

	@SuppressWarnings("unchecked")
	static List<ImageItem> images(Object screen, String field) throws Exception {
		// Reads the named private list field of the screen by reflection. The cast to a list of
		// ImageItem is unchecked.
		Field f = screen.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return (List<ImageItem>) f.get(screen);
	}

	/** Picks an image for the form's first picture slot and waits until the stand-in holds it. */
	static void addPicture(final SpglAddCommodityActivity add, int flow, final String list, int color) throws Exception {
		((FlowLayout) add.findViewById(flow)).getChildAt(0).performClick();
		// The file name joins the field name and the colour, so the two picture slots never share
		// a file.
		ProductScreens.pickImages(add, ProductScreens.png(add, list + color, color));
		// The wait ends when the first entry's path has become an http address returned by the
		// server.
		Screens.waitFor(() -> images(add, list).get(0).path != null && images(add, list).get(0).path.startsWith("http://"));
	}

	@Test
	public void addListAndEditAProduct() throws Exception {
		final SpglIndexActivity index = ProductScreens.tile(ProductScreens.shopTab(), "商品上下架", SpglIndexActivity.class);
		final ListView lv = (ListView) index.findViewById(R.id.lv_wd_commoditylist);
		Screens.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 10);
		click(index, R.id.ll_spgl_addcommodity_btn);
		// The add button offers a choice: ll_addcommodity_xpcg opens the full form, and
		// ll_addcommodity_kstd opens the quick channel used in addFromTheQuickChannel.
		click(index, R.id.ll_addcommodity_xpcg);
		final SpglAddCommodityActivity add = open(index, SpglAddCommodityActivity.class).activity;

		// nothing chosen yet
		Screens.toastsAgain();
		click(add, R.id.tv_wd_addcommodity_submit);
		// Category is the first field validated, so that toast comes first.
		assertEquals("请选择类别", ShadowToast.getTextOfLatestToast());

		// category: the shop's own, three levels
		click(add, R.id.tv_wd_add_sptype);
		Opened<AllTypeActivity> types = open(add, AllTypeActivity.class);
		// Each tap loads the next level's grid, and tap waits until that grid has the item it
		// needs.
		ProductScreens.tap((RecyclerView) types.activity.findViewById(R.id.rv_type_one), 0);
		ProductScreens.tap((RecyclerView) types.activity.findViewById(R.id.rv_type_two), 0);
		RecyclerView three = (RecyclerView) types.activity.findViewById(R.id.rv_type_three);
		assertEquals(3, three.getAdapter().getItemCount()); // 饮用水, 茶饮料, 碳酸饮料: not 果汁, which the shop does not sell
		ProductScreens.tap(three, 0);
		click(types.activity, R.id.tv_submit);
		// Submit sets the picker's result, and returnResult passes it to the form, which shows the
		// three levels joined by " - ".
		types.returnResult();
		assertEquals("食品饮料 - 饮料 - 饮用水", Screens.text(add, R.id.tv_wd_add_sptype));

		// brand: the shop's brands of that category
		click(add, R.id.tv_wd_add_sppp);
		Opened<PinpaiActivity> brands = open(add, PinpaiActivity.class);
		RecyclerView bl = (RecyclerView) brands.activity.findViewById(R.id.rv_wd_pinpai);
		// Position 1 is the second brand, 清泉.
		ProductScreens.tap(bl, 1); // 畅爽, 清泉
		click(brands.activity, R.id.tv_submit);
		brands.returnResult();
		assertEquals("清泉", Screens.text(add, R.id.tv_wd_add_sppp));

		ProductScreens.type(add, R.id.et_wd_add_spname, "清泉山泉水 5L");
		ProductScreens.type(add, R.id.et_wd_add_spxh, "5L");
		// Price 8 and sale price 12.5 are entered as typed; the list later shows the sale price as
		// ¥12.50.
		ProductScreens.type(add, R.id.et_wd_addcommodity_price, "8");
		ProductScreens.type(add, R.id.et_wd_addcommodity_sj_price, "12.5");
		ProductScreens.type(add, R.id.et_wd_addcommodity_kc, "30");
		addPicture(add, R.id.flow_wd_imageshow_name, "selImageList_name", Color.BLUE);
		addPicture(add, R.id.flow_wd_imageshow, "selImageList", Color.GREEN);
		click(add, R.id.iv_canshu);
		MorecanshuActivity more = open(add, MorecanshuActivity.class).activity;
		// The first parameter row gets its key and value before the screen is submitted.
		View p = ((LinearLayout) more.findViewById(R.id.ll_canshus)).getChildAt(0);
		((TextView) p.findViewById(R.id.tv_canshukey)).setText("产地");
		((TextView) p.findViewById(R.id.tv_canshuvalue)).setText("浙江");
		click(more, R.id.tv_submit);
		((RadioGroup) add.findViewById(R.id.rg_sfsj)).check(R.id.rb_zbsj);
		// With rb_zbsj checked, the success screen offers listing next rather than a preview.
		click(add, R.id.tv_wd_addcommodity_submit);
		final SpglAddCommodityActivityOk done = open(add, SpglAddCommodityActivityOk.class).activity;
		assertEquals("商品已成功添加", Screens.text(done, R.id.tv_addspok_msg));
		assertEquals("设置商品上架", Screens.text(done, R.id.tv_addspok_yulan));

		// the new product is among the unlisted ones; list it from the success screen
		click(index, R.id.ll_commoditylist_wsj);
		// Six unlisted: the five at the start plus the new product.
		Screens.waitFor(() -> find(lv, "清泉山泉水 5L") >= 0 && lv.getAdapter().getCount() == 6);
		assertEquals("¥12.50", Screens.text(row(lv, find(lv, "清泉山泉水 5L")), R.id.tv_wd_spitem_price));
		click(done, R.id.tv_addspok_yulan);
		// The success screen's button opens the listing form, which fills in the sale price with
		// two decimals.
		final SpglAddCommoditySJActivity sj = open(done, SpglAddCommoditySJActivity.class).activity;
		Screens.waitFor(() -> "12.50".equals(Screens.text(sj, R.id.et_addsp_xpsj_spsj)));
		// Waiting here keeps that reply from overwriting the price typed next.
		Screens.settle(); // the places to list on come in their own reply
		ProductScreens.type(sj, R.id.et_addsp_xpsj_spsj, "11.9");
		click(sj, R.id.tv_wd_addcommodity_sj_submit);
		SpglAddCommodityActivityOk listed = open(sj, SpglAddCommodityActivityOk.class).activity;
		assertEquals("预览此商品", Screens.text(listed, R.id.tv_addspok_yulan));
		String page = ProductScreens.fetch("http://shop.example/shopping/index.html?orgid=1001");
		// The typed 11.9 appears on the shop page as ¥11.90.
		assertTrue(page, page.contains("清泉山泉水 5L</a> ¥11.90"));

		// edit it from the listed tab: a dearer price and less stock
		click(index, R.id.ll_commoditylist_ysj);
		// Newest first, so the just-listed product sits at position 0 and the first page is still
		// ten.
		Screens.waitFor(() -> lv.getAdapter().getCount() == 10 && find(lv, "清泉山泉水 5L") == 0);
		click(row(lv, 0), R.id.ll_item_commodity_update);
		final SpglAddCommodityActivity edit = open(index, SpglAddCommodityActivity.class).activity;
		Screens.waitFor(() -> "清泉山泉水 5L".equals(Screens.text(edit, R.id.et_wd_add_spname)));
		assertEquals("30", Screens.text(edit, R.id.et_wd_addcommodity_kc));
		assertEquals("清泉", Screens.text(edit, R.id.tv_wd_add_sppp));
		// The name-picture list holds one entry more than the pictures, so size minus one counts
		// the single saved picture.
		assertEquals(1, images(edit, "selImageList_name").size() - 1);
		ProductScreens.type(edit, R.id.et_wd_addcommodity_sj_price, "13");
		ProductScreens.type(edit, R.id.et_wd_addcommodity_kc, "28");
		((RadioGroup) edit.findViewById(R.id.rg_sfsj)).check(R.id.rb_zbsj);
		Screens.toastsAgain();
		click(edit, R.id.tv_wd_addcommodity_submit);
		Screens.waitForToast("修改成功");
		// Reopening the form from the same row shows what the server now holds after the edit.
		click(row(lv, 0), R.id.ll_item_commodity_update);
		final SpglAddCommodityActivity again = open(index, SpglAddCommodityActivity.class).activity;
		// The sale price of 13 comes back formatted as 13.00.
		Screens.waitFor(() -> "13.00".equals(Screens.text(again, R.id.et_wd_addcommodity_sj_price)));
		assertEquals("28", Screens.text(again, R.id.et_wd_addcommodity_kc));

		// delete it: it leaves the list
		Screens.toastsAgain();
		click(again, R.id.ll_wd_addcommodity_deletes);
		Screens.waitForToast("删除成功");
		// A successful delete closes the form.
		assertTrue(again.isFinishing());
		click(index, R.id.ll_commoditylist_ysj);
		// Reloading the listed tab shows the product gone and the first page back at ten.
		Screens.waitFor(() -> find(lv, "清泉山泉水 5L") < 0 && lv.getAdapter().getCount() == 10);
	}

	@Test
	public void addFromTheQuickChannel() throws Exception {
		final SpglIndexActivity index = ProductScreens.tile(ProductScreens.shopTab(), "商品上下架", SpglIndexActivity.class);
		click(index, R.id.ll_spgl_addcommodity_btn);
		click(index, R.id.ll_addcommodity_kstd);
		KuaiSuTongDaoActivity kstd = open(index, KuaiSuTongDaoActivity.class).activity;
		final ListView kl = (ListView) kstd.findViewById(R.id.lv_kstd);
		// The quick channel also pages by ten, and pulling up loads the remaining two.
		Screens.waitFor(() -> kl.getAdapter() != null && kl.getAdapter().getCount() == 10);
		ProductScreens.pullUp(kstd.findViewById(R.id.pv_kstd));
		Screens.waitFor(() -> kl.getAdapter().getCount() == 12);
		EditText search = (EditText) kstd.findViewById(R.id.et_search);
		search.setText("丝柔");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The search narrows the catalogue to two products.
		Screens.waitFor(() -> kl.getAdapter().getCount() == 2);
		View r = row(kl, 0);
		assertEquals("丝柔洗发水 400ml", Screens.text(r, R.id.textView6));
		assertEquals("商品分类:洗发水", Screens.text(r, R.id.tv_spfl));
		// Tapping a catalogue row opens the add form already filled from that product.
		r.performClick();

		final SpglAddCommodityActivity add = open(kstd, SpglAddCommodityActivity.class).activity;
		Screens.waitFor(() -> "丝柔洗发水 400ml".equals(Screens.text(add, R.id.et_wd_add_spname)));
		assertEquals("个护美妆-洗护-洗发水", Screens.text(add, R.id.tv_wd_add_sptype));
		assertEquals("丝柔", Screens.text(add, R.id.tv_wd_add_sppp));
		// The sale price comes from the catalogue entry, formatted with two decimals.
		assertEquals("32.00", Screens.text(add, R.id.et_wd_addcommodity_sj_price));
		Screens.toastsAgain();
		click(add, R.id.tv_wd_addcommodity_submit);
		// Stock is the one required field the catalogue does not fill in.
		assertEquals("请输入库存数量", ShadowToast.getTextOfLatestToast());
		ProductScreens.type(add, R.id.et_wd_addcommodity_kc, "12");
		((RadioGroup) add.findViewById(R.id.rg_sfsj)).check(R.id.rb_zbsj);
		click(add, R.id.tv_wd_addcommodity_submit);
		assertEquals("设置商品上架", Screens.text(open(add, SpglAddCommodityActivityOk.class).activity, R.id.tv_addspok_yulan));

		final ListView lv = (ListView) index.findViewById(R.id.lv_wd_commoditylist);
		click(index, R.id.ll_commoditylist_wsj);
		Screens.waitFor(() -> find(lv, "丝柔洗发水 400ml") >= 0);
		CommoditySxjListItemDetail d = item(lv, find(lv, "丝柔洗发水 400ml"));
		// The stock typed (12) is stored as purchasenum.
		assertEquals("12", d.purchasenum);
		// The catalogue image becomes the product's picture, so no picture is picked on this path.
		assertEquals("http://images.example/img/spu006.png", d.imgurl);
	}

	@Test
	public void listAPresaleProduct() throws Exception {
		MainActivity main = Screens.login("13800000001", "123456");
		click(main, R.id.tv_shangjiashop);
		// This path opens the product screen from the main screen's link rather than the shop
		// tile, and its list starts with five rows.
		final SpglIndexActivity index = open(main, SpglIndexActivity.class).activity;
		final ListView lv = (ListView) index.findViewById(R.id.lv_wd_commoditylist);
		Screens.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 5);
		// the filter's 预售 choice keeps the presale products only
		Screens.settle(); // no first-page load may land after the filter's
		click(index, R.id.rb_ys);
		// Picking rb_ys only sets the filter; tapping set applies it.
		click(index, R.id.set);
		Screens.waitFor(() -> lv.getAdapter().getCount() == 1);
		View r = row(lv, 0);
		assertEquals("牧场鲜牛奶 950ml(预售)", item(lv, 0).spxxname);
		assertEquals("预售日期:2024-06-01  至 2024-06-30 ", Screens.text(r, R.id.tv_wd_spitem_ispresale_date));
		// On a presale row this button opens the presale listing form instead of delisting.
		click(r, R.id.ll_item_commodity_xiajia);
		final SpglAddCommodityYsspSJActivty sj = open(index, SpglAddCommodityYsspSJActivty.class).activity;
		// The form fills in the presale price before anything can be submitted.
		Screens.waitFor(() -> "15.80".equals(Screens.text(sj, R.id.et_yssp_js_price)));
		Screens.toastsAgain();
		click(sj, R.id.tv_wd_addcommodity_yssp_sj_sub);
		// At least one place to list on must be checked.
		assertEquals("请选择上架地点", ShadowToast.getTextOfLatestToast());
		((CheckBox) sj.findViewById(R.id.cb_addcommodify_sjdd_phone)).setChecked(true);
		ProductScreens.type(sj, R.id.et_yssp_js_price, "14.8");
		click(sj, R.id.tv_wd_addcommodity_yssp_sj_sub);
		assertEquals("预览此商品", Screens.text(open(sj, SpglAddCommodityActivityOk.class).activity, R.id.tv_addspok_yulan));

		// listed as presale: tagged 5, not to be edited from the list
		click(index, R.id.ll_commoditylist_ysj);
		Screens.waitFor(() -> lv.getAdapter().getCount() == 10 && find(lv, "牧场鲜牛奶 950ml(预售)") == 0);
		// Listed presale products carry sptag 5.
		assertEquals(5, item(lv, 0).sptag);
		assertEquals("¥14.80", Screens.text(row(lv, 0), R.id.tv_wd_spitem_price));
		// Presale rows disable their edit button, so they cannot be edited from the list.
		assertFalse(row(lv, 0).findViewById(R.id.ll_item_commodity_update).isEnabled());
	}
}
