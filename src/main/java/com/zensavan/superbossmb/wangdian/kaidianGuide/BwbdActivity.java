/*
 * Loads the question list once on start and again for each search, then shows it through
 * GuideBookAdapter. requestBwbdData hides the empty-state view and shows a progress bar. OptData
 * calls callData for the raw reply and passes the NewGuideBean it reads to showData, which hides
 * the progress bar and refills bwbdList. A search runs when Enter is pressed with a non-blank
 * query. The clear icon shows only while the box has text, and tapping it empties the box and
 * reloads everything.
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
import com.zensavan.superbossmb.wangdian.kaidianGuide.adapter.GuideBookAdapter;
import com.zensavan.superbossmb.wangdian.kaidianGuide.bean.NewGuideBean;
import com.zensavan.superbossmb.wangdian.kaidianGuide.bean.NewGuideBeanItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：百问百答列表，可按标题搜索，点一条打开它的内容页
 */
public class BwbdActivity extends BaseActivity {

    private ListView lv_bwbd;
    private EditText et_bwbd;
    private ImageView iv_bwbd_search_delete;
    private LinearLayout ll_no_item;
    private TextView tv_no_item_first;

    /**
     * Holds NewGuideBeanItem objects typed as Object, and the click handler casts them back, so
     * anything else stored here fails at that cast. The adapter is handed this same list.
     */
    private List<Object> bwbdList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bwbd;
    }

    @Override
    protected void initView() {
        new Header(this, this).initNaviBar("百问百答");
        lv_bwbd = (ListView) findViewById(R.id.lv_bwbd);
        et_bwbd = (EditText) findViewById(R.id.et_bwbd);
        iv_bwbd_search_delete = (ImageView) findViewById(R.id.iv_bwbd_search_delete);
        ll_no_item = (LinearLayout) findViewById(R.id.ll_no_item);
        tv_no_item_first = (TextView) findViewById(R.id.tv_no_item_first);
        tv_no_item_first.setText("暂无百问百答");
        // The box starts empty, so the clear icon starts hidden; afterTextChanged keeps the icon
        // in step from then on.
        iv_bwbd_search_delete.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        lv_bwbd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Positions at or beyond the current list size are ignored rather than read.
                if (bwbdList != null && bwbdList.size() > position) {
                    NewGuideBeanItem item = (NewGuideBeanItem) bwbdList.get(position);
                    Intent intent = new Intent(BwbdActivity.this, GuideWebActivity.class);
                    // Only noticeid is passed on, under the key "noticeId".
                    intent.putExtra("noticeId", item.noticeid);
                    startActivity(intent);
                }
            }
        });

        et_bwbd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so whitespace alone counts as empty and keeps the clear
                // icon hidden.
                if ("".equals(et_bwbd.getText().toString().trim())) {
                    iv_bwbd_search_delete.setVisibility(View.GONE);
                } else {
                    iv_bwbd_search_delete.setVisibility(View.VISIBLE);
                }
            }
        });

        // 清空搜索词后重新显示全部
        iv_bwbd_search_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                iv_bwbd_search_delete.setVisibility(View.GONE);
                // setText also fires afterTextChanged, which hides the icon as well; the explicit
                // hide above gives the same state either way.
                et_bwbd.setText("");
                // Reloads with an empty name, the same request initData makes.
                requestBwbdData("");
            }
        });
    }

    @Override
    protected void initData() {
        requestBwbdData("");
    }

    /**
     * 请求百问百答列表，noticeName 为空时取全部
     */
    private void requestBwbdData(final String noticeName) {
        // Hidden first so an earlier empty-state message does not stay on screen while the new
        // request loads.
        ll_no_item.setVisibility(View.GONE);
        showProgressBar();
        new OptData<NewGuideBean>(this).readData(new QueryData<NewGuideBean>() {

            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> maprequested = new HashMap<String, Object>();
                maprequested.put("highstatus", "");
                maprequested.put("noticename", noticeName);
                // Page 1 with 9999 rows asks for everything in a single page, so no paging happens
                // here and at most 9999 entries come back.
                maprequested.put("page", 1);
                maprequested.put("rows", 9999);
                // Logs the full request: the URL followed by the same setdatas output that is sent
                // below.
                Log.i("开店指南-百问百答", Urls.url_wd_bwbd + Urls.setdatas(maprequested, BwbdActivity.this));
                return httpNetRequest.connects(Urls.url_wd_bwbd, Urls.setdatas(maprequested, BwbdActivity.this));
            }

            @Override
            public void showData(NewGuideBean bean) {
                hideProgressBar();
                // A null bean leaves the old list and adapter as they were; only the progress bar
                // is hidden.
                if (bean != null) {
                    if (bean.isok()) {
                        // Cleared only after a successful reply, so a failed reply keeps the
                        // previous results on screen.
                        bwbdList.clear();
                        if (bean.data != null && bean.data.size() != 0) {
                            bwbdList.addAll(bean.data);
                        } else {
                            // Empty data shows ll_no_item, with the message set in initView, above
                            // an empty list.
                            ll_no_item.setVisibility(View.VISIBLE);
                        }
                        // A new adapter is set on every load, which also puts the list back at its
                        // top.
                        lv_bwbd.setAdapter(new GuideBookAdapter(BwbdActivity.this, bwbdList));
                    } else {
                        // A reply that is not ok goes to Urls.resetLogin, and the list is left as
                        // it was.
                        Urls.resetLogin(BwbdActivity.this, bean);
                    }
                }
            }
        }, NewGuideBean.class);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts on every Enter event that is not a key-up, and consumes it; the key-up falls
        // through to super. Holding Enter repeats key-downs, and each one sends a request.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() != KeyEvent.ACTION_UP) {
            /**隐藏软键盘*/
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Both checks are needed because hiding the keyboard uses the focused view's window
            // token.
            if (inputMethodManager.isActive() && getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            // 进行搜索，搜索条件不能为空
            if ("".equals(et_bwbd.getText().toString().trim())) {
                Toast toast = Toast.makeText(BwbdActivity.this, "请输入搜索条件", Toast.LENGTH_SHORT);
                VdsAgent.showToast(toast);
            } else {
                // The trimmed text is sent, so surrounding spaces never reach the request.
                requestBwbdData(et_bwbd.getText().toString().trim());
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
