/*
 * Shows the detail screen for one member, chosen by the "memberno" intent extra, whom the server
 * marks as either a fan or an agent. initView binds the views and reads a first-visit guide flag
 * from shared preferences. initData and onResume both run the detail query, whose result goes to
 * fshandler; the handler fills the views and, from typemark, sets type and calls initType to
 * switch between the fan and agent layouts. The type field is shared by the edit flow,
 * onActivityResult and the fan-to-agent transfer, each of which can change it and re-run initType.
 * Calling the member goes through a dialog whose buttons route back to onClick.
 */
package com.zensavan.superbossmb.wangdian.agentguanli;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.ImageloadUtil;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.agentguanli.bean.Gouwuintent;
import com.zensavan.superbossmb.wangdian.agentguanli.view.SetDialog;
import com.zensavan.superbossmb.wangdian.fensiguanli.FenSiEditActivity1;
import com.zensavan.superbossmb.wangdian.fensiguanli.PingJiaRecordActivity;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiDetailBean;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiDetailItem;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.PingJiaImage;
import com.zensavan.superbossmb.wangdian.kaidianGuide.bean.BwbdBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the single click listener for its own views and for the tel dialog's views, and
 * dispatches on view id in onClick.
 */
public class AgentDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView agentdetail_edit;
    private ImageView agentdetail_touxiang;
    private TextView agentdetail_name;
    private TextView agentdetail_tel;
    private TextView agentdetail_goumainum;
    private TextView agentdetail_goumaiwhat;
    private TextView agentdetail_goumaishoptype;
    private LinearLayout agentdetail_fensifazhan;
    private LinearLayout agentdetail_return;
    private LinearLayout linear_jiaoyirecord;
    private LinearLayout ll_chengeto_agent;
    private Intent intent;
    private LinearLayout linear_pingjiarecord;
    /**
     * Holds the intent extra, or "" when it is absent. It is sent with both server requests and
     * passed on to the child screens, as "agentid" for the fan-development screen.
     */
    private String memberno;
    private TextView agentdetail_fensicount;
    /**
     * Stays "" until a detail response carries a non-blank tel. It then feeds both the dialog text
     * and the tel: URI.
     */
    private String phone = "";

    /**
     * A new dialog is built on every showTelDialog call. The cancel, outside and call cases in
     * onClick dismiss whichever instance was built last.
     */
    private SetDialog telDialog;
    /**
     * The preference file and key for the guide flag. The default of true means the guide shows
     * until the user taps it once.
     */
    private static final String FILE_FIRST_COMING = "file_first_coming";
    private static final String KEY_FIRST_COMING = "key_first_coming";
    private SharedPreferences preferences;

    private boolean firstComing = true;
    private LinearLayout ll_agent_deail_first_guide;
    private SharedPreferences.Editor editor;

    /**
     * The last detail delivered through fshandler, which is null until the first response arrives.
     * The edit click reads the member info from it.
     */
    private FenSiDetailItem data;
    /**
     * A static list, so it outlives this activity instance. It is replaced only when a response
     * brings a non-empty list, so an empty or missing list keeps the previous one.
     */
    public static List<Gouwuintent> gonwuintentlist;
    private View line_daili;
    private ImageView iv_call_agent;

    private TextView fensidetail_pinajianum;
    private TextView fensidetail_pinjinshop;
    private TextView fensidetail_pingjiatime;
    private TextView fensidetail_pingjiacontent;
    private LinearLayout fensidetail_pingjiastar;
    private LinearLayout fensidetail_pingjiaimage;
    private LinearLayout ll_fensi_detail;
    /**
     * Starts as "" until typemark or a transfer sets it. initType and the edit click treat any
     * value other than "agent", including "", as the fan case.
     */
    private String type = "";
    private TextView tv_detail_title;
    /**
     * A static flag raised after a successful fan-to-agent transfer. Nothing in this class resets
     * it.
     */
    public static boolean TYPE_CHANGE = false;

    /**
     * Receives a FenSiDetailItem in msg.obj from showData and writes it into the views. Each text
     * is set only when the server value is non-blank, so a blank value leaves whatever text was
     * already shown.
     */
    private Handler fshandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            data = (FenSiDetailItem) msg.obj;
            if (data.getShoppintentionList() != null && data.getShoppintentionList().size() > 0) {
                gonwuintentlist = data.getShoppintentionList();
            }
            // A typemark of "1" means fan and any other non-null value means agent. A null
            // typemark leaves type unchanged and skips initType.
            if (data.getTypemark()!=null){
                if ("1".equals(data.getTypemark())){
                    type="fensi";
                }else {
                    type="agent";
                }
                initType();
            }
            if (data.getMemeberInfo() != null) {
                if (data.getMemeberInfo().getHeadpic() != null && !"".equals(data.getMemeberInfo().getHeadpic().trim())) {
                    ImageLoader.getInstance().displayImage(data.getMemeberInfo().getHeadpic(), agentdetail_touxiang);
                }
                if (data.getMemeberInfo().getName() != null && !"".equals(data.getMemeberInfo().getName().trim())) {
                    agentdetail_name.setText(data.getMemeberInfo().getName());
                }
                if (data.getMemeberInfo().getTel() != null && !"".equals(data.getMemeberInfo().getTel().trim())) {
                    agentdetail_tel.setText(data.getMemeberInfo().getTel());
                    phone = data.getMemeberInfo().getTel();
                }
            }
            if (data.getTotalprice() != null && !"".equals(data.getTotalprice().trim())) {
                // For example, salecount 3 and totalprice "45.5" give "3笔共45.5元".
                agentdetail_goumainum.setText(data.getSalecount()+"笔共" + data.getTotalprice() + "元");
            }

            if (data.getToppedMap() != null) {
                // A deposit of "1" shows the deposit amount from groupbuyingmoney. A deposit of
                // "0" with a non-blank total shows the total price. Every other case shows the
                // no-purchase placeholder.
                if (data.getToppedMap().getDeposit() != null &&
                        data.getToppedMap().getDeposit().equals("1")) {
                    agentdetail_goumaiwhat.setText(data.getToppedMap().getOperatetime() + "购买商品时交付定金" + data.getToppedMap().getGroupbuyingmoney() + "元");
                } else if (data.getToppedMap().getDeposit() != null &&
                        data.getToppedMap().getDeposit().equals("0") &&
                        data.getToppedMap().getTotalprice() != null && data.getToppedMap().getTotalprice() != null &&
                        !"".equals(data.getToppedMap().getTotalprice().trim())) {
                    agentdetail_goumaiwhat.setText(data.getToppedMap().getOperatetime() + "购买了总价值" + data.getToppedMap().getTotalprice() + "元的商品");
                } else {
                    agentdetail_goumaiwhat.setText("暂无购买记录");
                }
                if (data.getToppedMap().getSpflname() != null && !"".equals(data.getToppedMap().getSpflname().trim())) {
                    agentdetail_goumaishoptype.setText(data.getToppedMap().getSpflname());
                } else {
                    agentdetail_goumaishoptype.setText("暂无商品类别");
                }
            }

            if (data.getCommentcount() != null && !"".equals(data.getCommentcount().trim())) {
                fensidetail_pinajianum.setText("共" + data.getCommentcount() + "条");
            }

            if (data.getCommentMap() != null) {
                if (data.getCommentMap().getSpxxname() != null && !"".equals(data.getCommentMap().getSpxxname().trim())) {
                    fensidetail_pinjinshop.setText(data.getCommentMap().getSpxxname());
                }
                if (data.getCommentMap().getCreatetime() != null && !"".equals(data.getCommentMap().getCreatetime().trim())) {
                    fensidetail_pingjiatime.setText(data.getCommentMap().getCreatetime());
                }
                if (data.getCommentMap().getContent() != null && !"".equals(data.getCommentMap().getContent().trim())) {
                    fensidetail_pingjiacontent.setText(data.getCommentMap().getContent());
                }
                // This member count is read inside the commentMap check, so it only updates when
                // commentMap is present.
                if (data.getMembercount() != null && !"".equals(data.getMembercount().trim())) {
                    agentdetail_fensicount.setText(data.getMembercount() + "人");
                }

                // The childCount check keeps stars from being appended again when the detail
                // reloads on each resume. goodstar must parse as an int; for example, "4" adds
                // four 25x25 stars. A non-numeric value throws NumberFormatException inside
                // handleMessage.
                if (data.getCommentMap().getGoodstar() != null && !"".equals(data.getCommentMap().getGoodstar().trim())&&fensidetail_pingjiastar.getChildCount()==0) {
                    int num = Integer.parseInt(data.getCommentMap().getGoodstar());
                    for (int i = 0; i < num; i++) {
                        ImageView ImageView = new ImageView(AgentDetailActivity.this);
                        ImageView.setBackgroundResource(R.drawable.star);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(25, 25);
                        // Only the first view has no left margin, so the row starts flush and
                        // every later item sits 10 px after the one before it.
                        if (i == 0) {
                            fensidetail_pingjiastar.addView(ImageView);
                            ImageView.setLayoutParams(params);
                        } else {
                            params.setMargins(10, 0, 0, 0);
                            ImageView.setLayoutParams(params);
                            fensidetail_pingjiastar.addView(ImageView);
                        }
                    }
                }

            }

            // This uses the same empty-container guard as the stars, so comment images are added
            // once per activity instance. Each image is 120x120 and is loaded with
            // ImageloadUtil.defaultOptions.
            if (data.getCommentImgList() != null && data.getCommentImgList().size() > 0&& fensidetail_pingjiaimage.getChildCount()==0) {
                for (int i = 0; i < data.getCommentImgList().size(); i++) {
                    ImageView ImageView = new ImageView(AgentDetailActivity.this);
                    ImageLoader.getInstance().displayImage(data.getCommentImgList().get(i).getImgaddress(),
                            ImageView,
                            ImageloadUtil.defaultOptions);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(120, 120);
                    if (i == 0) {
                        fensidetail_pingjiaimage.addView(ImageView);
                        ImageView.setLayoutParams(params);
                    } else {
                        params.setMargins(10, 0, 0, 0);
                        ImageView.setLayoutParams(params);
                        fensidetail_pingjiaimage.addView(ImageView);
                    }
                }
            }

        }
    };

    /**
     * Binds all views and resolves memberno. The transfer row starts hidden, and the first-visit
     * guide's visibility comes from the stored flag.
     */
    @Override
    protected void initView() {
        preferences = getSharedPreferences(FILE_FIRST_COMING, Context.MODE_PRIVATE);
        editor = preferences.edit();
        firstComing = preferences.getBoolean(KEY_FIRST_COMING, true);

        ll_agent_deail_first_guide = (LinearLayout) findViewById(R.id.ll_agent_deail_first_guide);
        // On the first visit the guide stays visible. It is hidden and recorded as seen only when
        // it is tapped, in onClick.
        if (firstComing) {
            ll_agent_deail_first_guide.setVisibility(View.VISIBLE);

        } else {
            ll_agent_deail_first_guide.setVisibility(View.GONE);
            firstComing = false;
            editor.putBoolean(KEY_FIRST_COMING, firstComing);
            editor.commit();
        }
        // Registers this activity in the application's activity list.
        BossApplication.getApplication().addActivity(this);
        if(getIntent().getStringExtra("memberno")!=null){
            memberno = getIntent().getStringExtra("memberno");
        }else {
            memberno = "";
        }
        agentdetail_return = (LinearLayout) findViewById(R.id.agentdetail_return);
        agentdetail_edit = (ImageView) findViewById(R.id.iv_agentdetail_edit);
        agentdetail_touxiang = (ImageView) findViewById(R.id.agentdetail_touxiang);
        agentdetail_name = (TextView) findViewById(R.id.agentdetail_name);
        agentdetail_tel = (TextView) findViewById(R.id.agentdetail_tel);
        agentdetail_goumainum = (TextView) findViewById(R.id.agentdetail_goumainum);
        agentdetail_goumaiwhat = (TextView) findViewById(R.id.agentdetail_goumaiwhat);
        agentdetail_goumaishoptype = (TextView) findViewById(R.id.agentdetail_goumaishoptype);
        linear_jiaoyirecord = (LinearLayout) findViewById(R.id.linear_jiaoyirecord);
        agentdetail_fensicount = (TextView) findViewById(R.id.agentdetail_fensicount);
        agentdetail_fensifazhan = (LinearLayout) findViewById(R.id.agentdetail_fensifazhan);
        line_daili = findViewById(R.id.line_daili);
        iv_call_agent = (ImageView) findViewById(R.id.iv_call_agent);

        ll_fensi_detail = (LinearLayout) findViewById(R.id.ll_fensi_detail);
        tv_detail_title = (TextView) findViewById(R.id.tv_detail_title);

        fensidetail_pinajianum = (TextView) findViewById(R.id.fensidetail_pinajianum);
        fensidetail_pinjinshop = (TextView) findViewById(R.id.fensidetail_pingjinshop);
        fensidetail_pingjiatime = (TextView) findViewById(R.id.fensidetail_pingjiatime);
        fensidetail_pingjiacontent = (TextView) findViewById(R.id.fensidetail_pingjiacontent);
        fensidetail_pingjiastar = (LinearLayout) findViewById(R.id.fensidetail_pingjiastar);
        fensidetail_pingjiaimage = (LinearLayout) findViewById(R.id.fensidetail_pingjiaimage);

        ll_chengeto_agent = (LinearLayout) findViewById(R.id.ll_chengeto_agent);
        ll_chengeto_agent.setVisibility(View.GONE);

        linear_pingjiarecord = (LinearLayout) findViewById(R.id.linear_pingjiarecord);
    }

    /**
     * The agent layout hides the fan-only comment section, sets the agent title, and shows the
     * fan-development entry and its divider line. Any other type does the reverse.
     */
    private void initType() {
        if ("agent".equals(type)){
            ll_fensi_detail.setVisibility(View.GONE);
            tv_detail_title.setText("代理人详情");
            agentdetail_fensifazhan.setVisibility(View.VISIBLE);
            line_daili.setVisibility(View.VISIBLE);
        }else {
            ll_fensi_detail.setVisibility(View.VISIBLE);
            tv_detail_title.setText("粉丝详情");
            agentdetail_fensifazhan.setVisibility(View.GONE);
            line_daili.setVisibility(View.GONE);
        }
    }

    /**
     * Every view here routes to onClick. The dialog buttons get the same listener later, in
     * showTelDialog.
     */
    @Override
    protected void setListener() {
        linear_jiaoyirecord.setOnClickListener(this);
        agentdetail_fensifazhan.setOnClickListener(this);
        agentdetail_return.setOnClickListener(this);
        agentdetail_edit.setOnClickListener(this);
        iv_call_agent.setOnClickListener(this);
        ll_agent_deail_first_guide.setOnClickListener(this);
        ll_chengeto_agent.setOnClickListener(this);
        linear_pingjiarecord.setOnClickListener(this);
    }

    @Override
    protected void initData() {
            queryFensiDeatil();
    }

    /**
     * Shows the progress bar, then posts orgid and memberno through Urls.setdatas. showData always
     * hides the progress bar. An ok result with data is passed on to fshandler, and a not-ok
     * result goes to Urls.resetLogin. A null result changes nothing else.
     */
    private void queryFensiDeatil() {
        showProgressBar();
        new OptData<FenSiDetailBean>(this).readData(new QueryData<FenSiDetailBean>() {
            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> map = new HashMap<>();
                map.put("orgid", BossApplication.loginUser.orgid);
                map.put("memberno", memberno);
                // Logs the endpoint followed by the encoded parameters.
                Log.e("粉丝详情 ->>> ", "http://api.example/hgjMember/hgjMemberModify" + Urls.setdatas(map, AgentDetailActivity.this));
                return httpNetRequest.connects("http://api.example/hgjMember/hgjMemberModify",
                        Urls.setdatas(map, AgentDetailActivity.this));
            }

            @Override
            public void showData(FenSiDetailBean resultBean) {
                hideProgressBar();
                if (resultBean != null) {
                    if (resultBean.isok()) {
                        if (resultBean.getData() != null) {
                            // The detail reaches the views only through fshandler, which runs
                            // handleMessage on the thread that created the activity.
                            Message message = new Message();
                            message.obj = resultBean.getData();
                            fshandler.sendMessage(message);
                        }
                    } else {
                        Urls.resetLogin(AgentDetailActivity.this, resultBean);
                    }
                }
            }
        }, FenSiDetailBean.class);
    }

    /**
     * Reports the click to the VdsAgent instrumentation, then dispatches on the view id.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.agentdetail_return:
                finish();
                break;
            case R.id.iv_agentdetail_edit:
                    // For an agent, the member info goes as "agentdetail" with request code 13.
                    // Otherwise it goes as "fensidetail" with code 99. Both paths pass type, and
                    // onActivityResult reacts to either code.
                    if ("agent".equals(type)) {
                    intent = new Intent(this, AgentEditActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("agentdetail", data.getMemeberInfo());
                    intent.putExtras(bundle);
                    intent.putExtra("type", type);
                    startActivityForResult(intent, 13);
                } else {
                    intent = new Intent(this, FenSiEditActivity1.class);
                    intent = new Intent(this, AgentEditActivity.class);
                    Bundle bundle = new Bundle();
                    if (data != null && data.getMemeberInfo() != null) {
                        bundle.putSerializable("fensidetail", data.getMemeberInfo());
                    }
                    intent.putExtras(bundle);
                    intent.putExtra("type", type);
                    startActivityForResult(intent, 99);
                }
                break;
            case R.id.tv_cancel:
                telDialog.dismiss();
                break;
            case R.id.outside_tel_dialog:
                telDialog.dismiss();
                break;
            // Dismisses the dialog and dials phone directly. Without the CALL_PHONE permission it
            // returns without starting the call.
            case R.id.tv_call: {
                telDialog.dismiss();
                // 用intent启动拨打电话
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intent);
                break;
            }
            // Opens the transaction records for this member with status "1".
            case R.id.linear_jiaoyirecord:
                intent = new Intent(this, JiaoYiRecordActivity.class);
                intent.putExtra("memberno", memberno);
                intent.putExtra("status","1");
                startActivity(intent);
                break;
            case R.id.linear_pingjiarecord:
                intent = new Intent(this, PingJiaRecordActivity.class);
                intent.putExtra("memberno", memberno);
                startActivity(intent);
                break;
            // The fan-development screen receives memberno under the "agentid" key.
            case R.id.agentdetail_fensifazhan:
                intent = new Intent(this, FenSiFaZhanActivity.class);
                intent.putExtra("agentid", memberno);
                startActivity(intent);
                break;
            case R.id.iv_call_agent:
                showTelDialog(phone);
                break;
            // Tapping the guide hides it and stores false, so later visits skip it.
            case R.id.ll_agent_deail_first_guide:
                ll_agent_deail_first_guide.setVisibility(View.GONE);
                firstComing = false;
                editor.putBoolean(KEY_FIRST_COMING, firstComing);
                editor.commit();
                break;
            case R.id.ll_chengeto_agent:
                fansAgentTransfer();
                break;
        }
    }

    //弹出TelDialog
    private void showTelDialog(String tel) {
        // Builds a centred, full-width dialog each time it is called. The name is taken from the
        // text currently shown on screen and the number from the argument. Its cancel, call and
        // outside views all use this activity as their listener, so onClick handles them.
        View telView = LayoutInflater.from(this).inflate(R.layout.item_tel_dialog, null);
        telDialog = new SetDialog(this, telView, R.style.dialog, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT);
        telDialog.setCanceledOnTouchOutside(true);
        VdsAgent.showDialog(telDialog);
        TextView tv_name = (TextView) telView.findViewById(R.id.tv_name);
        TextView tv_tel = (TextView) telView.findViewById(R.id.tv_tel);
        TextView tv_cancel = (TextView) telView.findViewById(R.id.tv_cancel);
        TextView tv_call = (TextView) telView.findViewById(R.id.tv_call);
        LinearLayout outside_tel_dialog = (LinearLayout) telView.findViewById(R.id.outside_tel_dialog);

        tv_name.setText(agentdetail_name.getText().toString().trim());
        tv_tel.setText(tel);

        tv_cancel.setOnClickListener(this);
        tv_call.setOnClickListener(this);
        outside_tel_dialog.setOnClickListener(this);
    }

    /**
     * Posts orgid, memberno and transformType "fToA". On an ok result with data it shows a toast,
     * switches to the agent layout and raises TYPE_CHANGE. On a not-ok result it shows the
     * server's message.
     */
    private void fansAgentTransfer() {//成为代理人
        new OptData<BwbdBean>(this).readData(new QueryData<BwbdBean>() {
            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> map = new HashMap<>();
                map.put("orgid", BossApplication.loginUser.orgid);
                map.put("memberno", memberno);
                map.put("transformType", "fToA");
                return httpNetRequest.connects("http://api.example/memberOrg/fansAgentTransfer.htm",
                        Urls.setdatas(map, AgentDetailActivity.this));
            }

            @Override
            public void showData(BwbdBean resultBean) {
                hideProgressBar();
                if (resultBean != null) {
                    if (resultBean.isok()) {
                        if (resultBean.data != null) {
                            Toast toast = Toast.makeText(AgentDetailActivity.this, "已转换为代理人", Toast.LENGTH_SHORT);
                            VdsAgent.showToast(toast);
                            type = "agent";
                            initType();
                            TYPE_CHANGE=true;
                        }
                    } else {
                        ShowUtil.showToast(AgentDetailActivity.this, resultBean.getMsg());
                    }
                }
            }
        }, BwbdBean.class);
    }

    /**
     * Supplies the layout that BaseActivity inflates for this screen.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.wd_activity_agentdetail;
    }

    /**
     * A result of 14 for request 13 reloads the detail. A result of 100 for request 13 or 99 flips
     * type between agent and fensi without reloading. For example, an agent receiving 100 becomes
     * "fensi" and gets the comment section back. A type of "" stays "", but initType still runs
     * and shows the fan layout.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 13 && resultCode == 14) {
            initData();
        }
        if ((requestCode == 13 || requestCode == 99) && resultCode == 100) {
            if ("agent".equals(type)) {
                type = "fensi";
            } else if ("fensi".equals(type)) {
                type = "agent";
            }
            initType();
        }

    }

    /**
     * Reloads the detail on every resume, so changes made on child screens appear when the user
     * returns. The stars and images are not duplicated because of the empty-container checks in
     * fshandler.
     */
    @Override
    protected void onResume() {
        super.onResume();
        queryFensiDeatil();
    }
}
