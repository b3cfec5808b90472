/*
 * Shows the store's income summary: the available-to-withdraw balance, the account balance and the
 * frozen amount, fetched once from the payment service when the screen starts. initData calls
 * getdata, whose callback passes the server's item to save, which formats the three amounts and
 * adds thousands separators to the available balance through splitString. Click handlers open the
 * monthly-withdrawal, income-detail and withdrawal-record screens, close this one, or open the
 * income alert. The available balance's displayed text is reused as the amount handed to the
 * withdrawal screen, so save should run before that button is used.
 */
package com.zensavan.superbossmb.wangdian.shouru;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.estewardslib.base.BaseActivity;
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
import com.zensavan.superbossmb.wangdian.shouru.bean.TxyeBean;
import com.zensavan.superbossmb.wangdian.shouru.bean.TxyeItem;

import java.util.HashMap;
import java.util.Map;

/**
 * 收入页面
 */
public class ShouruActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 可提现余额; filled by save, and its text is also what the withdrawal button passes on.
     */
    private TextView tv_ye_ktxye;
    /**
     * Shared by all three inline click handlers; each overwrites it just before startActivity, so
     * it holds only the most recent navigation intent.
     */
    Intent intent;
    /**
     * 页面布局控制
     */
    private LinearLayout rl_wdsr_txjl, rl_wdsr_srmx;
    private RelativeLayout rl_wdsr_wdtxzh;
    private ImageView iv_return_wdsr, iv_right_wdsr;
    private Header mHeader;
    /**
     * 账户余额
     */
    private TextView tv_ye_zhye;
    /**
     * 冻结金额
     */
    private TextView tv_ye_djje;
    /**
     * 月提现
     */
    private TextView tv_wdsr_wytx;

    @Override
    protected int getLayoutId() {
        return R.layout.wd_activity_shouru_index;
    }

    @Override
    protected void initView() {
        BossApplication.getApplication().addActivity(ShouruActivity.this);

        iv_return_wdsr = (ImageView) findViewById(R.id.iv_return_wdsr);
        iv_right_wdsr = (ImageView) findViewById(R.id.iv_right_wdsr);
        tv_ye_ktxye = (TextView) findViewById(R.id.tv_ye_ktxye);
        tv_ye_zhye = (TextView) findViewById(R.id.tv_ye_zhye);
        tv_ye_djje = (TextView) findViewById(R.id.tv_ye_djje);
        tv_wdsr_wytx = (TextView) findViewById(R.id.tv_wdsr_wytx);
        rl_wdsr_srmx = (LinearLayout) findViewById(R.id.rl_wdsr_srmx);
        rl_wdsr_txjl = (LinearLayout) findViewById(R.id.rl_wdsr_txjl);


    }

    @Override
    protected void setListener() {
        tv_wdsr_wytx.setOnClickListener(new View.OnClickListener() {//月提现
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                intent = new Intent(ShouruActivity.this, YuetixianActivity.class);
                // The extra is the formatted display text, e.g. "¥1,234,567.89", not a raw number,
                // and it is empty if save has not run yet.
                intent.putExtra("tx_money",tv_ye_ktxye.getText().toString().trim());
                startActivity(intent);
            }
        });
        rl_wdsr_srmx.setOnClickListener(new View.OnClickListener() {//收入明细

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                intent = new Intent(ShouruActivity.this, ShouruMinxiActivity.class);
                startActivity(intent);
            }
        });
        rl_wdsr_txjl.setOnClickListener(new View.OnClickListener() {//提现记录

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                intent = new Intent(ShouruActivity.this, TixianjiluActivity.class);
                startActivity(intent);
            }
        });

        // Return and right icons go to this activity's own onClick, which switches on the view id.
        iv_return_wdsr.setOnClickListener(this);
        iv_right_wdsr.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        getdata();
    }

    /**
     * Shows the progress bar, then lets OptData run the request from callData and hand the parsed
     * TxyeBean to showData, which always hides the bar first.
     */
    public void getdata() {
        showProgressBar();
        new OptData<TxyeBean>(this).readData(new QueryData<TxyeBean>() {
            @Override
            public void showData(TxyeBean bean) {
                hideProgressBar();
                if (bean != null) {
                    if (bean.isok()) {
                        // Only a successful response updates the amounts; a failed one leaves the
                        // previous text and shows the server's message.
                        save(bean.data);
                    } else {
                        ShowUtil.showToast(ShouruActivity.this, bean.getMsg());
                    }
                } else {
                    // A null bean is reported as the store having no account bound in the payment
                    // system, not as a network error.
                    Toast toast = Toast.makeText(ShouruActivity.this, "会员店未在支付系统中绑定账号", Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                }
            }

            @Override
            public String callData() {
                Map<String, Object> datas = new HashMap<>();
                // The only request parameter is the logged-in user's org id, passed through
                // Urls.setdatas along with this activity.
                datas.put("orgid", BossApplication.loginUser.orgid);
                HttpNetRequest request = new HttpNetRequest();
                Log.e("网店收入-提现", "http://pay-service.example/newAccountPay/getAccountInfo?param={orgid=" + BossApplication.loginUser.orgid + "}");
                return request.connects("http://pay-service.example/newAccountPay/getAccountInfo", Urls.setdatas(datas, ShouruActivity.this));
            }
        }, TxyeBean.class);
    }

    /**
     * Writes the three amounts, each with two decimals and a "¥" prefix; only the available
     * balance gets thousands separators.
     */
    public void save(TxyeItem bean) {
        //可提现余额，整数部分按千位加逗号
        String mm = String.format("%.2f", bean.availableMoney);
        // If the formatted text has no ".", the available-balance view keeps whatever text it had
        // before.
        if (mm.contains(".")) {
            String[] mmSplit = mm.split("\\.");
            String mmm = splitString(mmSplit[0]);
            tv_ye_ktxye.setText("¥" + mmm + "." + mmSplit[1]);
        }
        //账户余额
        tv_ye_zhye.setText("¥" + String.format("%.2f", bean.balance));
        //冻结余额
        tv_ye_djje.setText("¥" + String.format("%.2f", bean.freeze));

    }

    /**
     * Inserts a comma every three characters counting from the right. Trace "1234567": n=7, m=3,
     * start=4; the groups taken are "567", then "234" (start 4>3 so start=1, n=4), then "1"
     * (start=0, n=1); prepending each with a comma gives "1,234,567," and the last comma is
     * dropped. Strings shorter than 3 come back unchanged, and "216789" gives "216,789".
     */
    public String splitString(String str) {//三位字符串加逗号，如：216789，按照三位加一个逗号：216,789
        int m = 0;
        int n = str.length();
        if (n < 3) {
            return str;
        }
        // m is the number of groups, n/3 rounded up: 7 characters give 3 groups.
        m = n / 3;
        if (n % 3 != 0) {
            m++;
        }

        int start = n - 3;
        String[] cy = new String[m];
        for (int i = 0; i < m; i++) {
            cy[i] = str.substring(start, n);//按照三位分割

            // When three or fewer characters remain before start, the next group is the whole
            // leading remainder, from 0 to start.
            if (start > 3) {
                start = start - 3;
                n = n - 3;
            } else {
                n = start;
                start = 0;
            }
        }
        String s = "";
        for (int i = 0; i < cy.length; i++) {
            cy[i] = cy[i] + ",";
            // Prepending reverses the right-to-left collection order, so the leftmost group ends
            // up first.
            s = cy[i] + s;
        }
        // Removes the trailing comma left by the loop; m is at least 1 here, so s is never empty.
        s = s.substring(0, s.length() - 1);
        return s;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_return_wdsr:
                finish();
                break;
            case R.id.iv_right_wdsr:
                // Opens the alert without extras, so its message view keeps the layout's text.
                startActivity(new Intent(this, ShouruAlertActivity.class));
                break;
            default:
                break;
        }
    }

}
