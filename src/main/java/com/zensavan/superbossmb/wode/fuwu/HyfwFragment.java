/*
 * Lists the logged-in organization's service records, 10 per page, with pull-down refresh and
 * pull-up loading. Because initData is empty, loading happens only when the fragment is shown
 * again or the user pulls. mHTRecordAdapter serves as a mode flag: when it is null, the next
 * non-empty response becomes list itself with a new FwjlListAdapter; otherwise rows are appended
 * and the adapter is notified. Null responses and responses failing isok() go to Urls.resetLogin.
 * Tapping a row opens FwjlDetailActivity with that record's id.
 */
package com.zensavan.superbossmb.wode.fuwu;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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
import com.zensavan.superbossmb.wode.fuwu.adapter.FwjlListAdapter;
import com.zensavan.superbossmb.wode.fuwu.bean.HyfwListBean;
import com.zensavan.superbossmb.wode.fuwu.bean.HyfwListDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HyfwFragment extends BaseFragmentMB {

    private AbPullToRefreshView pv_fwjl;
    private ListView ht_listview;
    private int page = 1;
    private int rows = 10;// 请求的行数

    /**
     * Null until the first non-empty page arrives. After that it is the response's own rows list,
     * which later pages are added to.
     */
    private List<HyfwListDetail> list;


    @Override
    protected void initView(View view) {
        pv_fwjl = (AbPullToRefreshView)view.findViewById( R.id.pv_fwjl);
        ht_listview = (ListView)view.findViewById( R.id.ht_listview);
    }

    @Override
    protected void setListener() {
        pv_fwjl.setOnHeaderRefreshListener( new AbPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                page = 1;
                rows = 10;
                // With the adapter cleared, the next non-empty response replaces list instead of
                // adding to it.
                mHTRecordAdapter = null;
                getdata();
                pv_fwjl.onHeaderRefreshFinish();
            }
        });
        pv_fwjl.setOnFooterLoadListener( new AbPullToRefreshView.OnFooterLoadListener() {

            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // page is not decremented when a page comes back empty, so each further pull-up
                // asks for the next higher page number.
                page++;
                rows = 10;
                getdata();
                pv_fwjl.onFooterLoadFinish();
            }
        });
        ht_listview.setOnItemClickListener( new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Intent intent = new Intent( getActivity(), FwjlDetailActivity.class );
                // The record id is passed under the key "serviceid".
                intent.putExtra( "serviceid", list.get( position ).id );
                startActivity( intent );

            }
        } );
    }

    /**
     * Left empty, so the first load comes from onHiddenChanged(false) or a pull gesture.
     */
    @Override
    protected void initData() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            page=1;
            rows=10;
            mHTRecordAdapter = null;
            getdata();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_fwjl_fragment;
    }


    private FwjlListAdapter mHTRecordAdapter;

    public void getdata() {
        showProgressBar();
        new OptData<HyfwListBean>( getActivity() ).readDataf( new QueryData<HyfwListBean>() {

            @Override
            public String callData() {
                HttpNetRequest httpqeast = new HttpNetRequest();
                Map<String, Object> map = new HashMap<String, Object>();
                // The organization key here is "orgid", while the order list uses "orgId".
                map.put( "orgid", BossApplication.loginUser.orgid );
                map.put( "page", page );
                map.put( "rows", rows );
                // The log concatenates the URL with the setdatas output, so setdatas runs twice
                // per request.
                Log.i( "我的服务-会员服务", "http://api.example/manager/querySerRecordListByOrgId2Boss" + Urls.setdatas( map, getActivity()) );

                String requestnet = httpqeast.connects( "http://api.example/manager/querySerRecordListByOrgId2Boss"
                        , Urls.setdatas( map, getActivity() ) );
                return requestnet;
            }

            @Override
            public void showData(HyfwListBean bean) {
                hideProgressBar();

                if (bean != null) {
                    if (bean.isok()) {
                        if (bean.data != null) {
                            // Null rows and an empty rows list both fall through to the toast
                            // branch below.
                            if (bean.data != null && bean.data.rows != null && bean.data.rows.size() > 0) {
                                if (mHTRecordAdapter == null) {
                                    // list takes the response's rows object itself, so later pages
                                    // are added to that same object.
                                    list = bean.data.rows;
                                    mHTRecordAdapter = new FwjlListAdapter( getActivity(), list );
                                    ht_listview.setAdapter( mHTRecordAdapter );
                                } else {
                                    for (HyfwListDetail detail : bean.data.rows) {
                                        list.add( detail );
                                    }
                                    mHTRecordAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // The toast depends on what list already holds: with earlier rows
                                // it says "亲，到底了", with none it says "亲，暂无数据".
                                if(list != null && list.size()>0){
                                    ShowUtil.showToast(getActivity(), "亲，到底了" );
                                }else {
                                    ShowUtil.showToast(getActivity(), "亲，暂无数据" );
                                }
                            }
                        }
                    } else {
                        // A response that fails isok() is passed to resetLogin together with its
                        // bean.
                        Urls.resetLogin( getActivity(), bean );
                    }
                } else {
                    // Here resetLogin receives a null bean.
                    Urls.resetLogin( getActivity(), bean );
                }
            }
        }, HyfwListBean.class );
    }
}
