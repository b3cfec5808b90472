/*
 * Paged notice list with pull-to-refresh and pull-to-load. The activity is its own listener: each
 * pull sets status, adjusts the page number in start and calls initData. initData's showData
 * appends rows to one shared list behind a single MessageManageAdapter, then sends a message to
 * the handler, which finishes the header or footer gesture according to status. num records how
 * many rows the last non-empty batch had and decides whether the next footer pull moves to a new
 * page.
 */
package com.zensavan.superbossmb.wode;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.wode.adapter.MessageManageAdapter;
import com.zensavan.superbossmb.wode.bean.InfoGongGao;
import com.zensavan.superbossmb.wode.bean.InfoGongGaoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageManageActivity extends BaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	private ListView infogonggao_listview;
	private AbPullToRefreshView abPullToRefreshView;
	private MessageManageAdapter adapter;
	private Header header;
	private List<InfoGongGao> list = new ArrayList<InfoGongGao>();
	/**
	 * status is 0 after a header pull and 1 after a footer pull. The initial 3 matches neither, so
	 * the handler finishes no gesture for the first load.
	 */
	private int status = 3;
	/**
	 * start is the 1-based page sent as page, and end is the page size sent as rows. num is the
	 * row count of the last non-empty batch, and 0 after an empty one.
	 */
	private int start = 1;
	private int end = 10;
	private int num = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.my_activity_messagemanage;
	}

	@Override
	protected void initView() {
		BossApplication.getApplication().addActivity(this);
		header = new Header(this, this);
		header.initNaviBar("消息管理");
		infogonggao_listview = (ListView) findViewById(R.id.infogonggao_listview);
		abPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.abPullToRefreshView);
	}

	@Override
	protected void setListener() {
		abPullToRefreshView.setOnHeaderRefreshListener(this);
		abPullToRefreshView.setOnFooterLoadListener(this);
	}

	@Override
	protected void initData() {
		showProgressBar();
		new OptData<InfoGongGaoBean>(this)
				.readData(
						new QueryData<InfoGongGaoBean>() {
							@Override
							public String callData() {
								HttpNetRequest request = new HttpNetRequest();
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("sort", "noticeid");
								map.put("order", "desc");
								map.put("type", "1");

								map.put("page", start);
								map.put("rows", end);
								System.out.println("http://api.example/basicNotice/basicNoticeList"
										+ Urls.setdatas(map,
										MessageManageActivity.this));
								return request.connects(
										"http://api.example/basicNotice/basicNoticeList",
										Urls.setdatas(map,
												MessageManageActivity.this));
							}

							@Override
							public void showData(InfoGongGaoBean result) {
								hideProgressBar();
								// A failed footer load steps back to the page it had moved past.
								if ((result == null || !result.isok() || result.getData() == null)
										&& status == 1 && num != 0) {
									start -= 1;
								}
								// Sent for every result, so the pull gesture always finishes.
								handler.sendEmptyMessage(0);
								if (result != null) {
									if (result.isok()) {
										if (result.getData() != null) {

											if (result.getData().getRows() != null
													&& result.getData().getRows().size() > 0) {
												num = result.getData().getRows().size();
												// An empty list means either the first load or a
												// header refresh that cleared it, so the adapter is
												// rebuilt around list. Otherwise the same list grows
												// and is redrawn.
												if (list.size() == 0) {
													list.addAll(result.getData().getRows());
													adapter = new MessageManageAdapter(
															MessageManageActivity.this,
															list);
													infogonggao_listview
															.setAdapter(adapter);
												} else {
													list.addAll(result.getData().getRows());
													adapter.notifyDataSetChanged();
												}
											} else {
												// Zeroing num keeps the next footer pull on the same
												// page. For example, if page 3 comes back empty, num
												// becomes 0 and the next pull asks for page 3 again.
												num = 0;
												ShowUtil.showToast(
														MessageManageActivity.this,
														"亲，暂无数据");
											}
										}
									} else {
										Urls.resetLogin(
												MessageManageActivity.this,
												result);
									}
								} else {
									Urls.resetLogin(MessageManageActivity.this,
											result);
								}

							}

						}, InfoGongGaoBean.class);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		start = 1;
		end = 10;
		// Clearing and notifying before the request empties the visible list at once and makes the
		// coming result take the new-adapter branch.
		list.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		status = 0;
		initData();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// With num 10 from page 2, a footer pull asks for page 3; a failed reply then sends start
		// back to 2 through the check in showData.
		if (num != 0) {
			start += 1;
		}
		status = 1;
		initData();
	}

	/**
	 * Finishes the pull gesture matching status after each result.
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
}
