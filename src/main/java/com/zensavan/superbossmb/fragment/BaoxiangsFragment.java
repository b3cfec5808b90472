/*
 * Drives a loan-product screen built on Base1Activity. It queries customer info, stores the result
 * in the static Urls.weiyedaiInfoItem, and picks which product panel to show. On a tap it queries
 * activation status for a product type and opens the matching screen. initView must look up the
 * views before setListener and initData use them. The two requests share data only through Urls
 * statics and the jihuostatus and intent fields.
 */
package com.zensavan.superbossmb.fragment;

import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.Base1Activity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.baoxiang.WeiyedaiActivity;
import com.zensavan.superbossmb.baoxiang.WeiyedaiJihuoActivity;
import com.zensavan.superbossmb.baoxiang.been.WeiyedaiInfoBean;
import com.zensavan.superbossmb.baoxiang.been.WeiyedaiInfoItem;
import com.zensavan.superbossmb.baoxiang.queshenstates.JihuoSuccessActivity;
import com.zensavan.superbossmb.baoxiang.queshenstates.WeiYeDaiActivity;
import com.zensavan.superbossmb.bean.JihuoBean;
import com.zensavan.superbossmb.moneyloan.MoneyloanIndexActivity;
import com.zensavan.superbossmb.moneyloan.activate.ActivateIndexActivity;
import com.zensavan.superbossmb.moneyloan.activate.ActivateStatusActivity;
import com.zensavan.superbossmb.moneyloan.activate.ActivateStatusSuccessActivity;
import com.zensavan.superbossmb.url.Urls;

import java.util.HashMap;
import java.util.Map;

public class BaoxiangsFragment extends Base1Activity {
    private String memberId;
    /**
     * include_wyd and include_xjd are alternative panels; after a successful info response with
     * data, exactly one of them is visible.
     */
    private LinearLayout include_wyd,include_xjd,ll_fragment_bx_wyd,ll_fragment_bx_zyd;
    private LinearLayout ll_wyd_btn;//微业贷点击
    private LinearLayout ll_zyd_btn;//震益贷点击

    private TextView tv_wyd_content1;//微业贷
    private TextView tv_zyd_content;//震益贷
    private TextView tv_wyd_content;//现金贷
    private TextView tv_wyd_btn2;//现金贷
    private Intent intent;
    /**
     * Holds the activation status from the latest getJihuo response and decides which screen
     * opens.
     */
    private  String jihuostatus;

    @Override
    protected void initView() {
        // The panels come from the activity layout. The buttons and texts below are looked up
        // inside their include: both buttons sit in include_xjd, while tv_wyd_btn2 sits in
        // include_wyd.
        include_wyd = (LinearLayout) findViewById(R.id.include_wyd);
        include_xjd = (LinearLayout) findViewById(R.id.include_xjd);
        ll_fragment_bx_wyd = (LinearLayout) findViewById(R.id.ll_fragment_bx_wyd);
        ll_fragment_bx_zyd = (LinearLayout) findViewById(R.id.ll_fragment_bx_zyd);

        ll_wyd_btn = (LinearLayout) include_xjd.findViewById(R.id.ll_wyd_btn);
        ll_zyd_btn = (LinearLayout) include_xjd.findViewById(R.id.ll_zyd_btn);

        tv_wyd_content1 = (TextView) include_xjd.findViewById(R.id.tv_wyd_content1);
        tv_zyd_content = (TextView) include_xjd.findViewById(R.id.tv_zyd_content);
        tv_wyd_content = (TextView) include_wyd.findViewById(R.id.tv_wyd_content);
        tv_wyd_btn2 = (TextView) include_wyd.findViewById(R.id.tv_wyd_btn2);
    }

    @Override
    protected void setListener() {
        ll_wyd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The product type on the next line is read from Urls.weiyedaiInfoItem as it
                // stands once getBaoxiangInfo returns, which is the item from whichever info
                // response has already been shown.
                getBaoxiangInfo();
                 getJihuo(Urls.weiyedaiInfoItem.getProductType());
            }
        });
        ll_zyd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                com.google.zxing.Urls.exit();
                getBaoxiangInfo();
                // This button sends periodProduct instead of productType. So with periodProduct
                // "2", getJihuo takes its "2" branch.
                getJihuo(Urls.weiyedaiInfoItem.getPeriodProduct());
            }
        });
        //微业贷
        tv_wyd_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getBaoxiangInfo();
                getJihuo(Urls.weiyedaiInfoItem.getProductType());
            }
        });


    }

    @Override
    protected void initData() {
        // Html.fromHtml renders the font tags, so the amounts and terms inside them show
        // highlighted in orange.
        tv_wyd_content1.setText(Html.fromHtml("为会员店提供的经营性贷款，<font color='#FF9A41'>最高额度可达200万</font>。超低日利率，借款期限<font color='#FF9A41'>3个月</font>。期间可以随时还款，按使用天数计息。"));
        tv_zyd_content.setText(Html.fromHtml("优质会员店法人专享，<font color='#FF9A41'>最高30万额度。</font>放款以现金形式发放至个人银行卡。等额本金，按月还款，每月固定还款日。"));
        tv_wyd_content.setText(Html.fromHtml("为会员店提供的经营性贷款，<font color='#FF9A41'>最高额度可达200万</font>。超低日利率，借款<font color='#FF9A41'>期限3个月</font>。期间可以随时还款，按使用天数计息。"));

        // Customer info is loaded once at start, so a panel is chosen before any tap.
        getBaoxiangInfo();
    }



    //微业贷
    public void getBaoxiangInfo() {
        // callData builds the request and returns the response text. readDataf, given
        // WeiyedaiInfoBean.class, hands showData the result as a WeiyedaiInfoBean, which may be
        // null.
        new OptData<WeiyedaiInfoBean>(this).readDataf(new QueryData<WeiyedaiInfoBean>() {

            @Override
            public String callData() {
                HttpNetRequest res = new HttpNetRequest();
                Map<String, String> map = new HashMap<String, String>();
                // memberId is the logged-in user's v7orgid, while queryType "1" and channelType
                // "Android" are fixed. The map is passed through Urls.setdatas before it is
                // posted.
                map.put("memberId", BossApplication.loginUser.v7orgid);
                map.put("queryType", "1");
                map.put("channelType", "Android");
                Log.e("会员店","https://api.example/b2cConsumerFinanceActive/queryCustomerInfo?param="+map);
                return res.connects("https://api.example/b2cConsumerFinanceActive/queryCustomerInfo", Urls.setdatas(map, BaoxiangsFragment.this));
            }

            @Override
            public void showData(WeiyedaiInfoBean result) {
                // The progress bar is hidden for every result, null included.
                hideProgressBar();
                if (result != null) {
                    if (result.isok()) {
                        if (result.getData() != null) {
                            WeiyedaiInfoItem resultDate = result.getData();
                            // This item is shared with getJihuo and the tap handlers through the
                            // static Urls field. It is replaced only when data is non-null, so a
                            // failed or empty response keeps the previous item.
                            Urls.weiyedaiInfoItem = result.getData();

                            // The check uses contains, not equals, so a value like "0,1" takes the
                            // first branch. If neither "0" nor "1" appears, ll_fragment_bx_wyd
                            // keeps its current visibility.
                            if (resultDate != null && resultDate.getProductType()!=null){
                                if (resultDate.getProductType().contains("0")) {//微业贷
                                    ll_fragment_bx_wyd.setVisibility(View.VISIBLE);

                                }else if (resultDate.getProductType().contains("1")){//震益贷
                                    ll_fragment_bx_wyd.setVisibility(View.VISIBLE);
                                }
                            }

                            // Only exactly "2" shows include_xjd. Null or any other value, such as
                            // "1", shows include_wyd instead, and the other panel is set GONE.
                            if (resultDate.getPeriodProduct()!=null && resultDate.getPeriodProduct().equals("2")) {
                                    include_xjd.setVisibility(View.VISIBLE);
                                    include_wyd.setVisibility(View.GONE);
                            }else {
                                    include_wyd.setVisibility(View.VISIBLE);
                                    include_xjd.setVisibility(View.GONE);
                            }



                        }
                    } else {
                        // When isok() is false, the server message appears as a toast and the
                        // panels stay as they were.
                        ShowUtil.showToast(BaoxiangsFragment.this, result.getMsg());
                    }
                }
            }
        }, WeiyedaiInfoBean.class);
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain every id that initView looks up, including both include panels.
        return R.layout.fragment4;
    }


    //激活  调用
    public void getJihuo(final String productType) {
        showProgressBar();// 显示进度条
        new OptData<JihuoBean>(this).readDataf(new QueryData<JihuoBean>() {
            @Override
            public String callData() {
                HttpNetRequest res = new HttpNetRequest();
                Map<String, String> map = new HashMap<String, String>();
                map.put("memberId", BossApplication.loginUser.v7orgid);
                // String concatenation turns a null productType into the text "null" instead of
                // failing.
                map.put("productType",  "" + productType);
                map.put("channelType", "Android");
                Log.e("现金贷，微业贷激活","https://api.example/b2cConsumerFinanceActive/queryCustomerActivateInfo?param="+map);
                return res.connects("https://api.example/b2cConsumerFinanceActive/queryCustomerActivateInfo", Urls.setdatas(map, BaoxiangsFragment.this));
            }

            @Override
            public void showData(JihuoBean result) {
                hideProgressBar();
                if (result != null) {
                    if (result.isok()) {
                        // creditAmount, productType and accountNo are copied into Urls statics
                        // before the member check below, so they update even when no screen is
                        // opened.
                        Urls.creditAmount = result.getData()
                                .getCreditAmount();
                        Urls.productType = result.getData()
                                .getProductType();
                        Urls.accountNo = result.getData().getAccountNo();
                        jihuostatus = result.getData().getActivateStatus();
                        // A screen opens only when the stored info item has a non-empty memberId.
                        // Otherwise the method logs and returns, with the progress bar already
                        // hidden.
                        if (Urls.weiyedaiInfoItem==null || Urls.weiyedaiInfoItem.getMemberId()==null || Urls.weiyedaiInfoItem.getMemberId().equals("")) {
                            //为空取不到那家店数据  加载失败
                            Log.e("宝箱fragment","加载失败");
                            return;
                        }

                        // A null productType matches none of the branches below, so no screen is
                        // opened.
                        if ("0".equals(productType) || "1".equals(productType)) {
                            // Types "0" and "1" share one status mapping. For example, status "1"
                            // opens ActivateStatusActivity with the extra jihuostatus=jiHuoZhong,
                            // and an unlisted status opens nothing.
                            switch (jihuostatus) {
                                case "0":
                                    // 未激活
                                    startActivity(new Intent(BaoxiangsFragment.this, WeiyedaiActivity.class));
                                    break;
                                case "1":
                                    // 激活中
                                    intent = new Intent(BaoxiangsFragment.this, ActivateStatusActivity.class);
                                    intent.putExtra("jihuostatus", "jiHuoZhong");
                                    startActivity(intent);
                                    break;
                                case "2":
                                    // 激活成功
                                    startActivity(new Intent(BaoxiangsFragment.this,
                                            JihuoSuccessActivity.class));
                                    break;
                                case "3":
                                    // 未签名

                                    startActivity(new Intent(BaoxiangsFragment.this,
                                            WeiyedaiJihuoActivity.class));
                                    break;
                                case "4":
                                    // 申请通过不给激活
                                    startActivity(new Intent(BaoxiangsFragment.this,
                                            WeiYeDaiActivity.class));
                                    break;

                                default:
                                    break;
                            }
                        } else if ("2".equals(productType)) {
                            // Type "2" maps statuses to a different set of screens. For example,
                            // "0" opens ActivateIndexActivity and "3" opens
                            // MoneyloanIndexActivity.
                            switch (jihuostatus) {
                                case "0"://未激活
                                    //跳转密码激活页面
                                    startActivity(new Intent(BaoxiangsFragment.this,
                                            ActivateIndexActivity.class));
                                    break;
                                case "1"://激活中
                                    intent = new Intent(BaoxiangsFragment.this,
                                            ActivateStatusActivity.class);
                                    intent.putExtra("jihuostatus", "jiHuoZhong");
                                    startActivity(intent);
                                    break;
                                case "2"://激活成功
                                    //跳转密码激活成功页面
                                    intent = new Intent(BaoxiangsFragment.this,
                                            ActivateStatusSuccessActivity.class);
                                    // The success screen receives this response's status string
                                    // and its credit amount, which is the same value just copied
                                    // to Urls.creditAmount.
                                    intent.putExtra("jihuostatus", jihuostatus);
                                    intent.putExtra("money", result.getData()
                                            .getCreditAmount());
                                    startActivity(intent);
                                    break;
                                case "3"://申请通过
                                    //跳转申请
                                    startActivity(new Intent(BaoxiangsFragment.this, MoneyloanIndexActivity.class));
                                    break;
                                case "4"://申请未通过
                                    // Status "4" opens no screen and shows no message.
                                    break;

                                default:
                                    break;
                            }
                        }
                    } else {
                        // For a non-ok response only the toast appears; no Urls value or
                        // jihuostatus changes.
                        ShowUtil.showToast(BaoxiangsFragment.this, result.getMsg());
                    }

                }
            }
        }, JihuoBean.class);


    }



}
