/*
 * Shows one paged list of order records for the logged-in organization, filtered by a record
 * status and, for status 2, by a sub-status. On resume or pull-down it reloads page 1 and replaces
 * the adapter's data; pull-up asks for the next page and appends it. getOrderList builds the
 * request in callData and handles the parsed OrderBean in showData, both handed to OptData. The
 * price-edit panel views are published in static fields, so the instance that ran initView last is
 * the one other classes reach.
 */
package com.zensavan.superbossmb.wangdian.wdorder.fragment;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.example.estewardslib.base.BaseFragmentMB;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.wdorder.adapter.WdOrderAdapter;
import com.zensavan.superbossmb.wangdian.wdorder.bean.OrderBean;
import com.zensavan.superbossmb.wangdian.wdorder.bean.OrderItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class WdOrderFragment extends BaseFragmentMB {
    private AbPullToRefreshView abPullToRefreshView;
    private ListView lvOrder;
    private LinearLayout ll_default;
    public static String totalmoeny;
    /**
     * Page size, sent as the "rows" parameter.
     */
    private int rows = 10;
    /**
     * 1-based page number, read by callData when the request is built. It is set to 1 before each
     * reload and raised by one before each load-more.
     */
    private int page = 1;
    private WdOrderAdapter adapter;
    /**
     * Sent as "recordstatus"; types 2 and 5 also add a "status" parameter.
     */
    private int type;
    /**
     * Used as the "status" filter only when type is 2.
     */
    private  int recordstype;
    /**
     * Static, so these views are shared by all instances and overwritten by each initView.
     */
    public static LinearLayout ll_resetprice;
    public static EditText et_price;
    public static TextView tv_submit;
    private List<OrderItem> orderItems = new ArrayList<OrderItem>();
    public static TextView tv_price;
    public static int position ;
    public static String recodeid ;

    public WdOrderFragment(int type,int recordstype){
        this.type = type;
        this.recordstype = recordstype;
    }
    public WdOrderFragment(int type){
        this.type = type;

    }
    /**
     * Leaves type at 0, so requests send recordstatus 0 and no status.
     */
    public WdOrderFragment(){

    }
    @Override
    protected int getLayoutId() {
        return R.layout.orderlistfragment;
    }

    @Override
    protected void initView(View view) {
        ll_resetprice = (LinearLayout) view.findViewById(R.id.ll_resetprice);
        et_price = (EditText) view.findViewById(R.id.et_price);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        ll_default = (LinearLayout) view.findViewById(R.id.ll_default);
        lvOrder = (ListView) view.findViewById(R.id.lv_order);
        abPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.abPullToRefreshView);
        adapter = new WdOrderAdapter(getActivity(),this,type);
        adapter.setData(orderItems);
        lvOrder.setAdapter(adapter);
        // Keeps the price text a decimal with at most two fractional digits.
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(et_price.getText().toString().equals(".")){
                    // setText runs this watcher again, which then sees "0." and passes it through.
                    et_price.setText("0.");
                }
                int posDot = et_price.getText().toString().indexOf(".");
                if(posDot>0){
                    // Only the last character is dropped, but setText fires this watcher again, so
                    // longer input is trimmed one step at a time. For example, "12.345" has the
                    // dot at 2 and length 6 > 5, so it becomes "12.34", which then passes.
                    if(et_price.getText().toString().length()>posDot+3){
                        et_price.setText(et_price.getText().toString().substring(0,et_price.getText().toString().length()-1));
                    }
                }
                et_price.setSelection(et_price.length());
            }
        });
    }

    @Override
    protected void setListener() {

        ll_resetprice.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ll_resetprice.setVisibility(View.GONE);
            }
        });
        abPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // A refresh always starts again at page 1 and replaces the list.
                page = 1;
                getOrderList(type,true);
                view.onHeaderRefreshFinish();
            }
        });
        abPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // The page is raised before the request so that callData asks for the next one.
                page++;
                getOrderList(type,false);
                view.onFooterLoadFinish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        // Runs on every return to the screen, reloading page 1 and replacing the list.
        super.onResume();
        page = 1;
        getOrderList(type,true);
    }

    /**
     * When isResetData is true, the response replaces the adapter's list; when false, it is
     * appended. The type argument is sent as recordstatus, while the status filter comes from the
     * recordstype field and the page number from the page field.
     */
    public void getOrderList(final int type, final boolean isResetData) {
        showProgressBar();
        new OptData<OrderBean>(getActivity()).readDataf(new QueryData<OrderBean>() {
            @Override
            public void showData(OrderBean object) {
                hideProgressBar();
                ll_default.setVisibility(View.GONE);
                abPullToRefreshView.setVisibility(View.VISIBLE);
                // A null response only hides the progress bar and placeholder and shows the list
                // as it was.
                if(object!=null){
                    if(object.isok()){
                        // Non-empty data goes into the list. Otherwise a refresh shows the empty
                        // placeholder, and a load-more only shows a toast.
                        if(object.getData()!=null&&object.getData().size()!=0){
                            orderItems = object.getData();
                            if (adapter == null) {
                                adapter = new WdOrderAdapter(getActivity(),WdOrderFragment.this,type);
                                adapter.setData(object.getData());
                                lvOrder.setAdapter(adapter);
                            } else {
                                    // 刷新时重置，加载更多时追加
                                    if (isResetData) {
                                        adapter.clearData();
                                        adapter.setData(object.getData());
                                    } else {
                                        if (object.getData().size() == 0) {
                                            page--;
                                        }else {
                                            // Items are appended straight to the adapter's list;
                                            // notifyDataSetChanged below then redraws it.
                                            for (OrderItem bean : object.getData()) {
                                                adapter.list.add(bean);
                                            }
                                        }

                                    }
                                    adapter.notifyDataSetChanged();
                            }
                        }else if(isResetData){
                            // Refresh with null or empty data: the list is cleared and replaced on
                            // screen by the ll_default placeholder.
                            adapter.clearData();
                            adapter.setData(object.getData());
                            abPullToRefreshView.setVisibility(View.GONE);
                            ll_default.setVisibility(View.VISIBLE);
                        }else{
                            ShowUtil.showToast(getActivity(),"亲，暂无数据！");
                        }


                    }else {
                        // When isok() is false, the whole response goes to Urls.resetLogin.
                        Urls.resetLogin(getActivity(),object);
                    }
                }

            }

            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> map = new HashMap<>();
                map.put("orgid", BossApplication.loginUser.orgid);
                map.put("recordstatus", type);
                if(type==2){
                    map.put("status", recordstype);
                }else if(type==5){
                    map.put("status",5);
                    map.put("recordstatus",5);
                }
                map.put("page", page);
                map.put("rows", rows);


                Log.e("网点订单Framgment","http://api.example/micromallBuyRecord/micromallBuyRecordList"+Urls.setdatas(map,getActivity()));
                return httpNetRequest.connects("http://api.example/micromallBuyRecord/micromallBuyRecordList", Urls.setdatas(map,getActivity()));

            }
        }, OrderBean.class);
    }
}
