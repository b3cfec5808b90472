/*
 * Lists the logged-in user's repayment records with queryType "0", using a single page of up to
 * ten rows. Each onResume resets page to 1 and reloads, so the list is refreshed on first display
 * and whenever the screen comes back to the front. showData clears the adapter on page 1 and then
 * adds the returned rows. When the first page is empty it shows the tv_queshen placeholder; a
 * not-ok result produces a toast.
 */
package com.zensavan.superbossmb.baoxiang;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.baoxiang.adapter.HuankuanAdapter;
import com.zensavan.superbossmb.baoxiang.been.LoanDetail;
import com.zensavan.superbossmb.baoxiang.been.WeiyedaiMianheBean;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 我要还款的列表
 */

public class HuankuanListActivity extends BaseActivity {
    private Header header;
    private ListView lv_huankuanlist;
    private HuankuanAdapter<LoanDetail> huankuanAdapter;
    /**
     * Page size sent as "rows".
     */
    private int pagesize = 10;
    /**
     * Set to 1 in onResume and never advanced in this class, so every request asks for the first
     * page.
     */
    private int page = 1;
    /**
     * Placeholder shown when the first page has no records and hidden when records arrive.
     */
    private TextView tv_queshen;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_huankuanlist;
    }

    @Override
    protected void initView() {
        header = new Header(this, this);
        header.initNaviBar("我要还款");
        tv_queshen = (TextView) findViewById(R.id.tv_queshen);
        lv_huankuanlist = (ListView) findViewById(R.id.lv_huankuanlist);
        // The adapter starts empty; rows are added only by gethuankuanjilu.
        huankuanAdapter = new HuankuanAdapter<>(this);
        lv_huankuanlist.setAdapter(huankuanAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting page before each reload makes showData clear old rows instead of keeping them.
        page=1;
        gethuankuanjilu();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }
    public void gethuankuanjilu() {
        showProgressBar();
        new OptData<WeiyedaiMianheBean>(HuankuanListActivity.this).readData(new QueryData<WeiyedaiMianheBean>() {
            @Override
            public String callData() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("queryType", "0");
                params.put("rows", pagesize);
                params.put("page", page);
                params.put("memberId", BossApplication.loginUser.v7orgid);
                HttpNetRequest mHttpNetRequest = new HttpNetRequest();
                return mHttpNetRequest.connects("https://api.example/repayment/queryCustomerRepaymentInfo", Urls.setdatas(params, HuankuanListActivity.this));
            }

            @Override
            public void showData(WeiyedaiMianheBean result) {
                hideProgressBar();
                if (result != null) {
                    if (result.isok()) {
                        if (result.getData() != null) {
                            // The adapter is cleared before the rows are checked, so an empty
                            // first page leaves no stale entries behind the placeholder.
                            if (page == 1) {
                                huankuanAdapter.clearData();
                            }
                            // Rows are added only when the detail list is non-null and non-empty;
                            // otherwise the placeholder appears, but only on page 1.
                            if (result.getData().getRepaymentDetail() != null && result.getData().getRepaymentDetail().size() > 0) {
                                tv_queshen.setVisibility(View.GONE);
                                huankuanAdapter.setData(result.getData().getRepaymentDetail());
                            } else {
                                if (page == 1) {
                                    tv_queshen.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            if (page == 1) {
                                tv_queshen.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // A not-ok result shows the server message, and a null result is ignored.
                        ShowUtil.showToast(HuankuanListActivity.this, result.getMsg());
                    }
                }
            }
        }, WeiyedaiMianheBean.class);
    }
}
