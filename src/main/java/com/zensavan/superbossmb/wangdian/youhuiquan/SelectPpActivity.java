/*
 * Lets the user pick brands for a coupon and returns the chosen codes to the screen that opened
 * it. The brand list is fetched from a server query filtered by the search text, collected in
 * spxxPpList, then grouped into per-letter rows in ppList. setSelectedItem ticks the rows whose
 * codes are in cpnameList. Chosen brands show in a grid that is the list's header view. The
 * adapter, cpnameList and the paging fields start, end, status and num are shared between the
 * request callback, the pull-to-refresh callbacks and the exit handlers. When aeType is "edite"
 * the grid is disabled and the list shows only the already-selected brands.
 */
package com.zensavan.superbossmb.wangdian.youhuiquan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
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
import com.zensavan.superbossmb.wangdian.youhuiquan.adapter.AppointPpAdapter;
import com.zensavan.superbossmb.wangdian.youhuiquan.adapter.SelectAppointPpAdapter;
import com.zensavan.superbossmb.wangdian.youhuiquan.bean.SpppBean;
import com.zensavan.superbossmb.wode.SpPinpaiSetActivity;
import com.zensavan.superbossmb.wode.bean.PinpaiSettingItemChild;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择指定品牌
 */
public class SelectPpActivity extends BaseActivity implements View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    /**
     * Count of selected brands sent back under "selectNum"; the exit handlers set it to the size
     * of the adapter's code list.
     */
    private int selectNum = 0;
    private GridView gv_selected_pp;
    private ListView lv_select_pp;
    private AppointPpAdapter adapter;
    /**
     * Items shown in the header grid; the grid click handler casts each entry to
     * PinpaiSettingItemChild.
     */
    private List<Object> selectedPpList = new ArrayList<>();
    /**
     * One entry per initial-letter group, each a List<PinpaiSettingItemChild>, in the order built
     * by getDataByLetter; the list adapter renders these rows.
     */
    private List<Object> ppList = new ArrayList<>();
    private EditText et_yhq_search_pp;
    private LinearLayout select_pp_return;
    private LinearLayout select_pp_menu;
    /**
     * Brand codes currently chosen, mostly fetched again from the adapter before each request and
     * on exit; setSelectedItem also adds the codes from selectItemCode here.
     */
    private List<String> cpnameList = new ArrayList<>();
    /**
     * Display texts of the chosen brands, taken from the adapter on exit and joined into the
     * "cpnameexplain" extra.
     */
    private List<String> cpnameexplainList = new ArrayList<>();
    /**
     * Comma-joined result strings built by the exit handlers from the two lists above.
     */
    private String cpname = "";
    private String cpnameexplain = "";
    private SelectAppointPpAdapter selectAdapter;
    private AbPullToRefreshView pv_yhq_select_pp;//下拉刷新和上拉加载
    /**
     * Page number sent as "page"; it resets to 1 on search and pull-down and goes up by one on
     * pull-up.
     */
    private int start = 1;//分页查询
    private int end = 99999;//分页查询
    /**
     * The initial value 3 matches neither case, so the handler finishes no animation and showData
     * shows the empty view rather than a toast.
     */
    private int status = 3;//0刷新  1加载
    /**
     * Item count of the last response, cleared at the start of each showData; onFooterLoad moves
     * to the next page only when it is non-zero.
     */
    private int num;
    /**
     * Raw brand items gathered across pages; cleared only when a response for page 1 arrives, then
     * regrouped in full into ppList.
     */
    private List<PinpaiSettingItemChild> spxxPpList = new ArrayList<>();
    private LinearLayout ll_no_pp;//无品牌
    private ImageView iv_pp_search_delete;
    /**
     * Comma-separated codes from the caller's "selectItemCode" extra; setSelectedItem merges them
     * into cpnameList, and removing a grid item clears it.
     */
    private String selectItemCode = "";//选中品牌的code
    /**
     * Mode read from the "aeType" extra; "edite" disables grid removal and limits the list to
     * selected brands.
     */
    private String aeType = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_pp;
    }

    @Override
    protected void initView() {
        select_pp_return = (LinearLayout) findViewById(R.id.select_pp_return);
        select_pp_menu = (LinearLayout) findViewById(R.id.select_pp_menu);
        // The inflated header is attached to the list view below, so the grid of chosen brands
        // scrolls as the first row of the list.
        View head = LayoutInflater.from(this).inflate(R.layout.head_yhq_select_pp, null); /*
        * 头部布局主要为GridView
		* 显示已选品牌
		*/
        gv_selected_pp = (GridView) head.findViewById(R.id.gv_selected_pp);

        lv_select_pp = (ListView) findViewById(R.id.lv_select_pp);
        lv_select_pp.addHeaderView(head);
        et_yhq_search_pp = (EditText) findViewById(R.id.et_yhq_search_pp);
        iv_pp_search_delete = (ImageView) findViewById(R.id.iv_pp_search_delete);
        pv_yhq_select_pp = (AbPullToRefreshView) findViewById(R.id.pv_yhq_select_pp);
        ll_no_pp = (LinearLayout) findViewById(R.id.ll_no_pp);

        View rl_head = findViewById(R.id.rl_head);
        // Gives the shared title bar a fixed hex color on this screen.
        rl_head.setBackgroundColor(Color.parseColor("#ff7700"));
    }

    @Override
    protected void setListener() {
        select_pp_return.setOnClickListener(this);
        et_yhq_search_pp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the trimmed search text is non-empty;
                // whitespace alone counts as empty.
                if ("".equals(et_yhq_search_pp.getText().toString().trim())) {
                    iv_pp_search_delete.setVisibility(View.GONE);
                } else {
                    iv_pp_search_delete.setVisibility(View.VISIBLE);
                }
            }
        });
        iv_pp_search_delete.setOnClickListener(this);
        select_pp_menu.setOnClickListener(this);

        // This activity handles both pull directions; each callback sets status, and the handler
        // reads it to end the right animation.
        pv_yhq_select_pp.setOnHeaderRefreshListener(this);
        pv_yhq_select_pp.setOnFooterLoadListener(this);
    }

    @Override
    protected void initData() {
        // The adapter is created over the shared ppList and selectedPpList, so rows built later
        // into ppList are what it renders.
        adapter = new AppointPpAdapter(this, ppList, aeType, selectedPpList);
        lv_select_pp.setAdapter(adapter);

        //获取传过来的值
        Intent mintent = getIntent();
        if (mintent.hasExtra("selectItemCode")) {
            selectItemCode = mintent.getStringExtra("selectItemCode");
        }

        if (mintent.hasExtra("aeType")) {
            aeType = mintent.getStringExtra("aeType");
        }

        // In view mode, disabling the grid blocks the removal click handler that the other branch
        // installs.
        if ("edite".equals(aeType)) {//查看
            gv_selected_pp.setEnabled(false);
        } else {//添加
            gv_selected_pp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    // Tapping a chip removes that brand from the selection, rebuilds the grid
                    // adapter, and drops its code from the adapter's code list.
                    if (selectedPpList.size() >= position) {
                        PinpaiSettingItemChild pinpaiSettingItemChild = (PinpaiSettingItemChild)selectedPpList.get(position);
                        selectedPpList.remove(pinpaiSettingItemChild);
                        gv_selected_pp.setAdapter(new SelectAppointPpAdapter(SelectPpActivity.this, selectedPpList));
                        if(pinpaiSettingItemChild!=null&&pinpaiSettingItemChild.ppcode!=null ){
                            cpnameList = adapter.getCpnameList();
                            if (cpnameList.contains(pinpaiSettingItemChild.ppcode)) {
                                cpnameList.remove(pinpaiSettingItemChild.ppcode);
                                // Clearing selectItemCode stops setSelectedItem from adding the
                                // removed code back on the reload that follows.
                                selectItemCode = "";
                                // Reloads the list so the ticks are rebuilt without the removed
                                // code.
                                requestPpData();
                            }
                        }
                    }
                }
            });
        }

        // The selection list comes from the adapter, so the grid and the adapter work on the list
        // object it returns.
        selectedPpList = adapter.getSelctedPpList();
        updateSelctedPp(selectedPpList);
        // First load runs with start 1, end 99999 and status 3, so an empty result shows the
        // no-brand view instead of a toast.
        requestPpData();
    }

    /**
     * 请求品牌列表
     */
    private void requestPpData() {
        // Shows a progress bar; showData hides it in every branch before looking at the response.
        showProgressBar();
        new OptData<SpppBean>(this).readData(new QueryData<SpppBean>() {
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("orgid", BossApplication.loginUser.orgid);
                map.put("ppname", et_yhq_search_pp.getText().toString().trim());
                map.put("letter", "");
                map.put("page", start);
                map.put("rows", end);
                Log.i("个人中心-设置商品品牌-查询所有品牌", "http://api.example/b2cSpxxPp/querySpxxPpByOrgVN" + Urls.setdatas(map, SelectPpActivity.this));
                return request.connects("http://api.example/b2cSpxxPp/querySpxxPpByOrgVN", Urls.setdatas(map, SelectPpActivity.this));
            }

            @Override
            public void showData(SpppBean bean) {
                // Resetting the empty view and num first means each response starts from a clean
                // state; the empty message ends any running refresh or load animation.
                ll_no_pp.setVisibility(View.GONE);
                hideProgressBar();
                num = 0;
                handler.sendEmptyMessage(0);
                if (bean != null) {
                    if (bean.isok()) {
                        if (bean.data != null && bean.data.size() > 0) {
                            num = bean.data.size();
                            // Page 1 replaces earlier results; later pages add to them, and the
                            // whole set is regrouped. For example, 3 items on page 1 plus 2 on
                            // page 2 give 5 items grouped by letter.
                            if (start == 1) {
                                spxxPpList.clear();
                            }
                            spxxPpList.addAll(bean.data);
                            if (spxxPpList.size() > 0) {
                                // Grouping must run before setSelectedItem, which reads the rows
                                // in ppList to mark selections and, in view mode, filter them.
                                getDataByLetter(spxxPpList);
                                setSelectedItem();
                            } else {
                                ShowUtil.showToast(SelectPpActivity.this, "亲，暂无数据");
                            }
                            // A new adapter is set each time so the list shows the regrouped rows
                            // with the current aeType and selection.
                            lv_select_pp.setAdapter(new AppointPpAdapter(SelectPpActivity.this, ppList, aeType, selectedPpList));
                        } else {
                            num = 0;
                            // An empty result after a user pull shows a toast; on the first load
                            // or a search (status 3) it shows the no-brand view.
                            if (status == 0 || status == 1) {
                                ShowUtil.showToast(SelectPpActivity.this, "亲，暂无数据");
                            } else {//无品牌
                                ll_no_pp.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // A failed or missing response is passed to the login-reset helper, and
                        // the no-brand view is shown.
                        Urls.resetLogin(SelectPpActivity.this, bean);
                        ll_no_pp.setVisibility(View.VISIBLE);
                    }
                } else {
                    Urls.resetLogin(SelectPpActivity.this, bean);
                    ll_no_pp.setVisibility(View.VISIBLE);
                }
            }
        }, SpppBean.class);
    }

    /**
     * 设置选中
     */
    private void setSelectedItem() {
        List<List<PinpaiSettingItemChild>> list = new ArrayList<>();
        String[] array;
        // Merges the caller's comma-separated codes into cpnameList, skipping duplicates; for
        // example, "p1,p3" with cpnameList holding p3 adds only p1.
        if (!"".equals(selectItemCode)) {
            array = selectItemCode.split(",");
            if (array.length != 0) {
                for (int i = 0; i < array.length; i++) {
                    if (!cpnameList.contains(array[i])) {
                        cpnameList.add(array[i]);
                    }
                }
            }
        }

        if (ppList != null) {
            if (ppList.size() != 0) {
                // For every item in every letter row, an item whose ppcode equals any chosen code
                // gets select set to true, and its row is recorded once in list.
                for (int i = 0; i < ppList.size(); i++) {
                    List<PinpaiSettingItemChild> rowList = (List<PinpaiSettingItemChild>) ppList.get(i);
                    if (rowList != null) {
                        if (rowList.size() != 0) {
                            for (int j = 0; j < rowList.size(); j++) {
                                if (cpnameList.size() != 0) {
                                    for (int k = 0; k < cpnameList.size(); k++) {
                                        String recodeTypeCode = cpnameList.get(k);
                                        if (rowList.get(j).ppcode.equals(recodeTypeCode)) {
                                            ((List<PinpaiSettingItemChild>) ppList.get(i)).get(j).select = true;
                                            if (list != null) {
                                                if (!list.contains(ppList.get(i))) {
                                                    list.add((List<PinpaiSettingItemChild>) ppList.get(i));
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }

                    }

                }
            }

        }
        if (list != null) {
            if (list.size() != 0) {
                // In view mode each recorded row is cut down to its selected items. Rows with a
                // letter A holding p1 and p2 and a letter B holding p3, with p1 and p3 chosen,
                // become [p1] and [p3].
                if ("edite".equals(aeType)) {
                    for (int j = 0; j < list.size(); j++) {
                        List<PinpaiSettingItemChild> newRowList = list.get(j);
                        List<PinpaiSettingItemChild> newRowList2 = new ArrayList<>();
                        if (newRowList != null) {
                            if (newRowList.size() != 0) {
                                for (int k = 0; k < newRowList.size(); k++) {
                                    if (newRowList.get(k).select) {
                                        newRowList2.add(newRowList.get(k));
                                    }
                                }
                                // Clearing and refilling changes the same row objects that ppList
                                // holds, not copies.
                                list.get(j).clear();
                                list.get(j).addAll(newRowList2);
                            }
                        }
                    }
                }
            }
        }
        // In view mode ppList is replaced by the filtered rows, so rows with no selected item drop
        // out of the list.
        if ("edite".equals(aeType)) {
            ppList.clear();
            ppList.addAll(list);
        }
    }

    /**
     * Groups the items into rows by their letter field: "#" first, then A to Z. Only those 27
     * exact values are matched, so items with any other letter, such as lowercase or null, are
     * left out.
     */
    private void getDataByLetter(List<PinpaiSettingItemChild> result) {
        //A-Z字母表
        List<PinpaiSettingItemChild> letterA = new ArrayList<>();
        List<PinpaiSettingItemChild> letterB = new ArrayList<>();
        List<PinpaiSettingItemChild> letterC = new ArrayList<>();
        List<PinpaiSettingItemChild> letterD = new ArrayList<>();
        List<PinpaiSettingItemChild> letterE = new ArrayList<>();
        List<PinpaiSettingItemChild> letterF = new ArrayList<>();
        List<PinpaiSettingItemChild> letterG = new ArrayList<>();
        List<PinpaiSettingItemChild> letterH = new ArrayList<>();
        List<PinpaiSettingItemChild> letterI = new ArrayList<>();
        List<PinpaiSettingItemChild> letterJ = new ArrayList<>();
        List<PinpaiSettingItemChild> letterK = new ArrayList<>();
        List<PinpaiSettingItemChild> letterL = new ArrayList<>();
        List<PinpaiSettingItemChild> letterM = new ArrayList<>();
        List<PinpaiSettingItemChild> letterN = new ArrayList<>();
        List<PinpaiSettingItemChild> letterO = new ArrayList<>();
        List<PinpaiSettingItemChild> letterP = new ArrayList<>();
        List<PinpaiSettingItemChild> letterQ = new ArrayList<>();
        List<PinpaiSettingItemChild> letterR = new ArrayList<>();
        List<PinpaiSettingItemChild> letterS = new ArrayList<>();
        List<PinpaiSettingItemChild> letterT = new ArrayList<>();
        List<PinpaiSettingItemChild> letterU = new ArrayList<>();
        List<PinpaiSettingItemChild> letterV = new ArrayList<>();
        List<PinpaiSettingItemChild> letterW = new ArrayList<>();
        List<PinpaiSettingItemChild> letterX = new ArrayList<>();
        List<PinpaiSettingItemChild> letterY = new ArrayList<>();
        List<PinpaiSettingItemChild> letterZ = new ArrayList<>();
        //#表
        List<PinpaiSettingItemChild> letterOther = new ArrayList<>();
        PinpaiSettingItemChild childItemBean;
        String Letter;
        // Items keep their server order within each letter row.
        for (int i = 0; i < result.size(); i++) {
            childItemBean = result.get(i);
            Letter = childItemBean.letter;
            if ("#".equals(Letter)) {
                letterOther.add(childItemBean);
            } else if ("A".equals(Letter)) {
                letterA.add(childItemBean);
            } else if ("B".equals(Letter)) {
                letterB.add(childItemBean);
            } else if ("C".equals(Letter)) {
                letterC.add(childItemBean);
            } else if ("D".equals(Letter)) {
                letterD.add(childItemBean);
            } else if ("E".equals(Letter)) {
                letterE.add(childItemBean);
            } else if ("F".equals(Letter)) {
                letterF.add(childItemBean);
            } else if ("G".equals(Letter)) {
                letterG.add(childItemBean);
            } else if ("H".equals(Letter)) {
                letterH.add(childItemBean);
            } else if ("I".equals(Letter)) {
                letterI.add(childItemBean);
            } else if ("J".equals(Letter)) {
                letterJ.add(childItemBean);
            } else if ("K".equals(Letter)) {
                letterK.add(childItemBean);
            } else if ("L".equals(Letter)) {
                letterL.add(childItemBean);
            } else if ("M".equals(Letter)) {
                letterM.add(childItemBean);
            } else if ("N".equals(Letter)) {
                letterN.add(childItemBean);
            } else if ("O".equals(Letter)) {
                letterO.add(childItemBean);
            } else if ("P".equals(Letter)) {
                letterP.add(childItemBean);
            } else if ("Q".equals(Letter)) {
                letterQ.add(childItemBean);
            } else if ("R".equals(Letter)) {
                letterR.add(childItemBean);
            } else if ("S".equals(Letter)) {
                letterS.add(childItemBean);
            } else if ("T".equals(Letter)) {
                letterT.add(childItemBean);
            } else if ("U".equals(Letter)) {
                letterU.add(childItemBean);
            } else if ("V".equals(Letter)) {
                letterV.add(childItemBean);
            } else if ("W".equals(Letter)) {
                letterW.add(childItemBean);
            } else if ("X".equals(Letter)) {
                letterX.add(childItemBean);
            } else if ("Y".equals(Letter)) {
                letterY.add(childItemBean);
            } else if ("Z".equals(Letter)) {
                letterZ.add(childItemBean);
            }
        }
        // ppList is rebuilt from scratch and empty letters get no row, so its index does not map
        // to a fixed letter.
        ppList.clear();
        if (letterOther.size() != 0) {
            ppList.add(letterOther);
        }
        if (letterA.size() != 0) {
            ppList.add(letterA);
        }
        if (letterB.size() != 0) {
            ppList.add(letterB);
        }
        if (letterC.size() != 0) {
            ppList.add(letterC);
        }
        if (letterD.size() != 0) {
            ppList.add(letterD);
        }
        if (letterE.size() != 0) {
            ppList.add(letterE);
        }
        if (letterF.size() != 0) {
            ppList.add(letterF);
        }
        if (letterG.size() != 0) {
            ppList.add(letterG);
        }
        if (letterH.size() != 0) {
            ppList.add(letterH);
        }
        if (letterI.size() != 0) {
            ppList.add(letterI);
        }
        if (letterJ.size() != 0) {
            ppList.add(letterJ);
        }
        if (letterK.size() != 0) {
            ppList.add(letterK);
        }
        if (letterL.size() != 0) {
            ppList.add(letterL);
        }
        if (letterM.size() != 0) {
            ppList.add(letterM);
        }
        if (letterN.size() != 0) {
            ppList.add(letterN);
        }
        if (letterO.size() != 0) {
            ppList.add(letterO);
        }
        if (letterP.size() != 0) {
            ppList.add(letterP);
        }
        if (letterQ.size() != 0) {
            ppList.add(letterQ);
        }
        if (letterR.size() != 0) {
            ppList.add(letterR);
        }
        if (letterS.size() != 0) {
            ppList.add(letterS);
        }
        if (letterT.size() != 0) {
            ppList.add(letterT);
        }
        if (letterU.size() != 0) {
            ppList.add(letterU);
        }
        if (letterV.size() != 0) {
            ppList.add(letterV);
        }
        if (letterW.size() != 0) {
            ppList.add(letterW);
        }
        if (letterX.size() != 0) {
            ppList.add(letterX);
        }
        if (letterY.size() != 0) {
            ppList.add(letterY);
        }
        if (letterZ.size() != 0) {
            ppList.add(letterZ);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the instrumentation agent before the view id decides the action.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.select_pp_return:
                Intent intent = new Intent();
                // The first value read into selectNum is replaced by the size of the code list, so
                // the result count equals the number of codes.
                selectNum = adapter.getSelectNum();
                cpnameList = adapter.getCpnameList();
                selectNum = cpnameList.size();
                cpnameexplainList = adapter.getCpnameexplainList();
                // Joins with a leading comma, then drops the first character; for example, codes
                // p1 and p2 give ",p1,p2" and then "p1,p2".
                for (int i = 0; i < cpnameList.size(); i++) {
                    cpname = cpname + "," + cpnameList.get(i);
                }
                for (int j = 0; j < cpnameexplainList.size(); j++) {
                    cpnameexplain = cpnameexplain + "," + cpnameexplainList.get(j);
                }
                if (cpname.length() > 0) {
                    cpname = cpname.substring(1, cpname.length());
                }
                if (cpnameexplain.length() > 0) {
                    cpnameexplain = cpnameexplain.substring(1, cpnameexplain.length());
                }
                intent.putExtra("selectNum", selectNum);
                intent.putExtra("cpname", cpname);
                intent.putExtra("cpnameexplain", cpnameexplain);
                // Returns the result under code 0 with the count and the two joined strings, then
                // closes the screen.
                this.setResult(0, intent);
                finish();
                break;
            case R.id.select_pp_menu://品牌设置
                // Opens the brand settings screen without waiting for a result; this screen
                // reloads only on a later search or pull.
                startActivity(new Intent(this, SpPinpaiSetActivity.class));
                break;
            case R.id.iv_pp_search_delete:
                // Setting the text to empty fires the watcher, which hides the icon again because
                // the trimmed text is now empty.
                iv_pp_search_delete.setVisibility(View.VISIBLE);
                et_yhq_search_pp.setText("");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key builds the same result as the return button; a repeat count of 0
        // stops a held key from acting twice.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            // 获取点击事件传回来的数据
            selectNum = adapter.getSelectNum();
            cpnameList = adapter.getCpnameList();
            selectNum = cpnameList.size();
            cpnameexplainList = adapter.getCpnameexplainList();
            for (int i = 0; i < cpnameList.size(); i++) {
                cpname = cpname + "," + cpnameList.get(i);
            }
            for (int j = 0; j < cpnameexplainList.size(); j++) {
                cpnameexplain = cpnameexplain + "," + cpnameexplainList.get(j);
            }
            if (cpname.length() > 0) {
                cpname = cpname.substring(1, cpname.length());
            }
            if (cpnameexplain.length() > 0) {
                cpnameexplain = cpnameexplain.substring(1, cpnameexplain.length());
            }
            intent.putExtra("selectNum", selectNum);
            intent.putExtra("cpname", cpname);
            intent.putExtra("cpnameexplain", cpnameexplain);
            this.setResult(0, intent);
            finish();
            // Returning true consumes the key, so the default back handling does not also finish
            // the activity without the result.
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 是否触发按键为回车键
        if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                && event.getAction() != KeyEvent.ACTION_UP) { // 回车键
            // 隐藏键盘
            InputMethodManager mInputKeyBorad = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (mInputKeyBorad.isActive() && getCurrentFocus() != null) {
                // Hides the soft keyboard only when the input method is active and a view has
                // focus, since the window token comes from that view.
                mInputKeyBorad.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            // 搜索，进行搜索操作
            cpnameList = adapter.getCpnameList();
            // A search starts again from page 1, so showData replaces the collected items instead
            // of adding to them.
            start = 1;
            requestPpData();
            // The Enter event is consumed and not passed to the focused view.
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }

    }

    /**
     * 选中的品牌
     *
     * @param selectedPpList
     */
    public void updateSelctedPp(List<Object> selectedPpList) {
        // Replaces the field with the given list and binds a new grid adapter to it, so later grid
        // removals change this list.
        this.selectedPpList = selectedPpList;
        gv_selected_pp.setAdapter(new SelectAppointPpAdapter(this, this.selectedPpList));
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        start = 1;
        // Pull-down reloads page 1 with a row count of 9999, which replaces the initial 99999 for
        // later requests too.
        end = 9999;
        cpnameList = adapter.getCpnameList();
        requestPpData();
        // status is set after the request call; the handler reads it when the response's empty
        // message arrives.
        status = 0;
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // The page moves on only when the last response returned items; otherwise the same page is
        // asked for again.
        if (num != 0) {
            start = start + 1;
        }
        cpnameList = adapter.getCpnameList();
        requestPpData();
        status = 1;
    }

    /**
     * Receives the message sent from showData and ends the pull-down or pull-up animation
     * according to status; status 3 ends neither.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (status == 0) {
                pv_yhq_select_pp.onHeaderRefreshFinish();
            }
            if (status == 1) {
                pv_yhq_select_pp.onFooterLoadFinish();
            }
        }

    };
}
