/*
 * Screen for issuing one coupon to a chosen group of members, with an optional SMS message.
 * initData reads the coupon details from the intent and fires two requests: the recipient count
 * for the current audience code (ismember) and the remaining SMS balance. The audience check boxes
 * act as one exclusive choice. Changing it rewrites ismember and fetches the count again.
 * Confirming posts orgid, ismember, couponid and, when SMS is checked, the trimmed message text.
 * On success it opens GiveOutSuccessActivity and closes itself.
 */
package com.zensavan.superbossmb.wangdian.youhuiquan;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.estewardslib.base.BaseActivity;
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
import com.zensavan.superbossmb.wangdian.duanxinchongzhi.DxczActivity;
import com.zensavan.superbossmb.wangdian.duanxinchongzhi.bean.DxczSmsCountBean;
import com.zensavan.superbossmb.wangdian.youhuiquan.bean.SendCouponCountBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 发放优惠券页面
 */
public class GiveOutYouhuiquanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The six audience boxes are kept mutually exclusive by hand in onClick: checking one unchecks
     * the other five and turns them black.
     */
    private CheckBox cb_all_fs;
    private CheckBox cb_month_fs;
    private CheckBox cb_wjy_fs;
    private CheckBox cb_jy_less;
    private CheckBox cb_jy_more;
    private CheckBox cb_jy_much;
    /**
     * Decides both whether the message panel is visible and whether msgcontent is added to the
     * send request.
     */
    private CheckBox cb_message_syn;
    private TextView tv_ffyhq_range;
    private TextView tv_ffyhq_name;
    /**
     * Shows the recipient count returned by sendCouponCount for the current ismember.
     */
    private TextView tv_num_send_msg;
    private LinearLayout ll_yhq_range;
    private LinearLayout ll_yhq_message;
    private EditText et_yhq_send_msg;
    /**
     * Shows the remaining SMS quota returned by getSmsCount.
     */
    private TextView tv_yhq_kydx_num;
    private TextView tv_ffyhq_shop_name;
    /**
     * The coupon fields default to empty strings, so a missing intent extra still puts a non-null
     * value into the request map and the labels.
     */
    private String couponid="";
    private String cpcope="";
    private String couponname="";
    /** 发放对象：1(全部会员) 2(本月) 3(未交易) 4/5/6(按交易多少) */
    private String ismember="1";
    private ImageView iv_goto_chongzhi;
    /**
     * Threshold and discount amounts, used only to build the "满X减Y" label.
     */
    private String man="";
    private String jian="";
    private TextView tv_message_text_num;
    /**
     * Characters allowed in the first SMS segment, computed in initData from the shop name length;
     * the cut value is three less and serves as the base for the later 67-character segments.
     */
    private int textLimitNum=0;
    private int textLimitNumCut=0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_give_out_youhuiquan;
    }

    @Override
    protected void initView() {
        new Header(this, this).initNaviBar("发放优惠券");
        cb_all_fs = (CheckBox) findViewById(R.id.cb_all_fs);
        cb_month_fs = (CheckBox) findViewById(R.id.cb_month_fs);
        cb_wjy_fs = (CheckBox) findViewById(R.id.cb_wjy_fs);
        cb_jy_less = (CheckBox) findViewById(R.id.cb_jy_less);
        cb_jy_more = (CheckBox) findViewById(R.id.cb_jy_more);
        cb_jy_much = (CheckBox) findViewById(R.id.cb_jy_much);
        cb_message_syn = (CheckBox) findViewById(R.id.cb_message_syn);
        ll_yhq_message = (LinearLayout) findViewById(R.id.ll_yhq_message);
        tv_confirm_send = (TextView) findViewById(R.id.tv_confirm_send);
        iv_goto_chongzhi = (ImageView) findViewById(R.id.iv_goto_chongzhi);
        tv_ffyhq_range = (TextView) findViewById(R.id.tv_ffyhq_range);
        tv_ffyhq_name = (TextView) findViewById(R.id.tv_ffyhq_name);
        tv_num_send_msg = (TextView) findViewById(R.id.tv_num_send_msg);
        ll_yhq_range = (LinearLayout) findViewById(R.id.ll_yhq_range);
        et_yhq_send_msg = (EditText) findViewById(R.id.et_yhq_send_msg);
        tv_yhq_kydx_num = (TextView) findViewById(R.id.tv_yhq_kydx_num);
        tv_ffyhq_shop_name = (TextView) findViewById(R.id.tv_ffyhq_shop_name);
        tv_message_text_num = (TextView) findViewById(R.id.tv_message_text_num);
    }

    @Override
    protected void initData() {
        // Each extra is read only when present, so an absent one leaves the empty default in
        // place.
        Intent intent = getIntent();
        if (intent!=null&&intent.hasExtra("couponid")){
            couponid=intent.getStringExtra("couponid");
        }
        if (intent!=null&&intent.hasExtra("cpcope")){
            cpcope=intent.getStringExtra("cpcope");
        }
        if (intent!=null&&intent.hasExtra("couponname")){
            couponname=intent.getStringExtra("couponname");
        }
        if (intent!=null&&intent.hasExtra("man")){
            man=intent.getStringExtra("man");
        }
        if (intent!=null&&intent.hasExtra("jian")){
            jian=intent.getStringExtra("jian");
        }
        //使用范围 1(全场通用) 2(指定品类) 3(指定品牌) 其余为指定商品
        if ("1".equals(cpcope)){
            tv_ffyhq_range.setText("【全场通用】");
        }else if ("2".equals(cpcope)){
            tv_ffyhq_range.setText("【指定品类】");
        }else if ("3".equals(cpcope)){
            tv_ffyhq_range.setText("【指定品牌】");
        }else {
            // Any other value lands here, including an empty cpcope when the extra was not passed.
            tv_ffyhq_range.setText("【指定商品】");
        }

        // For example, man "100" and jian "20" give "满100减20"; missing extras give just "满减".
        tv_ffyhq_name.setText("满"+man+"减"+jian);

        // Both requests start at once, and each hides the progress bar when its own response
        // arrives.
        sendCouponCount();
        getSmsCount();
        // BossApplication.loginUser and its orgname must be non-null here and on the next line, or
        // a NullPointerException is thrown.
        tv_ffyhq_shop_name.setText("【示例商城】 "+ BossApplication.loginUser.orgname+":");

        // Worked example: an orgname of 7 characters gives textLimitNum 50 and textLimitNumCut 47,
        // so the counter starts at "0/50".
        textLimitNum=57-BossApplication.loginUser.orgname.length();
        textLimitNumCut=textLimitNum-3;
        tv_message_text_num.setText("0/"+textLimitNum);
        //短信分为长短信和短短信，短短信长度限制为70个字符，长短信每条为67个字符
        et_yhq_send_msg.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(textLimitNum+70)});
    }


    /**
     * Fetches the SMS balance for the logged-in org. callData builds and sends the request;
     * showData receives the bean, does nothing more on a null model, shows the count on success
     * and otherwise shows the server message as a toast.
     */
    public void getSmsCount() {
        showProgressBar();
        new OptData<DxczSmsCountBean>(this).readData(new QueryData<DxczSmsCountBean>() {
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("orgid", BossApplication.loginUser.orgid);
                // Logs the full request URL together with the encoded parameters.
                Log.i("短信充值条数", "http://shop-service.example/recharge/searchSmsCount" + Urls.setdatas(map, GiveOutYouhuiquanActivity.this));
                return request.connects("http://shop-service.example/recharge/searchSmsCount", Urls.setdatas(map, GiveOutYouhuiquanActivity.this));
            }

            @Override
            public void showData(DxczSmsCountBean model) {
                hideProgressBar();
                if (model != null) {
                    if (model.isok()) {
                        // Concatenating with an empty string turns the value into text, so a
                        // numeric count is never taken by setText as a resource id.
                        tv_yhq_kydx_num.setText(""+model.data.cansendcount);
                    } else {
                        ShowUtil.showToast(GiveOutYouhuiquanActivity.this,
                                model.getMsg());
                    }
                }
            }
        }, DxczSmsCountBean.class);
    }

    /**
     * Asks how many members the coupon would reach for the current ismember. It is called once
     * from initData and again whenever an audience box changes the code.
     */
    private void sendCouponCount() {
        showProgressBar();
        new OptData<SendCouponCountBean>(this).readData(new QueryData<SendCouponCountBean>() {
            @Override
            public void showData(SendCouponCountBean model) {
                hideProgressBar();
                if (model != null) {
                    // Status "1" means success. A null data field leaves the previous count on
                    // screen.
                    if (model.getStatus().equals("1")) {
                        if (model.data!=null) {
                            tv_num_send_msg.setText(model.data);
                        }
                    } else {
                        ShowUtil.showToast(GiveOutYouhuiquanActivity.this,
                                model.getMsg());
                    }
                }
            }
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> map=new HashMap<String, Object>();
                map.put("orgid", BossApplication.loginUser.orgid);
                // ismember is read when the request is built, so it reflects the latest selection
                // made in onClick.
                map.put("ismember",ismember);
                return request.connects("http://shop-service.example/hgjMemberCoupon/sendCouponCount", Urls.setdatas(map, GiveOutYouhuiquanActivity.this));
            }
        }, SendCouponCountBean.class);
    }

    @Override
    protected void setListener() {
        cb_all_fs.setOnClickListener(this);
        cb_month_fs.setOnClickListener(this);
        cb_wjy_fs.setOnClickListener(this);
        cb_jy_less.setOnClickListener(this);
        cb_jy_more.setOnClickListener(this);
        cb_jy_much.setOnClickListener(this);
        cb_message_syn.setOnClickListener(this);
        tv_confirm_send.setOnClickListener(this);
        iv_goto_chongzhi.setOnClickListener(this);
        ll_yhq_range.setOnClickListener(this);

        //短信字数提示，超出后按每条67字符计算
        et_yhq_send_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows typed length over the capacity of the segments used so far.
                int number = s.length();
                // While the text fits the first segment, the denominator is the fixed
                // textLimitNum, e.g. "30/50".
                if(number<=textLimitNum){
                    tv_message_text_num.setText(number+"/"+textLimitNum);
                }else {
                    // Characters beyond textLimitNumCut are split into 67-character segments,
                    // rounding up. With a cut of 47, 51 characters leave 4 and show "51/114".
                    int numStringNum=number-textLimitNumCut;
                    int accountNum=0;
                    // This branch rounds a partial segment up. An exact multiple takes the else
                    // branch: 114 characters leave 67, which is one segment and shows "114/114",
                    // while 115 leave 68, two segments, and show "115/181".
                    if (numStringNum%67!=0){
                        accountNum=(numStringNum/67)+1;
                        tv_message_text_num.setText(number+"/"+(textLimitNumCut+(67*accountNum)));
                    }else {
                        accountNum=(numStringNum/67);
                        tv_message_text_num.setText(number+"/"+(textLimitNumCut+(67*accountNum)));
                    }
                }
            }
        });
    }

    /**
     * Declared after the methods that use it; Java field order does not matter here, and initView
     * assigns it before setListener uses it.
     */
    private TextView tv_confirm_send;

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the screen handles it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.cb_all_fs:
                // Acts only when the tap left this box checked. Tapping an already checked box
                // unchecks it and changes nothing else, so ismember keeps its value and no box may
                // be shown as chosen.
                if (cb_all_fs.isChecked()) {
                    cb_month_fs.setChecked(false);
                    cb_month_fs.setTextColor(getResources().getColor(R.color.black));

                    cb_wjy_fs.setChecked(false);
                    cb_wjy_fs.setTextColor(getResources().getColor(R.color.black));

                    cb_jy_less.setChecked(false);
                    cb_jy_less.setTextColor(getResources().getColor(R.color.black));

                    cb_jy_more.setChecked(false);
                    cb_jy_more.setTextColor(getResources().getColor(R.color.black));

                    cb_jy_much.setChecked(false);
                    cb_jy_much.setTextColor(getResources().getColor(R.color.black));

                    cb_all_fs.setTextColor(getResources().getColor(R.color.orange));
                    // The request is sent again only when the code actually changes, so repeated
                    // taps on the same choice cause no extra requests.
                    if (!"1".equals(ismember)){
                        ismember="1";
                        sendCouponCount();
                    }
                }

                break;
            // Same exclusive selection as above, mapping this box to ismember "2".
            case R.id.cb_month_fs:
                if (cb_month_fs.isChecked()) {
                    cb_all_fs.setChecked(false);
                    cb_all_fs.setTextColor(getResources().getColor(R.color.black));

                    cb_wjy_fs.setChecked(false);
                    cb_wjy_fs.setTextColor(getResources().getColor(R.color.black));

                    cb_jy_less.setChecked(false);
                    cb_jy_less.setTextColor(getResources().getColor(R.color.black));

                    cb_jy_more.setChecked(false);
                    cb_jy_more.setTextColor(getResources().getColor(R.color.black));

                    cb_jy_much.setChecked(false);
                    cb_jy_much.setTextColor(getResources().getColor(R.color.black));

                    cb_month_fs.setTextColor(getResources().getColor(R.color.orange));
                    if (!"2".equals(ismember)) {
                        ismember="2";
                        sendCouponCount();
                    }
                }

                break;
            // Same exclusive selection, mapping this box to ismember "3".
            case R.id.cb_wjy_fs:
                if (cb_wjy_fs.isChecked()) {
                    cb_month_fs.setChecked(false);
                    cb_month_fs.setTextColor(getResources().getColor(R.color.black));

                    cb_all_fs.setChecked(false);
                    cb_all_fs.setTextColor(getResources().getColor(R.color.black));

                    cb_jy_less.setChecked(false);
                    cb_jy_less.setTextColor(getResources().getColor(R.color.black));

                    cb_jy_more.setChecked(false);
                    cb_jy_more.setTextColor(getResources().getColor(R.color.black));

                    cb_jy_much.setChecked(false);
                    cb_jy_much.setTextColor(getResources().getColor(R.color.black));

                    cb_wjy_fs.setTextColor(getResources().getColor(R.color.orange));
                    if (!"3".equals(ismember)) {
                        ismember="3";
                        sendCouponCount();
                    }
                }

                break;
            // Same exclusive selection, mapping this box to ismember "4".
            case R.id.cb_jy_less:
                if (cb_jy_less.isChecked()) {
                    cb_month_fs.setChecked(false);
                    cb_month_fs.setTextColor(getResources().getColor(R.color.black));

                    cb_wjy_fs.setChecked(false);
                    cb_wjy_fs.setTextColor(getResources().getColor(R.color.black));

                    cb_all_fs.setChecked(false);
                    cb_all_fs.setTextColor(getResources().getColor(R.color.black));

                    cb_jy_more.setChecked(false);
                    cb_jy_more.setTextColor(getResources().getColor(R.color.black));

                    cb_jy_much.setChecked(false);
                    cb_jy_much.setTextColor(getResources().getColor(R.color.black));

                    cb_jy_less.setTextColor(getResources().getColor(R.color.orange));
                    if (!"4".equals(ismember)) {
                        ismember="4";
                        sendCouponCount();
                    }
                }

                break;
            // Same exclusive selection, mapping this box to ismember "5".
            case R.id.cb_jy_more:
                if (cb_jy_more.isChecked()) {
                    cb_month_fs.setChecked(false);
                    cb_month_fs.setTextColor(getResources().getColor(R.color.black));

                    cb_wjy_fs.setChecked(false);
                    cb_wjy_fs.setTextColor(getResources().getColor(R.color.black));

                    cb_jy_less.setChecked(false);
                    cb_jy_less.setTextColor(getResources().getColor(R.color.black));

                    cb_all_fs.setChecked(false);
                    cb_all_fs.setTextColor(getResources().getColor(R.color.black));

                    cb_jy_much.setChecked(false);
                    cb_jy_much.setTextColor(getResources().getColor(R.color.black));

                    cb_jy_more.setTextColor(getResources().getColor(R.color.orange));
                    if (!"5".equals(ismember)) {
                        ismember="5";
                        sendCouponCount();
                    }
                }

                break;
            // Same exclusive selection, mapping this box to ismember "6".
            case R.id.cb_jy_much:
                if (cb_jy_much.isChecked()) {
                    cb_month_fs.setChecked(false);
                    cb_month_fs.setTextColor(getResources().getColor(R.color.black));

                    cb_wjy_fs.setChecked(false);
                    cb_wjy_fs.setTextColor(getResources().getColor(R.color.black));

                    cb_jy_less.setChecked(false);
                    cb_jy_less.setTextColor(getResources().getColor(R.color.black));

                    cb_jy_more.setChecked(false);
                    cb_jy_more.setTextColor(getResources().getColor(R.color.black));

                    cb_all_fs.setChecked(false);
                    cb_all_fs.setTextColor(getResources().getColor(R.color.black));

                    cb_jy_much.setTextColor(getResources().getColor(R.color.orange));
                    if (!"6".equals(ismember)) {
                        ismember="6";
                        sendCouponCount();
                    }
                }
                // 继续刷新短信区域的显示
            case R.id.cb_message_syn:
                // The message panel follows the box state, and the box label turns orange while it
                // is checked.
                if (cb_message_syn.isChecked()) {
                    ll_yhq_message.setVisibility(View.VISIBLE);
                    cb_message_syn.setTextColor(getResources().getColor(R.color.orange));
                } else {
                    ll_yhq_message.setVisibility(View.GONE);
                    cb_message_syn.setTextColor(getResources().getColor(R.color.black));
                }
                break;
            case R.id.iv_goto_chongzhi:
                // Opens the SMS recharge screen on top of this one, which stays on the back stack.
                startActivity(new Intent(this, DxczActivity.class));
                break;
            case R.id.ll_yhq_range:
                // Tapping the range row closes this page and returns to the previous screen.
                finish();
                break;
            case R.id.tv_confirm_send:
                // With SMS checked, the send goes ahead only when the trimmed text is non-empty;
                // otherwise a toast asks for the message content. Without SMS, the send goes ahead
                // at once.
                if (cb_message_syn.isChecked()) {
                    if (et_yhq_send_msg.getText().toString().trim()!=null&&!"".equals(et_yhq_send_msg.getText().toString().trim())){
                        sendCoupon();
                    }else {
                        Toast toast = Toast.makeText(this,"请输入短信内容",Toast.LENGTH_SHORT);
                        VdsAgent.showToast(toast);
                    }
                }else {
                    sendCoupon();
                }

                break;

        }
    }

    /**
     * Posts the actual issue request. Success needs status "1" and non-null data: it then opens
     * the confirmation screen and finishes, so going back does not return here. Any other status
     * shows the server message as a toast.
     */
    private void sendCoupon() {
        showProgressBar();
        new OptData<SendCouponCountBean>(this).readData(new QueryData<SendCouponCountBean>() {
            @Override
            public void showData(SendCouponCountBean model) {
                hideProgressBar();
                if (model != null) {
                    if (model.getStatus().equals("1")) {
                        if (model.data!=null) {
                            // The SMS flag is read when the response arrives, not when the button
                            // was tapped, and is passed on as the sendMessage extra.
                            boolean isSendMessage=cb_message_syn.isChecked();
                            Intent intent=new Intent(GiveOutYouhuiquanActivity.this, GiveOutSuccessActivity.class);
                            intent.putExtra("sendMessage",isSendMessage);
                            startActivity(intent);
                            finish();

                        }
                    } else {
                        ShowUtil.showToast(GiveOutYouhuiquanActivity.this,
                                model.getMsg());
                    }
                }
            }
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> map=new HashMap<String, Object>();
                map.put("orgid", BossApplication.loginUser.orgid);
                map.put("ismember",ismember);
                map.put("couponid",couponid);
                map.put("type","2");
                // msgcontent is added only while SMS is checked, and it holds the trimmed text.
                if (cb_message_syn.isChecked()) {
                    if (et_yhq_send_msg.getText().toString().trim()!=null&&!"".equals(et_yhq_send_msg.getText().toString().trim())){
                        map.put("msgcontent", et_yhq_send_msg.getText().toString().trim());
                    }else {
                        map.put("msgcontent", "");
                    }
                }

                return request.connects("http://shop-service.example/hgjMemberCoupon/sendCoupon", Urls.setdatas(map, GiveOutYouhuiquanActivity.this));
            }
        }, SendCouponCountBean.class);
    }

}
