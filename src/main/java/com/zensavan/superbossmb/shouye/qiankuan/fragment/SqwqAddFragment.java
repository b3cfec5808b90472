/*
 * Form that collects one debt record and sends it to the server. initView binds the views and
 * reads the type extra, and initData sets fixed labels and hints. setListener wires the date row
 * to a picker that writes yyyy-MM-dd text, a watcher that cuts the amount to two decimals, and the
 * submit button to checkInput. checkInput stops at the first failed rule with a toast and calls
 * commitInput only when every rule passes; an ok reply finishes the activity with result code
 * 22222.
 */
package com.zensavan.superbossmb.shouye.qiankuan.fragment;

import android.app.DatePickerDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

/*
 * 欠款管理（收欠）新增收欠
*/
public class SqwqAddFragment extends BaseFragmentMB {

    private LinearLayout ll_qk_add_qkrq;
    private TextView tv_qk_add_qkrq_name;
    /**
     * The only store of the chosen date: onDateSet writes yyyy-MM-dd text here, and checkInput,
     * getTime and commitInput read it back from the view, so its text must keep that format.
     */
    private TextView tv_qk_add_qkrq;
    private TextView tv_qk_add_qkje_name;
    /**
     * Amount as typed; the watcher cuts it to at most two digits after the point, and checkInput
     * parses it as a double.
     */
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

    /**
     * The hosting activity's "type" extra ("sqwq" or "wqsq"), read in initView as WqsqAddFragment
     * reads it; it picks the messages of checkInput.
     */
    private String type = "";
    /**
     * Read only when the date field is empty, so the picker opens on the day this fragment was
     * created; nothing in this class moves it forward afterwards.
     */
    private Calendar dateAndTime = Calendar.getInstance(Locale.CHINESE);

    @Override
    protected int getLayoutId() {
        return R.layout.shouye_qiankuan_add_include;
    }

    @Override
    protected void initView(View view) {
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
        // Needs the intent to carry an extras Bundle with a "type" string, since checkInput calls
        // equals on the stored value.
        type = getActivity().getIntent().getExtras().getString("type");
    }


    @Override
    protected void setListener() {
        ll_qk_add_qkrq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeSelectDialog(tv_qk_add_qkrq);
            }
        });

        et_qk_add_qkje.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 金额最多保留两位小数
                if (editable.toString().contains(".")) {
                    // Counts characters after the first point: for "12.345" that is 6 - 1 - 2 = 3,
                    // so the text becomes subSequence(0, 5), "12.34"; setText fires this watcher
                    // again, but with two decimals nothing more happens.
                    if (editable.length() - 1 - editable.toString().indexOf(".") > 2) {
                        et_qk_add_qkje.setText(editable.toString().subSequence(0, editable.toString().indexOf(".") + 3));
                        // setText does not keep the cursor at the end, so it is moved back there
                        // for further typing.
                        et_qk_add_qkje.setSelection(et_qk_add_qkje.getText().length());
                    }
                }
            }
        });

        tv_qk_add_submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkInput();
            }
        });
    }


    @Override
    protected void initData() {
        // Labels and hints are the same for both type values; only checkInput's toasts change with
        // type.
        tv_qk_add_qkrq_name.setText("欠款日期");
        tv_qk_add_qkje_name.setText("欠款金额");
        tv_qk_add_zzxm_name.setText("欠款人姓名");
        tv_qk_add_zzphone_name.setText("欠款人手机号");
        tv_qk_add_zzaddress_name.setText("欠款人地址");
        tv_qk_add_qkrq.setHint("请选择");
        et_qk_add_qkje.setHint("请输入欠款金额");
        et_qk_add_zzxm.setHint("请输入欠款人姓名");
        et_qk_add_zzphone.setHint("请输入欠款人联系电话");
        et_qk_add_zzaddress.setHint("请输入欠款人地址");
        et_qk_add_remark.setHint("选填：欠款备注(最多可输入100个字)");
    }

    /**
     * Checks run in a fixed order and return after one toast at the first failure. Both type
     * branches hold the same rules with different wording; any other type value skips them and
     * meets only the shared phone-length and amount checks below.
     */
    private void checkInput() {
        if (type.equals("wqsq")) {
            if (TextUtils.isEmpty(tv_qk_add_qkrq.getText().toString().trim())) {
                Toast.makeText(getActivity(), "请选择借款日期", Toast.LENGTH_SHORT).show();
                return;
            } else if (getTime(tv_qk_add_qkrq.getText().toString().trim()) > System.currentTimeMillis()) {
                Toast.makeText(getActivity(), "借款日期不能超过当天", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(et_qk_add_qkje.getText().toString().trim())) {
                Toast.makeText(getActivity(), "请输入借款金额", Toast.LENGTH_SHORT).show();
                return;
            } else if (et_qk_add_qkje.getText().toString().trim().contains(".") && (et_qk_add_qkje.getText().toString().trim().split("\\.")[0].length() > 9)) {
                Toast.makeText(getActivity(), "欠款金额整数位最多支持到9位", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(et_qk_add_zzxm.getText().toString().trim())) {
                Toast.makeText(getActivity(), "请输入债主名称", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(et_qk_add_zzphone.getText().toString().trim())) {
                Toast.makeText(getActivity(), "请输入债主手机号", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (type.equals("sqwq")) {
            // Same rules as the wqsq branch above; only the toast wording differs.
            if (TextUtils.isEmpty(tv_qk_add_qkrq.getText().toString().trim())) {
                Toast.makeText(getActivity(), "请选择欠款日期", Toast.LENGTH_SHORT).show();
                return;
            } else if (getTime(tv_qk_add_qkrq.getText().toString().trim()) > System.currentTimeMillis()) {
                Toast.makeText(getActivity(), "欠款日期不能超过当天", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(et_qk_add_qkje.getText().toString().trim())) {
                Toast.makeText(getActivity(), "请输入欠款金额", Toast.LENGTH_SHORT).show();
                return;
            } else if (et_qk_add_qkje.getText().toString().trim().contains(".") && (et_qk_add_qkje.getText().toString().trim().split("\\.")[0].length() > 9)) {
                Toast.makeText(getActivity(), "欠款金额整数位最多支持到9位", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(et_qk_add_zzxm.getText().toString().trim())) {
                Toast.makeText(getActivity(), "请输入欠款人名称", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(et_qk_add_zzphone.getText().toString().trim())) {
                Toast.makeText(getActivity(), "请输入欠款人手机号", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Shared by both types: only a non-empty phone shorter than 11 characters is refused;
        // length is the sole test, so 10 digits fail and 12 pass.
        if (!TextUtils.isEmpty(et_qk_add_zzphone.getText().toString().trim()) && (et_qk_add_zzphone.getText().toString().trim().length() < 11)) {
            Toast.makeText(getActivity(), "请输入正确手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reads the untrimmed text; input such as "." is refused as not a number, and an empty
        // field was refused above.
        try {
            // Double.parseDouble ignores surrounding whitespace, and any zero spelling such as
            // "0.00" compares equal to 0 and is refused.
            if (Double.parseDouble(et_qk_add_qkje.getText().toString()) == 0) {
                Toast.makeText(getActivity(), "欠款金额不能为0,请重新输入", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), "请输入正确的欠款金额", Toast.LENGTH_SHORT).show();
            return;
        }

        commitInput();
    }

    /**
     * showData hides the progress bar first on every path; a null bean is reported as a network
     * problem, an ok bean closes the screen, and any other bean goes to Urls.resetLogin with no
     * toast here.
     */
    private void commitInput() {
        showProgressBar();
        OptData<BaseBean> optData = new OptData<>(getActivity());
        optData.readDataf(new QueryData<BaseBean>() {
            @Override
            public void showData(BaseBean data) {
                hideProgressBar();
                if (data != null) {
                    if (data.isok()) {
                        Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_SHORT).show();
                        // The result code must be set before finish so it reaches an activity that
                        // started this one for a result.
                        getActivity().setResult(22222);
                        getActivity().finish();
                    } else {
                        Urls.resetLogin(getActivity(), data);
                    }
                } else {
                    Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public String callData() {
                HttpNetRequest urlRequest = new HttpNetRequest();
                Map<String, Object> map = new HashMap<>();
                map.put("orgId", BossApplication.loginUser.orgid);
                // Both date keys get the same picked yyyy-MM-dd text; no time of day is sent.
                map.put("updateDate", tv_qk_add_qkrq.getText().toString().trim());
                map.put("createDate", tv_qk_add_qkrq.getText().toString().trim());
                map.put("oweName", et_qk_add_zzxm.getText().toString().trim());
                // oweType is always 2, whatever the fragment's type field holds.
                int qianType = 2;
                map.put("oweType", qianType);
                map.put("oweMoney", et_qk_add_qkje.getText().toString().trim());
                map.put("oweTel", et_qk_add_zzphone.getText().toString().trim());
                map.put("oweAddress", et_qk_add_zzaddress.getText().toString().trim());
                map.put("remark", et_qk_add_remark.getText().toString().trim());
                // This "type" key is the literal "add", unrelated to the fragment's type field.
                map.put("type", "add");
                // The map passes through Urls.setdatas with the activity, and the reply text from
                // connects is what callData returns.
                return urlRequest.connects("https://superboss.example/bookkeeping/addOweMoney", Urls.setdatas(map, getActivity()));
            }
        }, BaseBean.class);
    }

    /**
     * Parses yyyy-MM-dd with a new lenient SimpleDateFormat in the default time zone, giving epoch
     * milliseconds at midnight of that day. A ParseException is swallowed and 0 returned, so
     * callers see unparseable text as the epoch start rather than as an error.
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
     * Opens a DatePickerDialog seeded from the view's current text, or from dateAndTime when that
     * text is empty, and writes the picked date back into the same view.
     */
    public void showTimeSelectDialog(final TextView textView) {
        DatePickerDialog.OnDateSetListener d = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int day) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    // DatePicker months start at 0, hence month + 1; month index 2 and day 5 build
                    // "-3-5", which parsing and then formatting with sdf turn into the padded
                    // "-03-05".
                    String str = year + "-" + (month + 1) + "-" + day;
                    date = sdf.parse(str);
                } catch (ParseException e) {
                }
                textView.setText(sdf.format(date));
            }
        };
        String beforeDate = textView.getText().toString().trim();
        if ("".equals(beforeDate)) {
            DatePickerDialog dp = new DatePickerDialog(context, d, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH));
            dp.show();
        } else {
            // Reverses onDateSet's format, taking 1 from the month to make it zero-based again. If
            // a part fails to parse, the stack trace is printed and no dialog opens.
            String[] dates = textView.getText().toString().trim().split("-");
            try {
                DatePickerDialog dp = new DatePickerDialog(context, d, Integer.parseInt(dates[0]), Integer.parseInt(dates[1]) - 1, Integer.parseInt(dates[2]));
                dp.show();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }


}
