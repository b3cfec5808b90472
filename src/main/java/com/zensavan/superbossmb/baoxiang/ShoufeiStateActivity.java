/*
 * Shows a read-only list of charge standards. As soon as the view is built, it requests the charge
 * configuration from the server through OptData. The parsed TieBean's quota charge configure list
 * is handed to a TieallAdapter bound to the list view. A progress bar covers the request, and a
 * failed or null reply only shows a toast, leaving the list empty.
 */
package com.zensavan.superbossmb.baoxiang;

import android.widget.ListView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.baoxiang.adapter.TieallAdapter;
import com.zensavan.superbossmb.baoxiang.been.TieBean;
import com.zensavan.superbossmb.baoxiang.been.Tieinfo;
import com.zensavan.superbossmb.url.Urls;

import java.util.HashMap;

public class ShoufeiStateActivity extends BaseActivity {


    private ListView lv_tie;

    private TieallAdapter<Tieinfo> tieallAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shoufei_state;
    }

    @Override
    protected void initView() {
        Header header = new Header(this, this);
        lv_tie = findViewById(R.id.lv_tie);
        header.initNaviBar("收费标准说明");
        // setData in the reply only updates this adapter; the rows appear because the adapter is
        // already attached to lv_tie here.
        tieallAdapter = new TieallAdapter<>(this);
        lv_tie.setAdapter(tieallAdapter);
        // Loading starts from initView, so initData is left empty.
        getshoufeiall();

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }


    /**
     * 获取收费标准
     */
    public void getshoufeiall(){
        showProgressBar();
        new OptData<TieBean>(this).readData(new QueryData<TieBean>() {
            @Override
            public String callData() {
                // The parameter map stays empty; Urls.setdatas builds the request body from it and
                // this activity.
                HashMap<String, Object> params = new HashMap<>();
                return new HttpNetRequest().connect("http://api.example/b2cQuota/quotaChargeConfigureInfo", Urls.setdatas(params, ShoufeiStateActivity.this));
            }

            @Override
            public void showData(TieBean hdBean) {
                // Hidden before any branch so the spinner clears whether the reply succeeded,
                // failed or was null.
                hideProgressBar();
                if (hdBean != null){
                    if (hdBean.isok()){
                        tieallAdapter.setData(hdBean.getData().getQuotaChargeConfigure());
                    }else {
                        ShowUtil.showToast(ShoufeiStateActivity.this,hdBean.getMsg() );
                    }
                }else {
                    ShowUtil.showToast(ShoufeiStateActivity.this, "数据异常");
                }

            }
        }, TieBean.class);
    }
}
