/*
 * Shows one fan record passed in the launching intent and lets the user edit and resubmit it.
 * Free-text fields are edited in place, gender comes from a bottom popup, the birth date from a
 * date picker, and shopping intentions from a checklist dialog. initView builds the views and the
 * popup, and starts an asynchronous fetch of all intention options into list. initData fills the
 * fields from detail and rebuilds the record's intentions by matching ids against
 * FenSiDetailActivity.gonwuintentlist. On submit, intention ids chosen in the dialog take priority
 * over the ids loaded with the record, and a successful save returns result code 100 and closes
 * the screen.
 */
package com.zensavan.superbossmb.wangdian.fensiguanli;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.wangdian.agentguanli.adapter.GouwuintentAdapter;
import com.zensavan.superbossmb.wangdian.agentguanli.bean.Gouwuintent;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiDetail;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.GouwuintentBean;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.ModifyFenSiInfoBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Implements View.OnClickListener so that one onClick method handles the submit button, the date
 * field, the gender field and the intention field.
 */
public class FenSiEditActivity extends BaseActivity implements View.OnClickListener {
    private Header header;
    private TextView fensidetail_zhanghao, fensidetail_date, fensidetail_agentname, fensidetail_registtime, fensidetail_vipnum;
    private EditText fensidetail_name, fensidetail_nicheng, fensidetail_weixin, fensidetail_qq, fensidetail_familycount, fensidetail_address, fensidetail_nianshouru;
    private Button modify_submitbtn;
    private FenSiDetail detail;
    private TextView fensidetail_sex,tv_goumaiintent;
    private PopupWindow pop;
    private LinearLayout ll_popup;
    /**
     * Created once with the activity, so the date picker always opens on the day the screen was
     * created, not on the stored birth date.
     */
    private Calendar dateAndTime = Calendar.getInstance(Locale.CHINESE);
    private RelativeLayout parentview;
    private View view_color;
    private AlertDialog dialog;
    private GouwuintentAdapter adapter;
    private ArrayList<Gouwuintent> list;
    private ListView listview_gouwuintent;
    /**
     * Filled only when the intention dialog's OK button is pressed, as comma-terminated lists such
     * as ids "3,7," and names "A,B,". An empty id string means no dialog choice has been
     * confirmed.
     */
    private  String  gouwuintentname="";
    private  String  gouwuintentid="";

    /**
     * Built in initData from the record's saved intentions, in the same comma-terminated form.
     * They are used for display and as the fallback value on submit.
     */
    private  String  showname="";
    private  String  showid="";


    @Override
    protected void initView() {
        BossApplication.getApplication().addActivity(this);
        // Requires the launching intent to carry extras. The "fensidetail" entry itself is
        // optional, and detail stays null without it.
        if (getIntent().getExtras().getSerializable("fensidetail") != null) {
            detail = (FenSiDetail) getIntent().getExtras().getSerializable("fensidetail");
        }
        header = new Header(this, this);
        header.initNaviBar("粉丝详情");
        // One non-cancelable dialog is created here and reused each time the intention chooser
        // opens. Its content is set when it is shown.
        dialog=new AlertDialog.Builder(this).setCancelable(false).create();
        view_color = findViewById(R.id.view_color);
        parentview = (RelativeLayout) findViewById(R.id.parentview);
        fensidetail_zhanghao = (TextView) findViewById(R.id.fensidetail_zhanghao);
        fensidetail_vipnum = (TextView) findViewById(R.id.fensidetail_vipnum);
        fensidetail_agentname = (TextView) findViewById(R.id.fensidetail_agentname);
        fensidetail_registtime = (TextView) findViewById(R.id.fensidetail_registtime);
        fensidetail_date = (TextView) findViewById(R.id.fensidetail_date);
        fensidetail_name = (EditText) findViewById(R.id.fensidetail_name);
        fensidetail_nicheng = (EditText) findViewById(R.id.fensidetail_nicheng);
        fensidetail_sex = (TextView) findViewById(R.id.fensidetail_sex);
        fensidetail_weixin = (EditText) findViewById(R.id.fensidetail_weixin);
        fensidetail_qq = (EditText) findViewById(R.id.fensidetail_qq);
        fensidetail_familycount = (EditText) findViewById(R.id.fensidetail_familycount);
        fensidetail_address = (EditText) findViewById(R.id.fensidetail_address);
        fensidetail_nianshouru = (EditText) findViewById(R.id.fensidetail_nianshouru);
        tv_goumaiintent = (TextView) findViewById(R.id.tv_goumaiintent);
        modify_submitbtn = (Button) findViewById(R.id.modify_submitbtn);

        // Builds the gender popup once so onClick only has to show it. gouwuintentData then starts
        // loading the options list that the intention dialog needs.
        choosesex();
        gouwuintentData();
    }

    @Override
    protected void setListener() {
        modify_submitbtn.setOnClickListener(this);
        fensidetail_date.setOnClickListener(this);
        fensidetail_sex.setOnClickListener(this);
        tv_goumaiintent.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Without a record, every field keeps its layout default.
        if (detail != null) {
            // Each field is set only when its value is non-blank, so missing values leave the
            // layout's default text in place. The setSelection calls below place the cursor after
            // the loaded text.
            if (detail.getTel() != null && !"".equals(detail.getTel().trim())) {
                fensidetail_zhanghao.setText(detail.getTel());
            }
            if (detail.getMembervipcardno() != null && !"".equals(detail.getMembervipcardno().trim())) {
                fensidetail_vipnum.setText(detail.getMembervipcardno());
            }
            if (detail.getOrgAgentName() != null && !"".equals(detail.getOrgAgentName().trim())) {
                fensidetail_agentname.setText(detail.getOrgAgentName());
            }
            if (detail.getCreatedate() != null && !"".equals(detail.getCreatedate().trim())) {
                fensidetail_registtime.setText(detail.getCreatedate());
            }
            if (detail.getName() != null && !"".equals(detail.getName().trim())) {
                fensidetail_name.setText(detail.getName());
                fensidetail_name.setSelection(detail.getName().length());
            }
            if (detail.getAccountnumber() != null && !"".equals(detail.getAccountnumber().trim())) {
                fensidetail_nicheng.setText(detail.getAccountnumber());
                fensidetail_nicheng.setSelection(detail.getAccountnumber().length());
            }
            if (detail.getGender() != null && !"".equals(detail.getGender().trim())) {
                fensidetail_sex.setText(detail.getGender());
            }
            if (detail.getBirthdate() != null && !"".equals(detail.getBirthdate().trim())) {
                fensidetail_date.setText(detail.getBirthdate());
            }
            if (detail.getWxh() != null && !"".equals(detail.getWxh().trim())) {
                fensidetail_weixin.setText(detail.getWxh());
                fensidetail_weixin.setSelection(detail.getWxh().length());
            }
            if (detail.getQq() != null && !"".equals(detail.getQq().trim())) {
                fensidetail_qq.setText(detail.getQq());
                fensidetail_qq.setSelection(detail.getQq().length());
            }
            if (detail.getFamilycount() != null && !"".equals(detail.getFamilycount().trim())) {
                fensidetail_familycount.setText(detail.getFamilycount());
                fensidetail_familycount.setSelection(detail.getFamilycount().length());
            }
            if (detail.getAddress() != null && !"".equals(detail.getAddress().trim())) {
                fensidetail_address.setText(detail.getAddress());
                fensidetail_address.setSelection(detail.getAddress().length());
            }
            if (detail.getFamilymoney() != null && !"".equals(detail.getFamilymoney().trim())) {
                fensidetail_nianshouru.setText(detail.getFamilymoney());
                fensidetail_nianshouru.setSelection(detail.getFamilymoney().length());
            }

            // Matches each saved id against the global option list. For example, saved "2,5" with
            // options whose dicids are 2, 3 and 5 and names A, B and C gives showname "A,C," and
            // showid "2,5,". Output follows the option list's order, and saved ids with no
            // matching option are dropped.
            if (detail.getShoppintention() != null && !"".equals(detail.getShoppintention().trim())) {
                String[]ss=detail.getShoppintention().split(",");
                if(FenSiDetailActivity.gonwuintentlist!=null&&FenSiDetailActivity.gonwuintentlist.size()>0){
                    for(int i=0;i<FenSiDetailActivity.gonwuintentlist.size();i++){
                        for(int j=0;j<ss.length;j++){
                            if(FenSiDetailActivity.gonwuintentlist.get(i).getDicid().equals(ss[j])){
                                showname=showname+FenSiDetailActivity.gonwuintentlist.get(i).getDicname()+",";
                                showid=showid+FenSiDetailActivity.gonwuintentlist.get(i).getDicid()+",";
                            }
                        }
                    }
                }
                // Only the displayed text loses its trailing comma. showid keeps it until
                // modifyToServer strips it.
                if(showname.length()>0){
                    tv_goumaiintent.setText(showname.substring(0,showname.length()-1));
                }
            }
        }
    }

    /**
     * Each of the three buttons hides the dim overlay view_color, dismisses the popup and clears
     * the slide-in animation started in onClick. Male and female also write the gender text. The
     * background drawable together with focusable and outside-touchable lets a touch outside the
     * popup close it.
     */
    public void choosesex() {
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_choosesex, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        Button item_male = (Button) view.findViewById(R.id.item_male);
        Button item_female = (Button) view.findViewById(R.id.item_female);
        Button item__cancel = (Button) view.findViewById(R.id.item__cancel);

        item_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fensidetail_sex.setText("男");
                view_color.setVisibility(View.GONE);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        item_female.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fensidetail_sex.setText("女");
                view_color.setVisibility(View.GONE);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        item__cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                view_color.setVisibility(View.GONE);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

    }


    /**
     * OptData.readData receives callData, which builds the parameters from detail and the current
     * field text and returns the raw response. It also receives showData, which gets the response
     * as a ModifyFenSiInfoBean. The progress bar shown here is hidden in showData.
     */
    public void modifyToServer() {
        showProgressBar();
        OptData opt = new OptData(this);
        opt.readData(new QueryData<ModifyFenSiInfoBean>() {

            @Override
            public String callData() {
                HttpNetRequest http = new HttpNetRequest();
                Map paramsmap = new HashMap();
                paramsmap.put("typemark", "1");
                paramsmap.put("memberno", detail.getMemberno());
                paramsmap.put("orgid", BossApplication.loginUser.orgid);
                paramsmap.put("memberVipCardNo", detail.getMemberVipCardNo());
                paramsmap.put("tel", detail.getTel());
                paramsmap.put("name", fensidetail_name.getText().toString());
                paramsmap.put("wxh", fensidetail_weixin.getText().toString());
                paramsmap.put("qq", fensidetail_qq.getText().toString());
                paramsmap.put("accountnumber", fensidetail_nicheng.getText().toString());
                paramsmap.put("gender", fensidetail_sex.getText());
                paramsmap.put("birthdate", fensidetail_date.getText().toString());
                // A blank income counts as 0 and is sent as entered. A negative value shows a
                // toast and leaves familymoney out of the parameters, but the request is still
                // sent. Text that is not a number makes Double.parseDouble throw
                // NumberFormatException.
                if((fensidetail_nianshouru.getText().toString().trim() != null && !fensidetail_nianshouru.getText().toString().trim().equals("")?Double.parseDouble(fensidetail_nianshouru.getText().toString().trim()):0)< 0){
                    ShowUtil.showToast(FenSiEditActivity.this,"年输入小于0,请重新输入。");
                }else{
                    paramsmap.put("familymoney", fensidetail_nianshouru.getText().toString());
                }
                // Ids confirmed in the dialog win; otherwise the ids loaded with the record are
                // sent. The trailing comma is removed in both cases, so "2,5," becomes "2,5", and
                // when neither source has ids an empty string is sent.
                if(gouwuintentid.length()>0){
                    paramsmap.put("shoppintention",gouwuintentid.substring(0,gouwuintentid.length()-1));
                }else if(showid.equals("")){
                    paramsmap.put("shoppintention","");
                }else{
                    paramsmap.put("shoppintention",showid.substring(0,showid.length()-1));
                }

                paramsmap.put("familycount", fensidetail_familycount.getText().toString());
                paramsmap.put("address", fensidetail_address.getText().toString());
                paramsmap.put("agentid", detail.getAgentid());
                Log.i("修改粉丝提交", "http://superboss.example/hgjMember/updateHgjMember");
                return http.connects("http://superboss.example/hgjMember/updateHgjMember", Urls.setdatas(paramsmap, FenSiEditActivity.this));
            }

            @Override
            public void showData(ModifyFenSiInfoBean result) {
                hideProgressBar();
                if (result != null) {
                    // On success the caller receives result code 100 and the screen closes. On
                    // failure the result is passed to Urls.resetLogin, which the existing note
                    // ties to re-login. A null result only hides the progress bar.
                    if (result.isok()) {
                        ShowUtil.showToast(FenSiEditActivity.this, "修改信息成功");
                        setResult(100);
                        finish();
                    } else {
                        Urls.resetLogin(FenSiEditActivity.this, result);// 不在线、需要重登
                    }
                }
            }
        }, ModifyFenSiInfoBean.class);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.modify_submitbtn:
                modifyToServer();
                break;
            case R.id.tv_goumaiintent:
                // The dialog is shown before setContentView, and window.findViewById only finds
                // these views after the content is set. Because the content is set again on every
                // click, the buttons, the list view and the adapter are rebuilt each time the
                // chooser opens.
                dialog.show();
                Window window = dialog.getWindow();
                dialog.setContentView(R.layout.dialog_gouwuintent);
                ((LinearLayout) window.findViewById(R.id.ok_btn_layout)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both strings are reset before the checked items are collected, so
                        // confirming twice does not append the same ids again. If nothing is
                        // checked, the id string ends empty, the label keeps its previous text,
                        // and submit falls back to showid.
                        gouwuintentid="";
                        gouwuintentname="";
                        for (int i = 0; i < listview_gouwuintent.getCount(); i++) {
                            Gouwuintent gouwuintent = (Gouwuintent) listview_gouwuintent.getItemAtPosition(i);
                            if (gouwuintent.ischeck()) {
                                gouwuintentid=gouwuintentid+gouwuintent.getDicid()+",";
                                gouwuintentname=gouwuintentname+gouwuintent.getDicname()+",";

                            }
                        }
                        if(gouwuintentname.length()>0){
                            System.out.println("购物意向"+gouwuintentid);
                            tv_goumaiintent.setText(gouwuintentname.substring(0,gouwuintentname.length()-1));
                        }
                        dialog.dismiss();
                    }
                });

                ((LinearLayout) window.findViewById(R.id.cancle_btn_layout)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel keeps any earlier confirmed choice. If none exists, it copies the
                        // record's preloaded ids, so the submit branch sends the same value either
                        // way.
                        if(gouwuintentid.length()==0){
                            gouwuintentid=showid;
                        }
                        System.out.println("取消按钮"+gouwuintentid);
                        dialog.dismiss();
                    }
                });
                listview_gouwuintent = (ListView) window.findViewById(R.id.listview_gouwuintent);

                // list is set only after the options fetch returns a non-empty list. Before that,
                // the list view gets no adapter, and OK collects no ids.
                if (list != null && list.size() > 0) {
                    adapter = new GouwuintentAdapter(this, list);
                    listview_gouwuintent.setAdapter(adapter);
                }

                break;
            case R.id.fensidetail_date:
                DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months start at 0, hence the +1. Parts are not zero-padded,
                        // so 5 March 1990 is written as "1990-3-5".
                        fensidetail_date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                };
                // 当点击DatePickerDialog控件的设置按钮时，调用该监听
                DatePickerDialog dialogs = new DatePickerDialog(context, listener, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH));
                dialogs.show();
                break;
            case R.id.fensidetail_sex:
                // Slides the gender popup in at the bottom of parentview and shows view_color as a
                // dim overlay. Every button in the popup hides the overlay again.
                ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
                pop.showAtLocation(parentview, Gravity.BOTTOM, 0, 0);
                view_color.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    // 获取全部购物意向
    public void gouwuintentData() {
        // Sends an empty parameter map and stores the returned option list into list only when it
        // is non-empty. A failed response shows the server's message in a toast instead. A null
        // result changes nothing.
        OptData opt = new OptData(this);
        opt.readData(new QueryData<GouwuintentBean>() {

            @Override
            public String callData() {
                HttpNetRequest http = new HttpNetRequest();
                Map<String, String> paramsmap = new HashMap<String, String>();
                return http.connects("http://superboss.example/hgjMember/getAllShoppintention", Urls.setdatas(paramsmap, FenSiEditActivity.this));
            }

            @Override
            public void showData(GouwuintentBean result) {
                hideProgressBar();
                if (result != null) {
                    if (result.isok()) {
                        if (result.getData() != null) {
                            if (result.getData().getShoppintentionList() != null && result.getData().getShoppintentionList().size() > 0)
                                list = result.getData().getShoppintentionList();
                        }
                    } else {
                        ShowUtil.showToast(FenSiEditActivity.this, result.getMsg());
                    }
                }
            }
        }, GouwuintentBean.class);
    }


    @Override
    protected int getLayoutId() {
        // Layout inflated for this screen, holding every view id looked up in initView.
        return R.layout.wd_activity_fensiinfo;
    }

}
