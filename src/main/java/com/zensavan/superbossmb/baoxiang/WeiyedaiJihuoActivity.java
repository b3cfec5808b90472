/*
 * Shows a credit-account dashboard whose contents come from four server queries that run each time
 * the screen resumes. Each query runs through OptData, and its showData callback fills the arc
 * gauge and the total-limit text, toggles several views, and stores results in fields. The click
 * listeners attached in setListener read those same fields to decide which screen to open and
 * which extras to pass. The borrow row depends on openstatues and the DTOs saved by getzxdvipinfo,
 * so taps on it do nothing until that response has arrived. Every query shows the progress bar
 * before it starts and hides it in its own callback.
 */
package com.zensavan.superbossmb.baoxiang;

import android.content.Intent;
import android.util.Log;
import android.view.View;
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
import com.zensavan.superbossmb.baoxiang.been.LoanDetail;
import com.zensavan.superbossmb.baoxiang.been.WeiyedaiMianheBean;
import com.zensavan.superbossmb.baoxiang.passwrd.PasswordstateActivity;
import com.zensavan.superbossmb.baoxiang.zxd.ZxdyhqListActivity;
import com.zensavan.superbossmb.baoxiang.zxd.ZxdzhifuActivity;
import com.zensavan.superbossmb.baoxiang.zxd.bean.ZxdvipinfoBean;
import com.zensavan.superbossmb.baoxiang.zxd.zxd_fuwu_dialog;
import com.zensavan.superbossmb.bean.PrivilegeOpenIngDTO;
import com.zensavan.superbossmb.bean.PrivilegeOpenNoDTO;
import com.zensavan.superbossmb.bean.ZhanghuInfoBean;
import com.zensavan.superbossmb.bean.ZhanghuInfoItem;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.ColorArcProgressBar;
import com.zensavan.superbossmb.util.Header;

import java.util.HashMap;
import java.util.Map;

/**
 * setListener dereferences the view fields, so it relies on initView having run first; all data
 * loading is done in onResume rather than initData.
 */
public class WeiyedaiJihuoActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        // The layout must contain every id looked up in initView, because a missing id leaves that
        // field null and the later listener or visibility call on it would throw.
        return R.layout.activity_weiyedaijihuo;
    }

    /**
     * Left empty because loading happens in onResume, which also repeats it when the user comes
     * back from a child screen.
     */
    @Override
    protected void initData() {


    }

    private Header header;

    private ImageView iv_zxdvip;
    /**
     * Its maximum and current values are set only by the account response in getzhanghuinfo.
     */
    private ColorArcProgressBar colorarcprogressbar;
    private LinearLayout ll_jiekuan;
    private RelativeLayout ll_mianhe;
    /**
     * Holds the data from the last account response that returned a data object; it stays null
     * until then, which is why the iv_tie handler adds it as an extra only when it is set.
     */
    private ZhanghuInfoItem zhanghuInfoItem;
    private ImageView iv_youhuiquan_zxd;
    private LinearLayout ll_huankuan;
    private LinearLayout ll_password;
    private LinearLayout ll_daikuanjilu;
    private TextView tv_zongedu;
    /**
     * Shown only when the account response's operate-quota flag equals "1"; tapping it opens
     * TishengeduActivity.
     */
    private ImageView iv_tie;

    @Override
    protected void initView() {
        header = new Header(this, this);
        header.initNaviBar("供应链金融-微业贷");
        iv_zxdvip = (ImageView) findViewById(R.id.iv_zxdvip);
        colorarcprogressbar = (ColorArcProgressBar) findViewById(R.id.colorarcprogressbar);
        ll_jiekuan = (LinearLayout) findViewById(R.id.ll_jiekuan);
        ll_mianhe = (RelativeLayout) findViewById(R.id.ll_mianhe);
        iv_youhuiquan_zxd = (ImageView) findViewById(R.id.iv_youhuiquan_zxd);
        ll_huankuan = (LinearLayout) findViewById(R.id.ll_huankuan);
        ll_password = (LinearLayout) findViewById(R.id.ll_password);
        ll_daikuanjilu = (LinearLayout) findViewById(R.id.ll_daikuanjilu);
        tv_zongedu = (TextView) findViewById(R.id.tv_zongedu);
        iv_tie = (ImageView) findViewById(R.id.iv_tie);
    }

    /**
     * Holds the open status from getzxdvipinfo, which the ll_jiekuan handler compares against
     * "no", "ing", "success" and "goloan". It starts empty, so no branch matches and taps on that
     * row do nothing before the response.
     */
    private String openstatues = "";
    /**
     * Stored only when the status is "no" and never cleared, so a later refresh with another
     * status leaves the old object; the handler reads it only in the "no" branch.
     */
    private PrivilegeOpenNoDTO privilegeOpenNoDTO;
    /**
     * Stored only when the status is "ing"; like the field above, it is read only in the branch
     * for its own status.
     */
    private PrivilegeOpenIngDTO privilegeOpenIngDTO;
    /**
     * Holds the voucher name from getzxdyhqinfo; it starts empty and is passed to the dialog only
     * when non-empty.
     */
    private String voucherName = "";

    @Override
    protected void onResume() {
        super.onResume();

        // All four requests are sent on every resume, so values refresh after returning from
        // payment, borrowing or password screens; each callback updates only its own fields, and
        // no request uses another's result.
        getweiyedaijihuo();
        getzhanghuinfo();
        getzxdvipinfo();
        getzxdyhqinfo();
    }


    @Override
    protected void setListener() {

        iv_youhuiquan_zxd.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before handling it; every listener in
                // this method does the same first.
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(WeiyedaiJihuoActivity.this, ZxdyhqListActivity.class);
                startActivity(intent);
            }
        });

        iv_tie.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(WeiyedaiJihuoActivity.this, TishengeduActivity.class);
                // getzhanghuinfo may not have returned yet, in which case TishengeduActivity
                // starts without this extra.
                if (zhanghuInfoItem != null) {
                    intent.putExtra("zhanghuInfoItem", zhanghuInfoItem);
                }
                startActivity(intent);
            }
        });

        ll_password.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(WeiyedaiJihuoActivity.this, PasswordstateActivity.class);
                startActivity(intent);
            }
        });

        ll_jiekuan.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // For example, a response with status "ing" stores privilegeOpenIngDTO, so a tap
                // here opens ZxdzhifuActivity with that object; "goloan" is the only branch that
                // hides the coupon image, while the other three show it.
                if (openstatues.equals("no")) {
                    iv_youhuiquan_zxd.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(WeiyedaiJihuoActivity.this, zxd_fuwu_dialog.class);
                    // The null check guards against getzxdyhqinfo assigning a null from
                    // getVoucherName over the initial empty string.
                    if (voucherName != null && !voucherName.equals("")) {
                        intent.putExtra("voucherName", voucherName);
                    }
                    // With status "no" but no DTO in the response, the dialog opens without the
                    // due time, charge standard and year rate extras.
                    if (privilegeOpenNoDTO != null) {
                        intent.putExtra("duetime", privilegeOpenNoDTO.getDueTime());
                        intent.putExtra("chargeStandard", privilegeOpenNoDTO.getChargeStandard());
                        intent.putExtra("yearRate", privilegeOpenNoDTO.getYearRate());
                    }
                    startActivity(intent);
                } else if (openstatues.equals("ing")) {
                    iv_youhuiquan_zxd.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(WeiyedaiJihuoActivity.this, ZxdzhifuActivity.class);
                    intent.putExtra("privilegeOpenIngDTO", privilegeOpenIngDTO);
                    startActivity(intent);
                } else if (openstatues.equals("success")) {
                    iv_youhuiquan_zxd.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(WeiyedaiJihuoActivity.this, Shenqingjiekuan.class);
                    // The "zxkh" flag is what separates this entry into Shenqingjiekuan from the
                    // "goloan" path, which starts the same screen without any extra.
                    intent.putExtra("zxkh", true);
                    startActivity(intent);
                } else if (openstatues.equals("goloan")) {
                    iv_youhuiquan_zxd.setVisibility(View.GONE);
                    Intent intent = new Intent(WeiyedaiJihuoActivity.this, Shenqingjiekuan.class);
                    startActivity(intent);
                }
            }
        });

        ll_mianhe.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(WeiyedaiJihuoActivity.this, MianheDingdanActivity.class);
                // loanDetail is the first entry of the last non-empty loan list; the row is made
                // visible only after it is set, but a later empty list hides the row without
                // clearing the field.
                intent.putExtra("loanDetail", loanDetail);
                startActivity(intent);
            }
        });

        ll_daikuanjilu.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(WeiyedaiJihuoActivity.this, DaikuanjiluActivity.class);
                startActivity(intent);
            }
        });

        ll_huankuan.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(WeiyedaiJihuoActivity.this, HuankuanListActivity.class);
                startActivity(intent);
            }
        });
    }

    private LoanDetail loanDetail;

    /**
     * Fetches the customer's loan info and toggles ll_mianhe: a list with at least one entry
     * stores its first element and shows the row, and an empty or null list hides it. A null data
     * object leaves the row unchanged, and a response that is not ok shows its message as a toast.
     */
    public void getweiyedaijihuo() {
        showProgressBar();
        new OptData<WeiyedaiMianheBean>(WeiyedaiJihuoActivity.this).readData(new QueryData<WeiyedaiMianheBean>() {
            @Override
            public String callData() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("queryType","2");
                map.put("memberId", BossApplication.loginUser.v7orgid);

                // Urls.setdatas builds the request from the map and this activity; the class
                // passed as the last argument to readData sets the bean type that showData
                // receives.
                return new HttpNetRequest().connects("http://superboss.example/b2cApplyUseMoney/queryCustomerLoanInfo", Urls.setdatas(map, WeiyedaiJihuoActivity.this));
            }

            @Override
            public void showData(WeiyedaiMianheBean bean) {
                hideProgressBar();
                // A null bean causes no toast and no view change; the only effect is that the
                // progress bar is hidden.
                if (bean != null) {
                    if (bean.isok()) {
                        if (bean.getData() != null) {
                            if (bean.getData().getLoanDetail() != null && bean.getData().getLoanDetail().size() > 0) {
                                loanDetail = bean.getData().getLoanDetail().get(0);
                                ll_mianhe.setVisibility(View.VISIBLE);
                            } else {
                                ll_mianhe.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        ShowUtil.showToast(WeiyedaiJihuoActivity.this, bean.getMsg());
                    }
                }
            }
        }, WeiyedaiMianheBean.class);
    }


    /**
     * Loads account info, sets iv_tie visibility from the quota flag, keeps the item for the
     * iv_tie handler, and fills the gauge and the total-limit text.
     */
    public void getzhanghuinfo() {

        showProgressBar();
        new OptData<ZhanghuInfoBean>(WeiyedaiJihuoActivity.this).readData(new QueryData<ZhanghuInfoBean>() {
            @Override
            public String callData() {

                Map map = new HashMap();

                map.put("accountNo", Urls.accountNo);
                HttpNetRequest request = new HttpNetRequest();
                Log.e("getzhanghuinfo", "http://superboss.example/b2cConsumerFinanceActive/queryAccountInfo?param=" + map);
                return request.connects("https://superboss.example/b2cConsumerFinanceActive/queryAccountInfo", Urls.setdatas(map, WeiyedaiJihuoActivity.this));
            }

            @Override
            public void showData(ZhanghuInfoBean bean) {
                hideProgressBar();
                if (bean != null) {
                    if (bean.isok()) {
                        if (bean.getData() != null) {
                            // A flag that is null or has any value other than "1" hides the image.
                            if (bean.getData().getOperateQuotaFlag() != null && bean.getData().getOperateQuotaFlag().equals("1")) {
                                iv_tie.setVisibility(View.VISIBLE);
                            } else {
                                iv_tie.setVisibility(View.GONE);
                            }
                            zhanghuInfoItem = bean.getData();

                            // The amounts arrive as strings and are parsed, then integer-divided
                            // by 100, so an approved amount of "1234567" gives a gauge maximum of
                            // 12345 and drops the remainder 67. The balance on the next line uses
                            // the same scale, so current and maximum stay comparable.
                            colorarcprogressbar.setMaxValues(Integer.parseInt(bean.getData().getApprovedAmount()) / 100);
                            colorarcprogressbar.setCurrentValues(Integer.parseInt(bean.getData().getBalanceAmount()) / 100);
                            // Division binds tighter than string concatenation, so the number is
                            // divided before it is appended; "1234567" is displayed as ￥12345.
                            tv_zongedu.setText("授信总额度:￥" + Integer.parseInt(bean.getData().getApprovedAmount())/ 100);

                        }
                    } else {
                        ShowUtil.showToast(WeiyedaiJihuoActivity.this, bean.getMsg());
                    }
                }

            }
        }, ZhanghuInfoBean.class);
    }

    /**
     * Loads privilege-open info. Only a response code of "0000" updates openstatues and the DTO
     * fields, and any other code shows the data's response message as a toast.
     */
    public void getzxdvipinfo() {

        showProgressBar();
        new OptData<ZxdvipinfoBean>(WeiyedaiJihuoActivity.this).readData(new QueryData<ZxdvipinfoBean>() {
            @Override
            public String callData() {

                Map<String, Object> map = new HashMap<String, Object>();

                map.put("memberId", BossApplication.loginUser.v7orgid);
                map.put("accountNo", Urls.accountNo);
                return new HttpNetRequest().connects("http://superboss.example/b2cUserVoucher/queryPrivilegeOpenInfo", Urls.setdatas(map, WeiyedaiJihuoActivity.this));
            }

            @Override
            public void showData(ZxdvipinfoBean bean) {
                hideProgressBar();
                // A response that is not ok shows its top-level message, and a null bean does
                // nothing beyond hiding the progress bar.
                if (bean != null && bean.isok()) {
                    if (bean.getData() != null) {
                        if (bean.getData().getResponseCode() != null) {
                            if (bean.getData().getResponseCode().equals("0000")) {
                                openstatues = bean.getData().getOpenStatus();
                                if (openstatues.equals("no")) {
                                    privilegeOpenNoDTO = bean.getData().getPrivilegeOpenNoDTO();
                                } else if (openstatues.equals("ing")) {
                                    privilegeOpenIngDTO = bean.getData().getPrivilegeOpenIngDTO();
                                } else if (openstatues.equals("success")) {
                                    // Nothing in this activity hides iv_zxdvip again, so once
                                    // shown it stays visible across later refreshes.
                                    iv_zxdvip.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ShowUtil.showToast(WeiyedaiJihuoActivity.this, bean.getData().getResponseMsg());
                            }
                        }
                    }

                } else if (bean != null) {
                    ShowUtil.showToast(WeiyedaiJihuoActivity.this, bean.getMsg());
                }
            }
        }, ZxdvipinfoBean.class);
    }

    /**
     * Fetches the voucher name with the same request fields and bean type as getzxdvipinfo but
     * reads only getVoucherName; its success and error handling mirrors that method.
     */
    public void getzxdyhqinfo() {

        showProgressBar();
        new OptData<ZxdvipinfoBean>(WeiyedaiJihuoActivity.this).readData(new QueryData<ZxdvipinfoBean>() {
            @Override
            public String callData() {

                Map<String, Object> map = new HashMap<String, Object>();

                map.put("memberId", BossApplication.loginUser.v7orgid);
                map.put("accountNo", Urls.accountNo);
                return new HttpNetRequest().connects("http://superboss.example/b2cUserVoucher/preGetVoucher", Urls.setdatas(map, WeiyedaiJihuoActivity.this));
            }

            @Override
            public void showData(ZxdvipinfoBean bean) {
                hideProgressBar();
                if (bean != null && bean.isok()) {
                    if (bean.getData() != null) {
                        if (bean.getData().getResponseCode() != null) {
                            if (bean.getData().getResponseCode().equals("0000")) {
                                // This value is later read only by the "no" branch of the
                                // ll_jiekuan handler.
                                voucherName = bean.getData().getVoucherName();
                            } else {
                                ShowUtil.showToast(WeiyedaiJihuoActivity.this, bean.getData().getResponseMsg());
                            }
                        }
                    }

                } else if (bean != null) {
                    ShowUtil.showToast(WeiyedaiJihuoActivity.this, bean.getMsg());
                }
            }
        }, ZxdvipinfoBean.class);
    }

}
