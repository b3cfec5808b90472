/*
 * Shows a form for adding an agent, fills a grid of shopping-intention options from the server,
 * and posts the entered details back when the submit button is tapped. initView binds the views,
 * starts the intention request and, based on the logged-in user's iscenter flag, enables or
 * disables the member card field. onClick either opens a date picker for the birth date or
 * validates the form, collects the checked intentions into a comma-terminated string and calls
 * addAgent. Both network calls go through OptData.readData: callData builds the parameter map and
 * returns the response of HttpNetRequest.connects, and showData receives the result as the bean
 * class passed in. A successful add sets result code 8 and finishes the screen.
 */
package com.zensavan.superbossmb.wangdian.agentguanli;

import android.app.DatePickerDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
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
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.util.Tel;
import com.zensavan.superbossmb.wangdian.agentguanli.adapter.GouwuintentAdapter;
import com.zensavan.superbossmb.wangdian.agentguanli.bean.AddAgentBean;
import com.zensavan.superbossmb.wangdian.agentguanli.bean.Gouwuintent;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.GouwuintentBean;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 添加代理人
 */
public class AddAgentActivity extends BaseActivity implements View.OnClickListener {
    private EditText addagent_tel, addagent_vipnum, addagent_name, addagent_account, addagent_weixin, addagent_qq,
            addagent_familycount, addagent_address, addagent_nianshouru;
    private RadioButton addagent_male, addagent_female;
    private TextView addagent_birthdate;
    private Button ok_submitbtn;
    private GridView gv_gouwuintent;
    private Header header;
    /**
     * Date the birth-date picker opens on; it is read each time the picker is built, and nothing
     * in this class changes it, so the picker always starts at the date when the activity was
     * created.
     */
    private Calendar dateAndTime = Calendar.getInstance(Locale.CHINESE);
    /**
     * Set in onClick only when a radio button is checked; if neither is checked it keeps its
     * previous value, which starts empty, and addAgent sends it as gender.
     */
    private String sex = "";
    private GouwuintentAdapter adapter;
    /**
     * Built in onClick as a list of dicids, each followed by a comma, for example "3,7,"; addAgent
     * removes the final comma before sending it.
     */
    private String gouwuintentStr = "";

    @Override
    protected int getLayoutId() {
        return R.layout.wd_activity_addagent;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // Registers this activity with the application object before any views are bound.
        BossApplication.getApplication().addActivity(this);
        header = new Header(this, this);
        header.initNaviBar("添加代理人");
        addagent_tel = (EditText) findViewById(R.id.addagent_tel);
        addagent_vipnum = (EditText) findViewById(R.id.addagent_vipnum);
        addagent_name = (EditText) findViewById(R.id.addagent_name);
        addagent_account = (EditText) findViewById(R.id.addagent_account);
        addagent_birthdate = (TextView) findViewById(R.id.addagent_birthdate);
        addagent_weixin = (EditText) findViewById(R.id.addagent_weixin);
        addagent_qq = (EditText) findViewById(R.id.addagent_qq);
        addagent_familycount = (EditText) findViewById(R.id.addagent_familycount);
        addagent_address = (EditText) findViewById(R.id.addagent_address);
        addagent_nianshouru = (EditText) findViewById(R.id.addagent_nianshouru);

        addagent_male = (RadioButton) findViewById(R.id.addagent_male);
        addagent_female = (RadioButton) findViewById(R.id.addagent_female);
        ok_submitbtn = (Button) findViewById(R.id.ok_submitbtn);
        gv_gouwuintent = (GridView) findViewById(R.id.gv_gouwuintent);
        // Requested here so the grid has its items before the user can submit; onClick reads
        // whatever items the grid holds at that moment.
        gouwuintentData();
        // Only iscenter equal to "1" makes the card field editable; onClick repeats this same
        // check to decide whether an empty card number blocks submission.
        if (BossApplication.loginUser.iscenter != null && BossApplication.loginUser.iscenter.equals("1")) {
            addagent_vipnum.setEnabled(true);
            addagent_vipnum.setHint("输入会员卡号");
        } else {
            addagent_vipnum.setEnabled(false);
            addagent_vipnum.setHint("此功能仅针对中心店或者智慧门店开放");
            addagent_vipnum.setHintTextColor(getResources().getColor(R.color.red));
        }
    }

    @Override
    protected void setListener() {
        ok_submitbtn.setOnClickListener(this);
        addagent_birthdate.setOnClickListener(this);
    }

    /**
     * 购物意向
     */
    public void gouwuintentData() {
        new OptData<GouwuintentBean>(this).readData(new QueryData<GouwuintentBean>() {

            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();

                // No request-specific parameters; the empty map goes through Urls.setdatas
                // together with this activity to become the request body.
                Map map = new HashMap<>();
                Log.i("购物意向列表", "http://superboss.example/hgjMember/getAllShoppintention");
                return httpNetRequest.connects("http://superboss.example/hgjMember/getAllShoppintention",
                        Urls.setdatas(map, AddAgentActivity.this));
            }

            @Override
            public void showData(GouwuintentBean t) {
                hideProgressBar();
                if (t != null) {
                    if (t.isok()) {
                        // The adapter is set only for a non-empty list; otherwise the grid stays
                        // empty and the submit loop adds no intentions.
                        if (t.getData() != null && t.getData().getShoppintentionList() != null
                                && t.getData().getShoppintentionList().size() > 0) {
                            adapter = new GouwuintentAdapter(AddAgentActivity.this, t.getData().getShoppintentionList());
                            gv_gouwuintent.setAdapter(adapter);
                        }
                    } else {
                        // A non-ok reply shows the server's message; a null reply is ignored
                        // without any toast.
                        ShowUtil.showToast(AddAgentActivity.this, t.getMsg());
                    }
                }
            }

        }, GouwuintentBean.class);

    }

    // 正确的手机号码
    public static boolean isMobileNO(String mobiles) {
        return Tel.phone(mobiles);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO VdsAgent before the normal handling runs.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.addagent_birthdate:
                DatePickerDialog.OnDateSetListener dialogListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear starts at zero, hence the +1, and no zero padding is added:
                        // picking 5 March 2000 gives "2000-3-5".
                        addagent_birthdate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                };
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, dialogListener,
                        dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH),
                        dateAndTime.get(Calendar.DATE));
                VdsAgent.showDialog(datePickerDialog);
                break;
            case R.id.ok_submitbtn:
                // Checks run in order: phone present, phone format, card number for center stores,
                // real name. The first failure shows a toast and returns, so no request is sent.
                if (addagent_tel.getText().toString() != null
                        && !addagent_tel.getText().toString().trim().equals("")) {
                    if (!isMobileNO(addagent_tel.getText().toString().trim())) {
                        ShowUtil.showToast(this, "手机号码不正确");
                        return;
                    }
                    if (BossApplication.loginUser.iscenter != null
                            && BossApplication.loginUser.iscenter.equals("1")) {
                        if (addagent_vipnum.getText().toString() == null
                                || addagent_vipnum.getText().toString().trim().equals("")) {
                            ShowUtil.showToast(this, "会员卡号不能为空");
                            return;
                        }
                    }

                    if (addagent_name.getText().toString() != null
                            && !addagent_name.getText().toString().trim().equals("")) {

                        if (addagent_male.isChecked()) {
                            sex = "男";
                        }
                        if (addagent_female.isChecked()) {
                            sex = "女";
                        }
                        gouwuintentStr = "";
                        // Walks every grid item and casts it to Gouwuintent. Checked items append
                        // their dicid and a comma, so checked dicids 3 and 7 give "3,7,".
                        for (int j = 0; j < gv_gouwuintent.getCount(); j++) {
                            Gouwuintent data = (Gouwuintent) gv_gouwuintent.getItemAtPosition(j);
                            if (data.ischeck()) {
                                gouwuintentStr += data.getDicid() + ",";
                            }
                        }
                        Log.e("购物意向", gouwuintentStr);
                        // addAgent reads the field values when its callData runs, not at this
                        // point.
                        addAgent();

                    } else {
                        ShowUtil.showToast(this, "真实姓名不能为空");
                        return;

                    }
                } else {
                    ShowUtil.showToast(this, "手机号码不能为空");
                    return;
                }
                break;

            default:
                break;
        }

    }

    /**
     * 添加代理人
     */
    public void addAgent() {
        // Shown here and hidden at the start of showData.
        showProgressBar();
        new OptData<AddAgentBean>(this).readData(new QueryData<AddAgentBean>() {

            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();

                Map map = new HashMap<>();
                // typemark is always "2" for this request, and orgid comes from the logged-in
                // user.
                map.put("typemark", "2");
                map.put("orgid", BossApplication.loginUser.orgid);
                // Sent on every request, including when the field is disabled for non-center
                // stores.
                map.put("memberVipCardNo", addagent_vipnum.getText().toString().trim());
                map.put("tel", addagent_tel.getText().toString().trim());
                map.put("name", addagent_name.getText().toString().trim());
                map.put("wxh", addagent_weixin.getText().toString().trim());
                map.put("qq", addagent_qq.getText().toString().trim());
                map.put("accountnumber", addagent_account.getText().toString().trim());
                map.put("gender", sex);
                // Sends the TextView's text itself, in the year-month-day form set by the picker,
                // or whatever the view holds if no date was picked.
                map.put("birthdate", addagent_birthdate.getText());
                // Unlike the neighbouring fields, annual income is sent without trimming.
                map.put("familymoney", addagent_nianshouru.getText().toString());
                // 去掉末尾的逗号
                if(!gouwuintentStr.trim().equals("")){
                    // Drops the trailing comma, so "3,7," becomes "3,7"; if nothing was checked,
                    // an empty string is sent instead.
                    map.put("shoppintention", gouwuintentStr.substring(0, gouwuintentStr.length() - 1));
                }else{
                    map.put("shoppintention", "");
                }
                map.put("familycount", addagent_familycount.getText().toString().trim());
                map.put("address", addagent_address.getText().toString().trim());
                Log.e("添加代理人-网络请求", "http://superboss.example/hgjMember/addHgjAgent");
                return httpNetRequest.connects("http://superboss.example/hgjMember/addHgjAgent",
                        Urls.setdatas(map, AddAgentActivity.this));
            }

            @Override
            public void showData(AddAgentBean t) {
                hideProgressBar();
                if (t != null) {
                    if (t.isok()) {
                        ShowUtil.showToast(AddAgentActivity.this, "添加代理人成功");
                        // Result code 8 tells the calling screen that an agent was added.
                        setResult(8);
                        finish();
                    } else {
                        // On a non-ok reply the whole bean goes to Urls.resetLogin instead of a
                        // toast; a null reply only hides the progress bar.
                        Urls.resetLogin(AddAgentActivity.this, t);

                    }
                }
            }
        }, AddAgentBean.class);
    }

}
