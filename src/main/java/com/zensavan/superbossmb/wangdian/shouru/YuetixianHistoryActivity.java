/*
 * Shows the bank account used for withdrawals and a paged list of withdrawable items. The user
 * ticks items, and the selected total is summed and submitted as one withdrawal of their order
 * numbers. The item list, adapter, select-all checkbox, money label, total and choosedtype are
 * static, so the static setmoney() can recompute the total and checkbox state from the shared list
 * without an instance. Pull-down reloads page 1 and replaces the list. Pull-up requests the next
 * page and appends it. The choosedtype flag lets setmoney change the checkbox without the checkbox
 * listener overwriting every item.
 */
package com.zensavan.superbossmb.wangdian.shouru;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.base.BaseBean;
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
import com.zensavan.superbossmb.wangdian.shouru.adapter.TixianlistAdapter;
import com.zensavan.superbossmb.wangdian.shouru.bean.TixianIndexBean;
import com.zensavan.superbossmb.wangdian.shouru.bean.TixianListBean;
import com.zensavan.superbossmb.wangdian.shouru.bean.TxianLItem;
import com.zensavan.superbossmb.wode.TiXianActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 余额提现
 */
public class YuetixianHistoryActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    private Header mHeader;
    private AbPullToRefreshView abPullToRefreshView;
    private RelativeLayout rl_wdsr_srmx, rl_wdsr_wdtxzh, rl_wdsr_txjl;

    private TextView tv_bank, tv_wdsr_wytx;

    /**
     * Static so that setmoney() can write the formatted total.
     */
    public static TextView tv_money;
    private ImageButton ib_bankname;
    public static CheckBox cb_selectall;
    private TextView tv_selectall;
    private ListView lv_listview;

    /**
     * page is sent with each list request and starts at 1; rows fixes the page size at 10.
     */
    private int page = 1, rows = 10;
    private static TixianlistAdapter<TxianLItem> tixianlistAdapter;
    private static ArrayList<TxianLItem> txianLItems = new ArrayList<>();
    private static ArrayList<TxianLItem> txianLItems1;
    /**
     * 0 lets the select-all listener apply its state to every item; 1 makes that listener leave
     * the items unchanged.
     */
    private static int choosedtype;
    /**
     * Sum of getSsmoney() over ticked items as last computed by setmoney(). It is sent unrounded
     * as drawmoney.
     */
    static double total;
    Intent intent;

    @Override
    protected int getLayoutId() {
        return R.layout.wd_activity_shouru_yetx;
    }

    @Override
    protected void initView() {
        BossApplication.getApplication().addActivity(this);
        mHeader = new Header(this, this);
        mHeader.initNaviBar("余额提现");
        abPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.abPullToRefreshView);
        ib_bankname = (ImageButton) findViewById(R.id.ib_bankname);
        cb_selectall = (CheckBox) findViewById(R.id.cb_selectall);
        tv_selectall = (TextView) findViewById(R.id.tv_selectall);
        tv_bank = (TextView) findViewById(R.id.tv_bank);
        tv_money = (TextView) findViewById(R.id.tv_money);
        lv_listview = (ListView) findViewById(R.id.lv_listview);
        tixianlistAdapter = new TixianlistAdapter<>(this);
        lv_listview.setAdapter(tixianlistAdapter);
        // Bank info and the first page are requested when the views are built; initData() does
        // nothing.
        getdata();
        getlist();
    }

    /**
     * Counts and sums the ticked items, syncs select-all, and shows the total rounded half-up to
     * two places. For example, ticked amounts of 12.5 and 7.25 show "￥19.75", while 10 and 5 show
     * "￥15.0", because the rounded double is concatenated as a double. An empty list makes tf
     * equal to size (both 0), so select-all becomes checked.
     */
    public static void setmoney() {
        int tf = 0;
        total = 0;
        for (int k = 0; k < txianLItems.size(); k++) {
            if (txianLItems.get(k).isChoosed()) {
                total += txianLItems.get(k).getSsmoney();
                tf += 1;
            }
        }
        if (tf == txianLItems.size()) {
            cb_selectall.setChecked(true);
        } else {
            // choosedtype 1 keeps the checkbox listener from clearing every item
            choosedtype = 1;
            cb_selectall.setChecked(false);
            choosedtype = 0;
        }
        // BigDecimal(double) takes the exact binary value of total before rounding.
        BigDecimal b = new BigDecimal(total);
        double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        tv_money.setText("￥" + f1);
    }

    @Override
    protected void setListener() {

        ib_bankname.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                intent = new Intent(YuetixianHistoryActivity.this, TiXianActivity.class);
                startActivity(intent);
            }
        });
        abPullToRefreshView.setOnHeaderRefreshListener(this);
        abPullToRefreshView.setOnFooterLoadListener(this);
        // Submits only when at least one item is ticked; this guarantees submit() finds a trailing
        // comma to remove.
        tv_selectall.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                int tf = 0;
                for (int k = 0; k < txianLItems.size(); k++) {
                    if (txianLItems.get(k).isChoosed()) {
                        tf += 1;
                    }
                }
                if (tf > 0) {
                    submit();
                } else {
                    ShowUtil.showToast(YuetixianHistoryActivity.this, "请选择需要的提现项!");
                }
            }
        });
        // With choosedtype 0, every item takes the new checked state, and unchecking zeroes the
        // money label. With 1, the items are left alone, so unticking a single item does not clear
        // all the others. notifyDataSetChanged runs once per item inside the loop and not at all
        // when the list is empty.
        cb_selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                for (int k = 0; k < txianLItems.size(); k++) {
                    if (choosedtype == 0) {
                        txianLItems.get(k).setChoosed(isChecked);
                        if (!isChecked) {
                            tv_money.setText("￥0");
                        }
                    }
                    tixianlistAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Shows the bank name followed directly by the card tail number. A null response shows a
     * failure toast; a response that is not ok goes to Urls.resetLogin.
     */
    public void getdata() {
        showProgressBar();
        new OptData<TixianIndexBean>(this).readData(new QueryData<TixianIndexBean>() {
            @Override
            public void showData(TixianIndexBean singleData) {
                hideProgressBar();
                if (singleData != null) {
                    if (singleData.isok()) {
                        tv_bank.setText(singleData.getData().getBankname() + singleData.getData().getTailbanknumber());
                    } else {
                        Urls.resetLogin(YuetixianHistoryActivity.this, singleData);
                    }

                } else {
                    ShowUtil.showToast(YuetixianHistoryActivity.this, "获取数据失败！");
                }
            }

            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> map = new HashMap<>();// 登录信息参数
                map.put("orgid", BossApplication.loginUser.orgid);
                return httpNetRequest.connects("http://api.example/b2cWithdraw/b2cWithdrawEditMap", Urls.setdatas(map, YuetixianHistoryActivity.this));
            }
        }, TixianIndexBean.class);
    }

    /**
     * Page 1 empties the adapter and the old list, then makes the response rows the shared list.
     * Later pages append their rows, and if select-all is checked, all items, old and new, are
     * ticked. A null or not-ok response only hides the progress bar.
     */
    public void getlist() {
        showProgressBar();
        new OptData<TixianListBean>(this).readData(new QueryData<TixianListBean>() {
            @Override
            public void showData(TixianListBean singleData) {
                hideProgressBar();
                if (singleData != null) {
                    if (singleData.isok()) {
                        txianLItems1 = singleData.getData().getRows();
                        if (page == 1) {
                            tixianlistAdapter.clearData();
                            if (txianLItems != null && txianLItems.size() > 0) {
                                txianLItems.clear();
                            }
                            // The shared list now refers to the row list of this response, and the
                            // adapter is given those same rows.
                            txianLItems = singleData.getData().getRows();
                            tixianlistAdapter.setData(singleData.getData().getRows());
                        } else {
                            tixianlistAdapter.setData(singleData.getData().getRows());
                            txianLItems.addAll(singleData.getData().getRows());
                            if (cb_selectall.isChecked()) {
                                for (int k = 0; k < txianLItems.size(); k++) {
                                    if (choosedtype == 0) {
                                        txianLItems.get(k).setChoosed(true);
                                    }
                                }
                                tixianlistAdapter.notifyDataSetChanged();
                            }
                            // The empty-page toast appears only for pages after the first.
                            if (singleData.getData().getRows().size() == 0) {
                                ShowUtil.showToast(YuetixianHistoryActivity.this, "亲，暂无数据！");
                            }
                        }
                    }
                }
            }

            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> map = new HashMap<>();// 登录信息参数
                map.put("orgid", BossApplication.loginUser.orgid);
                // page is read when the request is built, so onFooterLoad increments it before
                // calling getlist().
                map.put("page", page);
                map.put("rows", rows);
                return httpNetRequest.connects("http://api.example/b2cWithdraw/b2cWithdrawEdit", Urls.setdatas(map, YuetixianHistoryActivity.this));
            }
        }, TixianListBean.class);
    }

    /**
     * Joins the ticked order numbers and cuts off the final comma. For example, A1 and B2 become
     * "A1,B2," and then "A1,B2". An empty join would make substring fail, which is why callers
     * check that at least one item is ticked. On success this screen closes and the success screen
     * opens.
     */
    public void submit() {
        showProgressBar();
        new OptData<BaseBean>(this).readData(new QueryData<BaseBean>() {
            @Override
            public void showData(BaseBean singleData) {
                hideProgressBar();
                if (singleData != null) {
                    if (singleData.isok()) {
                        ShowUtil.showToast(YuetixianHistoryActivity.this, "提现成功");
                        finish();
                        intent = new Intent(YuetixianHistoryActivity.this, YuetixianOkActivity.class);
                        startActivity(intent);
                    } else {
                        ShowUtil.showToast(YuetixianHistoryActivity.this, singleData.getMsg());
                    }
                } else {
                    ShowUtil.showToast(YuetixianHistoryActivity.this, "提现失败");
                }
            }

            @Override
            public String callData() {
                Map<String, Object> map = new HashMap<>();// 登录信息参数
                String orderno = "";
                for (int i = 0; i < txianLItems.size(); i++) {
                    if (txianLItems.get(i).isChoosed()) {
                        orderno += txianLItems.get(i).getOrderno() + ",";
                    }
                }
                String order = orderno.substring(0, orderno.length() - 1);

                map.put("orgid", BossApplication.loginUser.orgid);
                map.put("ordernostr", order);
                map.put("drawmoney", total);
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                return httpNetRequest.connects("http://api.example/b2cWithdraw/addWithdraw", Urls.setdatas(map, YuetixianHistoryActivity.this));
            }
        }, BaseBean.class);
    }

    /**
     * The pull view is told loading finished as soon as getlist() returns, not when the page
     * arrives. page advances before the request.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        page = page + 1;
        getlist();
        setListener();
        abPullToRefreshView.onFooterLoadFinish();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        page = 1;
        // With choosedtype 0, unchecking select-all unticks every current item and zeroes the
        // label before page 1 replaces the list.
        if (cb_selectall.isChecked()) {
            cb_selectall.setChecked(false);
        }
        getlist();
        abPullToRefreshView.onHeaderRefreshFinish();
    }
}
