/*
 * Lets the user choose a start and end date through two CustomDatePicker wheels and returns them
 * to the caller. Picking the start date fills its label and at once opens the end picker, so the
 * usual flow selects both dates in one pass. The confirm button requires at least one date and,
 * when both are set, a start that is not after the end; it then returns result code 1 with
 * "startDate" and "endDate" extras, using an empty string for an unset date.
 */
package com.zensavan.superbossmb.shouye.qiankuan;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.estewardslib.base.BaseActivity;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.shouye.qiankuan.view.CustomDatePicker;
import com.zensavan.superbossmb.util.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class QkFilterActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_start_date;
    private LinearLayout ll_end_date;
    private TextView tv_start_date;
    private TextView tv_end_date;
    private TextView tv_select_confirm;
    private CustomDatePicker customDatePicker1, customDatePicker2;
    /**
     * Current time as "yyyy-MM-dd HH:mm", set in initDatePicker; its part before the space is the
     * date a picker opens on when its label is empty.
     */
    private String now = "";

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        Header header = new Header(this, this);
        header.initNaviBar("选择时间段");
        ll_start_date = (LinearLayout) findViewById(R.id.ll_start_date);
        ll_end_date = (LinearLayout) findViewById(R.id.ll_end_date);
        tv_start_date = (TextView) findViewById(R.id.tv_start_date);
        tv_end_date = (TextView) findViewById(R.id.tv_end_date);
        tv_select_confirm = (TextView) findViewById(R.id.tv_select_confirm);
        // The pickers and now are created here, before setListener attaches the click handlers
        // that show them.
        initDatePicker();
    }

    @Override
    protected void setListener() {
        ll_start_date.setOnClickListener(this);
        ll_end_date.setOnClickListener(this);
        tv_select_confirm.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shouye_qk_filter_activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_start_date://选择开始日期
                if (TextUtils.isEmpty(tv_start_date.getText().toString())) {
                    // The pickers take a date without a time here, so only the date part of now is
                    // passed.
                    customDatePicker1.show(now.split(" ")[0]);
                } else {
                    customDatePicker1.show(tv_start_date.getText().toString());
                }
                break;
            case R.id.ll_end_date://选择结束日期
                if (TextUtils.isEmpty(tv_end_date.getText().toString())) {
                    customDatePicker2.show(now.split(" ")[0]);
                } else {
                    customDatePicker2.show(tv_end_date.getText().toString());
                }
                break;
            case R.id.tv_select_confirm:
                checkInput();
                break;
        }
    }

    private void checkInput() {
        // Fails only when both labels are empty; a single date is accepted without any order
        // check.
        if (TextUtils.isEmpty(tv_start_date.getText().toString().trim())
                &&
                TextUtils.isEmpty(tv_end_date.getText().toString().trim())) {
            Toast.makeText(this, "请选择筛选时间", Toast.LENGTH_SHORT).show();
            return;
        } else if (!TextUtils.isEmpty(tv_start_date.getText().toString().trim())
                && !TextUtils.isEmpty(tv_end_date.getText().toString().trim())) {
            String startDate = tv_start_date.getText().toString().trim();
            String endDate = tv_end_date.getText().toString().trim();
            // Equal dates pass, so a range of one day is allowed; an unparsable date counts as 0.
            if (getTime(startDate) > getTime(endDate)) {
                Toast.makeText(this, "开始日期不能晚于结束日期", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        startFilter();
    }

    private void startFilter() {
        putIntent();
    }

    private void putIntent() {
        Intent intent = new Intent();
        // A missing date is sent as an empty string instead of being left out, so both extras are
        // always present.
        if (!TextUtils.isEmpty(tv_start_date.getText().toString().trim())) {
            intent.putExtra("startDate", tv_start_date.getText().toString().trim());
        } else {
            intent.putExtra("startDate", "");
        }
        if (!TextUtils.isEmpty(tv_end_date.getText().toString().trim())) {
            intent.putExtra("endDate", tv_end_date.getText().toString().trim());
        } else {
            intent.putExtra("endDate", "");
        }
        setResult(1, intent);
        finish();
    }

    /**
     * 描述：String类型转换为long类型
     */
    public long getTime(String time) {
        // Parses a "yyyy-MM-dd" string to epoch milliseconds at midnight of that day in the
        // default time zone, and returns 0 when the text cannot be parsed.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        long times = 0;
        try {
            date = format.parse(time);
            times = date.getTime();
        } catch (ParseException e) {
        }
        return times;

    }

    /**
     * 初始化日期时间选择器
     */
    private void initDatePicker() {

        //初始化当前时间
        now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());

        //初始化日期选择器的回调对象
        CustomDatePicker.ResultHandler handler = new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picker returns date and time joined by a space; only the date part is kept,
                // and the end picker opens next, on the current end date or on today.
                tv_start_date.setText(time.split(" ")[0]);
                if (TextUtils.isEmpty(tv_end_date.getText().toString())) {
                    customDatePicker2.show(now.split(" ")[0]);
                } else {
                    customDatePicker2.show(tv_end_date.getText().toString());
                }
            }
        };

        //初始化日期选择器实例
        customDatePicker1 = new CustomDatePicker(this, handler, "1999-01-01 00:00", "2099-01-01 00:00", "请选择开始日期", "下一步");
        customDatePicker1.showSpecificTime(false); // 不显示时间
        customDatePicker1.setIsLoop(true); // 可循环滚动


        //初始化回调对象
        CustomDatePicker.ResultHandler handler2 = new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // Only the end label is set here; confirmation is left to the confirm button.
                tv_end_date.setText(time.split(" ")[0]);
            }
        };
        //初始化日期选择器实例
        customDatePicker2 = new CustomDatePicker(this, handler2, "2010-01-01 00:00", "2099-01-01 00:00", "请选择结束日期", "确认");
        customDatePicker2.showSpecificTime(false); // 不显示时间
        customDatePicker2.setIsLoop(true); // 可循环滚动
    }
}
