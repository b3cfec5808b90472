/*
 * Loads fan members from the server once, when the views are set up, optionally for one agent id
 * passed in the intent, and shows them grouped by the first pinyin letter of each name. Each reply
 * is appended to fensilist, and every entry then gets a sort letter. The whole list is sorted with
 * PinyinComparator and a new AgentSortAdapter is set on the list view. The pull-down and pull-up
 * listeners only stop their spinners and send no request, and the page and row count stay at 1 and
 * 20.
 */
package com.zensavan.superbossmb.wangdian.agentguanli;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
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
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiList;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiListBean;
import com.zensavan.superbossmb.wangdian.fensiguanli.util.AgentSortAdapter;
import com.zensavan.superbossmb.wangdian.fensiguanli.util.CharacterParser;
import com.zensavan.superbossmb.wangdian.fensiguanli.util.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FenSiFaZhanActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener {

    private ListView fensifazhan_listview;//粉丝发展列表

    private Header header;//头部
    /**
     * start and end are sent as page and rows; nothing in this class changes them, so every
     * request asks for the first 20 rows.
     */
    private int start = 1;//从第一页开始
    private int end = 20;//显示20条
    private AbPullToRefreshView abPullToRefreshView;


    /**
     * Holds every row received; replies are appended to it, and nothing in this class clears it.
     */
    private List<FenSiList> fensilist = new ArrayList<FenSiList>();//总列表数据

    private CharacterParser characterParser;//汉字转拼音
    private PinyinComparator pinyinComparator;//根据拼音排序

    private AgentSortAdapter adapter;

    /**
     * Sent as the agentid filter; it is an empty string when the intent has no such extra.
     */
    private String agentid;//代理人id，未传入时为空

    private int num;

    private LinearLayout ll_no_fs_fz;

    //当前下拉刷新的状态 0为下拉刷新，1为上拉加载更多，3为默认状态
    private int status = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.wd_activity_fensifazhan;
    }

    @Override
    protected void initView() {
        BossApplication.getApplication().addActivity(this);
        //如果传入了代理人id，查询对应代理人的粉丝发展情况
        if (getIntent().getStringExtra("agentid") != null) {
            agentid = getIntent().getStringExtra("agentid");
        } else {
            agentid = "";
        }

        header = new Header(FenSiFaZhanActivity.this, this);
        header.initNaviBar("粉丝发展");

        fensifazhan_listview = (ListView) findViewById(R.id.fensifazhan_listview);

        abPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.abPullToRefreshView);//自定义下拉控件

        ll_no_fs_fz = (LinearLayout) findViewById(R.id.ll_no_fs_fz);

        characterParser = CharacterParser.getInstance();//汉字转拼音

        pinyinComparator = new PinyinComparator();//根据拼音排序数据

        // This is the only request in the class, made right after the views are bound.
        getFensiData();


    }


    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        abPullToRefreshView.setOnHeaderRefreshListener(this);//下拉监听器
        abPullToRefreshView.setOnFooterLoadListener(this);//加载监听器
    }

    /**
     * Runs after a reply is handled: it stops the header spinner for status 0 or the footer
     * spinner for status 1, and does nothing for any other value.
     */
    private  Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (status == 0) {
                abPullToRefreshView.onHeaderRefreshFinish();//结束下拉
            }
            if (status == 1) {
                abPullToRefreshView.onFooterLoadFinish();//结束上拉加载
            }
        }
    };

    //粉丝数据
    private void getFensiData() {
        showProgressBar();
        new OptData<FenSiListBean>(this).readData(new QueryData<FenSiListBean>() {

            @Override
            public void showData(FenSiListBean t) {
                // Hides the empty view first; it is shown again only for an empty first load or a
                // reply that is not ok.
                ll_no_fs_fz.setVisibility(View.GONE);
                hideProgressBar();
                if (t != null) {
                    if (t.isok()) {
                        if (t.getData() != null) {
                            // A null or empty rows list counts as no data; a non-empty one sets
                            // num to this reply's row count.
                            if (t.getData().getRows() != null && t.getData().getRows().size() > 0) {
                                num = t.getData().getRows().size();
                                // The new rows go on the end, then the loop below gives every
                                // entry, old and new, a sort letter before the whole list is
                                // sorted.
                                fensilist.addAll(t.getData().getRows());

                                //对数据进行排序
                                for(int i = 0; i < fensilist.size(); i++){
                                    String name = fensilist.get(i).getName();//获取代理人名字
                                    //toUpperCase() 字符串中的小写字母转换为大写
                                    // 通过名字的首字母 得到其大写拼音，并且  截取第一个字母   判断其是不是A-Z的字母
                                    String sortString = characterParser.getSelling(name).substring(0, 1).toUpperCase();
                                    // Only a single letter from A to Z is kept and anything else
                                    // is grouped under "#". Example: if getSelling returns "wang"
                                    // the letter is "W"; if it returns "1abc" it is "#".
                                    if (sortString.matches("[A-Z]")) {
                                        fensilist.get(i).setSortLetters(sortString.toUpperCase());//记录代理人名字首字母
                                    }else{
                                        fensilist.get(i).setSortLetters("#");
                                    }
                                }

                                //排序
                                Collections.sort(fensilist, pinyinComparator);//根据拼音排序数据
                                // A new adapter is built and set after each sort, rather than
                                // notifying an existing one.
                                adapter = new AgentSortAdapter(FenSiFaZhanActivity.this, fensilist,"fensi");
                                fensifazhan_listview.setAdapter(adapter);

                            } else {
                                num = 0;
                                // During a pull-down or pull-up an empty reply only shows a toast
                                // and leaves the shown rows; otherwise the no-data view is shown.
                                if (status == 0 || status == 1) {
                                    ShowUtil.showToast(FenSiFaZhanActivity.this, "亲，暂无数据");
                                } else {
                                    ll_no_fs_fz.setVisibility(View.VISIBLE);
                                }


                            }
                            //恢复刷新前状态
                            handler.sendEmptyMessage(0);
                        }
                    } else {
                        // A reply that is not ok goes to Urls.resetLogin and the empty view is
                        // shown; the spinner message is not sent on this path.
                        Urls.resetLogin(FenSiFaZhanActivity.this, t);
                        ll_no_fs_fz.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public String callData() {
                //orgid（机构id）sort（排序字段）order（排序规则desc-降序、asc-升序）typemark page（起始页数）rows（多少条数据）
                HttpNetRequest netRequest = new HttpNetRequest();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("orgid", BossApplication.loginUser.orgid);//orgid（机构id）
                // Asks for rows ordered by createdate, descending; typemark is sent empty.
                map.put("sort", "createdate");//sort（排序字段）
                map.put("order", "desc");//order（排序规则desc-降序、asc-升序）
                map.put("typemark", "");
                map.put("page", start);//page（起始页数）
                map.put("rows", end);//rows（多少条数据）
                map.put("agentid", agentid);//agentid（代理人id）
                System.out.println("http://service.example/hgjMember/getHgjMemberList" + Urls.setdatas(map, FenSiFaZhanActivity.this));
                // The response string goes back to readData, which was given FenSiListBean.class.
                String netString = netRequest.connects("http://service.example/hgjMember/getHgjMemberList", Urls.setdatas(map, FenSiFaZhanActivity.this));
                return netString;
            }


        }, FenSiListBean.class);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // A pull-up only ends the footer spinner; no next page is requested.
        abPullToRefreshView.onFooterLoadFinish();//结束上拉加载
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // A pull-down only ends the header spinner; the list is not reloaded.
        abPullToRefreshView.onHeaderRefreshFinish();
    }
}
