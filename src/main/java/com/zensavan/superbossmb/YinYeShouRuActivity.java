/*
 * Shows a revenue total and a paged revenue list for a date range, optionally narrowed to one
 * operator picked from a popup list. initData fills the date range from intent extras or today,
 * then fires the total, list and operator requests. startDate, endDate, operatorId and page are
 * shared state read by every request body, so each filter change writes them before re-requesting.
 * Setting yysrAdapter to null, together with page = 1, tells the next list response to replace the
 * rows rather than append. Refresh, a date pick and an operator pick all follow that
 * reset-then-reload order.
 */
package com.zensavan.superbossmb;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.adapter.YysrAdapter;
import com.zensavan.superbossmb.adapter.YysrKdrAdapter;
import com.zensavan.superbossmb.bean.YysrBean;
import com.zensavan.superbossmb.bean.YysrBeanList;
import com.zensavan.superbossmb.bean.YysrNumBean;
import com.zensavan.superbossmb.bean.YyyPersonBean;
import com.zensavan.superbossmb.bean.YyyPersonItem;
import com.zensavan.superbossmb.url.Urls;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 营业收入列表
 */
public class YinYeShouRuActivity extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {

    private ListView lv_yysr;
    private TextView tv_yysr_begin_time;
    private TextView tv_yysr_end_time;
    /**
     * Request-format bounds ("yyyy-MM-dd"); an empty string shows a blank label and is sent as is.
     */
    private String startDate;
    private String endDate;
    private AbPullToRefreshView abPullToRefreshView_yysr;
    /**
     * 1-based page index sent as "page"; footer loads raise it, and every filter change or refresh
     * resets it to 1.
     */
    private int page = 1;
    /**
     * Page size sent as "rows", so each footer load asks for the next 20 records.
     */
    private int row = 20;
    private YysrAdapter yysrAdapter;
    /**
     * The list the adapter displays; after the first page, later pages are appended to this same
     * list object.
     */
    private List<YysrBeanList> yysrList;
    /**
     * Only read to seed both date pickers, and never updated, so the pickers always open at the
     * date this activity was created.
     */
    private Calendar dateAndTime = Calendar.getInstance(Locale.CHINESE);
    /**
     * Default-locale number format for the total, so grouping and fraction digits follow the
     * device locale.
     */
    private NumberFormat numberFormat = NumberFormat.getNumberInstance();
    private TextView tv_yysr_num;
    private LinearLayout ll_no_yysr;
    /**
     * Builds the date strings sent to the server; the other formatter turns the same dates into
     * the on-screen labels.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat formatterChina = new SimpleDateFormat("yyyy年MM月dd日");
    private PopupWindow popupWindow;
    private ListView lv_yysr_kdr;
    private List<YyyPersonItem> kdrList;
    /**
     * Starts empty; picking the leading "全部" entry sets it to that entry's null operatorid
     * instead.
     */
    private String operatorId = ""; // 营业员id
    private YysrKdrAdapter yysrKdrAdapter;
    private LinearLayout ll_saixuan_yysr; // 筛选


    @Override
    protected int getLayoutId() {
        return R.layout.activity_yin_ye_shou_ru;
    }

    @Override
    protected void initView() {
        new Header(this, this).initNaviBar("营业收入");
        tv_yysr_begin_time = (TextView) findViewById(R.id.tv_yysr_begin_time);
        tv_yysr_end_time = (TextView) findViewById(R.id.tv_yysr_end_time);
        ll_saixuan_yysr = (LinearLayout)findViewById(R.id.ll_saixuan_yysr); // 筛选

        abPullToRefreshView_yysr = (AbPullToRefreshView) findViewById(R.id.abPullToRefreshView_yysr);
        lv_yysr = (ListView) findViewById(R.id.lv_yysr);
        tv_yysr_num = (TextView) findViewById(R.id.tv_yysr_num);
        ll_no_yysr = (LinearLayout) findViewById(R.id.ll_no_yysr);
    }

    @Override
    protected void setListener() {
        abPullToRefreshView_yysr.setOnFooterLoadListener(this);
        abPullToRefreshView_yysr.setOnHeaderRefreshListener(this);

        tv_yysr_begin_time.setOnClickListener(this);
        tv_yysr_end_time.setOnClickListener(this);
        ll_saixuan_yysr.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // 设置默认时间
        String bigTime = null;
        String smallTime = null;
        // Extras are read only when present; a start date given without an end date leaves endDate
        // null.
        if (getIntent().getExtras() != null) {
            startDate = getIntent().getExtras().getString("startdate");
            endDate = getIntent().getExtras().getString("enddate");
        }
        // No start date from the caller means both bounds default to today, in request form and
        // label form.
        if (startDate == null) {
            Date date = new Date(System.currentTimeMillis());
            startDate = (formatter.format(date));
            endDate = (formatter.format(date));

            smallTime = (formatterChina.format(date));
            bigTime = (formatterChina.format(date));
        } else {
            try {
                // An empty bound stays empty on screen rather than being parsed.
                if (startDate.equals("")) {
                    smallTime = ("");
                } else {
                    // Request form is converted to label form, so "yyyy-MM-dd" input shows as
                    // "yyyy年MM月dd日".
                    smallTime = (formatterChina.format(formatter.parse(startDate)));
                }
                if (endDate.equals("")) {
                    bigTime = ("");
                } else {
                    bigTime = (formatterChina.format(formatter.parse(endDate)));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        tv_yysr_begin_time.setText(smallTime);
        tv_yysr_end_time.setText(bigTime);



        // The three requests share no result; the list call sees page 1 here because no footer
        // load has run yet.
        getYysrCount();
        getShouruList();
        getPersonList();
    }

     /*
     获取营业额
      */

    public void getYysrCount() {
        showProgressBar();
        // callData builds the request and returns the raw JSON, which is parsed as YysrNumBean and
        // handed to showData.
        new OptData<YysrNumBean>(this).readData(new QueryData<YysrNumBean>() {
            @Override
            public void showData(YysrNumBean data) {
                hideProgressBar();
                if (data != null) {
                    // Success here is status "1"; any other status shows the server's message and
                    // leaves the old total.
                    if (data.getStatus().equals("1")) {// 数据请求成功
                        if (data.data != null){

                            if (data.data.businessSum != null && !"".equals(data.data.businessSum)) {
                                // The amount arrives as a string; "12345.6" becomes "¥ 12,345.6"
                                // in a locale that groups with commas.
                                String amount = "¥ " + numberFormat.format(Double.parseDouble(data.data.businessSum));
                                tv_yysr_num.setText(amount);
                            }else {
                                tv_yysr_num.setText("0");
                            }
                        }
                    } else {
                        ShowUtil.showToast(YinYeShouRuActivity.this, data.getMsg());
                    }
                }
            }

            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();

                Map<String, Object> datas = new HashMap<>();
                datas.put("orgid", BossApplication.loginUser.orgid); // 机构id
                datas.put("beginDate", startDate); // 筛选开始时间
                datas.put("endDate", endDate); // 筛选结束时间
                // Sends the current operatorId, so the total always matches the operator filter in
                // force.
                datas.put("memberno", operatorId); // 营业员id

                String jsonString = httpNetRequest.connects("http://superboss.example/report/queryBusinessSum", Urls.setdatas(datas, YinYeShouRuActivity.this));
                return jsonString;
            }
        }, YysrNumBean.class);
    }

     /*
    获取营业收入列表
     */

    public void getShouruList() {
        showProgressBar();
        new OptData<YysrBean>(this).readData(new QueryData<YysrBean>() {
            @Override
            public void showData(YysrBean data) {
                // The empty view is hidden first, and the branches below show it again only for an
                // empty first page or a failure.
                ll_no_yysr.setVisibility(View.GONE);
                abPullToRefreshView_yysr.setVisibility(View.VISIBLE);
                hideProgressBar();
                if (data != null) {
                    if (data.isok()) {// 数据请求成功
                        if (data.data != null && data.data.rows != null && data.data.rows.size() > 0) { // 返回的数据有
                            // A null adapter marks a fresh load (first load, refresh, or filter
                            // change): the response list becomes the adapter's list.
                            if (yysrAdapter == null) {

                                yysrList = data.data.rows;

                                yysrAdapter = new YysrAdapter(YinYeShouRuActivity.this, yysrList);
                                lv_yysr.setAdapter(yysrAdapter);
                            } else {
                                // Later pages are appended to the shared list, and the notify call
                                // redraws the rows.
                                for (YysrBeanList re : data.data.rows){
                                    yysrList.add(re);
                                }

                                yysrAdapter.notifyDataSetChanged();
                            }

                        } else if (data.data != null && data.data.rows != null && data.data.rows.size() == 0 && page == 1) { // 数据返回为空
                            ll_no_yysr.setVisibility(View.VISIBLE);
                            abPullToRefreshView_yysr.setVisibility(View.GONE);
                        } else if (data.data != null && data.data.rows != null && data.data.rows.size() == 0 && page != 1) { // 数据返回为空
                            ShowUtil.showToast(YinYeShouRuActivity.this, "亲，暂无数据！");
                        }
                    } else { // 数据请求失败

                        // A non-ok response is passed to Urls.resetLogin, and the list is replaced
                        // by the empty layout.
                        Urls.resetLogin(YinYeShouRuActivity.this, data);
                        ll_no_yysr.setVisibility(View.VISIBLE);
                        abPullToRefreshView_yysr.setVisibility(View.GONE);
                    }
                } else {
                    ShowUtil.showToast(YinYeShouRuActivity.this, "获取数据失败！");
                    ll_no_yysr.setVisibility(View.VISIBLE);
                    abPullToRefreshView_yysr.setVisibility(View.GONE);
                }
            }

            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();

                Map datas = new HashMap();
                datas.put("orgid", BossApplication.loginUser.orgid); // 机构id
                // page and row are read when the request is built, so a change made before the
                // call takes effect in that request.
                datas.put("page", page);
                datas.put("rows", row);
                datas.put("beginDate", startDate);
                datas.put("endDate", endDate);
                datas.put("memberno", operatorId); // 营业员id
                Log.e("营业收入列表url", "http://superboss.example/report/searchBusinessList?" + datas.toString());
                String jsonString = httpNetRequest.connects("http://superboss.example/report/searchBusinessList", Urls.setdatas(datas, YinYeShouRuActivity.this));
                return jsonString;
            }
        }, YysrBean.class);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // The page is raised before the request so it fetches the next slice; the total ignores
        // page and is simply fetched again.
        page++;
        getYysrCount();
        getShouruList();
        abPullToRefreshView_yysr.onFooterLoadFinish();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Clearing the adapter together with page 1 makes the next response replace the rows
        // instead of appending to them.
        page = 1;
        yysrAdapter = null;
        getYysrCount();
        getShouruList();
        abPullToRefreshView_yysr.onHeaderRefreshFinish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_saixuan_yysr:
                showSelectPop(v);
                break;
            case R.id.tv_yysr_begin_time:

                DatePickerDialog.OnDateSetListener sdlistener = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int dayOfMonth) {
                        // DatePicker months are zero-based, hence month + 1; the string is
                        // unpadded, so month index 4, day 7 gives "Y-5-7".
                        String startTime = (year + "-" + (month + 1) + "-" + dayOfMonth);
                        Date start = null;
                        try {
                            start = formatter.parse(startTime);
                            // Compares against the current end bound; if that bound is empty the
                            // parse fails, the catch logs it and the pick is ignored.
                            Date end = formatter.parse(endDate);
                            long parsOne = start.getTime();
                            long parsTwo = end.getTime();
                            // A start later than the end is rejected with a toast, and the state
                            // stays unchanged.
                            if (parsOne > parsTwo) {
                                ShowUtil.showToast(YinYeShouRuActivity.this, "开始时间不能大于结束时间");
                            } else {
                                startDate = year + "-" + (month + 1) + "-"
                                        + dayOfMonth;
                                String display = formatterChina.format(formatter
                                        .parse(startDate));
                                // Parsing then formatting pads the value, so "Y-5-7" is stored as
                                // "Y-05-07", matching the default form.
                                startDate = formatter.format(formatter
                                        .parse(startDate));
                                tv_yysr_begin_time.setText(display);
                                // Resets the paging so the reload below replaces the list for the
                                // new range.
                                yysrAdapter = null;
                                page = 1;
                                getShouruList();
                                getYysrCount();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                };
                Dialog sidlog = new DatePickerDialog(context, sdlistener,
                        dateAndTime.get(Calendar.YEAR),
                        dateAndTime.get(Calendar.MONTH),
                        dateAndTime.get(Calendar.DAY_OF_MONTH));
                sidlog.show();

                break;
            case R.id.tv_yysr_end_time:

                DatePickerDialog.OnDateSetListener elistener = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int dayOfMonth) {
                        String endTime = (year + "-" + (month + 1) + "-" + dayOfMonth);
                        Date start = null;
                        try {
                            // Mirror of the start picker: the new end is checked against the
                            // stored start, and an empty start makes the parse fail.
                            start = formatter.parse(startDate);
                            Date end = formatter.parse(endTime);
                            long parsOne = start.getTime();
                            long parsTwo = end.getTime();
                            if (parsOne > parsTwo) {
                                ShowUtil.showToast(YinYeShouRuActivity.this, "开始时间不能大于结束时间");
                            } else {
                                endDate = year + "-" + (month + 1) + "-"
                                        + dayOfMonth;
                                String display = formatterChina.format(formatter
                                        .parse(endDate));
                                // Normalised to the padded request form before it is used by the
                                // requests below.
                                endDate = formatter.format(formatter
                                        .parse(endDate));
                                tv_yysr_end_time.setText(display);
                                yysrAdapter = null;
                                page = 1;
                                getShouruList();
                                getYysrCount();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                };
                Dialog edlog = new DatePickerDialog(context, elistener,
                        dateAndTime.get(Calendar.YEAR),
                        dateAndTime.get(Calendar.MONTH),
                        dateAndTime.get(Calendar.DAY_OF_MONTH));

                edlog.show();

                break;
        }
    }

     /*
    营业员列表
     */
    private void showSelectPop(View v) {
        View popView = LayoutInflater.from(this).inflate(R.layout.layout_select_kdr_pop, null);
        // A new popup is made on every click; the final true makes it focusable.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The background drawable lets outside touches dismiss the popup, as set on the next
        // lines.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(v, 0, 0);

        // 营业员列表
        if (kdrList != null){
            lv_yysr_kdr = (ListView) popView.findViewById(R.id.lv_yysr_kdr);
            yysrKdrAdapter = new YysrKdrAdapter(this, kdrList);
            lv_yysr_kdr.setAdapter(yysrKdrAdapter);
            lv_yysr_kdr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Single choice: every entry is cleared before the tapped one is marked, and
                    // the adapter redraws the marks.
                    for (YyyPersonItem ypi:kdrList){
                        ypi.isChecked = false;
                    }

                    kdrList.get(position).isChecked = true;

                    yysrKdrAdapter.notifyDataSetChanged();

                    // Position maps straight to kdrList, whose index 0 is the "全部" entry added in
                    // getPersonList.
                    operatorId = kdrList.get(position).operatorid;

                    // Same reset as a date change: page 1, adapter cleared, then both requests use
                    // the new operatorId.
                    page = 1;
                    yysrAdapter = null;
                    getYysrCount();
                    getShouruList();

                    popupWindow.dismiss();
                }
            });
        }
    }

     /*
    获取营业员列表
     */
    public void getPersonList() {
        showProgressBar();
        new OptData<YyyPersonBean>(YinYeShouRuActivity.this).readData(new QueryData<YyyPersonBean>() {
            @Override
            public void showData(YyyPersonBean data) {
                hideProgressBar();
                if (data != null) {
                    if (data.isok()) {// 数据请求成功
                        // Only a non-empty response replaces kdrList; an empty one shows a toast
                        // and leaves the earlier list in place.
                        if (data.data != null && data.data.size() > 0) { // 返回的数据有
                            kdrList = data.data;
                            // A leading "全部" entry with a null operatorid is put in front and
                            // pre-checked, so the popup starts with it selected.
                            YyyPersonItem ypi = new YyyPersonItem();
                            ypi.name = "全部";
                            ypi.operatorid = null;
                            ypi.isChecked = true;
                            // Inserting at index 0 shifts every server entry down by one, which
                            // the popup's position lookup relies on.
                            kdrList.add(0,ypi);
                        } else if (data.data != null && data.data.size() == 0) { // 数据返回为空
                            ShowUtil.showToast(YinYeShouRuActivity.this, "亲，暂无数据！");
                        }
                    } else { // 数据请求失败
                        // A failed operator request also hides the revenue list and shows the
                        // empty layout.
                        Urls.resetLogin(YinYeShouRuActivity.this, data);
                        ll_no_yysr.setVisibility(View.VISIBLE);
                        abPullToRefreshView_yysr.setVisibility(View.GONE);
                    }
                } else {
                    ShowUtil.showToast(YinYeShouRuActivity.this, "获取数据失败！");
                    ll_no_yysr.setVisibility(View.VISIBLE);
                    abPullToRefreshView_yysr.setVisibility(View.GONE);
                }
            }

            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();

                Map datas = new HashMap();
                // Only the organisation id is sent, so the operator list does not depend on the
                // date range or paging.
                datas.put("orgid", BossApplication.loginUser.orgid); // 机构id

                Log.e("营业员列表url", "http://superboss.example/report/searchMemberList?" + datas.toString());
                String jsonString = httpNetRequest.connects("http://superboss.example/report/searchMemberList", Urls.setdatas(datas, YinYeShouRuActivity.this));
                return jsonString;
            }
        }, YyyPersonBean.class);
    }

}
