/*
 * Shows the logged-in organization's coupons in a pull-to-refresh list, but only when the user is
 * VIP. Non-VIP users see a no-permission panel instead. Tapping one of three header columns (data
 * date, distributed count, use count) sets the server-side sort field and direction, then reloads
 * from page 1. requestYouhuiquan sends orgid, sort, order, page and rows; its result either
 * replaces the list or appends to it, with expired coupons removed. The shared fields start, num
 * and status link paging to the listeners: a footer load moves to the next page only after a
 * non-empty page, and status tells the handler which pull animation to end.
 */
package com.zensavan.superbossmb.wangdian.youhuiquan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.HeaderLayout;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.youhuiquan.adapter.YouhuiquanAdapter;
import com.zensavan.superbossmb.wangdian.youhuiquan.bean.YouhuiquanBean;
import com.zensavan.superbossmb.wangdian.youhuiquan.bean.YouhuiquanBeanItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述:优惠券
 */
public class YouhuiquanActivity extends BaseActivity implements View.OnClickListener, AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener{
    private Header header;
    private ListView lv_youhuiquan;
    private YouhuiquanAdapter adapter;
    private LinearLayout ll_yhq_ffdate;
    private LinearLayout ll_yhq_ffcount;
    private LinearLayout ll_yhq_use_count;
    /**
     * Each sort column has an up and a down arrow; setAscAndDesc greys all six before onClick
     * highlights the one matching the new direction.
     */
    private ImageView iv_yhq_ffdate_up, iv_yhq_ffdate_down;
    private ImageView iv_yhq_ffcount_up, iv_yhq_ffcount_down;
    private ImageView iv_yhq_use_count_up, iv_yhq_use_count_down;
    private AbPullToRefreshView pv_yhq;// 下拉刷新

    private List<Object> youhuiquanList = new ArrayList<Object>();//优惠券列表
    private LinearLayout ll_no_yhq;//无优惠券
    /**
     * Only the tapped column's flag flips; the other two are reset to "0". A flag going to "1"
     * sorts desc and going to "0" sorts asc. So with the initial "1" here, the first tap on the
     * date column sorts ascending, while a first tap on either other column sorts descending.
     */
    private String sjdate = "1";//数据日期1降序0升序
    private String xsl = "0";//分发数1降序0升序
    private String kcl = "0";//使用数1降序0升序
    /**
     * Page numbers are 1-based and sent as "page"; end is sent as "rows", the page size.
     */
    private int start = 1;//请求的起始页数  start为1代表第一加载数据，需要先清空adapter，否则会出现重复数据
    private int end = 20;//请求的每页展示多少条记录
    private LinearLayout ll_vip_true, ll_vip_false;
    /**
     * Holds the size of the last non-empty response as received, counted before expired coupons
     * are removed; onFooterLoad advances the page only while this is non-zero.
     */
    private int num;//记录第一次刷新加载到了多少条数据（作用，当上拉不再加载数据的时候，会不停加载下一页，此时无数据，start会一直自增，那么当下次哪里上拉加载数据，start还是原来自增的数据，造成往下重叠，第一页没数据......）
    /**
     * Set by the pull listeners right after they start a request, and read when the result
     * arrives; the initial 3 marks a load that no pull started.
     */
    private int status = 3;//记录是下拉还是上拉的status,0刷新，1加载
    private String sort = "createtime";// 排序的类型,数据日期createtime、分发数issend、使用数usecount
    private String order = "desc";// 判断是升序asc还是降序desc

    /**
     * Posted once after every result; it ends the header or footer animation matching status, and
     * does nothing for status 3.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            if(status == 0)//status 3初始化  0下拉刷新 1上拉加载
                pv_yhq.onHeaderRefreshFinish();
            if(status == 1)
                pv_yhq.onFooterLoadFinish();
        }

    };
    @Override
    protected int getLayoutId(){
        return R.layout.activity_youhuiquan;
    }

    @Override
    protected void initView(){
        header = new Header(this, this);
        lv_youhuiquan = (ListView) findViewById(R.id.lv_youhuiquan);
        ll_yhq_ffdate = (LinearLayout) findViewById(R.id.ll_yhq_ffdate);
        ll_yhq_ffcount = (LinearLayout) findViewById(R.id.ll_yhq_ffcount);
        ll_yhq_use_count = (LinearLayout) findViewById(R.id.ll_yhq_use_count);
        iv_yhq_ffdate_down = (ImageView) findViewById(R.id.iv_yhq_ffdate_down);
        iv_yhq_ffdate_up = (ImageView) findViewById(R.id.iv_yhq_ffdate_up);
        iv_yhq_ffcount_up = (ImageView) findViewById(R.id.iv_yhq_ffcount_up);
        iv_yhq_ffcount_down = (ImageView) findViewById(R.id.iv_yhq_ffcount_down);
        iv_yhq_use_count_down = (ImageView) findViewById(R.id.iv_yhq_use_count_down);
        iv_yhq_use_count_up = (ImageView) findViewById(R.id.iv_yhq_use_count_up);
        pv_yhq = (AbPullToRefreshView) findViewById(R.id.pv_yhq);
        ll_no_yhq = (LinearLayout) findViewById(R.id.ll_no_yhq);
        ll_vip_true = (LinearLayout) findViewById(R.id.ll_vip_true);
        ll_vip_false = (LinearLayout) findViewById(R.id.ll_vip_false);
        initVip();
    }

    /**
     * The VIP flag decides both the header (with a right button opening AddYouhuiquanActivity) and
     * which of the two panels is visible; initData checks the same flag before loading.
     */
    private void initVip(){
        if("1".equals(BossApplication.loginUser.isVIP)){//VIP权限
            header.initNaviBarForRight("优惠券管理", R.drawable.base_action_bar_add_bg_n, new HeaderLayout.onRightClickListener(){

                @Override
                public void onClick(){
                    Intent intent = new Intent(YouhuiquanActivity.this, AddYouhuiquanActivity.class);
                    startActivity(intent);
                }
            });
            ll_vip_false.setVisibility(View.GONE);
            ll_vip_true.setVisibility(View.VISIBLE);
        }else{
            header.initNaviBar("暂无权限");
            ll_vip_false.setVisibility(View.VISIBLE);
            ll_vip_true.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener(){
        ll_yhq_ffdate.setOnClickListener(this);
        ll_yhq_ffcount.setOnClickListener(this);
        ll_yhq_use_count.setOnClickListener(this);

        lv_youhuiquan.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                Intent intent = new Intent(YouhuiquanActivity.this, AddYouhuiquanActivity.class);
                // With an empty backing list, get(position) would throw, so the tap is ignored.
                if(youhuiquanList.size() == 0)
                    return;
                YouhuiquanBeanItem item = (YouhuiquanBeanItem) youhuiquanList.get(position);
                // Birthday coupons ("1") only get a toast; other rows need a non-null couponid to
                // open the editor, which receives the id and isoff as extras.
                if(item != null && item.birthdaycoupon != null && "1".equals(item.birthdaycoupon)){//生日券不允许修改
                    Toast.makeText(YouhuiquanActivity.this, "生日券不允许修改", Toast.LENGTH_SHORT).show();
                }else if(item != null && item.couponid != null){
                    intent.putExtra("yuqItem", item.couponid);
                    intent.putExtra("isoff", item.isoff);
                    startActivity(intent);
                }

            }
        });

        pv_yhq.setOnFooterLoadListener(this);
        pv_yhq.setOnHeaderRefreshListener(this);
    }

    @Override
    protected void initData(){
        // Non-VIP users never request data and never get an adapter.
        if("1".equals(BossApplication.loginUser.isVIP)){//VIP权限
            requestYouhuiquan(false);
            adapter = new YouhuiquanAdapter(this, youhuiquanList);
            lv_youhuiquan.setAdapter(adapter);
        }
    }

    /**
     * All three cases reset paging to page 1 before requesting, because a new sort order makes
     * pages already loaded invalid.
     */
    @Override
    public void onClick(View v){
        switch (v.getId()){
        case R.id.ll_yhq_use_count:
            sort = "usecount";
            start = 1;
            xsl = "0";
            sjdate = "0";
            // A null flag is handled like "1": it becomes "0" and the list sorts ascending.
            if(kcl == null){
                kcl = "0";
                setAscAndDesc();
                // Highlighting happens after setAscAndDesc so only this arrow stays selected.
                iv_yhq_use_count_up.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                        R.drawable.wd_arrowup_sel));
                order = "asc";
                requestYouhuiquan(false);
            }else if(kcl.equals("0")){
                kcl = "1";
                setAscAndDesc();
                iv_yhq_use_count_down.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                        R.drawable.wd_arrowdown_sel));
                order = "desc";
                requestYouhuiquan(false);
            }else if(kcl.equals("1")){
                kcl = "0";
                setAscAndDesc();
                iv_yhq_use_count_up.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                        R.drawable.wd_arrowup_sel));
                order = "asc";
                requestYouhuiquan(false);
            }
            break;
        case R.id.ll_yhq_ffdate:
            sort = "createtime";
            start = 1;
            xsl = "0";
            kcl = "0";
            if(sjdate == null){
                sjdate = "0";
                setAscAndDesc();
                iv_yhq_ffdate_up.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                        R.drawable.wd_arrowup_sel));
                order = "asc";
                requestYouhuiquan(false);
            }else if(sjdate.equals("0")){
                sjdate = "1";
                setAscAndDesc();
                iv_yhq_ffdate_down.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                        R.drawable.wd_arrowdown_sel));
                order = "desc";
                requestYouhuiquan(false);
            }else if(sjdate.equals("1")){
                sjdate = "0";
                setAscAndDesc();
                iv_yhq_ffdate_up.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                        R.drawable.wd_arrowup_sel));
                order = "asc";
                requestYouhuiquan(false);
            }
            break;
        case R.id.ll_yhq_ffcount:
            sort = "issend";
            start = 1;
            sjdate = "0";
            kcl = "0";
            if(xsl == null){
                xsl = "0";
                setAscAndDesc();
                iv_yhq_ffcount_up.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                        R.drawable.wd_arrowup_sel));
                order = "asc";
                requestYouhuiquan(false);
            }else if(xsl.equals("0")){
                xsl = "1";
                setAscAndDesc();
                iv_yhq_ffcount_down.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                        R.drawable.wd_arrowdown_sel));
                order = "desc";
                requestYouhuiquan(false);
            }else if(xsl.equals("1")){
                xsl = "0";
                setAscAndDesc();
                iv_yhq_ffcount_up.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                        R.drawable.wd_arrowup_sel));
                order = "asc";
                requestYouhuiquan(false);
            }
            break;
        default:
            break;
        }
    }


    /**
     * When sxjShuaxin is true, page 1 is forced inside callData; every call in this class passes
     * false, so the page is whatever start holds when the query is built.
     */
    public void requestYouhuiquan(final boolean sxjShuaxin){
        showProgressBar();
        // callData builds and sends the request and returns the raw response; OptData turns it
        // into a YouhuiquanBean and hands it to showData.
        new OptData<YouhuiquanBean>(this).readData(new QueryData<YouhuiquanBean>(){
            public String callData(){
                HttpNetRequest request = new HttpNetRequest();
                Map<String,Object> map = new HashMap<String,Object>();
                // sort and order come from the fields, so the request uses the sort state at the
                // moment callData runs.
                map.put("orgid", BossApplication.loginUser.orgid);
                map.put("sort", sort);
                map.put("order", order);
                if(sxjShuaxin){
                    start = 1;
                }
                map.put("page", start);
                map.put("rows", end);
                // Writes the full request, including the encoded parameters from Urls.setdatas, to
                // standard output.
                System.out.println("http://superboss.example/hgjCoupon/getCouponManagerMainList" + Urls.setdatas(map, YouhuiquanActivity.this));
                return request.connects("http://superboss.example/hgjCoupon/getCouponManagerMainList",
                        Urls.setdatas(map, YouhuiquanActivity.this));
            }

            public void showData(YouhuiquanBean dataInfo){
                // The empty-state view is hidden first and shown again below only on failure or an
                // empty initial load.
                ll_no_yhq.setVisibility(View.GONE);
                hideProgressBar();
                // Reset so that a failed or empty response stops onFooterLoad from advancing the
                // page.
                num = 0;
                if(dataInfo != null){
                    if(dataInfo.isok()){
                        if(dataInfo.getData() != null) {
                            if (dataInfo.getData() != null && dataInfo.getData().size() > 0) {//返回有效优惠券列表
                                num = dataInfo.getData().size();
                                // Page 1 replaces the list: a sort change, refresh or resume would
                                // otherwise stack a fresh first page on top of the old rows.
                                if (start == 1) {
                                    youhuiquanList.clear();
                                }
                                // The filtered list is appended, so a page can show fewer than
                                // rows items while num still counts the full page.
                                youhuiquanList.addAll(removeDateOutYhq(dataInfo.getData()));
                                adapter.notifyDataSetChanged();
                            } else {
                                // 设置list数量为0
                                num = 0;
                                // Empty results after a pull show a toast; an empty initial or
                                // sort load (status 3) shows the empty view instead. Sort taps
                                // leave status unchanged, so they get whichever behaviour the last
                                // pull set.
                                if (status == 0 || status == 1) {
                                    ShowUtil.showToast(YouhuiquanActivity.this, "亲，暂无数据");
                                } else {
                                    ll_no_yhq.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }else {
                        // A response that is not ok is passed to Urls.resetLogin and the empty
                        // view is shown.
                        Urls.resetLogin(YouhuiquanActivity.this, dataInfo);
                        ll_no_yhq.setVisibility(View.VISIBLE);
                    }
                }else{//当前数据为空,则置为没有数据的状态
                    // A null result also falls through to the handler message, so the pull
                    // animation still ends.
                    ll_no_yhq.setVisibility(View.VISIBLE);
                }
                // 下拉刷新成功 调用方法
                handler.sendEmptyMessage(0);
            }
        }, YouhuiquanBean.class);
    }

    /**
     * 功能：去掉过期优惠券
     * @param items
     * @return
     */
    private List<YouhuiquanBeanItem> removeDateOutYhq(List<YouhuiquanBeanItem> items){
        // Null or empty input is returned unchanged.
        if(items==null||items.size()==0)
            return items;
        for (int i = 0; i < items.size(); i++) {
            YouhuiquanBeanItem item = items.get(i);
            if("已过期".equals(item.couponstatus)){
                // The item is removed from the list it came in, and i is stepped back so the next
                // item, which slides into this index, is not skipped. Example: with items [A
                // expired, B], A is removed at i=0, i becomes -1, then 0, and B is checked.
                items.remove(item);
                // 删除后下一项前移到当前位置
                i--;
            }
        }
        return items;
    }

    /**
     * 功能:设置所有的优惠券左右两个箭头都为灰色
     */
    private void setAscAndDesc(){
        // 设置所有的优惠券左右两个箭头都为灰色
        iv_yhq_ffdate_up.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wd_arrowup));
        // Only the grey drawables are set here; none of the sort fields change.
        iv_yhq_ffdate_down.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wd_arrowdown));
        iv_yhq_ffcount_up.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wd_arrowup));
        iv_yhq_ffcount_down.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wd_arrowdown));
        iv_yhq_use_count_up.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wd_arrowup));
        iv_yhq_use_count_down.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wd_arrowdown));
    }

    
    @Override
    public void onFooterLoad(AbPullToRefreshView view){
        // Example: the first load returns 20 rows, so num=20 and the pull moves start to 2. If
        // page 2 is empty, num becomes 0, and the next pull asks for page 2 again instead of
        // moving past the end.
        if(num != 0){
            start++; //第一次加载20  --》start = 2  num = 20
        }
        requestYouhuiquan(false);
        // status is set after the request starts but before its result is shown, so showData and
        // the handler see 1.
        status = 1;
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view){
        // end is restored to the page size of 20, and the list is cleared at once so old rows
        // disappear while the request is running.
        start = 1;
        end = 20;
        youhuiquanList.clear();
        adapter.notifyDataSetChanged();
        requestYouhuiquan(false);
        status = 0;
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Reloads from page 1 when either static flag reports that a coupon was edited or given
        // out on another screen. Neither flag is cleared here, so while one stays true every
        // resume reloads.
        if(AddYouhuiquanActivity.EDITHGJCOUPON || GiveOutSuccessActivity.WATCH_YHQ){//修改、赠送了某张优惠券
            start = 1;
            requestYouhuiquan(false);
        }
    }
}
