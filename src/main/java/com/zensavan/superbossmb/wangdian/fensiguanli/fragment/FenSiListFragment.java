/*
 * Shows the shop's fan list as a pull-to-refresh list indexed by initial letter. One loader
 * requests a page of members for the logged-in organisation, newest first, using the page number
 * and page size held in start and end. It appends the returned rows to fensilist, tags every entry
 * with an initial letter, re-sorts the whole list and binds a new adapter. Header refresh and
 * footer load reset or advance the page and record in status which gesture started the request.
 * The response handler uses status to choose between a toast and the empty layout, and to pick
 * which spinner to stop. The side bar jumps the list to the first entry of a touched letter.
 */
package com.zensavan.superbossmb.wangdian.fensiguanli.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.zensavan.superbossmb.wangdian.fensiguanli.FenSiListSearchActivity;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiList;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiListBean;
import com.zensavan.superbossmb.wangdian.fensiguanli.util.CharacterParser;
import com.zensavan.superbossmb.wode.adapter.SpppListSetttingAdapter;
import com.zensavan.superbossmb.wangdian.fensiguanli.util.PinyinComparator;
import com.zensavan.superbossmb.wangdian.fensiguanli.util.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:粉丝列表页
 */
public class FenSiListFragment extends BaseFragmentMB implements View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener{
    private SideBar sideBar;
    private TextView dialog;
    private SpppListSetttingAdapter adapter;
    private ListView sortListView;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private AbPullToRefreshView abPullToRefreshView;
    private RelativeLayout relative_fensilistsearch;
    private LinearLayout linear_havefensi,linear_nofensi;
    /**
     * start is the 1-based page number sent as page, and end is the page size sent as rows. Footer
     * loads advance start; header refresh puts both back to 1 and 20.
     */
    private int start = 1,end = 20;
    /**
     * Holds every row loaded since the last header refresh. Each response is appended here, then
     * the whole list is re-tagged and re-sorted.
     */
    private List<FenSiList> fensilist = new ArrayList<>();
    /**
     * Marks which request is in flight: 3 for the first load from initView, 0 for a header refresh
     * and 1 for a footer load. showData and the handler read it when the response arrives.
     */
    private int status = 3;
    /**
     * Row count of the most recent response, or 0 when it was empty or failed. onFooterLoad
     * advances the page only when this is non-zero, so after an empty page the same page is asked
     * for again.
     */
    private int num = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.wd_fragment_fensilist;
    }
    @Override
    protected void initView(View view) {
        abPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.abPullToRefreshView);
        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        dialog = (TextView) view.findViewById(R.id.dialog);
        sortListView = (ListView) view.findViewById(R.id.sortlist);
        relative_fensilistsearch = (RelativeLayout) view.findViewById(R.id.relative_fensilistsearch);
        linear_havefensi = (LinearLayout) view.findViewById(R.id.linear_havefensi);
        linear_nofensi = (LinearLayout) view.findViewById(R.id.linear_nofensi);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar.setTextView(dialog);
        // The first load starts here when the view is built; initData stays empty.
        getFensiData();
    }
    @Override
    protected void initData() {}
    private void getFensiData() {
        showProgressBar();
        new OptData<FenSiListBean>(getActivity()).readDataf(new QueryData<FenSiListBean>() {
            @Override
            public String callData() {
                HttpNetRequest rq = new HttpNetRequest();
                Map datas = new HashMap<>();
                datas.put("orgid", BossApplication.loginUser.orgid);
                datas.put("sort", "createdate");
                datas.put("order", "desc");
                datas.put("typemark", "1");
                datas.put("page",start);
                datas.put("rows",end);
                // This full address is built only for the log line below. The request itself
                // passes the base address and the encoded parameters separately.
                String url = "http://api.shop.example/hgjMember/getHgjMemberList" + Urls.setdatas(datas, getActivity());
                System.out.println("粉丝列表"+url);
                return rq.connects("http://api.shop.example/hgjMember/getHgjMemberList", Urls.setdatas(datas, getActivity()));
            }
            @Override
            public void showData(FenSiListBean fensilistbean) {
                hideProgressBar();
                num = 0;
                // Sent before the result is checked, so the refresh or load spinner stops on every
                // response, including failed or empty ones.
                handler.sendEmptyMessage(0);
                if (fensilistbean != null){
                    if(fensilistbean.isok()){
                        if (fensilistbean.getData() != null){
                            if (fensilistbean.getData().getRows() == null || fensilistbean.getData().getRows().size() <= 0){
                                num = 0;
                                // After a pull gesture, an empty page only shows a toast and keeps
                                // the rows already shown. An empty first load swaps in the no-fans
                                // layout instead.
                                if (status == 0 || status == 1){
                                    ShowUtil.showToast(getActivity(),"亲，暂无数据");
                                }else {
                                    linear_havefensi.setVisibility(View.GONE);
                                    linear_nofensi.setVisibility(View.VISIBLE);
                                }
                            }else {
                                num = fensilistbean.getData().getRows().size();
                                linear_havefensi.setVisibility(View.VISIBLE);
                                linear_nofensi.setVisibility(View.GONE);
                                fensilist.addAll(fensilistbean.getData().getRows());
                                // Tags every accumulated entry, not only the new rows, because all
                                // of them are sorted together below.
                                for (int i = 0;i< fensilist.size();i++ ) {
                                    String name = fensilist.get(i).getName();
                                    //汉字转换成拼音
                                    String pinyin = characterParser.getSelling(name);
                                    // Takes the first character of the converted name and
                                    // upper-cases it. A result starting with "z" becomes "Z",
                                    // while one starting with "3" fails the [A-Z] test and is
                                    // tagged "#".
                                    String sortString = pinyin.substring(0, 1).toUpperCase();
                                    if (sortString.matches("[A-Z]")) {
                                        fensilist.get(i).setSortLetters(sortString.toUpperCase());
                                    } else {
                                        fensilist.get(i).setSortLetters("#");
                                    }
                                }
                                // Sorting reorders the whole list, so a later page's rows can land
                                // among earlier ones rather than at the end. A fresh adapter is
                                // then set over the same list object.
                                Collections.sort(fensilist,pinyinComparator);
                                adapter = new SpppListSetttingAdapter(getActivity(),fensilist);
                                sortListView.setAdapter(adapter);
                            }
                        }
                    }else {
                        // A response that is not ok is handed to Urls.resetLogin together with the
                        // bean; the list and both layouts are left as they were.
                        Urls.resetLogin(getActivity(),fensilistbean);
                    }
                }
            }
        },FenSiListBean.class);
    }
    @Override
    protected void setListener() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @SuppressLint("NewApi")
            @Override
            public void onTouchingLetterChanged(String s) {
                if (adapter == null) {
                    return;
                }
                // The adapter is looked up by the letter's first character, and -1 means no entry
                // carries that letter, so the list stays put. Before the first rows arrive,
                // adapter is null and touches are ignored.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        abPullToRefreshView.setOnHeaderRefreshListener(this);
        abPullToRefreshView.setOnFooterLoadListener(this);
        relative_fensilistsearch.setOnClickListener(this);
    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(status == 0){
                abPullToRefreshView.onHeaderRefreshFinish();
            }
            if(status == 1){
                abPullToRefreshView.onFooterLoadFinish();
            }
        };
    };
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.relative_fensilistsearch){
            startActivity(new Intent(getActivity(), FenSiListSearchActivity.class));
        }
    }
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        if (num != 0){
            start += 1;
        }
        getFensiData();
        status = 1;
    }
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        start = 1;
        end = 20;
        // Clearing before the reload makes the refreshed first page replace the old rows rather
        // than join them. Notifying the existing adapter empties the view while the request runs.
        fensilist.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        getFensiData();
        status = 0;
    }
}
