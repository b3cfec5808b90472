/*
 * Lists the organisation's SMS recharge records in pages of 20, with pull-to-refresh and
 * load-more. page and adapter are the shared state: a header refresh resets page to 1 and drops
 * the adapter, so the next response builds a fresh list. A footer load increments page, and its
 * response is appended to the existing list. An empty first page swaps the list for the default
 * placeholder layout.
 */
package com.zensavan.superbossmb.wangdian.duanxinchongzhi;

import android.util.Log;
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
import com.zensavan.superbossmb.wangdian.duanxinchongzhi.adapter.DxczDetailItemAdapter;
import com.zensavan.superbossmb.wangdian.duanxinchongzhi.bean.CzjlBean;
import com.zensavan.superbossmb.wangdian.duanxinchongzhi.bean.CzjlItemDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DxczDetailActivity extends BaseActivity {

    private Header mHeader;
    private LinearLayout ll_czjl_defalt_page;// 默认页布局
    private AbPullToRefreshView pv_dxcz;

    /**
     * The list handed to the adapter on first load; later pages are appended to it in place.
     */
    private List<CzjlItemDetail> czjlList;
    private DxczDetailItemAdapter adapter;

    /**
     * 1-based page number sent with each request; rows is the page size sent alongside it.
     */
    private int page = 1;
    private int rows = 20;
    private ListView lv_dxcz;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_duanxinchongzhi_list;
    }

    @Override
    protected void initView() {
        // 标题栏
        mHeader = new Header(this, this);
        mHeader.initNaviBar("充值记录");

        // 默认页
        ll_czjl_defalt_page = (LinearLayout) findViewById(R.id.ll_czjl_defalt_page);
        // Hidden until an empty first page arrives in showData.
        ll_czjl_defalt_page.setVisibility(View.GONE);

        pv_dxcz = (AbPullToRefreshView) findViewById(R.id.pv_dxcz);
        lv_dxcz = (ListView) findViewById(R.id.lv_dxcz);
    }

    @Override
    protected void setListener() {

        pv_dxcz.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // Incremented before the request so callData sends the next page number.
                page++;
                getCzjlList();
                view.onFooterLoadFinish();
            }
        });
        pv_dxcz.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                page = 1;
                // Clearing adapter makes showData replace czjlList and set a new adapter instead
                // of appending to the old rows.
                adapter = null;

                getCzjlList();
                view.onHeaderRefreshFinish();
            }
        });
    }

    @Override
    protected void initData() {
        getCzjlList();
    }


    /**
     * 获取充值记录列表
     */
    public void getCzjlList() {

        new OptData<CzjlBean>(this).readData(new QueryData<CzjlBean>() {

            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> datas = new HashMap<String, Object>();
                datas.put("orgid", BossApplication.loginUser.orgid);
                // page and rows are read when the request is built, so the listener changes above
                // take effect.
                datas.put("page", page);
                datas.put("rows", rows);
                Log.i("充值记录list", "http://boss.example/recharge/searchRechargeDetailsList" + Urls.setdatas(datas, DxczDetailActivity.this));
                return httpNetRequest.connects("http://boss.example/recharge/searchRechargeDetailsList", Urls.setdatas(datas, DxczDetailActivity.this));
            }

            @Override
            public void showData(CzjlBean obj) {
                hideProgressBar();
                if (obj != null) {
                    if (obj.isok()) {
                        if (obj.data.rows.size() > 0) {
                            // A null adapter means first load or a refresh, so the response rows
                            // become the list.
                            if (adapter == null) {
                                czjlList = obj.data.rows;
                                adapter = new DxczDetailItemAdapter(DxczDetailActivity.this, czjlList);
                                lv_dxcz.setAdapter(adapter);
                            } else {
                                // Otherwise each row is appended to czjlList, the list the adapter
                                // was built with, and the adapter is notified.
                                for (CzjlItemDetail czjlItemDetail : obj.data.rows) {
                                    czjlList.add(czjlItemDetail);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // Empty rows past page 1 only mean there is no more data. On page 1
                            // the placeholder replaces the pull view.
                            if (page > 1) {
                                ShowUtil.showToast(DxczDetailActivity.this, "已经到底了！");
                            } else {
                                ll_czjl_defalt_page.setVisibility(View.VISIBLE);
                                pv_dxcz.setVisibility(View.GONE);

                                ShowUtil.showToast(DxczDetailActivity.this, "暂无充值记录");
                                page--;
                            }
                        }
                    } else {
                        ShowUtil.showToast(DxczDetailActivity.this, obj.getMsg());
                    }
                } else {
                    // A null response is reported as a system error.
                    ShowUtil.showToast(DxczDetailActivity.this, "系统异常");
                }
            }
        }, CzjlBean.class);
    }

}
