/*
 * Records a repayment against one existing debt. initData reads the debt item and "type" from the
 * intent and relabels the contact fields for "sqwq". setTextData fills the screen, including the
 * outstanding amount in tv_bk_hkje, which the input watcher uses as its ceiling. Submitting checks
 * that an amount was typed and posts it with submitBukuanData; success returns result code 222222
 * and closes. The edit entry opens QkEditActivity for a result, and an item sent back replaces
 * bean and refreshes the text.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.base.BaseBean;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.shouye.qiankuan.bean.QkListBeanItem;
import com.zensavan.superbossmb.url.Urls;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class QkBukuanActivity extends BaseActivity {
    private ImageView iv_back, iv_title, iv_head_right;
    private TextView tv_title, tv_head_right;
    private LinearLayout ll_head_right;
    private TextView tv_bk_qkrq, tv_bk_qkje,
            tv_bk_zzxm, tv_bk_zzphone,
            tv_bk_zzaddress, tv_bk_remark;
    private TextView tv_bk_hkje, tv_bk_allprice, tv_bk_price_submit;
    private EditText et_bk_price;
    private TextView tv_name_title,tv_tel_title,tv_address_title;

    /**
     * The debt being repaid, read from the "qkItem" extra and replaced after an edit; its oweId
     * identifies the debt to the server.
     */
    private QkListBeanItem bean;
    /**
     * Request code for the edit screen, matched again in onActivityResult.
     */
    public static final int RESULT_CODE_EDIT = 123;

    private int Result_List_reflush = 222222;

    /**
     * Only "sqwq" changes the labels here; the value is also passed on to the edit screen.
     */
    private String type = "";

    @Override
    protected void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_title = (ImageView) findViewById(R.id.iv_title);
        ll_head_right = (LinearLayout) findViewById(R.id.ll_head_right);
        iv_head_right = (ImageView) findViewById(R.id.iv_head_right);
        tv_head_right = (TextView) findViewById(R.id.tv_head_right);

        tv_bk_qkrq = (TextView) findViewById(R.id.tv_bk_qkrq);
        tv_bk_qkje = (TextView) findViewById(R.id.tv_bk_qkje);
        tv_bk_zzxm = (TextView) findViewById(R.id.tv_bk_zzxm);
        tv_bk_zzphone = (TextView) findViewById(R.id.tv_bk_zzphone);
        tv_bk_zzaddress = (TextView) findViewById(R.id.tv_bk_zzaddress);
        tv_bk_remark = (TextView) findViewById(R.id.tv_bk_remark);

        tv_bk_hkje = (TextView) findViewById(R.id.tv_bk_hkje);
        tv_bk_allprice = (TextView) findViewById(R.id.tv_bk_allprice);
        // The underlined blue total is the tappable shortcut that copies the full outstanding
        // amount into the input.
        tv_bk_allprice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_bk_allprice.setTextColor(ContextCompat.getColor(QkBukuanActivity.this, R.color.blue));
        et_bk_price = (EditText) findViewById(R.id.et_bk_price);
        tv_bk_price_submit = (TextView) findViewById(R.id.tv_bk_price_submit);

        tv_name_title = (TextView) findViewById(R.id.tv_name_title);
        tv_tel_title = (TextView) findViewById(R.id.tv_tel_title);
        tv_address_title = (TextView) findViewById(R.id.tv_address_title);
    }


    @Override
    protected void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_head_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QkBukuanActivity.this, QkEditActivity.class);
                intent.putExtra("QkListBeanItem", bean);
                intent.putExtra("type", type);
                startActivityForResult(intent, RESULT_CODE_EDIT);
            }
        });
        tv_bk_allprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_bk_price.setText(tv_bk_hkje.getText());
                et_bk_price.setSelection(et_bk_price.getText().length());
            }
        });
        et_bk_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Empty input or a lone "." counts as 0.
                double price = !s.toString().trim().equals("") && !s.toString().trim().equals(".") ? Double.parseDouble(s.toString().trim()) : 0;
                //判断输入内容是否大于应还金额（小数点后保留两位）
                if (price > Double.parseDouble(tv_bk_hkje.getText().toString().trim())) {
                    // Input above the outstanding amount is replaced by it, so "60" against
                    // "50.00" becomes "50.00". Setting the text re-enters this watcher, where 50
                    // is no longer greater and two decimals pass, so it stops.
                    et_bk_price.setText(tv_bk_hkje.getText());
                    et_bk_price.setSelection(et_bk_price.length());
                } else {
                    if (s.toString().contains(".")) {
                        // Counts digits after the first dot. For "12.345" the dot is at index 2,
                        // so 6 - 1 - 2 = 3 digits, above the limit of two.
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            // Keeps two digits after the dot, so "12.345" becomes "12.34". The
                            // rewrite fires the watcher again, which now finds two digits and
                            // leaves it.
                            et_bk_price.setText(s.toString()
                                    .subSequence(0,
                                            s.toString().indexOf(".") + 3));
                            et_bk_price.setSelection(et_bk_price.getText().length());
                        }
                    }
                }
            }

        });
        tv_bk_price_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateData()) {
                    submitBukuanData();
                } else {
                    ShowUtil.showToast(QkBukuanActivity.this, "请输入补款");
                }
            }
        });
    }

    @Override
    protected void initData() {
        tv_title.setText("补款");
        iv_title.setVisibility(View.GONE);
        // The edit entry is hidden, though its icon, label and click listener are still set up.
        ll_head_right.setVisibility(View.GONE);
        iv_head_right.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.xiugai_icon));
        tv_head_right.setText("修改");
        bean = (QkListBeanItem) getIntent().getSerializableExtra("qkItem");
        type = getIntent().getStringExtra("type");
        // For "sqwq" the contact labels name the debtor; otherwise the layout's own labels stay.
        if ("sqwq".equals(type)) {
            tv_name_title.setText("欠款人姓名");
            tv_tel_title.setText("欠款人手机号");
            tv_address_title.setText("欠款人地址");
        }
        setTextData(bean);
    }

    public void setTextData(QkListBeanItem bean) {
        // "0.##" drops zero decimals for the original amount: "100.50" shows "100.5" and "100.00"
        // shows "100". "0.00" always shows two decimals for the outstanding amount, so "50" shows
        // "50.00"; the input limit is read from that text.
        DecimalFormat numberFormat = new DecimalFormat("0.00");
        DecimalFormat df = new DecimalFormat("0.##");
        try {
            tv_bk_qkrq.setText(bean.createDate);
            // A ParseException here skips every later line, so name, phone, address, remark and
            // the outstanding amount keep their previous text.
            String origMoney = df.format(df.parse(bean.origMoney));
            tv_bk_qkje.setText(origMoney);
            tv_bk_zzxm.setText(bean.oweName);
            tv_bk_zzphone.setText(bean.oweTel);
            tv_bk_zzaddress.setText(bean.oweAddress);
            tv_bk_remark.setText(bean.remark);

            String oweMoney = numberFormat.format(numberFormat.parse(bean.oweMoney));
            tv_bk_hkje.setText(oweMoney);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.shouye_qiankuan_bukuan_activity;
    }

    public boolean validateData() {
        // Only blank input is rejected here; the ceiling and the two-decimal limit are enforced by
        // the input watcher.
        if (et_bk_price.getText().toString().trim().equals("")) {
            ShowUtil.showToast(this, "请输入补款金额");
            return false;
        }
        return true;
    }

    public void submitBukuanData() {
        // Without a connection no request is made and only a toast is shown.
        if (NetworkUtils.isConnectInternet(QkBukuanActivity.this)) {
            showProgressBar();
            // The query object builds the request in callData and receives the parsed BaseBean in
            // showData, which hides the progress bar in every branch.
            OptData<BaseBean> optData = new OptData<>(QkBukuanActivity.this);
            optData.readData(new QueryData<BaseBean>() {
                @Override
                public String callData() {
                    HttpNetRequest HttpNetRequest = new HttpNetRequest();
                    Map<String, Object> map = new HashMap<String, Object>();
                    //1代表非门店单子
                    map.put("oweType", 1);
                    map.put("oweId", bean.oweId);
                    // Sends the trimmed text the watcher has already limited to the outstanding
                    // sum and two decimals.
                    map.put("oweMoney", et_bk_price.getText().toString().trim());

                    Log.e("补款详情->非门店订单", "https://api.example/bookkeeping/addRepay" + Urls.setdatas(map, QkBukuanActivity.this));
                    return HttpNetRequest.connects("https://api.example/bookkeeping/addRepay", Urls.setdatas(map, QkBukuanActivity.this));
                }

                @Override
                public void showData(BaseBean baseBean) {
                    hideProgressBar();
                    // A null result is treated as a network problem; a result that is not ok goes
                    // to Urls.resetLogin.
                    if (baseBean != null) {
                        if (baseBean.isok()) {
                            ShowUtil.showToast(QkBukuanActivity.this, "补款成功");
                            // Returns 222222 to the caller before closing.
                            setResult(Result_List_reflush);
                            finish();
                        } else {
                            Urls.resetLogin(QkBukuanActivity.this, baseBean);
                        }
                    } else {
                        Toast.makeText(QkBukuanActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }
                }
            }, BaseBean.class);
        } else {
            ShowUtil.showToast(this, "网络已断开，请链接网络");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_CODE_EDIT) {
            // Only a result carrying "qkItem" replaces the item; returning with no data leaves the
            // screen as it was.
            if (data != null && data.hasExtra("qkItem")) {
                bean = (QkListBeanItem) data.getSerializableExtra("qkItem");
                setTextData(bean);
            }
        }
    }
}
