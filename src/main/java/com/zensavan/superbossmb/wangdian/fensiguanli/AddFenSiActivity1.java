/*
 * Runs the screen for adding a member record, either a fan or an agent. On start it loads the
 * organisation's agent list into memory. The user fills text fields, picks a birth date from a
 * date dialog, and picks agent, occupation and income from list popups that write into shared
 * fields. On save, onClick checks the required fields in a fixed order and turns the checked radio
 * buttons into coded strings. Only then does addFenSi post everything to the server, closing the
 * screen when the reply status is "1".
 */
package com.zensavan.superbossmb.wangdian.fensiguanli;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.zensavan.superbossmb.util.Tel;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.AddFenSiBean;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiList;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiListBean;
import com.zensavan.superbossmb.wode.util.ListPopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 添加粉丝
 */
public class AddFenSiActivity1 extends BaseActivity implements View.OnClickListener {
    private LinearLayout addfensi_return;   //返回
    private LinearLayout addfensi_baocun;   //保存
    private EditText addfensi_tel;          //电话号码
    private EditText addfensi_vipnum;       //会员卡号
    private EditText addfensi_name;         //真实姓名
    private EditText addfensi_account;      //会员昵称
    private TextView addfensi_birthdate;    //出生日期
    private EditText addfensi_age;             //年龄
    private EditText addfensi_familycount;  //家庭人数
    private EditText addfensi_address;      //居住地址
    private RadioButton addfensi_male;      //性别男
    private RadioButton addfensi_female;    //性别女
    private RadioButton addfensi_danshen;   //单身
    private RadioButton addfensi_yihun;     //已婚
    private RadioButton addfensi_healthy;   //健康
    private RadioButton addfensi_weiyang;   //微恙
    private RadioButton addfensi_zhonghuan; //重患
    private RadioButton addfensi_havecar;         //是否有车
    private RadioButton addfensi_nocar;         //是否有车
    /**
     * The coded fields below start at the default codes and are only changed in onClick when a
     * matching radio button is checked; if neither button of a pair is checked, the last value
     * (initially this default) is sent.
     */
    private String sex = "男";              // 性别
    private String occupation = "";            // 职业
    /**
     * Marital code: "0" single, "1" married, as set from addfensi_danshen and addfensi_yihun in
     * onClick.
     */
    private String marrystatus="0";          //婚姻状况
    /**
     * Health code: "1" healthy, "2" slightly unwell, "3" seriously ill, taken from the three
     * health radio buttons.
     */
    private String bodystatus="1";           //身体状况
    /**
     * Car code sent as "havacar": "1" has a car, "0" has none.
     */
    private String ifhavecar="1";            //是否有车
    /**
     * Shop-follow code sent as "conshop": "1" followed, "0" not followed.
     */
    private String aboutshop ="1" ;          //是否关注店铺
    private RadioButton addfensi_yiguanzhu;        //是否关注店铺
    private RadioButton addfensi_weiguanzhu;        //是否关注店铺
    private RadioButton addfensi_type_fensi;
    private RadioButton addfensi_type_agent;
    private String typemark="1";        //是否是代理(1:粉丝,2:代理)
    private EditText addfensi_email;        //邮箱
    private EditText addfensi_height;       //身高
    private EditText addfensi_weight;       //体重
    private LinearLayout linear_belongagent;//所属代理人
    private TextView agent_text;            //代理人姓名
    private EditText addfensi_shenfenzhengnum;  //身份证号码
    /**
     * Taken once when the activity object is created, so the birth date dialog always opens on
     * that day, not on the last picked date.
     */
    private Calendar dateAndTime = Calendar.getInstance(Locale.CHINESE);
    /**
     * Agent rows filled by initData and read by showAgentDialog; stays empty until the agent
     * request returns rows.
     */
    private List<FenSiList> list = new ArrayList<>();
    private ListPopup mListPopup;
    /**
     * Member number of the chosen agent, sent as "agentid"; stays empty when no agent was picked.
     */
    private String agentid="";
    private TextView tv_zhiye;
    private TextView tv_yueshouru;
    /**
     * Income code, the 1-based index into shouru, or empty if never picked.
     */
    private String income="";
    /**
     * Occupation labels; the position plus one is the code sent, e.g. "教师" at index 2 is sent as
     * "3", so reordering this array changes the codes.
     */
    private String[] zhiye = {"农民", "学生", "公务员", "教师", "公司职员", "个体老板", "工人", "自由职业者", "已退休"};
    /**
     * Income ranges coded the same way, e.g. "5001-8000元" at index 2 becomes "3".
     */
    private String[] shouru = {"0-3000元", "3001-5000元", "5001-8000元", "8001-10000元", "10000元以上"};


    /**
     * 初始化增加粉丝的布局
     */
    @Override
    protected void initView() {
        // Registers this screen with the application object before the views are looked up.
        BossApplication.getApplication().addActivity(AddFenSiActivity1.this);
        addfensi_return = (LinearLayout) findViewById(R.id.addfensi_return);
        addfensi_baocun = (LinearLayout) findViewById(R.id.addfensi_baocun);
        addfensi_tel = (EditText) findViewById(R.id.addfensi_tel);
        addfensi_vipnum = (EditText) findViewById(R.id.addfensi_vipnum);
        addfensi_name = (EditText) findViewById(R.id.addfensi_name);
        addfensi_account = (EditText) findViewById(R.id.addfensi_account);
        addfensi_birthdate = (TextView) findViewById(R.id.addfensi_birthdate);
        addfensi_familycount = (EditText) findViewById(R.id.addfensi_familycount);
        addfensi_address = (EditText) findViewById(R.id.addfensi_address);
        addfensi_male = (RadioButton) findViewById(R.id.addfensi_male);
        addfensi_female = (RadioButton) findViewById(R.id.addfensi_female);
        linear_belongagent = (LinearLayout) findViewById(R.id.linear_belongagent);
        agent_text = (TextView) findViewById(R.id.agent_text);
        addfensi_type_fensi = (RadioButton) findViewById(R.id.rb_type_fensi);
        addfensi_type_agent = (RadioButton) findViewById(R.id.rb_type_agent);
        addfensi_shenfenzhengnum = (EditText) findViewById(R.id.et_addfensi_shenfenzhengnum);
        addfensi_age = (EditText) findViewById(R.id.addfensi_age);
        addfensi_danshen = (RadioButton) findViewById(R.id.addfensi_danshen);
        addfensi_yihun = (RadioButton) findViewById(R.id.addfensi_yihun);
        addfensi_healthy = (RadioButton) findViewById(R.id.addfensi_jiankang);
        addfensi_weiyang = (RadioButton) findViewById(R.id.addfensi_weiyang);
        addfensi_zhonghuan = (RadioButton) findViewById(R.id.addfensi_zhonghuan);
        addfensi_havecar= (RadioButton) findViewById(R.id.addfensi_havecar);
        addfensi_nocar= (RadioButton) findViewById(R.id.addfensi_nocar);
        addfensi_yiguanzhu= (RadioButton) findViewById(R.id.addfensi_yiguanzhu);
        addfensi_weiguanzhu= (RadioButton) findViewById(R.id.addfensi_weiguanzhu);
        addfensi_email = (EditText) findViewById(R.id.addfensi_email);
        addfensi_height = (EditText) findViewById(R.id.addfensi_height);
        addfensi_weight = (EditText) findViewById(R.id.addfensi_weight);
        tv_zhiye = (TextView) findViewById(R.id.addfensi_zhiye);
        tv_yueshouru = (TextView) findViewById(R.id.addfensi_yueshouru);
        // The card number field is editable only when the logged-in user's iscenter is "1";
        // otherwise it is disabled and a red hint explains why. The save check in onClick uses the
        // same condition, so both must change together.
        if(BossApplication.loginUser.iscenter!=null&&BossApplication.loginUser.iscenter.equals("1")){
            addfensi_vipnum.setEnabled(true);
            addfensi_vipnum.setHint("输入会员卡号");
        }else{
            addfensi_vipnum.setEnabled(false);
            addfensi_vipnum.setHint("此功能仅针对中心店或者智慧门店开放");
            addfensi_vipnum.setHintTextColor(getResources().getColor(R.color.red));
        }


    }
    /**为各个监听器设置监听**/
    @Override
    protected void setListener() {
        // All clickable views route to this activity's onClick, which tells them apart by view id.
        addfensi_birthdate.setOnClickListener(this);
        linear_belongagent.setOnClickListener(this);
        tv_zhiye.setOnClickListener(this);
        tv_yueshouru.setOnClickListener(this);
        addfensi_return.setOnClickListener(this);
        addfensi_baocun.setOnClickListener(this);
    }
    /**加载数据 网络请求**/
    @Override
    protected void initData() {
        // The progress bar is hidden in showData, so every reply path that reaches showData clears
        // it.
        showProgressBar();
        new OptData<FenSiListBean>(this).readData(new QueryData<FenSiListBean>() {
            @Override
            public void showData(FenSiListBean data) {
                hideProgressBar();
                // A null reply only hides the progress bar; an ok reply with rows appends them to
                // list, an ok reply with no rows shows a toast, and a failed reply shows the
                // server message.
                if (data != null) {
                    if (data.isok()) {
                        if (data.getData() != null) {
                            if (data.getData().getRows() != null && data.getData().getRows().size() > 0) {
                                // Rows are appended, not replaced, so running initData again would
                                // list each agent twice in the picker.
                                list.addAll(data.getData().getRows());
                            } else {
                                ShowUtil.showToast(AddFenSiActivity1.this, "亲，暂无数据");
                            }

                        }
                    } else {
                        ShowUtil.showToast(AddFenSiActivity1.this, data.getMsg());
                    }
                }
            }

            @Override
            public String callData() {
                HttpNetRequest httpnet = new HttpNetRequest();
                Map<String, Object> params = new HashMap<>();
                params.put("orgid", BossApplication.loginUser.orgid);
                params.put("sort", "createdate");
                params.put("order", "desc");
                // Typemark "2" asks for agents only (per the typemark field, 2 means agent),
                // newest first by createdate, with an empty query filter.
                params.put("typemark", "2");
                params.put("queryparam", "");
                return httpnet.connects("http://api.example/hgjMember/getHgjMemberList", Urls.setdatas(params,AddFenSiActivity1.this));
            }
        }, FenSiListBean.class);
    }

    /**验证电话号码**/
    public static boolean isMobileNO(String tel) {
        return  Tel.phone(tel);
    }

    /**显示代理人的列表**/
    private void showAgentDialog(final List<FenSiList> list) {
        // With an empty list, because the agent request has not returned or found no rows, only a
        // toast is shown.
        if (list != null && list.size()!=0) {
            // Item ids are the list indices, so the clicked position maps straight back to a row
            // of list.
            ListPopup.Builder builder = new ListPopup.Builder(this);
            for (int i = 0; i < list.size(); i++) {
                builder.addItem(i, list.get(i).getName());
            }
            // The popup is rebuilt on each call and stored in the shared mListPopup field,
            // replacing any popup built by the occupation or income pickers.
            mListPopup = builder.build();
            mListPopup.showPopupWindow();
            // A click listener is attached only when the popup has none yet.
            if (mListPopup.getOnListPopupItemClickListener() == null) {
                mListPopup.setOnListPopupItemClickListener(new ListPopup.OnListPopupItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Scans for the index equal to the clicked position; a position outside
                        // the list changes nothing, but the popup is still dismissed.
                        for (int i = 0; i < list.size(); i++) {
                            if (position == i) {
                                agent_text.setText(list.get(i).getName());
                                // The agent's member number, not the shown name, is what addFenSi
                                // sends.
                                agentid = list.get(i).getMemberno();
                            }
                        }
                        mListPopup.dismiss();
                    }
                });
            }

        } else {
            ShowUtil.showToast(this, "未获取到代理人列表");
        }
    }

    /**显示职业**/
    private void showzhiyeDialog(final String[] zhiye) {
        // Same popup pattern as the agent picker, but over a fixed array, so it never shows an
        // empty-list toast.
        ListPopup.Builder builder = new ListPopup.Builder(this);
        for (int i = 0; i < zhiye.length; i++) {
            builder.addItem(i, zhiye[i]);
        }
        mListPopup = builder.build();
        mListPopup.showPopupWindow();
        if (mListPopup.getOnListPopupItemClickListener() == null) {
            mListPopup.setOnListPopupItemClickListener(new ListPopup.OnListPopupItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    for (int i = 0; i < zhiye.length; i++) {
                        if (position == i) {
                            tv_zhiye.setText(zhiye[i]);
                            // Stores the 1-based code, e.g. the first entry "农民" gives "1".
                            occupation =""+(i+1);
                            System.out.println("occupation="+occupation);
                        }
                    }
                    mListPopup.dismiss();
                }
            });
        }
    }

    /**显示月收入**/
    private void showyueshouruDialog(final String[] shouru) {
        // Same popup pattern, filled from the income ranges.
        ListPopup.Builder builder = new ListPopup.Builder(this);
        for (int i = 0; i < shouru.length; i++) {
            builder.addItem(i, shouru[i]);
        }
        mListPopup = builder.build();
        mListPopup.showPopupWindow();
        if (mListPopup.getOnListPopupItemClickListener() == null) {
            mListPopup.setOnListPopupItemClickListener(new ListPopup.OnListPopupItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    for (int i = 0; i < shouru.length; i++) {
                        if (position == i) {
                            tv_yueshouru.setText(shouru[i]);
                            // 1-based code again, e.g. "10000元以上" at index 4 gives "5".
                            income =""+(i+1);
                            System.out.println("income="+income);
                        }
                    }
                    mListPopup.dismiss();
                }
            });
        }
    }

    /** 增加粉丝 网络请求**/
    public void addFenSi() {
        // Only called from the save branch of onClick, after validation and after the radio
        // buttons have been turned into codes, so callData reads the final values.
        showProgressBar();
        new OptData<AddFenSiBean>(this).readData(new QueryData<AddFenSiBean>() {
            @Override
            public String callData() {
                // Field values are read here when the request is built; text fields are trimmed,
                // while the birth date is sent as the TextView's text without trimming.
                HttpNetRequest httpnet = new HttpNetRequest();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("typemark", typemark);
                params.put("orgid", BossApplication.loginUser.orgid);
                params.put("memberVipCardNo", addfensi_vipnum.getText().toString().trim());
                params.put("tel", addfensi_tel.getText().toString().trim());
                params.put("name", addfensi_name.getText().toString().trim());
                params.put("accountnumber", addfensi_account.getText().toString().trim());
                params.put("gender", sex);
                params.put("birthdate", addfensi_birthdate.getText());
                params.put("familycount", addfensi_familycount.getText().toString().trim());
                params.put("address", addfensi_address.getText().toString().trim());
                params.put("agentid", agentid);
                params.put("idcard", addfensi_shenfenzhengnum.getText().toString().trim());
                params.put("age", addfensi_age.getText().toString().trim());
                params.put("havacar", ifhavecar);
                params.put("occupation", occupation);
                params.put("email", addfensi_email.getText().toString().trim());
                params.put("height", addfensi_height.getText().toString().trim());
                params.put("weight", addfensi_weight.getText().toString().trim());
                params.put("income",income);
                params.put("maritalStatus", marrystatus);
                params.put("physiclalStatus", bodystatus);
                params.put("conshop", aboutshop);
                // Every record added from this screen is sent with the fixed source code "1".
                params.put("sourse", "1");
                return httpnet.connects("https://api.example/hgjMember/addHgjMember", Urls.setdatas(params, AddFenSiActivity1.this));
            }

            @Override
            public void showData(AddFenSiBean data) {
                // A status of "1" closes the screen; any other status keeps the form filled and
                // shows the server message so the user can correct it and save again.
                hideProgressBar();
                if (data != null) {
                    if (data.getStatus().equals("1")) {
                        ShowUtil.showToast(AddFenSiActivity1.this, "添加粉丝成功");
                        finish();
                    } else {
                        ShowUtil.showToast(AddFenSiActivity1.this, data.getMsg());
                    }

                }
            }
        }, AddFenSiBean.class);
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        // Click analytics hook that runs before any branch.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // 返回
            case R.id.addfensi_return:
                this.finish();
                break;
            // 保存
            case R.id.addfensi_baocun:
                // The card number is required only for users whose iscenter is "1", matching the
                // field being enabled in initView.
                if(BossApplication.loginUser.iscenter!=null&&BossApplication.loginUser.iscenter.equals("1")){

                    if (addfensi_vipnum.getText().toString().trim()==null||addfensi_vipnum.getText().toString().trim().equals("")) {
                        ShowUtil.showToast(AddFenSiActivity1.this, "会员卡号不能为空");
                        break;
                    }
                }
                // Checks stop at the first failure, with a toast and a break that skips the save.
                // The order is card number, phone (non-empty, then Tel.phone), real name,
                // nickname, ID card, birth date, age, address. Family count, email, height and
                // weight are never required.
                if (!(addfensi_tel.getText().toString().trim()==null||addfensi_tel.getText().toString().trim().equals(""))) {
                    if (!isMobileNO(addfensi_tel.getText().toString().trim())) {
                        ShowUtil.showToast(AddFenSiActivity1.this, "手机号码不正确");
                        break;
                    }
                } else {
                    ShowUtil.showToast(AddFenSiActivity1.this, "手机号码不能为空");
                    break;
                }
                if(!(addfensi_name.getText().toString().trim()==null||addfensi_name.getText().toString().trim().equals(""))) {
                    if (addfensi_account.getText().toString().trim().equals("")) {
                        ShowUtil.showToast(AddFenSiActivity1.this, "用户昵称不能为空");
                        break;
                    }
                }else{
                    ShowUtil.showToast(AddFenSiActivity1.this, "真实姓名不能为空");
                    break;
                }
                if (addfensi_shenfenzhengnum.getText().toString().trim().equals("")) {
                    ShowUtil.showToast(AddFenSiActivity1.this, "身份证号码不能为空");
                    break;
                }
                // The birth date is filled only through the date dialog, so this check catches a
                // date that was never picked.
                if(!(addfensi_birthdate.getText() == null)) {
                    if (addfensi_birthdate.getText().equals("")) {
                        ShowUtil.showToast(AddFenSiActivity1.this, "出生日期不能为空");
                        break;
                    }
                }
                if (addfensi_age.getText().toString().trim().equals("")) {
                    ShowUtil.showToast(AddFenSiActivity1.this, "年龄不能为空");
                    break;
                }

                if (addfensi_address.getText().toString().trim().equals("")) {
                    ShowUtil.showToast(AddFenSiActivity1.this, "居住地址不能为空");
                    break;
                }
                // Each pair of radio buttons overwrites its code only when checked; for example,
                // with the agent type checked typemark becomes "2", and with neither checked the
                // earlier value is kept.
                if(addfensi_type_fensi.isChecked()){
                    typemark="1";
                }
                if(addfensi_type_agent.isChecked()){
                    typemark="2";
                }
                if (addfensi_male.isChecked()) {
                    sex = "男";
                }
                if (addfensi_female.isChecked()) {
                    sex = "女";
                }
                if(addfensi_danshen.isChecked()){
                    marrystatus="0";
                }
                if(addfensi_yihun.isChecked()){
                    marrystatus="1";
                }
                if(addfensi_healthy.isChecked()){
                    bodystatus="1";
                }
                if(addfensi_weiyang.isChecked()){
                    bodystatus="2";
                }
                if(addfensi_zhonghuan.isChecked()){
                    bodystatus="3";
                }
                if(addfensi_havecar.isChecked()){
                    ifhavecar="1";
                }
                if(addfensi_nocar.isChecked()){
                    ifhavecar="0";
                }
                if(addfensi_yiguanzhu.isChecked()){
                    aboutshop="1";
                }
                if(addfensi_weiguanzhu.isChecked()){
                    aboutshop="0";
                }
                // Runs only when every check above passed, because each failed check breaks out of
                // the switch first.
                addFenSi();
                break;
            case R.id.addfensi_birthdate:
                DatePickerDialog dialog = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker dp, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // The month from DatePicker starts at zero, hence +1. There is no
                                // zero padding, so 5 March 1990 is shown and sent as "1990-3-5".
                                addfensi_birthdate.setText(year + "-" + (monthOfYear + 1)
                                        + "-" + dayOfMonth);
                            }
                        }, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH),
                        dateAndTime.get(Calendar.DAY_OF_MONTH));
                VdsAgent.showDialog(dialog);
                break;
            case R.id.linear_belongagent:
                // The agent picker opens only when the record type is fan. An agent id picked
                // earlier is kept and still sent if the type is later switched to agent.
                if(addfensi_type_fensi.isChecked()) {
                    showAgentDialog(list);
                }
                break;
            case R.id.addfensi_zhiye:
                showzhiyeDialog(zhiye);
                break;
            case R.id.addfensi_yueshouru:
                showyueshouruDialog(shouru);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wd_activity_addfensi1;
    }

}
