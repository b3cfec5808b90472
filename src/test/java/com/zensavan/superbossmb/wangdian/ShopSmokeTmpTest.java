package com.zensavan.superbossmb.wangdian;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.ServerRule;
import com.zensavan.superbossmb.UserModel;
import com.zensavan.superbossmb.wangdian.agentguanli.DailirenListActivity;
import com.zensavan.superbossmb.wangdian.fensiguanli.util.SideBar;
import com.zensavan.superbossmb.wangdian.kaidianGuide.BwbdActivity;
import com.zensavan.superbossmb.wangdian.share.YmShareActivity;
import com.zensavan.superbossmb.wangdian.youhuiquan.AddYouhuiquanActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = BossApplication.class)
public class ShopSmokeTmpTest {
	@Rule public final ServerRule server = new ServerRule(true);

	@Before public void user() {
		UserModel u = new UserModel(); u.orgid = "1001"; u.orgname = "测试店"; u.isVIP = "1"; u.operatorid = "1"; u.token = "x";
		BossApplication.loginUser = u;
	}

	@Before public void noToastWindow() throws Exception {
		java.lang.reflect.Field f = com.example.estewardslib.util.ShowUtil.class.getDeclaredField("lastClickTime"); f.setAccessible(true); f.setLong(null, 0L);
	}

	private void idle() throws Exception { for (int i = 0; i < 30; i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); } }

	@Test public void bwbd() throws Exception {
		BwbdActivity a = Robolectric.buildActivity(BwbdActivity.class).setup().get();
		idle();
		System.out.println("BWBD toast=" + ShadowToast.getTextOfLatestToast() + " items=" + (((ListView) a.findViewById(R.id.lv_bwbd)).getAdapter() == null ? "none" : ((ListView) a.findViewById(R.id.lv_bwbd)).getAdapter().getCount()));
	}

	@Test public void addCoupon() throws Exception {
		AddYouhuiquanActivity a = Robolectric.buildActivity(AddYouhuiquanActivity.class).setup().get();
		a.findViewById(R.id.tv_yhq_confirm).performClick();
		assertEquals("请输入满减金额", ShadowToast.getTextOfLatestToast());
		((TextView) a.findViewById(R.id.et_yhq_man)).setText("100");
		((TextView) a.findViewById(R.id.et_yhq_jian)).setText("10");
		a.findViewById(R.id.tv_yhq_range_pp).performClick();
		Thread.sleep(3100);
		a.findViewById(R.id.tv_yhq_confirm).performClick();
		assertEquals("请选择适用范围", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.ll_yhq_range_select).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("com.zensavan.superbossmb.wangdian.youhuiquan.SelectPpActivity", next.getComponent().getClassName());
		a.findViewById(R.id.tv_yhq_range_qc).performClick();
		((android.widget.CheckBox) a.findViewById(R.id.cb_yhq_long)).setChecked(true);
		Thread.sleep(3100);
		a.findViewById(R.id.tv_yhq_confirm).performClick();
		idle();
		System.out.println("ADD toast=" + ShadowToast.getTextOfLatestToast() + " flag=" + AddYouhuiquanActivity.EDITHGJCOUPON);
	}

	@Test public void share() throws Exception {
		Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), YmShareActivity.class);
		i.putExtra("url", "http://mall.example/shopping/index.html?orgid=1001");
		Robolectric.buildActivity(YmShareActivity.class, i).setup().get();
		assertEquals("超级老板会员店-测试店", YmShareActivity.title);
		assertEquals("http://mall.example/shopping/index.html?orgid=1001", YmShareActivity.url);
	}

	@Test public void agents() throws Exception {
		DailirenListActivity a = Robolectric.buildActivity(DailirenListActivity.class).setup().get();
		idle();
		ListView lv = (ListView) a.findViewById(R.id.sortlist);
		System.out.println("AGENTS count=" + lv.getAdapter().getCount() + " toast=" + ShadowToast.getTextOfLatestToast());
		final String[] got = new String[1];
		SideBar sb = (SideBar) a.findViewById(R.id.sidrbar);
		sb.layout(0, 0, 30, 270);
		sb.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() { public void onTouchingLetterChanged(String s) { got[0] = s; } });
		long t = SystemClock.uptimeMillis();
		sb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 15, 0));
		assertEquals("B", got[0]);
	}

	@Test public void sortAdapter() throws Exception {
		DailirenListActivity a = Robolectric.buildActivity(DailirenListActivity.class).setup().get();
		java.util.List<com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiList> l = new java.util.ArrayList<>(java.util.Arrays.asList(new com.google.gson.Gson().fromJson("[{name:'张三',memberno:'1'},{name:'李四',memberno:'2'},{name:'鑫鑫',memberno:'3'},{name:'Bob',memberno:'4'},{name:'9号',memberno:'5'},{name:'阿强',memberno:'6'}]", com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiList[].class)));
		com.zensavan.superbossmb.wangdian.fensiguanli.util.CharacterParser cp = com.zensavan.superbossmb.wangdian.fensiguanli.util.CharacterParser.getInstance();
		for (com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiList f : l) { String s = cp.getSelling(f.getName()).substring(0,1).toUpperCase(); f.setSortLetters(s.matches("[A-Z]") ? s : "#"); }
		java.util.Collections.sort(l, new com.zensavan.superbossmb.wangdian.fensiguanli.util.PinyinComparator());
		StringBuilder sb = new StringBuilder(); for (com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiList f : l) sb.append(f.getSortLetters()).append(f.getName()).append(' ');
		System.out.println("SORTED " + sb);
		com.zensavan.superbossmb.wangdian.fensiguanli.util.AgentSortAdapter ad = new com.zensavan.superbossmb.wangdian.fensiguanli.util.AgentSortAdapter(a, l, "agent");
		ListView lv = (ListView) a.findViewById(R.id.sortlist); lv.setAdapter(ad);
		android.view.View row = ad.getView(0, null, lv);
		System.out.println("ROW " + ((TextView) row.findViewById(R.id.catalog)).getText() + " " + ((TextView) row.findViewById(R.id.title)).getText() + " posX=" + ad.getPositionForSection('X'));
		row.performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		System.out.println("CLICK " + next.getComponent().getShortClassName() + " " + next.getStringExtra("memberno"));
	}
}
