/*
 * A waiting screen shown after an SMS top-up payment. Tapping the refresh text asks the server for
 * the order's status and moves to a success or failure screen. Tapping the history text opens the
 * top-up record list. The status query runs through OptData: callData builds the request from the
 * tradeNo extra and returns the raw response, and showData receives it as a DxczStatusBean.
 */
package com.zensavan.superbossmb.wangdian.duanxinchongzhi;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.wangdian.duanxinchongzhi.bean.DxczStatusBean;

import java.util.HashMap;
import java.util.Map;

public class DxczWait extends BaseActivity {

    /**
     * Built in initView with this activity passed as both arguments; it sets the navigation bar
     * title.
     */
    private Header header;
    /**
     * Both views are found in initView and wired in setListener, so setListener depends on
     * initView having run first.
     */
    private TextView tv_dxzc_wait_query_history, tv_dxzc_wait_reflush;

    @Override
    protected int getLayoutId() {
        return R.layout.dxcz_wait_page;
    }

    @Override
    protected void initView() {
        header = new Header(this,this);
        header.initNaviBar("短信充值");
        tv_dxzc_wait_reflush = (TextView) findViewById(R.id.tv_dxzc_wait_reflush);
        tv_dxzc_wait_query_history = (TextView) findViewById(R.id.tv_dxzc_wait_query_history);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        // Each tap sends a new status query, and its result decides whether this screen stays
        // open.
        tv_dxzc_wait_reflush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSmsOrderStatus();
            }
        });
        tv_dxzc_wait_query_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the record list with no extras.
                Intent intent = new Intent(DxczWait.this,DxczDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 查询充值订单状态
     */
    public void getSmsOrderStatus() {
        // The progress bar shown here is hidden first thing in showData, so it clears whenever a
        // result arrives, even a null bean.
        showProgressBar();
        // The DxczStatusBean.class argument names the type that showData is handed.
        new OptData<DxczStatusBean>(this).readData(new QueryData<DxczStatusBean>() {
            @Override
            public String callData() {
                String url = "http://shop.example/recharge/searchTradeStatusByOrderNo";
                HttpNetRequest res = new HttpNetRequest();
                Map<String, String> datas = new HashMap<>();
                // The starting intent must carry a tradeNo extra; it is the only parameter passed
                // to Urls.setdatas with this activity.
                datas.put("tradeNo", DxczWait.this.getIntent().getExtras().getString("tradeNo"));
                // Urls.setdatas is called a second time here just to build the logged string.
                Log.i("短信充值返回状态", url + Urls.setdatas(datas, DxczWait.this));
                return res.connects(url, Urls.setdatas(datas, DxczWait.this));
            }

            @Override
            public void showData(DxczStatusBean bean) {
                hideProgressBar();
                // A null bean does nothing beyond hiding the progress bar.
                if (bean != null) {
                    if (bean.isok()) {
                        Log.e("订单状态", bean.data.status);
                        // TRADE_SUCCESS and SUCCESS lead to the same success screen; finish
                        // removes this waiting screen so Back does not return to it.
                        if (bean.data.status.equals("TRADE_SUCCESS")) {
                            Intent intent = new Intent(DxczWait.this, DxczSuccess.class);
                            // Bundle.getInt returns 0 when the starting intent has no smsNum
                            // extra.
                            intent.putExtra("smsNum", DxczWait.this.getIntent().getExtras().getInt("smsNum"));
                            startActivity(intent);
                            finish();
                        }else if (bean.data.status.equals("SUCCESS")) {
                            Intent intent = new Intent(DxczWait.this, DxczSuccess.class);
                            intent.putExtra("smsNum", DxczWait.this.getIntent().getExtras().getInt("smsNum"));
                            startActivity(intent);
                            finish();
                        } else if (bean.data.status.equals("TRADE_FAIL")) {
                            Intent intent = new Intent(DxczWait.this, DxczFail.class);
                            startActivity(intent);
                            finish();
                        } else if (bean.data.status.equals("TRADE_WAIT")) {
                            Toast.makeText(DxczWait.this, "暂未获取到本次充值结果，请稍后再试！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        ShowUtil.showToast(DxczWait.this, bean.getMsg());
                    }
                }

            }
        }, DxczStatusBean.class);
    }

}
