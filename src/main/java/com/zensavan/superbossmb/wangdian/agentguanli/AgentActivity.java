/*
 * Shows a paged, alphabetically grouped list of members fetched from the server. The "type" extra
 * picks the agent or fan header and search screen. Each request goes through OptData: callData
 * builds the page query and showData appends the rows to fensilist, gives every row a sort letter,
 * re-sorts the whole list and rebinds a new adapter. Pull-down resets to page 1, pull-up asks for
 * the next page, and a return from the add screen reloads from page 1. The shared fields start,
 * num and status carry paging and refresh state between these callbacks and the handler.
 */
package com.zensavan.superbossmb.wangdian.agentguanli;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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
import com.zensavan.superbossmb.wangdian.fensiguanli.FenSiListSearchActivity;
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

public class AgentActivity extends BaseActivity implements View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	private ImageView iv_return_fensi;
	private TextView tv_agent_head;
	private SideBar sideBar;
	private TextView dialog;
	private LinearLayout ll_fensi_head;
	private TextView tv_fensi_list;
	private TextView tv_fensi_liuyan;
	private LinearLayout ll_saixuan;
	private TextView tv_select_agent;
	private TextView tv_select_fs;
	private TextView tv_select_all;
	private ImageView iv_select_agent;
	private ImageView iv_select_fs;
	private ImageView iv_select_all;
	private PopupWindow popupWindow;
	private AgentSortAdapter adapter;
	private ListView sortListView;
	private AbPullToRefreshView abPullToRefreshView;
	private Header header;
	private LinearLayout relative_agentsearch;
	/**
	 * Page number sent as "page"; it starts at 1 and is reset to 1 on every full reload.
	 */
	private int start=1;
	/**
	 * Page size sent as "rows", not an end index; it stays 20.
	 */
	private int end=20;
	/**
	 * Starts at 3, which is neither 0 nor 1, so the first load neither finishes a refresh
	 * animation nor toasts on empty data, and instead shows the empty layout.
	 */
	private int status = 3;//0为正常下拉，1为上拉
	/**
	 * Row count of the last response, reset to 0 at the start of every showData; onFooterLoad
	 * advances the page only when it is non-zero.
	 */
	private int num;//判断请求下来的数据是否是空
	private LinearLayout linear_haveagent;
	private LinearLayout linear_noagent;
	private ImageView iv_add_agent;
	private LinearLayout ll_search_agent;
	/**
	 * Rows from every page loaded since the last reset, appended in showData and cleared before a
	 * reload from page 1.
	 */
	private List<FenSiList> fensilist=new ArrayList<FenSiList>();
	/**
	 * Read from the intent in initView; "agent" shows the agent title and opens agent search, any
	 * other value shows the fan tabs and fan search.
	 */
	private String type="";
	/**
	 * 字符集
	 */
	private CharacterParser characterParser;
	/**
	 * 正序比较
	 */
	private PinyinComparator pinyinComparator;

	/**
	 * 加载列表框 的handler消息接收器
	 */
	private Handler handler=new Handler(){

		// Only stops the pull animation that status names: 0 finishes the header refresh, 1 the
		// footer load; any other status does nothing.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(status == 0 ){
				abPullToRefreshView.onHeaderRefreshFinish();
			}
			if(status == 1){
				abPullToRefreshView.onFooterLoadFinish();
			}
		}

		;
	};

	@Override
	protected void initView() {

		iv_return_fensi = (ImageView) findViewById(R.id.iv_return_fensi);
		ll_fensi_head = (LinearLayout) findViewById(R.id.ll_fensi_head);
		tv_fensi_list = (TextView) findViewById(R.id.tv_fensi_list);
		tv_fensi_liuyan = (TextView) findViewById(R.id.tv_fensi_liuyan);
		  tv_agent_head = (TextView) findViewById(R.id.tv_agent_head);

		  // getStringExtra may return null; equals is called on the literal, so null simply falls
		  // to the fan layout.
		  type = getIntent().getStringExtra("type");
		  if("agent".equals(type)){
            ll_fensi_head.setVisibility(View.GONE);
            tv_agent_head.setVisibility(View.VISIBLE);
        }else {
            ll_fensi_head.setVisibility(View.VISIBLE);
          tv_agent_head.setVisibility(View.GONE);
        }
		  BossApplication.getApplication().addActivity(this);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sortListView = (ListView) findViewById(R.id.sortlist);

		abPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.abPullToRefreshView);


		relative_agentsearch = (LinearLayout) findViewById(R.id.relative_agentsearch);
		linear_haveagent=(LinearLayout) findViewById(R.id.linear_haveaggent);
		linear_noagent=(LinearLayout) findViewById(R.id.linear_noagent);
		iv_add_agent = (ImageView) findViewById(R.id.iv_add_agent);

		 ll_saixuan = (LinearLayout) findViewById(R.id.ll_saixuan);
		 ll_search_agent = (LinearLayout) findViewById(R.id.ll_search_agent);
		//实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		// The side bar shows the touched letter in this dialog view.
		sideBar.setTextView(dialog);


		// The first load runs while status is still 3.
		getAgentData();

	}

	@Override
	protected void setListener() {

		abPullToRefreshView.setOnHeaderRefreshListener(this);
		abPullToRefreshView.setOnFooterLoadListener(this);

		relative_agentsearch.setOnClickListener(this);
		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@SuppressLint("NewApi")
			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				if(adapter == null){
					return;
				}
				// Asks the adapter for the first row with this letter; -1 means no row has it, and
				// the list does not scroll.
				int position = adapter.getPositionForSection(s.charAt(0));
				if(position != -1){
					sortListView.setSelection(position);
				}

			}
		});
		iv_add_agent.setOnClickListener(this);
		ll_saixuan.setOnClickListener(this);
		tv_fensi_list.setOnClickListener(this);
		tv_fensi_liuyan.setOnClickListener(this);
		iv_return_fensi.setOnClickListener(this);
		ll_search_agent.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}
	//=============================网络请求方法===========================
	/**
	 * 拉取代理人数据
	 */
	private void getAgentData(){
		// The progress bar is hidden again as the first step of showData.
		showProgressBar();

		OptData<FenSiListBean> opt = new OptData<FenSiListBean>(AgentActivity.this);

		opt.readData(new QueryData<FenSiListBean>(){

			@Override
			public void showData(FenSiListBean data) {
				hideProgressBar();
				num = 0;
				// Sent before the data is checked, so the pull animation also stops for null,
				// failed or empty responses.
				handler.sendEmptyMessage(0);
				if (data != null) {
					if (data.isok()) {
						if (data.getData() != null) {

							if(data.getData().getRows() != null && data.getData().getRows().size() > 0){
								num = data.getData().getRows().size();

								linear_haveagent.setVisibility(View.VISIBLE);
								linear_noagent.setVisibility(View.GONE);

								fensilist.addAll(data.getData().getRows());
								 // The loop runs over the whole accumulated list, not just the new
								 // page, so earlier rows are labelled again. Example: if
								 // getSelling returns text starting "zh", the first letter "z"
								 // becomes "Z" and matches; a result starting with "8" fails [A-Z]
								 // and gets "#".
								 for (int i=0; i < fensilist.size(); i++) {
									String name = fensilist.get(i).getName();
									String headpic = fensilist.get(i).getHeadpic();
									String memberno = fensilist.get(i).getMemberno();
									String tel = fensilist.get(i).getTel();

									//拿到汉字的首字符
									String sortString = characterParser.getSelling(name).substring(0, 1).toUpperCase();
							//判断是不是英文字母
									if(sortString.matches("[A-Z]")){
										fensilist.get(i).setSortLetters(sortString.toUpperCase());
									}else{
										fensilist.get(i).setSortLetters("#");
									}

								}
								// Sorts all pages together, so a newly loaded page is merged into
								// the letter order instead of being added at the bottom.
								Collections.sort(fensilist, pinyinComparator);
								// A new adapter is built on each non-empty response and handed the
								// current type.
								adapter = new AgentSortAdapter(AgentActivity.this, fensilist,type);
								sortListView.setAdapter(adapter);
							}else{
								num = 0;

								// An empty result during a pull refresh or load only shows a toast
								// and keeps the current list; on the first load or a reload after
								// adding, the empty layout replaces the list.
								if((status == 0) || status == 1){
									ShowUtil.showToast(AgentActivity.this, "亲，暂无数据");
								}else{
									linear_haveagent.setVisibility(View.GONE);
									linear_noagent.setVisibility(View.VISIBLE);
								}

							}
						}
						} else {
						// Any response whose isok is false goes to Urls.resetLogin with the whole
						// response.
						Urls.resetLogin(AgentActivity.this, data);
					}
				}

			}


			// Builds the query for the page in start, sized by end, sorted by createdate
			// descending, with typemark "2" and an empty queryparam; the parameters go through
			// Urls.setdatas before the request is sent.
			@Override
			public String callData() {
				HttpNetRequest httpNetRequest = new HttpNetRequest();
				Map<String, Object> datas = new HashMap<String, Object>();
				datas.put("orgid", BossApplication.loginUser.orgid);
				datas.put("sort", "createdate");
				datas.put("order", "desc");
				datas.put("typemark", "2");
				datas.put("page",start);
				datas.put("rows",end);
				datas.put("queryparam", "");

				System.out.println("http://superboss.example/hgjMember/getHgjMemberList" + Urls.setdatas(datas,AgentActivity.this));
				return httpNetRequest.connects("http://superboss.example/hgjMember/getHgjMemberList",
						Urls.setdatas(datas,AgentActivity.this));

			}
		}, FenSiListBean.class);
	}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to request code 7, the code used to launch AddAgentActivity, together with
        // result code 8; any other result leaves the list as it is.
        if(requestCode == 7 && resultCode ==8 ){
            //执行刷新页面
	        start =1; // 第一页
	        end = 20;
	        // The list is cleared and the adapter notified before the request, so old rows are not
	        // shown twice once page 1 is appended again.
	        fensilist.clear();
	        if (adapter != null) {
	        	adapter.notifyDataSetChanged();
	        }
	        getAgentData();

        }
    }

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// If the last page came back empty, start is not increased and the same page is asked for
		// again. Example: page 1 returned 20 rows, so num is 20 and the next pull asks for page 2;
		// if page 2 is empty, num becomes 0 and every later pull asks for page 2 again.
		if(num == 0){

		}else{
			start++;
		}

			getAgentData();
		// Set after the request starts; when the response is handled it stops the footer animation
		// and an empty page gives a toast.
		status = 1;
	}

	/**
	 * Reloads from page 1 in the same steps as onActivityResult, then marks status 0 so the header
	 * animation is stopped.
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		start =1; // 第一页
		end = 20;

		fensilist.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
			getAgentData();

		status = 0;

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.iv_return_fensi:
			finish();
			break;
		case R.id.ll_saixuan:
			showSelectPop(v);
			break;
		// The two tab buttons swap colours and backgrounds so that only the tapped one shows
		// orange on white.
		case R.id.tv_fensi_list:
			tv_fensi_list.setTextColor(getResources().getColor(R.color.orange));
			tv_fensi_list.setBackground(getResources().getDrawable(R.drawable.white_rec3));
			tv_fensi_liuyan.setTextColor(getResources().getColor(R.color.white));
			tv_fensi_liuyan.setBackground(getResources().getDrawable(R.drawable.orange_rec));
			break;
		case R.id.tv_fensi_liuyan:
			tv_fensi_liuyan.setTextColor(getResources().getColor(R.color.orange));
			tv_fensi_liuyan.setBackground(getResources().getDrawable(R.drawable.white_rec3));
			tv_fensi_list.setTextColor(getResources().getColor(R.color.white));
			tv_fensi_list.setBackground(getResources().getDrawable(R.drawable.orange_rec));

			break;
		case R.id.iv_add_agent:
		     // Launched with request code 7, which onActivityResult checks before reloading.
		     startActivityForResult(new Intent(AgentActivity.this,AddAgentActivity.class),7);

			break;
            case R.id.relative_agentsearch:
                startActivity(new Intent(AgentActivity.this,AgentSearchActivity.class));
                break;
            case R.id.ll_search_agent:
                if("agent".equals(type)){
                    startActivity(new Intent(AgentActivity.this,AgentSearchActivity.class));
                }else {
                    startActivity(new Intent(AgentActivity.this,FenSiListSearchActivity.class));
                }
                break;
		// The three filter rows come from the popup; the tv_select_* fields they recolour are only
		// assigned in showSelectPop, which builds that popup before any of these clicks can
		// happen.
		case R.id.ll_select_agent:
			popupWindow.dismiss();
			Toast.makeText(this, "代理人", Toast.LENGTH_SHORT).show();
			tv_select_agent.setTextColor(getResources().getColor(R.color.orange));
			tv_select_all.setTextColor(getResources().getColor(R.color.white));
			tv_select_fs.setTextColor(getResources().getColor(R.color.white));

			break;
		case R.id.ll_select_all:
			popupWindow.dismiss();
			Toast.makeText(this, "全部", Toast.LENGTH_SHORT).show();
			tv_select_agent.setTextColor(getResources().getColor(R.color.white));
			tv_select_all.setTextColor(getResources().getColor(R.color.orange));
			tv_select_fs.setTextColor(getResources().getColor(R.color.white));

			break;
		case R.id.ll_select_fs:
			popupWindow.dismiss();
			Toast.makeText(this, "粉丝", Toast.LENGTH_SHORT).show();
			tv_select_agent.setTextColor(getResources().getColor(R.color.white));
			tv_select_all.setTextColor(getResources().getColor(R.color.white));
			tv_select_fs.setTextColor(getResources().getColor(R.color.orange));

			break;
		default:
			break;
		}
	}

	private void showSelectPop(View view) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.layout_select_pop, null);
		// A new popup is inflated on each tap, and the popupWindow field is replaced so the filter
		// clicks dismiss the one that is showing.
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// Setting a background drawable lets outside touches and back presses close the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable()); 
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(view, 10, 0);

		// The popup rows send their clicks to this activity's onClick, which handles them by view
		// id.
		LinearLayout ll_select_all = (LinearLayout) contentView.findViewById(R.id.ll_select_all);
		LinearLayout ll_select_fs = (LinearLayout) contentView.findViewById(R.id.ll_select_fs);
		LinearLayout ll_select_agent = (LinearLayout) contentView.findViewById(R.id.ll_select_agent);
		ll_select_agent.setOnClickListener(this);
		ll_select_all.setOnClickListener(this);
		ll_select_fs.setOnClickListener(this);

		iv_select_agent = (ImageView) contentView.findViewById(R.id.iv_select_agent);
		iv_select_fs = (ImageView) contentView.findViewById(R.id.iv_select_fs);
		iv_select_all = (ImageView) contentView.findViewById(R.id.iv_select_all);

		tv_select_agent = (TextView) contentView.findViewById(R.id.tv_select_agent);
		tv_select_fs = (TextView) contentView.findViewById(R.id.tv_select_fs);
		tv_select_all = (TextView) contentView.findViewById(R.id.tv_select_all);

	}

	/**
	 * Returns the layout that initView's findViewById calls look up.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.wd_activity_agentmanage;

	}


}
