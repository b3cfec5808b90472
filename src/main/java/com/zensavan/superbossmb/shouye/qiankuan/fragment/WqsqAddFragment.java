/*
 * Collects a new debt record (borrowing date, amount, creditor name, phone, address and remark),
 * checks it and posts it to the addOweMoney endpoint. initView binds the widgets and initData sets
 * their labels and hints. The date row opens a date picker that writes the choice back as
 * yyyy-MM-dd text, and the amount field cuts itself to two decimal places as the user types. The
 * submit button runs checkInput, which stops at the first failing rule with a toast and otherwise
 * calls commitInput. On an ok response, commitInput sets result code 22222 and finishes the
 * hosting activity.
 */
package com.zensavan.superbossmb.shouye.qiankuan.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.estewardslib.base.BaseBean;
import com.example.estewardslib.base.BaseFragmentMB;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WqsqAddFragment extends BaseFragmentMB {

    private LinearLayout ll_qk_add_qkrq;
    private TextView tv_qk_add_qkrq_name;
    private TextView tv_qk_add_qkrq;
    private TextView tv_qk_add_qkje_name;
    private EditText et_qk_add_qkje;
    private TextView tv_qk_add_zzxm_name;
    private EditText et_qk_add_zzxm;
    private TextView tv_qk_add_zzphone_name;
    private EditText et_qk_add_zzphone;
    private TextView tv_qk_add_zzaddress_name;
    private EditText et_qk_add_zzaddress;
    private TextView tv_qk_add_remark_name;
    private EditText et_qk_add_remark;
    private TextView tv_qk_add_submit_btn;
    private String type = "";
    /**
     * Created once with the fragment. It is read only to preset the picker to the current date
     * when no date has been chosen yet.
     */
    private Calendar dateAndTime = Calendar.getInstance(Locale.CHINESE);


    @Override
    protected int getLayoutId() {
        return R.layout.shouye_qiankuan_add_include;
    }

    @Override
    protected void initView(View view) {
        // The hosting activity's intent must carry extras, because bundle is dereferenced without
        // a null check.
        Bundle bundle = getActivity().getIntent().getExtras();
        type = bundle.getString("type");
        ll_qk_add_qkrq = (LinearLayout) view.findViewById(R.id.ll_qk_add_qkrq);
        tv_qk_add_qkrq_name = (TextView) view.findViewById(R.id.tv_qk_add_qkrq_name);
        tv_qk_add_qkrq = (TextView) view.findViewById(R.id.tv_qk_add_qkrq);
        tv_qk_add_qkje_name = (TextView) view.findViewById(R.id.tv_qk_add_qkje_name);
        et_qk_add_qkje = (EditText) view.findViewById(R.id.et_qk_add_qkje);
        tv_qk_add_zzxm_name = (TextView) view.findViewById(R.id.tv_qk_add_zzxm_name);
        et_qk_add_zzxm = (EditText) view.findViewById(R.id.et_qk_add_zzxm);
        tv_qk_add_zzphone_name = (TextView) view.findViewById(R.id.tv_qk_add_zzphone_name);
        et_qk_add_zzphone = (EditText) view.findViewById(R.id.et_qk_add_zzphone);
        tv_qk_add_zzaddress_name = (TextView) view.findViewById(R.id.tv_qk_add_zzaddress_name);
        et_qk_add_zzaddress = (EditText) view.findViewById(R.id.et_qk_add_zzaddress);
        tv_qk_add_remark_name = (TextView) view.findViewById(R.id.tv_qk_add_remark_name);
        et_qk_add_remark = (EditText) view.findViewById(R.id.et_qk_add_remark);
        tv_qk_add_submit_btn = (TextView) view.findViewById(R.id.tv_qk_add_submit_btn);
    }

    @Override
    protected void setListener() {
        // These listeners use the views found in initView, so those fields must already be bound
        // when this runs.
        ll_qk_add_qkrq.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showTimeSelectDialog(tv_qk_add_qkrq);
            }
        });
        et_qk_add_qkje.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // keep at most two decimal places
                if (editable.toString().contains(".")) {
                    // Counts the characters after the point. For "12.345", the length is 6 and the
                    // point is at index 2, so 6 - 1 - 2 = 3 > 2 and the text becomes
                    // subSequence(0, 5) = "12.34".
                    if (editable.length() - 1 - editable.toString().indexOf(".") > 2) {
                        // setText fires afterTextChanged again, but the trimmed text now has
                        // exactly two decimals, so the check fails and it does not recurse
                        // further.
                        et_qk_add_qkje.setText(editable.toString().subSequence(0,
                                editable.toString().indexOf(".") + 3));
                        // Moves the caret to the end, because replacing the text would otherwise
                        // leave it at the start.
                        et_qk_add_qkje.setSelection(et_qk_add_qkje.getText().length());
                    }
                }
            }
        });
        tv_qk_add_submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                checkInput();
            }
        });


    }

    @Override
    protected void initData() {
        tv_qk_add_qkrq_name.setText("借款日期");
        tv_qk_add_qkje_name.setText("借款金额");
        tv_qk_add_zzxm_name.setText("债主姓名");
        tv_qk_add_zzphone_name.setText("债主手机号");
        tv_qk_add_zzaddress_name.setText("债主地址");

        tv_qk_add_qkrq.setHint("请选择");
        et_qk_add_qkje.setHint("请输入借款金额");
        et_qk_add_zzxm.setHint("请输入债主姓名");
        et_qk_add_zzphone.setHint("请输入债主联系电话");
        et_qk_add_zzaddress.setHint("请输入债主地址");
        et_qk_add_remark.setHint("选填：借款备注(最多可输入100个字)");
    }


    /**
     * Runs the rules in a fixed order and shows only the first failure: date blank, date in the
     * future, amount blank, too many integer digits, name blank, phone blank, phone too short,
     * then amount zero.
     */
    private void checkInput() {
        if (TextUtils.isEmpty(tv_qk_add_qkrq.getText().toString().trim())) {
            Toast toast = Toast.makeText(getActivity(), "请选择借款日期", Toast.LENGTH_SHORT);
            if(toast instanceof Toast){VdsAgent.showToast(toast);}else{toast.show();}

        } else if (getTime(tv_qk_add_qkrq.getText().toString().trim()) > System.currentTimeMillis()) {
            // getTime parses the text to local midnight, so today's date is never later than now
            // and passes. Unparseable text yields 0 and also passes.
            Toast toast = Toast.makeText(getActivity(), "借款日期不能超过当天", Toast.LENGTH_SHORT);
            if(toast instanceof Toast){VdsAgent.showToast(toast);}else{toast.show();}

        } else if (TextUtils.isEmpty(et_qk_add_qkje.getText().toString().trim())) {
            Toast toast = Toast.makeText(getActivity(), "请输入借款金额", Toast.LENGTH_SHORT);
            if(toast instanceof Toast){VdsAgent.showToast(toast);}else{toast.show();}

        } else if (et_qk_add_qkje.getText().toString().trim().contains(".") &&
                et_qk_add_qkje.getText().toString().trim().split("\\.")[0].length() > 9) {
            // This limit is checked only when the amount contains a point. The part before the
            // first point must have at most nine digits, so "1234567890.5" is rejected.
            Toast toast = Toast.makeText(getActivity(), "欠款金额整数位最多支持到9位", Toast.LENGTH_SHORT);
            if(toast instanceof Toast){VdsAgent.showToast(toast);}else{toast.show();}

        } else if (TextUtils.isEmpty(et_qk_add_zzxm.getText().toString().trim())) {
            Toast toast = Toast.makeText(getActivity(), "请输入债主名称", Toast.LENGTH_SHORT);
            if(toast instanceof Toast){VdsAgent.showToast(toast);}else{toast.show();}

        } else if (TextUtils.isEmpty(et_qk_add_zzphone.getText().toString().trim())) {
            Toast toast = Toast.makeText(getActivity(), "请输入债主手机号", Toast.LENGTH_SHORT);
            if(toast instanceof Toast){VdsAgent.showToast(toast);}else{toast.show();}

        } else if (!TextUtils.isEmpty(et_qk_add_zzphone.getText().toString().trim()) &&
                et_qk_add_zzphone.getText().toString().trim().length() < 11) {
            // Only the length is checked: any text of eleven or more characters passes.
            Toast toast = Toast.makeText(getActivity(), "请输入正确手机号", Toast.LENGTH_SHORT);
            if(toast instanceof Toast){VdsAgent.showToast(toast);}else{toast.show();}

        } else if (parseAmount(et_qk_add_qkje.getText().toString()) == 0) {
            // parseAmount returns 0 for "0", "0.00" and for text Double cannot parse, such as ".",
            // so all of these land here.
            Toast toast = Toast.makeText(getActivity(), "欠款金额不能为0,请重新输入", Toast.LENGTH_SHORT);
            if(toast instanceof Toast){VdsAgent.showToast(toast);}else{toast.show();}

        } else {
            commitInput();
        }
    }

    private void commitInput() {

        // The bar is hidden at the start of showData, whatever the outcome.
        showProgressBar();
        new OptData<BaseBean>(getActivity()).readDataf(new QueryData<BaseBean>() {
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, String> map2 = new HashMap<String, String>();
                map2.put("orgId", BossApplication.loginUser.orgid);// 机构id
                // Both updateDate and createDate get the same picked date string.
                map2.put("updateDate", tv_qk_add_qkrq.getText().toString().trim());// 修改时间
                map2.put("createDate", tv_qk_add_qkrq.getText().toString().trim());// 创建时间
                map2.put("oweName", et_qk_add_zzxm.getText().toString().trim());//债主姓名
                map2.put("oweType", "1");//欠款人类型
                map2.put("oweMoney", et_qk_add_qkje.getText().toString().trim());//欠款金额
                map2.put("oweTel", et_qk_add_zzphone.getText().toString().trim());//电话
                map2.put("oweAddress", et_qk_add_zzaddress.getText().toString().trim());//地址
                map2.put("remark", et_qk_add_remark.getText().toString().trim());//备注
                map2.put("type", "add");
                Log.e("我欠谁钱-添加", "http://api.example/bookkeeping/addOweMoney" + Urls.setdatas(map2, getActivity()));
                // The returned response text is handed back to OptData, and the entity that
                // reaches showData is typed by the BaseBean.class argument.
                return request.connects("http://api.example/bookkeeping/addOweMoney",
                        Urls.setdatas(map2, getActivity()));

            }

            @Override
            public void showData(BaseBean entity) {
                hideProgressBar();
                // A null entity is reported as a network problem, not as a server rejection.
                if (entity != null) {
                    if (entity.isok()) {
                        Toast toast = Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_SHORT);
                        if(toast instanceof Toast){VdsAgent.showToast(toast);}else{toast.show();}
                        // Result code 22222 lets the caller that started this activity tell a
                        // successful add apart from other results.
                        getActivity().setResult(22222);
                        getActivity().finish();
                    } else {
                        // A non-ok entity is passed on to Urls.resetLogin with no toast here.
                        Urls.resetLogin(getActivity(), entity);
                    }
                } else {
                    Toast toast = Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT);
                    if(toast instanceof Toast){VdsAgent.showToast(toast);}else{toast.show();}

                }

            }
        }, BaseBean.class);

    }

    /**
     * Parses "yyyy-MM-dd" in the default time zone and returns epoch milliseconds at midnight. If
     * the text does not parse, the exception is swallowed and 0 is returned.
     */
    public long getTime(String user_time) {
        long d = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            d = sdf.parse(user_time).getTime();
        } catch (ParseException e) {

        }
        return d;
    }

    /**
     * Returns 0 for any text that Double.parseDouble rejects, so checkInput treats bad input the
     * same as a zero amount.
     */
    private double parseAmount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Opens a DatePickerDialog preset either to today or to the date already shown in textView.
     * The listener writes the pick back into the same view.
     */
    public void showTimeSelectDialog(final TextView textView) {
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    // DatePicker months are zero-based, hence +1. Reformatting through sdf pads
                    // the result, so month index 0 and day 5 become "-01-05".
                    date = sdf.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                } catch (ParseException e) {
                }
                textView.setText(sdf.format(date));
            }
        };
        // A blank field means nothing has been picked yet, so the picker starts from dateAndTime.
        if ("".equals(textView.getText().toString().trim())) {
            DatePickerDialog dpDialog = new DatePickerDialog(context, listener,
                    dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH),
                    dateAndTime.get(Calendar.DAY_OF_MONTH));
            if(dpDialog instanceof  DatePickerDialog){VdsAgent.showDialog(dpDialog);}else{dpDialog.show();}

        } else {
            String[] times = textView.getText().toString().trim().split("-");
            try {
                // The shown text is split on "-" into year, month and day, and the month is
                // reduced by 1 to match the picker's zero-based months.
                DatePickerDialog dpDialog = new DatePickerDialog(context, listener,
                        Integer.parseInt(times[0]), Integer.parseInt(times[1]) - 1,
                        Integer.parseInt(times[2]));
                if(dpDialog instanceof  DatePickerDialog){VdsAgent.showDialog(dpDialog);}else{dpDialog.show();}

            } catch (NumberFormatException e) {
                // If any part is not numeric, the stack trace is printed and no dialog is shown.
                e.printStackTrace();
            }
        }
    }
}
