/*
 * Lists the shop-opening guide entries: a header with three shortcut tiles sits above a ListView
 * of notices fetched once from the server. requestNewGuide asks for page 1 with up to 9999 rows,
 * appends the returned items to guideBookList and rebinds a GuideBookAdapter over that list.
 * Tapping a row passes the item's noticeid to GuideWebActivity. The tiles and the search icon open
 * GuideWebActivity, BwbdActivity or SyjActivity. Because the header view occupies list position 0,
 * row positions are one higher than indexes in guideBookList.
 */
package com.zensavan.superbossmb.wangdian.kaidianGuide;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.HeaderLayout;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.kaidianGuide.adapter.GuideBookAdapter;
import com.zensavan.superbossmb.wangdian.kaidianGuide.bean.NewGuideBean;
import com.zensavan.superbossmb.wangdian.kaidianGuide.bean.NewGuideBeanItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KaiDianGuideActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv_guidebook;
    private LinearLayout ll_xsjc;
    private LinearLayout ll_bwbd;
    private LinearLayout ll_shengyijing;
    private int num;


    /**
     * Shared with each GuideBookAdapter and filled only by showData, so it holds NewGuideBeanItem
     * objects from NewGuideBean.data; the cast in the click handler depends on this.
     */
    private List<Object> guideBookList = new ArrayList<>();
    private int start = 1;
    private int end = 20;
    private int status = 3;
    /**
     * Value sent as the "type" extra when the tutorial tile is tapped.
     */
    public static final String TYPE_XSJC = "type_xsjc";
    public static final String TYPE_BWBD = "type_bwbd";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kai_dian_guide;
    }

    @Override
    protected void initView() {
        // The search icon on the right of the title bar opens BwbdActivity, the same screen as the
        // ll_bwbd tile.
        new Header(this, this).initNaviBarForRight("开店指南", R.drawable.search, new HeaderLayout.onRightClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(KaiDianGuideActivity.this, BwbdActivity.class);
                startActivity(intent);
            }
        });
        lv_guidebook = (ListView) findViewById(R.id.lv_guidebook);


        View view = LayoutInflater.from(this).inflate(R.layout.head_kaidian_guide, null);
        ll_xsjc = (LinearLayout) view.findViewById(R.id.ll_xsjc);
        ll_bwbd = (LinearLayout) view.findViewById(R.id.ll_bwbd);
        ll_shengyijing = (LinearLayout) view.findViewById(R.id.ll_shengyijing);

        // The header is added before setAdapter and shifts every data row down by one position.
        lv_guidebook.addHeaderView(view);
        // Bound to the still empty list so the header shows before the request returns.
        lv_guidebook.setAdapter(new GuideBookAdapter(this, guideBookList));
    }

    @Override
    protected void setListener() {
        ll_xsjc.setOnClickListener(this);
        ll_bwbd.setOnClickListener(this);
        ll_shengyijing.setOnClickListener(this);

        lv_guidebook.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Intent intent = new Intent(KaiDianGuideActivity.this, GuideWebActivity.class);
                // position 0 是列表头部
                if (guideBookList != null && guideBookList.size() != 0 && position >= 1) {
                    // Subtracting one undoes the header offset: tapping position 3 reads
                    // guideBookList.get(2).
                    NewGuideBeanItem newGuideBeanItem = (NewGuideBeanItem) guideBookList.get(position - 1);
                    intent.putExtra("noticeId", newGuideBeanItem.noticeid);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Runs the request a single time; there is no paging or refresh, so the list fills once.
        requestNewGuide();
    }
    /**
     * 请求开店指南列表
     */
    private void requestNewGuide() {
        // Hidden again in showData on every outcome that reaches it.
        showProgressBar();
        new OptData<NewGuideBean>(this).readData(new QueryData<NewGuideBean>() {

            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> maprequested = new HashMap<String, Object>();
                maprequested.put("highstatus", "1");
                maprequested.put("noticename", "");
                maprequested.put("page", 1);
                // Page 1 with 9999 rows asks for the whole list in one response.
                maprequested.put("rows", 9999);
                // This url string is built only for the log line below; the request passes the
                // endpoint and the setdatas result to connects as separate arguments.
                String url = "http://main.example/askAndAnswer/queryAllQuestionListByCondition.htm"+ Urls.setdatas(maprequested, KaiDianGuideActivity.this);
                Log.i("开店指南-更多设置",url);
                if(("http://main.example").contains("prep")){
                    return httpNetRequest.connects(Urls.url_getNewerCoursePage_prep, Urls.setdatas(maprequested, KaiDianGuideActivity.this));
                }else{
                    return httpNetRequest.connects("http://main.example/askAndAnswer/queryAllQuestionListByCondition.htm", Urls.setdatas(maprequested, KaiDianGuideActivity.this));

                }
            }

            @Override
            public void showData(NewGuideBean sweepBossBean) {
                hideProgressBar();
                if (sweepBossBean != null) {
                    if (sweepBossBean.isok()) {
                        if (sweepBossBean.data != null && sweepBossBean.data.size() != 0) {
                            // Items are appended rather than replaced, so a second call would
                            // repeat rows. A fresh adapter is then set over the same list.
                            guideBookList.addAll(sweepBossBean.data);
                            lv_guidebook.setAdapter(new GuideBookAdapter(KaiDianGuideActivity.this, guideBookList));
                        } else {
                            // An empty or missing data list leaves only the header visible and
                            // shows a toast.
                            ShowUtil.showToast(KaiDianGuideActivity.this, "亲，暂无数据了");
                        }

                    } else {
                        // When isok() is false the bean is handed to Urls.resetLogin; a null bean
                        // only hides the progress bar.
                        Urls.resetLogin(KaiDianGuideActivity.this, sweepBossBean);
                    }
                }
            }
        }, NewGuideBean.class);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_xsjc:
                intent = new Intent(KaiDianGuideActivity.this, GuideWebActivity.class);
                // GuideWebActivity reads only "noticeId", so this Intent takes its tutorial branch
                // and shows the fixed image.
                intent.putExtra("type", TYPE_XSJC);
                startActivity(intent);
                break;
            case R.id.ll_bwbd:
                intent = new Intent(KaiDianGuideActivity.this, BwbdActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_shengyijing:
                intent = new Intent(KaiDianGuideActivity.this, SyjActivity.class);
                startActivity(intent);
                break;
        }
    }

}
