/*
 * Shows a searchable, paged list of products fetched from a server, ten rows a page. Submitting
 * the search box or pulling down resets page to 1 and reloads; pulling up raises page and loads
 * the next one. getdata hands OptData a QueryData whose callData builds the request from the
 * current page and search text and whose showData renders the parsed KuaisutongdaoBean. The page
 * field is shared by all of these: page 1 clears the adapter first, and an empty result on page 1
 * shows the empty view while on later pages it shows a toast.
 */
package com.zensavan.superbossmb.wangdian.spgl;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.wangdian.spgl.adapter.KstdAdapter;
import com.zensavan.superbossmb.wangdian.spgl.bean.KuaisutongdaoBean;
import com.zensavan.superbossmb.wangdian.spgl.bean.Spxx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KuaiSuTongDaoActivity extends BaseActivity {
    private AbPullToRefreshView pv_kstd;
    private ListView lv_kstd;
    private EditText et_search;
    private Header header;
    private KstdAdapter<Spxx> kstdAdapter;
    private int page = 1;
    private int row = 10;
    private LinearLayout ll_kstd_no_sp;

    @Override
    protected void initView() {
        header = new Header(this, this);
        header.initNaviBar("快速通道");
        pv_kstd = (AbPullToRefreshView) findViewById(R.id.pv_kstd);
        lv_kstd = (ListView) findViewById(R.id.lv_kstd);
        et_search = (EditText) findViewById(R.id.et_search);
        ll_kstd_no_sp = (LinearLayout) findViewById(R.id.ll_kstd_no_sp);
    }

    @Override
    protected void setListener() {
        lv_kstd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click only passes the event to VdsAgent; no screen is opened for the chosen
                // product.
                VdsAgent.onItemClick(this, parent, view, position, id);
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                page = 1;
                getdata(et_search.getText().toString()); //获取输入内容
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // still runs after the new search starts.
                return false;
            }
        });
        pv_kstd.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                page = 1;
                getdata(et_search.getText().toString()); //获取输入内容
                // The pull indicator is closed right after the request starts, not when data
                // arrives; the progress bar from getdata covers the load.
                view.onHeaderRefreshFinish();
            }
        });
        pv_kstd.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // page rises before the request so callData sends the new number, e.g. two
                // pull-ups after the first load request page 3.
                page += 1;
                getdata(et_search.getText().toString());
                view.onFooterLoadFinish();
            }
        });
    }

    List list;

    @Override
    protected void initData() {
        // The adapter, not this list, holds the rows shown.
        list = new ArrayList();
        kstdAdapter = new KstdAdapter<Spxx>(this);
        lv_kstd.setAdapter(kstdAdapter);
        getdata(et_search.getText().toString());
    }

    //通过获取输入框中的内容来进行数据的获取
    public void getdata(final String name) {
        showProgressBar();
        OptData<KuaisutongdaoBean> optData = new OptData<>(this);
        optData.readData(new QueryData<KuaisutongdaoBean>() {
            @Override
            public String callData() {
                //调用httpNetRequest中的connect方法链接服务器获取数据
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map data = new HashMap();
                data.put("page", page);
                data.put("rows", row);
                data.put("spxxname", name);                    //添加商品名称
                // The map returned by Urls.setdatas, not the one built above, is what connect
                // sends.
                data = Urls.setdatas(data, KuaiSuTongDaoActivity.this);
                String url = "http://shop.example/b2cPurchase/commodityMiddlewareList";
                return httpNetRequest.connect(url, data);
            }

            @Override
            public void showData(KuaisutongdaoBean kuaisutongdaoBean) {
                // The empty view is hidden on every reply and shown again only when page 1 comes
                // back empty.
                ll_kstd_no_sp.setVisibility(View.GONE);
                // The progress bar is hidden even when the bean is null or not ok; in those cases
                // the list is left as it was.
                hideProgressBar();
                if (kuaisutongdaoBean != null) {
                    if (kuaisutongdaoBean.isok()) {
                        if (kuaisutongdaoBean.getData() != null && kuaisutongdaoBean.getData().getRows() != null && kuaisutongdaoBean.getData().getRows().size() > 0) {
                            // A new search or refresh clears old rows; later pages skip clearData
                            // and pass their rows straight to setData.
                            if (page == 1) {
                                kstdAdapter.clearData();
                            }
                            //添加商品
                            kstdAdapter.setData(kuaisutongdaoBean.getData().getRows());
                        } else {
                            if (page == 1){
                                ll_kstd_no_sp.setVisibility(View.VISIBLE);
                            }else{
                                ShowUtil.showToast(KuaiSuTongDaoActivity.this, "亲，暂无数据");
                            }
                        }
                    }
                }
            }
        }, KuaisutongdaoBean.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wd_activity_kstd;
    }

}
