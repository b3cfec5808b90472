/*
 * Shows a service record so the user can confirm it, rate it and leave advice before submitting.
 * initData finds the serviceid the same way as the read-only detail screen, loads the record, and
 * shows the submit button only when the load succeeds. The rating bar keeps `level` up to date,
 * and a text watcher keeps a character counter for the advice field. submit sends the serviceid,
 * operator, organisation, score and advice. On success it opens ServeAffirmSuccessActivity and
 * closes this screen. serviceid and level are shared state that link the load step, the rating
 * step and the submit step.
 */
package com.zensavan.superbossmb.wode.fuwu;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.base.BaseBean;
import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.view.RatingBarNew;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wode.adapter.FwjlSubmitImageListAdapter;
import com.zensavan.superbossmb.wode.bean.FwHdDetailBean;
import com.zensavan.superbossmb.wode.bean.FwHdDetailItem;
import com.zensavan.superbossmb.wode.util.ViewParams;

import java.util.HashMap;
import java.util.Map;

/**个人中心-服务记录
 * 服务记录提交信息页面*/
public class FwjlSubmitDetailActivity extends BaseActivity {

    private Header header;

    private TextView tv_fwqr_fwry;
    private TextView tv_fwqr_type;
    private TextView tv_fwqr_content;
    private GridView gv_fwqr;
    private TextView tv_fwqr_time;
    private RatingBarNew rb_fwqr;
    private TextView tv_fwqr_fenshu;
    private EditText et_fwqr_jy;
    private TextView tv_fwqr_jy_fontCount;
    private TextView tv_submit_btn;

    /**
     * Set inside initData's callData and read again by submit, so a submission uses whichever
     * record was last requested.
     */
    private String serviceid;
    /**
     * Starts at 0 and changes only through the rating listener, so a submit without touching the
     * rating sends a score of 0.
     */
    private int level;



    @Override
    protected int getLayoutId() {
        return R.layout.my_activity_fwjl_submit;
    }

    @Override
    protected void setListener() {
        et_fwqr_jy.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before ,int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Only displays the current length against 500, for example "120/500"; this
                // listener does not shorten the text.
                tv_fwqr_jy_fontCount.setText(s.length() + "/500");
            }
        });
        rb_fwqr.setOnRatingChangeListener(new RatingBarNew.OnRatingChangeListener() {

            @Override
            public void onRatingChange(float ratingCount) {
                // The score is twice the star rating, so 3.5 stars gives 7. The int cast drops any
                // fraction that is left.
                level = (int) (ratingCount * 2);
                tv_fwqr_fenshu.setText(level+"分");

            }
        });
        tv_submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Every tap sends a new request; the progress bar shown by submit is the only
                // feedback while it is running.
                submit();
            }
        });
    }

    @Override
    protected void initView() {
        header = new Header(this, this);
        header.initNaviBar("服务确认");
        tv_fwqr_fwry = (TextView) findViewById(R.id.tv_fwqr_fwry);
        tv_fwqr_type = (TextView) findViewById(R.id.tv_fwqr_type);
        tv_fwqr_content = (TextView) findViewById(R.id.tv_fwqr_content);
        gv_fwqr = (GridView) findViewById(R.id.gv_fwqr);
        tv_fwqr_time = (TextView) findViewById(R.id.tv_fwqr_time);
        rb_fwqr = (RatingBarNew) findViewById(R.id.rb_fwqr);
        tv_fwqr_fenshu = (TextView) findViewById(R.id.tv_fwqr_fenshu);
        et_fwqr_jy= (EditText) findViewById(R.id.et_fwqr_jy);
        tv_fwqr_jy_fontCount = (TextView) findViewById(R.id.tv_fwqr_jy_fontCount);
        tv_submit_btn = (TextView) findViewById(R.id.tv_submit_btn);
    }

    /**
     * Unlike the read-only detail screen, this one shows the username instead of the title. The
     * adapter is set before the grid is resized because the sizing reads its count.
     */
    public void save(FwHdDetailItem bean){
        tv_fwqr_fwry.setText(bean.username);
        tv_fwqr_type.setText(bean.servicetype);
        tv_fwqr_content.setText(bean.servicecontent);
        tv_fwqr_time.setText(bean.servicedate);

        FwjlSubmitImageListAdapter mFwjlImageListAdapter = new FwjlSubmitImageListAdapter(FwjlSubmitDetailActivity.this, bean.imgurl);
        gv_fwqr.setAdapter(mFwjlImageListAdapter);
        setListViewHeightBasedOnChildren(gv_fwqr);
        mFwjlImageListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        showProgressBar();
        new OptData<FwHdDetailBean>(this).readData(
                new QueryData<FwHdDetailBean>() {

                    @Override
                    public String callData() {
                        HttpNetRequest mHttpNetRequest = new HttpNetRequest();
                        Map<String, Object> params = new HashMap<String, Object>();
                        // A serviceid extra takes priority. Otherwise the value of the first
                        // requestString parameter in linkUrl is used, for example
                        // "requestString=42" gives "42".
                        if(FwjlSubmitDetailActivity.this.getIntent().getExtras() != null){
                            if(FwjlSubmitDetailActivity.this.getIntent().getExtras().getString("serviceid") != null){
                                FwjlSubmitDetailActivity.this.serviceid = FwjlSubmitDetailActivity.this.getIntent().getExtras().getString("serviceid");
                            }else if(FwjlSubmitDetailActivity.this.getIntent().getExtras().getString("linkUrl") != null){
                                String linkUrl = FwjlSubmitDetailActivity.this.getIntent().getExtras().getString("linkUrl");
                                String[] urls = linkUrl.split("&");
                                for(String url : urls){
                                    String[] ss = url.split("=");
                                    if(ss[0].equals("requestString")){
                                        FwjlSubmitDetailActivity.this.serviceid = ss[1];
                                        break;
                                    }
                                }
                            }
                        }
                        // serviceid may still be null here if the intent carried neither extra.
                        params.put("serviceid", FwjlSubmitDetailActivity.this.serviceid);
                        Log.i("个人中心-服务记录查询", "http://service.example/manager/getServiceDetail" + Urls.setdatas(params, FwjlSubmitDetailActivity.this));
                        return mHttpNetRequest.connects("http://service.example/manager/getServiceDetail",Urls.setdatas(params, FwjlSubmitDetailActivity.this));
                    }

                    @Override
                    public void showData(FwHdDetailBean result) {
                        hideProgressBar();
                        if (result != null) {
                            if (result.isok() && result.data != null) {
                                // The submit button is shown only after a successful load and
                                // hidden on any failure, so it is visible only while a record is
                                // displayed.
                                tv_submit_btn.setVisibility(View.VISIBLE);
                                save(result.data);
                            }else {
                                tv_submit_btn.setVisibility(View.GONE);
                                // Both failure paths hide the button and then pass the result to
                                // resetLogin.
                                Urls.resetLogin(FwjlSubmitDetailActivity.this, result);
                            }
                        }else {
                            tv_submit_btn.setVisibility(View.GONE);
                            Urls.resetLogin(FwjlSubmitDetailActivity.this, result);
                        }
                    }
                }, FwHdDetailBean.class);
    }

    /**
     * Reads the serviceid from the last load, the level from the rating bar and the advice text
     * when the request is built.
     */
    protected void submit(){
        showProgressBar();
        new OptData<BaseBean>(this).readData(
                new QueryData<BaseBean>() {

                    @Override
                    public String callData() {
                        HttpNetRequest mHttpNetRequest = new HttpNetRequest();
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("serviceid", FwjlSubmitDetailActivity.this.serviceid);
                        params.put("operatorid", BossApplication.loginUser.operatorid);
                        params.put("orgid", BossApplication.loginUser.orgid);
                        // The score is the doubled rating from the rating listener, in steps of 1
                        // from 0 upward.
                        params.put("score", FwjlSubmitDetailActivity.this.level);
                        // The advice text is sent exactly as typed, including an empty string.
                        params.put("advise", et_fwqr_jy.getText().toString());
                        Log.i("个人中心-服务记录提交", "http://service.example/manager/addSerConfirmRecord" + Urls.setdatas(params, FwjlSubmitDetailActivity.this));
                        return mHttpNetRequest.connects("http://service.example/manager/addSerConfirmRecord",Urls.setdatas(params, FwjlSubmitDetailActivity.this));
                    }

                    @Override
                    public void showData(BaseBean result) {
                        hideProgressBar();
                        if (result != null) {
                            if (result.isok()) {
                                // After a successful confirmation this screen finishes, so
                                // pressing back from the success screen does not return to the
                                // form.
                                Intent intent = new Intent(FwjlSubmitDetailActivity.this, ServeAffirmSuccessActivity.class);
                                startActivity(intent);
                                finish();
                            }else {
                                // A failed or null result keeps the user on the form and is passed
                                // to resetLogin.
                                Urls.resetLogin(FwjlSubmitDetailActivity.this, result);
                            }
                        }else {
                            Urls.resetLogin(FwjlSubmitDetailActivity.this, result);
                        }
                    }
                }, BaseBean.class);
    }

    /**按列数和屏幕宽度设置GridView的高度，使其完整显示所有图片*/
    public void setListViewHeightBasedOnChildren(GridView listView) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to count, so the grid keeps its current height.
        if (listAdapter == null) {
            return;
        }

        int numColumns = listView.getNumColumns();

        // Rounds up the division, for example 4 images in 3 columns take 2 rows.
        int totalRow = (listAdapter.getCount() + numColumns - 1)/numColumns;
        ViewParams viewParams = new ViewParams();
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Square cells of screen width divided by the column count, plus 30 pixels. For example,
        // width 720 with 4 columns and 2 rows gives 180 * 2 + 30 = 390.
        params.height = viewParams.getWindowWidthAndHeight(FwjlSubmitDetailActivity.this).width / numColumns * totalRow + 30;

        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        // Assumes the grid's layout params are MarginLayoutParams, as the cast above requires.
        listView.setLayoutParams(params);
    }
}
