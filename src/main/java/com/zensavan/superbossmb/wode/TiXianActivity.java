/*
 * Lets the logged-in organisation set the bank account that withdrawals are paid to, either as a
 * personal card or as a company account, chosen by two radio buttons that swap which form section
 * is visible. On start it loads the saved setting and the list of selectable banks from the
 * server, checks the matching radio button and pre-fills that section. Tapping the code button
 * validates the representative phone, starts a 60-step countdown on a Timer whose ticks reach the
 * UI through a Handler, and requests an SMS code. Submitting runs checkInfo, requires the matching
 * agreement checkbox, then posts all form fields at once and closes the screen on success. The
 * bank list held in listbank is shared by the load, the bank picker popup and its click handler.
 */
package com.zensavan.superbossmb.wode;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.util.Tel;
import com.zensavan.superbossmb.wode.bean.Bank;
import com.zensavan.superbossmb.wode.bean.TixianSetBean;
import com.zensavan.superbossmb.wode.bean.TixianSetItem;
import com.zensavan.superbossmb.wode.util.ListPopup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 提现账户设置
 */
public class TiXianActivity extends BaseActivity implements View.OnClickListener{

    private Header header;
    private Intent intent;
    /**
     * Current countdown task; replaced on each startTimer call and cancelled by the handler when
     * the countdown reaches its end.
     */
    private TimerTask task;
    private Timer timer;
    /**
     * Bank picker built anew on each showBankDialog call; its click listener dismisses it after
     * writing the chosen bank.
     */
    private ListPopup mListPopup;
    /**
     * Seconds left in the SMS countdown, reset to 60 by startTimer, lowered on the timer thread
     * and read by the handler to label the button.
     */
    int timeLimit = 60;
    /**
     * Banks offered by the picker, taken from the loaded setting; stays null until requestNetData
     * gets a valid reply, and while null or empty the picker only shows a toast.
     */
    private List<Bank> listbank;

    private RadioButton rb1, rb2;
    private LinearLayout layout_personnal_set, layout_company_set;
    private EditText et_pName, et_pBankNo, et_pbank_fenzhi, et_pIdNo, et_bankphone, et_pcheck;
    private TextView tv_pBank, et_faren_telephone;
    private EditText et_comName, et_comZhihang, et_comBankNo;
    private TextView tv_comBank;
    private CheckBox cbPer, cbCom;
    private Button btn_commit, get_yanzhengma;
    private LinearLayout ll_pbank, ll_com_bank, linear_personalagree, linear_companyagree;
    private ImageView clear_name;
    private TextView personal_text, company_text;

    @Override
    protected void initView() {
        // Registers the screen with the application's activity list and sets the base class's act
        // field, which the validation toasts use as their context.
        BossApplication.getApplication().addActivity(this);
        act = this;
        header = new Header(this, this);
        header.initNaviBar("提现账户设置");
        get_yanzhengma = (Button) findViewById(R.id.get_yanzhengma);

        rb1 = (RadioButton) findViewById(R.id.radiobutton1);
        rb2 = (RadioButton) findViewById(R.id.radiobutton2);

        layout_personnal_set = (LinearLayout) findViewById(R.id.layout_personnal_set);
        layout_company_set = (LinearLayout) findViewById(R.id.layout_company_set);

        et_pName = (EditText) findViewById(R.id.et_ptixianname);
        tv_pBank = (TextView) findViewById(R.id.et_pbank);
        et_pBankNo = (EditText) findViewById(R.id.et_pbankcardno);
        et_pbank_fenzhi = (EditText) findViewById(R.id.et_pbank_fenzhi);
        et_pIdNo = (EditText) findViewById(R.id.et_pidcardno);
        et_bankphone = (EditText) findViewById(R.id.et_pbankphoneno);
        et_faren_telephone = (TextView) findViewById(R.id.faren_telephone);
        et_pcheck = (EditText) findViewById(R.id.et_pcheck);

        et_comName = (EditText) findViewById(R.id.et_com_name);
        tv_comBank = (TextView) findViewById(R.id.et_com_bank);
        et_comZhihang = (EditText) findViewById(R.id.et_com_zhihang);
        et_comBankNo = (EditText) findViewById(R.id.et_com_bankno);

        cbPer = (CheckBox) findViewById(R.id.cb_per);
        cbCom = (CheckBox) findViewById(R.id.cb_com);

        btn_commit = (Button) findViewById(R.id.btn_commit);

        ll_pbank = (LinearLayout) findViewById(R.id.ll_pbank);
        ll_com_bank = (LinearLayout) findViewById(R.id.ll_com_bank);

        clear_name = (ImageView) findViewById(R.id.clear_name);
        linear_personalagree = (LinearLayout) findViewById(R.id.linear_personalagree);
        linear_companyagree = (LinearLayout) findViewById(R.id.linear_companyagree);

        personal_text = (TextView) findViewById(R.id.personal_agree);
        company_text = (TextView) findViewById(R.id.company_agree);
    }

    @Override
    protected void setListener() {
        // Relies on initView having found every view; all six clickable rows and buttons route to
        // this activity's onClick switch.
        ll_pbank.setOnClickListener(this);
        ll_com_bank.setOnClickListener(this);
        get_yanzhengma.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        linear_personalagree.setOnClickListener(this);
        linear_companyagree.setOnClickListener(this);
        //清除姓名
        clear_name.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                et_pName.setText("");
            }
        });

        //个人提现设置
        rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton button, boolean on) {
                VdsAgent.onCheckedChanged(this, button, on);
                // Only the newly checked button acts, so the unchecked event from the sibling
                // radio does nothing; the setChecked calls in requestNetData also fire this and
                // show the matching section.
                if(on){
                    layout_personnal_set.setVisibility(View.VISIBLE);
                    layout_company_set.setVisibility(View.GONE);
                }
            }
        });
        //企业提现设置
        rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton button, boolean on) {
                VdsAgent.onCheckedChanged(this, button, on);
                if(on){
                    layout_company_set.setVisibility(View.VISIBLE);
                    layout_personnal_set.setVisibility(View.GONE);

                }
            }
        });
    }

    @Override
    protected void initData() {
        // Underlines the two agreement labels so they read as links to the terms screen.
        personal_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        company_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        requestNetData();
    }
    //加载已有的提现账户设置
    private void requestNetData() {
        // callData sends the organisation id and showData fills the form from the reply; the
        // progress bar shown here is hidden first on every path of showData.
        showProgressBar();
        OptData<TixianSetBean> opt = new OptData<TixianSetBean>(this);
        opt.readData(new QueryData<TixianSetBean>() {
            @Override
            public void showData(TixianSetBean pb) {
                hideProgressBar();
                if (pb != null) {
                    if (pb.isok() && pb.getData() != null) {
                        TixianSetItem item = pb.getData();
                        listbank = item.getListbank();
                        // The account type is only parsed when it is non-blank; 1 checks the
                        // personal radio and 2 the company radio, firing their listeners, and any
                        // other number leaves both as they were. For example "2" checks rb2, which
                        // hides the personal section and shows the company one.
                        if (pb.getData().getAccounttype() != null && !"".equals(pb.getData().getAccounttype().trim())) {
                            switch (Integer.parseInt(pb.getData().getAccounttype())) {
                                case 1:
                                    rb1.setChecked(true);
                                    break;
                                case 2:
                                    rb2.setChecked(true);
                                    break;
                            }
                        }
                        // The representative phone is filled before the type branch because both
                        // account types use the same field.
                        if (item.getRepresentativephone() != null&& !"".equals(item.getRepresentativephone().trim())) {
                            et_faren_telephone.setText(item.getRepresentativephone());
                        }
                        // Only the section whose radio is now checked is filled, and blank server
                        // values leave the field untouched; if neither radio is checked nothing
                        // below runs.
                        if (rb1.isChecked()) {

                            if (item.getCardholdername()!= null&& !"".equals(item.getCardholdername().trim())) {
                                et_pName.setText(item.getCardholdername());
                            }
                            if (item.getBankname() != null&& !"".equals(item.getBankname().trim())) {
                                tv_pBank.setText(item.getBankname());
                            }
                            if (item.getBanknumber() != null&& !"".equals(item.getBanknumber().trim())) {
                                et_pBankNo.setText(item.getBanknumber());
                            }
                            if (item.getBankbranchname() != null&& !"".equals(item.getBankbranchname().trim())) {
                                et_pbank_fenzhi.setText(item.getBankbranchname());
                            }
                            if (item.getIdcardnumber() != null&& !"".equals(item.getIdcardnumber().trim())) {
                                et_pIdNo.setText(item.getIdcardnumber());
                            }
                            if (item.getBanktel() != null&& !"".equals(item.getBanktel().trim())) {
                                et_bankphone.setText(item.getBanktel());
                            }
                        } else if (rb2.isChecked()) {
                            if (item.getCompanyname() != null&& !"".equals(item.getCompanyname().trim())) {
                                et_comName.setText(item.getCompanyname());
                            }
                            if (item.getCompanybankname() != null&& !"".equals(item.getCompanybankname().trim())) {
                                tv_comBank.setText(item.getCompanybankname());
                            }
                            // The company branch comes from the same bankbranchname value as the
                            // personal branch, and the company card number is read from
                            // companyidcardnumber, the key commitDataForm sends it under.
                            if (item.getBankbranchname() != null&& !"".equals(item.getBankbranchname().trim())) {
                                et_comZhihang.setText(item.getBankbranchname());
                            }
                            if (item.getCompanyidcardnumber() != null&& !"".equals(item.getCompanyidcardnumber().trim())) {
                                et_comBankNo.setText(item.getCompanyidcardnumber());
                            }
                        }
                    } else {
                        // A reply that is not ok or carries no data is handed, like a missing
                        // reply, to Urls.resetLogin together with the bean, which may be null.
                        Urls.resetLogin(TiXianActivity.this, pb);
                    }
                } else {
                    Urls.resetLogin(TiXianActivity.this, pb);
                }

            }

            @Override
            public String callData() {
                HttpNetRequest h = new HttpNetRequest();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("orgid", BossApplication.loginUser.orgid);
                Log.e("TAG", "https://superboss.example/b2cBankcardBanding/b2cBankcardBandingFrame");
                return h.connects("https://superboss.example/b2cBankcardBanding/b2cBankcardBandingFrame", Urls.setdatas(map, TiXianActivity.this));
            }
        }, TixianSetBean.class);
    }

    //获取验证码
    private void getCheck() {
        // Asks the server to send the SMS code to the representative phone shown on screen; the
        // toast only reports whether the request succeeded, and the countdown started by onClick
        // runs regardless.
        showProgressBar();
        OptData<BaseBean> opt = new OptData<BaseBean>(this);
        opt.readData(new QueryData<BaseBean>() {
            @Override
            public void showData(BaseBean pb) {
                hideProgressBar();
                if (pb != null && pb.isok()) {
                    ShowUtil.showToast(TiXianActivity.this, "短信获取成功");
                } else {
                    ShowUtil.showToast(TiXianActivity.this, "短信获取失败");
                }
            }

            @Override
            public String callData() {
                HttpNetRequest h = new HttpNetRequest();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("orgid", BossApplication.loginUser.orgid);
                map.put("representativephone", et_faren_telephone.getText().toString());
                Log.e("TAG", "https://superboss.example/b2cBankcardBanding/sendYZM");
                return h.connects("https://superboss.example/b2cBankcardBanding/sendYZM", Urls.setdatas(map,TiXianActivity.this));
            }
        }, BaseBean.class);

    }
    //提交表单参数
    private void commitDataForm() {
        showProgressBar();
        OptData<BaseBean> opt = new OptData<BaseBean>(this);
        opt.readData(new QueryData<BaseBean>() {
            @Override
            public void showData(BaseBean pb) {
                hideProgressBar();
                // On success the screen closes; otherwise the server's message is shown, falling
                // back to a fixed text when there is no reply at all.
                if (pb != null && pb.isok()) {
                    ShowUtil.showToast(TiXianActivity.this, "提交成功");
                    finish();
                } else {
                    ShowUtil.showToast(TiXianActivity.this, pb != null ? pb.getMsg() : "提交失败");
                }
            }
            @Override
            public String callData() {
                HttpNetRequest h = new HttpNetRequest();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("orgid", BossApplication.loginUser.orgid);
                // accounttype is left out of the map when neither radio is checked, though onClick
                // only calls this method when one is.
                if (rb1.isChecked()) {
                    map.put("accounttype", 1);
                } else if(rb2.isChecked()){
                    map.put("accounttype", 2);
                }
                // Both the personal and the company fields are sent on every submit, whatever the
                // account type, so the server also receives the hidden section's values.
                map.put("cardholdername", et_pName.getText().toString().trim());
                map.put("bankname", tv_pBank.getText().toString().trim());
                // A single bankbranchname is sent: the personal branch when it is non-blank,
                // otherwise the company branch; with the personal branch empty and the company
                // branch "X", "X" is sent.
                if (!et_pbank_fenzhi.getText().toString().trim().equals("")) {
                    map.put("bankbranchname", et_pbank_fenzhi.getText().toString().trim());
                } else {
                    map.put("bankbranchname", et_comZhihang.getText().toString().trim());
                }
                map.put("banknumber", et_pBankNo.getText().toString().trim());
                map.put("idcardnumber", et_pIdNo.getText().toString().trim());
                map.put("banktel", et_bankphone.getText().toString().trim());

                map.put("companyname", et_comName.getText().toString().trim());
                map.put("companybankname", tv_comBank.getText().toString());
                map.put("companyidcardnumber", et_comBankNo.getText().toString().trim());
                map.put("representativephone", et_faren_telephone.getText().toString().trim());
                // The SMS code goes with the form; only the personal path of checkInfo requires it
                // to be non-empty.
                map.put("yzm", et_pcheck.getText().toString().trim());
                Log.e("TAG", "https://superboss.example/b2cBankcardBanding/addB2cBankcardBanding");
                return h.connects("https://superboss.example/b2cBankcardBanding/addB2cBankcardBanding", Urls.setdatas(map,TiXianActivity.this));
            }
        }, BaseBean.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_activity_tixianset;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_pbank:
                //选择银行弹窗
                showBankDialog(listbank);
                break;
            case R.id.ll_com_bank:
                showBankDialog(listbank);
                break;
            case R.id.get_yanzhengma:
                // Empty text is rejected first, then the trimmed number must pass Tel.phone; the
                // countdown starts before the SMS request so the button is disabled straight away.
                if (!et_faren_telephone.getText().toString().isEmpty()) {
                    if (Tel.phone(et_faren_telephone.getText().toString().trim())) {
                        startTimer();
                        getCheck();
                    } else {
                        ShowUtil.showToast(this, "手机号码不正确，无法发送短信。");
                    }
                } else {
                    ShowUtil.showToast(this, "请输入手机号");
                }
                break;
            case R.id.btn_commit:
                // Submission needs a checked radio, a passing checkInfo and the agreement checkbox
                // of that section; with neither radio checked the tap does nothing.
                if (rb1.isChecked()) {
                    if (checkInfo()) {
                        if (cbPer.isChecked()) {
                            commitDataForm();
                        } else {
                            ShowUtil.showToast(act, "您还没有同意条款");
                        }
                    }
                } else if (rb2.isChecked()) {
                    if (checkInfo()) {
                        if (cbCom.isChecked()) {
                            commitDataForm();
                        } else {
                            ShowUtil.showToast(act, "您还没有同意条款");
                        }
                    }
                }
                break;
            case R.id.linear_personalagree:
                // Both agreement rows open the same terms screen; the intent is kept in the field
                // only until it is started.
                intent = new Intent(this, AgreeActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_companyagree:
                intent = new Intent(this, AgreeActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Only the length is tested: exactly 11 characters returns true, while 10 or 12 return false.
     * A null argument throws.
     */
    public static boolean isMobileNO(String mobiles){
        if (mobiles.length() != 11) {
            return false;
        } else {
            return true;
        }
    }

    //选择银行弹窗
    private void showBankDialog(List<Bank> list) {
        // Item ids come from Integer.parseInt of each bank's id string, so a non-numeric id
        // throws; the same parse in the click handler matches the chosen id back to its bank.
        if(list!=null && list.size()!=0){
            ListPopup.Builder builder = new ListPopup.Builder(TiXianActivity.this);
            for (Bank item : list) {
                builder.addItem(Integer.parseInt(item.getId()), item.getBankname());
            }
            mListPopup = builder.build();
            mListPopup.showPopupWindow();
            // The listener is attached only when the freshly built popup has none.
            if (mListPopup.getOnListPopupItemClickListener() == null) {
                mListPopup.setOnListPopupItemClickListener(new ListPopup.OnListPopupItemClickListener() {
                    @Override
                    public void onItemClick(int id) {
                        // Looks the id up in the listbank field, which both callers also pass in
                        // as the list; the popup is dismissed even when no bank matches.
                        for (Bank item : listbank) {
                            if (id == Integer.parseInt(item.getId())) {
                                if (rb1.isChecked()) {
                                    tv_pBank.setText(item.getBankname());
                                } else if (rb2.isChecked()) {
                                    tv_comBank.setText(item.getBankname());
                                }
                            }
                        }
                        mListPopup.dismiss();
                    }
                });
            }
        }else{
            ShowUtil.showToast(act, "未获取到银行列表");
        }
    }
    // 输入信息的验证
    private boolean checkInfo() {
        // Checks run in on-screen order and stop at the first failure, whose toast names the
        // missing field. For the personal type the reserved bank phone must also pass isMobileNO,
        // and the representative phone and SMS code must be filled.
        if (rb1.isChecked()) {
            if (et_pName.getText().toString().isEmpty()) {
                ShowUtil.showToast(act, "持卡人姓名不能为空");
                return false;
            } else if (tv_pBank.getText().toString().isEmpty()) {
                ShowUtil.showToast(act, "请选择开户银行");
                return false;
            }  else if (et_pBankNo.getText().toString().isEmpty()) {
                ShowUtil.showToast(act, "银行卡号不能为空");
                return false;
            } else if (et_pIdNo.getText().toString().isEmpty()) {
                ShowUtil.showToast(act, "身份证不能为空");
                return false;
            } else if (et_pbank_fenzhi.getText().toString().isEmpty()) {
                ShowUtil.showToast(act, "请输入分支银行");
                return false;
            } else if (et_bankphone.getText().toString().isEmpty()) {
                ShowUtil.showToast(act, "银行预留号码不能为空");
                return false;
            } else if (!isMobileNO(et_bankphone.getText().toString())) {
                ShowUtil.showToast(act, "银行预留号码不正确");
                return false;
            } else if (et_faren_telephone.getText().toString().isEmpty()) {
                ShowUtil.showToast(act, "法人联系电话不能为空");
                return false;
            } else if (et_pcheck.getText().toString().isEmpty()) {
                ShowUtil.showToast(act, "验证码不能为空");
                return false;
            }
            return true;
        } else if (rb2.isChecked()) {
            // The company path checks only these four fields; its phone and SMS code are not
            // required here.
            if (et_comName.getText().toString().isEmpty()) {
                ShowUtil.showToast(act, "收款公司名称不能为空");
                return false;
            } else if (tv_comBank.getText().toString().isEmpty()) {
                ShowUtil.showToast(act, "请选择开户银行");
                return false;
            } else if (et_comZhihang.getText().toString().isEmpty()) {
                ShowUtil.showToast(act, "支行名称不能为空");
                return false;
            } else if (et_comBankNo.getText().toString().isEmpty()) {
                ShowUtil.showToast(act, "银行卡号不能为空");
                return false;
            }
        }
        // Reached for a passing company form and also when neither radio is checked.
        return true;
    }

    @SuppressLint("HandlerLeak")
    private void startTimer() {
        // Restarts the countdown at 60; each call makes a new Handler, TimerTask and Timer.
        timeLimit = 60;
        // The Handler binds to the calling thread's looper, the UI thread here since onClick calls
        // this, so the button updates from the timer's ticks run on the UI thread.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Tick message: keeps the button disabled and shows the seconds left.
                    case 0:
                        get_yanzhengma.setClickable(false);
                        get_yanzhengma.setText(timeLimit + " s");
                        break;
                    // End message: restores the label, re-enables the button and cancels the task
                    // so no further ticks arrive.
                    case 1:
                        get_yanzhengma.setText(" 获取验证码  ");
                        get_yanzhengma.setClickable(true);
                        task.cancel();
                        break;
                }
            }
        };
        task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                // Runs at once and then every second: the first tick lowers 60 to 59 and shows "59
                // s"; after 59 ticks timeLimit is 1, so the 60th tick, about 59 seconds after the
                // tap, sends 1 without lowering it and the button is restored.
                if (timeLimit == 1) {
                    message.what = 1;
                } else {
                    message.what = 0;
                    timeLimit--;
                }
                handler.sendMessage(message);
            }
        };
        timer = new Timer();
        timer.schedule(task, 0, 1000);
    }
}
