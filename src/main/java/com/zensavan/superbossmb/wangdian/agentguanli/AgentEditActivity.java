/*
 * Drives a form screen that either creates a new fan or agent member or edits an existing one,
 * depending on the extras it was started with. initView reads the optional FenSiDetail and the
 * type and from extras, then sets titles, hints and visibilities. initData copies the detail into
 * the fields and loads the agent list behind the agent picker, while gouwuintentData loads the
 * shopping-intention dictionary. The intention picker returns its checked entries through
 * onActivityResult. The submit button validates the fields and posts to an add endpoint when from
 * is non-empty, or to an update endpoint otherwise. The tv_type label, which the convert button
 * can change, decides at submit time whether the agent or the fan endpoint is used.
 */
package com.zensavan.superbossmb.wangdian.agentguanli;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.zensavan.superbossmb.wangdian.agentguanli.adapter.AgentSelectAdapter;
import com.zensavan.superbossmb.wangdian.agentguanli.adapter.GouwuintentAdapter;
import com.zensavan.superbossmb.wangdian.agentguanli.bean.AddAgentBean;
import com.zensavan.superbossmb.wangdian.agentguanli.bean.Gouwuintent;
import com.zensavan.superbossmb.wangdian.agentguanli.view.SetDialog;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiDetail;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiList;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiListBean;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.GouwuintentBean;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.ModifyFenSiInfoBean;
import com.zensavan.superbossmb.wode.util.ListPopup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 添加或修改代理人、粉丝资料
 */
public class AgentEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set true after a successful add or modify, just before the screen finishes. Nothing in this
     * class ever sets it back to false.
     */
    public static boolean EDIT_CHENGEED;

    //进入购物意向界面请求码
    public static final int REQUEST_CODE_BUY_INTTENT = 0x01;

    /**
     * Ids split from the detail's comma-separated shoppintention value by initData.
     * gouwuintentData pre-checks dictionary entries with them, so only ids already present when
     * the dictionary response is handled get marked.
     */
    private String[] shoppintentionIds;
    //购物意向
    private GouwuintentAdapter adapter;
    private ListView listview_gouwuintent;
    private LinearLayout ll_goumaiintent, ll_popup;
    private TextView agentdetail_zhanghao, agentdetail_vipnum, tv_ssdlr, agentdetail_registtime, tv_type, tv_chenge_shenfen;
    private EditText agentdetail_name, agentdetail_familycount, agentdetail_address, agentdetail_nianshouru;
    private TextView agentdetail_agentname, agentdetail_date, tv_goumaiintent;
    private CheckBox cb_man, cb_woman;
    private Button modify_submitbtn;
    private ListPopup mListPopup;
    private AlertDialog dialog;
    private RelativeLayout parentview;
    private View view_color, line_hykh, line_ssdlr;

    private LinearLayout ll_ssdlr, ll_agent_edtit_zcsj;

    private Header header;

    /**
     * Captured once when the activity is built. It only supplies the starting year, month and day
     * of the date picker when the target field is blank.
     */
    private Calendar dateAndTime = Calendar.getInstance(Locale.CHINESE);

    /**
     * Shopping-intention dictionary entries with their check flags. The server list replaces it
     * first, and the list the picker returns replaces it later. Its checked entries are what the
     * picker is opened with.
     */
    private ArrayList<Gouwuintent> list = new ArrayList<Gouwuintent>();
    /**
     * gouwuintentid and gouwuintentname hold picker selections; showid and showname hold the
     * detail's original selections. Each is built as comma-terminated text such as 3,7, so the
     * last character is cut off before use.
     */
    private String gouwuintentname = "", gouwuintentid = "", showname = "", showid = "";
    private FenSiDetail detail;
    private String type = "", from = "";//type为agent表示代理人，否则为粉丝；from非空表示添加，为空表示修改
    private SetDialog agentDialog;
    /**
     * Candidate agents for the picker. getAgentList appends to it and never clears it first.
     */
    private List<FenSiList> agentList = new ArrayList<>();
    /**
     * Holds the memberno picked in the dialog, or ssdlrId once the dialog has adopted it. When
     * non-empty it takes precedence over ssdlrId on submit.
     */
    private String agentid = "";//需要上传的所属代理人id
    /**
     * Recomputed from the tv_type label on every submit, so any earlier value has no effect on the
     * request.
     */
    private String typemark = "";       //判断如果是等于1是粉丝类型，是2是代理人类型
    /**
     * Written only during add validation or inside the modify request. In add mode, if neither box
     * is checked, it keeps its previous value, which starts empty.
     */
    private String sex = "";
    private String gouwuintentStr = "";//购物意向
    private String ssdlrId = "";//基本资料中，所属代理人id
    private ImageView iv_select_agent_icon;
    private String selectName = "";
    private TextView tv_icon_fszh;
    @Override
    protected int getLayoutId() {
        return R.layout.wd_activity_agentinfo;
    }

    @Override
    protected void initView() {

        BossApplication.getApplication().addActivity(this);

        // Both the agentdetail and fensidetail extras carry a FenSiDetail. When both are present
        // the fensidetail one wins because it is read second. A null detail leaves nothing to
        // prefill.
        Intent intent = getIntent();
        //从粉丝中进来
        if (intent != null && intent.hasExtra("agentdetail")) {
            detail = (FenSiDetail) getIntent().getExtras().getSerializable("agentdetail");
        }

        if (intent != null && intent.hasExtra("fensidetail")) {
            detail = (FenSiDetail) getIntent().getExtras().getSerializable("fensidetail");
        }
        if (intent != null && intent.hasExtra("type")) {
            type = getIntent().getStringExtra("type");
        }

        // from is only tested for emptiness. Any non-empty value puts the screen in add mode; a
        // missing or empty value puts it in edit mode.
        if (intent != null && intent.hasExtra("from")) {
            from = getIntent().getStringExtra("from");
        }

        header = new Header(this, this);
        dialog = new AlertDialog.Builder(this).setCancelable(false).create();

        view_color = findViewById(R.id.view_color);
        parentview = (RelativeLayout) findViewById(R.id.parentview);
        agentdetail_zhanghao = (TextView) findViewById(R.id.agentdetail_zhanghao);
        agentdetail_vipnum = (TextView) findViewById(R.id.agentdetail_vipnum);
        agentdetail_registtime = (TextView) findViewById(R.id.agentdetail_registtime);
        agentdetail_name = (EditText) findViewById(R.id.agentdetail_name);
        agentdetail_date = (TextView) findViewById(R.id.agentdetail_date);
        agentdetail_familycount = (EditText) findViewById(R.id.agentdetail_familycount);
        agentdetail_address = (EditText) findViewById(R.id.agentdetail_address);
        tv_goumaiintent = (TextView) findViewById(R.id.tv_goumaiintent);
        agentdetail_nianshouru = (EditText) findViewById(R.id.agentdetail_nianshouru);
        modify_submitbtn = (Button) findViewById(R.id.modify_submitbtn);
        cb_man = (CheckBox) findViewById(R.id.cb_man);
        cb_woman = (CheckBox) findViewById(R.id.cb_woman);
        ll_ssdlr = (LinearLayout) findViewById(R.id.ll_ssdlr);
        tv_ssdlr = (TextView) findViewById(R.id.tv_ssdlr);
        tv_chenge_shenfen = (TextView) findViewById(R.id.tv_chenge_shenfen);
        line_ssdlr = findViewById(R.id.line_ssdlr);
        tv_type = (TextView) findViewById(R.id.tv_type);
        ll_agent_edtit_zcsj = (LinearLayout) findViewById(R.id.ll_agent_edtit_zcsj);
        tv_icon_fszh = (TextView) findViewById(R.id.tv_icon_fszh);
        ll_goumaiintent = (LinearLayout) findViewById(R.id.ll_goumaiintent);
        line_hykh = findViewById(R.id.line_hykh);
        iv_select_agent_icon = (ImageView) findViewById(R.id.iv_select_agent_icon);

        // The convert button appears only for an existing agent, that is, when a detail is
        // present. Any type other than agent, including an empty one, is set up as a fan with the
        // owning-agent row visible.
        if ("agent".equals(type)) {    //代理人状态，隐藏所属代理人
            if (detail != null) {
                tv_chenge_shenfen.setVisibility(View.VISIBLE);
            } else {
                tv_chenge_shenfen.setVisibility(View.GONE);
            }
            tv_chenge_shenfen.setText("转为粉丝");
            ll_ssdlr.setVisibility(View.GONE);
            line_ssdlr.setVisibility(View.GONE);
            tv_type.setText("代理人");
        } else {
            tv_chenge_shenfen.setVisibility(View.GONE);
            ll_ssdlr.setVisibility(View.VISIBLE);
            line_ssdlr.setVisibility(View.VISIBLE);

            tv_type.setText("粉丝");
        }
        //查询购物意向
        gouwuintentData();

        // Edit mode: phone and registration time become read-only and the picker arrow is hidden.
        // The owning-agent row still gets its click listener in setListener.
        if (from == null || "".equals(from)) {
            tv_ssdlr.setHint("");
            agentdetail_zhanghao.setEnabled(false);
            agentdetail_vipnum.setEnabled(true);
            agentdetail_registtime.setEnabled(false);
            header.initNaviBar("个人资料");
            ll_agent_edtit_zcsj.setVisibility(View.VISIBLE);
            tv_icon_fszh.setText("手机号码");
            agentdetail_zhanghao.setHint("");
            agentdetail_vipnum.setHint("");
            if ("agent".equals(type)) {
                line_hykh.setVisibility(View.GONE);
            } else {
                line_hykh.setVisibility(View.VISIBLE);
            }
            line_ssdlr.setVisibility(View.VISIBLE);
            iv_select_agent_icon.setVisibility(View.GONE);
        } else {
            // Add mode: phone and registration time become editable and registration time opens a
            // date picker, although its row is hidden a few lines below.
            tv_ssdlr.setHint("选择粉丝所属代理人");
            agentdetail_zhanghao.setEnabled(true);
            agentdetail_vipnum.setEnabled(true);
            agentdetail_registtime.setEnabled(true);
            agentdetail_registtime.setOnClickListener(this);
            if ("agent".equals(type)) {
                header.initNaviBar("添加代理人");
                line_hykh.setVisibility(View.GONE);
            } else {
                header.initNaviBar("添加粉丝");
                line_hykh.setVisibility(View.VISIBLE);
                line_ssdlr.setVisibility(View.GONE);
            }
            // The submit label changes only in add mode; edit mode keeps the layout's text.
            modify_submitbtn.setText("确认保存");
            //如果是添加粉丝和代理人，隐藏掉注册时间
            ll_agent_edtit_zcsj.setVisibility(View.GONE);
            tv_icon_fszh.setText("手机号码");
            iv_select_agent_icon.setVisibility(View.VISIBLE);
        }
        // Applies after both branches above. Unless isVIP is exactly "1", the card-number field is
        // disabled and shows a VIP-only hint, so in add mode its text stays empty.
        if (!"1".equals(BossApplication.loginUser.isVIP)) {
            agentdetail_vipnum.setEnabled(false);
            agentdetail_vipnum.setHint("仅VIP店可输入");
        }
    }

    /**
     * 查询购物意向
     */
    public void gouwuintentData() {
        // The QueryData pair splits the work: callData returns the raw response text, and showData
        // receives it parsed as GouwuintentBean.
        new OptData<GouwuintentBean>(this).readData(new QueryData<GouwuintentBean>() {
            @Override
            public String callData() {
                HttpNetRequest httpRequest = new HttpNetRequest();
                Map param = new HashMap();
                // The request carries only what Urls.setdatas builds from an empty parameter map
                // and this activity.
                return httpRequest.connects("http://api.shop.example/hgjMember/getAllShoppintention", Urls.setdatas(param, AgentEditActivity.this));
            }

            @Override
            public void showData(GouwuintentBean bean) {
                hideProgressBar();
                if (bean != null) {
                    if (bean.isok()) {
                        // An empty or missing dictionary leaves the previous list untouched.
                        if (null != bean.getData() && null != bean.getData().getShoppintentionList() && bean.getData().getShoppintentionList().size() > 0) {
                            list = bean.getData().getShoppintentionList();
                            // Marks each dictionary entry whose dicid matches an id from the
                            // detail. For example, ids {2,5} check the entries with dicid 2 and 5.
                            // A duplicate id only sets the same flag again.
                            if (shoppintentionIds != null && shoppintentionIds.length != 0) {
                                for (int i = 0; i < shoppintentionIds.length; i++) {
                                    String shoppintentionId = shoppintentionIds[i];
                                    if (list.size() != 0) {
                                        for (int j = 0; j < list.size(); j++) {
                                            Gouwuintent gouwuintent = list.get(j);
                                            if (null != gouwuintent && null != gouwuintent.getDicid() && gouwuintent.getDicid().equals(shoppintentionId)) {
                                                list.get(j).setIscheck(true);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // A response with isok false shows the server message; a null bean is
                        // ignored without any message.
                        ShowUtil.showToast(AgentEditActivity.this, bean.getMsg());
                    }
                }
            }
        }, GouwuintentBean.class);


    }

    @Override
    protected void setListener() {
        // ll_ssdlr gets its listener in both modes, so the agent picker can open even while
        // editing.
        agentdetail_date.setOnClickListener(this);
        modify_submitbtn.setOnClickListener(this);
        ll_goumaiintent.setOnClickListener(this);
        cb_man.setOnClickListener(this);
        cb_woman.setOnClickListener(this);
        tv_chenge_shenfen.setOnClickListener(this);
        ll_ssdlr.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Each field is set only when the detail holds non-blank text, so blank values leave the
        // layout's hints visible.
        if (detail != null) {
            // Both the agent id and the agent name must be present. Otherwise tv_ssdlr and ssdlrId
            // stay empty, and the empty label later keeps agentid out of the request.
            if (null != detail.getAgentid() && null != detail.getOrgAgentName()) {
                tv_ssdlr.setText(detail.getOrgAgentName());
                ssdlrId = detail.getAgentid();
            }
            if (null != detail.getTel()) {
                agentdetail_zhanghao.setText(detail.getTel());
            }
            if (null != detail.getMembervipcardno() && !"".equals(detail.getMembervipcardno().trim())) {
                agentdetail_vipnum.setText(detail.getMembervipcardno());
            }
            if (null != detail.getCreatedate() && !"".equals(detail.getCreatedate().trim())) {
                agentdetail_registtime.setText(detail.getCreatedate());
            }

            if (null != detail.getName() && !"".equals(detail.getName().trim())) {
                agentdetail_name.setText(detail.getName());
            }

            if (detail.getGender() != null && !"".equals(detail.getGender().trim())) {
                // Any gender other than 男 checks the 女 box.
                if ("男".equals(detail.getGender())) {
                    cb_woman.setChecked(false);
                    cb_man.setChecked(true);
                } else {
                    cb_man.setChecked(false);
                    cb_woman.setChecked(true);
                }
            }
            if (null != detail.getBirthdate() && !"".equals(detail.getBirthdate().trim())) {
                // A birthdate in the future is hidden. An unparseable one makes getTime return 0,
                // which is not in the future, so it is shown as given.
                if (getTime(detail.getBirthdate().toString().trim()) > System.currentTimeMillis()) {
                    agentdetail_date.setText("");
                } else {
                    agentdetail_date.setText(detail.getBirthdate());
                }
            }

            if (null != detail.getFamilycount() && !"".equals(detail.getFamilycount().trim())) {
                agentdetail_familycount.setText(detail.getFamilycount());
            }
            if (null != detail.getAddress() && !"".equals(detail.getAddress().trim())) {
                agentdetail_address.setText(detail.getAddress());
            }

            if (null != detail.getFamilymoney() && !"".equals(detail.getFamilymoney().trim())) {
                agentdetail_nianshouru.setText(detail.getFamilymoney());
            }
            if (null != detail.getShoppintention() && !"".equals(detail.getShoppintention().trim())) {
                shoppintentionIds = detail.getShoppintention().split(",");
                // Names come from the static AgentDetailActivity.gonwuintentlist, not from this
                // screen's dictionary request, and follow that list's order. For example, if the
                // list holds dicid 5 named A before dicid 2 named B, ids 2,5 give showname A,B,
                // and showid 5,2,.
                if (null != AgentDetailActivity.gonwuintentlist && AgentDetailActivity.gonwuintentlist.size() > 0) {
                    for (int i = 0; i < AgentDetailActivity.gonwuintentlist.size(); i++) {
                        for (int j = 0; j < shoppintentionIds.length; j++) {
                            if (AgentDetailActivity.gonwuintentlist.get(i).getDicid().equals(shoppintentionIds[j])) {
                                showname += AgentDetailActivity.gonwuintentlist.get(i).getDicname() + ",";
                                showid += AgentDetailActivity.gonwuintentlist.get(i).getDicid() + ",";
                            }
                        }
                    }
                }
                // Strips the trailing comma before display, so the example shows A,B. If nothing
                // matched, the field keeps its previous text.
                if (showname.length() > 0) {
                    tv_goumaiintent.setText(showname.substring(0, showname.length() - 1));
                }
            }
        }
        // Runs even without a detail, so the agent picker is filled in add mode too.
        getAgentList();
    }

    /**
     * 所属代理人
     */
    private void getAgentList() {
        new OptData<FenSiListBean>(this).readData(new QueryData<FenSiListBean>() {
            @Override
            public void showData(FenSiListBean bean) {
                if (bean != null) {
                    if (bean.isok()) {
                        if (null != bean.getData() && null != bean.getData().getRows() && bean.getData().getRows().size() > 0) {
                            // When editing, the member being edited is left out by memberno so it
                            // cannot be picked as its own agent. Rows with a null memberno are
                            // dropped only in this branch.
                            if (detail != null && detail.getMemberno() != null && !"".equals(detail.getMemberno())) {
                                String no = detail.getMemberno();
                                for (int i = 0; i < bean.getData().getRows().size(); i++) {
                                    FenSiList fenSiList = bean.getData().getRows().get(i);
                                    if (fenSiList != null && null != fenSiList.getMemberno() && !no.equals(fenSiList.getMemberno())) {
                                        agentList.add(fenSiList);
                                    }
                                }
                            } else {
                                // Without a detail every returned row is a candidate.
                                agentList.addAll(bean.getData().getRows());
                            }

                        }
                    } else {
                        // A failed agent-list response only shows a toast and leaves agentList
                        // empty, so the picker later reports that no agents were found.
                        ShowUtil.showToast(AgentEditActivity.this, bean.getMsg());
                    }
                }
            }

            @Override
            public String callData() {
                HttpNetRequest httpRequest = new HttpNetRequest();
                Map<String, String> params = new HashMap<>();
                // One request pulls every agent: typemark 2, page 1 with up to 9999 rows, newest
                // createdate first.
                params.put("orgid", BossApplication.loginUser.orgid);
                params.put("sort", "createdate");
                params.put("order", "desc");
                params.put("typemark", "2");
                params.put("queryparam", "");
                params.put("page", "1");
                params.put("rows", "9999");
                System.out.println("http://api.shop.example/hgjMember/getHgjMemberList");
                String result = httpRequest.connects("http://api.shop.example/hgjMember/getHgjMemberList", Urls.setdatas(params, AgentEditActivity.this));
                return result;
            }
        }, FenSiListBean.class);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.agentdetail_date:
                // Birthdate and registration time share the same picker helper; each writes back
                // to its own field.
                showTimeSelectDialog(agentdetail_date);
                break;
            case R.id.agentdetail_registtime:
                showTimeSelectDialog(agentdetail_registtime);
                break;
            case R.id.ll_goumaiintent:
                // Only the currently checked entries are passed as gouwuintent. With an empty list
                // the picker starts without that extra.
                Intent intent_buyIntent = new Intent(this, BuyIntentActivity.class);
                if (list.size() != 0) {
                    ArrayList<Gouwuintent> gouwuintents = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        Gouwuintent bean = list.get(i);
                        if (null != bean && bean.ischeck()) {
                            gouwuintents.add(bean);
                        }
                    }
                    intent_buyIntent.putExtra("gouwuintent", gouwuintents);
                }
                startActivityForResult(intent_buyIntent, REQUEST_CODE_BUY_INTTENT);
                break;
            case R.id.modify_submitbtn:
                // Add mode validates fully and posts a new member. Edit mode validates a smaller
                // set and updates the detail's member.
                if (from != null && !"".equals(from)) {
                    addInfoToServer();
                } else {
                    modifyToServer();
                }
                break;
            case R.id.cb_man:
                if (cb_man.isChecked()) {
                    cb_woman.setChecked(false);
                }
            case R.id.cb_woman:
                if (cb_woman.isChecked()) {
                    cb_man.setChecked(false);
                }
                break;

            case R.id.tv_chenge_shenfen:
                // Submit reads this label, not the type extra, to choose between agent and fan, so
                // switching it changes which endpoint is called. The button hides itself
                // afterwards, so the switch happens at most once per screen.
                if ("代理人".equals(tv_type.getText().toString().trim())) {//如果是代理人转换成粉丝身份
                    tv_type.setText("粉丝");
                    tv_chenge_shenfen.setVisibility(View.GONE);
                    ll_ssdlr.setVisibility(View.VISIBLE);
                    // In add mode the owning-agent divider stays hidden while the row itself is
                    // shown.
                    if (from != null && !"".equals(from)) {
                        line_ssdlr.setVisibility(View.GONE);
                    } else {
                        line_ssdlr.setVisibility(View.VISIBLE);
                    }
                    line_hykh.setVisibility(View.VISIBLE);
                    if (from != null && !"".equals(from)) {
                        header.initNaviBar("添加粉丝");
                    } else {
                        header.initNaviBar("个人资料");
                    }
                } else {
                    tv_type.setText("代理人");
                    tv_chenge_shenfen.setText("转为粉丝");
                    ll_ssdlr.setVisibility(View.GONE);
                    line_ssdlr.setVisibility(View.GONE);
                    if (from != null && !"".equals(from)) {
                        line_hykh.setVisibility(View.GONE);
                    }
                    if (from != null && !"".equals(from)) {
                        header.initNaviBar("添加代理人");
                    } else {
                        header.initNaviBar("个人资料");
                    }
                }
                break;
            // Opens the picker over whatever getAgentList has added so far.
            case R.id.ll_ssdlr:
                showAgentDialog(agentList);
                break;

        }
    }

    private void addInfoToServer() {
        // Checks run in a fixed order and stop at the first failure with a toast: phone present,
        // phone of 11 characters, card number, real name, birthdate not in the future, then income
        // and family count not 0.
        if (agentdetail_zhanghao.getText().toString() == null || agentdetail_zhanghao.getText().toString().trim().equals("")) {
            ShowUtil.showToast(AgentEditActivity.this, "手机号码不能为空");
            return;
        }
        if (!isMobileNO(agentdetail_zhanghao.getText().toString().trim())) {
            ShowUtil.showToast(AgentEditActivity.this, "手机号码不正确");
            return;
        }

        // An empty card number passes. A non-empty one shorter than 10 characters is refused:
        // 12345 fails, while a 10-character number passes.
        if (!(agentdetail_vipnum.getText().toString() == null || agentdetail_vipnum.getText().toString().trim().equals("")) && agentdetail_vipnum.getText().toString().trim().length() < 10) {
            ShowUtil.showToast(AgentEditActivity.this, "会员卡号为非必填，且只能输入10位");
            return;
        }
        if (agentdetail_name.getText().toString() == null || agentdetail_name.getText().toString().trim().equals("")) {
            ShowUtil.showToast(AgentEditActivity.this, "真实姓名不能为空");
            return;
        }
        // If both boxes are checked, 女 wins because it is tested last. If neither is, sex keeps
        // whatever it held before.
        if (cb_man.isChecked()) {
            sex = "男";
        }
        if (cb_woman.isChecked()) {
            sex = "女";
        }
        // The displayed names are only logged here; the request sends ids from gouwuintentid or
        // showid instead.
        gouwuintentStr = tv_goumaiintent.getText().toString().trim();
        Log.e("购物意向", gouwuintentStr);
        // An empty date parses to 0 in getTime and passes. A future date is cleared before the
        // toast, so the field is left empty for re-entry.
        if (agentdetail_date.getText() != null && !"".equals(agentdetail_date) && getTime(agentdetail_date.getText().toString().trim()) > System.currentTimeMillis()) {
            agentdetail_date.setText("");
            Toast.makeText(this, "请输入真实的生日日期", Toast.LENGTH_SHORT).show();
            return;
        }
        //年收入为0时提示输入正整数
        if ("0".equals(agentdetail_nianshouru.getText().toString().trim())) {
            Toast.makeText(AgentEditActivity.this, "年收入只能为正整数", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only the exact text 0 is refused. Empty text passes and is sent as an empty value.
        if ("0".equals(agentdetail_familycount.getText().toString().trim())) {
            Toast.makeText(AgentEditActivity.this, "家庭人数只能为正整数", Toast.LENGTH_SHORT).show();
            return;
        }
        addFsOrAgent();

    }

    private void addFsOrAgent() {
        // The progress bar shown here is hidden again in showData once the response arrives.
        showProgressBar();
        new OptData<AddAgentBean>(this).readData(new QueryData<AddAgentBean>() {
            @Override
            public String callData() {
                HttpNetRequest httpRequest = new HttpNetRequest();
                Map params = new HashMap<>();
                // typemark is taken from the tv_type label: 代理人 gives 2 and the agent endpoint,
                // anything else gives 1 and the fan endpoint.
                if ("代理人".equals(tv_type.getText().toString().trim())) {
                    typemark = "2";
                } else {
                    typemark = "1";
                }
                params.put("typemark", typemark);
                params.put("orgid", BossApplication.loginUser.orgid);
                params.put("memberVipCardNo", agentdetail_vipnum.getText().toString().trim());
                params.put("tel", agentdetail_zhanghao.getText().toString().trim());
                params.put("name", agentdetail_name.getText().toString().trim());
                params.put("gender", sex);
                params.put("birthdate", agentdetail_date.getText());
                params.put("familymoney", agentdetail_nianshouru.getText().toString());
                //所属代理人
                if (tv_ssdlr.getVisibility() == View.VISIBLE && !"".equals(tv_ssdlr.getText().toString().trim())) {
                    if (!"".equals(agentid)) {
                        params.put("agentid", agentid);
                    } else {
                        params.put("agentid", ssdlrId);
                    }
                }
                // The picker selection wins over the detail's selection. For example,
                // gouwuintentid 3,7, is sent as 3,7. With neither present, an empty value is sent.
                if (gouwuintentid.length() > 0) {
                    params.put("shoppintention", gouwuintentid.substring(0, gouwuintentid.length() - 1));
                } else if (showid.length() > 0) {
                    params.put("shoppintention", showid.substring(0, showid.length() - 1));
                } else {
                    params.put("shoppintention", "");
                }
                params.put("familycount", agentdetail_familycount.getText().toString().trim());
                params.put("address", agentdetail_address.getText().toString().trim());
                if (typemark.equals("2")) {
                    Log.e("添加代理人-网络请求", "http://api.shop.example/hgjMember/addHgjAgent");
                    return httpRequest.connects("http://api.shop.example/hgjMember/addHgjAgent", Urls.setdatas(params, AgentEditActivity.this));
                } else {
                    Log.e("添加粉丝-网络请求", "http://api.shop.example/hgjMember/addHgjMember");
                    return httpRequest.connects("http://api.shop.example/hgjMember/addHgjMember", Urls.setdatas(params, AgentEditActivity.this));
                }
            }

            @Override
            public void showData(AddAgentBean bean) {
                hideProgressBar();
                if (bean != null) {
                    // Success sets result code 8 and closes the screen. Failure only shows the
                    // server message and keeps the form open.
                    if (bean.isok()) {
                        ShowUtil.showToast(AgentEditActivity.this, "添加成功");
                        AgentEditActivity.EDIT_CHENGEED = true;
                        setResult(8);
                        finish();
                    } else {
                        ShowUtil.showToast(AgentEditActivity.this, bean.getMsg());
                    }

                }
            }
        }, AddAgentBean.class);
    }

    private void modifyToServer() {
        // Edit validation skips the phone checks, since the phone field is read-only in edit mode.
        // It checks name, income, family count, birthdate and card number in that order.
        if (agentdetail_name.getText().toString().trim() == null || "".equals(agentdetail_name.getText().toString().trim())) {
            Toast.makeText(AgentEditActivity.this, "真实姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        //年收入为0时提示输入正整数
        if ("0".equals(agentdetail_nianshouru.getText().toString().trim())) {
            Toast.makeText(AgentEditActivity.this, "年收入只能为正整数", Toast.LENGTH_SHORT).show();
            return;
        }

        if ("0".equals(agentdetail_familycount.getText().toString().trim())) {
            Toast.makeText(AgentEditActivity.this, "家庭人数只能为正整数", Toast.LENGTH_SHORT).show();
            return;
        }
        if (agentdetail_date.getText() != null && !"".equals(agentdetail_date) && getTime(agentdetail_date.getText().toString().trim()) > System.currentTimeMillis()) {
            agentdetail_date.setText("");
            Toast.makeText(this, "请输入真实的生日日期", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!(agentdetail_vipnum.getText().toString() == null || agentdetail_vipnum.getText().toString().trim().equals("")) && agentdetail_vipnum.getText().toString().trim().length() < 10) {
            ShowUtil.showToast(AgentEditActivity.this, "会员卡号为非必填，且只能输入10位");
            return;
        }
        // The progress bar is hidden again in showData.
        showProgressBar();
        new OptData<ModifyFenSiInfoBean>(this).readData(new QueryData<ModifyFenSiInfoBean>() {
            @Override
            public String callData() {
                HttpNetRequest httpRequest = new HttpNetRequest();
                Map<String, String> params = new HashMap<>();
                if ("代理人".equals(tv_type.getText().toString().trim())) {
                    typemark = "2";
                } else {
                    typemark = "1";
                }
                params.put("typemark", typemark);
                // memberno and insid are read from detail, so when from is empty the screen must
                // have been opened with a detail extra.
                params.put("memberno", detail.getMemberno());
                params.put("orgid", BossApplication.loginUser.orgid);
                params.put("memberVipCardNo", agentdetail_vipnum.getText().toString().trim());
                params.put("tel", agentdetail_zhanghao.getText().toString().trim());
                params.put("name", agentdetail_name.getText().toString().trim());
                //性别
                if (cb_woman.isChecked()) {
                    sex = "女";
                } else {
                    sex = "男";
                }

                params.put("gender", sex);
                params.put("familycount", agentdetail_familycount.getText().toString().trim());
                params.put("birthdate", agentdetail_date.getText().toString());
                //所属代理人
                if (tv_ssdlr.getVisibility() == View.VISIBLE && !"".equals(tv_ssdlr.getText().toString().trim())) {
                    if (!"".equals(agentid)) {
                        params.put("agentid", agentid);
                    } else {
                        params.put("agentid", ssdlrId);
                    }
                }
                params.put("insid", detail.getInsid());
                params.put("familymoney", agentdetail_nianshouru.getText().toString());
                //购物意向
                if (gouwuintentid.length() > 0) {
                    params.put("shoppintention", gouwuintentid.substring(0, gouwuintentid.length() - 1));
                } else if (!"".equals(showid)) {
                    params.put("shoppintention", showid.substring(0, showid.length() - 1));
                } else {
                    params.put("shoppintention", "");
                }
                params.put("address", agentdetail_address.getText().toString());

                //1.如果是粉丝
                if (typemark.trim().equals("1")) {
                    Log.e("修改粉丝", "http://api.shop.example/hgjMember/updateHgjMember");
                    return httpRequest.connects("http://api.shop.example/hgjMember/updateHgjMember", Urls.setdatas(params, AgentEditActivity.this));
                }
                //2.如果是代理人
                else if (typemark.trim().equals("2")) {
                    Log.e("修改代理人", "http://api.shop.example/hgjMember/updateHgjAgent.htm");
                    return httpRequest.connects("http://api.shop.example/hgjMember/updateHgjAgent.htm", Urls.setdatas(params, AgentEditActivity.this));
                }
                return httpRequest.connects("http://api.shop.example/hgjMember/updateHgjMember", Urls.setdatas(params, AgentEditActivity.this));
            }

            @Override
            public void showData(ModifyFenSiInfoBean bean) {
                hideProgressBar();
                if (bean != null) {
                    // Success sets result code 100 rather than the add path's 8. Failure is passed
                    // to Urls.resetLogin with the bean instead of being shown as a plain toast.
                    if (bean.isok()) {
                        ShowUtil.showToast(AgentEditActivity.this, "修改信息成功");
                        setResult(100);
                        EDIT_CHENGEED = true;
                        finish();
                    } else {
                        Urls.resetLogin(AgentEditActivity.this, bean);
                    }
                }
            }
        }, ModifyFenSiInfoBean.class);
    }

    private void showAgentDialog(List<FenSiList> agentList) {
        // With no agents loaded, whether from an empty response or a request not yet answered,
        // only a toast appears.
        if (agentList == null || agentList.size() == 0) {
            ShowUtil.showToast(this, "未获取到代理人列表");
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.item_agent_dialog, null);

        // A new SetDialog is built on every open, so its list always reflects the current
        // agentList.
        agentDialog = new SetDialog(this, layout, R.style.dialog, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT);
        agentDialog.setCanceledOnTouchOutside(true);
        VdsAgent.showDialog(agentDialog);
        // Tapping the outer area closes the dialog without changing the selection.
        LinearLayout outside_agent_dialog = (LinearLayout) layout.findViewById(R.id.outside_agent_dialog);
        outside_agent_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                agentDialog.dismiss();
            }
        });

        ListView lv_agent_select = (ListView) layout.findViewById(R.id.lv_agent_select);
        // On the first open the detail's agent id is adopted as the current choice, so the adapter
        // receives it before any pick. From then on agentid is non-empty and submit sends it.
        if ("".equals(agentid) && !"".equals(ssdlrId)) {
            agentid = ssdlrId;
        }
        lv_agent_select.setAdapter(new AgentSelectAdapter(this, agentList, agentid));

        //选择所属代理人
        lv_agent_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // position indexes agentList directly, so the adapter has to show rows in
                // agentList order. The chosen agent's memberno becomes agentid.
                selectName = agentList.get(position).getName();
                tv_ssdlr.setText(selectName);
                agentid = agentList.get(position).getMemberno();
                agentDialog.dismiss();
            }
        });
    }

    //判断是否是手机号（仅校验长度为11位）
    public static boolean isMobileNO(String mobiles) {
        // Callers pass trimmed text, so surrounding spaces do not count toward the 11.
        if (mobiles.length() == 11) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted as long as data is present, and the returned buyIntentList
        // replaces list.
        if (requestCode == REQUEST_CODE_BUY_INTTENT && data != null) {
            list = (ArrayList<Gouwuintent>) data.getSerializableExtra("buyIntentList");
            // A non-empty result rebuilds both strings from the checked entries. For example,
            // checked dicids 3 and 7 named A and B give gouwuintentid 3,7, and the label A,B.
            if (list != null && list.size() != 0) {
                gouwuintentid = "";
                gouwuintentname = "";
                for (int i = 0; i < list.size(); i++) {
                    Gouwuintent bean = list.get(i);
                    if (bean.ischeck()) {
                        gouwuintentid += bean.getDicid() + ",";
                        gouwuintentname += bean.getDicname() + ",";
                    }
                }
                if (gouwuintentname.length() > 0) {
                    System.out.println("购物意向" + gouwuintentid);
                    tv_goumaiintent.setText(gouwuintentname.substring(0, gouwuintentname.length() - 1));
                } else {
                    tv_goumaiintent.setText("");
                    showid = "";
                }
            } else {
                // An empty or missing list falls back to the detail's ids, so submit keeps the
                // original selection.
                gouwuintentid = showid;
            }
        }
    }

    /**
     * Parses yyyy-MM-dd in the default time zone and returns epoch milliseconds; 1990-05-20, for
     * example, gives local midnight of that day. Unparseable text such as an empty string yields
     * 0, which callers treat as not in the future.
     */
    public static long getTime(String user_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        long l = 0;
        try {
            l = sdf.parse(user_time).getTime();
        } catch (ParseException e) {
        }

        return l;
    }

    /**
     * Opens a date picker seeded from the field's own yyyy-MM-dd text, or from the captured
     * current date when the field is blank, and writes the chosen date back to that same field.
     */
    public void showTimeSelectDialog(final TextView textView) {

        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date d = null;
                try {
                    // DatePicker months are 0-based, hence the +1. The parse and format round trip
                    // zero-pads: year 2024, monthOfYear 2 and day 5 build 2024-3-5 and write
                    // 2024-03-05.
                    d = dateFormat.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                } catch (ParseException e) {

                }
                textView.setText(dateFormat.format(d));

            }
        };
        // Existing text is split on dashes and the month is shifted back by one for the picker. A
        // non-numeric part throws NumberFormatException, which is caught, and then no dialog
        // opens.
        if (!"".equals(textView.getText().toString().trim())) {
            String[] split = textView.getText().toString().trim().split("-");

            try {
                DatePickerDialog datePickerDialog;
                datePickerDialog = new DatePickerDialog(context, listener, Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]));
                VdsAgent.showDialog(datePickerDialog);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            DatePickerDialog datePickerDialog;
            // Calendar.DATE is the day of the month, so a blank field starts at the date captured
            // in dateAndTime.
            datePickerDialog = new DatePickerDialog(context, listener, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DATE));
            VdsAgent.showDialog(datePickerDialog);
        }

    }
}
