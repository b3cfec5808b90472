/*
 * Shows the remaining package allowance for the logged-in user's organisation. Each time the
 * fragment becomes visible it fetches the package progress by orgid, keeps the response data in
 * item, and save() renders the date range and a list of entries. Tapping a row opens FwjlActivity
 * with that row's setmealdetailid, read from the same item. The click handler therefore depends on
 * a fetch having succeeded first. initData does nothing, so loading is driven only by
 * onHiddenChanged.
 */
package com.zensavan.superbossmb.wode.fuwu;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.zensavan.superbossmb.wode.FwjlActivity;
import com.zensavan.superbossmb.wode.adapter.TcylAdapter;
import com.zensavan.superbossmb.wode.bean.TaoCanBean;
import com.zensavan.superbossmb.wode.bean.TaocanItem;

import java.util.HashMap;
import java.util.Map;

/**
 * 套餐余量
 *
 */
public class TcylFragment extends BaseFragmentMB {

    private Header header;
    private ListView mMyListView;
    private TextView tc_start_time, tc_end_time, time_tip;
    private TcylAdapter mTaoCanAdapter;

    /**
     * The data from the latest successful fetch, shared by save and the row-click listener; it is
     * null until the first success.
     */
    private TaocanItem item;


    @Override
    protected int getLayoutId() {
        return R.layout.my_tcyl_fragment;
    }

    @Override
    protected void initView(View view) {
        mMyListView = ((ListView) view.findViewById(R.id.tc_listview));
        tc_start_time = ((TextView) view.findViewById(R.id.tc_start_time));
        tc_end_time = ((TextView) view.findViewById(R.id.tc_end_time));
        time_tip = ((TextView) view.findViewById(R.id.time_tip));
    }

    @Override
    protected void setListener() {

        mMyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
                VdsAgent.onItemClick(this, parent, view, positon, id);
                Intent intent = new Intent(getActivity(), FwjlActivity.class);
                // The list's adapter is built from orgsetmealproccess, so row n maps to element n
                // of that same list.
                intent.putExtra("setmealdetailid", item.orgsetmealproccess.get(positon).setmealdetailid);
                getActivity().startActivity(intent);
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The data is fetched only when the fragment turns visible, and again every time it is
        // shown.
        if (!hidden) {

            showProgressBar();
            new OptData<TaoCanBean>(getActivity()).readDataf(new QueryData<TaoCanBean>() {
                @Override
                public String callData() {
                    HttpNetRequest request = new HttpNetRequest();
                    Map<String, Object> datas = new HashMap<String, Object>();
                    // The only parameter is the logged-in user's orgid.
                    datas.put("orgid", BossApplication.loginUser.orgid);
                    Log.i("个人设置-套餐余量", "http://api.example/manager/getOrgSetMealProccess" + Urls.setdatas(datas, getActivity()));
                    return request.connects("http://api.example/manager/getOrgSetMealProccess", Urls.setdatas(datas, getActivity()));
                }

                @Override
                public void showData(TaoCanBean mb) {
                    hideProgressBar();
                    if (mb != null) {
                        // On success the stored item is replaced and the screen is redrawn; any
                        // other outcome goes to Urls.resetLogin.
                        if (mb.isok() && mb.data != null) {
                            item = mb.data;
                            save();
                        } else {
                            Urls.resetLogin(getActivity(), mb);
                        }
                    } else {
                        Urls.resetLogin(getActivity(), mb);
                    }
                }
            }, TaoCanBean.class);
        }
    }


    public void save() {
        //订购信息
        if (item.orgsetmealproccess.size() > 0) {
            tc_start_time.setVisibility(View.VISIBLE);
            tc_end_time.setVisibility(View.VISIBLE);
            time_tip.setVisibility(View.VISIBLE);
            time_tip.setText("至");
            tc_start_time.setText(item.orgsetmealdetail.startdate);
            tc_end_time.setText(item.orgsetmealdetail.enddate);
            /**
             *套餐余量
             * */

            if (mTaoCanAdapter == null) {
                mTaoCanAdapter = new TcylAdapter(getActivity(), item.orgsetmealproccess);
                mMyListView.setAdapter(mTaoCanAdapter);
            } else {
                mTaoCanAdapter = new TcylAdapter(getActivity(), item.orgsetmealproccess);
                mMyListView.setAdapter(mTaoCanAdapter);
            }
        } else {
            tc_start_time.setVisibility(View.GONE);
            tc_end_time.setVisibility(View.GONE);
            // The tip stays visible in the empty case because it now carries the no-data text
            // instead of "至".
            time_tip.setVisibility(View.VISIBLE);
            time_tip.setText("暂无数据");

            ShowUtil.showToast(getActivity(), "亲,暂无数据");
        }

    }


}
