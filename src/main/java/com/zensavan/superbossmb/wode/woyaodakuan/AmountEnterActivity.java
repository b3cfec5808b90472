/*
 * Collects a top-up amount for one supplier, brand and category, then runs three server requests
 * in turn. initData fills the supplier, brand and category codes and labels from intent extras,
 * which come either as serializable selection lists or as plain strings, and asks for the category
 * balance unless one was passed in. A click on tv_goto_syt checks the inputs in a fixed order,
 * stores the trimmed amount and calls createRechargeOrder. When that request returns a complete
 * order, jumpRechargePage is called with the order number, and its result is handed to
 * ShouYinTaiActivity. Every request shows the progress bar before it starts and hides it in
 * showData, and a null or failed result goes to Urls.resetLogin.
 */
package com.zensavan.superbossmb.wode.woyaodakuan;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wode.woyaodakuan.bean.BrandDetail;
import com.zensavan.superbossmb.wode.woyaodakuan.bean.CataGoryDetail;
import com.zensavan.superbossmb.wode.woyaodakuan.bean.RechargeOrderBean;
import com.zensavan.superbossmb.wode.woyaodakuan.bean.RechargePageBean;
import com.zensavan.superbossmb.wode.woyaodakuan.bean.YueBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 金额输入界面
 */
public class AmountEnterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * tv_goto_syt is the only view with a click listener, and it starts the order flow; dk_zhye
     * shows the balance, taken from the "ye" extra or from requestZhye.
     */
    private TextView tv_goto_syt, dk_ghs_name, dk_pp, dk_pl, dk_zhye;
    private EditText et_dk_je;

    private String ghsName = ""; // 供货商名字
    private List<Object> selectPlList = new ArrayList<Object>(); // 选择的品类列表
    private List<Object> selectPpList = new ArrayList<Object>(); // 选择的品牌列表
    /**
     * The three codes start as empty strings because onClick treats "" as "not chosen" and blocks
     * the order until each one is set.
     */
    private String categoryCode = ""; // 产品类别code
    private String brandCode = ""; // 品牌code
    private String companyCode = ""; // 供货商code
    /**
     * The amount is written only in onClick, just before createRechargeOrder, because the
     * anonymous request reads the field later, when callData runs.
     */
    private String amount = ""; // 金额输入框

    @Override
    protected int getLayoutId() {
        return R.layout.activity_amount_enter;
    }

    @Override
    protected void initView() {
        // initData writes into dk_pp, dk_pl, dk_zhye and dk_ghs_name, so these lookups have to
        // happen before initData runs.
        Header head = new Header(this, this);
        head.initNaviBar("输入金额");

        tv_goto_syt = (TextView) findViewById(R.id.tv_goto_syt);

        dk_ghs_name = (TextView) findViewById(R.id.dk_ghs_name);
        dk_pp = (TextView) findViewById(R.id.dk_pp);
        dk_pl = (TextView) findViewById(R.id.dk_pl);
        dk_zhye = (TextView) findViewById(R.id.dk_zhye);
        et_dk_je = (EditText) findViewById(R.id.et_dk_je);

    }

    @Override
    protected void setListener() {
        tv_goto_syt.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Extras are read in a fixed order, and later ones overwrite earlier ones: "gs" replaces
        // "ghsName", "gsCode" replaces "ghsCode", and the selection lists handled further down
        // replace the "pp"/"pl" text and the "ppCode"/"plCode" codes.
        Intent intent = getIntent();
        if (intent.hasExtra("ghsName")) {
            ghsName = intent.getStringExtra("ghsName");
        }
        if (intent.hasExtra("ghsCode")) {
            companyCode = intent.getStringExtra("ghsCode");
        }
        if (intent.hasExtra("selectPlList")) {
            // If the extra is missing, the empty list from the field initializer stays, and the
            // size check below then skips the category step.
            selectPlList = (List<Object>) intent.getSerializableExtra("selectPlList");
        }

        if (intent.hasExtra("selectPpList")) {
            selectPpList = (List<Object>) intent.getSerializableExtra("selectPpList");
        }

        // 选择供货商地址过来的数据
        if (intent.hasExtra("gs")) {
            ghsName = intent.getStringExtra("gs");
        }
        if (intent.hasExtra("pp")) {
            dk_pp.setText(intent.getStringExtra("pp"));
        }
        if (intent.hasExtra("pl")) {
            dk_pl.setText(intent.getStringExtra("pl"));
        }
        if (intent.hasExtra("ye")) {
            dk_zhye.setText(intent.getStringExtra("ye"));
        }
        if (intent.hasExtra("ppCode")) {
            brandCode = intent.getStringExtra("ppCode");
        }
        if (intent.hasExtra("plCode")) {
            categoryCode = intent.getStringExtra("plCode");
        }

        if (intent.hasExtra("gsCode")) {
            companyCode = intent.getStringExtra("gsCode");
        }

        dk_ghs_name.setText(ghsName);
        // Only the first selected entry is used. For a list of three categories, the first one's
        // name and code are shown and sent, and the other two are ignored.
        if (selectPlList.size() > 0) {
            CataGoryDetail plDetail = (CataGoryDetail) selectPlList.get(0);
            if (plDetail != null && plDetail.categoryName != null) {
                dk_pl.setText(plDetail.categoryName);
            }
            if (plDetail != null && plDetail.categoryCode != null) {
                categoryCode = plDetail.categoryCode;
            }

        }
        if (selectPpList.size() > 0) {
            BrandDetail ppDetail = (BrandDetail) selectPpList.get(0);
            if (ppDetail != null && ppDetail.brandName != null) {
                dk_pp.setText(ppDetail.brandName);
            }
            if (ppDetail != null && ppDetail.brandCode != null) {
                brandCode = ppDetail.brandCode;
            }

        }
        // asked once the supplier, category and brand codes are all set above
        if (!intent.hasExtra("ye")) {
            requestZhye();
        }
    }

    /**
     * callData sends the logged-in operator id as customerCode, together with the three codes,
     * through Urls.setdatas and HttpNetRequest.connects; OptData parses the reply into a YueBean
     * and passes it to showData.
     */
    private void requestZhye() {
        showProgressBar();
        OptData<YueBean> optData = new OptData<YueBean>(this);
        optData.readData(new QueryData<YueBean>() {

            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, String> querys = new HashMap<String, String>();
                querys.put("customerCode", BossApplication.loginUser.operatorid); // operatorid
                querys.put("companyCode", companyCode);
                querys.put("categoryCode", categoryCode);
                querys.put("brandCode", brandCode);
                Log.i("个人中心-获取品类预付余额接口", "http://api.example/b2cAdvancePayment/getCategoryPaymentBalance" + Urls.setdatas(querys, AmountEnterActivity.this));
                return httpNetRequest.connects("http://api.example/b2cAdvancePayment/getCategoryPaymentBalance", Urls.setdatas(querys, AmountEnterActivity.this));
            }

            @Override
            public void showData(YueBean result) {
                // The progress bar is hidden before any check, so the spinner clears on success,
                // on failure and on a null result alike.
                hideProgressBar();
                if (result != null) {
                    if (result.isok()) {
                        if (result.data != null) {
                            // A null balance leaves dk_zhye showing whatever it had before, which
                            // may be the layout's default text.
                            if (result.data.balance != null) {
                                dk_zhye.setText(result.data.balance);
                            }
                        }
                    } else {
                        // A reply that is not ok is passed to Urls.resetLogin, and so is a null
                        // reply in the else branch below.
                        Urls.resetLogin(AmountEnterActivity.this, result);
                    }
                } else {
                    Urls.resetLogin(AmountEnterActivity.this, result);
                }
            }
        }, YueBean.class);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_goto_syt:
                // The checks run in order (supplier, then brand, then category, then amount), and
                // only the first missing item is reported. With a supplier set and the brand
                // empty, the user sees "请选择品牌" even if the amount is blank too.
                if ("".equals(companyCode)) {
                    Toast toast = Toast.makeText(this, "请选择供货商", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                } else if ("".equals(brandCode)) {
                    Toast toast = Toast.makeText(this, "请选择品牌", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                } else if ("".equals(categoryCode)) {
                    Toast toast = Toast.makeText(this, "请选择品类", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                } else if (et_dk_je.getText() == null || "".equals(et_dk_je.getText().toString().trim())) {
                    Toast toast = Toast.makeText(this, "请输入打款金额", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                } else {
                    // The value goes into a field because createRechargeOrder builds its query
                    // inside a callback that runs later.
                    amount = et_dk_je.getText().toString().trim();
                    createRechargeOrder();
                }

                break;

        }
    }

    /**
     * The order request uses other key names for the same values: sellerCode is the supplier code,
     * classCode the category code and memberCode the operator id.
     */
    private void createRechargeOrder() {
        showProgressBar();
        OptData<RechargeOrderBean> optData = new OptData<RechargeOrderBean>(this);
        optData.readData(new QueryData<RechargeOrderBean>() {

            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, String> querys = new HashMap<String, String>();
                querys.put("brandCode", brandCode);
                querys.put("sellerCode", companyCode);
                querys.put("classCode", categoryCode);
                querys.put("amount", amount);
                querys.put("memberCode", BossApplication.loginUser.operatorid); // operatorid
                Log.i("个人中心-创建充值交易", "http://api.example/b2cRechargeOrder/createRechargeOrder" + Urls.setdatas(querys, AmountEnterActivity.this));
                return httpNetRequest.connects("http://api.example/b2cRechargeOrder/createRechargeOrder", Urls.setdatas(querys, AmountEnterActivity.this));
            }

            @Override
            public void showData(RechargeOrderBean result) {
                hideProgressBar();
                if (result != null) {
                    if (result.isok()) {
                        if (result.data != null) {
                            // The flow goes on only when rechargeNo, amount and memberCode are all
                            // present. If any is null, the progress bar is hidden and nothing else
                            // happens.
                            if (result.data.rechargeNo != null && result.data.amount != null && result.data.memberCode != null) {
                                // The amount passed on is the one the server returned, not the
                                // text the user typed.
                                jumpRechargePage(companyCode, result.data.rechargeNo, result.data.amount, result.data.memberCode);
                            }
                        }
                    } else {
                        Urls.resetLogin(AmountEnterActivity.this, result);
                    }
                } else {
                    Urls.resetLogin(AmountEnterActivity.this, result);
                }
            }
        }, RechargeOrderBean.class);

    }

    /**
     * merchOrderNo receives the rechargeNo from createRechargeOrder, and sellerCode is the same
     * supplier code used to create the order.
     */
    private void jumpRechargePage(final String sellerCode, final String merchOrderNo, final String amount, final String memberCode) {
        showProgressBar();
        OptData<RechargePageBean> optData = new OptData<RechargePageBean>(this);
        optData.readData(new QueryData<RechargePageBean>() {

            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, String> querys = new HashMap<String, String>();
                querys.put("sellerCode", sellerCode);
                querys.put("merchOrderNo", merchOrderNo);
                querys.put("amount", amount);
                // memberCode in this query is taken from the logged-in operator, not from the
                // method parameter.
                querys.put("memberCode", BossApplication.loginUser.operatorid); // operatorid
                Log.i("个人中心-跳转充值页面", "http://api.example/b2cRechargeOrder/jumpRechargePage" + Urls.setdatas(querys, AmountEnterActivity.this));
                return httpNetRequest.connects("http://api.example/b2cRechargeOrder/jumpRechargePage", Urls.setdatas(querys, AmountEnterActivity.this));
            }

            @Override
            public void showData(RechargePageBean result) {
                hideProgressBar();
                if (result != null) {
                    if (result.isok()) {
                        if (result.data != null) {
                            Intent intent = new Intent(AmountEnterActivity.this, ShouYinTaiActivity.class);
                            // The page data is passed to the cashier screen as a single extra
                            // named "dakuanUrl". This activity stays open underneath it.
                            intent.putExtra("dakuanUrl", result.data);
                            startActivity(intent);
                        }
                    } else {
                        Urls.resetLogin(AmountEnterActivity.this, result);
                    }
                } else {
                    Urls.resetLogin(AmountEnterActivity.this, result);
                }
            }
        }, RechargePageBean.class);

    }

}
