/*
 * Lists the store's income detail records in pages of ten, with pull-down to reload from page 1
 * and pull-up to request the next page. The page and row fields are shared by the refresh
 * callbacks and callData, which sends them with the org id. The response callback either fills the
 * adapter, shows the empty-state panel, or reports a failure. The first load starts from initView,
 * since initData is empty.
 */
package com.zensavan.superbossmb.wangdian.shouru;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.zensavan.superbossmb.wangdian.shouru.adapter.ShouruMinxiAdapter;
import com.zensavan.superbossmb.wangdian.shouru.bean.ShourumingxiItem;
import com.zensavan.superbossmb.wangdian.shouru.bean.ShourumingxisBena;

import java.util.HashMap;
import java.util.Map;

/**
 * 收入明细页面
 */
public class ShouruMinxiActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    /**
     * 页面布局控制
     */
    private ListView lv_srmx;
    private Header mHeader;
    Intent intent;
    /**
     * Empty-state panel pieces, filled with income-specific text in initView and shown only when
     * page 1 comes back empty.
     */
    private TextView tv_no_item_first, tv_no_item_next;
    private LinearLayout ll_no_item;
    private ImageView iv_no_item;
    /**
     * 上拉刷新控件
     */
    private AbPullToRefreshView abPullToRefreshView;
    /**
     * 适配器
     */
    private ShouruMinxiAdapter<ShourumingxiItem> adapter;
    /**
     * 上拉刷新所需参数
     */
    private int page = 1; // 初始化当前页码
    /**
     * page is 1-based and changed only by the refresh callbacks; row is the fixed page size sent
     * as "rows".
     */
    private int row = 10; // 每页显示返回几条数据

    @Override
    protected int getLayoutId() {
        return R.layout.wd_activity_shouru_minxi;
    }

    @Override
    protected void initView() {
        BossApplication.getApplication().addActivity(this);
        mHeader = new Header(this, this);
        mHeader.initNaviBar("收入明细");

        abPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.abPullToRefreshView);
        ll_no_item = (LinearLayout) findViewById(R.id.ll_no_item);
        iv_no_item = (ImageView) findViewById(R.id.iv_no_item);
        tv_no_item_first = (TextView) findViewById(R.id.tv_no_item_first);
        tv_no_item_next = (TextView) findViewById(R.id.tv_no_item_next);

        // The shared empty-state layout is given income wording: no business income yet, with an
        // encouraging second line.
        iv_no_item.setImageResource(R.drawable.zeyysr);
        tv_no_item_first.setText("暂无营业收入");
        tv_no_item_next.setText("机会就在眼前,加油哦~");

        adapter = new ShouruMinxiAdapter<>(this);
        lv_srmx = (ListView) findViewById(R.id.lv_srmx);
        lv_srmx.setAdapter(adapter);
        // Runs after the adapter is attached, so the first response always has a list to fill.
        getdata();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        abPullToRefreshView.setOnHeaderRefreshListener(this);
        abPullToRefreshView.setOnFooterLoadListener(this);
    }

    public void getdata() {
        showProgressBar();
        new OptData<ShourumingxisBena>(this).readData(new QueryData<ShourumingxisBena>() {
            @Override
            public void showData(ShourumingxisBena bena) {
                hideProgressBar();
                // Hides the empty-state panel on every response; the branches below show it again
                // only for an empty first page.
                ll_no_item.setVisibility(View.GONE);
                if (bena != null) {
                    if (bena.isok()) {
                        if (bena.getData() != null && bena.getData().getRows() != null && bena.getData().getRows().size() > 0) {
                            // Page 1 clears old rows so a pull-down reload replaces the list;
                            // later pages pass their rows to setData without clearing.
                            if (page == 1) {
                                adapter.clearData();
                            }
                            adapter.setData(bena.getData().getRows());
                        } else if (bena.getData() != null && bena.getData().getRows() != null && bena.getData().getRows().size() == 0 && page == 1) {
                            ll_no_item.setVisibility(View.VISIBLE);
                        } else if (bena.getData() != null && bena.getData().getRows() != null && bena.getData().getRows().size() == 0 && page != 1) {
                            ShowUtil.showToast(ShouruMinxiActivity.this, "亲，暂无数据！");
                        }
                    } else {
                        // A not-ok response is handed to Urls.resetLogin together with the bean.
                        Urls.resetLogin(ShouruMinxiActivity.this, bena);
                    }
                } else {
                    // A null bean shows a "failed to get data" toast; the list is left as it was.
                    ShowUtil.showToast(ShouruMinxiActivity.this, "获取数据失败！");
                }

            }

            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> datas = new HashMap<>();
                datas.put("orgid", BossApplication.loginUser.orgid);
                // The current page and page size are read when the request is built, so changes by
                // the refresh callbacks take effect on the next fetch.
                datas.put("page", page);
                datas.put("rows", row);
                Log.e("收入明细", "http://pay-service.example/b2cWithdraw/qryIncomeDetailList" + Urls.setdatas(datas, ShouruMinxiActivity.this));
                return request.connects("http://pay-service.example/b2cWithdraw/qryIncomeDetailList", Urls.setdatas(datas, ShouruMinxiActivity.this));
            }
        }, ShourumingxisBena.class);
    }

    /**
     * 上拉刷新
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
        // Advances one page before fetching, so the following response is treated as a later page.
        page++;
        getdata();
        this.abPullToRefreshView.onFooterLoadFinish();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
        // Resetting to 1 makes the next response clear the adapter before filling it.
        page = 1;
        getdata();
        this.abPullToRefreshView.onHeaderRefreshFinish();
    }
}
