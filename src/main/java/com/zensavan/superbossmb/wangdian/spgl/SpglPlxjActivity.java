/*
 * Lists the shop's on-shelf goods from the server page by page, lets the user tick rows and take
 * the ticked ones down in one request, and offers a right-hand drawer for filtering by a
 * three-level category picker, brand ticks and a name search. Category levels are read from a
 * local SQLite store, and the first level is fetched from the network and stored only when that
 * store is empty. The drawer's choices live in shared fields (spflcode, nameCode, page, rows and
 * the search text), which getYsjCommodityList reads when it builds its request. The isChecked
 * flags on listAdapter.list feed the selected-count label, the select-all box and the removal
 * payload. initData loads the first page, the first category level and the brands; each category
 * tap then loads the next level, and only the drawer's confirm button turns ticked brands into a
 * filter and reloads.
 */
package com.zensavan.superbossmb.wangdian.spgl;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.MyGridview;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.util.HeaderLayout;
import com.zensavan.superbossmb.wangdian.spgl.adapter.PinPaiAdapterForDrawerLayout;
import com.zensavan.superbossmb.wangdian.spgl.adapter.PlxjListAdapter;
import com.zensavan.superbossmb.wangdian.spgl.adapter.TypeAdapterForDrawerLayout;
import com.zensavan.superbossmb.wangdian.spgl.bean.CommoditySxjListBean;
import com.zensavan.superbossmb.wangdian.spgl.bean.CommoditySxjListItemDetail;
import com.zensavan.superbossmb.wangdian.spgl.bean.PinpaiAllBean;
import com.zensavan.superbossmb.wangdian.spgl.bean.PinpaiBean;
import com.zensavan.superbossmb.wangdian.spgl.bean.PlxjBean;
import com.zensavan.superbossmb.wangdian.spgl.bean.TypeAllBean;
import com.zensavan.superbossmb.wangdian.spgl.bean.TypeBean;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpglPlxjActivity extends BaseActivity {

    private DrawerLayout dl_wd_comoditylist;
    private AbPullToRefreshView pv_plxj;
    private LinearLayout ll_wd_commodity_right_draw, ll_wd_addcommodity_submits, ll_type_one, ll_type_two, ll_type_three;
    private MyGridview lv_wd_pinpai, lv_type_one, lv_type_two, lv_type_three;
    private ListView lv_wd_plxj;
    private CheckBox cb_plxj_allselect;
    private TypeAdapterForDrawerLayout typeAdapterOne, typeAdapterTwo, typeAdapterThree;
    private PlxjListAdapter listAdapter;
    private PinPaiAdapterForDrawerLayout mPinPaiAdapterForDrawerLayout;
    private TextView pinpaitxt, tv_plxj_all_selectnum, tv_plxj_btn, reset, set, tv_type_one, tv_type_two, tv_type_three;
    private Header mHeader;
    private EditText et_search;
    /**
     * Codes of the ticked brands. The list is rebuilt only when the drawer's confirm button is
     * pressed, and listToString joins it into the spxxppno request field.
     */
    private List<String> nameCode = new ArrayList<String>();

    private List<TypeBean> twoList;
    private List<TypeBean> oneList;
    private List<TypeBean> threeList;
    private List<PinpaiBean> pinpaiList;
    /**
     * One-based page index that the list request reads when it is built. The footer load raises it
     * before requesting, and showData lowers it again when an empty page comes back.
     */
    private int page = 1;
    /**
     * Page size sent with every list request. It starts at 20, and the drawer's confirm button
     * sets it to 10 for all later requests.
     */
    private int rows = 20;
    /**
     * Code of the category tapped most recently at any level. It is sent as spxxflno by the goods,
     * brand and first-level requests, and an empty string means no category filter.
     */
    private String spflcode = "";
    /**
     * oneType and twoType hold the names that setTabViewShow writes into the second and third tab
     * titles.
     */
    private String pinpai_code, oneType, twoType, threeType;
    private View v_type_one, v_type_two, v_type_three;
    /**
     * Each flag turns true once its list has been tapped or loaded. reset and set use them so they
     * never walk a level or brand list that was never filled.
     */
    private boolean isSelectOneType, isSelectTwoType, isSelectThreeType, isGetPinpai;

    @Override
    protected void initView() {


        // Registers this activity with the application object so it is tracked alongside the app's
        // other activities.
        BossApplication.getApplication().addActivity(this);

        dl_wd_comoditylist = (DrawerLayout) findViewById(R.id.dl_wd_comoditylist);
        ll_wd_commodity_right_draw = (LinearLayout) findViewById(R.id.ll_wd_commodity_right_draw);


        mHeader = new Header(this, this);

        // The right header icon toggles the filter drawer. The panel is made visible first, then
        // opened or closed depending on its current state.
        mHeader.initNaviBarForRight("批量下架", R.drawable.search_shaixuan, new HeaderLayout.onRightClickListener() {
            @Override
            public void onClick() {
                ll_wd_commodity_right_draw.setVisibility(View.VISIBLE);
                if (dl_wd_comoditylist.isDrawerOpen(ll_wd_commodity_right_draw)) {
                    dl_wd_comoditylist.closeDrawer(ll_wd_commodity_right_draw);
                } else {
                    dl_wd_comoditylist.openDrawer(ll_wd_commodity_right_draw);
                }
            }
        });

        pv_plxj = (AbPullToRefreshView) findViewById(R.id.pv_plxj);
        lv_wd_plxj = (ListView) findViewById(R.id.lv_wd_plxj);
        cb_plxj_allselect = (CheckBox) findViewById(R.id.cb_plxj_allselect);
        tv_plxj_all_selectnum = (TextView) findViewById(R.id.tv_plxj_all_selectnum);
        tv_plxj_btn = (TextView) findViewById(R.id.tv_plxj_btn);
        ll_type_one = (LinearLayout) findViewById(R.id.ll_type_one);
        ll_type_two = (LinearLayout) findViewById(R.id.ll_type_two);
        ll_type_three = (LinearLayout) findViewById(R.id.ll_type_three);
        tv_type_one = (TextView) findViewById(R.id.tv_type_one);
        tv_type_two = (TextView) findViewById(R.id.tv_type_two);
        tv_type_three = (TextView) findViewById(R.id.tv_type_three);
        v_type_one = findViewById(R.id.v_type_one);
        v_type_two = findViewById(R.id.v_type_two);
        v_type_three = findViewById(R.id.v_type_three);
        lv_type_one = (MyGridview) findViewById(R.id.lv_type_one);
        lv_type_two = (MyGridview) findViewById(R.id.lv_type_two);
        lv_type_three = (MyGridview) findViewById(R.id.lv_type_three);
        lv_wd_pinpai = (MyGridview) findViewById(R.id.lv_wd_pinpai);
        pinpaitxt = (TextView) findViewById(R.id.pinpaitxt);
        reset = (TextView) findViewById(R.id.reset);
        set = (TextView) findViewById(R.id.set);
        // Both action buttons get the same orange background in code rather than from the layout.
        set.setBackgroundColor(Color.parseColor("#ff7700"));
        et_search = (EditText) findViewById(R.id.et_search);
        tv_plxj_btn.setBackgroundColor(Color.parseColor("#ff7700"));
    }

    @Override
    protected void setListener() {
        pv_plxj.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // A pull-down always restarts from page 1 with isResetData true, so the adapter's
                // rows are replaced rather than appended.
                page = 1;
                getYsjCommodityList(true);
                view.onHeaderRefreshFinish();
            }
        });


        pv_plxj.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // The page is raised before the request because callData reads the field. If that
                // page comes back empty, showData steps it back, e.g. 3 becomes 4 and then returns
                // to 3.
                page++;
                getYsjCommodityList(false);
                view.onFooterLoadFinish();
            }
        });

        cb_plxj_allselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listAdapter stays null until the first successful list response, so taps before
                // then do nothing.
                if (listAdapter == null) {
                    return;
                }
                // By the time onClick runs, the box already shows its new state. Every loaded row
                // copies that state, and checkedList then recounts to update the label.
                if (cb_plxj_allselect.isChecked()) {
                    for (CommoditySxjListItemDetail itemDetail : listAdapter.list) {
                        itemDetail.isChecked = true;
                    }
                } else {
                    for (CommoditySxjListItemDetail itemDetail : listAdapter.list) {
                        itemDetail.isChecked = false;
                    }
                }
                listAdapter.notifyDataSetChanged();
                checkedList();
            }
        });

        tv_plxj_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Counts the ticked rows. Zero shows a prompt; otherwise a confirmation dialog
                // opens before anything is sent.
                int j = 0;
                if (listAdapter != null)
                for (CommoditySxjListItemDetail itemDetail : listAdapter.list) {
                    if (itemDetail.isChecked) {
                        j++;
                    }
                }

                if (j == 0) {
                    ShowUtil.showToast(SpglPlxjActivity.this, "请选择商品");
                } else {

                    final Dialog dialog = new Dialog(SpglPlxjActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.alert_dialog);
                    TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
                    TextView tv_clean = (TextView) dialog.findViewById(R.id.tv_clean);
                    TextView tv_submit = (TextView) dialog.findViewById(R.id.tv_submit);
                    tv_title.setText("批量下架");
                    tv_clean.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });

                    tv_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The payload is built from the rows ticked at the moment of
                            // confirming, not at the moment the dialog opened.
                            setPlxjCommodity();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                }
            }
        });

        // Tapping the second tab header goes back to showing the level-one list.
        ll_type_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabViewShow(1);
            }
        });

        // Tapping the third tab header shows the level-two list again, with oneType as its title.
        ll_type_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabViewShow(2);
            }
        });

        lv_type_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A level-one tap keeps the name for the next tab's title and makes this code the
                // active filter. It then marks only this row as checked, so selection within the
                // level is single.
                isSelectOneType = true;
                oneType = oneList.get(position).spflname;
                spflcode = oneList.get(position).spflcode;
                for (TypeBean typeBean : oneList) {
                    typeBean.isChecked = false;
                }
                oneList.get(position).isChecked = true;
                typeAdapterOne.notifyDataSetChanged();
                // Children of the tapped category are looked up locally by its code. The level-two
                // adapter is created on first use and refilled afterwards, then the view switches
                // to tab 2.
                twoList = getDatabaseTypeList(2, oneList.get(position).spflcode);
                if (typeAdapterTwo == null) {
                    typeAdapterTwo = new TypeAdapterForDrawerLayout(act, twoList);
                    lv_type_two.setAdapter(typeAdapterTwo);
                } else {
                    typeAdapterTwo.clearData();
                    typeAdapterTwo.setData(twoList);
                }
                typeAdapterTwo.notifyDataSetChanged();
                setTabViewShow(2);
            }
        });

        lv_type_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same pattern one level down: the level-two choice replaces spflcode, loads its
                // level-three children from the store, and switches to tab 3, titled with twoType.
                isSelectTwoType = true;
                twoType = twoList.get(position).spflname;
                spflcode = twoList.get(position).spflcode;
                for (TypeBean typeBean : twoList) {
                    typeBean.isChecked = false;
                }
                twoList.get(position).isChecked = true;
                typeAdapterTwo.notifyDataSetChanged();
                threeList = getDatabaseTypeList(3, twoList.get(position).spflcode);
                if (typeAdapterThree == null) {
                    typeAdapterThree = new TypeAdapterForDrawerLayout(act, threeList);
                    lv_type_three.setAdapter(typeAdapterThree);
                } else {
                    typeAdapterThree.clearData();
                    typeAdapterThree.setData(threeList);
                }
                typeAdapterThree.notifyDataSetChanged();

                setTabViewShow(3);
            }
        });

        lv_type_three.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Level three is the last level, so no further list is loaded. The brand list is
                // instead reloaded for this category, and nameCode is cleared because the brands
                // it held belong to the list being replaced.
                isSelectThreeType = true;
                threeType = threeList.get(position).spflname;
                spflcode = threeList.get(position).spflcode;
                for (TypeBean typeBean : threeList) {
                    typeBean.isChecked = false;
                }
                threeList.get(position).isChecked = true;
                typeAdapterThree.notifyDataSetChanged();
                nameCode.clear();
                getPinPaiData();
            }
        });

        lv_wd_pinpai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Flips the brand's tick. The choice only reaches nameCode when the confirm button
                // is pressed.
                if (pinpaiList.get(position).isChecked) {
                    pinpaiList.get(position).isChecked = false;
                } else {
                    pinpaiList.get(position).isChecked = true;
                }

                mPinPaiAdapterForDrawerLayout.notifyDataSetChanged();
            }
        });

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every filter value and the visible check marks, but does not reload
                // goods; the cleared filters only take effect after confirm. Only lists whose flag
                // shows they were filled are walked.
                pinpai_code = "";
                spflcode = "";
                pinpaitxt.setText("");
                et_search.setText("");
                nameCode.clear();

                if (isSelectOneType) {
                    for (TypeBean typeBean : oneList) {
                        typeBean.isChecked = false;
                    }
                    typeAdapterOne.notifyDataSetChanged();
                }
                if (isSelectTwoType) {
                    for (TypeBean typeBean : twoList) {
                        typeBean.isChecked = false;
                    }
                    typeAdapterTwo.notifyDataSetChanged();
                }
                if (isSelectThreeType) {
                    for (TypeBean typeBean : threeList) {
                        typeBean.isChecked = false;
                    }
                    typeAdapterThree.notifyDataSetChanged();
                }

                if (isGetPinpai) {
                    for (PinpaiBean pinpaiBean : pinpaiList) {
                        pinpaiBean.isChecked = false;
                    }
                    mPinPaiAdapterForDrawerLayout.notifyDataSetChanged();
                }

                // Returns the picker to level one and reloads brands with the now-empty spflcode,
                // which requests the brand list without a category.
                setTabViewShow(1);

                getPinPaiData();

            }
        });

        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The header icon switches to a second drawable while any category or brand flag
                // is true or the search box has text, and to the plain filter icon otherwise.
                ImageView image = (ImageView) mHeader.mHeaderLayout.getmLayoutRightContainer().findViewById(R.id.view346);
                if (isSelectOneType == true || isSelectTwoType == true
                        || isSelectThreeType == true || isGetPinpai == true || !et_search.getText().toString().equals("")) {
                    image.setImageDrawable(ContextCompat.getDrawable(SpglPlxjActivity.this, R.drawable.wd_splist_sx));
                } else {

                    image.setImageDrawable(ContextCompat.getDrawable(SpglPlxjActivity.this, R.drawable.search_shaixuan));
                }
                // A new filter always starts at page 1. nameCode is rebuilt from the ticked
                // brands; for example, ticked codes A and C give [A, C], which is sent as "A,C".
                page = 1;
                rows = 10;
                if (pinpaiList != null) {
                    nameCode.clear();
                    for (PinpaiBean pinpaiBean : pinpaiList) {
                        if (pinpaiBean.isChecked) {
                            nameCode.add(pinpaiBean.ppcode);
                        }
                    }
                }
                // Reloads with replacement so old rows from an unfiltered list are dropped, then
                // closes the drawer.
                getYsjCommodityList(true);
                dl_wd_comoditylist.closeDrawer(ll_wd_commodity_right_draw);

            }

        });

    }

    @Override
    protected void initData() {
        // The first goods page is requested before the drawer is prepared, so the list loads
        // independently of the category lookup.
        getYsjCommodityList(true);


        tv_type_one.setText("一级分类");
        tv_type_one.setTextColor(ContextCompat.getColor(this, R.color.orange));
        tv_type_two.setText("");
        tv_type_three.setText("");
        v_type_one.setVisibility(View.VISIBLE);
        v_type_two.setVisibility(View.GONE);
        v_type_three.setVisibility(View.GONE);
        ll_type_two.setVisibility(View.INVISIBLE);
        ll_type_three.setVisibility(View.INVISIBLE);
        lv_type_one.setVisibility(View.VISIBLE);
        lv_type_two.setVisibility(View.GONE);
        lv_type_three.setVisibility(View.GONE);

        // On first entry these adapters are still null, so the grids start empty; the level-one
        // adapter is assigned below, and the level-two and level-three adapters when their parent
        // level is tapped.
        lv_type_one.setAdapter(typeAdapterOne);
        lv_type_two.setAdapter(typeAdapterTwo);
        lv_type_three.setAdapter(typeAdapterThree);

        // Reads level one from the local store. A null or empty result means nothing is cached
        // yet, so the network fetch fills the store and rereads it.
        oneList = getDatabaseTypeList(1, "");
        if (oneList == null || oneList.size() == 0) {
            getNetworkAllType();
        } else {

            typeAdapterOne = new TypeAdapterForDrawerLayout(SpglPlxjActivity.this, oneList);
            lv_type_one.setAdapter(typeAdapterOne);

        }
        // Brands are requested with the current spflcode, which is empty at start, so no category
        // is sent.
        getPinPaiData();


    }

    @Override
    protected int getLayoutId() {
        return R.layout.wd_activity_plxj_index;
    }

    /**
     * OptData.readData pairs callData, which performs the request, with showData, which receives
     * the parsed PinpaiAllBean. A failed or null result is passed to Urls.resetLogin, and a
     * successful one replaces pinpaiList.
     */
    private void getPinPaiData() {
        showProgressBar();
        new OptData<PinpaiAllBean>(this)
                .readData(new QueryData<PinpaiAllBean>() {

                    @Override
                    public void showData(PinpaiAllBean data) {
                        hideProgressBar();
                        if (data != null && data.isok()) {
                            if (data.getData() != null) {
                                isGetPinpai = true;
                                pinpaiList = data.getData().brandList;

                                // The adapter is created once and refilled on later loads, so the
                                // grid keeps the same adapter object.
                                if (mPinPaiAdapterForDrawerLayout == null) {

                                    mPinPaiAdapterForDrawerLayout = new PinPaiAdapterForDrawerLayout(SpglPlxjActivity.this, pinpaiList);
                                    lv_wd_pinpai.setAdapter(mPinPaiAdapterForDrawerLayout);

                                } else {

                                    mPinPaiAdapterForDrawerLayout.clearData();
                                    mPinPaiAdapterForDrawerLayout.setData(pinpaiList);
                                    mPinPaiAdapterForDrawerLayout.notifyDataSetChanged();

                                }

                            }
                        } else {
                            Urls.resetLogin(SpglPlxjActivity.this, data);
                        }
                    }

                    @Override
                    public String callData() {
                        // Only the organisation id and the active category code are sent; brand
                        // ticks play no part in this request.
                        Map<String, Object> params_commodity_list = new HashMap<String, Object>();
                        params_commodity_list.put("orgid", BossApplication.loginUser.orgid);
                        params_commodity_list.put("spxxflno", spflcode);
                        HttpNetRequest params_httpNetRequest = new HttpNetRequest();
                        Log.i("所有类别", "http://boss-api.example/b2cPurchase/getUserPP?param=" + params_commodity_list);
                        String response = params_httpNetRequest.connects("http://boss-api.example/b2cPurchase/getUserPP", Urls.setdatas(params_commodity_list, SpglPlxjActivity.this));


                        return response;
                    }
                }, PinpaiAllBean.class);
    }


    /**
     * Tab 1 shows only the level-one list and hides the other two headers. Tab 2 shows headers one
     * and two, with two highlighted and titled oneType. Tab 3 shows all three headers, with three
     * highlighted and titled twoType; the underline views mark the active header, and any other
     * value changes nothing.
     */
    public void setTabViewShow(int type) {
        switch (type) {
            case 1:
                tv_type_one.setTextColor(ContextCompat.getColor(this, R.color.orange));
                v_type_one.setVisibility(View.VISIBLE);
                ll_type_two.setVisibility(View.INVISIBLE);
                ll_type_three.setVisibility(View.INVISIBLE);
                lv_type_one.setVisibility(View.VISIBLE);
                lv_type_two.setVisibility(View.GONE);
                lv_type_three.setVisibility(View.GONE);
                break;

            case 2:


                tv_type_one.setTextColor(ContextCompat.getColor(this, R.color.black));
                v_type_one.setVisibility(View.INVISIBLE);
                ll_type_two.setVisibility(View.VISIBLE);
                tv_type_two.setTextColor(ContextCompat.getColor(this, R.color.orange));
                tv_type_two.setText(oneType);
                v_type_two.setVisibility(View.VISIBLE);
                ll_type_three.setVisibility(View.INVISIBLE);

                lv_type_one.setVisibility(View.GONE);
                lv_type_two.setVisibility(View.VISIBLE);
                lv_type_three.setVisibility(View.GONE);
                break;

            case 3:
                tv_type_one.setTextColor(ContextCompat.getColor(this, R.color.black));
                v_type_one.setVisibility(View.INVISIBLE);
                ll_type_two.setVisibility(View.VISIBLE);
                tv_type_two.setTextColor(ContextCompat.getColor(this, R.color.black));
                v_type_two.setVisibility(View.INVISIBLE);
                ll_type_three.setVisibility(View.VISIBLE);
                tv_type_three.setTextColor(ContextCompat.getColor(this, R.color.orange));
                tv_type_three.setText(twoType);
                v_type_three.setVisibility(View.VISIBLE);
                lv_type_three.setVisibility(View.VISIBLE);

                lv_type_one.setVisibility(View.GONE);
                lv_type_two.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * Fetches the first category level and writes it to the local store. oneList is then read back
     * from the store rather than taken from the response, so level one and the child lookups come
     * from the same source.
     */
    public void getNetworkAllType() {
        showProgressBar();
        new OptData<TypeAllBean>(this)
                .readData(new QueryData<TypeAllBean>() {
                    @Override
                    public void showData(TypeAllBean object) {
                        hideProgressBar();
                        if (object != null && object.isok()) {
                            if (object.getData() != null) {
                                insertType(object.getData().firstList);


                                // The adapter may already exist if this runs after initData
                                // assigned one, so it is either created or refilled.
                                oneList = getDatabaseTypeList(1, "");
                                if (typeAdapterOne == null) {
                                    typeAdapterOne = new TypeAdapterForDrawerLayout(SpglPlxjActivity.this, oneList);
                                    lv_type_one.setAdapter(typeAdapterOne);
                                } else {
                                    typeAdapterOne.clearData();
                                    typeAdapterOne.setData(oneList);
                                    typeAdapterOne.notifyDataSetChanged();
                                }


                            }
                        } else {
                            Urls.resetLogin(SpglPlxjActivity.this, object);
                        }

                    }

                    @Override
                    public String callData() {
                        // The request carries the organisation id and the active category code,
                        // which is empty when this runs from initData.
                        Map<String, Object> params_commodity_list = new HashMap<String, Object>();
                        params_commodity_list.put("orgid", BossApplication.loginUser.orgid);
                        params_commodity_list.put("spxxflno", spflcode);
                        HttpNetRequest params_httpNetRequest = new HttpNetRequest();
                        Log.i("所有类别", "http://boss-api.example/b2cPurchase/getFirstLevel?param=" + params_commodity_list);
                        String response = params_httpNetRequest.connects("http://boss-api.example/b2cPurchase/getFirstLevel", Urls.setdatas(params_commodity_list, SpglPlxjActivity.this));


                        return response;
                    }
                }, TypeAllBean.class);
    }


    /**
     * Opens a fresh helper and readable database on each call. The result is whatever selectType
     * returns, and initData checks it for null as well as for being empty.
     */
    public List<TypeBean> getDatabaseTypeList(int type, String code) {
        DbHelper dbHelper = new DbHelper(this);
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        List<TypeBean> typeBeen = dbHelper.selectType(sqLiteDatabase, type, code);
        return typeBeen;
    }

    /**
     * Writes the fetched type rows through a new helper using a writable database.
     */
    public void insertType(List<TypeBean> list) {
        DbHelper dbHelper = new DbHelper(this);
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        dbHelper.insertType(sqLiteDatabase, list);
    }

    /**
     * Compares the number of ticked rows with the row count to set the select-all box. For
     * example, 5 rows with 5 ticked sets it checked and shows a count of 5. With no rows, 0 equals
     * 0, so the box is set checked.
     */
    public void checkedList() {
        int j = 0;
        for (int i = 0; i < listAdapter.list.size(); i++) {
            if (listAdapter.list.get(i).isChecked) {
                j++;
            }
        }
        if (j != listAdapter.list.size()) {
            cb_plxj_allselect.setChecked(false);
        } else {
            cb_plxj_allselect.setChecked(true);
        }

        tv_plxj_all_selectnum.setText("已选中 " + j + " 款商品");

    }


    /**
     * isResetData true replaces the rows and clears the selection UI; false appends a further
     * page. The very first success always builds the adapter and resets the page to 1, whatever
     * the flag.
     */
    public void getYsjCommodityList(final boolean isResetData) {
        showProgressBar();
        new OptData<CommoditySxjListBean>(this)
                .readData(new QueryData<CommoditySxjListBean>() {
                    @Override
                    public void showData(CommoditySxjListBean object) {

                        hideProgressBar();
                        if (object != null && object.isok()) {
                            if (object.getData() != null) {

                                if (listAdapter == null) {
                                    page = 1;
                                    cb_plxj_allselect.setChecked(false);
                                    tv_plxj_all_selectnum.setText("");
                                    listAdapter = new PlxjListAdapter(SpglPlxjActivity.this, object.getData().rows);
                                    lv_wd_plxj.setAdapter(listAdapter);
                                } else {
                                    if (isResetData) {
                                        page = 1;
                                        cb_plxj_allselect.setChecked(false);
                                        tv_plxj_all_selectnum.setText("");
                                        listAdapter.clearData();
                                        listAdapter.setData(object.getData().rows);
                                    } else {
                                        // An empty appended page shows the end-of-list prompt and
                                        // rolls page back, so the next footer pull asks for the
                                        // same page again.
                                        if (object.getData().rows.size() != 0) {

                                            for (CommoditySxjListItemDetail tlb : object.getData().rows) {
                                                listAdapter.list.add(tlb);
                                            }
                                        } else {
                                            ShowUtil.showToast(getApplicationContext(), "亲，到底了！");
                                            page = page - 1;
                                        }
                                    }


                                    // One refresh covers both the replace and the append branch.
                                    listAdapter.notifyDataSetChanged();

                                }
                            }
                        } else {
                            Urls.resetLogin(SpglPlxjActivity.this, object);
                        }


                    }

                    @Override
                    public String callData() {

                        // Sorted by update date, newest first; the page, size, brand, name and
                        // category filters are all read from the fields at request time.
                        Map<String, Object> params_commodity_list = new HashMap<String, Object>();
                        params_commodity_list.put("orgid", BossApplication.loginUser.orgid);
                        params_commodity_list.put("page", page);
                        params_commodity_list.put("rows", rows);
                        params_commodity_list.put("sort", "updatedate");
                        params_commodity_list.put("order", "desc");
                        // Ticked brand codes joined by commas, or an empty string when none are
                        // ticked.
                        params_commodity_list.put("spxxppno", listToString(nameCode));
                        params_commodity_list.put("spxxname", et_search.getText().toString());
                        params_commodity_list.put("spxxflno", spflcode);

                        HttpNetRequest params_httpNetRequest = new HttpNetRequest();
                        Log.i("商品已经上架", "http://boss-api.example/micromallShelves/getmicromallShelvesList?param=" + params_commodity_list);
                        String response = params_httpNetRequest.connects("http://boss-api.example/micromallShelves/getmicromallShelvesList", Urls.setdatas(params_commodity_list, SpglPlxjActivity.this));


                        return response;
                    }
                }, CommoditySxjListBean.class);
    }

    /**
     * On success, shows a confirmation prompt, reloads from page 1 with replacement, and clears
     * the count label and the select-all box, since the removed rows are gone.
     */
    public void setPlxjCommodity() {


        showProgressBar();
        new OptData<PlxjBean>(this)
                .readData(new QueryData<PlxjBean>() {
                    @Override
                    public void showData(PlxjBean object) {

                        hideProgressBar();
                        if (object != null && object.isok()) {

                            ShowUtil.showToast(getApplicationContext(), "批量下架成功");
                            getYsjCommodityList(true);
                            tv_plxj_all_selectnum.setText("");
                            cb_plxj_allselect.setChecked(false);
                        } else {
                            Urls.resetLogin(SpglPlxjActivity.this, object);
                        }

                    }

                    @Override
                    public String callData() {


                        // Builds {"list":[{"operatorid":..,"micromallid":..}, ...]} with one entry
                        // per ticked row; two ticked rows with ids 7 and 9 give two entries. A
                        // JSONException is only printed, and the request still goes out.
                        JSONArray params_array_datas = new JSONArray();

                        for (int i = 0; i < listAdapter.list.size(); i++) {

                            if (listAdapter.list.get(i).isChecked) {
                                JSONObject json = new JSONObject();

                                try {
                                    json.put("operatorid", BossApplication.loginUser.operatorid);
                                    json.put("micromallid", listAdapter.list.get(i).id);
                                    params_array_datas.put(json);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        JSONObject js = new JSONObject();
                        try {
                            js.put("list", params_array_datas);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        HttpNetRequest params_httpNetRequest = new HttpNetRequest();
                        Log.i("商品批量下架", "http://boss-api.example/micromallShelves/deleteMicromallShelves?param=" + js.toString());

                        String response = params_httpNetRequest.connects("http://boss-api.example/micromallShelves/deleteMicromallShelves", Urls.setdatas(js, SpglPlxjActivity.this));


                        return response;
                    }
                }, PlxjBean.class);
    }


    /**
     * Joins the elements with commas and no trailing comma, then removes every space, including
     * spaces inside an element; ["a b","c"] gives "ab,c". A null or empty list gives an empty
     * string.
     */
    public static String listToString(List list) {
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i < list.size() - 1) {
                    sb.append(list.get(i) + ",");
                } else {
                    sb.append(list.get(i));
                }


            }
        }
        String newsb = sb.toString();
        newsb = newsb.replace(" ", "");
        return newsb;
    }


    /**
     * Back closes the open drawer first and only finishes the activity when the drawer is already
     * closed. The method returns false for every key, and other keys get no handling here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dl_wd_comoditylist.isDrawerOpen(ll_wd_commodity_right_draw)) {
                dl_wd_comoditylist.closeDrawer(ll_wd_commodity_right_draw);
            } else {
                finish();
            }

        }
        return false;
    }


}
