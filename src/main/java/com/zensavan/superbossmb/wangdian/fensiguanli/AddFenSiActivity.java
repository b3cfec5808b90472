/*
 * Shows a form for adding a fan (customer) record and posts it to the server. On setup the
 * activity fetches two lists: the shopping-intention options, which fill a grid of checkable
 * items, and the agent list, which is stored for a popup picker. The birthdate field and the agent
 * row open pickers that write into the shared fields agent_text, agentid and the birthdate text.
 * The submit button validates the inputs, copies the checked intentions into gouwuintentStr, and
 * then calls addFenSi, which reads every field when its request is built.
 */
package com.zensavan.superbossmb.wangdian.fensiguanli;

import android.app.DatePickerDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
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
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.util.Tel;
import com.zensavan.superbossmb.wangdian.agentguanli.adapter.GouwuintentAdapter;
import com.zensavan.superbossmb.wangdian.agentguanli.bean.Gouwuintent;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.AddFenSiBean;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiList;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiListBean;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.GouwuintentBean;
import com.zensavan.superbossmb.wode.util.ListPopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 网店管理-添加粉丝
 */
public class AddFenSiActivity extends BaseActivity implements View.OnClickListener {

    private Header header;
    private TextView addfensi_birthdate, agent_text;
    private EditText addfensi_tel, addfensi_vipnum, addfensi_name, addfensi_weixin, addfensi_qq, addfensi_familycount, addfensi_address, addfensi_nianshouru, addfensi_account;
    private RadioButton addfensi_male, addfensi_female;
    private LinearLayout linear_belongagent;
    private ListPopup mListPopup;
    private Button ok_submitbtn;
    private GridView gv_gouwuintent;
    /**
     * Only seeds the date picker's initial year, month and day; a picked date is never written
     * back here, so the picker reopens at the date this field was created.
     */
    private Calendar dateAndTime = Calendar.getInstance(Locale.CHINESE);
    /**
     * Set only during submit, from whichever radio button is checked; if neither is checked it
     * keeps its earlier value, which starts as "".
     */
    private String sex = "";//性别
    /**
     * Filled by initData once the agent request returns; it stays empty until then or if that
     * request fails, and showAgentDialog then shows a toast instead of a popup.
     */
    private List<FenSiList> list = new ArrayList<>();//代理人列表数据
    /**
     * Member number of the agent picked in the popup; it is sent as-is, so "" goes to the server
     * when no agent was chosen.
     */
    private String agentid = "";//代理人id
    /**
     * Built during submit as comma-joined dicid values with a trailing comma; addFenSi strips that
     * last comma before sending.
     */
    private String gouwuintentStr = "";//购物意向
    private GouwuintentAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.wd_activity_addfensi;
    }

    /**
     * Binds all form views and starts the shopping-intention request, then sets up the
     * membership-card field based on whether the logged-in user is a center store.
     */
    @Override
    protected void initView() {
        // Registers this screen with the application object.
        BossApplication.getApplication().addActivity(this);
        header = new Header(this, this);
        header.initNaviBar("添加粉丝");
        addfensi_tel = (EditText) findViewById(R.id.addfensi_tel);
        addfensi_vipnum = (EditText) findViewById(R.id.addfensi_vipnum);
        addfensi_name = (EditText) findViewById(R.id.addfensi_name);
        addfensi_account = (EditText) findViewById(R.id.addfensi_account);
        addfensi_birthdate = (TextView) findViewById(R.id.addfensi_birthdate);
        addfensi_weixin = (EditText) findViewById(R.id.addfensi_weixin);
        addfensi_qq = (EditText) findViewById(R.id.addfensi_qq);
        addfensi_familycount = (EditText) findViewById(R.id.addfensi_familycount);
        addfensi_address = (EditText) findViewById(R.id.addfensi_address);
        addfensi_nianshouru = (EditText) findViewById(R.id.addfensi_nianshouru);
        addfensi_male = (RadioButton) findViewById(R.id.addfensi_male);
        addfensi_female = (RadioButton) findViewById(R.id.addfensi_female);
        linear_belongagent = (LinearLayout) findViewById(R.id.linear_belongagent);
        ok_submitbtn = (Button) findViewById(R.id.ok_submitbtn);
        agent_text = (TextView) findViewById(R.id.agent_text);
        gv_gouwuintent = (GridView) findViewById(R.id.gv_gouwuintent);

        gouwuintentData();//购物意向

        // Only users whose iscenter is exactly "1" can type a membership card number; the submit
        // check requires the card number only for these users too.
        if (BossApplication.loginUser.iscenter != null && BossApplication.loginUser.iscenter.equals("1")) {
            addfensi_vipnum.setEnabled(true);
            addfensi_vipnum.setHint("输入会员卡号");
        } else {
            addfensi_vipnum.setEnabled(false);
            addfensi_vipnum.setHint("此功能仅针对中心店或者智慧门店开放");
            // Other users see a disabled field with a red hint saying the feature is reserved for
            // center or smart stores.
            addfensi_vipnum.setHintTextColor(getResources().getColor(R.color.red));
        }

    }

    @Override
    protected void setListener() {
        addfensi_birthdate.setOnClickListener(this);
        linear_belongagent.setOnClickListener(this);
        ok_submitbtn.setOnClickListener(this);


    }

    @Override
    protected void initData() {
        showProgressBar();
        new OptData<FenSiListBean>(this).readData(new QueryData<FenSiListBean>() {

            @Override
            public void showData(FenSiListBean bean) {
                // The progress bar is hidden on every response, including a null bean, so a failed
                // request does not leave it spinning.
                hideProgressBar();
                if (bean != null) {
                    // A response flagged not ok shows the server's message; an ok response with no
                    // rows leaves list as it was.
                    if (bean.isok()) {
                        if (bean.getData() != null && bean.getData().getRows() != null && bean.getData().getRows().size() > 0) {
                            list.addAll(bean.getData().getRows());
                        }
                    } else {
                        ShowUtil.showToast(AddFenSiActivity.this, bean.getMsg());
                    }
                }
            }

            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map map = new HashMap<>();
                map.put("orgid", BossApplication.loginUser.orgid);
                map.put("sort", "createdate");//排序字段
                map.put("order", "desc");//desc降序，asc升序
                map.put("typemark", "2");//代理人客户列表
                map.put("queryparam", "");
                Log.i("代理人列表数据", "http://superboss.example/hgjMember/getHgjMemberList");
                return request.connects("http://superboss.example/hgjMember/getHgjMemberList", Urls.setdatas(map, AddFenSiActivity.this));
            }
        }, FenSiListBean.class);

    }

    /**
     * 购物意向
     */
    public void gouwuintentData() {
        new OptData<GouwuintentBean>(this).readData(new QueryData<GouwuintentBean>() {

            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                HashMap map = new HashMap<>();
                Log.i("购物意向列表", "http://superboss.example/hgjMember/getAllShoppintention");
                return request.connects("http://superboss.example/hgjMember/getAllShoppintention", Urls.setdatas(map, AddFenSiActivity.this));
            }

            @Override
            public void showData(GouwuintentBean bean) {
                // Hides the progress bar without having shown it, which also clears a bar that
                // another pending request may still be showing.
                hideProgressBar();
                if (bean != null) {
                    if (bean.isok()) {
                        // The adapter is created only when options exist; otherwise the grid has
                        // no adapter, and the submit loop sees zero items and sends an empty
                        // intention string.
                        if (bean.getData() != null && bean.getData().getShoppintentionList() != null && bean.getData().getShoppintentionList().size() > 0) {
                            adapter = new GouwuintentAdapter(AddFenSiActivity.this, bean.getData().getShoppintentionList());
                            gv_gouwuintent.setAdapter(adapter);
                        }
                    } else {
                        ShowUtil.showToast(AddFenSiActivity.this, bean.getMsg());
                    }
                }
            }
        }, GouwuintentBean.class);
    }


    /**
     * Phone number check used by submit; the rule itself lives in Tel.phone.
     */
    public static boolean isMobileNO(String mobiles) {
        return Tel.phone(mobiles);
    }

    /**
     * listPopupWindow显示代理人信息
     */
    private void showAgentDialog(final List<FenSiList> list) {
        // A null or empty list shows a toast and returns before any popup is built.
        if (list == null || list.size() == 0) {
            ShowUtil.showToast(this, "未获取到代理人列表");
            return;
        }
        ListPopup.Builder builder = new ListPopup.Builder(this);

        for (int i = 0; i < list.size(); i++) {
            builder.addItem(i, list.get(i).getName());
        }
        mListPopup = builder.build();
        mListPopup.showPopupWindow();

        // The popup is built fresh on each call, so this check finds no listener on a new popup
        // and the listener is attached each time.
        if (mListPopup.getOnListPopupItemClickListener() == null) {
            mListPopup.setOnListPopupItemClickListener(new ListPopup.OnListPopupItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Selects the entry whose index matches the clicked position, shows its name
                    // and saves its member number as agentid.
                    for (int i = 0; i < list.size(); i++) {
                        if (position == i) {
                            agent_text.setText(list.get(i).getName());
                            agentid = list.get(i).getMemberno();//代理人id

                        }
                    }
                    mListPopup.dismiss();
                }
            });
        }
    }

    /**
     * 添加粉丝
     */
    public void addFenSi() {
        showProgressBar();
        new OptData<AddFenSiBean>(this).readData(new QueryData<AddFenSiBean>() {

            @Override
            public String callData() {
                // All fields are read here, when the request is built, so they reflect the form at
                // that moment; onClick must have set sex and gouwuintentStr before calling this
                // method.
                HttpNetRequest request = new HttpNetRequest();
                Map map = new HashMap<>();
                map.put("typemark", "1");
                map.put("orgid", BossApplication.loginUser.orgid);
                map.put("memberVipCardNo", addfensi_vipnum.getText().toString().trim());//会员卡号
                map.put("tel", addfensi_tel.getText().toString().trim());
                map.put("name", addfensi_name.getText().toString().trim());
                map.put("wxh", addfensi_weixin.getText().toString().trim());
                map.put("qq", addfensi_qq.getText().toString().trim());
                map.put("accountnumber", addfensi_account.getText().toString().trim());
                map.put("gender", sex);//性别
                // Passes the TextView's CharSequence directly, while the other fields are
                // converted to String.
                map.put("birthdate", addfensi_birthdate.getText());
                // Unlike the other text fields, the household income is not trimmed.
                map.put("familymoney", addfensi_nianshouru.getText().toString());//家庭年收入
                // Removes the trailing comma added during submit: checked options with dicid 3 and
                // 7 give "3,7," here, which is sent as "3,7".
                if (gouwuintentStr.equals("")) {
                    map.put("shoppintention", "");//购物意向
                } else {
                    map.put("shoppintention", gouwuintentStr.substring(0, gouwuintentStr.length() - 1));//购物意向
                }
                map.put("familycount", addfensi_familycount.getText().toString().trim());
                map.put("address", addfensi_address.getText().toString().trim());
                map.put("agentid", agentid);//代理人id

                Log.i("网店管理-添加粉丝", "http://superboss.example/hgjMember/addHgjMember");
                return request.connects("https://superboss.example/hgjMember/addHgjMember", Urls.setdatas(map, AddFenSiActivity.this));
            }

            @Override
            public void showData(AddFenSiBean bean) {
                hideProgressBar();
                if (bean != null) {
                    // Any status other than "1" keeps the form open and shows the server message;
                    // a null bean only hides the progress bar.
                    if (bean.getStatus().equals("1")) {
                        ShowUtil.showToast(AddFenSiActivity.this, "添加粉丝成功");
                        finish();
                    } else {
                        ShowUtil.showToast(AddFenSiActivity.this, bean.getMsg());
                    }
                }
            }
        }, AddFenSiBean.class);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Dispatches on the clicked view: the date picker, the agent picker, or validation
        // followed by submit.
        switch (view.getId()) {
            case R.id.addfensi_birthdate://出生日期
                DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, so 1 is added; values are not
                        // zero-padded, so month index 2 with day 5 appears as "-3-5" after the
                        // year.
                        addfensi_birthdate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH));
                if (!(dialog instanceof DatePickerDialog)) {
                    dialog.show();
                } else {
                    VdsAgent.showDialog(dialog);
                }

                break;
            case R.id.linear_belongagent:
                // Passes the shared field, so the popup shows whatever agents have arrived when
                // the row is tapped.
                showAgentDialog(list);
                break;

            case R.id.ok_submitbtn:
                // Checks run in order (phone present, phone valid, card number for center stores,
                // name present), and the first failure shows a toast and stops the submit.
                if (addfensi_tel.getText().toString().trim() == null || addfensi_tel.getText().toString().trim().equals("")) {
                    ShowUtil.showToast(this, "手机号码不能为空");
                    return;
                }
                if (!isMobileNO(addfensi_tel.getText().toString().trim())) {
                    ShowUtil.showToast(this, "手机号码不正确");
                    return;
                }
                if (BossApplication.loginUser.iscenter != null && BossApplication.loginUser.iscenter.equals("1")) {
                    if (addfensi_vipnum.getText().toString().trim() == null || addfensi_vipnum.getText().toString().trim().equals("")) {
                        ShowUtil.showToast(this, "会员卡号不能为空");
                        return;
                    }
                }
                if (addfensi_name.getText().toString().trim() == null || addfensi_name.getText().toString().trim().equals("")) {
                    ShowUtil.showToast(this, "真实姓名不能为空");
                    return;
                }
                // If both radio buttons are checked, the female check runs second and wins.
                if (addfensi_male.isChecked()) {
                    sex = "男";
                }
                if (addfensi_female.isChecked()) {
                    sex = "女";
                }
                // Reset before collecting so that repeated submits do not keep options from an
                // earlier attempt.
                gouwuintentStr = "";
                // Walks the grid adapter's items and appends each checked item's dicid followed by
                // a comma; each item must be a Gouwuintent for the cast to succeed.
                for (int i = 0; i < gv_gouwuintent.getCount(); i++) {
                    Gouwuintent item = (Gouwuintent) gv_gouwuintent.getItemAtPosition(i);
                    if (item.ischeck()) {
                        gouwuintentStr = gouwuintentStr + item.getDicid() + ",";
                    }
                }
                System.out.println("购物意向" + gouwuintentStr);


                // Called only after every validation above has passed.
                addFenSi();
                break;


        }

    }
}
