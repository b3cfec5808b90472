/*
 * Lets the user ask for a higher credit quota. The current and maximum quotas arrive in a
 * ZhanghuInfoItem extra as cent amounts and are shown in whole yuan. Typing a desired amount
 * recomputes the increase, and each change of that increase fires a pre-operation request. That
 * reply fills in the fee, stores quotaOrderNo and enables the apply button. Submitting checks the
 * form, sends quotaOrderNo, password and increase, and on success moves to JiHuoShengheActivity
 * and closes this screen.
 */
package com.zensavan.superbossmb.baoxiang;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.WebViewActivity;
import com.zensavan.superbossmb.baoxiang.been.TieBean;
import com.zensavan.superbossmb.baoxiang.queshenstates.JiHuoShengheActivity;
import com.zensavan.superbossmb.bean.ZhanghuInfoItem;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;

import java.util.HashMap;
import java.util.Map;

public class TishengeduActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_xieyi,tv_sfbz,tv_sqte,tv_tesf,tv_dqed,tv_bc_up_ed,tv_mast_ed;
    private Header header;
    private EditText et_qwed,et_password;
    private CheckBox cb_queren;
    /**
     * Order number from the latest successful pre-operation reply; submit sends it, so it stays
     * null until getshoufei succeeds at least once.
     */
    private String quotaOrderNo;
    private ZhanghuInfoItem zhanghuInfoItem;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_tishengedu;
    }

    @Override
    protected void initView() {

        header = new Header(this, this);
        header.initNaviBar("提升额度");

        zhanghuInfoItem = (ZhanghuInfoItem)getIntent().getSerializableExtra("zhanghuInfoItem");

        tv_xieyi = findViewById(R.id.tv_xieyi);
        tv_sfbz = findViewById(R.id.tv_sfbz);
        tv_sqte = findViewById(R.id.tv_sqte);
        tv_tesf = findViewById(R.id.tv_tesf);
        et_qwed = findViewById(R.id.et_qwed);
        tv_dqed = findViewById(R.id.tv_dqed);
        et_password = findViewById(R.id.et_password);
        tv_bc_up_ed = findViewById(R.id.tv_bc_up_ed);
        tv_mast_ed = findViewById(R.id.tv_mast_ed);
        cb_queren = findViewById(R.id.cb_queren);

        if (zhanghuInfoItem != null){
            // Integer division drops the cents, e.g. an approved amount of "123456" shows as 1234.
            tv_dqed.setText("" +  Integer.parseInt(zhanghuInfoItem.getApprovedAmount())/100); // 元
            tv_mast_ed.setText("您最高可申请提升额度" + Integer.parseInt(zhanghuInfoItem.getMaxoperateQuotaAmount()) /100 + "元");
        }


        // The apply button starts grey and disabled; only a pre-operation reply with response code
        // 0000 turns it on.
        tv_sqte.setBackgroundResource(R.color.gray_light);
        tv_sqte.setEnabled(false);

    }

    @Override
    protected void setListener() {
        tv_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(TishengeduActivity.this, WebViewActivity.class);
                intent.putExtra("linkUrl", "http://portal.example/b2cConsumerFinance/b2cquotaProtocolFrame");
                startActivity(intent);
            }
        });

        tv_sfbz.setOnClickListener(this);
        tv_sqte.setOnClickListener(this);

        final int size = Integer.parseInt(tv_dqed.getText().toString().trim());

        // Like the display in initView, these lines need a ZhanghuInfoItem extra whose amounts are
        // numeric strings in cents.
        final String str = zhanghuInfoItem.getApprovedAmount();

        final int  dqed =  Integer.parseInt(str)/100;

        // Maximum in whole yuan; the round trip through a string yields the same value as the
        // plain division.
        final int mastEd =  Integer.parseInt("" + Integer.parseInt(zhanghuInfoItem.getMaxoperateQuotaAmount())/100);

        // 监听 申请的额度
        et_qwed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field counts as 0, so clearing it shows an increase of ￥0.
                String money = s.toString().trim();
                int moneyInt = 0;
                if (!"".equals(money)){
                    moneyInt = Integer.parseInt(money);
                }
                // Clamps to the maximum. setText re-enters this watcher, but the new value equals
                // mastEd, so the second pass does not clamp again and only recomputes the
                // increase.
                if (moneyInt >  mastEd){
                    et_qwed.setText(""+ mastEd);
                    moneyInt =  mastEd;


                }

                // The increase is the amount above the current quota, e.g. current 5000 and
                // desired 8000 give ￥3000. Any value not above the current quota gives ￥0, which
                // onClick rejects.
                if (moneyInt > dqed){
                    int ed = moneyInt - dqed; // 算出来需要提升的额度
                    tv_bc_up_ed.setText("￥" + ed);
                }else {
                    tv_bc_up_ed.setText("￥" + 0);
                }
            }
        });


        // Every change to the shown increase, including ￥0, sends a fresh pre-operation request,
        // so the fee and order number follow the latest input.
        tv_bc_up_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getshoufei();
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_sfbz:
                startActivity(new Intent(TishengeduActivity.this, ShoufeiStateActivity.class));
                break;
            case R.id.tv_sqte:
                // The checks run in this order and only the first failing one is shown; "￥0" is
                // exactly the text written when the desired amount does not exceed the current
                // quota.
                if (et_qwed.getText().toString().equals("")){
                    ShowUtil.showToast(this,"请填写您的期望额度");
                }else if (tv_bc_up_ed.getText().toString().equals("￥0")){
                    ShowUtil.showToast(this,"期望额度必须大于原来的额度");
                }else if (et_password.getText().toString().equals("")){
                    ShowUtil.showToast(this,"请填写您的贷款密码");
                }else if (!cb_queren.isChecked()) {
                    ShowUtil.showToast(this,"请同意我们的提额收费协议");
                }else {
                    submit();
                }
                // 提交
                break;
        }

    }

    /*
        预提额操作接口
     */
    public void getshoufei(){
        new OptData<TieBean>(this).readData(new QueryData<TieBean>() {
            @Override
            public String callData() {
                Map<String, Object> params = new HashMap<>();
                // Sent empty here; the reply supplies the order number that submit uses later.
                params.put("quotaOrderNo", "");
                params.put("memberId", BossApplication.loginUser.v7orgid);
                params.put("account", Urls.accountNo);
                // Strips the leading ￥ and turns yuan back into cents, e.g. "￥3000" becomes
                // "300000"; the substring end is the text length of tv_bc_up_ed.
                params.put("operateAmount", ""+ Integer.parseInt(tv_bc_up_ed.getText().toString().substring(1,tv_bc_up_ed.length()))*100);
                return new HttpNetRequest().connect("https://api.example/b2cQuota/preOperateQuota", Urls.setdatas(params, TishengeduActivity.this));
            }

            @Override
            public void showData(TieBean hdBean) {
                if (hdBean != null){
                    if (hdBean.isok()){
                        // Besides isok, the reply must carry response code 0000 before the fee is
                        // shown and applying is allowed; every other outcome greys and disables
                        // the button.
                        if (hdBean.getData().getResponseCode().equals("0000")){
                            // The fee comes back in cents and is shown in whole yuan.
                            tv_tesf.setText("" + Integer.parseInt(hdBean.getData().getChargeAmount())/100);
                            quotaOrderNo = hdBean.getData().getQuotaOrderNo();

                            tv_sqte.setBackgroundResource(R.drawable.shape_orange);
                            tv_sqte.setEnabled(true);
                        }else {
                            tv_sqte.setBackgroundResource(R.color.gray_light);
                            tv_sqte.setEnabled(false);
                        }

                    }else {
                        tv_sqte.setBackgroundResource(R.color.gray_light);
                        tv_sqte.setEnabled(false);
                    }
                }else {
                    tv_sqte.setBackgroundResource(R.color.gray_light);
                    tv_sqte.setEnabled(false);
                }
            }
        }, TieBean.class);
    }

    /*
        提额操作接口
    */

    public void submit(){
        showProgressBar();
        new OptData<TieBean>(this).readData(new QueryData<TieBean>() {
            @Override
            public String callData() {
                Map<String, Object> params = new HashMap<>();
                params.put("quotaOrderNo", quotaOrderNo);
                params.put("password", et_password.getText().toString());
                // Uses the same ￥-stripping and yuan-to-cents conversion as the pre-operation,
                // recomputed from the current text of tv_bc_up_ed.
                params.put("operateQuotaAmount", ""+ Integer.parseInt(tv_bc_up_ed.getText().toString().substring(1,tv_bc_up_ed.length()))*100);
                return new HttpNetRequest().connect("https://api.example/b2cQuota/operateQuota", Urls.setdatas(params, TishengeduActivity.this));
            }

            @Override
            public void showData(TieBean hdBean) {
                // The spinner is cleared first; a null reply ends here with no toast.
                hideProgressBar();
                if (hdBean != null){
                    if (hdBean.isok()){
                        // On success the flow continues in JiHuoShengheActivity, and finish
                        // removes this form from the back stack.
                        startActivity(new Intent(TishengeduActivity.this, JiHuoShengheActivity.class));
                        finish();
                    }else {
                        ShowUtil.showToast(TishengeduActivity.this, hdBean.getMsg());

                    }
                }
            }
        }, TieBean.class);



    }

}
