/*
 * Confirms a successful credit activation and asks the user to set a password. initView shows the
 * activated amount from the shared Urls.creditAmount. A tap on tv_make_sure compares the two
 * password fields, and when they match resetpassword sends the password for the logged-in member.
 * On success it opens WeiyedaiJihuoActivity and finishes this screen; on a server error it shows
 * the message the server returned.
 */
package com.zensavan.superbossmb.baoxiang.queshenstates;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.base.BaseBean;
import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.baoxiang.WeiyedaiJihuoActivity;
import com.zensavan.superbossmb.url.Urls;

import java.util.HashMap;
import java.util.Map;

public class JihuoSuccessActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_bufuhe;
    private EditText et_pass_word;
    private EditText et_pass_word_sure;
    private TextView tv_make_sure;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ji_huo_success;
    }


    @Override
    protected void initView() {
        Header header = new Header(this, this);
        header.initNaviBar("额度激活");

        tv_bufuhe = (TextView) findViewById(R.id.tv_bufuhe);
        et_pass_word = (EditText) findViewById(R.id.et_pass_word);
        et_pass_word_sure = (EditText) findViewById(R.id.et_pass_word_sure);
        tv_make_sure = (TextView) findViewById(R.id.tv_make_sure);

        // the last two digits of the credit amount are cut off for display
        if (Urls.creditAmount != null && Urls.creditAmount.length() > 2) {
            // Example: a creditAmount of 500000 shows as 5000. A string of two characters or fewer
            // skips this line, so the layout's own text stays.
            tv_bufuhe.setText("恭喜您,成功激活" + Urls.creditAmount.substring(0, Urls.creditAmount.length() - 2) + "元贷款额度");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        tv_make_sure.setOnClickListener(this);
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_make_sure:
                // Only equality is checked, so two empty fields count as a match and send an empty
                // password.
                if (et_pass_word.getText().toString().equals(et_pass_word_sure.getText().toString())) {
                    resetpassword();
                } else {
                    ShowUtil.showToast(JihuoSuccessActivity.this, "两次输入的密码不一样！");
                }
                break;

        }
    }

    /**
     * Sends memberId from BossApplication.loginUser and the typed password, with no SMS code step.
     * loginUser must be set, or building the parameters throws a NullPointerException.
     */
    public void resetpassword() {
        showProgressBar();
        new OptData<BaseBean>(JihuoSuccessActivity.this).readData(new QueryData<BaseBean>() {
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("memberId", BossApplication.loginUser.v7orgid);
                params.put("password", et_pass_word.getText().toString());
                return request.connect("https://api.example/b2cFinancePassword/setCustomerPassword", Urls.setdatas(params, JihuoSuccessActivity.this));
            }

            @Override
            public void showData(BaseBean bean) {
                hideProgressBar();
                if (bean != null) {
                    // A null bean only hides the progress bar and leaves the user on this screen
                    // to try again.
                    if (bean.isok()) {
                        startActivity(new Intent(JihuoSuccessActivity.this, WeiyedaiJihuoActivity.class));
                        finish();
                    } else {
                        ShowUtil.showToast(JihuoSuccessActivity.this, bean.getMsg());
                    }
                }
            }
        }, BaseBean.class);
    }
}
