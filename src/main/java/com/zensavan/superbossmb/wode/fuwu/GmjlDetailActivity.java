/*
 * Shows one purchase order's details, fetched by its order number, and starts payment when the
 * order is unpaid. initData reads dealsNo from the launch Intent and calls getDdDetail. A
 * successful response is stored in the field bean and drawn by saveDetail. The submit button's
 * click handler reads that same field. When dealsStatus is 0 the tap calls submit, which sends
 * dealsNo and the login user's orgid, then opens WebViewActivity with the returned link under
 * request code 30000; any other status just closes the screen. When that web view returns result
 * 30000, this activity sets result 30001 and finishes, which GmjlFragment checks for to reload its
 * list.
 */
package com.zensavan.superbossmb.wode.fuwu;

import android.content.Intent;
import android.util.Log;
import android.view.View;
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
import com.zensavan.superbossmb.WebViewActivity;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wode.fuwu.bean.GmjlDetailBean;
import com.zensavan.superbossmb.wode.fuwu.bean.GmjlDetailItem;
import com.zensavan.superbossmb.wode.fuwu.bean.GmjlSubmitBean;

import java.util.HashMap;
import java.util.Map;

public class GmjlDetailActivity extends BaseActivity {

    private Header header;
    /**
     * Order number from the "dealsNo" Intent extra. It is the only key in the detail request and
     * is sent together with orgId in the submit request.
     */
    private String dealsNo;
    /**
     * Null until a detail response succeeds with non-null data. The click handler treats null the
     * same as a non-payable order and just closes the activity.
     */
    private GmjlDetailItem bean;
    private TextView tv_gm_detail_ddh;
    private TextView tv_gm_detail_status;
    private TextView tv_gm_detail_tcmc;
    private TextView tv_gm_detail_tczt;
    private TextView tv_gm_detail_ddzt;
    private TextView tv_gm_detail_syb;
    private TextView tv_gm_detail_xptc;
    private TextView tv_gm_detail_tcyxq;
    private TextView tv_gm_detail_ddsj;
    private TextView tv_gm_detail_gsptgs;
    private TextView tv_gm_detail_hydmc;
    private TextView tv_gm_detail_frmc;
    private TextView tv_gm_detail_frsjh;
    private TextView tv_gm_detail_shdz;
    private TextView tv_gm_detail_tjhyd;
    private TextView tv_gm_detail_zj;
    private TextView tv_gm_detail_fkfs;
    private TextView tv_gm_detail_fksj;
    private TextView tv_gm_detail_sfje;
    private TextView tv_gm_detail_fkzt;
    private TextView tv_gm_detail_shlx;
    private TextView tv_gm_detail_fpxx;
    private TextView tv_gm_detail_khpt;
    private TextView tv_gm_detail_nsrsbh;
    private TextView tv_gm_detail_fplxdh;
    private TextView tv_gm_detail_fpdz;
    private TextView tv_gm_detail_khyh;
    private TextView tv_gm_detail_yhzh;
    /**
     * Its label is set by saveDetail with the same dealsStatus test the click handler uses, so the
     * text always matches what a tap will do.
     */
    private TextView tv_gm_detail_submit;

    @Override
    protected int getLayoutId() {
        return R.layout.my_gmjl_detail;
    }

    @Override
    protected void initView() {
        header = new Header(this, this);
        header.initNaviBar("订单详情");
        tv_gm_detail_ddh = (TextView) findViewById(R.id.tv_gm_detail_ddh);
        tv_gm_detail_status = (TextView) findViewById(R.id.tv_gm_detail_status);
        tv_gm_detail_tcmc = (TextView) findViewById(R.id.tv_gm_detail_tcmc);
        tv_gm_detail_tczt = (TextView) findViewById(R.id.tv_gm_detail_tczt);
        tv_gm_detail_ddzt = (TextView) findViewById(R.id.tv_gm_detail_ddzt);
        tv_gm_detail_syb = (TextView) findViewById(R.id.tv_gm_detail_syb);
        tv_gm_detail_xptc = (TextView) findViewById(R.id.tv_gm_detail_xptc);
        tv_gm_detail_tcyxq = (TextView) findViewById(R.id.tv_gm_detail_tcyxq);
        tv_gm_detail_ddsj = (TextView) findViewById(R.id.tv_gm_detail_ddsj);
        tv_gm_detail_gsptgs = (TextView) findViewById(R.id.tv_gm_detail_gsptgs);
        tv_gm_detail_hydmc = (TextView) findViewById(R.id.tv_gm_detail_hydmc);
        tv_gm_detail_frmc = (TextView) findViewById(R.id.tv_gm_detail_frmc);
        tv_gm_detail_frsjh = (TextView) findViewById(R.id.tv_gm_detail_frsjh);
        tv_gm_detail_shdz = (TextView) findViewById(R.id.tv_gm_detail_shdz);
        tv_gm_detail_tjhyd = (TextView) findViewById(R.id.tv_gm_detail_tjhyd);
        tv_gm_detail_zj = (TextView) findViewById(R.id.tv_gm_detail_zj);
        tv_gm_detail_fkfs = (TextView) findViewById(R.id.tv_gm_detail_fkfs);
        tv_gm_detail_fksj = (TextView) findViewById(R.id.tv_gm_detail_fksj);
        tv_gm_detail_sfje = (TextView) findViewById(R.id.tv_gm_detail_sfje);
        tv_gm_detail_fkzt = (TextView) findViewById(R.id.tv_gm_detail_fkzt);
        tv_gm_detail_shlx = (TextView) findViewById(R.id.tv_gm_detail_shlx);
        tv_gm_detail_fpxx = (TextView) findViewById(R.id.tv_gm_detail_fpxx);
        tv_gm_detail_khpt = (TextView) findViewById(R.id.tv_gm_detail_khpt);
        tv_gm_detail_nsrsbh = (TextView) findViewById(R.id.tv_gm_detail_nsrsbh);
        tv_gm_detail_fplxdh = (TextView) findViewById(R.id.tv_gm_detail_fplxdh);
        tv_gm_detail_fpdz = (TextView) findViewById(R.id.tv_gm_detail_fpdz);
        tv_gm_detail_khyh = (TextView) findViewById(R.id.tv_gm_detail_khyh);
        tv_gm_detail_yhzh = (TextView) findViewById(R.id.tv_gm_detail_yhzh);
        tv_gm_detail_submit = (TextView) findViewById(R.id.tv_gm_detail_submit);
    }

    @Override
    protected void setListener() {
        tv_gm_detail_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // A tap before the detail has loaded, or after a failed load, finds bean null and
                // closes the screen; a dealsStatus of exactly 0 is the only case that calls
                // submit.
                if (bean != null && bean.vipDeals.dealsStatus == 0) { //未支付状态
                    submit();
                } else {
                    GmjlDetailActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void initData() {

        // The activity must be started with extras holding "dealsNo"; GmjlFragment puts the tapped
        // row's dealsNo there.
        dealsNo = getIntent().getExtras().getString("dealsNo");

        getDdDetail();

    }

    private void getDdDetail() {
        // The progress bar is hidden as the first step of showData, so every response path,
        // including a null bean, removes it.
        showProgressBar();

        new OptData<GmjlDetailBean>(this).readData(new QueryData<GmjlDetailBean>() {

            @Override
            public void showData(GmjlDetailBean bean) {
                hideProgressBar();

                // Status "1" means success. A success with null data, or any other status, shows
                // the server message. A null bean shows nothing and leaves the views as they were.
                // The parameter shadows the field bean, which is why the next assignment goes
                // through GmjlDetailActivity.this.
                if (bean != null && bean.getStatus().equals("1")) {
                    if (bean.data != null) {

                        GmjlDetailActivity.this.bean = bean.data;
                        saveDetail();
                    } else {
                        ShowUtil.showToast(GmjlDetailActivity.this, bean.getMsg());
                    }
                } else if (bean != null) {
                    ShowUtil.showToast(GmjlDetailActivity.this, bean.getMsg());
                }
            }

            @Override
            public String callData() {
                HttpNetRequest httpqeast = new HttpNetRequest();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("dealsNo", dealsNo);
                // The log shows the map's toString form, not the payload that Urls.setdatas
                // actually builds.
                Log.e("购买详情", "http://api.example/vipDeals/getVipDetails" + "?param=" + map.toString());
                // The response string is returned unparsed; readData is given GmjlDetailBean.class
                // and showData receives the parsed GmjlDetailBean.
                String requestnet = httpqeast.connects("http://api.example/vipDeals/getVipDetails", Urls.setdatas(map, GmjlDetailActivity.this));
                return requestnet;
            }
        }, GmjlDetailBean.class);
    }

    /**
     * Copies bean into the views and expects bean and bean.vipDeals to be set. orderStatusStr
     * fills both the top status line and the order status row.
     */
    public void saveDetail() {
        tv_gm_detail_ddh.setText(bean.vipDeals.dealsNo);
        tv_gm_detail_status.setText(bean.vipDeals.orderStatusStr);
        tv_gm_detail_fkzt.setText(bean.vipDeals.dealsStatusStr);
        tv_gm_detail_tcmc.setText(bean.vipDeals.packageName);
        tv_gm_detail_tczt.setText(bean.vipDeals.packageStatusStr);
        tv_gm_detail_ddzt.setText(bean.vipDeals.orderStatusStr);
        tv_gm_detail_syb.setText(bean.vipDeals.packageRetailStr);
        tv_gm_detail_xptc.setText(bean.vipDeals.selectType);
        tv_gm_detail_tcyxq.setText(bean.vipDeals.validityStr);
        tv_gm_detail_ddsj.setText(bean.vipDeals.createTime);
        tv_gm_detail_gsptgs.setText(bean.vipDeals.ascriptionCompany);
        tv_gm_detail_hydmc.setText(bean.vipDeals.orgName);
        tv_gm_detail_frmc.setText(bean.vipDeals.represeNtative);
        tv_gm_detail_frsjh.setText(bean.vipDeals.represeNtativePhone);
        // The amount is prefixed with "¥ ", so a packageAmount of 199 shows as "¥ 199". The
        // trailing empty string adds nothing.
        tv_gm_detail_zj.setText("¥ " + bean.vipDeals.packageAmount + "");
        tv_gm_detail_fkfs.setText(bean.vipDeals.payTypeStr);
        tv_gm_detail_fksj.setText(bean.vipDeals.payTime);
        tv_gm_detail_sfje.setText("¥ " + bean.vipDeals.payAmount + "");
        // When vipDealsDetails is null the whole invoice and address block is skipped, and those
        // views keep their layout text.
        if (bean.vipDealsDetails != null) {
            tv_gm_detail_shdz.setText(bean.vipDealsDetails.receiveAddress);
            tv_gm_detail_tjhyd.setText(bean.vipDealsDetails.recommendId);
            tv_gm_detail_shlx.setText(bean.vipDealsDetails.traderType);
            tv_gm_detail_fpxx.setText(bean.vipDealsDetails.invoiceType);
            tv_gm_detail_khpt.setText(bean.vipDealsDetails.invoiceNotify);
            tv_gm_detail_nsrsbh.setText(bean.vipDealsDetails.taxManId);
            tv_gm_detail_fplxdh.setText(bean.vipDealsDetails.contactPhone);
            tv_gm_detail_fpdz.setText(bean.vipDealsDetails.invoiceAddress);
            tv_gm_detail_khyh.setText(bean.vipDealsDetails.bankName);
            tv_gm_detail_yhzh.setText(bean.vipDealsDetails.bankAccount);

            // For any traderType other than "一般纳税人", the contact phone, invoice address, bank name
            // and bank account are filled above and then blanked here. A null traderType keeps all
            // four.
            if (bean.vipDealsDetails.traderType != null) {
                if (!bean.vipDealsDetails.traderType.equals("一般纳税人")) {
                    tv_gm_detail_fplxdh.setText("");
                    tv_gm_detail_fpdz.setText("");
                    tv_gm_detail_khyh.setText("");
                    tv_gm_detail_yhzh.setText("");
                }
            }
        }

        // Status 0 gives "付款", which the click handler maps to submit; every other status gives
        // "确定", which finishes the activity.
        if (bean.vipDeals.dealsStatus != 0) {
            tv_gm_detail_submit.setText("确定");
        } else {
            tv_gm_detail_submit.setText("付款");
        }
    }

    /**
     * Asks the server for a payment link for dealsNo and opens it in WebViewActivity. The outcome
     * comes back through onActivityResult.
     */
    public void submit() {
        showProgressBar();

        new OptData<GmjlSubmitBean>(this).readData(new QueryData<GmjlSubmitBean>() {

            @Override
            public void showData(GmjlSubmitBean bean) {
                hideProgressBar();

                if (bean != null && bean.getStatus().equals("1")) {
                    // On success, data is passed as the "linkUrl" extra. Request code 30000 must
                    // match the check in onActivityResult.
                    if (bean.data != null) {

                        Intent intent = new Intent(GmjlDetailActivity.this, WebViewActivity.class);
                        intent.putExtra("linkUrl", bean.data);
                        startActivityForResult(intent, 30000);
                    } else {
                        ShowUtil.showToast(GmjlDetailActivity.this, bean.getMsg());
                    }
                } else if (bean != null) {
                    ShowUtil.showToast(GmjlDetailActivity.this, bean.getMsg());
                }
            }

            @Override
            public String callData() {
                HttpNetRequest httpqeast = new HttpNetRequest();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("dealsNo", dealsNo);
                // Needs BossApplication.loginUser to be set; its orgid goes into the request as
                // "orgId".
                map.put("orgId", BossApplication.loginUser.orgid);
                Log.e("套餐支付", "http://api.example/vipDeals/submitBuy" + "?param=" + map.toString());
                String requestnet = httpqeast.connects("http://api.example/vipDeals/submitBuy", Urls.setdatas(map, GmjlDetailActivity.this));
                return requestnet;
            }
        }, GmjlSubmitBean.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only request 30000 together with result 30000 counts. Any other result, such as the
        // default cancel result when the user backs out, leaves this screen open with the status
        // it loaded earlier.
        if(requestCode==30000 && resultCode==30000){
            // 30001 is both the request and result code GmjlFragment tests for, so the order list
            // reloads from page 1.
            setResult(30001);
            finish();
        }

    }
}
