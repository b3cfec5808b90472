/*
 * Shows a paged list of debt records for the logged-in organisation, in either "wqsq" or "sqwq"
 * mode, together with a formatted total. Every load goes through requestWqsqData. Its callData
 * sends the org id, date range, oweType, page (start) and page size (end). Its showData either
 * replaces the list for page 1 or appends later pages. Pull-down, returning from child screens,
 * filter results, mode switching and onResume all set start back to 1 before loading, while
 * pull-up advances start only when the previous page had items; the shared status field tells the
 * handler which pull animation to finish once a response arrives.
 */
package com.zensavan.superbossmb.shouye.qiankuan;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.shouye.qiankuan.adapter.QkListAdapter;
import com.zensavan.superbossmb.shouye.qiankuan.bean.QkListBean;
import com.zensavan.superbossmb.shouye.qiankuan.bean.QkListBeanItem;
import com.zensavan.superbossmb.url.Urls;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QkListActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener, View.OnClickListener {

    /**
     * Request code for the record and add screens; any result for it reloads page 1 whatever the
     * resultCode.
     */
    public static final int Result_List_reflush = 22222;
    /**
     * Request code for the filter screen, whose result may carry new startDate and endDate values.
     */
    public static final int REQUESTCODE_QKFILTER = 1;
    private LinearLayout ll_no_item;
    private TextView tv_totle_money;
    private LinearLayout ll_select;
    private TextView tv_add_account_btn;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so adapters built
     * on it see the changes after notifyDataSetChanged.
     */
    private List<QkListBeanItem> qkList = new ArrayList<>();
    private ListView lv_wqsq;
    private AbPullToRefreshView pv_wqsq;
    private QkListAdapter adapter;
    private EditText et_search;
    private ImageView iv_back;
    /**
     * Filter dates sent as-is in every request; empty until set by the launching intent or the
     * filter screen, and cleared again before the add screen opens.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * Never reassigned in this class, so list requests from this screen always send an empty name
     * filter.
     */
    private String oweName = "";
    /**
     * 1-based page number sent as "page"; every reload sets it back to 1 and onFooterLoad advances
     * it.
     */
    private int start = 1;
    /**
     * Page size sent as "rows".
     */
    private int end = 20;
    /**
     * Number of records in the last response, or 0 when it was empty or failed; onFooterLoad uses
     * 0 to avoid moving past the last page.
     */
    private int num;
    /**
     * Pending pull gesture: 0 pull-down, 1 pull-up; the initial 3 makes the handler finish neither
     * animation for loads not started by a pull.
     */
    private int status = 3;
    private String type = "";
    private TextView tv_title;
    private LinearLayout ll_title;
    private LinearLayout ll_menu;
    private TextView tv_wqsq;
    private TextView tv_sqwq;
    private LinearLayout ll_head_right;
    private TextView tv_quankuan;
    /**
     * Last formatted total; if formatting throws, the previous text is kept and shown again.
     */
    private String sumMoney = "";
    private Intent intent;
    /**
     * Each response posts message 0 here; the message content is ignored and status alone picks
     * which pull animation to end.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (status == 0) {
                pv_wqsq.onHeaderRefreshFinish();
            }

            if (status == 1) {
                pv_wqsq.onFooterLoadFinish();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.shouye_wqsq_index_activity;
    }

    @Override
    protected void initView() {
        ll_no_item = (LinearLayout) findViewById(R.id.ll_no_item);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_search = (EditText) findViewById(R.id.et_search);
        ll_head_right = (LinearLayout) findViewById(R.id.ll_head_right);
        ll_select = (LinearLayout) findViewById(R.id.ll_select);
        tv_totle_money = (TextView) findViewById(R.id.tv_totle_money);
        tv_add_account_btn = (TextView) findViewById(R.id.tv_add_account_btn);
        lv_wqsq = (ListView) findViewById(R.id.lv_wqsq);
        pv_wqsq = (AbPullToRefreshView) findViewById(R.id.pv_wqsq);
        ll_menu = (LinearLayout) findViewById(R.id.ll_menu);
        tv_wqsq = (TextView) findViewById(R.id.tv_wqsq);
        tv_sqwq = (TextView) findViewById(R.id.tv_sqwq);
        tv_quankuan = (TextView) findViewById(R.id.tv_quankuan);
    }

    @Override
    protected void setListener() {
        pv_wqsq.setOnHeaderRefreshListener(this);
        pv_wqsq.setOnFooterLoadListener(this);
        ll_head_right.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        et_search.setOnClickListener(this);
        ll_select.setOnClickListener(this);
        ll_title.setOnClickListener(this);
        tv_wqsq.setOnClickListener(this);
        tv_sqwq.setOnClickListener(this);
        tv_add_account_btn.setOnClickListener(this);

        lv_wqsq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Intent intent = null;
                // Records whose oweType is "3" open QkBukuanDetailActivity and all others open
                // QkBukuanActivity; both get the record and the current type, and their result
                // reloads page 1 in onActivityResult.
                if ("3".equals(qkList.get(position).oweType)) {
                    intent = new Intent(QkListActivity.this, QkBukuanDetailActivity.class);
                } else {
                    intent = new Intent(QkListActivity.this, QkBukuanActivity.class);
                }
                intent.putExtra("qkItem", (Serializable) qkList.get(position));
                intent.putExtra("type", type);
                startActivityForResult(intent, Result_List_reflush);
            }
        });
    }

    @Override
    protected void initData() {
        // The "type" extra sets the title and total label, with "wqsq" and "sqwq" each having
        // their own texts; any other value leaves both labels unchanged.
        intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("type")) {
                type = intent.getExtras().getString("type");
                if (type.equals("wqsq")) {
                    tv_title.setText("我欠谁钱");
                    tv_quankuan.setText("欠款总金额");
                } else if (type.equals("sqwq")) {
                    tv_title.setText("谁欠我钱");
                    tv_quankuan.setText("剩余总欠款");
                }
            }
        }

        // Built with the type known so far; each non-empty page-1 response builds a fresh adapter,
        // which then picks up the current type.
        adapter = new QkListAdapter(QkListActivity.this, qkList, "", type);
        lv_wqsq.setAdapter(adapter);

        Intent intent2 = getIntent();

        if (intent2 != null) {
            // A launch carrying both dates applies them as a filter and forces the "sqwq" mode; on
            // every path one page-1 request is started here.
            if (intent2.hasExtra("endDate") && intent2.hasExtra("startDate")) {
                startDate = intent2.getStringExtra("startDate");
                endDate = intent2.getStringExtra("endDate");
                type = "sqwq";
                tv_title.setText("谁欠我钱");
                tv_quankuan.setText("剩余总欠款");
                start = 1;
                requestWqsqData();
            } else {
                requestWqsqData();
            }
        } else {
            requestWqsqData();
        }
    }

    /**
     * Shows the progress bar and starts one load of page start; OptData calls callData for the
     * response and hands the QkListBean result to showData.
     */
    private void requestWqsqData() {
        showProgressBar();
        new OptData<QkListBean>(this).readData(new QueryData<QkListBean>() {

            @Override
            public void showData(QkListBean result) {
                // Hidden before each result is handled; only an empty first page makes it visible
                // again.
                ll_no_item.setVisibility(View.GONE);
                hideProgressBar();
                // Sent for every response, failures included, so a pending pull animation is ended
                // even when the load fails.
                handler.sendEmptyMessage(0);
                if (result != null) {
                    if (result.isok()) {
                        if (result.data != null) {
                            if (result.data.totalMoney != null) {
                                String unit = "";
                                Double quankuan = 0d;
                                try {
                                    // If parsing fails, quankuan stays 0 and the total is shown
                                    // as zero.
                                    quankuan = Double.parseDouble(result.data.totalMoney);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                // Scale large totals to 万 / 亿 units
                                if (quankuan >= 10000 && quankuan < 100000000) {
                                    quankuan = quankuan / 10000;
                                    unit = "万";
                                }
                                if (quankuan >= 100000000) {
                                    quankuan = quankuan / 100000000;
                                    unit = "亿";
                                }
                                // new BigDecimal(double) keeps the full binary expansion, so the
                                // "0.00" pattern does the rounding: 12.3456 becomes "12.35", shown
                                // as "¥12.35万", and 2.5 becomes "2.50", shown as "¥2.50亿".
                                BigDecimal b = new BigDecimal(quankuan);

                                DecimalFormat df1 = new DecimalFormat("0.00");
                                df1.setMaximumFractionDigits(2);
                                try {
                                    sumMoney = df1.format(df1.parse(b.toString()));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                tv_totle_money.setText("¥"+sumMoney + unit);
                            }
                            // A first page replaces the shared list and binds a new adapter; a
                            // later page is appended and the existing adapter is notified.
                            if (result.data.oweMoneyModels.size() > 0) {
                                num = result.data.oweMoneyModels.size();
                                if (start == 1) {
                                    qkList.clear();
                                    qkList.addAll(result.data.oweMoneyModels);
                                    adapter = new QkListAdapter(QkListActivity.this, qkList, "", type);
                                    lv_wqsq.setAdapter(adapter);
                                } else {
                                    qkList.addAll(result.data.oweMoneyModels);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty page 1 empties the list and shows the no-item view; an
                                // empty later page only tells the user everything is loaded, and
                                // num = 0 keeps the next pull-up from advancing start.
                                num = 0;
                                if (start == 1) {
                                    qkList.clear();
                                    adapter.notifyDataSetChanged();
                                    ll_no_item.setVisibility(View.VISIBLE);
                                } else {
                                    ShowUtil
                                            .showToast(QkListActivity.this, "亲，已加载全部数据");
                                }
                            }
                        }
                    } else {
                        // A result that is not ok is handed to Urls.resetLogin and the list is
                        // left as it was.
                        Urls.resetLogin(QkListActivity.this, result);
                    }
                } else {
                    // A null result counts as a network failure: num is zeroed and a short toast
                    // asks the user to check the network.
                    num = 0;
                    Toast toast = Toast.makeText(QkListActivity.this, "请检查网络", Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                }
            }

            @Override
            public String callData() {
                // Reads the fields at call time: oweType is "1" for "wqsq" and "2" for any other
                // type, including an empty one.
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> paraValues = new HashMap<>();
                paraValues.put("orgId", BossApplication.loginUser.orgid);
                paraValues.put("startDate", startDate);
                paraValues.put("endDate", endDate);
                paraValues.put("oweType", "wqsq".equals(type) ? "1" : "2");
                paraValues.put("page", start);
                paraValues.put("rows", end);
                paraValues.put("oweName", oweName);
                return request.connects("https://ledger.example/bookkeeping/oweMoneyList", Urls.setdatas(paraValues, QkListActivity.this));
            }
        }, QkListBean.class);

    }

    /**
     * Empties the list at once and reloads page 1 with the page size reset to 20; status is set
     * after the request starts and is read when the response message is handled.
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        start = 1;
        end = 20;
        qkList.clear();
        adapter.notifyDataSetChanged();
        requestWqsqData();
        status = 0;
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // If the last page was empty or failed (num 0), start stays put and the same page is asked
        // for again; for example, after page 3 returned nothing, the next pull-up requests page 3
        // again.
        if (num != 0) {
            start = start + 1;
        }
        requestWqsqData();
        status = 1;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.et_search:
                Intent intent = new Intent(QkListActivity.this, QkSearchActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            case R.id.ll_select:
                startActivityForResult(new Intent(QkListActivity.this, QkFilterActivity.class), REQUESTCODE_QKFILTER);
                break;
            case R.id.ll_head_right:
                Intent intent2 = new Intent(QkListActivity.this, QkHistoryActivity.class);
                intent2.putExtra("type", type);
                startActivity(intent2);
                break;
            case R.id.ll_title:
                // Tapping the title toggles the mode menu.
                if (ll_menu.getVisibility() == View.VISIBLE) {
                    ll_menu.setVisibility(View.GONE);
                } else {
                    ll_menu.setVisibility(View.VISIBLE);
                }
                break;
            // Switches this screen to "wqsq" and reloads page 1 without clearing first, so the old
            // rows stay until the response arrives.
            case R.id.tv_wqsq:
                ll_menu.setVisibility(View.GONE);
                type = "wqsq";
                tv_title.setText("我欠谁钱");
                tv_quankuan.setText("欠款总金额");
                start = 1;
                requestWqsqData();
                break;
            // Choosing "sqwq" opens SqwqIndexActivity and finishes this screen instead of
            // reloading here.
            case R.id.tv_sqwq:
                ll_menu.setVisibility(View.GONE);
                type = "sqwq";
                tv_title.setText("谁欠我钱");
                tv_quankuan.setText("剩余总欠款");
                startActivity(new Intent(QkListActivity.this, SqwqIndexActivity.class));
                finish();
                break;
            case R.id.tv_add_account_btn:
                Intent intent3 = new Intent(QkListActivity.this, QkAddActivity.class);
                intent3.putExtra("type", type);

                // Dates are cleared before the add screen opens, so the reload on its return
                // fetches an unfiltered first page.
                startDate = "";
                endDate = "";
                startActivityForResult(intent3, Result_List_reflush);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on requestCode only; resultCode is not checked.
        switch (requestCode) {
            case Result_List_reflush:
                start = 1;
                requestWqsqData();
                break;
            case REQUESTCODE_QKFILTER:
                // Each date is replaced only when the filter screen returned it, so a missing
                // extra or a null data keeps the earlier value.
                if (data != null) {
                    if (data.hasExtra("startDate")) {
                        startDate = data.getStringExtra("startDate");
                    }
                }
                if (data != null) {
                    if (data.hasExtra("endDate")) {
                        endDate = data.getStringExtra("endDate");
                    }
                }
                // The list is emptied before the filtered reload so no unfiltered rows stay
                // visible while it runs.
                start = 1;
                qkList.clear();
                adapter.notifyDataSetChanged();
                requestWqsqData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes to the foreground page 1 is reloaded, which keeps the list
        // current after returning from screens opened with startActivity.
        start = 1;
        requestWqsqData();
    }
}
