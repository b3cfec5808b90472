/*
 * Lists the logged-in user's advance-payment balances per supplier and links to the payment-record
 * screen and to starting a new payment. initData sends a single request, and its company details
 * fill a ListView through DaKuanAdapter. The header's right icon opens DhjlAndDkjlActivity, and
 * tv_add_new_fukuan opens SelectGhsActivity.
 */
package com.zensavan.superbossmb.wode.woyaodakuan;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.HeaderLayout;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wode.woyaodakuan.adapter.DaKuanAdapter;
import com.zensavan.superbossmb.wode.woyaodakuan.bean.DaKuanBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * “我要打款”界面
 *
 */
public class DaKuanActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv_woyao_dakuan;
    private TextView tv_add_new_fukuan;

    /**
     * Rows are only ever appended by the balance response and never cleared, and initData requests
     * them once per activity instance.
     */
    private List<Object> daKuanList = new ArrayList<Object>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_da_kuan;
    }

    @Override
    protected void initView() {
        Header head = new Header(this,this);
        // The header's right icon opens the records screen, separate from the add-payment button
        // below the list.
        head.initNaviBarForRight("我要打款",R.drawable.icon_order,new HeaderLayout.onRightClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(DaKuanActivity.this, DhjlAndDkjlActivity.class);
                startActivity(intent);
            }
        });

        lv_woyao_dakuan = (ListView) findViewById(R.id.lv_woyao_dakuan);
        tv_add_new_fukuan = (TextView) findViewById(R.id.tv_add_new_fukuan);

    }

    @Override
    protected void setListener() {
        tv_add_new_fukuan.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        requestDaKuanListData();
    }

    /**
     * Sends the operator id as customerCode and parses the reply into a DaKuanBean through
     * OptData; showData runs with the parsed result.
     */
    private void requestDaKuanListData() {
        showProgressBar();
        OptData<DaKuanBean> optData = new OptData<DaKuanBean>(this);
        optData.readData(new QueryData<DaKuanBean>() {
            @Override
            public String callData() {

                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String,String> querys = new HashMap<>();
                querys.put("customerCode", BossApplication.loginUser.operatorid); // operatorid
                Log.e("个人中心-我要打款", "http://api.example/b2cAdvancePayment/getAdvancePaymentBalance" + Urls.setdatas(querys, DaKuanActivity.this));

                return httpNetRequest.connects("http://api.example/b2cAdvancePayment/getAdvancePaymentBalance", Urls.setdatas(querys, DaKuanActivity.this));
            }
            @Override
            public void showData(DaKuanBean result) {
                hideProgressBar();
                if (result != null) {
                    if (result.isok()) {
                        if (result.data != null) {
                            // A null or empty company list gives a "亲，暂无数据" toast and leaves the
                            // ListView without an adapter.
                            if (result.data.companyDetail != null && result.data.companyDetail.size() > 0) {
                                daKuanList.addAll(result.data.companyDetail);

                                // A new adapter is built on the accumulated list each time data
                                // arrives.
                                lv_woyao_dakuan.setAdapter(new DaKuanAdapter(DaKuanActivity.this,daKuanList));
                            } else {
                                ShowUtil.showToast(DaKuanActivity.this,"亲，暂无数据");
                            }

                        }
                    } else {
                        // Both a failed reply and a null reply are passed to Urls.resetLogin.
                        Urls.resetLogin(DaKuanActivity.this, result);
                    }
                } else {
                    Urls.resetLogin(DaKuanActivity.this, result);
                }

            }
        }, DaKuanBean.class);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.tv_add_new_fukuan:
                // Starting a new payment begins with choosing a supplier; this screen stays in the
                // back stack.
                Intent intent = new Intent(DaKuanActivity.this,SelectGhsActivity.class);
                startActivity(intent);
                break;
        }
    }

}
