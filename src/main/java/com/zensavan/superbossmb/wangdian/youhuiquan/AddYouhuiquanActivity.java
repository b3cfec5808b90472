/*
 * The mode is set by couponid: empty means adding, non-empty means editing, and nearly every
 * method branches on it. The fields cpcope, cpname, cpnameexplain and selectNum hold the current
 * scope; showRange draws them, openRangeSelect passes them to the pickers, onActivityResult and
 * showCoupon refill them, and saveCoupon sends them. The confirm button runs checkRules, and only
 * input that passes all its checks reaches saveCoupon, which on success sets EDITHGJCOUPON and
 * closes the page.
 */
package com.zensavan.superbossmb.wangdian.youhuiquan;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.base.BaseBean;
import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.youhuiquan.bean.CouponInfoBean;
import com.zensavan.superbossmb.wangdian.youhuiquan.bean.CouponInfoBeanItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @描述:添加或修改优惠券
 * 不带 "yuqItem" 打开时新增一张优惠券：满减金额、适用范围（全场通用 1、指定品类 2、指定品牌 3、指定商品 4，
 * 后三种在 SelectPlActivity、SelectPpActivity、SelectSpActivity 里选，选中项的编码和名称以逗号连接）、有效期和使用说明。
 * 带 "yuqItem"（优惠券ID）时先查出这张券再修改，适用范围不能再改，只能查看。
 * 新增或修改成功后 EDITHGJCOUPON 为 true，优惠券列表回到前台时据此刷新。
 */
public class AddYouhuiquanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 本次打开后是否新增或修改了优惠券
     */
    public static boolean EDITHGJCOUPON = false;

    /**
     * Each picker activity gets its own request code; onActivityResult accepts only these three
     * and treats them the same way.
     */
    private static final int REQUEST_CODE_SELECT_PL = 1;
    private static final int REQUEST_CODE_SELECT_PP = 2;
    private static final int REQUEST_CODE_SELECT_SP = 3;
    /**
     * 长期有效的券用这两个日期表示
     */
    private static final String LONG_START = "2010-01-01";
    /**
     * Both dates are sent in saveCoupon when the long-valid box is ticked, and showCoupon ticks
     * the box only when a loaded coupon carries exactly this pair, so changing one constant makes
     * coupons saved under the old pair show as dated.
     */
    private static final String LONG_END = "2099-01-01";

    private Header header;
    private EditText et_yhq_man, et_yhq_jian, et_yhq_explain;
    private TextView tv_yhq_range_qc, tv_yhq_range_pl, tv_yhq_range_pp, tv_yhq_range_sp;
    private LinearLayout ll_yhq_range_select;
    private TextView tv_yhq_range_selected;
    private CheckBox cb_yhq_long;
    private LinearLayout ll_yhq_date, ll_yhq_start, ll_yhq_end;
    private TextView tv_yhq_start, tv_yhq_end;
    private TextView tv_yhq_confirm;

    /**
     * Empty string, not null, marks add mode; every mode check compares it with "".
     */
    private String couponid = "";//修改时的优惠券ID，新增时为空
    private String isoff = "";//1线上 0线下
    /**
     * Defaults to 1, so a new coupon starts as valid store-wide and needs no selection.
     */
    private String cpcope = "1";//适用范围
    private String cpname = "";//选中项编码，逗号连接
    private String cpnameexplain = "";//选中项名称，逗号连接
    /**
     * Kept in step with cpname: 0 exactly when cpname is empty, so showRange can tell whether
     * anything is selected.
     */
    private int selectNum = 0;//选中项数
    /**
     * Taken once when the activity is created; showTimeSelectDialog uses it as the starting date
     * when the field holds no parseable date.
     */
    private Calendar dateAndTime = Calendar.getInstance(Locale.CHINESE);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_youhuiquan;
    }

    @Override
    protected void initView() {
        // Reset on every open, so the flag reports only a save made during this visit, not one
        // left over from an earlier one.
        EDITHGJCOUPON = false;
        header = new Header(this, this);
        et_yhq_man = (EditText) findViewById(R.id.et_yhq_man);
        et_yhq_jian = (EditText) findViewById(R.id.et_yhq_jian);
        et_yhq_explain = (EditText) findViewById(R.id.et_yhq_explain);
        tv_yhq_range_qc = (TextView) findViewById(R.id.tv_yhq_range_qc);
        tv_yhq_range_pl = (TextView) findViewById(R.id.tv_yhq_range_pl);
        tv_yhq_range_pp = (TextView) findViewById(R.id.tv_yhq_range_pp);
        tv_yhq_range_sp = (TextView) findViewById(R.id.tv_yhq_range_sp);
        ll_yhq_range_select = (LinearLayout) findViewById(R.id.ll_yhq_range_select);
        tv_yhq_range_selected = (TextView) findViewById(R.id.tv_yhq_range_selected);
        cb_yhq_long = (CheckBox) findViewById(R.id.cb_yhq_long);
        ll_yhq_date = (LinearLayout) findViewById(R.id.ll_yhq_date);
        ll_yhq_start = (LinearLayout) findViewById(R.id.ll_yhq_start);
        ll_yhq_end = (LinearLayout) findViewById(R.id.ll_yhq_end);
        tv_yhq_start = (TextView) findViewById(R.id.tv_yhq_start);
        tv_yhq_end = (TextView) findViewById(R.id.tv_yhq_end);
        tv_yhq_confirm = (TextView) findViewById(R.id.tv_yhq_confirm);

        Intent intent = getIntent();
        // An extra that is missing or null leaves couponid empty, and so does an empty string, so
        // all three cases open the page in add mode.
        if (intent != null && intent.hasExtra("yuqItem") && intent.getStringExtra("yuqItem") != null) {
            couponid = intent.getStringExtra("yuqItem");
        }
        if (intent != null && intent.hasExtra("isoff") && intent.getStringExtra("isoff") != null) {
            isoff = intent.getStringExtra("isoff");
        }
        if ("".equals(couponid)) {
            header.initNaviBar("添加优惠券");
            tv_yhq_confirm.setText("确认添加");
        } else {
            header.initNaviBar("修改优惠券");
            tv_yhq_confirm.setText("确认修改");
        }
        // At this point cpcope is still the default 1, so the selection row starts hidden; in edit
        // mode showCoupon redraws once the coupon has arrived.
        showRange();
    }

    @Override
    protected void setListener() {
        tv_yhq_range_qc.setOnClickListener(this);
        tv_yhq_range_pl.setOnClickListener(this);
        tv_yhq_range_pp.setOnClickListener(this);
        tv_yhq_range_sp.setOnClickListener(this);
        ll_yhq_range_select.setOnClickListener(this);
        ll_yhq_start.setOnClickListener(this);
        ll_yhq_end.setOnClickListener(this);
        tv_yhq_confirm.setOnClickListener(this);
        cb_yhq_long.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                ll_yhq_date.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void initData() {
        // Only edit mode needs data from the server; a new coupon starts from the field defaults.
        if (!"".equals(couponid)) {
            qryCouponInfo();
        }
    }

    /**
     * 显示当前适用范围和已选项
     */
    private void showRange() {
        // The four buttons line up with codes 1 to 4 by index; the one matching cpcope is
        // highlighted and the other three drawn plain.
        TextView[] ranges = {tv_yhq_range_qc, tv_yhq_range_pl, tv_yhq_range_pp, tv_yhq_range_sp};
        String[] codes = {"1", "2", "3", "4"};
        for (int i = 0; i < ranges.length; i++) {
            if (codes[i].equals(cpcope)) {
                ranges[i].setTextColor(getResources().getColor(R.color.orange));
                ranges[i].setBackground(getResources().getDrawable(R.drawable.yellow_rec_select_pp));
            } else {
                ranges[i].setTextColor(getResources().getColor(R.color.black));
                ranges[i].setBackground(getResources().getDrawable(R.drawable.gray_rec));
            }
        }
        // Store-wide coupons have nothing to choose, so the selection row is hidden; the other
        // three scopes show it, with text only after at least one item is picked.
        if ("1".equals(cpcope)) {
            ll_yhq_range_select.setVisibility(View.GONE);
        } else {
            ll_yhq_range_select.setVisibility(View.VISIBLE);
            if (selectNum > 0) {
                // Example: cpname "a,b,c" with names "X,Y,Z" gives selectNum 3 and the line
                // "已选3项：X,Y,Z".
                tv_yhq_range_selected.setText("已选" + selectNum + "项：" + cpnameexplain);
            } else {
                tv_yhq_range_selected.setText("");
            }
        }
    }

    /**
     * 换一种适用范围时清空已选项
     */
    private void changeRange(String range) {
        // In edit mode the scope is locked, and tapping the scope already active does nothing,
        // which keeps its selection from being wiped.
        if (!"".equals(couponid) || range.equals(cpcope)) {
            return;
        }
        cpcope = range;
        // Codes from one scope mean nothing in another, so a scope change always drops the
        // previous selection.
        cpname = "";
        cpnameexplain = "";
        selectNum = 0;
        showRange();
    }

    /**
     * 打开适用范围的选择页；修改或查看时只能看已选项
     */
    private void openRangeSelect() {
        Intent intent;
        int requestCode;
        // Scope 2 opens the category picker, 3 the brand picker, 4 the product picker; for scope 1
        // there is nothing to open.
        if ("2".equals(cpcope)) {
            intent = new Intent(this, SelectPlActivity.class);
            requestCode = REQUEST_CODE_SELECT_PL;
        } else if ("3".equals(cpcope)) {
            intent = new Intent(this, SelectPpActivity.class);
            requestCode = REQUEST_CODE_SELECT_PP;
        } else if ("4".equals(cpcope)) {
            intent = new Intent(this, SelectSpActivity.class);
            requestCode = REQUEST_CODE_SELECT_SP;
            // Only the product picker gets the coupon ID, and only when editing.
            if (!"".equals(couponid)) {
                intent.putExtra("couponid", couponid);
            }
        } else {
            return;
        }
        // The current codes are passed so the picker can mark what is already selected.
        intent.putExtra("selectItemCode", cpname);
        // aeType tells the picker which mode this page is in; both values are fixed strings
        // checked elsewhere.
        intent.putExtra("aeType", "".equals(couponid) ? "add" : "edite");
        startActivityForResult(intent, requestCode);
    }

    /**
     * 选择页返回选中项：selectNum、cpname（编码）、cpnameexplain（名称）
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored in edit mode, matching changeRange, so a locked scope cannot be
        // changed through a picker either; a cancelled picker returning no Intent is ignored too.
        if (data == null || !"".equals(couponid)) {
            return;
        }
        if (requestCode == REQUEST_CODE_SELECT_PL || requestCode == REQUEST_CODE_SELECT_PP
                || requestCode == REQUEST_CODE_SELECT_SP) {
            // A missing extra becomes "" so the later equals checks and split never see null.
            cpname = data.getStringExtra("cpname") == null ? "" : data.getStringExtra("cpname");
            cpnameexplain = data.getStringExtra("cpnameexplain") == null ? "" : data.getStringExtra("cpnameexplain");
            // split on an empty string yields one empty element, hence the special case;
            // "01,02,03" gives 3.
            selectNum = "".equals(cpname) ? 0 : cpname.split(",").length;
            showRange();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_yhq_range_qc:
                changeRange("1");
                break;
            case R.id.tv_yhq_range_pl:
                changeRange("2");
                break;
            case R.id.tv_yhq_range_pp:
                changeRange("3");
                break;
            case R.id.tv_yhq_range_sp:
                changeRange("4");
                break;
            case R.id.ll_yhq_range_select:
                openRangeSelect();
                break;
            case R.id.ll_yhq_start:
                showTimeSelectDialog(tv_yhq_start);
                break;
            case R.id.ll_yhq_end:
                showTimeSelectDialog(tv_yhq_end);
                break;
            case R.id.tv_yhq_confirm:
                checkRules();
                break;
            default:
                break;
        }
    }

    /**
     * 检查填写的内容，通过后提交
     */
    private void checkRules() {
        // Checks run in a fixed order and stop at the first failure with one toast: both amounts
        // numeric, discount above 0, discount below the spend threshold, a selection for scopes
        // other than 1, then the dates unless the long-valid box is ticked.
        String man = et_yhq_man.getText().toString().trim();
        String jian = et_yhq_jian.getText().toString().trim();
        double manValue, jianValue;
        try {
            manValue = Double.parseDouble(man);
            jianValue = Double.parseDouble(jian);
        } catch (NumberFormatException e) {
            // Any amount that is empty or not a number lands here, whichever of the two it is.
            ShowUtil.showToast(this, "请输入满减金额");
            return;
        }
        if (jianValue <= 0) {
            ShowUtil.showToast(this, "优惠金额不能为0");
            return;
        }
        // Equal values are rejected too: spend 100 with discount 100 fails, 100 with 99.5 passes.
        if (jianValue >= manValue) {
            ShowUtil.showToast(this, "优惠金额需小于消费金额");
            return;
        }
        if (!"1".equals(cpcope) && "".equals(cpname)) {
            ShowUtil.showToast(this, "请选择适用范围");
            return;
        }
        if (!cb_yhq_long.isChecked()) {
            String start = tv_yhq_start.getText().toString().trim();
            String end = tv_yhq_end.getText().toString().trim();
            if ("".equals(start)) {
                ShowUtil.showToast(this, "请选择有效期开始时间");
                return;
            }
            if ("".equals(end)) {
                ShowUtil.showToast(this, "请选择有效期结束时间");
                return;
            }
            // getTime gives midnight of the chosen day, so adding one day in milliseconds asks
            // whether that whole day is over. At 15:00 today, yesterday plus a day is this
            // midnight, already past, so it is rejected; today plus a day is tomorrow's midnight,
            // so it passes. The check applies only when adding, so an edited coupon may keep a
            // start that has passed.
            if ("".equals(couponid) && getTime(start) + (86400 * 1000) < System.currentTimeMillis()) {
                ShowUtil.showToast(this, "开始日期不能早于当前日期");
                return;
            }
            // The same whole-day test as for the start, applied in both modes, so an end date of
            // today is still allowed.
            if (getTime(end) + (86400 * 1000) < System.currentTimeMillis()) {
                ShowUtil.showToast(this, "结束日期不能早于当前日期");
                return;
            }
            // Same-day start and end are allowed, giving a one-day coupon.
            if (getTime(start) > getTime(end)) {
                ShowUtil.showToast(this, "开始日期不能晚于结束日期");
                return;
            }
        }
        saveCoupon(man, jian);
    }

    /**
     * 查询要修改的优惠券
     */
    private void qryCouponInfo() {
        showProgressBar();
        // callData builds the request map and returns the reply text; showData receives it as a
        // CouponInfoBean and must hide the progress bar shown just before, on every path.
        new OptData<CouponInfoBean>(this).readData(new QueryData<CouponInfoBean>() {
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("orgid", BossApplication.loginUser.orgid);
                map.put("couponid", couponid);
                return request.connects(Urls.url_qryCouponInfo, Urls.setdatas(map, AddYouhuiquanActivity.this));
            }

            @Override
            public void showData(CouponInfoBean bean) {
                hideProgressBar();
                // A successful reply with no data leaves the form at its defaults; a failed or
                // missing reply goes to Urls.resetLogin.
                if (bean != null && bean.isok()) {
                    if (bean.data != null) {
                        showCoupon(bean.data);
                    }
                } else {
                    Urls.resetLogin(AddYouhuiquanActivity.this, bean);
                }
            }
        }, CouponInfoBean.class);
    }

    /**
     * 把查到的优惠券填到页面上
     */
    private void showCoupon(CouponInfoBeanItem item) {
        // Null fields become empty text, so a half-filled coupon still loads without failing.
        et_yhq_man.setText(item.cpfirstmoney == null ? "" : item.cpfirstmoney);
        et_yhq_jian.setText(item.cplastmoney == null ? "" : item.cplastmoney);
        et_yhq_explain.setText(item.couponexplain == null ? "" : item.couponexplain);
        // A coupon without a scope is treated as store-wide, the same default a new coupon gets.
        cpcope = item.cpcope == null ? "1" : item.cpcope;
        cpname = join(item.cpname);
        cpnameexplain = join(item.cpnameexplain);
        // Here the count comes from the list size, while onActivityResult counts the commas in
        // cpname; both describe the same selection.
        selectNum = item.cpname == null ? 0 : item.cpname.size();
        // Only the part before the first space is kept, so a value with a time of day still
        // matches the yyyy-MM-dd format that getTime and the long-valid check use.
        String start = item.starttime == null ? "" : item.starttime.split(" ")[0];
        String end = item.endtime == null ? "" : item.endtime.split(" ")[0];
        // Ticking or unticking the box also shows or hides the date row through its change
        // listener; the date text is filled in only for dated coupons.
        if (LONG_START.equals(start) && LONG_END.equals(end)) {
            cb_yhq_long.setChecked(true);
        } else {
            cb_yhq_long.setChecked(false);
            tv_yhq_start.setText(start);
            tv_yhq_end.setText(end);
        }
        showRange();
    }

    /**
     * Joins with commas and no spaces, matching how onActivityResult counts items: ["a","b"] gives
     * "a,b", and null or empty gives "".
     */
    private String join(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (String s : list) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /**
     * 新增或修改优惠券
     */
    private void saveCoupon(final String man, final String jian) {
        showProgressBar();
        new OptData<BaseBean>(this).readData(new QueryData<BaseBean>() {
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("orgid", BossApplication.loginUser.orgid);
                // The coupon name is derived from the two amounts exactly as typed and trimmed, so
                // "100" and "10" go into both the name and the amount fields unchanged.
                map.put("couponname", "满" + man + "减" + jian);
                map.put("couponexplain", et_yhq_explain.getText().toString().trim());
                map.put("cpfirstmoney", man);
                map.put("cplastmoney", jian);
                // A long-valid coupon is stored with the fixed date pair, which is how showCoupon
                // later recognizes it.
                if (cb_yhq_long.isChecked()) {
                    map.put("starttime", LONG_START);
                    map.put("endtime", LONG_END);
                } else {
                    map.put("starttime", tv_yhq_start.getText().toString().trim());
                    map.put("endtime", tv_yhq_end.getText().toString().trim());
                }
                // Scope, selection and creator are sent only when adding; the edit request carries
                // couponid in their place, so the server's scope stays as it was.
                if ("".equals(couponid)) {
                    map.put("cpcope", cpcope);
                    map.put("cpname", cpname);
                    map.put("cpnameexplain", cpnameexplain);
                    map.put("creator", BossApplication.loginUser.operatorid);
                    return request.connects(Urls.url_addHgjCoupon, Urls.setdatas(map, AddYouhuiquanActivity.this));
                } else {
                    map.put("couponid", couponid);
                    return request.connects(Urls.url_editHgjCoupon, Urls.setdatas(map, AddYouhuiquanActivity.this));
                }
            }

            @Override
            public void showData(BaseBean bean) {
                hideProgressBar();
                // Only on success is the flag set and the page closed; on failure the page stays
                // open with the input intact.
                if (bean != null && bean.isok()) {
                    EDITHGJCOUPON = true;
                    ShowUtil.showToast(AddYouhuiquanActivity.this, "".equals(couponid) ? "添加成功" : "修改成功");
                    finish();
                } else {
                    Urls.resetLogin(AddYouhuiquanActivity.this, bean);
                }
            }
        }, BaseBean.class);
    }

    /**
     * Parses yyyy-MM-dd as local midnight in milliseconds; unparseable text, including the empty
     * string of an unset field, gives 0, which showTimeSelectDialog reads as no date.
     */
    public static long getTime(String user_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return sdf.parse(user_time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Writes the picked date into textView as yyyy-MM-dd, the format getTime and checkRules read
     * back.
     */
    public void showTimeSelectDialog(final TextView textView) {
        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // DatePicker months start at 0, as do Calendar months, so the values can be passed
                // straight through.
                picked.set(year, month, dayOfMonth);
                textView.setText(new SimpleDateFormat("yyyy-MM-dd").format(picked.getTime()));
            }
        };
        String text = textView.getText().toString().trim();
        // Reopening a filled field starts the dialog on the date already shown; an empty field
        // starts on dateAndTime.
        if (getTime(text) != 0) {
            Calendar shown = Calendar.getInstance();
            shown.setTime(new Date(getTime(text)));
            new DatePickerDialog(context, onDateSetListener, shown.get(Calendar.YEAR),
                    shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH)).show();
        } else {
            new DatePickerDialog(context, onDateSetListener, dateAndTime.get(Calendar.YEAR),
                    dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
        }
    }
}
