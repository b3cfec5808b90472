/*
 * Screen for a shop's automatic birthday SMS. It loads the saved settings for the logged-in org
 * and lets the user switch the feature on or off, edit the message and set an optional
 * spend-and-save coupon, then posts everything back. initData sizes the message counter from the
 * org name and then queries the server, and the reply fills the form through initMsgSetData.
 * kgStates is the shared on/off flag: changeKg flips it and swaps the visible layout, onClick and
 * checkData branch on it, and saveSetting sends it. Both network calls go through OptData, where
 * callData builds the request and showData handles the parsed bean.
 */
package com.zensavan.superbossmb.wangdian.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.setting.bean.BirthdaySetBean;
import com.zensavan.superbossmb.wangdian.setting.bean.BirthdaySetBeanItem;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能:生日短信设置
 */
public class BirthdayMsgSetActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_kg_birthday_msg;/* 控制打开的布局*/
    private LinearLayout ll_has_set, ll_no_setting;/* 是否设置*/
    private TextView tv_setmsg_shop_name;/* 修饰*/
    private TextView tv_setmsg_text_num;/* 设置短信发送条数*/
    private EditText et_setmsg_content;/* 自定义编辑短信文本*/
    private CheckBox cb_ff_confirm, cb_ff_cancel;/* 优惠券*/
    private LinearLayout ll_ff_yhq;/* 优惠券设置栏*/
    private EditText et_expiration_date, et_man_money, et_jian_money;/* 优惠券有效期、满减金额*/
    private TextView tv_save_setting;/* 保存设置*/

    /**
     * Only changeKg updates the visible state, and it inverts this flag, so code that wants a
     * given state first sets the opposite value and then calls changeKg.
     */
    private boolean kgStates = false;/*true 打开 false 关闭*/
    /**
     * Characters the first SMS can hold; initData sets it to 57 minus the org name length.
     */
    private int textLimitNum = 0; /*限制短信发送文字条数*/
    /**
     * Base used once the text goes past textLimitNum: textLimitNum minus 3, and each further SMS
     * adds 67 on top of it.
     */
    private int textLimitNumCut = 0;/*每条短信字数*/


    @Override
    protected void initView() {
        //初始化头部
        Header header = new Header(this, this);
        header.initNaviBar("生日短信设置");
        iv_kg_birthday_msg = (ImageView) findViewById(R.id.iv_kg_birthday_msg);
        ll_has_set = (LinearLayout) findViewById(R.id.ll_has_set);
        ll_no_setting = (LinearLayout) findViewById(R.id.ll_no_setting);
        tv_setmsg_shop_name = (TextView) findViewById(R.id.tv_setmsg_shop_name);
        tv_setmsg_text_num = (TextView) findViewById(R.id.tv_setmsg_text_num);
        et_setmsg_content = (EditText) findViewById(R.id.et_setmsg_content);
        cb_ff_confirm = (CheckBox) findViewById(R.id.cb_ff_confirm);
        cb_ff_cancel = (CheckBox) findViewById(R.id.cb_ff_cancel);
        et_expiration_date = (EditText) findViewById(R.id.et_expiration_date);
        et_man_money = (EditText) findViewById(R.id.et_man_money);
        et_jian_money = (EditText) findViewById(R.id.et_jian_money);
        tv_save_setting = (TextView) findViewById(R.id.tv_save_setting);
        ll_ff_yhq = (LinearLayout) findViewById(R.id.ll_ff_yhq);
    }

    @Override
    protected void setListener() {
        iv_kg_birthday_msg.setOnClickListener(this);
        cb_ff_confirm.setOnClickListener(this);
        cb_ff_cancel.setOnClickListener(this);
        tv_save_setting.setOnClickListener(this);
        et_setmsg_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over the capacity of however many SMS that
                // length needs.
                int selectionEnd = s.length();
                /*短信发送上限*/
                if (selectionEnd <= textLimitNum) {/*未超过首条可编辑字数*/
                    tv_setmsg_text_num.setText(selectionEnd + "/" + textLimitNum);
                } else {
                    /*超出部分按每67字一条向上取整*/
                    int count = (selectionEnd - textLimitNumCut) % 67 != 0 ? (selectionEnd - textLimitNumCut) / 67 + 1 : (selectionEnd - textLimitNumCut) / 67;
                    tv_setmsg_text_num.setText(selectionEnd + "/" + (textLimitNumCut + 67 * count));
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The label shows the org name ahead of the editable text, and the next line takes that
        // name's length out of the editable budget.
        tv_setmsg_shop_name.setText("【示例商城】 " + BossApplication.loginUser.orgname + ":");
        // Example: an org name of 7 characters gives 50 here and 47 on the next line.
        textLimitNum = 57 - BossApplication.loginUser.orgname.length();/*实际可编辑的数字*/
        textLimitNumCut = textLimitNum - 3;/*每条短信字数*/
        tv_setmsg_text_num.setText("0" + "/" + textLimitNum);
        // The query runs last, so textLimitNum is already set when the saved content is put into
        // the editor and the counter is drawn.
        queryHgjSmsBrithday();
    }

    /**
     * 查询商户生日短信设置内容
     */
    private void queryHgjSmsBrithday() {
        // The progress bar stays up until showData runs, which hides it on every outcome.
        showProgressBar();
        new OptData<BirthdaySetBean>(this).readData(new QueryData<BirthdaySetBean>() {
            @Override
            public void showData(BirthdaySetBean birthdaySetBean) {
                hideProgressBar();
                // A null bean is treated as a network failure. A status other than "1" shows the
                // server's message and leaves the form at its defaults.
                if (birthdaySetBean == null) {
                    ShowUtil.showToast(BirthdayMsgSetActivity.this, "请检查网络");
                } else {
                    if (birthdaySetBean.getStatus().equals("1")) {/*调用接口成功*/
                        // A successful reply with no data body leaves the form untouched.
                        if (birthdaySetBean.data != null) {
                            initMsgSetData(birthdaySetBean.data);
                        }
                    } else {
                        ShowUtil.showToast(BirthdayMsgSetActivity.this, birthdaySetBean.getMsg());/*提示不成功原因*/
                    }
                }
            }

            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("orgid", BossApplication.loginUser.orgid);
                return httpNetRequest.connects("http://superboss.example/hgjSmsBrithday/queryHgjSmsBrithday", Urls.setdatas(hashMap, BirthdayMsgSetActivity.this));
            }
        }, BirthdaySetBean.class);
    }

    /*初始化短信内容和优惠券信息*/
    private void initMsgSetData(BirthdaySetBeanItem data) {
        /*短信开关*/
        if (data.smsswitch != null && "0".equals(data.smsswitch)) {
            // Server value "0" means off: kgStates is set to true, so changeKg flips it to false
            // and shows the not-set layout. Any other value, null included, ends with the feature
            // on.
            kgStates = true;
            changeKg();
        } else {
            kgStates = false;
            changeKg();
        }
        /*短信发送内容输入框*/
        if (data.sendcontent != null) {
            // The counter is set here from textLimitNum, but setText on the next line fires the
            // TextWatcher, which redraws the counter with the multi-SMS rule when the saved text
            // is longer.
            tv_setmsg_text_num.setText(data.sendcontent.length() + "/" + textLimitNum);
            et_setmsg_content.setText(data.sendcontent);
        }
        /*优惠券开关*/
        if (data.couponswitch != null && "0".equals(data.couponswitch)) {/*关闭状态*/
            // Coupon value "0" selects the cancel box and hides the coupon fields. Any other
            // value, null included, selects confirm and shows them, with no VIP check on this
            // path.
            cb_ff_confirm.setChecked(false);
            cb_ff_confirm.setTextColor(getResources().getColor(R.color.nomal_text));
            cb_ff_cancel.setChecked(true);
            cb_ff_cancel.setTextColor(getResources().getColor(R.color.sb2_0_orange));
            ll_ff_yhq.setVisibility(View.GONE);
        } else {/*打开状态*/
            cb_ff_confirm.setChecked(true);
            cb_ff_confirm.setTextColor(getResources().getColor(R.color.sb2_0_orange));
            cb_ff_cancel.setChecked(false);
            cb_ff_cancel.setTextColor(getResources().getColor(R.color.nomal_text));
            ll_ff_yhq.setVisibility(View.VISIBLE);
        }
        /*优惠券满多少*/
        if (data.cpfirstmoney != null) {
            // Each coupon field is filled only when the server sent it, so a null keeps the
            // field's existing text.
            et_man_money.setText(data.cpfirstmoney);
        }
        /*优惠券减多少*/
        if (data.cplastmoney != null) {
            et_jian_money.setText(data.cplastmoney);
        }
        /*优惠券有效期*/
        if (data.withinday != null) {
            et_expiration_date.setText(data.withinday);
        }
    }

    @Override/*取消优惠券 确定优惠券*/
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The two CheckBoxes act as a manual radio pair. Each branch sets both checked states and
        // colours explicitly, overriding the toggle the click itself made.
        switch (v.getId()) {
            case R.id.iv_kg_birthday_msg:/*总开关*/
                // Turning off saves first, then changeKg flips kgStates to false. The request
                // built in callData reads kgStates and the form whenever OptData calls it. Turning
                // on only reveals the form and sends nothing until the save button is pressed.
                if (kgStates) {/*true 打开状态：只做保存操作*/
                    saveSetting();
                }
                changeKg();
                break;
            case R.id.tv_save_setting:
                // When the feature is on, the form must pass checkData before saving. When it is
                // off, the save goes out unvalidated, sending smsswitch "0" with whatever the
                // fields hold.
                if (kgStates) {
                    checkData();/*是开启就进行验证*/
                } else {
                    saveSetting();/*是关闭就保存数据*/
                }
                break;
            case R.id.cb_ff_cancel:/*false*/
                cb_ff_confirm.setChecked(false);
                cb_ff_confirm.setTextColor(getResources().getColor(R.color.nomal_text));
                cb_ff_cancel.setChecked(true);
                cb_ff_cancel.setTextColor(getResources().getColor(R.color.sb2_0_orange));
                ll_ff_yhq.setVisibility(View.GONE);
                break;
            case R.id.cb_ff_confirm:/*true*/
                // Only a user whose isVIP is "1" can enable the coupon. Otherwise confirm is
                // unchecked again and the cancel box is left as it was.
                if ("1".equals(BossApplication.loginUser.isVIP)) {
                    cb_ff_confirm.setChecked(true);
                    cb_ff_confirm.setTextColor(getResources().getColor(R.color.sb2_0_orange));
                    cb_ff_cancel.setChecked(false);
                    cb_ff_cancel.setTextColor(getResources().getColor(R.color.nomal_text));
                    ll_ff_yhq.setVisibility(View.VISIBLE);
                } else {
                    cb_ff_confirm.setChecked(false);
                    cb_ff_confirm.setTextColor(getResources().getColor(R.color.nomal_text));
                    Toast toast = Toast.makeText(this, "这是VIP专属功能，您还不是我们的VIP，如需开通VIP，请联系400-000-0000！", Toast.LENGTH_SHORT);
                    // makeText returns a non-null Toast, so the instanceof test holds and
                    // VdsAgent.showToast is the path used; checkData repeats the same pattern.
                    if (toast instanceof Toast) {
                        VdsAgent.showToast(toast);
                    } else {
                        toast.show();
                    }
                }
                break;
        }
    }

    /*保存设置*/
    private void saveSetting() {
        // Posts the whole form, which holds the coupon fields even when the coupon is off.
        showProgressBar();
        new OptData<BaseBean>(this).readData(new QueryData<BaseBean>() {
            @Override
            public void showData(BaseBean baseBean) {
                hideProgressBar();
                if (baseBean == null) {
                    ShowUtil.showToast(BirthdayMsgSetActivity.this, "接口异常");
                } else {
                    if (baseBean.getStatus().equals("1")) {/*调用接口成功*/
                        // On status "1" the screen closes only if kgStates is true when the reply
                        // arrives; otherwise it shows the switched-off toast and stays open.
                        if (kgStates) {
                            ShowUtil.showToast(BirthdayMsgSetActivity.this, "保存成功");
                            finish();
                        } else {
                            ShowUtil.showToast(BirthdayMsgSetActivity.this, "已关闭自动发送生日短信");
                        }
                    } else {
                        ShowUtil.showToast(BirthdayMsgSetActivity.this, baseBean.getMsg());/*提示不成功原因*/
                    }
                }

            }

            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> hashMap = new HashMap<>();
                /*门店ID*/
                hashMap.put("orgid", BossApplication.loginUser.orgid);
                /*短信开关*/
                hashMap.put("smsswitch", kgStates ? "1" : "0");
                /*用户id*/
                hashMap.put("userno", BossApplication.loginUser.operatorid);
                /*短信内容*/
                hashMap.put("sendcontent", et_setmsg_content.getText().toString().trim());
                /*商户电话*/
                hashMap.put("telephone", BossApplication.loginUser.telephone);
                /*优惠券开关*/
                if (cb_ff_cancel.isChecked()) {/*false 关闭*/
                    // couponswitch follows only the cancel box: "0" when it is checked, "1"
                    // otherwise, even if the confirm box is also unchecked.
                    hashMap.put("couponswitch", "0");
                } else {/*true 1 打开*/
                    hashMap.put("couponswitch", "1");
                }
                /*满多少*/
                hashMap.put("cpfirstmoney", et_man_money.getText().toString().trim());
                /*减多少*/
                hashMap.put("cplastmoney", et_jian_money.getText().toString().trim());
                /*有效期*/
                hashMap.put("withinday", et_expiration_date.getText().toString().trim());
                return httpNetRequest.connects("http://superboss.example/hgjSmsBrithday/saveHgjSmsBrithday", Urls.setdatas(hashMap, BirthdayMsgSetActivity.this));
            }
        }, BaseBean.class);
    }

    /*保存之前数据进行验证*/
    private void checkData() {
        // Fields are trimmed once. Each failed rule shows a toast and returns, so only the first
        // problem is reported and nothing is saved.
        String sendcontent = et_setmsg_content.getText().toString().trim();
        String cpfirstmoney = et_man_money.getText().toString().trim();
        String cplastmoney = et_jian_money.getText().toString().trim();
        String withinday = et_expiration_date.getText().toString().trim();
        boolean isVerfy = true;

        // checkData is reached only from the save button while kgStates is true, so this guard
        // always passes there, and an empty message is rejected first.
        if(kgStates){
            if ("".equals(sendcontent)) {/*先判断 发送内容*/
                isVerfy = false;
                Toast toast = Toast.makeText(this, "请输入短信内容", Toast.LENGTH_SHORT);
                if (toast instanceof Toast) {
                    VdsAgent.showToast(toast);
                } else {
                    toast.show();
                }
                return;
            }
        }
        // Coupon rules apply only when confirm is checked. Both amounts must be present, neither
        // may be the text "0", spend must be strictly above the discount, and the validity period
        // must be non-empty and not "0".
        if (cb_ff_confirm.isChecked()) {/*true 打开了优惠券*/
            if ("".equals(cpfirstmoney) || "".equals(cplastmoney)) {/*判断是否输入*/
                isVerfy = false;
                Toast toast = Toast.makeText(this, "请填写优惠券满减金额", Toast.LENGTH_SHORT);
                if (toast instanceof Toast) {
                    VdsAgent.showToast(toast);
                } else {
                    toast.show();
                }
                return;
            }
            // The zero test compares text, so "0.0" or "00" gets past it and reaches the numeric
            // comparison.
            if ("0".equals(cpfirstmoney) || "0".equals(cplastmoney)) {
                isVerfy = false;
                Toast toast = Toast.makeText(this, "优惠券满减金额不能为0", Toast.LENGTH_SHORT);
                if (toast instanceof Toast) {
                    VdsAgent.showToast(toast);
                } else {
                    toast.show();
                }
                return;
            } else {
                String com_man_money = et_man_money.getText().toString().trim();
                String com_jian_money = et_jian_money.getText().toString().trim();
                try {
                    // Example: 100 and 20 passes, while 50 and 50 or 20 and 100 are rejected. Text
                    // that Double.parseDouble cannot read throws NumberFormatException, which is
                    // only logged, so checking continues to the validity period.
                    if (Double.parseDouble(com_man_money) <= Double.parseDouble(com_jian_money)) {
                        isVerfy = false;
                        Toast toast = Toast.makeText(this, "优惠券满减金额填写错误,前者需大于后者", Toast.LENGTH_SHORT);
                        if (toast instanceof Toast) {
                            VdsAgent.showToast(toast);
                        } else {
                            toast.show();
                        }
                        return;
                    }
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }
            if ("".equals(withinday)) {
                isVerfy = false;
                Toast toast = Toast.makeText(this, "请填写优惠券使用期限", Toast.LENGTH_SHORT);
                if (toast instanceof Toast) {
                    VdsAgent.showToast(toast);
                } else {
                    toast.show();
                }
                return;
            }
            // As with the amounts, only the exact text "0" is refused here.
            if ("0".equals(withinday)) {
                isVerfy = false;
                Toast toast = Toast.makeText(this, "请填写优惠券使用期限不能为0", Toast.LENGTH_SHORT);
                if (toast instanceof Toast) {
                    VdsAgent.showToast(toast);
                } else {
                    toast.show();
                }
                return;
            }
        }

        // Every failing branch returns early, so isVerfy is still true whenever this line is
        // reached.
        if (isVerfy) {/*调用保存设置*/
            saveSetting();
        }
    }

    /**
     * Inverts kgStates, then shows either the on icon with the settings layout or the off icon
     * with the not-set layout to match the new value.
     */
    private void changeKg() {/*改变开关　展示布局内容*/
        kgStates = !kgStates;
        if (kgStates) {
            iv_kg_birthday_msg.setImageResource(R.drawable.open_birthday_msg);
            ll_has_set.setVisibility(View.VISIBLE);
            ll_no_setting.setVisibility(View.GONE);
        } else {
            iv_kg_birthday_msg.setImageResource(R.drawable.close_birthday_msg);
            ll_has_set.setVisibility(View.GONE);
            ll_no_setting.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_birthday_msg_set;
    }
}
