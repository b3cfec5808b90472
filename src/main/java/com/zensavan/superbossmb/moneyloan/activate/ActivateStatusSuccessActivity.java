/*
 * Screen shown after the first review passes: it displays the granted amount and, when the
 * "jihuostatus" extra is "2", asks the user to enter a loan password twice. The submit button
 * checks both fields with vlidateForm, and only when that returns true does resetPassword post the
 * password with the member id. On success it opens PassWordChangeSuccessActivity, calls
 * Urls.exit() and finishes; otherwise it shows the server's message. The status field is read in
 * initData and used again by the click listener, so the listener assumes initData has already run.
 */
package com.zensavan.superbossmb.moneyloan.activate;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.base.BaseBean;
import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.google.zxing.Urls;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.baoxiang.queshenstates.PassWordChangeSuccessActivity;
import com.zensavan.superbossmb.moneyloan.util.LoanUtil;

import java.util.HashMap;
import java.util.Map;

/**
 *初审通过
 */

public class ActivateStatusSuccessActivity extends BaseActivity{
    private Header header;  //header导航条
    private TextView tv_as_msg;
    private TextView tv_as_content,tv_as_submit;
    private LinearLayout ll_as_setpwd;
    /**
     * status holds the raw "jihuostatus" extra; "2" means the password section is shown and the
     * submit button acts.
     */
    private String money,status;
    private EditText et_dk_pwd,et_dk_pwd_reset;
    @Override
    protected void initView() {
        //添加activity到urls
        Urls.addActivity(this);
        header = new Header(this, this);
        header.initNaviBar("额度激活");
        tv_as_msg=  findViewById(R.id.tv_as_msg);
        tv_as_content=  findViewById(R.id.tv_as_content);
        tv_as_submit=  findViewById(R.id.tv_as_submit);
        ll_as_setpwd=  findViewById(R.id.ll_as_setpwd);
        et_dk_pwd=  findViewById(R.id.et_dk_pwd);
        et_dk_pwd_reset=  findViewById(R.id.et_dk_pwd_reset);
    }

    @Override
    protected void setListener() {
        tv_as_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // With any status other than "2" the button does nothing; a null status throws
                // here, as it does in initData's switch.
                if (status.equals("2")) {
                    if(vlidateForm()){
                        resetPassword();
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // money keeps its null default when the extra is absent, and that null is still passed to
        // LoanUtil.getMoneyFenToString below.
        if(getIntent().getExtras().getString("money")!= null){
            money=getIntent().getExtras().getString("money");
        }
        tv_as_content.setText("¥ "+ LoanUtil.getMoneyFenToString(money));
        status=getIntent().getExtras().getString("jihuostatus");
        switch (status){
            case "2":
                ll_as_setpwd.setVisibility(View.VISIBLE);
                break;
            default:
                ll_as_setpwd.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.loan_activate_status_success;
    }

    /**
     * 验证数据
     */
    public boolean vlidateForm() {
        // Checks run in order and stop at the first failure: empty first field, empty
        // confirmation, first field shorter than 6, confirmation shorter than 6, then mismatch.
        // Both inputs are trimmed, and the length test is only a minimum, so "12345" fails while
        // "123456" or "1234567" pass when both fields match.
        String pwd=et_dk_pwd.getText().toString().trim();
        String pwdReset=et_dk_pwd_reset.getText().toString().trim();
        if (pwd.equals("")) {
            ShowUtil.showToast(this, "请输入纯6位数字的贷款密码");
            return false;
        } else if (pwdReset.equals("")) {
            ShowUtil.showToast(this, "请再次输入相同的贷款密码");
            return false;
        } else if (pwd.length()<6) {
            ShowUtil.showToast(this, "请输入纯6位数字的贷款密码");
            return false;
        } else if (pwdReset.length()< 6) {
            ShowUtil.showToast(this, "请输入纯6位数字相同的贷款密码");
            return false;
        } else if (!(pwd.equals(pwdReset))) {
            ShowUtil.showToast(this, "输入的密码不一致，请重新输入");
            return false;
        }
        return true;
    }

      //重置贷款密码
    public void resetPassword() {
        showProgressBar();
        new OptData<BaseBean>(this).readData(new QueryData<BaseBean>() {
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> maps = new HashMap<>();
                maps.put("memberId", BossApplication.loginUser.v7orgid);  //客户编号
                // The value sent is the confirmation field's untrimmed text; vlidateForm has
                // already required it to equal the first field after trimming.
                maps.put("password",et_dk_pwd_reset.getText().toString());  //密码
                return request.connect("https://superboss.example/b2cFinancePassword/setCustomerPassword",
                        com.zensavan.superbossmb.url.Urls.setdatas(maps,ActivateStatusSuccessActivity.this));
            }
            @Override
            public void showData(BaseBean status) {
                hideProgressBar();
                if (status!= null) {
                    if(status.isok()) {
                        Intent intent = new Intent(ActivateStatusSuccessActivity.this, PassWordChangeSuccessActivity.class);
                        startActivity(intent);
                        Urls.exit();
                        ActivateStatusSuccessActivity.this.finish();
                    }else {
                        ShowUtil.showToast(ActivateStatusSuccessActivity.this,status.getMsg());
                    }
                }
            }
        }, BaseBean.class);     //重置密码
    }
}
