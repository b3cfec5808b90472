/*
 * Lists the logged-in member's repayment records for the micro-loan product and offers a button to
 * go on to activation. initView sets the title, binds the list to a HuankuanAdapter and at once
 * calls gethuankuanjilu. That method sends a query through OptData, and its showData fills the
 * adapter from the response's repayment details. The activation button opens WeiyedaiActivity and
 * finishes this screen.
 */
package com.zensavan.superbossmb.baoxiang.queshenstates;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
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
import com.zensavan.superbossmb.baoxiang.WeiyedaiActivity;
import com.zensavan.superbossmb.baoxiang.adapter.HuankuanAdapter;
import com.zensavan.superbossmb.baoxiang.been.LoanDetail;
import com.zensavan.superbossmb.baoxiang.been.WeiyedaiMianheBean;
import com.zensavan.superbossmb.url.Urls;

import java.util.HashMap;
import java.util.Map;

public class WeiYeDaiActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_liji_jihuo;
    private ListView lv_huankuanlist;
    /**
     * Attached to lv_huankuanlist in initView before any data exists. gethuankuanjilu later
     * supplies its rows through setData.
     */
    private HuankuanAdapter<LoanDetail> huankuanAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_wei_ye_dai;
    }

    @Override
    protected void initView() {

        Header header = new Header(WeiYeDaiActivity.this, this);
        header.initNaviBar("供应链金融·微业贷");
        tv_liji_jihuo = (TextView) findViewById(R.id.tv_liji_jihuo);
        lv_huankuanlist = (ListView) findViewById(R.id.lv_huankuanlist);
        huankuanAdapter = new HuankuanAdapter<>(this);
        lv_huankuanlist.setAdapter(huankuanAdapter);
        // The query starts here rather than in initData, right after the adapter is attached, so
        // the adapter already exists when showData runs.
        gethuankuanjilu();
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void setListener() {
        tv_liji_jihuo.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_liji_jihuo:
                Intent intent = new Intent(WeiYeDaiActivity.this, WeiyedaiActivity.class);
                startActivity(intent);
                // Finishing after starting WeiyedaiActivity removes this screen from the back
                // stack, so pressing back there does not return here.
                WeiYeDaiActivity.this.finish();
                break;
            default:
        }
    }

    /**
     * Requests only page 1 with up to 10 rows and queryType "0". The progress bar is shown before
     * the request and hidden at the start of showData on every outcome, including a null bean.
     */
    public void gethuankuanjilu() {
        showProgressBar();
        new OptData<WeiyedaiMianheBean>(this).readData(new QueryData<WeiyedaiMianheBean>() {
            @Override
            public String callData() {
                Map<String, Object> map = new HashMap<>();
                map.put("queryType", "0");
                map.put("rows", 10);
                map.put("page", 1);
                // memberId is read from the global logged-in user, so BossApplication.loginUser
                // must be set before this request is built.
                map.put("memberId", BossApplication.loginUser.v7orgid);

                String result = new HttpNetRequest().connects("https://superboss.example/repayment/queryCustomerRepaymentInfo", Urls.setdatas(map, WeiYeDaiActivity.this));
                return result;
            }

            @Override
            public void showData(WeiyedaiMianheBean getOutboundNoteByNumBean) {
                hideProgressBar();
                if (getOutboundNoteByNumBean != null) {
                    if (getOutboundNoteByNumBean.isok()) {
                        if (getOutboundNoteByNumBean.getData()!=null) {
                            // A missing or empty detail list leaves the adapter untouched. The
                            // list keeps whatever it showed before rather than being cleared.
                            if (getOutboundNoteByNumBean.getData().getRepaymentDetail() != null && getOutboundNoteByNumBean.getData().getRepaymentDetail().size() > 0) {
                                huankuanAdapter.setData(getOutboundNoteByNumBean.getData().getRepaymentDetail());

                            }
                        }
                    } else {
                        // A non-null bean whose isok is false shows its message as a toast. A null
                        // bean produces no message at all.
                        ShowUtil.showToast(WeiYeDaiActivity.this, getOutboundNoteByNumBean.getMsg());
                    }
                }
            }
        }, WeiyedaiMianheBean.class);
    }

}
