/*
 * Shows a paged, searchable list of goods for one coupon and returns the goods the user picked to
 * the calling screen. Paging state (start, end, num) and the status flag are shared by the load
 * callback, the pull-to-refresh listeners and the handler that stops the refresh animation. Each
 * load merges the preselected codes from the intent into cpnameList and marks matching rows before
 * the adapter is notified. Leaving through the return button or the back key joins the adapter's
 * selected codes and names into comma-separated strings and hands them back with setResult.
 */
package com.zensavan.superbossmb.wangdian.youhuiquan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.youhuiquan.adapter.SelectSpAdapter;
import com.zensavan.superbossmb.wangdian.youhuiquan.bean.SelectSpBean;
import com.zensavan.superbossmb.wangdian.youhuiquan.bean.SelectSpBeanItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//选择商品
public class SelectSpActivity extends BaseActivity implements View.OnClickListener, AbPullToRefreshView.OnFooterLoadListener,
		AbPullToRefreshView.OnHeaderRefreshListener {
	private ListView lv_select_sp;
	private LinearLayout select_sp_return;
	private EditText et_yhq_search_sp;
	private ImageView iv_sp_search_delete;
	private SelectSpAdapter adapter;
	/**
	 * Overwritten on exit with the size of the adapter's selected-code list, so the adapter's own
	 * count is never what gets returned.
	 */
	private int selectNum = 0;
	private List<Object> spList = new ArrayList<>();
	/**
	 * Page number sent as "page"; 1 means the list is replaced rather than appended to.
	 */
	private int start = 1;
	/**
	 * Rows per page sent as "rows".
	 */
	private int end = 20;
	private AbPullToRefreshView pv_yhq_select_sp;
	/**
	 * Tells the handler which animation to stop: 0 for header refresh, 1 for footer load; the
	 * initial 3 stops neither and shows the empty view instead of a toast when nothing comes back.
	 */
	private int status = 3;
	private LinearLayout ll_no_sp;
	/**
	 * Row count of the last page received; 0 keeps the footer load on the same page.
	 */
	private int num;
	private List<String> cpnameList = new ArrayList<>();// 选中的商品编码
	private List<String> cpnameexplainList = new ArrayList<>();// 选中的商品名字
	private String cpname = "";//传给上一个页面的商品编码
	private String cpnameexplain = "";//传给上一个页面的商品信息
	private String couponid;//优惠券ID
	private String selectItemCode = "";//已选中的商品编码
	/**
	 * Compared with "edite" in setSelectedItem, where it narrows the list to selected goods only.
	 */
	private String aeType = "";//编辑类型

	@Override
	protected int getLayoutId() {
		return R.layout.activity_select_sp;
	}

	@Override
	protected void initView() {
		lv_select_sp = (ListView) findViewById(R.id.lv_select_sp);
		select_sp_return = (LinearLayout) findViewById(R.id.select_sp_return);
		et_yhq_search_sp = (EditText) findViewById(R.id.et_yhq_search_sp);
		iv_sp_search_delete = (ImageView) findViewById(R.id.iv_sp_search_delete);
		pv_yhq_select_sp = (AbPullToRefreshView) findViewById(R.id.pv_yhq_select_sp);
		ll_no_sp=(LinearLayout)findViewById(R.id.ll_no_sp);
		View rl_head= findViewById(R.id.rl_head);
		// The header colour is set in code here, not taken from the layout.
		rl_head.setBackgroundColor(Color.parseColor("#ff7700"));

	}

	@Override
	protected void setListener() {
		select_sp_return.setOnClickListener(this);
		et_yhq_search_sp.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed, so a field holding only spaces also hides the clear icon.
				if("".equals(et_yhq_search_sp.getText().toString().trim())){
					iv_sp_search_delete.setVisibility(View.GONE);
				}else{
					iv_sp_search_delete.setVisibility(View.VISIBLE);
				}
            }
		});
		iv_sp_search_delete.setOnClickListener(this);
		pv_yhq_select_sp.setOnFooterLoadListener(this);
		pv_yhq_select_sp.setOnHeaderRefreshListener(this);
	}

	@Override
	protected void initData() {
		Intent intent=getIntent();
		if(intent.hasExtra("couponid")){
			couponid=intent.getStringExtra("couponid");
		}
		if(intent.hasExtra("selectItemCode")){
			selectItemCode=intent.getStringExtra("selectItemCode");
		}
		if(intent.hasExtra("aeType")){
			aeType=intent.getStringExtra("aeType");
		}
		// The adapter is given spList itself, so every change to spList must be followed by
		// notifyDataSetChanged.
		adapter = new SelectSpAdapter(this, spList,aeType);
		lv_select_sp.setAdapter(adapter);
		qrySpSku();//加载商品数据
	}

	//加载商品数据
	private void qrySpSku(){
		showProgressBar();
		new OptData(this).readData(new QueryData<SelectSpBean>(){
			@Override
			public void showData(SelectSpBean result) {
				// Hidden on each reply, then shown again only on a failed or empty first result.
				ll_no_sp.setVisibility(View.GONE);
				hideProgressBar();
				num = 0;
				// A null result leaves the list untouched, but the animation is still stopped
				// below.
				if(result!=null){
					if (!result.isok()) {
						// A not-ok reply goes to Urls.resetLogin, and the empty view is shown.
						Urls.resetLogin(SelectSpActivity.this, result);
						ll_no_sp.setVisibility(View.VISIBLE);
					} else {
						if(result.getData()!=null){
							if(result.getData()==null||result.getData().size()<=0){
								num = 0;
								// An empty first page clears rows left from an earlier search; an
								// empty later page keeps what is already loaded.
								if(start==1) {
									spList.clear();
									adapter.notifyDataSetChanged();
								}
								// Refresh and load-more report "no data" with a toast; the initial
								// load shows the empty layout instead.
								if (status==0||status==1) {
									ShowUtil.showToast(SelectSpActivity.this, "亲，暂无数据");
								} else {
									ll_no_sp.setVisibility(View.VISIBLE);
								}

							}else{
								num=result.getData().size();
								if(start==1) {
									spList.clear();
								}
								spList.addAll(result.getData());
								// Runs before the notify so selected flags, and the edit-mode
								// filter, show up in the same redraw.
								setSelectedItem();
								adapter.notifyDataSetChanged();
							}
						}
					}
				}
				// The refresh animation is stopped for every reply, with or without data.
				handler.sendEmptyMessage(0);
			}

			@Override
			public String callData() {
				HttpNetRequest request = new HttpNetRequest();
				Map<String, Object> map = new HashMap<>();
				map.put("orgid", BossApplication.loginUser.orgid);
				map.put("page", start);
				map.put("rows", end);
				map.put("couponid", couponid);
				// The search term is sent as spxxname only when the trimmed text is non-empty;
				// otherwise every goods entry for the coupon is requested.
				if (et_yhq_search_sp.getText().toString().trim() != null && !"".equals(et_yhq_search_sp.getText().toString().trim())) {
					map.put("spxxname", et_yhq_search_sp.getText().toString().trim());
				}
				// Prints the full request to standard output before sending it.
				System.out.println("http://api.example/hgjCoupon/qrySpSku" + Urls.setdatas(map, SelectSpActivity.this));
				return request.connects("http://api.example/hgjCoupon/qrySpSku",
						Urls.setdatas(map, SelectSpActivity.this));
			}
		},SelectSpBean.class);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.select_sp_return:
			     Intent intent = new Intent();
				 selectNum = adapter.getSelectNum();
				 cpnameList = adapter.getCpnameList();
				 // The returned count is the number of selected codes, replacing the adapter's
				 // value read just above.
				 selectNum = cpnameList.size();
				 cpnameexplainList = adapter.getCpnameexplainList();
				  // Each code gets a leading comma, and the first character is cut off below; for
				  // example ["A","B"] becomes ",A,B" and then "A,B".
				  for (int i = 0; i < cpnameList.size(); i++) {
					 cpname = cpname + "," + cpnameList.get(i);
				 }
				 for (int j = 0; j < cpnameexplainList.size(); j++) {
					 cpnameexplain = cpnameexplain + "," + cpnameexplainList.get(j);
				 }
				 if (cpname.length() > 0){
					 cpname = cpname.substring(1, cpname.length());
				 }

				 if (cpnameexplain.length() > 0){
					 cpnameexplain = cpnameexplain.substring(1, cpnameexplain.length());
				 }
				 intent.putExtra("selectNum", selectNum);
				 intent.putExtra("cpname", cpname);
				 intent.putExtra("cpnameexplain", cpnameexplain);
				 // Result code 0 is used on both exit paths, the return button and the back key.
				 setResult(0, intent);
				 finish();
				break;
			case R.id.iv_sp_search_delete:
				// Clearing the text fires afterTextChanged, which hides this icon again.
				iv_sp_search_delete.setVisibility(View.VISIBLE);
				et_yhq_search_sp.setText("");
				break;
		}
	}

	//软键盘输入点击回车事件
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			// Only non-UP (press) events trigger a search; the UP event falls through to super.
			if (event.getAction() != KeyEvent.ACTION_UP) {
				InputMethodManager imm = (InputMethodManager) SelectSpActivity.this.getSystemService(
						Context.INPUT_METHOD_SERVICE);
				if (imm.isActive() && SelectSpActivity.this.getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(
							SelectSpActivity.this.getCurrentFocus().getWindowToken(), 0);
				}
				// A new search always starts again at page 1.
				start = 1;
				cpnameList = adapter.getCpnameList();
				// Emptied so the codes passed in at start are not merged into the selection again
				// on later loads.
				selectItemCode = "";
				qrySpSku();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	//物理返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			// Builds the same result as the return button, so the back key also hands the
			// selection back.
			selectNum = adapter.getSelectNum();
			cpnameList = adapter.getCpnameList();
			selectNum = cpnameList.size();
			cpnameexplainList = adapter.getCpnameexplainList();
			for (int i = 0; i < cpnameList.size(); i++) {
				cpname = cpname + "," + cpnameList.get(i);
			}
			for (int j = 0; j < cpnameexplainList.size(); j++) {
				cpnameexplain = cpnameexplain + "," + cpnameexplainList.get(j);
			}
			if (cpname.length() > 0)
				cpname = cpname.substring(1, cpname.length());
			if (cpnameexplain.length() > 0)
				cpnameexplain = cpnameexplain.substring(1, cpnameexplain.length());
			intent.putExtra("selectNum", selectNum);
			intent.putExtra("cpname", cpname);
			intent.putExtra("cpnameexplain", cpnameexplain);
			setResult(0, intent);
			finish();
			return true;
		}
		return false;
	}

	//上拉加载
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// After an empty page the page number stays the same, so the next pull requests that page
		// again.
		if(num!=0) {
			start++;
		}
		// Takes the adapter's current selection so the reload keeps the user's ticks.
		cpnameList = adapter.getCpnameList();
		qrySpSku();
		// Set after the request is started; showData reads it to choose which animation to stop.
		status = 1;
	}

	//下拉刷新
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Resets to the first page of 20 rows, and the result replaces the list.
		start=1;
		end=20;
		cpnameList = adapter.getCpnameList();
		qrySpSku();
		status=0;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any status other than 0 or 1 (the initial 3) needs no animation stopped.
			switch (status) {
				case 0:
					pv_yhq_select_sp.onHeaderRefreshFinish();
					break;
				case 1:
					pv_yhq_select_sp.onFooterLoadFinish();
					break;
				default:
					break;
			}
		}
	};


	/**
	 * 标记已选中的商品，编辑模式下列表只保留已选中的商品
	 */
	private void setSelectedItem() {
		// Adds each comma-separated preselected code to cpnameList once, skipping codes already in
		// it.
		if (!"".equals(selectItemCode)) {
			String[] selectItem = selectItemCode.split(",");
			if (selectItem.length != 0) {
				for (int i = 0; i < selectItem.length; i++) {
					if (!cpnameList.contains(selectItem[i])) {
						cpnameList.add(selectItem[i]);
					}
				}
			}
		}
		List<Object> selectList = new ArrayList<>();
		if (spList != null && spList.size() != 0) {
			for (int j = 0; j < spList.size(); j++) {
				// Casts each entry, so spList must hold only SelectSpBeanItem objects.
				SelectSpBeanItem spBeanItem = (SelectSpBeanItem) spList.get(j);
				if (spBeanItem != null && cpnameList.size() != 0) {
					for (int k = 0; k < cpnameList.size(); k++) {
						String code = cpnameList.get(k);
						// Matches on spxxno; for example, with codes "A,B" and a page holding A
						// and C, only A is flagged and collected.
						if (spBeanItem.spxxno.equals(code)) {
							((SelectSpBeanItem) spList.get(j)).selected = true;
							selectList.add(spList.get(j));
						}
					}
				}
			}
		}
		// In edit mode the list keeps only matching rows, so in the example above it would hold
		// just A.
		if("edite".equals(aeType)){
			spList.clear();
			spList.addAll(selectList);
		}
	}
}
