/*
 * Shows the organisation's remaining package usage: the package start and end dates plus a list of
 * per-item progress entries. initData loads a TaoCanBean through OptData, sending the logged-in
 * orgid. A valid reply is stored in item, and save() fills the date views and the list. A null or
 * not-ok reply goes to Urls.resetLogin. Tapping a row opens FwjlActivity with that row's
 * setmealdetailid, read from the same list that backs the adapter.
 */
package com.zensavan.superbossmb.wode;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.zensavan.superbossmb.wode.adapter.TcylAdapter;
import com.zensavan.superbossmb.wode.bean.TaoCanBean;
import com.zensavan.superbossmb.wode.bean.TaocanItem;

import java.util.HashMap;
import java.util.Map;

/**
 * 定制套餐余量
 */
public class TcylActivity extends BaseActivity {

    private Header header;
    private ListView mMyListView;
    /**
     * These show the package start and end dates and are filled only when the progress list is
     * non-empty.
     */
    private TextView tc_start_time, tc_end_time;
    private TcylAdapter mTaoCanAdapter;
    /**
     * Holds the last loaded package data. Both the list adapter and the click handler read its
     * orgsetmealproccess list.
     */
    private TaocanItem item;


    @Override
    protected void initView() {
        header = new Header(this, this);
        header.initNaviBar("套餐余量");
        mMyListView = (ListView) findViewById(R.id.tc_listview);
        tc_start_time = (TextView) findViewById(R.id.tc_start_time);
        tc_end_time = (TextView) findViewById(R.id.tc_end_time);
    }

    @Override
    protected void setListener() {
        mMyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                VdsAgent.onItemClick(this, adapterView, view, position, l);
                Intent intent = new Intent(TcylActivity.this, FwjlActivity.class);
                // position indexes item.orgsetmealproccess directly, which matches the rows
                // because the adapter is built from that list.
                intent.putExtra("setmealdetailid", item.orgsetmealproccess.get(position).setmealdetailid);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The progress bar is hidden at the start of showData, so it goes away on every outcome.
        showProgressBar();
        new OptData<TaoCanBean>(TcylActivity.this)
                .readData(new QueryData<TaoCanBean>() {
                    @Override
                    public String callData() {
                        //请求数据
                        HttpNetRequest mHttpNetRequest = new HttpNetRequest();
                        // The request body holds only orgid, encoded by Urls.setdatas. The raw
                        // response string is returned for OptData to map to TaoCanBean.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("orgid", BossApplication.loginUser.orgid);
                        Log.i("个人设置-套餐余量", "http://superboss.example/manager/getOrgSetMealProccess" + Urls.setdatas(map, TcylActivity.this));
                        return mHttpNetRequest.connects("http://superboss.example/manager/getOrgSetMealProccess", Urls.setdatas(map, TcylActivity.this));
                    }

                    @Override
                    public void showData(TaoCanBean result) {
                        hideProgressBar();
                        // A null reply, and a reply that fails isok or lacks data, are both handed
                        // to Urls.resetLogin with the result.
                        if (result != null) {
                            if (result.isok() && result.data != null) {
                                item = result.data;
                                save();
                            }
                            else {
                                Urls.resetLogin(TcylActivity.this, result);
                            }
                        }
                        else {
                            Urls.resetLogin(TcylActivity.this, result);
                        }
                    }
                }, TaoCanBean.class);
    }

    public void save() {
        // An empty progress list shows a "no data" toast and leaves the dates and the list
        // untouched.
        if (item.orgsetmealproccess.size() > 0) {
            tc_start_time.setText(item.orgsetmealdetail.startdate);
            tc_end_time.setText(item.orgsetmealdetail.enddate);
            // The adapter is created on the first load with data. Later calls only ask it to
            // redraw.
            if (mTaoCanAdapter == null) {
                mTaoCanAdapter = new TcylAdapter(this, item.orgsetmealproccess);
                mMyListView.setAdapter(mTaoCanAdapter);
            }
            else {
                mTaoCanAdapter.notifyDataSetChanged();
            }
        }
        else {
            ShowUtil.showToast(TcylActivity.this, "亲,暂无数据");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_tcyl_fragment;
    }

}
