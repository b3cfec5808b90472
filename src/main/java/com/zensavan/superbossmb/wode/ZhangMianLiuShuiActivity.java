/*
 * Shows an account-ledger screen: running totals, one month's income and expense summary, and a
 * list of rows for that month, all loaded from one report request. initData fixes the current
 * month through formatDate, then getLiushuiListData sends it and hands the parsed result to
 * saveData, which fills the views. Picking a month in showSelectMonthDialog rewrites the same
 * month fields and reloads through the same path. The summary and list tap on to other screens,
 * and a scroll listener pins the month header once the summary block scrolls out of view.
 */
package com.zensavan.superbossmb.wode;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.LinearLayoutLikeListView;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.YinYeShouRuActivity;
import com.zensavan.superbossmb.caigou.Cg1Activity;
import com.zensavan.superbossmb.shouye.qiankuan.QkListActivity;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.HeadHoverScrollView;
import com.zensavan.superbossmb.util.NumberPriceUtil;
import com.zensavan.superbossmb.wode.adapter.ZhangMianLiuShuiAdapter;
import com.zensavan.superbossmb.wode.bean.ZhangMianLiuShui;
import com.zensavan.superbossmb.wode.bean.ZhangMianLiuShuiBean;
import com.zensavan.superbossmb.wode.bean.ZhangMianLiuShuiItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 账面流水界面
 */
public class ZhangMianLiuShuiActivity extends BaseActivity {
    private Header header;
    private HeadHoverScrollView sv_zmls;
    /**
     * The month header moves between ll_no_headtop (its place in the scrolling content) and
     * ll_headtop (the pinned slot); the onScroll listener keeps it in exactly one of them.
     */
    private LinearLayout ll_sczzc,ll_liushui_samount,ll_zongqk,ll_zmls_month,ll_zmls_count,ll_zmls_month_head,ll_headtop,ll_no_headtop;
    private TextView liushui_samount,liushui_zamount,liushui_qk;
    private LinearLayoutLikeListView zhangmianliushui_listview;
    private ZhangMianLiuShuiAdapter adapter;
    /**
     * Set only on the first successful load in saveData and reused after that, so the adapter
     * always sees the same list instance.
     */
    private List<ZhangMianLiuShui> list;
    private int headTop;//距离顶部的位置
    private TextView tv_zmls_count_year,tv_zmls_count_month,tv_zmls_count_shouru,tv_zmls_count_zhichu;

    /**
     * Kept as a field so the positive-button listener can read the picker's year and month after
     * the user confirms.
     */
    private DatePickerDialog dlg;
    /**
     * Year text with the 年 suffix added, shown in the month summary.
     */
    private String yearStr;
    /**
     * Filled by formatDate from the "yyyy" pattern and used as the dialog's initial year.
     */
    private int year=0;
    /**
     * Two-digit month text from the "MM" pattern, shown as it is in the summary.
     */
    private String monthStr;

    /**
     * Filled by formatDate from the "MM" pattern, so it holds 1 to 12.
     */
    private int month=0;
    /**
     * The "yyyy-MM" month sent as currentmonth on every list request; formatDate must run before
     * getLiushuiListData.
     */
    private String yearMonth;

    @Override
    protected int getLayoutId() {
        return R.layout.my_activity_zhangmianliushui;
    }

    @Override
    protected void initView() {
        // Registers this screen with the application's activity registry.
        BossApplication.getApplication().addActivity(this);
        header=new Header(this,this);
        header.initNaviBar("账面流水");
        sv_zmls=(HeadHoverScrollView)findViewById(R.id.sv_zmls);
        ll_headtop=(LinearLayout)findViewById(R.id.ll_headtop);
        ll_no_headtop=(LinearLayout)findViewById(R.id.ll_no_headtop);
        ll_zmls_month_head=(LinearLayout)findViewById(R.id.ll_zmls_month_head);
        ll_zmls_count=(LinearLayout)findViewById(R.id.ll_zmls_count);
        ll_sczzc=(LinearLayout)findViewById(R.id.ll_sczzc);
        ll_liushui_samount=(LinearLayout)findViewById(R.id.ll_liushui_samount);
        ll_zongqk=(LinearLayout)findViewById(R.id.ll_zongqk);
        liushui_samount=(TextView)findViewById(R.id.liushui_samount);
        liushui_zamount=(TextView)findViewById(R.id.liushui_zamount);
        liushui_qk=(TextView)findViewById(R.id.liushui_qk);
        ll_zmls_month=(LinearLayout)findViewById(R.id.ll_zmls_month);
        tv_zmls_count_year=(TextView)findViewById(R.id.tv_zmls_count_year);
        tv_zmls_count_month=(TextView)findViewById(R.id.tv_zmls_count_month);
        tv_zmls_count_shouru=(TextView)findViewById(R.id.tv_zmls_count_shouru);
        tv_zmls_count_zhichu=(TextView)findViewById(R.id.tv_zmls_count_zhichu);
        zhangmianliushui_listview=(LinearLayoutLikeListView)findViewById(R.id.zhangmianliushui_listview);
    }

    @Override
    protected void setListener() {
        // Opens the purchase screen with a fixed page address and the "status3" layout type.
        ll_sczzc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(ZhangMianLiuShuiActivity.this,Cg1Activity.class);
                intent.putExtra("url","https://m.vendor.example/bossapp_front/purchase/list.html");
                intent.putExtra("layoutType","status3");
                startActivity(intent);
            }
        });
        ll_zmls_month.setOnClickListener(new View.OnClickListener() {// 点击事件
            @Override
            public void onClick(View v) {
                int  selectYear=Integer.parseInt(yearMonth.split("-")[0]);
                int   selectMonth=Integer.parseInt(yearMonth.split("-")[1])-1;
                showSelectMonthDialog();
            }
        });

        // Marks only the tapped row as isbig and redraws, then opens the revenue screen with that
        // row's createtime as both start and end date, so it covers that single day.
        zhangmianliushui_listview.setOnItemClickListener(new LinearLayoutLikeListView.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Clears every row's flag first so at most one row is highlighted.
                for (ZhangMianLiuShui zhangMianLiuShui:list) {
                    zhangMianLiuShui.isbig=false;
                }
                list.get(position).isbig=true;
                adapter.notifyDataSetChanged();
                Intent intent=new Intent(ZhangMianLiuShuiActivity.this,YinYeShouRuActivity.class);
                intent.putExtra("startdate",list.get(position).createtime);
                intent.putExtra("enddate",list.get(position).createtime);
                startActivity(intent);
            }
        });
        // Pins the month header once the scroll offset passes the bottom of the count block, and
        // puts it back when the user scrolls above that point again.
        sv_zmls.setOnScrollChanged(new HeadHoverScrollView.OnScrollChanged() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                int headHeight = ll_zmls_month_head.getMeasuredHeight();//获取监听头的高度
                // Gives the placeholder the header's measured height on every scroll, so the
                // content keeps its space while the header sits in the pinned slot.
                ll_no_headtop.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headHeight));
                // For example, if the count block ends 300 px down, an offset of 301 moves the
                // header up and any offset of 300 or less moves it back.
                if (t>ll_zmls_count.getBottom()) {
                    // The parent check means the view moves only when it switches containers, not
                    // on every scroll event.
                    if(ll_zmls_month_head.getParent()!=ll_headtop){
                        ll_no_headtop.removeView(ll_zmls_month_head);
                        ll_headtop.addView(ll_zmls_month_head);
                    }
                }else{
                    if(ll_zmls_month_head.getParent()!=ll_no_headtop) {
                        ll_headtop.removeView(ll_zmls_month_head);
                        ll_no_headtop.addView(ll_zmls_month_head);
                    }
                }
            }
        });

        // Opens the revenue screen with an empty start date and today as the end date.
        ll_liushui_samount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取当前时间yyyy-MM-dd
                Date date=new Date(System.currentTimeMillis());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String strDate = simpleDateFormat.format(date);
                Intent intent=new Intent(ZhangMianLiuShuiActivity.this,YinYeShouRuActivity.class);
                intent.putExtra("startdate","");
                intent.putExtra("enddate",strDate);
                startActivity(intent);
            }
        });

        // Opens the debt list with type "sqwq".
        ll_zongqk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(ZhangMianLiuShuiActivity.this, QkListActivity.class);
                intent.putExtra("type","sqwq");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The month fields must be set before the request, because callData reads yearMonth.
        formatDate(new Date());
        getLiushuiListData();
    }


    /**
     * Derives all four month fields from one Date, so the request month and the labels stay in
     * step.
     */
    public void formatDate(Date date){

        //当前月份如2017-07
        SimpleDateFormat ymmonth = new SimpleDateFormat("yyyy-MM");
        yearMonth = ymmonth.format(date);
        SimpleDateFormat format5 = new SimpleDateFormat("yyyy");
        yearStr=format5.format(date)+"年";
        year=Integer.parseInt(format5.format(date));
        SimpleDateFormat format6 = new SimpleDateFormat("MM");
        monthStr=format6.format(date);
        month=Integer.parseInt(format6.format(date));


    }

    /*
    *获取账面流水列表数据
    * */
    public void getLiushuiListData() {
        // The progress bar stays up until showData runs, whether or not the load succeeded.
        showProgressBar();
        new OptData<ZhangMianLiuShuiBean>(this).readData(new QueryData<ZhangMianLiuShuiBean>() {
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> map = new HashMap<>();
                // Sends the logged-in user's organisation and operator ids together with the
                // selected month.
                map.put("orgId", BossApplication.loginUser.orgid);
                map.put("operatorId", BossApplication.loginUser.operatorid);
                map.put("currentmonth", yearMonth);
                Log.e("账面流水-list","http://report.vendor.example/report/getNestedtabsSZListVN"+Urls.setdatas(map, ZhangMianLiuShuiActivity.this));
                return request.connects("http://report.vendor.example/report/getNestedtabsSZListVN",
                        Urls.setdatas(map, ZhangMianLiuShuiActivity.this));
            }

            @Override
            public void showData(ZhangMianLiuShuiBean obj) {
                hideProgressBar();
                // A null result, a result that is not ok, and a result without data all go to
                // Urls.resetLogin; only ok results that carry data reach saveData.
                if (null!=obj) {
                    if (obj.isok() && null != obj.data) {
                        saveData(obj.data);
                    } else {
                        Urls.resetLogin(ZhangMianLiuShuiActivity.this, obj);
                    }
                }else{
                    Urls.resetLogin(ZhangMianLiuShuiActivity.this, obj);
                }
            }
        }, ZhangMianLiuShuiBean.class);
    }

    /**
     * 保存数据及展示
     */
    public void saveData(ZhangMianLiuShuiItem data) {
        // Each running total is set only when present, so a missing value leaves that label's
        // previous text in place.
        if(null!=data&&null!=data.totalmoneymap) {
            if(null!=data.totalmoneymap.totalzamount) {
                liushui_zamount.setText(NumberPriceUtil.changeNum(data.totalmoneymap.totalzamount));
            }
            if(null!=data.totalmoneymap.totalsamount) {
                liushui_samount.setText(NumberPriceUtil.changeNum(data.totalmoneymap.totalsamount));
            }
            if(null!=data.totalmoneymap.totalqk) {
                liushui_qk.setText(NumberPriceUtil.changeNum(data.totalmoneymap.totalqk));
            }
        }
        // The labels come from the stored month fields, not from the response, so they show
        // whatever month formatDate last set.
        tv_zmls_count_year.setText(""+yearStr);
        tv_zmls_count_month.setText(""+monthStr);
        if(null!=data.monthmoneymap.monthzamount) {
            tv_zmls_count_zhichu.setText(NumberPriceUtil.changeNum(data.monthmoneymap.monthzamount));
        }
        if(null!=data.monthmoneymap.monthsamount) {
            tv_zmls_count_shouru.setText(data.monthmoneymap.monthsamount);
        }


        // On later loads the same list is cleared and refilled, so the adapter sees the new rows;
        // the first load creates the list and attaches the adapter.
        if(null!=adapter) {
            list.clear();
            list.addAll(data.nestedtabsSmap.rows);
            adapter.notifyDataSetChanged();
        }else {
            list=new LinkedList<ZhangMianLiuShui>();
            list.addAll(data.nestedtabsSmap.rows);
            adapter =new ZhangMianLiuShuiAdapter(this,list);
            zhangmianliushui_listview.setAdapter(adapter);
        }
    }




    public void showSelectMonthDialog() {
        // A Holo dialog theme gives a spinner-style picker, which has the internal pickers, month,
        // year and day views that onCreate looks up by name.
        int themeResId = android.R.style.Theme_Holo_Light_Dialog_NoActionBar;
        dlg = new DatePickerDialog(new ContextThemeWrapper(this, themeResId), null, year, month, 0) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // 只保留月份和年份选择器，隐藏日
                LinearLayout mSpinners = (LinearLayout) findViewById(getContext().getResources().getIdentifier("android:id/pickers", null, null));
                if(mSpinners != null) {
                    NumberPicker mMonthSpinner = (NumberPicker) findViewById(getContext().getResources().getIdentifier("android:id/month", null, null));
                    NumberPicker mYearSpinner = (NumberPicker) findViewById(getContext().getResources().getIdentifier("android:id/year", null, null));
                    // Clears the container and adds back only month and then year, which drops the
                    // day spinner and sets the order shown.
                    mSpinners.removeAllViews();
                    if (mMonthSpinner != null) {
                        mSpinners.addView(mMonthSpinner);
                    }
                    if (mYearSpinner != null) {
                        mSpinners.addView(mYearSpinner);
                    }
                }
                // Hides the day spinner as well, in case it is still present.
                View dayView = findViewById(getContext().getResources().getIdentifier("android:id/day", null, null));
                if (dayView != null) {
                    dayView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onDateChanged(DatePicker view, int selyear, int selmonth, int day) {
                super.onDateChanged(view, selyear, selmonth, day);
            }


        };
        // 不显示日历视图
        dlg.getDatePicker().setCalendarViewShown(false);
        // The Calendar built on confirm starts from the current time, with only year, month and
        // day of month replaced.
        dlg.setTitle("请选择年月");
        dlg.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                /**
                 * 通过Calendar设置年月日
                 */
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, dlg.getDatePicker().getYear());
                c.set(Calendar.MONTH, dlg.getDatePicker().getMonth());
                // Day 1 with the current time of day means the current month always passes the
                // check below, since its first day is never later than now.
                c.set(Calendar.DAY_OF_MONTH, 1);
                // Runs before the check, so the month fields change even when the request is
                // refused.
                formatDate(c.getTime());

                /**
                 * 防止选择的日期大于当前日期
                 */
                Calendar c1 = Calendar.getInstance();
                long now = c1.getTimeInMillis();
                long sel = c.getTimeInMillis();
                // For example, on the 10th of a month, picking that month gives day 1 of it, which
                // is earlier, so the list reloads; picking the next month gives a later time, so
                // only the toast appears.
                if (now >= sel) {
                    getLiushuiListData();
                } else {
                    ShowUtil.showToast(ZhangMianLiuShuiActivity.this,"选择时间大于当前时间,请重新选择");
                }

            }
        });
        // Cancel only closes the dialog and leaves the month fields as they were.
        dlg.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dlg.show();
    }
}
