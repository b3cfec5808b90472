/*
 * Lets the user search product categories by name and switch each result's "checked" flag on the
 * server. Pressing the keyboard's search action sends the trimmed text to a category query. The
 * decoded JSON reply is mapped to SpTypeSetBean and shown through SpTypeSettingSearchAdapter,
 * which is created on the first non-empty result and refilled in place afterwards. Tapping a row
 * sends that category's code with the opposite of its current flag. Only when the decoded reply
 * reports success "1" is the local item flipped and the row's marker image shown or hidden.
 */
package com.zensavan.superbossmb.wode;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.wangdian.spgl.bean.UpdateCommodifyBaseBean;
import com.zensavan.superbossmb.wode.adapter.SpTypeSettingSearchAdapter;
import com.zensavan.superbossmb.wode.bean.SpTypeSetBean;
import com.zensavan.superbossmb.wode.bean.SpTypeSetItem;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.utils.Log;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品品牌搜索框
 */
public class SpTypeSettingSearchActivity extends Activity {

    private EditText et_search;


    private ListView lv_mysptype_setting_search;


    private SpTypeSettingSearchAdapter searchAdapter;


    private int RESULT_CODE = 200;
    private int page = 1;
    private int rows = 10000;


    private Header header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is removed before setContentView because window features cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_activity_sptype_setting_search);
        // initView must run before setListener, since the listeners are attached to the views it
        // looks up; in the other order those fields would still be null.
        initView();
        setListener();
        initData();
    }

    protected void initView() {
        header = new Header(this, this);
        header.initNaviBar("搜索");
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setHint("请输入类别名称");
        lv_mysptype_setting_search = (ListView) findViewById(R.id.lv_mysptype_setting_search);
    }

    protected void initData() {
    }

    protected void setListener() {
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a query. Returning false for any other action
                // lets the text field handle it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getSpTypeData(et_search.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        lv_mysptype_setting_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Forwards the click to the analytics agent before the app's own handling.
                VdsAgent.onItemClick(this, parent, view, position, id);
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                JSONObject json = new JSONObject();
                // The clicked row's object is kept in the field item and in a local copy, and the
                // response callback later reads and flips checked on that local copy.
                item = searchAdapter.list
                        .get(position);
                final SpTypeSetItem clickedItem = item;
                try {
                    //请求数据
                    json.put("orgid", BossApplication.loginUser.orgid);
                    json.put("operator", BossApplication.loginUser.operatorid);
                    //根据品牌id取消关注或者关注
                    json.put("spflcode", item.spflcode);
                    // The request carries the inverse of the current flag: an item at "1" is sent
                    // "0", and any other value, including "0", is sent "1". The item itself is
                    // left unchanged until the server answers.
                    if (item.checked.equals("1")) {//如果1的话是取消
                        json.put("checked", "0");
                    } else {    //如果是0 的话是1
                        json.put("checked", "1");
                    }
                    // The JSON is encrypted with Urls.encString and sent as the single "param"
                    // query value, the same scheme the search request uses.
                    String string = Urls.encString(json,getApplicationContext());
                    params.put("param", string);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                client.get(getApplicationContext(),"http://superboss.example/b2cSpxxFl/saveSimCategoryRalation", params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String string) {
                        super.onSuccess(statusCode, string);
                        Log.e("string1111111111", string);
                        try {
                            // Replies arrive encoded and are decoded before Jackson maps them.
                            string = Urls.decString(string);
                            // The marker image is looked up in the row view captured when the
                            // click happened, so the change shows on that row.
                            ImageView iv_pinpai = (ImageView) view.findViewById(R.id.iv_pinpai);
                            ObjectMapper om = new ObjectMapper();
                            UpdateCommodifyBaseBean mAddBrandCommodifyBase = om.readValue(string, UpdateCommodifyBaseBean.class);
                            if (mAddBrandCommodifyBase.getData() != null) {
                                // There are two failure paths. If data is present but success is
                                // not "1", a fixed error toast is shown. If data is missing, the
                                // server's own message is shown.
                                if (mAddBrandCommodifyBase.getData().success.equals("1")) {
                                    //点击状态
                                    if (clickedItem.checked.equals("0"))  {//点击的时候状态为0
                                        clickedItem.checked = "1";
                                        iv_pinpai.setVisibility(View.VISIBLE);
                                    } else {
                                        clickedItem.checked = "0";
                                        iv_pinpai.setVisibility(View.GONE);
                                    }
                                } else {
                                    ShowUtil.showToast(SpTypeSettingSearchActivity.this, "修改异常");
                                }
                            } else {
                                ShowUtil.showToast(SpTypeSettingSearchActivity.this,mAddBrandCommodifyBase.getMsg());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        } catch (JsonMappingException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    private SpTypeSetItem item;

    /**
     * Queries categories whose name matches content, with spflleval "3" and operationType "2". The
     * search handler trims the text but never checks its length, so content may be empty.
     */
    private void getSpTypeData(final String content) {
        //请求数据
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        try {
            json.put("orgid", BossApplication.loginUser.orgid);
            json.put("spflname", content);
            json.put("spflleval", "3");
            json.put("operationType", "2");
            String string = Urls.encString(json,getApplicationContext());
            params.put("param", string);
            Log.e("商品品牌列表", "http://superboss.example/b2cSpxxFl/qrySpCategortiesVN?" + string);
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        client.get(this,"http://superboss.example/b2cSpxxFl/qrySpCategortiesVN", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String string) {
                super.onSuccess(statusCode, string);
                Log.e("类别返回数据", string);

                try {
                    string = Urls.decString(string);
                    // The decoded text is first parsed as a JSON object, so a reply that is not an
                    // object throws JSONException and the list is left unchanged.
                    new JSONObject(string);
                    ObjectMapper om = new ObjectMapper();
                    SpTypeSetBean mSpTypeSetBean = om.readValue(string, SpTypeSetBean.class);
                    // Missing or empty data only shows a "no data" toast and leaves the previous
                    // results on screen.
                    if (mSpTypeSetBean.data != null && mSpTypeSetBean.data.size() > 0) {
                        // The first non-empty result creates the adapter with the query string.
                        // Later results reuse the same adapter and list object, replacing the list
                        // contents and the search string before redrawing.
                        if (searchAdapter == null) {
                            searchAdapter = new SpTypeSettingSearchAdapter(
                                    SpTypeSettingSearchActivity.this, mSpTypeSetBean.data, content);
                            lv_mysptype_setting_search.setAdapter(searchAdapter);
                        } else {
                            // This reads the text field again instead of using content. If the box
                            // was edited after the search was sent, searchStr can differ from the
                            // query that produced these rows.
                            searchAdapter.searchStr = et_search.getText().toString().trim();
                            searchAdapter.list.clear();
                            searchAdapter.list.addAll(mSpTypeSetBean.data);
                            searchAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ShowUtil.showToast(getApplicationContext(), "暂无数据");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always reports result code 400 to the calling activity and closes, replacing the
        // default back behaviour.
        setResult(400);
        finish();
    }

    protected int getLayoutId() {
        return R.layout.my_activity_sptype_setting_search;
    }

}
