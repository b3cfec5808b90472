/*
 * Lets the user pick one brand for a product category and returns it to the calling activity. Each
 * time the screen resumes, requestNetData fetches the brand list for code_type and replaces the
 * local ALL_PINPAI table through PinpaiDbHelper. It then rebuilds the adapter from that table and
 * preselects the brand named by the incoming ppname extra. Typing re-queries the table by name,
 * tapping a grid cell checks that brand and enables submit, and submit returns the chosen name and
 * code. pinpaiList is shared by search, selection and setdata, and grid positions index into it.
 */
package com.zensavan.superbossmb.wangdian.spgl;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.util.HeaderLayout;
import com.zensavan.superbossmb.wangdian.spgl.adapter.PinpaiAdapter;
import com.zensavan.superbossmb.wangdian.spgl.bean.PinpaiAllBean;
import com.zensavan.superbossmb.wangdian.spgl.bean.PinpaiBean;
import com.zensavan.superbossmb.wangdian.spgl.util.RecyclerItemClickListener;
import com.zensavan.superbossmb.wode.SpPinpaiSetActivity;
import com.zensavan.superbossmb.wode.bean.WindowParamBean;
import com.zensavan.superbossmb.wode.util.ViewParams;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PinpaiActivity extends BaseActivity {
    private Header mHeader;
    private EditText et_search;
    private ImageView iv_default;
    private RecyclerView rv_wd_pinpai;
    private TextView tv_submit;

    private WindowParamBean winParam;
    private int padding;
    private String code_type;
    private String ppname;

    private List<PinpaiBean> pinpaiList;
    private PinpaiAdapter adapter;

    private Intent intent;
    private String pinpaiString;
    private String pinpai_code;
    /**
     * Result code passed to setResult, by which the caller recognises this screen's result.
     */
    private int RESULT_CODE = 5002;
    private String ppcode;

    @Override
    protected int getLayoutId() {
        return R.layout.wd_activity_pinpai;
    }

    @Override
    protected void initView() {
        BossApplication.getApplication().addActivity(this);
        // The launching intent is kept and later reused as the result data, so the extras it
        // arrived with are returned along with the chosen brand.
        intent = getIntent();
        // code_type is sent as spxxflno in the request; ppname, if present, names the brand to
        // preselect.
        code_type = intent.getExtras().getString("code_type");
        ppname = intent.getStringExtra("ppname");
        winParam = new ViewParams().getWindowWidthAndHeight(this);
        // Ten density-independent units in pixels, e.g. density 3.0 gives 30.
        padding = (int) (winParam.density * 10);
        mHeader = new Header(this, this);
        // The gear icon opens SpPinpaiSetActivity; coming back runs onResume and so a fresh fetch.
        mHeader.initNaviBarForRight("品牌", R.drawable.icon_shezhi, new HeaderLayout.onRightClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(PinpaiActivity.this, SpPinpaiSetActivity.class);
                startActivity(intent);
            }
        });
        et_search = (EditText) findViewById(R.id.et_search);
        iv_default = (ImageView) findViewById(R.id.iv_default);
        rv_wd_pinpai = (RecyclerView) findViewById(R.id.rv_wd_pinpai);
        rv_wd_pinpai.setLayoutManager(new GridLayoutManager(this, 3));
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        // Submit starts gray and disabled until a brand is selected, either by a tap or by
        // setdata.
        tv_submit.setBackground(ContextCompat.getDrawable(PinpaiActivity.this, R.drawable.shape_gray_graybg));
        tv_submit.setTextColor(ContextCompat.getColor(PinpaiActivity.this, R.color.black999));
        // Padding is set again after setBackground because a background drawable can replace the
        // view's padding.
        tv_submit.setPadding(padding, padding, padding, padding);
        tv_submit.setEnabled(false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke runs a LIKE query against the local table. It assumes
                // requestNetData has already built the adapter; typing before the first response
                // arrives is ignored.
                if (adapter == null) {
                    return;
                }
                String stringContent = s.toString().trim();
                // Trimmed text is matched as %text%, so an empty box gives %%, which matches every
                // non-null name and restores the full list. pinpaiList is replaced, so later taps
                // index into the filtered list.
                pinpaiList = getDataList(1, stringContent);
                if (pinpaiList.size() == 0) {
                    adapter.clearData();
                    ShowUtil.showToast(PinpaiActivity.this, "未检索到内容");
                    // The placeholder is shown only when nothing matches; getDataList hides it at
                    // the start of every query.
                    iv_default.setVisibility(View.VISIBLE);
                } else {
                    adapter.clearData();
                    adapter.setData(pinpaiList);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rv_wd_pinpai.addOnItemTouchListener(new RecyclerItemClickListener(PinpaiActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single selection: every flag is cleared before the tapped brand's flag is set.
                for (PinpaiBean pinpaiBean : pinpaiList) {
                    pinpaiBean.isChecked = false;
                }
                pinpaiList.get(position).isChecked = true;
                pinpai_code = pinpaiList.get(position).ppcode;
                pinpaiString = pinpaiList.get(position).ppname;
                adapter.notifyDataSetChanged();
                tv_submit.setBackground(ContextCompat.getDrawable(PinpaiActivity.this, R.drawable.shape_orange));
                tv_submit.setTextColor(ContextCompat.getColor(PinpaiActivity.this, R.color.white));
                tv_submit.setPadding(padding, padding, padding, padding);
                tv_submit.setEnabled(true);
            }
        }));
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                intent.putExtra("pinpaiString", pinpaiString);
                intent.putExtra("pinpai_code", pinpai_code);
                setResult(RESULT_CODE, intent);
                finish();
            }
        });
    }

    /**
     * 求数据改变显示
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume, not just the first start.
        requestNetData();
    }

    /**
     * Checks the brand whose name equals ppname and unchecks the rest; does nothing when ppname is
     * null or empty. Example: ppname B with rows A/1 and B/2 checks B and sets pinpai_code to 2.
     * If no row matches, ppcode keeps its earlier value, null before any match, while pinpaiString
     * still takes ppname and submit is enabled.
     */
    public void setdata() {
        if (ppname != null && !ppname.equals("")) {
            for (PinpaiBean pinpaiBean : pinpaiList) {
                if (pinpaiBean.ppname.equals(ppname)) {
                    pinpaiBean.isChecked = true;
                    ppcode = pinpaiBean.ppcode;
                } else {
                    pinpaiBean.isChecked = false;
                }
            }
            pinpai_code = ppcode;
            pinpaiString = ppname;
            adapter.notifyDataSetChanged();
            tv_submit.setBackground(ContextCompat.getDrawable(PinpaiActivity.this, R.drawable.shape_orange));
            tv_submit.setTextColor(ContextCompat.getColor(PinpaiActivity.this, R.color.white));
            tv_submit.setPadding(padding, padding, padding, padding);
            tv_submit.setEnabled(true);
        }
    }

    public void requestNetData() {
        ShowUtil.getinstence().showProgressBar(this);
        new OptData<PinpaiAllBean>(PinpaiActivity.this).readData(new QueryData<PinpaiAllBean>() {
            @Override
            public String callData() {
                // Parameters are the logged-in user's orgid and the category as spxxflno;
                // Urls.setdatas formats them before hnq.connects sends them.
                Map map = new HashMap();
                map.put("orgid", BossApplication.loginUser.orgid);
                map.put("spxxflno", code_type);
                HttpNetRequest hnq = new HttpNetRequest();
                Log.i("所有品牌", "https://shop-api.example/b2cPurchase/getUserPP" + "?param=" + map);
                return hnq.connects("https://shop-api.example/b2cPurchase/getUserPP", Urls.setdatas(map, PinpaiActivity.this));
            }

            @Override
            public void showData(PinpaiAllBean BeanApply) {
                ShowUtil.getinstence().hideProgressBar();
                // On success with data, the table is wiped and then refilled, so it holds only the
                // latest response rather than piling up rows across resumes.
                if (BeanApply != null && BeanApply.isok()) {
                    if (BeanApply.getData() != null) {
                        deleteAll();
                        insertItems(BeanApply.getData().brandList);
                        // Type 0 reads all rows, so code_type does not filter this query; the
                        // category filter comes from the request instead.
                        pinpaiList = getDataList(0, code_type);
                        // A new adapter is built for each response, which drops any search filter;
                        // text already in the search box is not reapplied.
                        adapter = new PinpaiAdapter(PinpaiActivity.this, pinpaiList);
                        rv_wd_pinpai.setAdapter(adapter);
                        setdata();
                    }
                } else {
                    // A failed or null response is handed to Urls.resetLogin exactly as received.
                    Urls.resetLogin(PinpaiActivity.this, BeanApply);
                }
            }
        }, PinpaiAllBean.class);
    }

    /**
     * Hides the no-result placeholder, then opens the database for reading and runs selectType
     * with type 0 (all rows) or 1 (name contains spxxflno).
     */
    public List<PinpaiBean> getDataList(int type, String spxxflno) {
        iv_default.setVisibility(View.GONE);
        List<PinpaiBean> pinpaiList;
        //获取数据库对象
        PinpaiDbHelper mDbOpenHelper = new PinpaiDbHelper(this);
        SQLiteDatabase db;//创建数据库对象
        db = mDbOpenHelper.getReadableDatabase();//获取数据库对象
        pinpaiList = mDbOpenHelper.selectType(db, type, spxxflno);//查询分类对象
        return pinpaiList;
    }


    /**
     * 数据库插入列表
     */
    public void insertItems(List<PinpaiBean> brandList) {
        // Inserts each brand as a new row without removing duplicates, which is why requestNetData
        // calls deleteAll first.
        PinpaiDbHelper mDbOpenHelper = new PinpaiDbHelper(this);
        SQLiteDatabase db;
        db = mDbOpenHelper.getWritableDatabase();
        mDbOpenHelper.insertType(db, brandList);
    }

    //清空数据
    public void deleteAll() {
        PinpaiDbHelper mDbOpenHelper = new PinpaiDbHelper(this);
        SQLiteDatabase db;
        db = mDbOpenHelper.getWritableDatabase();
        mDbOpenHelper.deleteAll(db);
    }
}
