/*
 * Displays the logged-in member's financing discount vouchers in a list. initData calls
 * getzxdyquxiao, which sends memberId, the shared Urls.accountNo and queryType "0" through
 * OptData. showData checks the outer isok flag, then the inner responseCode, and only on "0000"
 * with a non-empty list attaches the adapter and loads it. Failures at either level are shown as
 * toasts.
 */
package com.zensavan.superbossmb.baoxiang.zxd;

import android.widget.ListView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.baoxiang.zxd.adapter.ZxdyhqAdapter;
import com.zensavan.superbossmb.baoxiang.zxd.bean.YhqList;
import com.zensavan.superbossmb.baoxiang.zxd.bean.ZxdyhqBean;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;

import java.util.HashMap;
import java.util.Map;

public class ZxdyhqListActivity extends BaseActivity {

    private ZxdyhqAdapter<YhqList> zxdyhqAdapter;
    private ListView lv_yhq;
    private Header mhead;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zxdyhqlist;
    }

    /**
     * Nothing on this screen takes clicks, so no listeners are registered.
     */
    @Override
    protected void setListener() {

    }

    @Override
    protected void initView() {
        mhead = new Header(this,this);
        mhead.initNaviBar("金融打折券");

        lv_yhq = (ListView) findViewById(R.id.lv_yhq);
        // The adapter is created here but not yet attached to lv_yhq; attaching waits for the
        // first successful non-empty response.
        zxdyhqAdapter = new ZxdyhqAdapter<>(this);
    }

    @Override
    protected void initData() {
        getzxdyquxiao();
    }

    public void getzxdyquxiao() {

        showProgressBar();
        new OptData<ZxdyhqBean>(this).readData(new QueryData<ZxdyhqBean>() {
            @Override
            public String callData() {
                Map<String, Object> map = new HashMap<>();
                map.put("memberId", BossApplication.loginUser.v7orgid);
                map.put("accountNo", Urls.accountNo);
                map.put("queryType","0");
                String result = new HttpNetRequest().connects("https://superboss.example/b2cUserVoucher/queryUserVoucher", Urls.setdatas(map, ZxdyhqListActivity.this));
                return result;
            }

            @Override
            public void showData(ZxdyhqBean zxdyquxiaoBean) {
                hideProgressBar();
                if (zxdyquxiaoBean != null && zxdyquxiaoBean.isok()) {
                    if (zxdyquxiaoBean.getData() != null && zxdyquxiaoBean.getData().getResponseCode() != null) {
                        // "0000" is the inner success code, and any other code shows responseMsg.
                        // When data or responseCode is null, both branches are skipped and no
                        // message appears.
                        if (zxdyquxiaoBean.getData().getResponseCode().equals("0000")) {
                            if (zxdyquxiaoBean.getData().getList() != null && zxdyquxiaoBean.getData().getList().size() > 0) {

                                // Because the adapter is attached only here, an empty or failed
                                // result leaves the ListView with no adapter at all.
                                lv_yhq.setAdapter(zxdyhqAdapter);

                                zxdyhqAdapter.setData(zxdyquxiaoBean.getData().getList());


                            }
                        } else {
                            ShowUtil.showToast(ZxdyhqListActivity.this, zxdyquxiaoBean.getData().getResponseMsg());
                        }
                    }
                } else if (zxdyquxiaoBean != null) {
                    // Reached when the bean is non-null but isok is false. A null bean only hides
                    // the progress bar.
                    ShowUtil.showToast(ZxdyhqListActivity.this, zxdyquxiaoBean.getMsg());
                }

            }
        }, ZxdyhqBean.class);
    }



}
