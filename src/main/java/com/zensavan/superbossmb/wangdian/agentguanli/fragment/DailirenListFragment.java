/*
 * Shows the organisation's agents sorted by pinyin initial, with a side letter bar for jumping,
 * pull-down refresh, pull-up loading, a search entry and add buttons. getAgentData posts the
 * query, and its showData merges rows into fensilist, tags each entry with a sort letter, sorts,
 * and notifies the adapter that wraps that same list. start, end and num carry paging state
 * between the listeners and the response, while status tells both showData and the handler which
 * pull action is running. initData, the header listener and onResume all start a load; the last
 * two first reset to page 1 with an empty list.
 */
package com.zensavan.superbossmb.wangdian.agentguanli.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.example.estewardslib.base.BaseFragmentMB;
import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.agentguanli.AgentDetailActivity;
import com.zensavan.superbossmb.wangdian.agentguanli.AgentEditActivity;
import com.zensavan.superbossmb.wangdian.agentguanli.AgentSearchActivity;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiList;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiListBean;
import com.zensavan.superbossmb.wangdian.fensiguanli.util.AgentSortAdapter;
import com.zensavan.superbossmb.wangdian.fensiguanli.util.CharacterParser;
import com.zensavan.superbossmb.wangdian.fensiguanli.util.PinyinComparator;
import com.zensavan.superbossmb.wangdian.fensiguanli.util.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DailirenListFragment extends BaseFragmentMB {

	/*** 接口类型：代理人 */
	public String type = "agent";

	/**
	 * 1-based page number sent as page; reset to 1 on refresh or resume and raised only by the
	 * footer listener.
	 */
	private int start = 1;
	/**
	 * Rows per page sent as rows; every reset puts it back to 300.
	 */
	private int end = 300;
	/**
	 * Which pull action is running: 0 is header refresh, 1 is footer load; the starting 3 means
	 * neither, which makes showData show the empty layout instead of a toast.
	 */
	private int status = 3;
	private TextView tv_select_all;
	private ImageView iv_select_all;
	private TextView tv_select_agent;
	private ImageView iv_select_agent;
	private TextView tv_select_fs;
	private ImageView iv_select_fs;
	private LinearLayout relative_agentsearch;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place, never replaced,
	 * so the adapter keeps seeing every change.
	 */
	private List<FenSiList> fensilist = new ArrayList<FenSiList>();
	private Header header;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private AgentSortAdapter adapter;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private AbPullToRefreshView abPullToRefreshView;
	private ImageView iv_add_agent;
	private LinearLayout ll_no_fs;
	private ImageView iv_add_agent_null;

	/**
	 * Sort field and direction sent with every request.
	 */
	private String sort = "createdate";
	private String order = "desc";
	/**
	 * Row count of the last response, 0 when it had none; the footer listener uses it to decide
	 * whether to ask for the next page.
	 */
	private int num;
	/**
	 * Sent with every request and passed to the search screen.
	 */
	private String typemark = "2";
	private String searchAgent = "";
	/**
	 * Bound to the looper of the thread that creates the fragment; when the message arrives it
	 * ends the pull animation matching status, and does nothing for any other value.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (status == 0) {
				abPullToRefreshView.onHeaderRefreshFinish();
			}
			if (status == 1) {
				abPullToRefreshView.onFooterLoadFinish();
			}

		}

	};

	@Override
	protected void initView(View view) {

		sideBar = (SideBar) view.findViewById(R.id.sidrbar);
		dialog = (TextView) view.findViewById(R.id.dialog);
		sortListView = (ListView) view.findViewById(R.id.sortlist);
		abPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.abPullToRefreshView);
		relative_agentsearch = (LinearLayout) view.findViewById(R.id.relative_agentsearch);
		iv_add_agent = (ImageView) view.findViewById(R.id.iv_add_agent);
		ll_no_fs = (LinearLayout) view.findViewById(R.id.ll_no_fs);
		iv_add_agent_null = (ImageView) view.findViewById(R.id.iv_add_agent_null);

		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar.setTextView(dialog);

	}

	@Override
	protected void setListener() {

		abPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {

				// Back to the first page with an empty list, so the response replaces rather than
				// appends; status is set once the request has been started and is read by showData
				// and the handler when the response arrives.
				start = 1;
				end = 300;
				fensilist.clear();
				adapter.notifyDataSetChanged();
				getAgentData();
				status = 0;
			}
		});
		abPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {

				// Advance only if the last response had rows; after an empty response the same
				// page is asked for again. Example: with start 1 and 300 rows returned, num is 300
				// and start becomes 2.
				if (num != 0) {
					start = start + 1;
				}
				getAgentData();
				status = 1;

			}
		});

		relative_agentsearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The search screen gets the same typemark the list request uses.
				Intent intent = new Intent(getActivity(), AgentSearchActivity.class);
				intent.putExtra("typemark", typemark);
				startActivity(intent);

			}
		});
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@SuppressLint("NewApi")
			@Override
			public void onTouchingLetterChanged(String s) {

				// Jumps to the first entry of the touched letter's section; -1 means no entry has
				// that letter, so the list stays where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});
		iv_add_agent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// type decides the edit screen's mode: agent opens it to add, any other value
				// opens it in change mode with type fensi; both use request code 7.
				if ("agent".equals(type)) {
					Intent intent = new Intent(getActivity(), AgentEditActivity.class);
					intent.putExtra("from", "add");
					intent.putExtra("type", "agent");// agent fensi
					startActivityForResult(intent, 7);
				} else {
					Intent intent = new Intent(getActivity(), AgentEditActivity.class);
					intent.putExtra("from", "change");
					intent.putExtra("type", "fensi");// agent fensi
					startActivityForResult(intent, 7);
				}
			}
		});
		iv_add_agent_null.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Same action as the add button, offered inside the empty-list layout.
				if ("agent".equals(type)) {
					Intent intent = new Intent(getActivity(), AgentEditActivity.class);
					intent.putExtra("from", "add");
					intent.putExtra("type", "agent");// agent fensi
					startActivityForResult(intent, 7);
				} else {
					Intent intent = new Intent(getActivity(), AgentEditActivity.class);
					intent.putExtra("from", "change");
					intent.putExtra("type", "fensi");// agent fensi
					startActivityForResult(intent, 7);
				}
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.wd_dailiren_list_fragment;
	}

	/**
	 * 获取代理人列表
	 */
	private void getAgentData() {
		showProgressBar();
		// callData builds and posts the request; showData receives the parsed FenSiListBean.
		new OptData<FenSiListBean>(getActivity()).readDataf(new QueryData<FenSiListBean>() {

			@Override
			public void showData(FenSiListBean fenSiListBean) {

				// The empty layout is hidden first and shown again only by the no-data or
				// failed-response branches.
				ll_no_fs.setVisibility(View.GONE);

				hideProgressBar();
				// num starts at 0 so a response without rows keeps the footer on the same page.
				num = 0;
				if (fenSiListBean != null) {
					if (fenSiListBean.isok()) {
						if (fenSiListBean.getData() != null) {
							if (fenSiListBean.getData().getRows() != null && fenSiListBean.getData().getRows().size() > 0) {
								num = fenSiListBean.getData().getRows().size();
								// Page 1 replaces the list; later pages append to it.
								if (start == 1) {
									fensilist.clear();
								}
								fensilist.addAll(fenSiListBean.getData().getRows());
								// Every entry, old and new, has its sort letter recomputed, since
								// the whole list is sorted again below.
								for (int i = 0; i < fensilist.size(); i++) {
									String name = fensilist.get(i).getName();
									String headpic = fensilist.get(i).getHeadpic();
									String memberno = fensilist.get(i).getMemberno();
									String tel = fensilist.get(i).getTel();
									// sortString is the uppercased first character of the name's
									// pinyin from CharacterParser.
									String pinyin = characterParser.getSelling(name);
									String sortString = pinyin.substring(0, 1).toUpperCase();

									// The name's first character is tested against the CJK
									// ideograph range here and against Latin letters below.
									Pattern p1 = Pattern.compile(("[\u4e00-\u9fa5]"));
									Matcher m1 = p1.matcher(name.substring(0, 1));

									Pattern p2 = Pattern.compile("[A-Za-z]");
									Matcher m2 = p2.matcher(name.substring(0, 1));

									// A Chinese first character takes the pinyin initial if it is
									// A-Z, else #; a Latin first character takes sortString;
									// anything else goes under #. Example: a name starting with
									// the digit 3 gets #.
									if (m1.matches() == true) {
										// 正则表达式判断第一个字母是否是英文字母
										if (sortString.matches("[A-Z]")) {
											fensilist.get(i).setSortLetters(sortString.toUpperCase());
										} else {
											fensilist.get(i).setSortLetters("#");
										}
									} else {
										if (m2.matches() == true) {
											fensilist.get(i).setSortLetters(sortString.toUpperCase());
										} else {
											fensilist.get(i).setSortLetters("#");
										}
									}
								}
								// Sorting with pinyinComparator groups entries by sort letter,
								// which the side bar lookup relies on.
								Collections.sort(fensilist, pinyinComparator);
								adapter.notifyDataSetChanged();
							} else {
								num = 0;

								// During a pull action an empty page only shows a toast and leaves
								// the current rows; on the first load the empty layout is shown
								// instead.
								if (status == 0 || status == 1) {
									ShowUtil.showToast(getActivity(), "亲，暂无数据");
								} else {
									ll_no_fs.setVisibility(View.VISIBLE);
								}
							}
						}
					} else {
						// A failed response is passed to Urls.resetLogin and the empty layout is
						// shown.
						Urls.resetLogin(getActivity(), fenSiListBean);
						ll_no_fs.setVisibility(View.VISIBLE);
					}

				}
				// Sent after every response so the refresh or load animation ends.
				handler.sendEmptyMessage(0);

			}

			@Override
			public String callData() {

				// Asks for page start with end rows for the logged-in user's organisation, using
				// sort, order, typemark and an empty queryparam.
				HttpNetRequest httpRequest = new HttpNetRequest();
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("orgId", BossApplication.loginUser.orgid);
				params.put("sort", sort);
				params.put("order", order);
				params.put("typemark", typemark);
				params.put("page", start);
				params.put("rows", end);
				params.put("queryparam", "");
				Log.e("代理人list", "http://superboss.example/hgjMember/getHgjMemberList");
				String str = httpRequest.connects("http://superboss.example/hgjMember/getHgjMemberList", Urls.setdatas(params, getActivity()));
				return str;
			}
		}, FenSiListBean.class);
	}

	@Override
	protected void initData() {

		// The adapter is built right after the request starts and wraps fensilist itself, so
		// filling that list in showData is what makes rows appear.
		getAgentData();
		adapter = new AgentSortAdapter(getActivity(), fensilist, type);
		sortListView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reload from page 1 when the detail or edit screen has set its static change flag; the
		// flags are only read here, not cleared.
		if (AgentDetailActivity.TYPE_CHANGE || AgentEditActivity.EDIT_CHENGEED) {

			start = 1;
			end = 300;
			fensilist.clear();
			adapter.notifyDataSetChanged();
			getAgentData();
			status = 0;
		}
	}

}
