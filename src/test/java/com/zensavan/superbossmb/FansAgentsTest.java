package com.zensavan.superbossmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zensavan.superbossmb.wangdian.fensiguanli.AddFenSiActivity;
import com.zensavan.superbossmb.wangdian.fensiguanli.FenSiDetailActivity;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiList;
import com.zensavan.superbossmb.wangdian.misson.MissonActivity;
import com.zensavan.superbossmb.wangdian.misson.adapter.TaskProgressListAdapter;
import com.zensavan.superbossmb.wangdian.misson.bean.AgentTaskInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.example.estewardslib.util.ShowUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Fans, agents and agent applications, agent tasks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FansAgentsTest {

	@Rule
	public final ServerRule server = new ServerRule(true);

	// ------------------------------------------------------------ shared steps

	/** Logs in as the seed owner and opens the shop tab. */
	static MainActivity shopTab() throws Exception {
		MainActivity main = Screens.login("13800000001", "123456");
		main.findViewById(R.id.rl_f3_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Taps tile {@code index} of the shop tab and follows the screen it starts. */
	static ActivityController<Activity> tile(MainActivity main, int index) throws Exception {
		GridView grid = (GridView) main.findViewById(R.id.gv_wd_index_grid);
		grid.performItemClick(null, index, index);
		return open(main);
	}

	/** The controller of the next activity started by {@code from}, created and resumed. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> open(Activity from) throws Exception {
		Intent intent = started(from);
		if (intent == null) {
			throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
		}
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** The next screen {@code from} started (the permission requests of the main screen left out). */
	static Intent started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		while (intent != null && intent.getComponent() == null) {
			intent = shadowOf(from).getNextStartedActivity();
		}
		return intent;
	}

	/** Hands the result a finished screen set back to the one that started it, then resumes that one. */
	static void back(ActivityController<? extends Activity> finished, ActivityController<? extends Activity> to) {
		Activity a = finished.get();
		assertTrue(a.isFinishing());
		shadowOf(to.get()).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		to.pause().resume();
	}

	/** Lets the next toast show: ShowUtil drops every toast within 3 s of the last one (a user would have waited). */
	static void calm() throws Exception {
		Screens.toastsAgain();
	}

	/** Forgets the screens {@code from} started so far. */
	static void drain(Activity from) {
		Screens.clearStarted(from);
	}

	/** Waits for a toast; a timeout names the toast that showed instead. */
	static void toast(String text) throws Exception {
		try {
			Screens.waitForToast(text);
		} catch (AssertionError e) {
			throw new AssertionError("toast \"" + text + "\" expected, was \"" + ShadowToast.getTextOfLatestToast() + "\"");
		}
	}

	static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	static int count(ListView l) {
		return l.getAdapter() == null ? -1 : l.getAdapter().getCount();
	}

	/** The names in a fan/agent list, in the order shown. */
	static List<String> names(ListView l) {
		List<String> out = new ArrayList<>();
		Adapter a = l.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			out.add(((FenSiList) a.getItem(i)).getName());
		}
		return out;
	}

	/** The row view of item {@code i}, as the list would show it. */
	static View row(ListView l, int i) {
		return l.getAdapter().getView(i, null, l);
	}

	static void waitForList(final ListView l, final int n) throws Exception {
		Screens.waitFor(() -> count(l) == n);
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	// ------------------------------------------------------------ fans

	/** Fans: the list, adding a fan (an empty name is refused first), editing one, their messages. */
	@Test
	public void manageFans() throws Exception {
		MainActivity main = shopTab();
		ActivityController<Activity> fans = tile(main, 6);
		ListView l = list(fans.get(), R.id.sortlist);
		waitForList(l, 2);
		assertEquals("[李四, 张三]", names(l).toString());

		// add a fan: the name is checked first, then the stand-in inserts him
		fans.get().findViewById(R.id.iv_add_agent).performClick();
		ActivityController<Activity> add = open(fans.get());
		assertEquals("粉丝", Screens.text(add.get(), R.id.tv_type));
		type(add.get(), R.id.agentdetail_zhanghao, "13700000009");
		calm();
		add.get().findViewById(R.id.modify_submitbtn).performClick();
		assertEquals("真实姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(add.get(), R.id.agentdetail_name, "安琪");
		calm();
		add.get().findViewById(R.id.modify_submitbtn).performClick();
		toast("添加成功");
		back(add, fans);
		waitForList(l, 3);
		assertEquals("[安琪, 李四, 张三]", names(l).toString());

		// open 张三 (the newer detail screen) and rename him
		row(l, 2).performClick();
		ActivityController<Activity> detail = open(fans.get());
		Screens.waitFor(() -> "张三".equals(Screens.text(detail.get(), R.id.agentdetail_name)));
		assertEquals("粉丝详情", Screens.text(detail.get(), R.id.tv_detail_title));
		assertEquals("2笔共208.00元", Screens.text(detail.get(), R.id.agentdetail_goumainum));
		detail.get().findViewById(R.id.iv_agentdetail_edit).performClick();
		ActivityController<Activity> edit = open(detail.get());
		assertEquals("张三", Screens.text(edit.get(), R.id.agentdetail_name));
		type(edit.get(), R.id.agentdetail_name, "张三丰");
		calm();
		edit.get().findViewById(R.id.modify_submitbtn).performClick();
		toast("修改信息成功");
		back(edit, detail);
		Screens.waitFor(() -> "张三丰".equals(Screens.text(detail.get(), R.id.agentdetail_name)));
		assertEquals("粉丝详情", Screens.text(detail.get(), R.id.tv_detail_title));
		fans.pause().resume();
		Screens.waitFor(() -> names(l).toString().equals("[安琪, 李四, 张三丰]"));

		// the messages tab: the fans' messages, newest first
		fans.get().findViewById(R.id.tv_fensi_liuyan).performClick();
		ListView msgs = list(fans.get(), R.id.fensiliuyan_listview);
		waitForList(msgs, 2);
		assertEquals("绿茶什么时候到货", Screens.text(row(msgs, 0), R.id.fensiliuyan_content));
		assertEquals("周末有矿泉水促销吗？", Screens.text(row(msgs, 1), R.id.fensiliuyan_content));
		Screens.screenshot(fans.get(), "fans-messages");
		// the older add screen keeps the WeChat and QQ typed in
		Activity olderAdd = Robolectric.buildActivity(AddFenSiActivity.class).setup().get();
		type(olderAdd, R.id.addfensi_tel, "13700000008");
		type(olderAdd, R.id.addfensi_name, "小周");
		type(olderAdd, R.id.addfensi_weixin, "zhou_wx");
		type(olderAdd, R.id.addfensi_qq, "10086");
		calm();
		olderAdd.findViewById(R.id.ok_submitbtn).performClick();
		toast("添加粉丝成功");
		fans.pause().resume();
		waitForList(l, 4);
		String zhou = ((FenSiList) l.getAdapter().getItem(names(l).indexOf("小周"))).getMemberno();
		final Activity olderDetail = Robolectric.buildActivity(FenSiDetailActivity.class, new Intent().putExtra("memberno", zhou)).setup().get();
		Screens.waitFor(() -> "小周".equals(Screens.text(olderDetail, R.id.fensidetail_name)));
		olderDetail.findViewById(R.id.fensidetail_edit).performClick();
		Activity olderEdit = Screens.next(olderDetail);
		assertEquals("zhou_wx 10086", Screens.text(olderEdit, R.id.fensidetail_weixin) + " " + Screens.text(olderEdit, R.id.fensidetail_qq));
	}

	/** A fan's detail adds up his orders and comments; both records screens list them; a phone already used is refused. */
	@Test
	public void fanRecords() throws Exception {
		MainActivity main = shopTab();
		ActivityController<Activity> fans = tile(main, 6);
		ListView l = list(fans.get(), R.id.sortlist);
		waitForList(l, 2);
		row(l, 1).performClick(); // 张三
		ActivityController<Activity> detail = open(fans.get());
		Screens.waitFor(() -> "共2条".equals(Screens.text(detail.get(), R.id.fensidetail_pinajianum)));
		assertEquals("送货很快，水很好喝", Screens.text(detail.get(), R.id.fensidetail_pingjiacontent));
		assertEquals("2024-05-03 09:05:00购买了总价值120.00元的商品", Screens.text(detail.get(), R.id.agentdetail_goumaiwhat));
		assertEquals("饮用水", Screens.text(detail.get(), R.id.agentdetail_goumaishoptype));

		detail.get().findViewById(R.id.linear_jiaoyirecord).performClick();
		ActivityController<Activity> orders = open(detail.get());
		ListView o = list(orders.get(), R.id.jiaoyirecord_listview);
		waitForList(o, 2);
		assertEquals("WD20240503001", Screens.text(row(o, 0), R.id.jiaoyirecod_orderno));
		assertEquals("已完成", Screens.text(row(o, 0), R.id.jiaoyirecord_status));
		assertEquals("待发货", Screens.text(row(o, 1), R.id.jiaoyirecord_status));
		assertEquals("共35件商品", Screens.text(row(o, 1), R.id.jiaoyirecord_shopnum));

		detail.get().findViewById(R.id.linear_pingjiarecord).performClick();
		ActivityController<Activity> comments = open(detail.get());
		waitForList(list(comments.get(), R.id.pingjiarecord_listview), 2);

		fans.get().findViewById(R.id.iv_add_agent).performClick();
		ActivityController<Activity> add = open(fans.get());
		type(add.get(), R.id.agentdetail_zhanghao, "13700000002");
		type(add.get(), R.id.agentdetail_name, "李小四");
		calm();
		add.get().findViewById(R.id.modify_submitbtn).performClick();
		toast("该手机号已是本店会员");
	}

	/** An agent turned back into a fan in the edit screen leaves the agent list for the fan list. */
	@Test
	public void agentBecomesFan() throws Exception {
		MainActivity main = shopTab();
		ActivityController<Activity> agents = tile(main, 7);
		ListView l = list(agents.get(), R.id.sortlist);
		waitForList(l, 1);
		row(l, 0).performClick(); // 王五
		ActivityController<Activity> detail = open(agents.get());
		Screens.waitFor(() -> "代理人详情".equals(Screens.text(detail.get(), R.id.tv_detail_title)));
		detail.get().findViewById(R.id.iv_agentdetail_edit).performClick();
		ActivityController<Activity> edit = open(detail.get());
		assertEquals("转为粉丝", Screens.text(edit.get(), R.id.tv_chenge_shenfen));
		edit.get().findViewById(R.id.tv_chenge_shenfen).performClick();
		assertEquals("粉丝", Screens.text(edit.get(), R.id.tv_type));
		calm();
		edit.get().findViewById(R.id.modify_submitbtn).performClick();
		toast("修改信息成功");
		back(edit, detail);
		Screens.waitFor(() -> "粉丝详情".equals(Screens.text(detail.get(), R.id.tv_detail_title)));

		calm();
		ActivityController<Activity> again = tile(main, 7);
		toast("亲，暂无数据"); // no agent left (the edit's change flag makes the list reload, which only toasts)
		assertEquals(0, count(list(again.get(), R.id.sortlist)));
		ListView fans = list(tile(main, 6).get(), R.id.sortlist);
		waitForList(fans, 3);
		assertEquals("[李四, 王五, 张三]", names(fans).toString());
	}

	// ------------------------------------------------------------ agents and agent applications

	/** Agents: the list, reviewing applications (approve one, refuse one), the fan and agent lists follow. */
	@Test
	public void manageAgents() throws Exception {
		MainActivity main = shopTab();
		ActivityController<Activity> agents = tile(main, 7);
		ListView l = list(agents.get(), R.id.sortlist);
		waitForList(l, 1);
		assertEquals("[王五]", names(l).toString());

		// the review tab: the shop's applications, newest first
		agents.get().findViewById(R.id.tv_fensi_liuyan).performClick();
		ListView apps = list(agents.get(), R.id.dlrsh_list);
		waitForList(apps, 3);
		assertEquals("李四", Screens.text(row(apps, 0), R.id.tv_dlrsh_name));
		assertEquals("待审核", Screens.text(row(apps, 1), R.id.tv_dlrsh_status));
		assertEquals("已同意", Screens.text(row(apps, 2), R.id.tv_dlrsh_status));
		View reused = apps.getAdapter().getView(1, row(apps, 2), apps); // a recycled row of an approved one
		assertEquals(View.VISIBLE, reused.findViewById(R.id.tv_dlrsh_ok_btn).getVisibility());

		calm();
		row(apps, 1).findViewById(R.id.tv_dlrsh_ok_btn).performClick(); // 张三: approved
		Screens.waitFor(() -> "已同意".equals(Screens.text(row(apps, 1), R.id.tv_dlrsh_status)));
		assertEquals("审核提交成功", ShadowToast.getTextOfLatestToast());
		row(apps, 0).findViewById(R.id.tv_dlrsh_clean_btn).performClick(); // 李四: refused
		Screens.waitFor(() -> "已拒绝".equals(Screens.text(row(apps, 0), R.id.tv_dlrsh_status)));

		// the search screen checks for an empty phone before it asks
		agents.get().findViewById(R.id.relative_agentsearch).performClick();
		ActivityController<Activity> search = open(agents.get());
		calm();
		search.get().findViewById(R.id.search_image).performClick();
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

		// 张三 is an agent now, 李四 stays a fan; the shop tab's review badge is gone
		ActivityController<Activity> again = tile(main, 7);
		ListView l2 = list(again.get(), R.id.sortlist);
		waitForList(l2, 2);
		assertEquals("[王五, 张三]", names(l2).toString());
		ListView fans = list(tile(main, 6).get(), R.id.sortlist);
		waitForList(fans, 1);
		assertEquals("[李四]", names(fans).toString());
		main.findViewById(R.id.ll_f1_btn).performClick(); // back to the shop tab: it refreshes its counters
		main.findViewById(R.id.rl_f3_btn).performClick();
		final GridView grid = (GridView) main.findViewById(R.id.gv_wd_index_grid);
		Screens.waitFor(() -> !((com.zensavan.superbossmb.bean.WdFragmentGridBean) grid.getAdapter().getItem(7)).iconIsShow);
	}

	/** An application found by the review tab's search and approved there shows once, approved. */
	@Test
	public void reviewFromTheSearch() throws Exception {
		MainActivity main = shopTab();
		ActivityController<Activity> agents = tile(main, 7);
		agents.get().findViewById(R.id.tv_fensi_liuyan).performClick();
		waitForList(list(agents.get(), R.id.dlrsh_list), 3);
		View review = null;
		for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) agents.get()).getSupportFragmentManager().getFragments()) {
			if (f instanceof com.zensavan.superbossmb.wangdian.agentguanli.fragment.DailirenShFragment) {
				review = f.getView();
			}
		}
		review.findViewById(R.id.relative_agentsearch).performClick();
		ActivityController<Activity> search = open(agents.get());
		type(search.get(), R.id.search_edittext, "13700000001");
		search.get().findViewById(R.id.search_image).performClick();
		final ListView l = list(search.get(), R.id.search_listview);
		waitForList(l, 1);
		assertEquals("待审核", Screens.text(row(l, 0), R.id.tv_dlrsh_status));
		calm();
		row(l, 0).findViewById(R.id.tv_dlrsh_ok_btn).performClick();
		Screens.waitFor(() -> count(l) > 0 && "已同意".equals(Screens.text(row(l, count(l) - 1), R.id.tv_dlrsh_status)));
		assertEquals(1, count(l));
	}

	/** A fan added under an agent: the agent, who has no review, shows his one fan. */
	@Test
	public void anAgentShowsHisFans() throws Exception {
		MainActivity main = shopTab();
		ActivityController<Activity> fans = tile(main, 6);
		fans.get().findViewById(R.id.iv_add_agent).performClick();
		ActivityController<Activity> add = open(fans.get());
		type(add.get(), R.id.agentdetail_zhanghao, "13700000009");
		type(add.get(), R.id.agentdetail_name, "安琪");
		Screens.settle(); // the agents to choose from
		add.get().findViewById(R.id.ll_ssdlr).performClick();
		ListView agents = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_agent_select);
		agents.performItemClick(row(agents, 0), 0, 0);
		assertEquals("王五", Screens.text(add.get(), R.id.tv_ssdlr));
		calm();
		add.get().findViewById(R.id.modify_submitbtn).performClick();
		toast("添加成功");

		ActivityController<Activity> list = tile(main, 7);
		ListView l = list(list.get(), R.id.sortlist);
		waitForList(l, 1);
		row(l, 0).performClick(); // 王五
		ActivityController<Activity> detail = open(list.get());
		Screens.waitFor(() -> "1人".equals(Screens.text(detail.get(), R.id.agentdetail_fensicount)));
	}

	// ------------------------------------------------------------ agent tasks

	/** Agent tasks. Nothing in the app starts MissonActivity, so the test opens it after logging in. */
	@Test
	public void agentTasks() throws Exception {
		Screens.login("13800000001", "123456");
		ActivityController<MissonActivity> tasks = Robolectric.buildActivity(MissonActivity.class).setup();
		ListView l = list(tasks.get(), R.id.lv_mission);
		waitForList(l, 2);
		assertEquals("进行中", Screens.text(row(l, 0), R.id.tv_mission_status)); // T2 runs until 2099
		assertEquals("未完成", Screens.text(row(l, 1), R.id.tv_mission_status)); // T1 ended in May 2024 short of its target
		// turned or restored, the screen rebuilds its tab with the same filter
		tasks.recreate();
		waitForList(list(tasks.get(), R.id.lv_mission), 2);

		// publish a task: the form is checked first, then an agent is picked and it goes out
		tasks.get().findViewById(com.luqi.estewardslib.R.id.lib_header_right).performClick();
		ActivityController<Activity> form = open(tasks.get());
		calm();
		form.get().findViewById(R.id.tv_button).performClick();
		assertEquals("未选择代理人", ShadowToast.getTextOfLatestToast());
		form.get().findViewById(R.id.tv_select_agent).performClick();
		ActivityController<Activity> pick = open(form.get());
		ListView agents = list(pick.get(), R.id.lv_listview);
		waitForList(agents, 1);
		((android.widget.CompoundButton) pick.get().findViewById(R.id.cb_checkall)).setChecked(true);
		pick.get().findViewById(R.id.btn_confrim_add).performClick();
		back(pick, form);
		assertEquals("王五", Screens.text(form.get(), R.id.tv_select_agent));
		type(form.get(), R.id.tv_fromdate, "2024-06-01");
		type(form.get(), R.id.tv_todate, "2099-06-30");
		type(form.get(), R.id.et_targetno, "3");
		type(form.get(), R.id.et_targetcontent, "夏季推广成交3单");
		form.get().findViewById(R.id.tv_button).performClick();
		Screens.waitFor(() -> popup(R.id.tv_success) != null);
		assertEquals("恭喜您,任务发布成功!", ((TextView) popup(R.id.tv_success)).getText().toString());
		popup(R.id.tv_conf).performClick();
		ActivityController<Activity> after = open(form.get());
		ListView l2 = list(after.get(), R.id.lv_mission);
		waitForList(l2, 3);
		assertEquals("夏季推广成交3单", Screens.text(row(l2, 0), R.id.tv_mission_content));
		assertEquals("进行中", Screens.text(row(l2, 0), R.id.tv_mission_status));

		// its progress: no sale yet for 王五's target of 3
		row(l2, 0).findViewById(R.id.ll_mission_item).performClick();
		ActivityController<Activity> detail = open(after.get());
		Screens.waitFor(() -> "3".equals(Screens.text(detail.get(), R.id.tv_tasktarget)));
		assertEquals("0", Screens.text(detail.get(), R.id.tv_taskagent));
		// an agent past the bar's first maximum of 100 shows his whole count
		TaskProgressListAdapter bars = new TaskProgressListAdapter(detail.get());
		bars.setData(Collections.singletonList(new Gson().fromJson("{\"name\":\"王五\",\"info\":\"150/200\"}", AgentTaskInfo.class)));
		assertEquals(150, ((ProgressBar) bars.getView(0, null, null).findViewById(R.id.tv_task_progressbar)).getProgress());
	}

	/** A view of the popup window that shows over the screens (PopupWindow roots live in the window manager). */
	static View popup(int id) throws Exception {
		Class<?> g = Class.forName("android.view.WindowManagerGlobal");
		Object wm = g.getMethod("getInstance").invoke(null);
		for (String name : (String[]) g.getMethod("getViewRootNames").invoke(wm)) {
			View v = ((View) g.getMethod("getRootView", String.class).invoke(wm, name)).findViewById(id);
			if (v != null && v.isShown()) {
				return v;
			}
		}
		return null;
	}
}
