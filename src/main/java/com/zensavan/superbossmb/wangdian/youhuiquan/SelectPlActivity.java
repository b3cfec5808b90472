/*
 * Shows the full product category tree so the user can choose which categories a coupon applies
 * to, then returns the choices. On start it reads preselected codes and the add/edit flag from the
 * intent and loads every category. setSelectedItem merges those codes into cpnameList and ticks
 * the matching child categories; when editing, it also trims the tree down to the ticked ones.
 * Enter reloads the tree, and the search field opens SearchPlActivity, whose returned code list
 * replaces cpnameList before another reload. Leaving by the return view or the back key sends the
 * tick count, plus the codes and names joined with commas, back with result code 0.
 */
package com.zensavan.superbossmb.wangdian.youhuiquan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.youhuiquan.adapter.SelectPlAdapter;
import com.zensavan.superbossmb.wode.SpTypeSetActivity;
import com.zensavan.superbossmb.wode.bean.SpTypeSetBean;
import com.zensavan.superbossmb.wode.bean.SpTypeSetItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//优惠券管理-适用平类
public class SelectPlActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout select_pl_return;//返回上一级
    private LinearLayout select_pl_menu;//跳转到商品分类设置页面
    private ListView lv_select_pl;//筛选好的类别列表
    private TextView tv_yhq_search_pl;//搜索框
    private LinearLayout ll_no_pl;
    private SelectPlAdapter adapter;
    /**
     * Request code for the search screen. onActivityResult reacts only to this value.
     */
    public static final int REQUEST_CODE_SEARCH_PL = 1001;

    /**
     * Taken from adapter.getSelectNum() on leaving and sent back under selectNum.
     */
    private int selectNum = 0;//选中的项数
    /**
     * Holds the top-level SpTypeSetItem groups, whose children are the entries that get ticked. In
     * edit mode setSelectedItem shrinks it to the groups that have a ticked child.
     */
    private List<Object> selectPlList = new ArrayList<>();//类别列表-网络获取
    /**
     * Compared with each child's spflcode in setSelectedItem. It is replaced from the adapter
     * before reloads and exits, and from the search screen's result.
     */
    private List<String> cpnameList = new ArrayList<>();//勾选后项的名称列表--编码
    private List<String> cpnameexplainList = new ArrayList<>();//勾选后项的名称列表--中文
    /**
     * Built on exit by joining the code list with commas, and sent back under cpname;
     * cpnameexplain is built the same way from the names.
     */
    private String cpname = "";
    private String cpnameexplain = "";

    /**
     * A comma-separated list of codes, for example "a,b". setSelectedItem merges it into
     * cpnameList once, on the first load that reaches it.
     */
    private String selectItemCode = "";//已被选中的项编码
    /**
     * Only "edite" changes behaviour in this class: setSelectedItem then narrows the list to the
     * chosen entries. The value is also passed to every adapter and to the search screen.
     */
    private String aeType = "";//add/edite，添加或编辑优惠券时选择

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_pl;
    }

    @Override
    protected void initView() {
        select_pl_return = (LinearLayout)findViewById(R.id.select_pl_return);
        select_pl_menu = (LinearLayout)findViewById(R.id.select_pl_menu);
        lv_select_pl = (ListView)findViewById(R.id.lv_select_pl);
        tv_yhq_search_pl = (TextView)findViewById(R.id.tv_yhq_search_pl);
        ll_no_pl = (LinearLayout)findViewById(R.id.ll_no_pl);
        findViewById(R.id.rl_head).setBackgroundColor(Color.parseColor("#ff7700"));
    }

    @Override
    protected void setListener() {
        select_pl_return.setOnClickListener(this);
        select_pl_menu.setOnClickListener(this);
        tv_yhq_search_pl.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Both extras are optional; a missing one leaves the empty default in place.
        if(intent.hasExtra("selectItemCode")){
            selectItemCode = intent.getStringExtra("selectItemCode");//已选的项编码
        }
        if(intent.hasExtra("aeType")){
            aeType = intent.getStringExtra("aeType");//add/edite，优惠券添加或编辑时选择
        }
        // Binds an empty adapter before any data arrives, then takes cpnameList from it, so the
        // codes that setSelectedItem merges go into the list the adapter reports.
        adapter = new SelectPlAdapter(SelectPlActivity.this,selectPlList,cpnameList,aeType);
        lv_select_pl.setAdapter(adapter);
        cpnameList = adapter.getCpnameList();
        // Loads the category tree as soon as the screen opens.
        getTypeData();
    }

    /**
     * 获取所有商品分类数据
     */
    public void getTypeData() {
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
                // Name and level are sent empty here, unlike the search screen, which sends the
                // typed name and level "3".
                datas.put("spflname", "");//商品小类名称
                datas.put("spflleval", "");//查询最小级别
                datas.put("operationType", "1");//查询标识，1：查询所有商品分类
                Log.i("个人中心-设置商品类别-查询所有品类","http://api.shop.example/b2cSpxxFl/qrySpCategortiesVN" + Urls.setdatas(datas,SelectPlActivity.this));
                String str = request.connects("http://api.shop.example/b2cSpxxFl/qrySpCategortiesVN", Urls.setdatas(datas,SelectPlActivity.this));
                return str;
            }

            /**
             * 解析显示网络数据
             */
            public void showData(SpTypeSetBean back) {
                ll_no_pl.setVisibility(View.GONE);
                hideProgressBar();
                if (back != null) {
                    if (back.isok()) {
                        if(back.data!=null && back.data.size()>0){
                            selectPlList.clear();
                            // Sets isShow on the first group only, before the groups are copied
                            // into selectPlList.
                            back.data.get(0).isShow = true;
                            selectPlList.addAll(back.data);
                            // Runs after addAll so the new groups can be ticked. In edit mode it
                            // may also replace the contents of selectPlList before the adapter is
                            // built.
                            setSelectedItem();
                            adapter = new SelectPlAdapter(SelectPlActivity.this,selectPlList,cpnameList,aeType);
                            lv_select_pl.setAdapter(adapter);
                        }else{
                            ll_no_pl.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Urls.resetLogin(SelectPlActivity.this,back);
                        ll_no_pl.setVisibility(View.VISIBLE);
                    }
                } else {
                    Urls.resetLogin(SelectPlActivity.this,back);
                    ll_no_pl.setVisibility(View.VISIBLE);
                }

            }
        },SpTypeSetBean.class);

    }

    /**
     * 设置选中项
     */
    private void setSelectedItem() {
        // Collects each group that has at least one ticked child, once per group, even when
        // several of its children match.
        List<Object> tempList = new ArrayList<>();//优惠券编辑时用到
        // For example, selectItemCode "c1,c3" with cpnameList ["c3"] gives ["c3","c1"], because
        // duplicates are skipped. selectItemCode is emptied at once, so later reloads from Enter
        // or a search result do not merge the intent codes again.
        if(!"".equals(selectItemCode)){
            String[] selectItemCodeArr = selectItemCode.split(",");
            selectItemCode = "";
            if(selectItemCodeArr.length!=0){
                for(int k=0;k<selectItemCodeArr.length;k++){
                    if (!cpnameList.contains(selectItemCodeArr[k])) {
                        cpnameList.add(selectItemCodeArr[k]);//已选的适用项编码集合
                    }
                }
            }
        }
        if(selectPlList == null || selectPlList.size()==0){
            return;
        }
        // Only children are compared with the codes; a top-level group's own spflcode is never
        // checked.
        for(int i=0;i<selectPlList.size();i++){
            SpTypeSetItem spTypeSetItem1 = (SpTypeSetItem) selectPlList.get(i);
            if(spTypeSetItem1==null || spTypeSetItem1.children==null){
                continue;
            }
            List<SpTypeSetItem> spTypeSetItem1List = spTypeSetItem1.children;
            if(spTypeSetItem1List == null || spTypeSetItem1List.size()==0){
                continue;
            }
            for(int j=0;j<spTypeSetItem1List.size();j++){
                if(cpnameList == null || cpnameList.size()==0){
                    continue;
                }
                for(int k=0;k<cpnameList.size();k++){
                    String cpcode = cpnameList.get(k);
                    // A child matching any code is ticked, and its parent group is recorded in
                    // tempList.
                    if(spTypeSetItem1List.get(j).spflcode.equals(cpcode)){
                        ((SpTypeSetItem) selectPlList.get(i)).children.get(j).select = true;
                        if(!tempList.contains(selectPlList.get(i))){
                            tempList.add(selectPlList.get(i));//tempList中只含有有已经被选中的项,优惠券编辑时用
                        }
                    }
                }
            }
        }

        // For example, with groups P(c1,c2), Q(c3) and R(c4) and codes c1 and c3, editing keeps P
        // with only c1 and Q with c3, and drops R.
        if(tempList!=null && tempList.size()!=0 && "edite".equals(aeType)){//优惠券编辑时
            for(int i=0;i<tempList.size();i++){
                SpTypeSetItem spTypeSetItem1 = (SpTypeSetItem) tempList.get(i);
                if(spTypeSetItem1==null || spTypeSetItem1.children==null){
                    continue;
                }
                List<SpTypeSetItem> spTypeSetItem1List = spTypeSetItem1.children;
                List<SpTypeSetItem> spTypeSetItem1ListTemp = new ArrayList<>();//临时存放被选中项用
                if(spTypeSetItem1List == null || spTypeSetItem1List.size()==0){
                    continue;
                }
                for(int j=0;j<spTypeSetItem1List.size();j++){
                    if(spTypeSetItem1List.get(j).select){
                        spTypeSetItem1ListTemp.add(spTypeSetItem1List.get(j));
                    }
                }
                ((SpTypeSetItem) tempList.get(i)).children.clear();
                ((SpTypeSetItem) tempList.get(i)).children.addAll(spTypeSetItem1ListTemp);
            }
        }
        // In edit mode the shown list becomes tempList. If no child matched, that list is empty
        // and nothing is shown.
        if("edite".equals(aeType)){
            selectPlList.clear();
            selectPlList.addAll(tempList);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.select_pl_return://返回上一级页面
                Intent intent = new Intent();
                // Count, codes and names are all read from the adapter, so ticks changed on this
                // screen are returned.
                selectNum = adapter.getSelectNum();
                intent.putExtra("selectNum",selectNum);
                cpnameList = adapter.getCpnameList();
                cpnameexplainList = adapter.getCpnameexplainList();
                // Each entry is prefixed with a comma and the first character is then cut off:
                // ["c1","c3"] gives ",c1,c3" and then "c1,c3". An empty list leaves "" and the
                // substring step is skipped.
                for(int i=0;i<cpnameList.size();i++){
                    cpname += "," + cpnameList.get(i);
                }
                for(int i=0;i<cpnameexplainList.size();i++){
                    cpnameexplain += "," + cpnameexplainList.get(i);
                }
                if(cpname.length()>0){
                    cpname = cpname.substring(1,cpname.length());
                }
                if(cpnameexplain.length()>0){
                    cpnameexplain = cpnameexplain.substring(1,cpnameexplain.length());
                }
                intent.putExtra("cpname",cpname);
                intent.putExtra("cpnameexplain",cpnameexplain);
                // Sends the same extras with the same result code as the back key path below.
                setResult(0, intent);
                finish();
                break;
            case R.id.select_pl_menu://跳转到商品品类设置页面
                // Started without a request code, so onActivityResult in this class does not react
                // when it closes.
                Intent runnIntent = new Intent(SelectPlActivity.this, SpTypeSetActivity.class);
                startActivity(runnIntent);
               break;
            case R.id.tv_yhq_search_pl://跳转到搜索页面
                Intent intentSearch = new Intent(SelectPlActivity.this, SearchPlActivity.class);
                // Passes the current ticks and the add/edit flag, so the search screen shows these
                // codes as checked.
                cpnameList = adapter.getCpnameList();
                intentSearch.putStringArrayListExtra("cpnameList", (ArrayList<String>) cpnameList);
                intentSearch.putExtra("aeType",aeType);
                startActivityForResult(intentSearch, REQUEST_CODE_SEARCH_PL);
                break;
        }
    }

    /**
     * back键保存结果，并返回上一级
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            // Builds the same result as the return view in onClick, with the same comma joining.
            selectNum = adapter.getSelectNum();
            intent.putExtra("selectNum",selectNum);
            cpnameList = adapter.getCpnameList();
            cpnameexplainList = adapter.getCpnameexplainList();
            for(int i=0;i<cpnameList.size();i++){
                cpname += "," + cpnameList.get(i);
            }
            for(int i=0;i<cpnameexplainList.size();i++){
                cpnameexplain += "," + cpnameexplainList.get(i);
            }
            if(cpname.length()>0){
                cpname = cpname.substring(1,cpname.length());
            }
            if(cpnameexplain.length()>0){
                cpnameexplain = cpnameexplain.substring(1,cpnameexplain.length());
            }
            intent.putExtra("cpname",cpname);
            intent.putExtra("cpnameexplain",cpnameexplain);
            setResult(0, intent);
            finish();
            return true;
        }
        return false;
    }

    /**
     * 监听键盘回车键，执行刷新
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()){
            case KeyEvent.KEYCODE_ENTER:
                // Every Enter event that is not ACTION_UP is handled and consumed here; ACTION_UP
                // falls through to default and goes to super.
                if(event.getAction()!= KeyEvent.ACTION_UP){
                    //隐藏键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(inputMethodManager.isActive() && getCurrentFocus() != null){
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);//隐藏键盘
                    }
                    // Reads the current ticks from the adapter first, so the rebuilt list keeps
                    // them after the reload.
                    cpnameList = adapter.getCpnameList();
                    getTypeData();
                    return true;
                }
                //抬起事件交给父类处理
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * 处理搜索页面返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_CODE_SEARCH_PL:
                // The search screen sends its code list back under cpnameList on both of its
                // exits. That list replaces cpnameList before reloading, so ticks made there show
                // here, and clearing selectItemCode keeps the intent codes from being merged in
                // again.
                selectItemCode = "";
                cpnameList = data.getStringArrayListExtra("cpnameList");
                getTypeData();
                break;
        }
    }

}
