/*
 * Shows the review state of a consumer-finance installment application and lets the user ask the
 * server for a newer state. The starting state comes from the intent extra "type", and the loan
 * details are copied from the shared Urls.xfjrtotal object. mHStatus is the shared state:
 * setzhuangtai turns it into a tip text, an icon and the refresh button's visibility. getXFJRlist
 * overwrites it from the first row of the server's list and then calls setzhuangtai again.
 * setListener and initData rely on the views that initView found.
 */
package com.zensavan.superbossmb.baoxiang;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.bean.Total;
import com.zensavan.superbossmb.bean.XFJRBean;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;

import java.util.HashMap;
import java.util.Map;

public class MHSucceedActivity extends BaseActivity implements View.OnClickListener {

    private TextView failed_msg;
    private Header header;

    private TextView mh_text_tip;
    private TextView txt_1;
    private TextView refresh_btn;
    private ImageView mh_image;
    private TextView tv_code;
    private TextView tv_total_money;
    private TextView tv_price;
    private TextView tv_time;
    private TextView tv_tip;
    private TextView tv_dk_person;
    private TextView tv_dk_phone;
    private TextView time_end;

    //审核状态 0：审核中，1：已通过，2：未通过
    private int mHStatus = 0;
    /**
     * Stays empty unless Urls.xfjrtotal is set, so the refresh query then sends an empty
     * loadNumber. It becomes null only if getLoadNumber returns null, and then the key is left
     * out.
     */
    private String loanNo = "";

    @Override
    protected void initView() {
        header = new Header(this,this);
        header.initNaviBar("消费金融");

        if(Urls.xfjrtotal !=null){
            loanNo = Urls.xfjrtotal.getLoadNumber();
        }

        // A missing extra gives 0, the under-review state. A value other than 0, 1 or 2 falls to
        // the default branch of setzhuangtai and leaves the layout's own texts and icon.
        mHStatus = getIntent().getIntExtra("type", 0);
        mh_text_tip = (TextView) findViewById(R.id.mh_text_tip);
        txt_1 = (TextView) findViewById(R.id.txt_1);
        refresh_btn = (TextView) findViewById(R.id.refresh_btn);
        mh_image = (ImageView) findViewById(R.id.mh_image);

        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_dk_person = (TextView) findViewById(R.id.tv_dk_person);
        tv_dk_phone = (TextView) findViewById(R.id.tv_dk_phone);
    }

    @Override
    protected void setListener() {

        refresh_btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {


                // Refresh re-queries the server rather than reloading this screen. Only mHStatus
                // and the status views change; the detail fields keep what initData wrote.
                getXFJRlist();

            }
        });
    }

    /**
     * Clicks routed here do nothing, because the refresh button is served by its own anonymous
     * listener in setListener.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initData() {
        setzhuangtai();

        // Each field is written only when the shared object and that value are non-null, so a
        // missing value leaves the layout's default text.
        if(Urls.xfjrtotal!=null) {
            if (Urls.xfjrtotal.getOrderNumber() !=null) {
                tv_code.setText(Urls.xfjrtotal.getOrderNumber());
            }
            if (Urls.xfjrtotal.getAllMoney() != null) {
                tv_total_money.setText(Urls.xfjrtotal.getAllMoney());
            }
            if (Urls.xfjrtotal.getLoanMoney() != null) {
                tv_price.setText(Urls.xfjrtotal.getLoanMoney());
            }
            if (Urls.xfjrtotal.getNumberOfRepayments() != null) {
                tv_time.setText(Urls.xfjrtotal.getNumberOfRepayments());
            }
            tv_tip.setText("");
            if (Urls.xfjrtotal.getCustomerName() != null) {
                tv_dk_person.setText(Urls.xfjrtotal.getCustomerName());
            }
            if (Urls.xfjrtotal.getCustomerMobile() != null) {
                tv_dk_phone.setText(Urls.xfjrtotal.getCustomerMobile());
            }
        }
    }

    public void setzhuangtai() {
        // Worked case: mHStatus 1 sets the passed text and the confirm icon and hides refresh, so
        // no further polling is offered. Only state 0 keeps the refresh button visible.
        switch (mHStatus) {
            case 0:
                mh_text_tip.setText("您的分期付面核已完成");
                txt_1.setText("分期付面核申请审核中,请稍后...");
                mh_image.setImageResource(R.drawable.icon_zhong);
                refresh_btn.setVisibility(View.VISIBLE);
                break;
            case 1:
                mh_text_tip.setText("您的分期付审核已通过");
                txt_1.setText("");
                mh_image.setImageResource(R.drawable.iconfont_queding);
                refresh_btn.setVisibility(View.GONE);
                break;
            case 2:

                mh_text_tip.setText("您的分期付审核未通过");
                txt_1.setText("");
                mh_image.setImageResource(R.drawable.wd_del_orange);
                refresh_btn.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xfjr_mhcg;
    }

    /**
     * callData builds and sends the request and returns the raw response, and showData receives it
     * as an XFJRBean. showData must hide the progress bar that is shown before readData is called.
     */
    private void getXFJRlist() {

        showProgressBar();
        OptData<XFJRBean> od = new OptData<XFJRBean>(this);
        QueryData<XFJRBean> vq = new QueryData<XFJRBean>() {
            @Override
            public String callData() {
                HttpNetRequest hnr = new HttpNetRequest();
                Map<String, Object> data = new HashMap<String, Object>();
                // V7orgid comes from the logged-in user, so BossApplication.loginUser must be set
                // before a refresh.
                data.put("V7orgid", BossApplication.loginUser.v7orgid);

                if (loanNo != null) {
                    data.put("loadNumber", loanNo);
                }
                // Asks for the first page of up to ten rows, though showData reads only the first
                // row.
                data.put("page", "1");
                data.put("rows", "10");
                Log.e("TAG", "http://app-backend.example/b2cConsumerFinance/getConsumerFinanceList" + Urls.setdatas(data, MHSucceedActivity.this));
                return hnr.connects("http://app-backend.example/b2cConsumerFinance/getConsumerFinanceList", Urls.setdatas(data, MHSucceedActivity.this));
            }

            @Override
            public void showData(XFJRBean e) {
                hideProgressBar();
                if (e != null) {
                    // A response that is not ok shows its message as a toast and leaves mHStatus
                    // unchanged.
                    if (e.isok()) {
                        if (e.getData().getRows() != null && e.getData().getRows().size() > 0) {
                            // Only the first row decides the state. An empty or null row list
                            // leaves the screen as it was.
                            Total t = e.getData().getRows().get(0);
                            if (t.getApproveStatus() != null) {
                                // approveStatus "02" maps to 1 (passed), "99" to 2 (not passed),
                                // and any other code back to 0 (under review). A null code changes
                                // nothing.
                                if (t.getApproveStatus().equals("02")) {
                                    mHStatus = 1;
                                } else if (t.getApproveStatus().equals("99")) {
                                    mHStatus = 2;
                                } else {
                                    mHStatus = 0;
                                }
                                setzhuangtai();

                            }
                        }
                    } else {
                        ShowUtil.showToast(MHSucceedActivity.this, e.getMsg());
                    }
                } else {
                    // Reached only when the parsed result is null; Urls.resetLogin receives that
                    // null as its second argument.
                    Urls.resetLogin(MHSucceedActivity.this, e);
                }
            }
        };
        od.readData(vq, XFJRBean.class);

    }
}
