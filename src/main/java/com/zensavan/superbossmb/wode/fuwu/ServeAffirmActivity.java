/*
 * Shows a visit-confirmation screen that loads one visit's details, lets the user score the visit
 * and type a suggestion, and then posts the evaluation. initData reads a sign-in id from the
 * launching intent's "linkUrl" extra and stores it in singid inside the detail query. The same id
 * goes out with submit, so submit relies on that query having run first. The rating listener keeps
 * level in step with the star bar, and the submit button is made visible only when the detail
 * fetch returns usable data. A successful submit opens ServeAffirmSuccessActivity and finishes
 * this screen, while every failure is handed to Urls.resetLogin.
 */
package com.zensavan.superbossmb.wode.fuwu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.base.BaseBean;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.view.RatingBarNew;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.wode.fuwu.bean.BffwqrDetailBean;
import com.zensavan.superbossmb.wode.fuwu.bean.BffwqrDetailItem;

import java.util.HashMap;
import java.util.Map;

/**
 * 拜访确认页面
 */
public class ServeAffirmActivity extends BaseActivity {

    private Header header;
    private TextView tv_fwqr_bfdx;
    private TextView tv_fwqr_fwry;
    private TextView tv_fwqr_content;
    private TextView tv_fwqr_bftime;
    private RatingBarNew rb_fwqr;
    private TextView tv_fwqr_fenshu;
    private EditText et_fwqr_jy;
    private TextView tv_fwqr_jy_fontCount;
    private ScrollView sv_fwqr;
    private TextView tv_submit_btn;
    /*签到序号*/
    private String singid = "";
    /*打分*/
    private int level;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_serve_affirm;
    }

    @Override
    protected void initView() {
        header = new Header(this, this);
        header.initNaviBar("拜访确认");
        tv_fwqr_bfdx = ((TextView) findViewById(R.id.tv_fwqr_bfdx));    //拜访对象
        tv_fwqr_fwry = ((TextView) findViewById(R.id.tv_fwqr_fwry));    //服务人员
        tv_fwqr_content = ((TextView) findViewById(R.id.tv_fwqr_content));    //拜访评语
        tv_fwqr_bftime = ((TextView) findViewById(R.id.tv_fwqr_bftime));    //拜访时间
        rb_fwqr = ((RatingBarNew) findViewById(R.id.rb_fwqr));    //拜访整体评价
        tv_fwqr_fenshu = ((TextView) findViewById(R.id.tv_fwqr_fenshu));    //拜访评价分数
        et_fwqr_jy = ((EditText) findViewById(R.id.et_fwqr_jy));    //拜访服务改进建议
        tv_fwqr_jy_fontCount = ((TextView) findViewById(R.id.tv_fwqr_jy_fontCount));    //服务改进建议提示字数
        sv_fwqr = ((ScrollView) findViewById(R.id.sv_fwqr));
        // Runs after the views are bound, so the page starts scrolled to its top.
        sv_fwqr.smoothScrollTo(0, 0);
        tv_submit_btn = ((TextView) findViewById(R.id.tv_submit_btn));
    }

    @Override
    protected void setListener() {
        //改进建议字数统计
        et_fwqr_jy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rewrites the counter after every edit, e.g. "37/500" once the box holds 37
                // characters; the 500 is only shown here, not checked.
                tv_fwqr_jy_fontCount.setText(s.length() + "/500");

            }
        });
        //拜访整体评价
        rb_fwqr.setOnRatingChangeListener(new RatingBarNew.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                //文本内容修改
                level = ((int) (ratingCount * 2));
                tv_fwqr_fenshu.setText(level + "分");
            }
        });
        //确认提交
        tv_submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Reports the click to the instrumentation agent before the submission starts.
                VdsAgent.onClick(this, view);
                submit();
            }
        });
    }

    @Override
    protected void initData() {

        // Every branch of showData hides this progress bar again.
        showProgressBar();
        new OptData<BffwqrDetailBean>(this).readData(new QueryData<BffwqrDetailBean>() {
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> datas = new HashMap<String, Object>();
                //从linkUrl的requestString参数中获取签到id
                Bundle extras = getIntent().getExtras();
                String linkUrl = extras.getString("linkUrl");

                // The link is parsed only when it contains "requestString"; a link ending in
                // "?requestString=42" sets singid to "42".
                if (linkUrl != null && linkUrl.contains("requestString")) {
                    Uri uri = Uri.parse(linkUrl);
                    singid = uri.getQueryParameter("requestString");
                }
                // The same singid is sent again as signid by submit.
                datas.put("signid", singid);
                // Logs the endpoint followed by whatever Urls.setdatas builds from datas. This is
                // the same string passed to connects on the next line.
                Log.i("个人设置-查询签到服务详情detail", "http://api.example/manager/querySignDetail2Boss" + Urls.setdatas(datas, ServeAffirmActivity.this));
                return request.connects("http://api.example/manager/querySignDetail2Boss", Urls.setdatas(datas, ServeAffirmActivity.this));
            }

            @Override
            public void showData(BffwqrDetailBean mb) {
                hideProgressBar();

                if (mb != null) {
                    // The fields are filled and the submit button shown only when the response is
                    // ok and carries data.
                    if (mb.isok() && mb.data != null) {
                        tv_submit_btn.setVisibility(View.VISIBLE);
                        save(mb.data);
                    } else {
                        tv_submit_btn.setVisibility(View.GONE);
                        // Hides the submit button, so no evaluation can be posted without details,
                        // and passes the response to Urls.resetLogin.
                        Urls.resetLogin(ServeAffirmActivity.this, mb);
                    }
                } else {
                    tv_submit_btn.setVisibility(View.GONE);
                    // The response is null here, and it is still passed on to Urls.resetLogin.
                    Urls.resetLogin(ServeAffirmActivity.this, mb);
                }
            }
        }, BffwqrDetailBean.class);
    }


    //设置详情内容
    public void save(BffwqrDetailItem item) {
        //拜访对象
        if (item.orgname != null) {
            // Each field is set only when its value is non-null, so a missing value leaves the
            // layout's own text in place.
            tv_fwqr_bfdx.setText(item.orgname);
        }
        //服务人员
        if (item.username != null) {
            tv_fwqr_fwry.setText(item.username);
        }
        if (item.userid != null) {
            // The user id is kept as the staff view's tag rather than shown.
            tv_fwqr_fwry.setTag(item.userid);
        }
        //拜访评语
        if (item.note != null) {
            tv_fwqr_content.setText(item.note);
        }

        //拜访时间
        if (item.createdate != null) {
            tv_fwqr_bftime.setText(item.createdate);
        }
    }

    /**
     * 提交接口
     */
    public void submit() {
        // Stays visible until showData hides it, whatever the outcome.
        showProgressBar();
        new OptData<BaseBean>(this).readData(new QueryData<BaseBean>() {
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> datas = new HashMap<String, Object>();
                // Uses the id captured by the detail query, together with the logged-in user's
                // orgid and operatorid.
                datas.put("signid", singid);
                datas.put("orgid", BossApplication.loginUser.orgid);
                datas.put("operatorid", BossApplication.loginUser.operatorid);
                datas.put("level", level);
                // Trimmed so leading and trailing spaces are not sent; an untouched box sends an
                // empty string.
                datas.put("suggest", et_fwqr_jy.getText().toString().trim());
                Log.i("个人设置-查询签到服务提交", "http://api.example/manager/addSignEvaluate" + Urls.setdatas(datas, ServeAffirmActivity.this));
                return request.connects("http://api.example/manager/addSignEvaluate", Urls.setdatas(datas, ServeAffirmActivity.this));
            }

            @Override
            public void showData(BaseBean mb) {
                hideProgressBar();
                if (mb != null) {
                    if (mb.isok()) {
                        // Opens the success page and finishes this one, so Back does not return to
                        // a form that was already submitted.
                        Intent intent = new Intent(ServeAffirmActivity.this, ServeAffirmSuccessActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // On a failed result the form stays open with its entries kept, and the
                        // response goes to Urls.resetLogin.
                        Urls.resetLogin(ServeAffirmActivity.this, mb);
                    }
                } else {
                    Urls.resetLogin(ServeAffirmActivity.this, mb);
                }
            }
        }, BaseBean.class);
    }

}
