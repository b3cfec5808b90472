/*
 * Searches product categories by typed name for the coupon applicable-category picker, and lets
 * the user tick the results. The screen receives the category codes already chosen and an add/edit
 * flag, builds a SearchPlAdapter from them, and then waits for input. Pressing Enter with
 * non-empty text calls getTypeData. Its reply fills searchPlList, ticks entries whose code is in
 * cpnameList, and binds a fresh adapter. Leaving by the return view or the back key sends the
 * adapter's code list back under cpnameList with result code 1001.
 */
package com.zensavan.superbossmb.wangdian.youhuiquan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.youhuiquan.adapter.SearchPlAdapter;
import com.zensavan.superbossmb.wode.bean.SpTypeSetBean;
import com.zensavan.superbossmb.wode.bean.SpTypeSetItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//优惠券管理-适用平类-搜索
public class SearchPlActivity extends BaseActivity implements View.OnClickListener{

    private EditText et_yhq_search_pl;//搜索框
    private ImageView iv_pl_search_delete;//清空搜索框内容
    private ListView lv_yhq_pl_search;//搜索的数据列表
    private LinearLayout ll_search_null;//没有数据
    private LinearLayout search_pl_return;//返回上一级
    private SearchPlAdapter adapter;

    /**
     * Holds the SpTypeSetItem objects from the latest reply. setSelectedItem casts every entry to
     * SpTypeSetItem, so only that type may be added here.
     */
    private List<Object> searchPlList = new ArrayList<>();//类别列表-网络获取
    /**
     * Holds codes, not display names, because setSelectedItem compares each entry with an item's
     * spflcode. It is replaced by the cpnameList extra when present, and read back from the
     * adapter when the screen is left.
     */
    private List<String> cpnameList = new ArrayList<>();//勾选后类别名称列表
    /**
     * Only handed on to each new SearchPlAdapter; nothing in this class branches on its value.
     */
    private String aeType = "";//add/edite，添加或编辑优惠券时选择

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_pl;
    }

    @Override
    protected void initView() {
        et_yhq_search_pl = (EditText)findViewById(R.id.et_yhq_search_pl);
        iv_pl_search_delete = (ImageView)findViewById(R.id.iv_pl_search_delete);
        lv_yhq_pl_search = (ListView)findViewById(R.id.lv_yhq_pl_search);
        ll_search_null = (LinearLayout)findViewById(R.id.ll_search_null);
        search_pl_return = (LinearLayout)findViewById(R.id.search_pl_return);
        findViewById(R.id.rl_head).setBackgroundColor(Color.parseColor("#ff7700"));
    }

    @Override
    protected void setListener() {
        et_yhq_search_pl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field instead of s, which holds the same text here. Because of the
                // trim, whitespace-only input counts as empty and the clear icon stays hidden for
                // it.
                String histroy = et_yhq_search_pl.getText().toString().trim();
                if("".equals(histroy)){
                    iv_pl_search_delete.setVisibility(View.GONE);
                }else{
                    iv_pl_search_delete.setVisibility(View.VISIBLE);
                }
            }
        });
        iv_pl_search_delete.setOnClickListener(this);
        search_pl_return.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // When the extra is absent, cpnameList keeps its empty default list.
        if(intent!=null && intent.hasExtra("cpnameList")){
            cpnameList = intent.getStringArrayListExtra("cpnameList");//已选的类别列表
        }
        if(intent!=null && intent.hasExtra("aeType")){
            aeType = intent.getStringExtra("aeType");//add/edite，优惠券添加或编辑时选择
        }
        // An adapter exists before any search is run, so both exits can call
        // adapter.getCpnameList() even when the user searched nothing.
        adapter = new SearchPlAdapter(SearchPlActivity.this,searchPlList,cpnameList,aeType);
        lv_yhq_pl_search.setAdapter(adapter);
    }

    /**
     * 根据搜索框里设置的条件获取类别列表数据
     */
    public void getTypeData() {
        // The progress bar shown here is hidden at the start of showData, whatever the outcome of
        // the reply.
        showProgressBar();
        new OptData<SpTypeSetBean>(this).readData(new QueryData<SpTypeSetBean>() {

            /**
             * 网络通讯
             */
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String,String> datas = new HashMap<String,String>();
                datas.put("orgid", BossApplication.loginUser.orgid);
                // Sent trimmed. dispatchKeyEvent only calls this method when the trimmed text is
                // non-empty, so an empty name is not sent from there.
                datas.put("spflname", et_yhq_search_pl.getText().toString().trim());//商品小类名称
                datas.put("spflleval", "3");//查询最小级别
                datas.put("operationType", "1");//查询标识，1：查询所有商品分类
                Log.i("个人中心-设置商品类别-查询所有品类","http://api.shop.example/b2cSpxxFl/qrySpCategortiesVN" + Urls.setdatas(datas,SearchPlActivity.this));
                String str = request.connects("http://api.shop.example/b2cSpxxFl/qrySpCategortiesVN", Urls.setdatas(datas,SearchPlActivity.this));
                return str;
            }

            /**
             * 解析显示网络数据
             */
            public void showData(SpTypeSetBean back) {
                // Clears the old results and binds an empty adapter before the reply is checked,
                // so a failed or empty reply leaves no stale rows on screen.
                ll_search_null.setVisibility(View.GONE);
                hideProgressBar();
                searchPlList.clear();
                adapter = new SearchPlAdapter(SearchPlActivity.this,searchPlList,cpnameList,aeType);
                lv_yhq_pl_search.setAdapter(adapter);
                if (back != null) {
                    if (back.isok()) {
                        if(back.data!=null && back.data.size()>0){
                            searchPlList.clear();
                            searchPlList.addAll(back.data);
                            // Ticks results whose codes were passed in before the new adapter is
                            // bound, so earlier choices show as checked.
                            setSelectedItem();//设置列表中已勾选的项
                            adapter = new SearchPlAdapter(SearchPlActivity.this,searchPlList,cpnameList,aeType);
                            lv_yhq_pl_search.setAdapter(adapter);
                        }else{
                            ll_search_null.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A reply that is not ok, or a missing reply, goes to Urls.resetLogin and
                        // also shows the empty-data view.
                        Urls.resetLogin(SearchPlActivity.this,back);
                        ll_search_null.setVisibility(View.VISIBLE);
                    }
                } else {
                    Urls.resetLogin(SearchPlActivity.this,back);
                    ll_search_null.setVisibility(View.VISIBLE);
                }

            }
        },SpTypeSetBean.class);

    }

    /**
     * 设置选中项
     */
    private void setSelectedItem() {
        // With no results there is nothing to mark.
        if(searchPlList == null || searchPlList.size()==0){
            return;
        }
        for(int i=0;i<searchPlList.size();i++){
            SpTypeSetItem spTypeSetItem = (SpTypeSetItem) searchPlList.get(i);
            if(cpnameList == null || cpnameList.size()==0){
                continue;
            }
            for(int j=0;j<cpnameList.size();j++){
                String cpcode = cpnameList.get(j);
                // For example, with cpnameList ["A1","B2"], the item whose spflcode is "B2" gets
                // select = true. Items with no match keep whatever select value they had.
                if(spTypeSetItem.spflcode.equals(cpcode)){
                    ((SpTypeSetItem) searchPlList.get(i)).select = true;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_pl_search_delete://清空搜索框内容
                // Setting empty text fires afterTextChanged, which then hides this icon again.
                iv_pl_search_delete.setVisibility(View.VISIBLE);
                et_yhq_search_pl.setText("");
                break;
            case R.id.search_pl_return://保存返回
                Intent intent = new Intent();
                // Returns the adapter's list, so ticks changed on this screen are included. The
                // back key below sends the same extra with the same result code.
                cpnameList = adapter.getCpnameList();
                intent.putStringArrayListExtra("cpnameList",(ArrayList<String>)cpnameList);
                setResult(1001, intent);
                finish();
                break;
        }
    }

    /**
     * 监听键盘回车键，执行搜索
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()){
            case KeyEvent.KEYCODE_ENTER:
                // Handles every Enter event that is not ACTION_UP, such as the press and its
                // repeats, and consumes it. The ACTION_UP event falls through to default and is
                // passed to super.
                if(event.getAction()!= KeyEvent.ACTION_UP){
                    //隐藏键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(inputMethodManager.isActive() && getCurrentFocus() != null){
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);//隐藏键盘
                    }
                    //获取分类名称，网络获取
                    if("".equals(et_yhq_search_pl.getText().toString().trim())){
                        Toast.makeText(SearchPlActivity.this, "请输入搜索条件", Toast.LENGTH_SHORT).show();
                    }else{
                        getTypeData();
                    }
                    return true;
                }
                //抬起事件交给父类处理
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * back键保存结果，并返回上一级
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A held key repeats with a count above 0, so only the first press saves and finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            cpnameList = adapter.getCpnameList();
            intent.putStringArrayListExtra("cpnameList",(ArrayList<String>)cpnameList);
            setResult(1001, intent);
            finish();
            return true;
        }
        return false;
    }
}
