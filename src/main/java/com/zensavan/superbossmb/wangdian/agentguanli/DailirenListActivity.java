/*
 * Shows the organisation's agents as a list grouped by letter. getAgentData posts one page
 * request, and its showData callback merges the rows into fensilist, gives each row a sort letter,
 * sorts the list and refreshes the shared AgentSortAdapter. Pull-down refresh, pull-up paging and
 * a return from a changed detail or edit screen each reset or advance the page counters and call
 * getAgentData again. The status field records which action started the request. The handler uses
 * it to close the matching pull-to-refresh animation, and showData uses it to choose between a
 * toast and the empty view. The side bar scrolls the list to the first row of a touched letter.
 */
package com.zensavan.superbossmb.wangdian.agentguanli;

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
import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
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
import java.util.regex.Pattern;

/**
 * 旺店-代理人列表
 */

public class DailirenListActivity extends BaseActivity implements
        AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener, View.OnClickListener{
    private SideBar sideBar;
    private TextView dialog;
    private ListView sortListView;
    private AbPullToRefreshView abPullToRefreshView;
    private ImageView iv_select_fs;
    private TextView tv_select_fs;
    private ImageView iv_select_agent;
    private TextView tv_select_agent;
    private ImageView iv_select_all;
    private TextView tv_select_all;
    private LinearLayout relative_agentsearch;
    private ImageView iv_add_agent;
    private LinearLayout ll_no_fs;
    private ImageView iv_add_agent_null;

    /**
     * Page number sent as the page parameter. A response for page 1 replaces the list instead of
     * appending to it.
     */
    private int start = 1;
    /**
     * Page size sent as the rows parameter.
     */
    private int end = 300;
    /**
     * Row count of the last response, 0 when it had none; onFooterLoad only advances start when
     * this is non-zero.
     */
    private int num;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * Which action started the current request: 0 is a pull-down refresh, 1 a pull-up load and 3
     * the first load from initData. For 3 the handler finishes no animation, and an empty result
     * shows ll_no_fs instead of a toast.
     */
    private int status = 3;
    private List<FenSiList> fensilist = new ArrayList<>();
    private Header header;
    /**
     * Passed to the adapter and chooses what the add buttons open: "agent" opens the editor in add
     * mode, and any other value opens it in change mode for fensi.
     */
    public String type = "agent";
    private String sort = "createdate";
    private String order = "desc";
    /**
     * Sent with the list request and also passed to the search screen.
     */
    private String typemark = "2";
    private AgentSortAdapter adapter;
    private String searchAgent = "";
    @SuppressLint("ValidFragment")
    public DailirenListActivity(String type, String searchAgent) {
        super();
        this.type = type;
        this.searchAgent = searchAgent;
    }

    /**
     * Android creates activities through this no-argument constructor, so type stays "agent" and
     * searchAgent stays empty unless the two-argument constructor is called directly.
     */
    public DailirenListActivity() {}

    @Override
    protected int getLayoutId() {
        return R.layout.wd_dailiren_list_activity;
    }

    @Override
    protected void initView() {
        header=new Header(this,this);
        header.initNaviBar("代理人列表");
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sortListView=  findViewById(R.id.sortlist);
        abPullToRefreshView= findViewById(R.id.abPullToRefreshView);
        relative_agentsearch= findViewById(R.id.relative_agentsearch);
        iv_add_agent=findViewById(R.id.iv_add_agent);
        ll_no_fs= findViewById(R.id.ll_no_fs);
        iv_add_agent_null=findViewById(R.id.iv_add_agent_null);
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar.setTextView(dialog);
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
                // getPositionForSection gives -1 when no row carries that letter, and the list is
                // then left where it is.
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        iv_add_agent.setOnClickListener(this);
        iv_add_agent_null.setOnClickListener(this);
    }

    /**
     * Shows the progress bar and issues the list request: callData builds the parameters and
     * fetches the response, and showData receives the resulting FenSiListBean. showData calls
     * adapter, so initData must have created the adapter before a response is delivered.
     */
    private void getAgentData() {
        showProgressBar();
        new OptData<FenSiListBean>(this)
                .readData(new QueryData<FenSiListBean>() {
            @Override
            public void showData(FenSiListBean bean) {
                ll_no_fs.setVisibility(View.GONE);
                hideProgressBar();
                // Reset until a page with rows arrives, so a failed footer load retries the same page.
                num=0;
                // Ends the pull-to-refresh animation through the handler for every outcome.
                handler.sendEmptyMessage(0);
                if(bean!=null){
                    if (bean.isok()){
                        if (bean.getData()!=null){
                            if (bean.getData().getRows()!=null&&bean.getData().getRows().size()>0){
                                // Only a non-empty page sets num, which lets the next pull-up move
                                // on to the following page.
                                num=bean.getData().getRows().size();
                                // Page 1 replaces the current rows, and later pages are appended.
                                if(start==1){
                                    fensilist.clear();
                                }
                                fensilist.addAll(bean.getData().getRows());
                                // Every row in the list, earlier pages included, has its sort
                                // letter recomputed before the whole list is sorted again.
                                for (int i = 0; i < fensilist.size(); i++) {
                                    String name = fensilist.get(i).getName();
                                    String photo = fensilist.get(i).getHeadpic();
                                    String phone = fensilist.get(i).getMemberno();
                                    String grade = fensilist.get(i).getTel();
                                    String pinyin = characterParser.getSelling(name);
                                    // First pinyin letter in upper case; for example, 张三 gives
                                    // zhangsan and so Z.
                                    String sortString = pinyin.substring(0, 1).toUpperCase();
                                    // 正则表达式，判断首字符是否是汉字
                                    if (Pattern.compile("[\u4E00-\u9FA5]").matcher(name.substring(0, 1)).matches()) {
                                        // A Chinese first character whose pinyin does not start
                                        // with A to Z falls into the # group.
                                        if (sortString.matches("[A-Z]")) {
                                            fensilist.get(i).setSortLetters(sortString.toUpperCase());
                                        } else {
                                            fensilist.get(i).setSortLetters("#");
                                        }
                                    } else {
                                        // Any other first character, such as the A of Amy or a
                                        // digit, also goes under #.
                                        fensilist.get(i).setSortLetters("#");
                                    }
                                }
                                // 根据a-z进行排序源数据
                                Collections.sort(fensilist, pinyinComparator);
                                // The rows were changed in place in fensilist, the list given to
                                // the adapter in initData.
                                adapter.notifyDataSetChanged();
                            }else {
                                num=0;
                                // After a pull gesture, an empty page only raises a toast and
                                // keeps the rows already shown; on the first load the empty view
                                // is shown instead.
                                if (status==0||status==1){
                                    ShowUtil.showToast(DailirenListActivity.this,"亲，暂无数据");
                                }else {
                                    ll_no_fs.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }else{
                        // A response with isok false is handed to Urls.resetLogin together with
                        // the bean, and the empty view is shown.
                        Urls.resetLogin(DailirenListActivity.this,bean);
                        ll_no_fs.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> map = new HashMap<String, Object>();
                // The organisation id is sent under both orgid and orgId.
                map.put("orgid", BossApplication.loginUser.orgid);
                map.put("orgId", BossApplication.loginUser.orgid);
                // The server orders rows newest first by creation date, and showData then sorts
                // them again by sort letter.
                map.put("sort", sort);
                map.put("order", order);
                map.put("typemark",typemark);
                map.put("page", start);
                map.put("rows",end);
                map.put("queryparam",  "");
                // Logs the request address with the output of Urls.setdatas appended, at error
                // level.
                Log.e("代理人list","http://superboss.example/hgjMember/getHgjMemberList"+ Urls.setdatas(map, DailirenListActivity.this));
                // Returns the result of connects, which readData handles together with
                // FenSiListBean.class.
                return request.connects("http://superboss.example/hgjMember/getHgjMemberList", Urls.setdatas(map, DailirenListActivity.this));
            }
        }, FenSiListBean.class);

    }

    @Override
    protected void initData() {
        // The request starts before the adapter exists; the adapter is created right after it and
        // wraps fensilist, which showData fills.
        getAgentData();
        adapter = new AgentSortAdapter(this, fensilist, type);
        sortListView.setAdapter(adapter);
    }
    /**
     * Every showData call sends message 0 here. The status field, not the message, decides which
     * pull-to-refresh animation is closed.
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
    public void onFooterLoad(AbPullToRefreshView view) {
        // If the previous page was empty or the last request failed, num is 0 and the same page is
        // requested again instead of skipping ahead.
        if (num != 0) {
            start++;
        }
        getAgentData();
        // Marks the request as a pull-up load; the handler and the empty-page branch of showData
        // read this value.
        status = 1;
    }
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        start = 1;
        end=300;
        // Clearing and notifying before the request removes the old rows at once; page 1 in
        // showData clears them again anyway.
        fensilist.clear();
        adapter.notifyDataSetChanged();
        getAgentData();
        status = 0;
    }
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent;
        switch (v.getId()){
            case R.id.relative_agentsearch:
                //跳转到搜索页
                intent=new Intent(this, AgentSearchActivity.class);
                // The search screen receives the same typemark that this list sends.
                intent.putExtra("typemark",typemark);
                startActivity(intent);
                break;
            case R.id.iv_add_agent:
                //点击添加按钮跳转到代理人编辑页面，并记录来源
                if("agent".equals(type)){
                    intent=new Intent(this, AgentEditActivity.class);
                    intent.putExtra("from","add");
                    intent.putExtra("type","agent");
                    startActivityForResult(intent, 7);
                }else {
                    intent=new Intent(this, AgentEditActivity.class);
                    intent.putExtra("from","change");
                    intent.putExtra("type","fensi");
                    startActivityForResult(intent,7);
                }
                break;
            case R.id.iv_add_agent_null:
                //点击添加按钮跳转到代理人编辑页面
                if("agent".equals(type)){
                    intent=new Intent(this, AgentEditActivity.class);
                    intent.putExtra("from","add");
                    intent.putExtra("type","agent");
                    startActivityForResult(intent, 7);
                }else {
                    intent=new Intent(this, AgentEditActivity.class);
                    intent.putExtra("from","change");
                    intent.putExtra("type","fensi");
                    startActivityForResult(intent,7);
                }
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        //代理人详情或编辑有变更时，重新获取列表数据
        if(AgentDetailActivity.TYPE_CHANGE||AgentEditActivity.EDIT_CHENGEED){
            start = 1;
            end=300;
            fensilist.clear();
            adapter.notifyDataSetChanged();
            getAgentData();
            status = 0;
        }

    }
}
