/*
 * Lists transport capacity entries for the logged-in organisation. getNetworkYunliList posts orgId
 * and appName to the server and turns the reply into either the ListView or an empty-state panel.
 * The add button and row taps both open AddWuliuAddOrUpdate with request code 2222250, and a row
 * tap also passes that row's driverId. Whenever a child returns result code 2222250, the list is
 * fetched again. showData uses the views from initView, so initView must run before any fetch.
 */
package com.zensavan.superbossmb.wode.wuliu;

import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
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
import com.zensavan.superbossmb.wode.wuliu.adapter.YlglListAdapter;
import com.zensavan.superbossmb.wode.wuliu.bean.YlglBean;
import com.zensavan.superbossmb.wode.wuliu.bean.YlglItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 运力管理网络列表
 */
public class YlglListActivity extends BaseActivity {

    private LinearLayout ll_sjgl_nosj;
    private ListView lv_wd_sjgl;
    private TextView tv_sjgl_no_sj_msg;

    private TextView tv_wd_sjgl;

    /**
     * Set only by a non-empty load. An empty reload hides the ListView but leaves this list
     * unchanged. Row clicks index into it, and clicks can only occur after the adapter, built from
     * this list, is set.
     */
    private List<YlglItem> list;

    private YlglListAdapter adapter;

    private Header header;

    @Override
    protected void initView() {
        header = new Header(this, this);
        header.initNaviBar("运力管理");
        lv_wd_sjgl = (ListView) findViewById(R.id.lv_wd_sjgl);
        ll_sjgl_nosj = (LinearLayout) findViewById(R.id.ll_sjgl_nosj);
        tv_sjgl_no_sj_msg = (TextView) findViewById(R.id.tv_sjgl_no_sj_msg);

        tv_wd_sjgl = (TextView) findViewById(R.id.tv_wd_sjgl);

    }

    @Override
    protected void setListener() {

        tv_wd_sjgl.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent phoneIntent = new Intent(YlglListActivity.this,
                        AddWuliuAddOrUpdate.class);
                // Sends no driverId. Only the row-tap path supplies one.
                startActivityForResult(phoneIntent, 2222250);

            }
        });
        lv_wd_sjgl.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Intent intent = new Intent(YlglListActivity.this,
                        AddWuliuAddOrUpdate.class);
                // position indexes list directly, because the adapter was built from the same
                // list.
                intent.putExtra("driverId", list.get(position).driverId);
                startActivityForResult(intent, 2222250);
            }
        });

    }

    @Override
    protected void initData() {
        getNetworkYunliList();
        // Html.fromHtml turns the <br> into a line break in the empty-state message.
        tv_sjgl_no_sj_msg.setText(Html.fromHtml("暂无司机信息<br>点击下方按钮添加"));
    }

    /**
     * 获取网络数据
     */
    public void getNetworkYunliList() {
        // The progress bar shown here is hidden at the start of showData for every outcome.
        showProgressBar();
        // callData builds the request and returns the raw response. The YlglBean handed to
        // showData is then checked for null at every level.
        new OptData<YlglBean>(this).readData(new QueryData<YlglBean>() {
            @Override
            public String callData() {
                HttpNetRequest netRequest = new HttpNetRequest();
                // A raw Map of the two request fields. Urls.setdatas is called once for the log
                // line and once for the request, both on the same map.
                Map map = new HashMap();
                map.put("orgId", BossApplication.loginUser.orgid);
                map.put("appName", "superboss");
                Log.e("运力列表", "http://superboss.example/b2cTransport/getTransportList"
                        + Urls.setdatas(map, YlglListActivity.this));
                return netRequest.connects("http://superboss.example/b2cTransport/getTransportList",
                        Urls.setdatas(map, YlglListActivity.this));
            }

            @Override
            public void showData(YlglBean data) {
                hideProgressBar();
                // Outcomes: a null bean or isok() false calls Urls.resetLogin. A null data.data
                // changes nothing but the progress bar. A non-empty dataList shows the list. An
                // empty or null dataList shows the empty panel and a toast.
                if (data != null) {
                    if (data.isok()) {
                        if (data.data != null) {
                            if (data.data.dataList != null
                                    && data.data.dataList.size() > 0) {
                                // 显示已添加司机列表
                                list = data.data.dataList;
                                adapter = new YlglListAdapter(
                                        YlglListActivity.this, list);
                                // A new adapter is created on every successful load rather than
                                // refreshing the old one.
                                lv_wd_sjgl.setAdapter(adapter);

                                lv_wd_sjgl.setVisibility(View.VISIBLE);
                                ll_sjgl_nosj.setVisibility(View.GONE);

                            } else {
                                // 显示未添加司机提示
                                lv_wd_sjgl.setVisibility(View.GONE);
                                ll_sjgl_nosj.setVisibility(View.VISIBLE);
                                ShowUtil.showToast(YlglListActivity.this, "亲，暂无数据");
                            }
                        }
                    } else {
                        Urls.resetLogin(YlglListActivity.this, data);
                    }
                } else {
                    Urls.resetLogin(YlglListActivity.this, data);
                }
            }
        }, YlglBean.class);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any child returning 2222250 triggers a reload, whatever
        // the request code.
        if (resultCode == 2222250) {
            // 刷新网络数据
            getNetworkYunliList();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.wd_wuliu_activity_sjgl_main_list;
    }

}
