/*
 * Edits one existing debt record passed in through the launching Intent, posts the changes to the
 * server and returns the updated record to the caller. initData fills the form through setQkData,
 * which also derives addMoney, the amount already repaid, as the original amount minus the
 * outstanding amount. While the total amount is typed, the text watcher recomputes the outstanding
 * label as total minus addMoney and trims the input to two decimal places. The confirm button runs
 * checkInput, which stops at the first failing check; only when all checks pass does commitInput
 * send the request, and a successful reply leads to setEditData, which copies the form into the
 * record, sets result code 123 and closes the screen.
 */
package com.zensavan.superbossmb.shouye.qiankuan;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.base.BaseBean;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.shouye.qiankuan.bean.QkListBeanItem;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * @Description: 欠款信息编辑
 */
public class QkEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Captured once when the activity is created, so the date dialog opens on this day whenever
     * the date label is empty.
     */
    private Calendar dateAndTime = Calendar.getInstance(Locale.CHINESE);
    private Handler handler = new Handler();
    /**
     * Set from the "type" extra; it chooses the field titles in initData and the oweType sent in
     * commitInput.
     */
    private String type = "";
    private TextView tv_qiankuan_lest;
    private TextView tv_edit_confirm;
    private TextView tv_name_title;
    private TextView tv_tel_title;
    private TextView tv_address_title;
    private EditText et_qiankuan_money;
    private EditText et_zhaizhu_name;
    private EditText et_zhaizhu_tel;
    private EditText et_zhaizhu_address;
    private EditText et_beizhu;
    private TextView tv_qiankuan_date;
    /**
     * Stays empty unless the passed record carries an oweId, and it is sent unchanged with every
     * edit request.
     */
    private String oweId = "";
    /**
     * Amount already repaid, derived in setQkData; both the remaining-amount label and the
     * validation depend on it, and it stays 0 when the record's amounts cannot be parsed.
     */
    private double addMoney;
    /**
     * The record received from the caller; setEditData writes the edited values back into this
     * same object before returning it.
     */
    private QkListBeanItem beanItem;

    @Override
    protected void initView() {
        Header header = new Header(this, this);
        header.initNaviBar("修改信息");
        tv_qiankuan_date = (TextView) findViewById(R.id.tv_qiankuan_date);
        et_qiankuan_money = (EditText) findViewById(R.id.et_qiankuan_money);
        tv_qiankuan_lest = (TextView) findViewById(R.id.tv_qiankuan_lest);
        et_zhaizhu_name = (EditText) findViewById(R.id.et_zhaizhu_name);
        et_zhaizhu_tel = (EditText) findViewById(R.id.et_zhaizhu_tel);
        et_zhaizhu_address = (EditText) findViewById(R.id.et_zhaizhu_address);
        et_beizhu = (EditText) findViewById(R.id.et_beizhu);
        tv_edit_confirm = (TextView) findViewById(R.id.tv_edit_confirm);
        tv_name_title = (TextView) findViewById(R.id.tv_name_title);
        tv_tel_title = (TextView) findViewById(R.id.tv_tel_title);
        tv_address_title = (TextView) findViewById(R.id.tv_address_title);
    }

    @Override
    protected void setListener() {
        tv_edit_confirm.setOnClickListener(this);
        tv_qiankuan_date.setOnClickListener(this);
        et_qiankuan_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Saves the label text before the edit so afterTextChanged can restore it if the
                // new total falls below the repaid amount.
                qiankuanLast = et_qiankuan_money.getText().toString().trim();
                shengyuLast = tv_qiankuan_lest.getText().toString().trim();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Total minus repaid, e.g. with addMoney 200 and input "450" this gives 250.0;
                    // an empty field or a lone "." throws NumberFormatException and leaves the
                    // label as it was.
                    double dif = Double.parseDouble(et_qiankuan_money.getText().toString().trim()) - addMoney;
                    if (dif >= 0) {
                        BigDecimal bigDecimal = new BigDecimal(dif);
                        DecimalFormat df = new DecimalFormat("0.00");
                        df.setMaximumFractionDigits(2);
                        String num = null;
                        try {
                            // The format/parse round trip forces exactly two decimals, so 250.0 is
                            // shown as "250.00".
                            num = df.format(df.parse(bigDecimal.toString()));
                            tv_qiankuan_lest.setText(num);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A total below the repaid amount does not change the label; the earlier
                        // value captured in beforeTextChanged is put back.
                        tv_qiankuan_lest.setText(shengyuLast);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // 最多保留两位小数
                if (editable.toString().contains(".")) {
                    // Counts the digits after the point, e.g. "12.345" has length 6 and point
                    // index 2, so 6 - 1 - 2 = 3 digits, which is more than 2.
                    if (editable.length() - 1 - editable.toString().indexOf(".") > 2) {
                        // Keeps up to two digits after the point, so "12.345" becomes "12.34";
                        // this setText runs the watcher again, but the shortened text passes the
                        // check and the loop ends.
                        et_qiankuan_money.setText(editable.toString().subSequence(0,
                                editable.toString().indexOf(".") + 3));
                        // setText puts the cursor at the start, so it is moved back to the end for
                        // further typing.
                        et_qiankuan_money.setSelection(et_qiankuan_money.getText().length());
                    }
                }
            }
        });
        et_qiankuan_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checks only when focus leaves the field; if the text cannot be parsed, dif stays
                // 0 and no warning is shown.
                if (!hasFocus) {
                    String ss = et_qiankuan_money.getText().toString().trim();
                    double dif = 0;
                    try {
                        dif = Double.parseDouble(ss) - addMoney;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (dif < 0) {
                        Toast.makeText(QkEditActivity.this, "欠款金额不能小于已补款金额", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();

        // The record is optional; without it the fields stay blank, oweId stays empty and addMoney
        // stays 0.
        if (intent.hasExtra("QkListBeanItem")) {
            beanItem = (QkListBeanItem) intent.getSerializableExtra("QkListBeanItem");
            setQkData(beanItem);
        }

        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type");
            // Only the "sqwq" type relabels the contact fields; every other value keeps the titles
            // from the layout.
            if ("sqwq".equals(type)) {
                tv_name_title.setText("欠款人姓名");
                tv_tel_title.setText("欠款人手机号");
                tv_address_title.setText("欠款人地址");
            }
        }
    }

    /**
     * The order of steps matters: setting the amount field fires the text watcher while addMoney
     * is still 0, which overwrites the remaining label, so the remaining amount has to be set
     * afterwards to win.
     */
    private void setQkData(QkListBeanItem item) {
        if (item != null) {

            if (item.oweName != null) {
                et_zhaizhu_name.setText(item.oweName);
            }

            if (item.createDate != null) {
                tv_qiankuan_date.setText(item.createDate);
            }

            if (item.origMoney != null) {
                try {
                    BigDecimal l = new BigDecimal(item.origMoney);
                    // Removes redundant zeros for editing, e.g. "500.00" is shown as "500"; a
                    // value that cannot be parsed leaves the field empty.
                    et_qiankuan_money.setText(l.stripTrailingZeros().toPlainString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }

            if (item.oweTel != null) {
                et_zhaizhu_tel.setText(item.oweTel);
            }

            if (item.oweMoney != null) {
                // Runs after the amount field is set, replacing the value the watcher just wrote
                // into this label.
                tv_qiankuan_lest.setText(item.oweMoney);
            }

            if (item.oweAddress != null) {
                et_zhaizhu_address.setText(item.oweAddress);
            }

            if (item.remark != null) {
                et_beizhu.setText(item.remark);
            }

            if (item.oweId != null) {
                oweId = item.oweId;
            }

            try {
                // E.g. origMoney "500" and oweMoney "300" give addMoney 200; a null oweMoney
                // throws NullPointerException and an unparsable value throws
                // NumberFormatException, and both leave addMoney at 0.
                addMoney = Double.parseDouble(item.origMoney) - Double.parseDouble(item.oweMoney);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shouye_qiankuan_edit_activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_edit_confirm://确认修改
                checkInput();
                break;
            case R.id.tv_qiankuan_date:
                showTimeSelectDialog(tv_qiankuan_date);
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, each shown as a toast; only input that
     * passes every check reaches commitInput.
     */
    private void checkInput() {
        if (TextUtils.isEmpty(tv_qiankuan_date.getText().toString().trim())) {
            Toast.makeText(this, "请选择欠款日期", Toast.LENGTH_SHORT).show();
            return;
        } else if (getTime(tv_qiankuan_date.getText().toString().trim()) > System.currentTimeMillis()) {
            Toast.makeText(this, "欠款日期不能超过当天", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(et_qiankuan_money.getText().toString().trim())) {
            Toast.makeText(this, "请输入欠款金额", Toast.LENGTH_SHORT).show();
            return;
        } else if (et_qiankuan_money.getText().toString().trim().contains(".")) {
            // The integer-part limit is checked only when the amount contains a decimal point.
            if (et_qiankuan_money.getText().toString().trim().split("\\.")[0].length() > 9) {
                Toast.makeText(this, "欠款金额整数位最多支持到9位", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        try {
            // Same rule as the focus check: the new total may not be lower than what has already
            // been repaid.
            if (Double.parseDouble(et_qiankuan_money.getText().toString().trim()) - addMoney < 0) {
                Toast.makeText(this, "欠款金额不能小于已补款金额", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(et_zhaizhu_name.getText().toString().trim())) {
            Toast.makeText(this, "请输入债主名称", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(et_zhaizhu_tel.getText().toString().trim())) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        // Any phone number shorter than 11 characters is rejected; longer numbers are accepted.
        if (!TextUtils.isEmpty(et_zhaizhu_tel.getText().toString().trim()) && et_zhaizhu_tel.getText().toString().trim().length() < 11) {
            Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        commitInput();
    }

    private void commitInput() {
        // The progress bar is hidden again at the start of showData, for both success and failure.
        showProgressBar();
        OptData<BaseBean> optData = new OptData<BaseBean>(this);
        optData.readData(new QueryData<BaseBean>() {
            @Override
            public void showData(BaseBean result) {
                hideProgressBar();
                // A null result is reported as a network problem; a non-ok result is passed to
                // Urls.resetLogin, and the screen stays open in both cases.
                if ((result != null)) {
                    if (result.isok()) {
                        Toast.makeText(QkEditActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        setEditData();
                    } else {
                        Urls.resetLogin(QkEditActivity.this, result);
                    }
                } else {
                    Toast.makeText(QkEditActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public String callData() {

                // Builds the form parameters from the current field values and returns the raw
                // response of HttpNetRequest.connects, which readData then turns into a BaseBean.
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, String> map = new HashMap<>();
                map.put("orgId", BossApplication.loginUser.orgid);
                map.put("oweId", oweId);
                map.put("updateDate", tv_qiankuan_date.getText().toString().trim());
                // The chosen date is sent as both updateDate and createDate.
                map.put("createDate", tv_qiankuan_date.getText().toString().trim());
                map.put("oweName", et_zhaizhu_name.getText().toString().trim());
                // oweType is "1" only when type equals "wqsq", and "2" for every other value,
                // including an empty type.
                map.put("oweType", "wqsq".equals(type) ? "1" : "2");
                // Sends the total amount from the input field; the remaining amount is not part of
                // the request.
                map.put("oweMoney", et_qiankuan_money.getText().toString().trim());
                map.put("oweTel", et_zhaizhu_tel.getText().toString().trim());
                map.put("oweAddress", et_zhaizhu_address.getText().toString().trim());
                map.put("remark", et_beizhu.getText().toString().trim());
                map.put("type", "edit");

                Log.e("修改谁欠我钱", "http://app.example/bookkeeping/addOweMoney" + Urls.setdatas(map, QkEditActivity.this));
                return httpNetRequest.connects("http://app.example/bookkeeping/addOweMoney", Urls.setdatas(map, QkEditActivity.this));

            }
        }, BaseBean.class);
    }


    /**
     * Writes the values back into the received record and returns it under "qkItem" on the
     * launching Intent with result code 123.
     */
    private void setEditData() {
        Intent intent = getIntent();

        beanItem.oweName = et_zhaizhu_name.getText().toString().trim();
        beanItem.origMoney = et_qiankuan_money.getText().toString().trim();
        beanItem.oweTel = et_zhaizhu_tel.getText().toString().trim();
        beanItem.oweAddress = et_zhaizhu_address.getText().toString().trim();
        beanItem.remark = et_beizhu.getText().toString().trim();
        beanItem.createDate = tv_qiankuan_date.getText().toString().trim();
        // The outstanding amount comes from the label the text watcher keeps up to date, so it is
        // already formatted with two decimals.
        beanItem.oweMoney = tv_qiankuan_lest.getText().toString().trim();


        intent.putExtra("qkItem", beanItem);
        setResult(123, intent);
        finish();
    }

    /**
     * 显示时间选择器
     */
    public void showTimeSelectDialog(final TextView textView) {
        // Fills the given label with the picked date, which shows the dialog's choice no matter
        // which label is passed in.
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date da = null;
                try {
                    // DatePicker months are zero-based, hence the +1; the parse/format round trip
                    // pads month and day, so month 3 day 5 becomes "-03-05".
                    da = sdf.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                } catch (ParseException e) {
                }
                textView.setText(sdf.format(da));
            }
        };

        // An empty label opens the dialog on the day stored in dateAndTime; otherwise the label's
        // own date is used.
        if ("".equals(textView.getText().toString().trim())) {
            DatePickerDialog dateDialog = new DatePickerDialog(context, listener,
                    dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH),
                    dateAndTime.get(Calendar.DATE));
            dateDialog.show();
        } else {
            // Expects "yyyy-MM-dd", and the month is lowered by 1 for the zero-based picker; a
            // label that cannot be parsed as numbers is caught and no dialog opens.
            String[] dataStr = textView.getText().toString().trim().split("-");
            try {
                DatePickerDialog dateDialog = new DatePickerDialog(context, listener,
                        Integer.parseInt(dataStr[0]), Integer.parseInt(dataStr[1]) - 1, Integer.parseInt(dataStr[2]));
                dateDialog.show();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 描述：String类型转换为long类型
     */
    public long getTime(String time) {
        // Parses a "yyyy-MM-dd" string to epoch milliseconds at midnight of that day in the
        // default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        long times = 0;
        try {
            date = format.parse(time);
            times = date.getTime();
        } catch (ParseException e) {
        }
        // Returns 0 when the text cannot be parsed.
        return times;

    }
    /**
     * When the amount field is not empty, rewrites it with exactly two decimals through
     * setChangeNumber and puts the cursor at the end.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            if (!et_qiankuan_money.getText().toString().equals("")) {
                String currentStr = setChangeNumber(et_qiankuan_money.getText().toString());
                double aDouble = 0;
                try {
                    aDouble = Double.parseDouble(currentStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Parsing can only fail here if setChangeNumber produced text that
                // Double.parseDouble rejects; aDouble then stays 0 and the field shows "0.00".
                et_qiankuan_money.setText(String.format("%.2f", aDouble));
                et_qiankuan_money.setSelection(et_qiankuan_money.getText().length());
            }
        }
    };
    /**
     * Filled in beforeTextChanged with the amount text as it was before each edit.
     */
    private String qiankuanLast;
    /**
     * The remaining-amount label as it was before each edit, restored when a new total is below
     * the repaid amount.
     */
    private String shengyuLast;

    /**
     * Formats any parsable number with two decimals, e.g. "3.456" gives "3.46"; text that cannot
     * be parsed gives "0.00".
     */
    public String setChangeNumber(String number) {
        double aDouble = 0;
        try {
            aDouble = Double.parseDouble(number);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return String.format("%.2f", aDouble);
    }
}
