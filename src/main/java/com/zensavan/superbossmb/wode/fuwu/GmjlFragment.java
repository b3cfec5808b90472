/*
 * Lists the logged-in organization's purchase orders, 10 rows per page, with pull-down refresh and
 * pull-up loading. The field adapter also serves as a mode flag: when it is null, the next
 * response replaces adapterList and a new GmjlAdapter is built; otherwise rows are appended. A
 * refresh, the fragment becoming visible again, and a 30001 result from GmjlDetailActivity all
 * reset page to 1 and adapter to null before querying. Tapping a row opens that order's details.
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
import com.zensavan.superbossmb.wode.fuwu.adapter.GmjlAdapter;
import com.zensavan.superbossmb.wode.fuwu.bean.GmjlBean;
import com.zensavan.superbossmb.wode.fuwu.bean.GmjlItemDetail;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GmjlFragment extends BaseFragmentMB {

    private AbPullToRefreshView pv_gmjl;


    private ListView lv_gmjl;


    private int rowsCount = 20;
    /**
     * Page size sent as "rows" with every list request.
     */
    private int rows = 10;
    /**
     * Page number starting at 1. It goes up by one on each pull-up and goes back down when that
     * page returns no rows.
     */
    private int page = 1;

    private GmjlAdapter adapter = null;

    /**
     * The same list instance is handed to GmjlAdapter, so clearing and appending happen in place
     * and are followed by setAdapter or notifyDataSetChanged.
     */
    private List<GmjlItemDetail> adapterList = new LinkedList<GmjlItemDetail>();


    @Override
    protected int getLayoutId() {
        return R.layout.my_gmjl_fragment;
    }

    @Override
    protected void initView(View view) {
        lv_gmjl = (ListView) view.findViewById(R.id.lv_gmjl);
        pv_gmjl = (AbPullToRefreshView) view.findViewById(R.id.pv_gmjl);
    }

    @Override
    protected void setListener() {
        pv_gmjl.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // Resetting adapter to null makes the next response clear adapterList and rebuild
                // the adapter instead of appending.
                page = 1;
                adapter = null;
                initData();
                pv_gmjl.onHeaderRefreshFinish();
            }
        });
        pv_gmjl.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // Example: with page 2 loaded, a pull-up requests page 3. If it comes back empty,
                // showData sets page back to 2, so the next pull asks for 3 again.
                page = page+1;
                initData();
                pv_gmjl.onFooterLoadFinish();
            }
        });

        lv_gmjl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                Intent intent = new Intent(getActivity(), GmjlDetailActivity.class);
                // The row position indexes adapterList directly, the same list the adapter
                // displays.
                intent.putExtra("dealsNo", adapterList.get(i).dealsNo);
                // The detail screen returns result 30001 after a payment flow, which
                // onActivityResult uses to reload.
                startActivityForResult(intent, 30001);
            }
        });
    }

    @Override
    protected void initData() {
        queryGmjlList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            page=1;
            adapter=null;
            queryGmjlList();
        }
    }

    private void queryGmjlList(){
        showProgressBar();

        new OptData<GmjlBean>(getActivity()).readDataf(new QueryData<GmjlBean>() {

            @Override
            public void showData(GmjlBean bean) {
                hideProgressBar();

                if(bean!=null && bean.getStatus().equals("1")){
                    if(bean.data!=null){

                        // A null adapter marks a fresh load. Even an empty first page builds an
                        // adapter over an empty list and shows no toast.
                        if(adapter==null) {

                            adapterList.clear();
                            adapterList.addAll(bean.data.rows);

                            adapter = new GmjlAdapter(getActivity(),adapterList);
                            lv_gmjl.setAdapter(adapter);
                        }else{

                            // Only an appended page can hit this branch. An empty page shows "到底了"
                            // and undoes the page increment.
                            if (bean.data.rows.size()==0) {
                                ShowUtil.showToast(getActivity(), "到底了");

                                page--;
                            }else{
                                adapterList.addAll(bean.data.rows);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    // A null bean, or a failure with no message, is ignored silently.
                    if (bean!=null && bean.getMsg()!=null) {
                        ShowUtil.showToast(getActivity(), bean.getMsg());
                    }
                }
            }

            @Override
            public String callData() {
                HttpNetRequest httpqeast = new HttpNetRequest();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("orgId", BossApplication.loginUser.orgid);
                map.put("rows", rows);
                map.put("page", page);
                Log.e("购买记录list", "http://api.example/vipDeals/vipOrderList"+"?param="+map.toString());
                String requestnet = httpqeast.connects("http://api.example/vipDeals/vipOrderList", Urls.setdatas(map, getActivity()));
                return requestnet;
            }
        }, GmjlBean.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Matches the code pair GmjlDetailActivity sets after its web view returns 30000.
        if(requestCode==30001 && resultCode==30001){
            // The list is reloaded, as a refresh does, instead of appending page 1 again.
            page = 1;
            adapter = null;
            initData();
        }
    }
}
