/*
 * Shows one unpaid order's details and lets the user record a repayment against its outstanding
 * amount. initData chooses read-only history mode or repayment mode from the launching intent,
 * then getBukuanDetailData fetches the order. saveData fills the header fields and two switchable
 * lists (goods lines and payment lines) from the response. The outstanding amount shown in
 * tv_bk_detail_hqk is shared state: the amount watcher caps input to it and the fill-all link
 * copies it. Submitting posts the typed amount, and on success sets a result code and closes the
 * screen.
 */
package com.zensavan.superbossmb.shouye.qiankuan;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.base.BaseBean;
import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.LinearLayoutLikeListView;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.shouye.qiankuan.adapter.QkSpmxAdapter;
import com.zensavan.superbossmb.shouye.qiankuan.adapter.QkZfmxAdapter;
import com.zensavan.superbossmb.shouye.qiankuan.bean.BkDetailBean;
import com.zensavan.superbossmb.shouye.qiankuan.bean.BkDetailItem;
import com.zensavan.superbossmb.shouye.qiankuan.bean.QkListBeanItem;
import com.zensavan.superbossmb.url.Urls;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class QkBukuanDetailActivity extends BaseActivity {
    private Header header;
    private TextView tv_bk_detail_ddbh, tv_bk_detail_kdr;
    private TextView tv_bk_detail_cjsj, tv_bk_detail_fszh, tv_bk_detail_qkbz, tv_bk_detail_hqk, tv_bk_detail_bqbqk, tv_bk_detail_submit;
    private EditText et_bk_detail_je;
    private LinearLayoutLikeListView lllv_qk_dnbk_spmx, lllv_qk_dnbk_zfmx;
    private LinearLayout ll_qk_dnbk_spmx, ll_qk_dnbk_zfmx;
    private TextView tv_qk_dnbk_spmx, tv_qk_dnbk_zfmx;
    private View v_qk_dnbk_spmx, v_qk_dnbk_zfmx;
    private LinearLayout ll_bukuan_bottom;
    /**
     * Result code passed to setResult only after the server accepts a repayment.
     */
    private int Result_List_reflush = 222222;
    private QkSpmxAdapter qkSpmxAdapter;
    private QkZfmxAdapter qkZfmxAdapter;

    /**
     * Order reference from the launching intent; every request reads its order and debt
     * identifiers, so one of the two extras must be present.
     */
    private QkListBeanItem requestBean;
    /**
     * Parsed detail payload, set only on a successful detail response before saveData reads it.
     */
    private BkDetailItem bean;

    @Override
    protected void initView() {
        header = new Header(this, this);
        header.initNaviBar("补款");
        tv_bk_detail_ddbh = (TextView) findViewById(R.id.tv_bk_detail_ddbh);
        tv_bk_detail_kdr = (TextView) findViewById(R.id.tv_bk_detail_kdr);
        tv_bk_detail_cjsj = (TextView) findViewById(R.id.tv_bk_detail_cjsj);
        tv_bk_detail_fszh = (TextView) findViewById(R.id.tv_bk_detail_fszh);
        tv_bk_detail_qkbz = (TextView) findViewById(R.id.tv_bk_detail_qkbz);
        tv_bk_detail_hqk = (TextView) findViewById(R.id.tv_bk_detail_hqk);
        ll_qk_dnbk_spmx = (LinearLayout) findViewById(R.id.ll_qk_dnbk_spmx);
        ll_qk_dnbk_zfmx = (LinearLayout) findViewById(R.id.ll_qk_dnbk_zfmx);
        tv_qk_dnbk_spmx = (TextView) findViewById(R.id.tv_qk_dnbk_spmx);
        tv_qk_dnbk_zfmx = (TextView) findViewById(R.id.tv_qk_dnbk_zfmx);
        // Greys the payment-detail label so it starts as the unselected tab.
        tv_qk_dnbk_zfmx.setTextColor(ContextCompat.getColor(this, R.color.gray));
        v_qk_dnbk_spmx = findViewById(R.id.v_qk_dnbk_spmx);
        v_qk_dnbk_zfmx = findViewById(R.id.v_qk_dnbk_zfmx);
        lllv_qk_dnbk_spmx = (LinearLayoutLikeListView) findViewById(R.id.lllv_qk_dnbk_spmx);
        lllv_qk_dnbk_zfmx = (LinearLayoutLikeListView) findViewById(R.id.lllv_qk_dnbk_zfmx);
        tv_bk_detail_bqbqk = (TextView) findViewById(R.id.tv_bk_detail_bqbqk);
        // Underlines the fill-all text so it reads as a link; anti-aliasing keeps the underlined
        // glyphs smooth.
        tv_bk_detail_bqbqk.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_bk_detail_bqbqk.getPaint().setAntiAlias(true);
        et_bk_detail_je = (EditText) findViewById(R.id.et_bk_detail_je);
        tv_bk_detail_submit = (TextView) findViewById(R.id.tv_bk_detail_submit);
        ll_bukuan_bottom = (LinearLayout) findViewById(R.id.ll_bukuan_bottom);
    }

    @Override
    protected void setListener() {
        // The two tab handlers are mirror images: each colours its own label orange, shows its
        // indicator and list, and hides the other pair, so exactly one list is visible after any
        // click.
        ll_qk_dnbk_spmx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_qk_dnbk_spmx.setTextColor(ContextCompat.getColor(QkBukuanDetailActivity.this, R.color.orange));
                tv_qk_dnbk_zfmx.setTextColor(ContextCompat.getColor(QkBukuanDetailActivity.this, R.color.gray));
                v_qk_dnbk_spmx.setVisibility(View.VISIBLE);
                v_qk_dnbk_zfmx.setVisibility(View.GONE);
                lllv_qk_dnbk_spmx.setVisibility(View.VISIBLE);
                lllv_qk_dnbk_zfmx.setVisibility(View.GONE);
            }
        });
        ll_qk_dnbk_zfmx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_qk_dnbk_spmx.setTextColor(ContextCompat.getColor(QkBukuanDetailActivity.this, R.color.gray));
                tv_qk_dnbk_zfmx.setTextColor(ContextCompat.getColor(QkBukuanDetailActivity.this, R.color.orange));
                v_qk_dnbk_spmx.setVisibility(View.GONE);
                v_qk_dnbk_zfmx.setVisibility(View.VISIBLE);
                lllv_qk_dnbk_spmx.setVisibility(View.GONE);
                lllv_qk_dnbk_zfmx.setVisibility(View.VISIBLE);
            }
        });
        tv_bk_detail_bqbqk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the formatted outstanding amount into the input. This fires the watcher,
                // which leaves it alone because the value equals the cap and has two decimals.
                et_bk_detail_je.setText(tv_bk_detail_hqk.getText());
                // Moves the caret to the end so further typing appends rather than inserting at
                // the start.
                et_bk_detail_je.setSelection(et_bk_detail_je.getText().length());
            }
        });
        et_bk_detail_je.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Caps the input at the outstanding amount and keeps at most two decimals
            @Override
            public void afterTextChanged(Editable s) {
                // Empty or unparsable text, such as a lone ".", counts as 0, so it never trips the
                // cap.
                double money;
                if (s.toString().equals("")) {
                    money = 0;
                } else {
                    try {
                        money = Double.parseDouble(s.toString().trim());
                    } catch (NumberFormatException e) {
                        money = 0;
                    }
                }

                // Example: with outstanding "50.00", typing 60 resets the text to "50.00". The
                // setText re-runs this watcher, but 50 is not greater than 50 and there are only
                // two decimals, so the recursion stops after one pass.
                if (money > Double.parseDouble(tv_bk_detail_hqk.getText().toString().trim())) {
                    et_bk_detail_je.setText(tv_bk_detail_hqk.getText());
                    et_bk_detail_je.setSelection(et_bk_detail_je.length());
                } else if (s.toString().contains(".")) {
                    // Counts digits after the point. For "12.345", 6 - 1 - 2 = 3 > 2, so the text
                    // is cut to index 2 + 3, giving "12.34". The reset text then passes on
                    // re-entry.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        et_bk_detail_je.setText(s.toString().subSequence(0, s.toString().indexOf(".") + 3));
                        et_bk_detail_je.setSelection(et_bk_detail_je.getText().length());
                    }
                }
            }
        });
        tv_bk_detail_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked before sending. The upper bound is already enforced
                // while typing by the watcher.
                if (validateData()) {
                    submitBukuanData();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shouye_qiankuan_dnbk_activity;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A historyBean extra opens the screen read-only: the bottom bar with the input and submit
        // button is hidden and the title changes. Otherwise the qkItem extra is the debt being
        // repaid.
        if (null != intent && intent.hasExtra("historyBean")) {
            requestBean = (QkListBeanItem) getIntent().getSerializableExtra("historyBean");
            ll_bukuan_bottom.setVisibility(View.GONE);
            header.initNaviBar("详情");
        } else {
            requestBean = (QkListBeanItem) getIntent().getSerializableExtra("qkItem");
        }
        // Both modes load the same detail data; only the bottom bar differs.
        getBukuanDetailData();
    }

    public boolean validateData() {
        // Trimmed text is compared, so input of only spaces is rejected as empty.
        if (et_bk_detail_je.getText().toString().trim().equals("")) {
            ShowUtil.showToast(this, "请输入补款金额");
            return false;
        }
        return true;
    }

    public void saveData() {
        // Fills every view from bean, so it must run only after a successful detail response has
        // set bean.
        tv_bk_detail_ddbh.setText(bean.orderInfoMap.billno);
        tv_bk_detail_kdr.setText(bean.orderInfoMap.operatorname);
        String saledate = "";
        try {
            // Parsing with a day-only pattern ignores any trailing time text, and reformatting
            // then keeps just the year-month-day part. On a parse failure the creation-time view
            // keeps its layout text.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(bean.orderInfoMap.createdate);
            saledate = sdf.format(date);
            tv_bk_detail_cjsj.setText(saledate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An empty card number is shown as a placeholder instead of a blank inside the
        // parentheses.
        String vipcardno = bean.orderInfoMap.membervipcardno.equals("") ? "暂无会员卡" : bean.orderInfoMap.membervipcardno;
        tv_bk_detail_fszh.setText(bean.orderInfoMap.vip_tel + "(vip卡号：" + vipcardno + ")");
        tv_bk_detail_qkbz.setText(bean.orderInfoMap.note);
        // Formats the outstanding amount to exactly two decimals, so 12.5 becomes "12.50" and 3
        // becomes "3.00". This text is the value the watcher and the fill-all link use as the cap.
        // If formatting fails, "0" is shown.
        BigDecimal big = new BigDecimal(bean.orderInfoMap.qkmoney);
        DecimalFormat df = new DecimalFormat("0.00");
        String num = "0";
        try {
            num = df.format(df.parse(big.toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tv_bk_detail_hqk.setText(num);


        // Adapters are rebuilt from the response lists on every load rather than refreshed in
        // place.
        qkSpmxAdapter = new QkSpmxAdapter(this, bean.orderSpxxInfoList);
        qkZfmxAdapter = new QkZfmxAdapter(this, bean.qryPayDetailList);
        lllv_qk_dnbk_spmx.setAdapter(qkSpmxAdapter);
        lllv_qk_dnbk_zfmx.setAdapter(qkZfmxAdapter);
    }

    /**
     * Checks connectivity first; when offline it only shows a toast and never starts the progress
     * bar. readData pairs callData, which builds the request and returns the response, with
     * showData, which receives a BkDetailBean.
     */
    public void getBukuanDetailData() {
        if (NetworkUtils.isConnectInternet(this)) {
            showProgressBar();
            OptData<BkDetailBean> myOptData = new OptData<BkDetailBean>(this);
            myOptData.readData(new QueryData<BkDetailBean>() {

                @Override
                public void showData(BkDetailBean baseBean) {
                    // The progress bar is hidden before branching, so every outcome clears it.
                    hideProgressBar();
                    if (null != baseBean) {
                        // An ok response stores the data and fills the screen. Any other non-null
                        // response goes to Urls.resetLogin with the bean, and a null response
                        // shows the network-check toast.
                        if (baseBean.isok()) {
                            bean = baseBean.data;
                            saveData();
                        } else {
                            Urls.resetLogin(QkBukuanDetailActivity.this, baseBean);
                        }
                    } else if (baseBean != null && baseBean.getStatus().equals("0")) {
                        Toast.makeText(QkBukuanDetailActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(QkBukuanDetailActivity.this, "请检查网络情况", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public String callData() {
                    HttpNetRequest net = new HttpNetRequest();
                    Map<String, Object> map = new HashMap<String, Object>();
                    // The request identifies the order by the logged-in user's organisation plus
                    // the order number from requestBean.
                    map.put("orgid", BossApplication.loginUser.orgid);
                    map.put("orderno", requestBean.orderNo);
                    map.put("couponsource", "");
                    Log.e("补款详情->门店订单", "http://api.example/b2cSaleorder/saleRecordDetail" + Urls.setdatas(map, QkBukuanDetailActivity.this));
                    return net.connects("http://api.example/b2cSaleorder/saleRecordDetail", Urls.setdatas(map, QkBukuanDetailActivity.this));
                }

            }, BkDetailBean.class);
        } else {
            ShowUtil.showToast(this, "网络已断开，请链接网络");
        }
    }

    /**
     * Follows the same connectivity, progress bar and readData pattern as the detail load, but
     * expects only a BaseBean status back.
     */
    public void submitBukuanData() {
        if (NetworkUtils.isConnectInternet(this)) {
            showProgressBar();
            OptData<BaseBean> myOptData = new OptData<BaseBean>(this);
            myOptData.readData(new QueryData<BaseBean>() {

                @Override
                public void showData(BaseBean baseBean) {
                    hideProgressBar();
                    if (null != baseBean) {
                        // On acceptance it toasts, sets Result_List_reflush and finishes, so the
                        // screen cannot submit the same repayment twice. A non-ok status goes to
                        // Urls.resetLogin instead.
                        if (baseBean.isok()) {
                            Toast.makeText(QkBukuanDetailActivity.this, "补款成功", Toast.LENGTH_SHORT).show();
                            setResult(Result_List_reflush);
                            finish();
                        } else {
                            Urls.resetLogin(QkBukuanDetailActivity.this, baseBean);
                        }
                    } else if (baseBean != null && baseBean.getStatus().equals("0")) {
                        Toast.makeText(QkBukuanDetailActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(QkBukuanDetailActivity.this, "请检查网络情况", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public String callData() {
                    HttpNetRequest net = new HttpNetRequest();
                    Map<String, Object> map = new HashMap<String, Object>();
                    // Sends the debt id, bill and order numbers from requestBean, and the current
                    // operator's id.
                    map.put("oweType", 2);
                    map.put("oweId", requestBean.oweId);
                    // The amount is sent as the trimmed input string, already capped and limited
                    // to two decimals by the watcher.
                    map.put("oweMoney", et_bk_detail_je.getText().toString().trim());
                    map.put("billNo", requestBean.billNo);
                    map.put("orderNo", requestBean.orderNo);
                    map.put("operatorId", BossApplication.loginUser.operatorid);
                    Log.e("补款详情->门店订单-提交", "http://api.example/bookkeeping/addRepay" + Urls.setdatas(map, QkBukuanDetailActivity.this));
                    return net.connects("http://api.example/bookkeeping/addRepay", Urls.setdatas(map, QkBukuanDetailActivity.this));
                }

            }, BaseBean.class);
        } else {
            ShowUtil.showToast(this, "网络已断开，请链接网络");
        }
    }
}
