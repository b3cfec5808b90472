/*
 * Shows one coupon in a dialog-style screen and lets the user claim it. initData reads the request
 * token and the coupon item from the launching intent, then setYhqData copies the coupon fields
 * into the views that initView found, so the views must be bound before initData runs. Tapping the
 * claim button calls lingquYhq, whose callData builds the claim request and whose showData updates
 * the screen. The lingqu flag, set only on a successful reply, stops further claims. After
 * claiming, the claimed badge opens the coupon list page in Cg1Activity and closes this screen.
 */
package com.zensavan.superbossmb.wangdian.lingquan;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.estewardslib.util.BaseDialogActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.caigou.Cg1Activity;
import com.zensavan.superbossmb.wangdian.lingquan.bean.LingquanBeanItem;
import com.zensavan.superbossmb.wangdian.lingquan.bean.LingquanTokenBean;

public class LingquanActivity extends BaseDialogActivity {

    private ImageView close_btn;
    private View watch_yhq_btn;
    /**
     * Becomes true only in showData after a successful claim reply, and the claim button checks it
     * before sending a request.
     */
    private boolean lingqu = false;
    private TextView tv_yhq_title, tv_man_price, tv_jian_price, tv_date_yhq;
    /**
     * Sent as the token query parameter, and it stays empty when the intent has no lingquanToken
     * extra.
     */
    private String lingquanToken = "";
    private LinearLayout ll_yuq_not_lingqu;
    private LinearLayout ll_lingquan_dialog;
    private TextView tv_icon_zk, tv_lingquan_tittle, tv_lingquan_quyu;
    private ImageView iv_lingquan_yilingqu;
    /**
     * Holds the coupon shown and claimed here, taken from the YhqData extra; both setYhqData and
     * callData read it.
     */
    private LingquanBeanItem beanItem;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_lingquan;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        close_btn = (ImageView) findViewById(R.id.close_btn);
        watch_yhq_btn = findViewById(R.id.watch_yhq_btn);
        tv_yhq_title = (TextView) findViewById(R.id.tv_yhq_title);
        tv_man_price = (TextView) findViewById(R.id.tv_man_price);
        tv_jian_price = (TextView) findViewById(R.id.tv_jian_price);
        tv_date_yhq = (TextView) findViewById(R.id.tv_date_yhq);
        ll_yuq_not_lingqu = (LinearLayout) findViewById(R.id.ll_yuq_not_lingqu);
        ll_lingquan_dialog = (LinearLayout) findViewById(R.id.ll_lingquan_dialog);

        tv_icon_zk = (TextView) findViewById(R.id.tv_icon_zk);
        tv_lingquan_tittle = (TextView) findViewById(R.id.tv_lingquan_tittle);
        tv_lingquan_quyu = (TextView) findViewById(R.id.tv_lingquan_quyu);
        iv_lingquan_yilingqu = (ImageView) findViewById(R.id.iv_lingquan_yilingqu);
    }

    @Override
    protected void setListener() {
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        watch_yhq_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!lingqu){
                    lingquYhq();
                }

            }
        });
        // showData makes this badge visible after a successful claim. Tapping it opens the coupon
        // list page inside Cg1Activity with url and layoutType extras, then closes this dialog.
        iv_lingquan_yilingqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LingquanActivity.this, Cg1Activity.class);
                intent.putExtra("url", "https://m.shop.example/bossapp_front/account/myCoupon.html");
                intent.putExtra("layoutType", "detail1");
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 领取优惠券
     */
    private void lingquYhq() {
        // readData takes a QueryData whose callData supplies the raw reply text and whose showData
        // receives the reply as the LingquanTokenBean class passed last.
        new OptData<LingquanTokenBean>(this).readData(new QueryData<LingquanTokenBean>() {
            @Override
            public void showData(LingquanTokenBean t) {
                hideProgressBar();
                if (t != null) {
                    // Success needs code "1" and the exact msg "成功" together. Any other reply
                    // shows its msg as a toast and leaves the screen and lingqu unchanged. A null
                    // reply only hides the progress bar.
                    if ("1".equals(t.code) && "成功".equals(t.msg)) {
                        Toast.makeText(LingquanActivity.this, "领券成功", Toast.LENGTH_SHORT).show();
                        // Hides the unclaimed panel, the use-range note and the dialog panel,
                        // clears the title, and shows the claimed badge, so the screen now offers
                        // only the link to the coupon list.
                        ll_yuq_not_lingqu.setVisibility(View.GONE);
                        tv_lingquan_quyu.setVisibility(View.GONE);
                        iv_lingquan_yilingqu.setVisibility(View.VISIBLE);
                        ll_lingquan_dialog.setVisibility(View.GONE);
                        tv_lingquan_tittle.setText("");
                        lingqu=true;
                    } else {
                        ShowUtil.showToast(LingquanActivity.this, t.msg);
                    }
                }

            }

            @Override
            public String callData() {
                HttpNetRequest rn = new HttpNetRequest();
                String url = "https://middleware.shop.example/middleware-superboss/b2bmobile/getCouponsReceived";
                Log.e("领券", url);
                // Each missing value is sent as an empty string, so the query never carries the
                // text null. memberCode comes from the logged-in user's operatorid.
                String memberCode = "";
                if (BossApplication.loginUser.operatorid != null) {
                    memberCode = BossApplication.loginUser.operatorid;
                }
                String promotionId = "";
                if (beanItem.promotionId != null) {
                    promotionId = beanItem.promotionId;
                }
                String levelCode = "";
                if (beanItem.levelCode != null) {
                    levelCode = beanItem.levelCode;
                }
                String receiveLimit = "";
                if (beanItem.couponLimit != null) {
                    receiveLimit = beanItem.couponLimit;
                }

                // Parameters are appended in a fixed order: token, memberCode, promotionId,
                // levelCode, then receiveLimit, which takes its value from couponLimit. The second
                // argument to connect is empty.
                String json = rn.connect(url + "?token=" + lingquanToken + "&memberCode=" + memberCode+"&promotionId="+promotionId+"&levelCode="+levelCode+"&receiveLimit="+receiveLimit,
                        "");
                return json;
            }
        }, LingquanTokenBean.class);
    }

    @Override
    protected void initData() {
        // Both extras are optional. Without them lingquanToken stays empty and beanItem stays
        // null, and setYhqData then leaves every view as the layout defines it.
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("lingquanToken")) {
            lingquanToken = intent.getStringExtra("lingquanToken");
        }
        if (intent != null && intent.hasExtra("YhqData")) {
            beanItem = (LingquanBeanItem) intent.getSerializableExtra("YhqData");
        }
        setYhqData();
    }

    private void setYhqData() {
        if (beanItem != null && beanItem.promotionName != null) {
            tv_lingquan_tittle.setText(beanItem.promotionName);
        }
        if (beanItem != null && beanItem.couponUseRange != null) {
            tv_lingquan_quyu.setText("*"+beanItem.couponUseRange);
        }
        if (beanItem != null && beanItem.discountAmount != null) {
            // Shows only the whole-number part: "12.50" splits into ["12", "50"] and "12" is
            // shown. The dot is escaped because split takes a regular expression, where a bare dot
            // matches every character and would leave an empty array. A value such as ".5" gives
            // an empty first part.
            if (beanItem.discountAmount.contains(".")) {
                String[] s = beanItem.discountAmount.split("\\.");
                if (s.length > 0) {
                    tv_yhq_title.setText(s[0]);
                }
            } else {
                tv_yhq_title.setText(beanItem.discountAmount);
            }
        }

        if (beanItem != null && beanItem.couponKind != null) {
            // Kind "1" shows 减 with the whole part of discountAmount. Any other kind shows 折扣 with
            // discountPercent plus a percent sign, so "85" becomes "85%".
            if ("1".equals(beanItem.couponKind)) {//1优惠券 2打折券
                tv_icon_zk.setText("减");
                if (beanItem != null && beanItem.discountAmount != null) {
                    if (beanItem.discountAmount.contains(".")) {
                        String[] s = beanItem.discountAmount.split("\\.");
                        if (s.length > 0) {
                            tv_jian_price.setText(s[0]);
                        }
                    } else {
                        tv_jian_price.setText(beanItem.discountAmount);
                    }
                }
            } else {
                tv_icon_zk.setText("折扣");
                if (beanItem != null && beanItem.discountPercent != null) {
                    tv_jian_price.setText(beanItem.discountPercent + "%");
                }
            }
        }
        // The spending threshold is cut to its whole part in the same way, so "100.00" shows as
        // 100.
        if (beanItem != null && beanItem.discountThreshold != null) {
            if (beanItem.discountThreshold.contains(".")) {
                String[] s = beanItem.discountThreshold.split("\\.");
                if (s.length > 0) {
                    tv_man_price.setText(s[0]);
                }
            } else {
                tv_man_price.setText(beanItem.discountThreshold);
            }
        }
        // Set only when both dates exist: effectiveTime A and invalidTime B give 有效期:A至B.
        if (beanItem != null && beanItem.effectiveTime != null && beanItem.invalidTime != null) {
            String effctiveString = "有效期:" + beanItem.effectiveTime + "至" + beanItem.invalidTime;
            tv_date_yhq.setText(effctiveString);
        }
    }
}
