/*
 * Second step of the reset: collects the new password twice and submits it along with the number
 * and code that ModifyPassActivity passed as intent extras. onClick validates the inputs and only
 * then calls setPass. In setPass, callData sends all four values, and showData moves on to
 * ModifyPassActivity3 when the server accepts them. Backing out reports result code 4 to the
 * caller before the screen closes.
 */
package com.zensavan.superbossmb.wode.set;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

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
import com.zensavan.superbossmb.wode.bean.YZMBean;

import java.util.HashMap;
import java.util.Map;

public class ModifyPassActivity2 extends BaseActivity implements View.OnClickListener {
    private RelativeLayout return_back;
    private Button btn_comfirm_next;
    private EditText etpass, etpassagain;

    @Override
    protected void initView() {
        BossApplication.getApplication().addActivity(this);
        return_back = (RelativeLayout) findViewById(R.id.return_back);
        btn_comfirm_next = (Button) findViewById(R.id.btn_comfirm_next);
        etpass = (EditText) findViewById(R.id.et_pass);
        etpassagain = (EditText) findViewById(R.id.et_pass_again);
    }

    @Override
    protected void setListener() {
        btn_comfirm_next.setOnClickListener(this);
        return_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_pass2;
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_comfirm_next:
                // Validation stops at the first failure: an empty first entry, then an empty
                // second entry, then both entries matching the stored login password.
                if (etpass.getText().toString().trim().isEmpty()) {
                    ShowUtil.showToast(this, "请输入新密码");
                    return;

                } else if (etpassagain.getText().toString().trim().isEmpty()) {
                    ShowUtil.showToast(this, "请再输入一次新密码");
                    return;
                } else if (BossApplication.loginUser != null && etpass.getText().toString().trim().equals(BossApplication.loginUser.password) && etpassagain.getText().toString().trim().equals(BossApplication.loginUser.password)) {
                    ShowUtil.showToast(this, "新密码和原密码一样,重新设置密码");
                    return;
                } else {
                    setPass();
                }
                break;
            case R.id.return_back:
                // Result code 4 is the value ModifyPassActivity's onActivityResult checks for
                // before clearing its fields.
                setResult(4);
                finish();
                break;
        }

    }

    private void setPass() {
        showProgressBar();
        new OptData<YZMBean>(this).readData(new QueryData<YZMBean>() {

            @Override
            public void showData(YZMBean result) {
                hideProgressBar();
                if (result != null) {
                    // Success here depends only on isok. The data's result status is not read,
                    // unlike the code check on the previous screen.
                    if (result.isok()) {
                        Intent intent = new Intent(ModifyPassActivity2.this, ModifyPassActivity3.class);
                        // A status of "1" makes ModifyPassActivity3 replace its heading text.
                        intent.putExtra("status", "1");
                        startActivity(intent);
                        // Finishing removes this form, so going back from the success screen does
                        // not return to it.
                        finish();
                    } else {
                        ShowUtil.showToast(ModifyPassActivity2.this, result.getMsg());
                    }
                } else {
                    ShowUtil.showToast(ModifyPassActivity2.this, "密码设置失败");
                }

            }

            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, String> map = new HashMap<String, String>();
                // The number and code come from the extras set by ModifyPassActivity. If they are
                // missing, getStringExtra returns null for those entries.
                map.put("mobile", getIntent().getStringExtra("mobile"));
                map.put("newpassword", etpass.getText().toString().trim());
                map.put("repassword", etpassagain.getText().toString().trim());
                map.put("yzm", getIntent().getStringExtra("yzm"));
                // Parameters carry the new password, so only the address is logged
                System.out.println("重置密码=http://service.example/retrieve/retrievePwd");
                return request.connects("http://service.example/retrieve/retrievePwd",
                        Urls.setdatas(map, ModifyPassActivity2.this));
            }

        }, YZMBean.class);

    }
}
