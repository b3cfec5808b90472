/*
 * Lists 生意经 articles with a title search, reusing the 百问百答 layout and its view ids. requestSyjData
 * posts the title filter with page 1 and up to 9999 rows. It then appends the result to syjList
 * and binds a new SyjAdapter over it, or shows the empty-state panel when nothing comes back.
 * Pressing Enter in the search box hides the keyboard, resets syjList and runs the request again
 * with the trimmed text. Tapping a row opens SyjWebActivity with that item's businessId.
 */
package com.zensavan.superbossmb.wangdian.kaidianGuide;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.kaidianGuide.adapter.SyjAdapter;
import com.zensavan.superbossmb.wangdian.kaidianGuide.bean.Syj;
import com.zensavan.superbossmb.wangdian.kaidianGuide.bean.SyjBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：生意经列表
 */
public class SyjActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv_syj;
    private EditText et_syj;
    private ImageView iv_syj_search_delete;
    private LinearLayout ll_no_item;
    private TextView tv_no_item_first;


    /**
     * Appended to by showData and replaced by a new list before each search, so every search
     * starts from an empty list. Row positions index it directly because no header view is added.
     */
    private List<Object> syjList = new ArrayList<>();
    private int start = 1;
    private int end = 20;


    @Override
    protected int getLayoutId() {
        // Same layout as the 百问百答 screen; the views below are looked up by its bwbd ids.
        return R.layout.activity_bwbd;
    }

    @Override
    protected void initView() {
        new Header(this, this).initNaviBar("生意经");
        lv_syj = (ListView) findViewById(R.id.lv_bwbd);
        et_syj = (EditText) findViewById(R.id.et_bwbd);
        iv_syj_search_delete = (ImageView) findViewById(R.id.iv_bwbd_search_delete);
        ll_no_item = (LinearLayout) findViewById(R.id.ll_no_item);
        tv_no_item_first = (TextView) findViewById(R.id.tv_no_item_first);
        // Sets the empty-state text shown when a query returns no items.
        tv_no_item_first.setText("暂无生意经");

    }

    @Override
    protected void setListener() {
        lv_syj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Intent intent = new Intent(SyjActivity.this, SyjWebActivity.class);
                if (syjList != null && syjList.size() != 0) {
                    // The cast requires syjList to hold Syj objects, which is what showData adds
                    // from SyjBean.data.
                    Syj syj = (Syj) syjList.get(position);
                    intent.putExtra("businessId", syj.getBusinessId());
                    startActivity(intent);
                }
            }
        });

        et_syj.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }


            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the trimmed text is non-empty, so a box
                // holding only spaces keeps it hidden.
                if ("".equals(et_syj.getText().toString().trim())) {
                    iv_syj_search_delete.setVisibility(View.GONE);
                } else {
                    iv_syj_search_delete.setVisibility(View.VISIBLE);
                }
            }
        });

        iv_syj_search_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clearing the text also fires afterTextChanged, which hides the icon again; the
                // list is not reloaded here.
                iv_syj_search_delete.setVisibility(View.GONE);
                et_syj.setText("");
            }
        });
    }

    @Override
    protected void initData() {
        // The initial load sends no title text.
        requestSyjData("");
    }

    private void requestSyjData(final String noticeName) {
        // Hides any empty-state panel left by an earlier search before the new request starts.
        ll_no_item.setVisibility(View.GONE);
        showProgressBar();
        new OptData<SyjBean>(this).readData(new QueryData<SyjBean>() {

            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> maprequested = new HashMap<String, Object>();
                // The search text travels as businessTitle, and the other filters are sent empty.
                maprequested.put("businessTitle", noticeName);
                maprequested.put("highStatus", "");
                maprequested.put("displayArea","");
                maprequested.put("page", 1);
                maprequested.put("rows", 9999);
                // Built only for the log line below; connects receives the endpoint and the
                // setdatas result as separate arguments.
                String url = "http://main.example/businessExpe/queryListByPage" + Urls.setdatas(maprequested, SyjActivity.this);

                Log.i("开店指南-生意经", url);
                if (("http://main.example").contains("prep")) {
                    return httpNetRequest.connects(Urls.url_shengyijinglist_prep, Urls.setdatas(maprequested, SyjActivity.this));
                } else {
                    return httpNetRequest.connects("http://main.example/businessExpe/queryListByPage", Urls.setdatas(maprequested, SyjActivity.this));
                }
            }

            @Override
            public void showData(SyjBean syjBean) {

                hideProgressBar();
                if (syjBean != null) {
                    if (syjBean.isok()) {
                        if (syjBean.data != null && syjBean.data.size() != 0) {
                            // Items are appended, so the caller must reset syjList before a new
                            // search; otherwise old and new results would mix.
                            syjList.addAll(syjBean.data);
                            lv_syj.setAdapter(new SyjAdapter(SyjActivity.this, syjList));
                        } else {
                            // Shown when the data list is empty or missing.
                            ll_no_item.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // A bean with isok() false goes to Urls.resetLogin; a null bean only
                        // clears the progress bar.
                        Urls.resetLogin(SyjActivity.this, syjBean);
                    }
                }
            }
        }, SyjBean.class);

    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Matching only events that are not ACTION_UP runs the search when the key is pressed
        // rather than when it is released.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() != KeyEvent.ACTION_UP) {
            /**隐藏软键盘*/
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus() can be null when no view has focus, and its window token is needed
            // to hide the keyboard.
            if (inputMethodManager.isActive() && getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            // 进行搜索，搜索条件不能为空
            if ("".equals(et_syj.getText().toString().trim())) {
                Toast toast = Toast.makeText(SyjActivity.this, "请输入搜索条件", Toast.LENGTH_SHORT);
                VdsAgent.showToast(toast);
            } else {
                //重置下页面数据
                start = 1;
                // A new list is needed because showData appends. The adapter already on the
                // ListView keeps the old list until showData sets a new one.
                syjList = new ArrayList<>();
                requestSyjData(et_syj.getText().toString().trim());
            }
            // Returning true consumes the Enter key, so it is not passed on to the focused view.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Only forwards the click to VdsAgent and starts nothing.
        VdsAgent.onClick(this, v);
    }
}
