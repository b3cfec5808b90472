/*
 * Shows the suppliers fetched from the server and, when one is tapped, opens SelectPpplActivity
 * with that supplier's name, code and category list. initData calls requestGhsData, which shows a
 * progress bar and hands a QueryData to OptData. In that QueryData, callData sends the logged-in
 * user's operatorid as customerCode, and showData hides the bar, appends the returned company
 * details to ghsList and sets a GhsAdapter over them. The click listener reads back from the same
 * ghsList by position and copies that entry's catagoryDetail into plsList. A null or not-ok
 * response goes to Urls.resetLogin instead.
 */
package com.zensavan.superbossmb.wode.woyaodakuan;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wode.woyaodakuan.adapter.GhsAdapter;
import com.zensavan.superbossmb.wode.woyaodakuan.bean.GhsBean;
import com.zensavan.superbossmb.wode.woyaodakuan.bean.GhsBeanItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectGhsActivity extends BaseActivity {

    /**
     * Holds the entries appended by showData, and the adapter is built over this same list, so a
     * tapped row's position is a direct index into it.
     */
    List<Object> ghsList = new ArrayList<>();
    private ListView lv_selectghs;
    /**
     * A buffer for the tapped supplier's categories that is reused on every tap; each tap clears
     * it first, so categories from an earlier tap never carry over.
     */
    List<Object> plsList = new ArrayList<>();

    @Override
    protected void initView() {
        new Header(this, this).initNaviBar("选择供货商");
        lv_selectghs = (ListView) findViewById(R.id.lv_selectghs);
    }

    @Override
    protected void setListener() {
        lv_selectghs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                String ghsName = "";
                String ghsCode = "";
                // When nothing has loaded yet, name and code stay empty strings and the next
                // screen is still started with them.
                if (ghsList.size() != 0) {
                    GhsBeanItem ghsBeanItem = (GhsBeanItem) ghsList.get(position);
                    if (ghsBeanItem.companyName != null) {
                        ghsName = ghsBeanItem.companyName;
                    }
                    if(ghsBeanItem.companyCode != null){
                        ghsCode = ghsBeanItem.companyCode;
                    }
                    // A null category list and an empty one are handled alike: both leave plsList
                    // empty, so the next screen always receives a list rather than null.
                    if (ghsBeanItem.catagoryDetail != null && ghsBeanItem.catagoryDetail.size() > 0) {
                        plsList.clear();
                        plsList.addAll(ghsBeanItem.catagoryDetail);
                    }else{
                        plsList.clear();
                    }
                }
                Intent intent = new Intent(SelectGhsActivity.this, SelectPpplActivity.class);
                intent.putExtra("ghsName", ghsName);
                intent.putExtra("ghsCode",ghsCode);
                // The cast works because plsList is an ArrayList, which implements Serializable.
                intent.putExtra("plList",(Serializable) plsList);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        requestGhsData();
    }

    /**
     * 请求供货商列表
     */
    private void requestGhsData () {

        showProgressBar();

        // callData sends the request and returns its response text, and showData receives the
        // result as a GhsBean, the class that readData is given below.
        QueryData data = new QueryData<GhsBean>() {
            @Override
            public String callData () {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, String> lt = new HashMap<String, String>();
                // The request is keyed by the logged-in user, so BossApplication.loginUser must
                // already be set when this screen loads.
                lt.put("customerCode", BossApplication.loginUser.operatorid);
                String url = "https://shop-api.example/b2cAdvancePayment/getAdvancePaymentObject";
                Log.i("个人中心-供货商列表", url + Urls.setdatas(lt,SelectGhsActivity.this));
                return httpNetRequest.connects(url, Urls.setdatas(lt,SelectGhsActivity.this));
            }

            @Override
            public void showData (GhsBean ghsBean) {

                hideProgressBar();

                // Only a non-null GhsBean whose isok() holds is shown; an ok response with no
                // companies leaves the list without an adapter and shows nothing.
                if (null != ghsBean && ghsBean.isok()) {
                    if(ghsBean.data != null && ghsBean.data.companyDetail != null && ghsBean.data.companyDetail.size() > 0 ){
                        ghsList.addAll(ghsBean.data.companyDetail);
                        lv_selectghs.setAdapter(new GhsAdapter(SelectGhsActivity.this,ghsList));
                    }
                }else{
                    // Both a null bean and a not-ok bean reach this call, so resetLogin can
                    // receive null here.
                    Urls.resetLogin(SelectGhsActivity.this,ghsBean);
                }

            }
        };

        OptData<GhsBean> optData = new OptData<GhsBean>(this);
        optData.readData(data, GhsBean.class);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_ghs;
    }
}
