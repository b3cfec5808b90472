/*
 * Shows a member list fetched from a backend endpoint, grouped under first-letter headings with a
 * side letter bar for jumping, and opens search or add/edit screens. initView wires the views and
 * starts the first request. getAgentData sends the page/rows query; on the response it merges rows
 * into fensilist, gives each one a sort letter, sorts the list with PinyinComparator and notifies
 * the adapter, which holds the same list. Pull-down refresh and onResume reset to page 1, while
 * pull-up advances the page; status records which gesture started the load so the handler can stop
 * the matching spinner.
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
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;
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

/**
 * 粉丝列表，区分用户和准代理商 获取数据成功之后刷新adapter 使用type判断当前是哪种身份 进行添加粉丝或者添加代理商操作
 * 
 */
@SuppressLint("ValidFragment")
public class FensiListFragment extends BaseFragmentMB implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener,
		View.OnClickListener {

	/**
	 * 1-based page number sent as "page"; reset to 1 on refresh, and when it is 1 a response
	 * replaces the list instead of appending to it.
	 */
	private int start = 1;
	/**
	 * Rows per page, sent as "rows".
	 */
	private int end = 300;
	/**
	 * Which load is in flight: 0 is a pull-down refresh, 1 a pull-up load, and the starting 3 the
	 * first load from initView, for which no spinner is stopped and an empty result shows the
	 * empty layout instead of a toast.
	 */
	private int status = 3;
	private List<FenSiList> fensilist = new ArrayList<FenSiList>();
	private Header header;

	private ListView sortListView;

	private TextView dialog;

	private SideBar sideBar;

	private CharacterParser characterParser;

	private PinyinComparator pinyinComparator;

	private AbPullToRefreshView abPullToRefreshView;

	private AgentSortAdapter adapter;

	private String sort = "createdate";// 排序字段
	private String order = "desc";// asc升序|desc降序

	/**
	 * Sent with every request and passed on to the search screen.
	 */
	private String typemark = "1";
	private LinearLayout relative_agentsearch;

	/***
	 * 粉丝和准代理商的区分 agent和fensi
	 */
	public String type = "1";
	// 没有数据时候的布局
	private LinearLayout ll_no_fs;

	/**
	 * 无参构造
	 */
	public FensiListFragment() {
		super();
	}

	/**
	 * Non-default constructor, hence the ValidFragment suppression; if Android recreates the
	 * fragment through the no-arg constructor, type and searchAgent fall back to "1" and "".
	 */
	public FensiListFragment(String type, String searchAgent) {
		super();
		this.type = type;
		this.searchAgent = searchAgent;
	}

	private ImageView iv_add_agent, iv_add_agent_null;
    private String searchAgent = "";

	@Override
	protected void initView(View view) {
		sideBar = (SideBar) view.findViewById(R.id.sidrbar);
		dialog = (TextView) view.findViewById(R.id.dialog);
		sortListView = (ListView) view.findViewById(R.id.sortlist);
		abPullToRefreshView = (AbPullToRefreshView) view
				.findViewById(R.id.abPullToRefreshView);
		relative_agentsearch = (LinearLayout) view
				.findViewById(R.id.relative_agentsearch);
		iv_add_agent = (ImageView) view.findViewById(R.id.iv_add_agent);
		ll_no_fs = (LinearLayout) view.findViewById(R.id.ll_no_fs);
		iv_add_agent_null=(ImageView) view.findViewById(R.id.iv_add_agent_null);

		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar.setTextView(dialog);

		// The request starts before the adapter exists; the adapter is handed the same fensilist
		// instance, so later changes to the list only need notifyDataSetChanged.
		getAgentData();

		adapter = new AgentSortAdapter(getActivity(), fensilist, type);
		sortListView.setAdapter(adapter);

	}

	@Override
	protected void setListener() {
		abPullToRefreshView.setOnHeaderRefreshListener(this);
		abPullToRefreshView.setOnFooterLoadListener(this);
		relative_agentsearch.setOnClickListener(this);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@SuppressLint("NewApi")
            @Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// getPositionForSection gives -1 when no entry has that sort letter, and in that
				// case the list stays where it is.
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});
		iv_add_agent.setOnClickListener(this);
		iv_add_agent_null.setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_fensi_list;
	}

	@Override
	protected void initData() {
	}

	/**
	 * Runs on the main thread when a response arrives and ends the spinner of the gesture recorded
	 * in status; with status 3 it does nothing.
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

	private int num;

	private void getAgentData() {
		showProgressBar();
		new OptData<FenSiListBean>(getActivity()).readDataf(
				new QueryData<FenSiListBean>() {

					@Override
					public void showData(FenSiListBean bean) {
						ll_no_fs.setVisibility(View.GONE);
						hideProgressBar();
						// num holds the row count of the last response; onFooterLoad uses it to
						// decide whether to advance the page.
						num = 0;
						// Sent for every response so the refresh or load spinner always stops.
						handler.sendEmptyMessage(0);
						if (bean != null) {
							if (bean.isok()) {
								if (bean.getData() != null) {
									if (bean.getData().getRows() != null
											&& bean.getData().getRows().size() > 0) {
										num = bean.getData().getRows().size();
										// Page 1 means a fresh load, so the old rows are dropped;
										// later pages append.
										if (start == 1) {
											fensilist.clear();
										}
										fensilist.addAll(bean.getData()
												.getRows());
										// Every entry is relabelled, including rows from earlier
										// pages, and the whole list is resorted below.
										for (int i = 0; i < fensilist.size(); i++) {

											String name = fensilist.get(i)
													.getName();
											String headpic = fensilist.get(i)
													.getHeadpic();
											String memberno = fensilist.get(i)
													.getMemberno();
											String createdate = fensilist
													.get(i).getTel();

											// 汉字转换成拼音
											String pinyin = characterParser
													.getSelling(name);
											String sortString = pinyin
													.substring(0, 1)
													.toUpperCase();

											// Checks the first character of the name against CJK
											// ideographs and ASCII letters to choose the heading.
											Pattern p = Pattern
													.compile("[\u4e00-\u9fa5]");
											Matcher m = p.matcher(name
													.substring(0, 1));
											Pattern p1 = Pattern
													.compile("[A-Za-z]");
											Matcher m1 = p1.matcher(name
													.substring(0, 1));
											// A name starting with a Chinese character takes its
											// pinyin initial if that is A–Z, otherwise "#"; a
											// Latin first letter takes the uppercased initial;
											// anything else, such as a name starting with "8",
											// goes under "#".
											if (m.matches()) {
												// 正则表达式判断首字母是否是英文字母
												if (sortString
														.matches("[A-Z]")) {
													fensilist.get(i)
															.setSortLetters(
																	sortString
																			.toUpperCase());
												} else {
													fensilist.get(i)
															.setSortLetters(
																	"#");
												}
											} else if (m1.matches()) {
												fensilist.get(i)
														.setSortLetters(
																sortString
																		.toUpperCase());
											} else {
												fensilist.get(i)
														.setSortLetters("#");
											}

										}

										// Sorting after labelling keeps the rows under each letter
										// together, which the side bar's jump relies on.
										Collections.sort(fensilist,
												pinyinComparator);
										adapter.notifyDataSetChanged();
									} else {
										num = 0;
										// An empty page after a user gesture only shows a toast;
										// on the first load the empty layout is shown instead.
										if (status == 0 || status == 1) {
											ShowUtil.showToast(getActivity(),
													"亲，暂无数据");
										} else {// 没有数据进行的刷新
											ll_no_fs.setVisibility(View.VISIBLE);
										}

									}
								}
							} else {
								// A response that is not ok is handed to Urls.resetLogin, and the
								// empty layout is shown.
								Urls.resetLogin(getActivity(), bean);
								ll_no_fs.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public String callData() {
						// Runs the request; the returned string is what OptData turns into a
						// FenSiListBean, per the class passed as the last argument.
						HttpNetRequest httpNetRequest = new HttpNetRequest();
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("orgId", BossApplication.loginUser.orgid);
						map.put("sort", sort);
						map.put("order", order);
						map.put("typemark", typemark);
						map.put("page", start);
						map.put("rows", end);
						map.put("queryparam", "");
						Log.e("粉丝列表", "http://backend.example/hgjMember/getHgjMemberList"
								+ Urls.setdatas(map, getActivity()));
						return httpNetRequest
								.connects(
										"http://backend.example/hgjMember/getHgjMemberList",
										Urls.setdatas(map, getActivity()));

					}
				}, FenSiListBean.class);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView arg0) {
		// The page advances only if the last response had rows; after an empty page the same page
		// is requested again. For example, start 1 with 300 rows returned becomes start 2.
		if (num != 0) {
			start += 1;
		}
		getAgentData();
		// status is assigned after the request has been started; the handler reads it when the
		// response arrives.
		status = 1;
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView arg0) {
		start = 1;
		end = 300;
		// Clearing and notifying first empties the screen while page 1 reloads.
		fensilist.clear();
		adapter.notifyDataSetChanged();
		getAgentData();
		status = 0;
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.relative_agentsearch:
			Intent intn = new Intent(getActivity(), AgentSearchActivity.class);
			intn.putExtra("typemark", typemark);
			startActivity(intn);
			break;

		// Both add buttons open AgentEditActivity with request code 7: for type "agent" in "add"
		// mode, for any other type in "change" mode with type "fensi".
		case R.id.iv_add_agent_null:
		case R.id.iv_add_agent:
			if ("agent".equals(type)) {
				Intent intent=new Intent(getActivity(), AgentEditActivity.class);
				intent.putExtra("from","add");
				intent.putExtra("type","agent");
				startActivityForResult(intent, 7);
			} else {
				Intent intent=new Intent(getActivity(),AgentEditActivity.class);
				intent.putExtra("from", "change");
				intent.putExtra("type","fensi");
				startActivityForResult(intent, 7);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads from page 1 when either static flag is set by the detail or edit screen; the
		// flags are not cleared here, so every resume reloads while they stay true.
		if (AgentDetailActivity.TYPE_CHANGE || AgentEditActivity.EDIT_CHENGEED) {
			start=1;
			end=300;
			fensilist.clear();
			adapter.notifyDataSetChanged();
			getAgentData();
			status = 0;
		}
	}
}
