/*
 * Shows one filtered, paged list of tasks with pull-to-refresh. initData and a header pull load
 * page 1 and replace the adapter's rows, while a footer pull raises page and appends the next
 * rows. getMissonList gives OptData a QueryData. Its callData builds the request from page, rows,
 * the filter type, the logged-in org id and MissonActivity.agentid. Its showData takes the parsed
 * Missionbean and updates the list, the placeholder view or a toast. Because callData reads page
 * when it runs, each listener must set page before it starts the load.
 */
package com.zensavan.superbossmb.wangdian.misson.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.example.estewardslib.base.BaseFragmentMB;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.misson.MissonActivity;
import com.zensavan.superbossmb.wangdian.misson.adapter.MissionListAdapter;
import com.zensavan.superbossmb.wangdian.misson.bean.MissionRows;
import com.zensavan.superbossmb.wangdian.misson.bean.Missionbean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lint check is suppressed because a constructor takes an argument; it also keeps the type in
 * the arguments, so a fragment that the system re-creates through the no-arg constructor reads it
 * back in initView.
 */
@SuppressLint("ValidFragment")
public class MissionFragment extends BaseFragmentMB {
    //显示任务
    private ListView lvMission;
    /**
     * Placeholder shown in place of the list only when a reset load returns no rows.
     */
    private LinearLayout iv_default;
    private AbPullToRefreshView abPullToRefreshView;
    private MissionListAdapter adapter;
    /**
     * One-based page number, shared by the two pull listeners and callData; for example, after two
     * footer loads it is 3 and the request asks for page 3 of 10 rows.
     */
    private int page = 1;
    /**
     * Page size sent with every request; it never changes.
     */
    private int rows = 10;
    private List<MissionRows> listData = new ArrayList<MissionRows>();
    /**
     * Filter from 1 to 5; it picks the taskstatus parameter and the empty-list toast text.
     */
    private int type;
    public MissionFragment(){
    }
    public MissionFragment(int type){
        this.type=type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }
    @Override
    protected void initView(View view) {
        // Requires the fragment to have been built with the int constructor or given a Bundle
        // holding "type"; with the no-arg constructor alone, getArguments() returns null here.
        type = getArguments().getInt("type");
        lvMission = (ListView) view.findViewById(R.id.lv_mission);
        iv_default= (LinearLayout) view.findViewById(R.id.iv_default);
        abPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.abPullToRefreshView);
        adapter = new MissionListAdapter(getActivity());
        // The adapter starts on the fragment's own empty list, so the ListView stays empty until
        // the first response arrives.
        adapter.setData(listData);
        lvMission.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        abPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // Reset before the request so callData sends page 1, and isResetData true makes
                // showData replace the rows instead of appending them.
                page = 1;
                getMissonList(type,true);
                // Called right after the request starts, so the header closes without waiting for
                // showData; the progress bar covers the load instead.
                view.onHeaderRefreshFinish();
            }
        });
        abPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // Raised before the call because callData reads page when it builds the request.
                page++;
                getMissonList(type,false);
                view.onFooterLoadFinish();
            }
        });
    }

    @Override
    protected void initData() {
        // The first load uses reset mode, so an empty first page shows the placeholder instead of
        // a toast.
        getMissonList(type,true);
    }


    /*查询分页*/
    public void getMissonList(final int type, final boolean isResetData) {
        showProgressBar();//显示加载
        new OptData<Missionbean>(getActivity()).readDataf(
                new QueryData<Missionbean>() {
                    @Override
                    public void showData(Missionbean daiLibean) {
                        hideProgressBar();//隐藏加载
                        // Every response restores the list and hides the placeholder first; only
                        // the empty reset case below hides the list again.
                        iv_default.setVisibility(View.GONE);
                        abPullToRefreshView.setVisibility(View.VISIBLE);
                        // A null response only removes the progress bar and leaves the current
                        // rows as they are.
                        if (daiLibean != null) {
                            if (daiLibean.isok()) {
                                if (daiLibean.getData().getRows()!=null&&daiLibean.getData().getRows().size() != 0) {
                                    listData = daiLibean.getData().getRows();// 得到集合数据
                                    if (adapter == null) {
                                        adapter = new MissionListAdapter(getActivity());
                                        adapter.setData(daiLibean.getData().getRows());
                                        lvMission.setAdapter(adapter);
                                    } else {
                                        // A reset swaps in the new page; a footer load appends the
                                        // page's rows straight to the adapter's public list.
                                        if (isResetData) {
                                            adapter.clearData();
                                            adapter.setData(daiLibean.getData().getRows());
                                        } else {
                                            if (daiLibean.getData().getRows().size() != 0) {
                                                for (MissionRows missionBean : daiLibean
                                                        .getData().getRows()) {
                                                    adapter.list
                                                            .add(missionBean);
                                                }
                                            } else {
                                                page--;
                                            }
                                        }
                                        // Needed after both branches, because editing adapter.list
                                        // directly does not tell the ListView that the data
                                        // changed.
                                        adapter.notifyDataSetChanged();
                                    }

                                } else {
                                    // With no rows, a reset clears the list and shows the
                                    // placeholder, while a footer load keeps the rows already
                                    // shown and only shows a toast.
                                    if (isResetData) {
                                        adapter.clearData();
                                        adapter.setData(daiLibean.getData()
                                                .getRows());
                                        abPullToRefreshView.setVisibility(View.GONE);
                                        iv_default.setVisibility(View.VISIBLE);
                                    } else {
                                        // Each type from 1 to 5 has its own "no tasks" message;
                                        // any other value shows nothing.
                                        switch (type){
                                            case 1:
                                                ShowUtil.showToast(getActivity(), "亲，暂无全部任务！");
                                                break;
                                            case 2:
                                                ShowUtil.showToast(getActivity(), "亲，暂无未开始任务！");
                                                break;
                                            case 3:
                                                ShowUtil.showToast(getActivity(), "亲，暂无进行中任务！");
                                                break;
                                            case 4:
                                                ShowUtil.showToast(getActivity(), "亲，暂无已完成任务！");
                                                break;
                                            case 5:
                                                ShowUtil.showToast(getActivity(), "亲，暂无未完成任务！");
                                                break;
                                        }
                                    }

                                }
                            }else {
                                // A response not marked ok goes to Urls.resetLogin, and the list
                                // is left unchanged.
                                Urls.resetLogin(getActivity(), daiLibean);
                            }
                        }
                    }
                    @Override
                    public String callData() {
                        // A new parameter map is built on every call, so it always holds the
                        // current page and the latest agentid.
                        HttpNetRequest request = new HttpNetRequest();
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("platform", "android");
                        // Needs BossApplication.loginUser and MissonActivity.agentid to be set
                        // before any load starts.
                        map.put("orgid", BossApplication.loginUser.orgid);
                        map.put("agentid",MissonActivity.agentid);
                        map.put("page", page);
                        map.put("rows", rows);
                        // Type 1 adds no taskstatus and so asks for every task. Types 2, 3, 4 and
                        // 5 send -1, 1, 3 and 2, matching the not started, in progress, completed
                        // and not completed toasts.
                        switch (type){
                            case 2:
                                map.put("taskstatus", -1);
                                break;
                            case 3:
                                map.put("taskstatus", 1);
                                break;
                            case 4:
                                map.put("taskstatus", 3);
                                break;
                            case 5:
                                map.put("taskstatus", 2);
                                break;
                        }
                        Log.e("TAG",  "http://superboss.example/hgjTask/hgjTaskList"+Urls.setdatas(map, getActivity()));
                        // The parameters are encoded by Urls.setdatas, and the response text is
                        // returned so OptData can produce the Missionbean.class instance given
                        // below for showData.
                        return request.connects("http://superboss.example/hgjTask/hgjTaskList",
                                Urls.setdatas(map, getActivity()));
                    }
                }, Missionbean.class);
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain lv_mission, iv_default and abPullToRefreshView, because initView
        // looks them up and casts them.
        return R.layout.missionfragment;
    }
}
