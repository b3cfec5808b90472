/*
 * Lets the user top up SMS credit: it shows the current sendable count, offers five fixed amounts
 * plus a free-entry option in a grid, and submits the chosen amount. moneyList is the shared
 * state: the grid click, the text watcher, isOtherMoney, getMoney and getSmsNum all read or write
 * its isClicked and smsCount fields. Submitting runs isOtherMoney first, then smsChongZhi, whose
 * decoded resultUrl is opened in WebViewActivity together with the selected SMS count. getSmsCount
 * runs in initData and again on every onResume, so returning from the payment page refreshes the
 * count.
 */
package com.zensavan.superbossmb.wangdian.duanxinchongzhi;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.zensavan.superbossmb.WebViewActivity;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.duanxinchongzhi.adapter.MoneyGridViewAdapter;
import com.zensavan.superbossmb.wangdian.duanxinchongzhi.bean.DxczBean;
import com.zensavan.superbossmb.wangdian.duanxinchongzhi.bean.DxczSmsCountBean;
import com.zensavan.superbossmb.wangdian.duanxinchongzhi.bean.MoneyBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 短信充值
 */
public class DxczActivity extends BaseActivity {

    private RelativeLayout rl_head;

    private TextView tv_sms_count;
    private ImageView iv_return;
    private ImageView iv_detaillist;
    private GridView gv_duanxin_price;
    private TextView tv_price_msg;

    private LinearLayout ll_other_chongzhi;
    private EditText et_other_chongzhi;
    private TextView tv_other_duanxin_count;
    private TextView tv_submit_btn;

    /**
     * Price options in grid order, with index 5 as the free-entry option (money 0); built in
     * initData, and every listener and helper below assumes it is already filled.
     */
    private List<MoneyBean> moneyList;

    private MoneyGridViewAdapter gridViewAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_duanxinchongzhi;
    }

    @Override
    protected void initView() {
        rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        // Same orange as the price hint set in initData.
        rl_head.setBackgroundColor(Color.parseColor("#ff7700"));

        tv_sms_count = (TextView) findViewById(R.id.tv_sms_count);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        iv_detaillist = (ImageView) findViewById(R.id.iv_detaillist);
        gv_duanxin_price = (GridView) findViewById(R.id.gv_duanxin_price);
        tv_price_msg = (TextView) findViewById(R.id.tv_price_msg);

        ll_other_chongzhi = (LinearLayout) findViewById(R.id.ll_other_chongzhi);
        et_other_chongzhi = (EditText) findViewById(R.id.et_other_chongzhi);
        tv_other_duanxin_count = (TextView) findViewById(R.id.tv_other_duanxin_count);

        tv_submit_btn = (TextView) findViewById(R.id.tv_submit_btn);

    }

    @Override
    protected void setListener() {
        // 返回
        iv_return.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                DxczActivity.this.finish();
            }
        });

        // 充值记录
        iv_detaillist.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(DxczActivity.this, DxczDetailActivity.class);
                startActivity(intent);
            }
        });

        gv_duanxin_price.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // 选择某个按钮
                for (MoneyBean moneyBean : moneyList) {
                    moneyBean.isClicked = false;
                }
                moneyList.get(position).isClicked = true;
                gridViewAdapter.notifyDataSetChanged();

                // 其他充值
                if (moneyList.get(position).money == 0) {
                    ll_other_chongzhi.setVisibility(View.VISIBLE);
                } else {
                    ll_other_chongzhi.setVisibility(View.GONE);
                }
            }
        });

        et_other_chongzhi.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    // Converts yuan to an SMS count at 0.06 per message with truncation: typing 10
                    // gives 10 / 0.06 = 166.67, stored as 166. The result goes into index 5, the
                    // free-entry bean, which is where getSmsNum reads it when that option is
                    // selected.
                    Integer dimoney = Integer.valueOf(Integer.parseInt(s.toString()));
                    int smsCount = (int) (dimoney / 0.06);
                    moneyList.get(5).smsCount = smsCount;
                    tv_other_duanxin_count.setText(smsCount + "条");
                } else {
                    // Clearing the input resets the free-entry count, so getSmsNum then reports 0
                    // for that option.
                    moneyList.get(5).smsCount = 0;
                    tv_other_duanxin_count.setText("0条");
                }
            }
        });

        // 提交订单
        tv_submit_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // isOtherMoney blocks submission only when the free-entry option is selected with
                // a blank amount, and it shows its own toast in that case.
                if (isOtherMoney()) {
                    smsChongZhi();
                }
            }
        });
    }

    @Override
    protected void initData() {
        getSmsCount();

        moneyList = new ArrayList<>();
        // Each preset pairs yuan with a truncated count at 0.06 per message: 30 gives 500, and 50
        // gives 833 (833.33). This first entry starts selected, so submitting without touching the
        // grid charges 30.
        moneyList.add(new MoneyBean(30, 500, true));
        moneyList.add(new MoneyBean(50, 833, false));
        moneyList.add(new MoneyBean(100, 1666, false));
        moneyList.add(new MoneyBean(300, 5000, false));
        moneyList.add(new MoneyBean(500, 8333, false));
        // money 0 is the sentinel for the free-entry option; its smsCount starts at 0 and is
        // filled in by the text watcher.
        moneyList.add(new MoneyBean(0, 0, false));
        gridViewAdapter = new MoneyGridViewAdapter(this, moneyList);
        gv_duanxin_price.setAdapter(gridViewAdapter);

        tv_price_msg.setText(Html.fromHtml("* 温馨提示：每条短信收费<font color='" + "#ff7700" + "'>0.06元</font>"));
    }

    /**
     * 获取短信条数
     */
    public void getSmsCount() {
        // showData hides the bar and updates the count text only on an ok response; a null
        // response leaves the previous text, and a failed one shows the server message.
        showProgressBar();

        new OptData<DxczSmsCountBean>(this).readData(new QueryData<DxczSmsCountBean>() {

            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> datas = new HashMap<String, Object>();
                // Only the logged-in user's orgid is sent, so BossApplication.loginUser must
                // already be set.
                datas.put("orgid", BossApplication.loginUser.orgid);
                Log.i("短信充值条数", "http://boss.example/recharge/searchSmsCount" + Urls.setdatas(datas, DxczActivity.this));
                return httpNetRequest.connects("http://boss.example/recharge/searchSmsCount", Urls.setdatas(datas, DxczActivity.this));
            }

            @Override
            public void showData(DxczSmsCountBean obj) {
                hideProgressBar();
                if (obj != null) {
                    if (obj.isok()) {
                        // Assumes data is present whenever isok() is true.
                        tv_sms_count.setText("" + obj.data.cansendcount);
                    } else {
                        ShowUtil.showToast(DxczActivity.this, obj.getMsg());
                    }
                }
            }
        }, DxczSmsCountBean.class);
    }

    /**
     * 短信充值 金额充值
     */
    public void smsChongZhi() {
        showProgressBar();

        new OptData<DxczBean>(this).readData(new QueryData<DxczBean>() {

            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> datas = new HashMap<String, Object>();
                datas.put("orgid", BossApplication.loginUser.orgid);
                // getMoney reads the selection when the request is built. For the free-entry
                // option it parses the input text, which is why isOtherMoney must pass first.
                datas.put("money", getMoney());
                datas.put("operatorid", BossApplication.loginUser.operatorid);
                Log.i("短信充值", "http://boss.example/recharge/rechargePay" + Urls.setdatas(datas, DxczActivity.this));
                return httpNetRequest.connects("http://boss.example/recharge/rechargePay", Urls.setdatas(datas, DxczActivity.this));
            }

            @Override
            public void showData(DxczBean obj) {
                hideProgressBar();
                if (obj != null) {
                    if (obj.isok()) {
                        String url = "";
                        try {
                            // resultUrl is URL-decoded as UTF-8. If decoding throws, url keeps its
                            // initial value and the WebView is still opened.
                            url = URLDecoder.decode(obj.data.resultUrl, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(DxczActivity.this, WebViewActivity.class);
                        Log.e("短信充值url", String.valueOf(url));
                        intent.putExtra("linkUrl", url);
                        // Carries the selected option's count, for example 833 for the 50 yuan
                        // preset or the watcher's value for free entry.
                        intent.putExtra("smsNum", getSmsNum());
                        startActivity(intent);
                    } else {
                        ShowUtil.showToast(DxczActivity.this, obj.getMsg());
                    }
                }
            }
        }, DxczBean.class);
    }


    /**
     * 其他金额是否已经填写
     *
     * @return
     */
    public boolean isOtherMoney() {

        // Scans for the selected bean. A preset returns true, while the free-entry option returns
        // true only when the trimmed input is non-blank; falling out of the loop also returns
        // true.
        for (MoneyBean moneyBean : moneyList) {
            if (moneyBean.isClicked) {
                // 如果是其他金额
                if (moneyBean.money == 0) {
                    if (!et_other_chongzhi.getText().toString().trim().equals("")) {
                        return true;
                    } else {
                        ShowUtil.showToast(this, "请输入金额");
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * 获取充值费用
     *
     * @return
     */
    public int getMoney() {
        int money = 0;

        // Returns the first selected bean's money; for the free-entry option it returns the
        // parsed, untrimmed input, and 0 if nothing is selected.
        for (MoneyBean moneyBean : moneyList) {
            if (moneyBean.isClicked) {
                if (moneyBean.money != 0) {
                    money = moneyBean.money;
                } else {
                    money = Integer.parseInt((et_other_chongzhi.getText().toString()));
                }
                break;
            }
        }

        return money;
    }

    /**
     * 获取选择的短信条数
     *
     * @return
     */
    public int getSmsNum() {
        int smsNum = 0;

        // Uses the same selection scan as getMoney but returns smsCount. For the free-entry option
        // this is the value last written by the text watcher, for example 166 for input 10.
        for (MoneyBean moneyBean : moneyList) {
            if (moneyBean.isClicked) {
                smsNum = moneyBean.smsCount;
                break;
            }
        }

        return smsNum;
    }

    @Override
    protected void onResume() {
        // The base call must come first; the refresh below then picks up any count change after
        // the payment page closes.
        super.onResume();

        // 充值成功后刷新信息
        getSmsCount();
    }
}
