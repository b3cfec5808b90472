/*
 * Lets the user change a password with an SMS code: it shows the stored mobile number masked,
 * sends a code to it, then checks the code before saving the new password. Submission runs as a
 * chain: the click handler validates the three fields, proveyanzhengma checks the code on the
 * server, and only on success calls resetpassword, which opens PassWordChangeSuccessActivity and
 * closes this screen. Each request goes through OptData: callData builds the parameters and URL,
 * and showData handles the parsed BaseBean. The mobile number always comes from the shared
 * Urls.weiyedaiInfoItem.
 */
package com.zensavan.superbossmb.baoxiang.passwrd;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.base.BaseBean;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.baoxiang.queshenstates.PassWordChangeSuccessActivity;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.util.MyCountTimer;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordActivity extends BaseActivity {

    /**
     * Shows the masked mobile number, filled in by initData.
     */
    private TextView tv_namevalue1;
    /**
     * Holds the SMS code that proveyanzhengma sends as yzm.
     */
    private EditText et_namevalue2;
    /**
     * Holds the new password; this is the value resetpassword sends.
     */
    private EditText et_namevalue3;
    /**
     * Holds the repeated password; it is only compared with et_namevalue3 and is never sent.
     */
    private EditText et_namevalue4;
    private Header header;
    /**
     * The send-code button; getduanxin also hands it to MyCountTimer after a code is sent.
     */
    private TextView tv_namevalue11;
    /**
     * The submit button; buttonShow disables it while the code is being checked.
     */
    private TextView tv_xiugaimima;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resetpassword;
    }

    @Override
    protected void initView() {
        header = new Header(this, this);
        header.initNaviBar("修改密码");

        tv_namevalue1 = (TextView) findViewById(R.id.tv_namevalue1);
        et_namevalue2 = (EditText) findViewById(R.id.et_namevalue2);
        et_namevalue3 = (EditText) findViewById(R.id.et_namevalue3);
        et_namevalue4 = (EditText) findViewById(R.id.et_namevalue4);
        tv_namevalue11 = (TextView) findViewById(R.id.tv_namevalue11);
        tv_xiugaimima = (TextView) findViewById(R.id.tv_xiugaimima);
    }

    @Override
    protected void initData() {
        // show the mobile number with its middle digits masked
        if (Urls.weiyedaiInfoItem != null &&Urls.weiyedaiInfoItem.getMobile()!= null) {
            // The mask keeps characters 0 to 2 and 8 to 10. For example, 13812345678 becomes
            // 138*****678. The number must have at least 11 characters, or substring throws
            // StringIndexOutOfBoundsException.
            tv_namevalue1.setText(Urls.weiyedaiInfoItem.getMobile().substring(0, 3) + "*****" + Urls.weiyedaiInfoItem.getMobile().substring(8, 11));
      }
    }

    @Override
    protected void setListener() {

        tv_namevalue11.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                getduanxin();
            }
        });
        tv_xiugaimima.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The checks run in order and stop at the first failure, so only one toast shows:
                // first the code, then the new password, then the confirmation, then an exact
                // match of the two passwords. The match does no trimming, so a trailing space
                // counts as a difference.
                if (et_namevalue2.getText().toString().equals("")) {
                    ShowUtil.showToast(ResetPasswordActivity.this, "请输入验证码");
                } else if (et_namevalue3.getText().toString().equals("")) {
                    ShowUtil.showToast(ResetPasswordActivity.this, "请输入新密码");
                } else if (et_namevalue4.getText().toString().equals("")) {
                    ShowUtil.showToast(ResetPasswordActivity.this, "请输入验证新密码");
                } else if (!et_namevalue4.getText().toString().equals(et_namevalue3.getText().toString())) {
                    ShowUtil.showToast(ResetPasswordActivity.this, "两次输入的密码不一致");
                } else {
                    proveyanzhengma();
                }
            }
        });
    }

    /**
     * Asks the server to text a code to the stored mobile number, with sendType resetpassword. On
     * an ok result it starts a MyCountTimer on tv_namevalue11 with 60000 ms in steps of 1000 ms.
     * On a failed result it shows the server's message. A null bean only hides the progress bar.
     */
    public void getduanxin() {
        showProgressBar();
        new OptData<BaseBean>(ResetPasswordActivity.this).readData(new QueryData<BaseBean>() {
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> params = new HashMap<String, Object>();
                // Requires Urls.weiyedaiInfoItem to be non-null; the null check in initData does
                // not cover this path.
                params.put("mobile", Urls.weiyedaiInfoItem.getMobile());
                params.put("sendType", "resetpassword");
                return request.connect("http://api.example/b2cSendCode/sendYZMVN", Urls.setdatas(params, ResetPasswordActivity.this));
            }

            @Override
            public void showData(BaseBean bean) {
                hideProgressBar();
                if (bean != null) {
                    if (bean.isok()) {
                        MyCountTimer myCountTimer = new MyCountTimer(60000L, 1000L, tv_namevalue11);
                        myCountTimer.start();
                        ShowUtil.showToast(ResetPasswordActivity.this, "短信发送成功");
                    } else {
                        ShowUtil.showToast(ResetPasswordActivity.this, bean.getMsg());
                    }
                }
            }
        }, BaseBean.class);
    }

    /**
     * Saves the new password for the member id in BossApplication.loginUser, which must be set
     * before this runs. In this class it is called only from proveyanzhengma after the code
     * passes, so the click handler's field checks have already run. On success it opens
     * PassWordChangeSuccessActivity and finishes, so Back does not return to this form.
     */
    public void resetpassword() {
        showProgressBar();
        new OptData<BaseBean>(ResetPasswordActivity.this).readData(new QueryData<BaseBean>() {
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("memberId", BossApplication.loginUser.v7orgid);
                params.put("password", et_namevalue3.getText().toString());
                return request.connect("https://api.example/b2cFinancePassword/setCustomerPassword", Urls.setdatas(params, ResetPasswordActivity.this));
            }

            @Override
            public void showData(BaseBean bean) {
                hideProgressBar();
                if (bean != null) {
                    if (bean.isok()) {
                        startActivity(new Intent(ResetPasswordActivity.this, PassWordChangeSuccessActivity.class));
                        finish();
                    } else {
                        ShowUtil.showToast(ResetPasswordActivity.this, bean.getMsg());
                    }
                }
            }
        }, BaseBean.class);
    }

    /**
     * Disables the submit button before the request, so a second tap cannot start another check
     * while one is pending. It sends the same mobile number and sendType as getduanxin, plus the
     * typed code.
     */
    public void proveyanzhengma() {
        buttonShow(false);
        showProgressBar();
        new OptData<BaseBean>(ResetPasswordActivity.this).readData(new QueryData<BaseBean>() {
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("mobile", Urls.weiyedaiInfoItem.getMobile());
                params.put("yzm", et_namevalue2.getText().toString());
                params.put("sendType", "resetpassword");
                return request.connect("http://api.example/b2cSendCode/checkYZMVN", Urls.setdatas(params, ResetPasswordActivity.this));
            }

            @Override
            public void showData(BaseBean bean) {
                hideProgressBar();
                // The button is re-enabled before the bean is inspected, so it becomes usable
                // again even when the bean is null or the code is rejected.
                buttonShow(true);
                if (bean != null) {
                    if (bean.isok()) {
                        resetpassword();
                    } else {
                        ShowUtil.showToast(ResetPasswordActivity.this, bean.getMsg());
                    }
                }
            }
        }, BaseBean.class);
    }

    /**
     * Sets clickability and swaps the background between the orange and gray shapes, so the state
     * is visible. With setClickable(false), a tap no longer fires the click listener.
     */
    public void buttonShow(boolean isshow) {
        tv_xiugaimima.setClickable(isshow);
        if (isshow) {
            tv_xiugaimima.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_orange));
        } else {
            tv_xiugaimima.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_gray_graybg));
        }
    }
}
