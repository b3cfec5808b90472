/*
 * Lists a store's goods that are not yet on the shelf, lets the user tick rows and put them on the
 * shelf in one request, and filters the list from a right-hand drawer. The goods list is paged:
 * getWsjCommodityList either replaces the adapter's rows or appends the next page, reading page,
 * rows, brand codes, search text and spflcode at request time. The drawer drills through three
 * category levels read from a local database, filled once from the server when empty, and shows a
 * brand grid reloaded for the chosen category. Filter choices only take effect when the confirm
 * button copies them into nameCode and reloads page 1. Every server call goes through OptData,
 * with callData building the request and showData handling the reply.
 */
package com.zensavan.superbossmb.wangdian.spgl;

import android.annotation.SuppressLint;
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
import com.zensavan.superbossmb.wangdian.spgl.adapter.PlsjListAdapter;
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
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for batch shelving; the layout from getLayoutId must hold all the views looked up in
 * initView, and initView must run before initData and setListener because both use those fields.
 */
public class SpglPlsjActivity extends BaseActivity {

    /**
     * Drawer that holds the right-hand filter panel; the header button, the confirm button and the
     * back key all open or close it.
     */
    private DrawerLayout dl_wd_comoditylist;

    private AbPullToRefreshView pv_plsj;//下拉框

    private ListView lv_wd_plsj;//待上架商品列表

    private TextView tv_plsj_all_selectnum;//所选商品个数

    private TextView tv_plsj_submit_btn;//批量上架按钮

    private CheckBox cb_plsj_allselect;//全选框

    /**
     * Null until the first successful list reply; the select-all, submit and shelving code check
     * it or rely on it, because its list holds the rows and their isChecked flags.
     */
    private PlsjListAdapter listAdapter;//商品列表适配器

    private MyGridview lv_type_one;
    private MyGridview lv_type_two;
    private MyGridview lv_type_three;
    private List<TypeBean> oneList;
    private List<TypeBean> twoList;
    private List<TypeBean> threeList;
    private TypeAdapterForDrawerLayout typeAdapterOne;
    private TypeAdapterForDrawerLayout typeAdapterTwo;
    private TypeAdapterForDrawerLayout typeAdapterThree;
    private LinearLayout ll_no_goods;
    private LinearLayout ll_type_one;
    private LinearLayout ll_type_two;
    private LinearLayout ll_type_three;
    private TextView tv_type_one;
    private TextView tv_type_two;
    private TextView tv_type_three;
    private View v_type_one;
    private View v_type_two;
    private View v_type_three;
    private MyGridview lv_wd_pinpai;//品牌列表
    private TextView pinpaitxt;
    private PinPaiAdapterForDrawerLayout mPinPaiAdapterForDrawerLayout;
    /**
     * Display names of the chosen level-one and level-two categories, used as the labels of the
     * second and third tabs in setTabViewShow.
     */
    private String oneType;
    private String twoType;
    private String threeType;
    private TextView reset;//重置按钮
    private TextView set;//确定按钮
    private String pinpai_code;//品牌编码

    /**
     * Set when a row of that level is first clicked, or when a brand reply first arrives; reset
     * only clears the ticks they guard and never sets these back to false, and the confirm button
     * reads them to pick the header icon.
     */
    private boolean isSelectOneType;
    private boolean isSelectTwoType;
    private boolean isSelectThreeType;
    private boolean isGetPinpai;

    private List<PinpaiBean> pinpaiList;//品牌列表集合
    private EditText et_search;
    private Header mHeader;
    private LinearLayout ll_wd_commodity_right_draw;

    private TextView tv_plsj_kcsp;

    /**
     * Count of ticked rows as of the last checkedList() call; setPlsjCommodity reads it on failure
     * to decide whether to warn that nothing was chosen.
     */
    private int num = 0;//选中条目数
    /**
     * One-based page sent with each list request; header refresh and filters set it to 1, footer
     * load adds 1, and an empty or failed append takes it back by 1.
     */
    private int page = 1;
    /**
     * Page size sent with the list request; it starts at 20 and the confirm button sets it to 10
     * for all later requests.
     */
    private int rows = 20;
    private int ispresale = 0;

    /**
     * 获取筛选用到的参数
     */
    private String spflcode = "";
    /**
     * Brand codes ticked when the confirm button was last pressed; joined by listToString into the
     * brand filter of the goods request.
     */
    private List<String> nameCode = new ArrayList<>();//品牌id集合

    @SuppressLint("CutPasteId")
    @Override
    protected void initView() {
        // Registers this screen with the application's activity list.
        BossApplication.getApplication().addActivity(this);// 加入Activity管理
        dl_wd_comoditylist = (DrawerLayout) findViewById(R.id.dl_wd_comoditylist);
        ll_wd_commodity_right_draw = (LinearLayout) findViewById(R.id.ll_wd_commodity_right_draw);
        mHeader = new Header(SpglPlsjActivity.this, SpglPlsjActivity.this);
        // The right header button toggles the filter drawer, making the panel visible first so the
        // drawer has something to slide in.
        mHeader.initNaviBarForRight("批量上架", R.drawable.search_shaixuan, new HeaderLayout.onRightClickListener() {
            @Override
            public void onClick() {
                //设置 ll_wd_commodity_right_draw 在右侧展示
                ll_wd_commodity_right_draw.setVisibility(View.VISIBLE);
                if (dl_wd_comoditylist.isDrawerOpen(ll_wd_commodity_right_draw)) {
                    dl_wd_comoditylist.closeDrawer(ll_wd_commodity_right_draw);
                } else {
                    dl_wd_comoditylist.openDrawer(ll_wd_commodity_right_draw);
                }
            }
        });
        tv_plsj_kcsp = (TextView) findViewById(R.id.tv_plsj_kcsp);
        pv_plsj = (AbPullToRefreshView) findViewById(R.id.pv_plsj);

        lv_wd_plsj = (ListView) findViewById(R.id.lv_wd_plsj);
        cb_plsj_allselect = (CheckBox) findViewById(R.id.cb_plsj_allselect);
        tv_plsj_all_selectnum = (TextView) findViewById(R.id.tv_plsj_all_selectnum);
        tv_plsj_submit_btn = (TextView) findViewById(R.id.tv_plsj_submit_btn);
        // Submit button colour is set here in code as an orange hex value.
        tv_plsj_submit_btn.setBackgroundColor(Color.parseColor("#ff7700"));
        ll_no_goods = (LinearLayout) findViewById(R.id.ll_no_goods);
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
        et_search = (EditText) findViewById(R.id.et_search);
    }

    @Override
    protected void initData() {
        /**商品列表数据加载*/
        getWsjCommodityList(true);

        /**侧滑栏分类数据加载*/

        tv_type_one.setText("一级分类");
        tv_type_one.setTextColor(ContextCompat.getColor(SpglPlsjActivity.this, R.color.orange));
        tv_type_two.setText("");
        tv_type_three.setText("");

        v_type_one.setVisibility(View.VISIBLE);
        v_type_two.setVisibility(View.GONE);
        v_type_three.setVisibility(View.GONE);

        ll_type_two.setVisibility(View.INVISIBLE);
        ll_type_three.setVisibility(View.INVISIBLE);//二、三级分类标题不可见

        lv_type_one.setVisibility(View.VISIBLE);
        lv_type_two.setVisibility(View.GONE);
        lv_type_three.setVisibility(View.GONE);//二、三级分类列表不可见，一级分类列表可见

        lv_type_one.setAdapter(typeAdapterOne);
        lv_type_two.setAdapter(typeAdapterTwo);
        lv_type_three.setAdapter(typeAdapterThree);

        // Level-one categories come from the local database with an empty parent code; only when
        // that yields nothing is the server asked, and getNetworkAllType then fills the database
        // and the grid.
        oneList = getDatabaseTypeList(1, "");
        if (oneList == null || oneList.size() == 0) {
            getNetworkAllType();//获取一级分类数据
        } else {
            typeAdapterOne = new TypeAdapterForDrawerLayout(SpglPlsjActivity.this, oneList);
            lv_type_one.setAdapter(typeAdapterOne);
        }

        //加载 品牌数据
        getPinPaiData();

    }

    //加载品牌数据
    private void getPinPaiData() {
        showProgressBar();
        new OptData<PinpaiAllBean>(SpglPlsjActivity.this).readData(new QueryData<PinpaiAllBean>() {
            @Override
            public void showData(PinpaiAllBean userBean) {
                hideProgressBar();
                // A reply with isok() but no data changes nothing; a null or failed reply is
                // passed to Urls.resetLogin.
                if (userBean != null && userBean.isok()) {

                    if (userBean.getData() != null) {
                        // Set on any reply with data, including the start-up one, so the reset
                        // button knows pinpaiList is not null and its adapter exists.
                        isGetPinpai = true;
                        pinpaiList = userBean.getData().brandList;

                        if (mPinPaiAdapterForDrawerLayout == null) {
                            mPinPaiAdapterForDrawerLayout = new PinPaiAdapterForDrawerLayout(SpglPlsjActivity.this, pinpaiList);
                            lv_wd_pinpai.setAdapter(mPinPaiAdapterForDrawerLayout);
                        } else {
                            mPinPaiAdapterForDrawerLayout.clearData();
                            mPinPaiAdapterForDrawerLayout.setData(pinpaiList);
                            mPinPaiAdapterForDrawerLayout.notifyDataSetChanged();
                        }
                    }
                } else {
                    Urls.resetLogin(SpglPlsjActivity.this, userBean);
                }

            }

            @Override
            public String callData() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("orgid", BossApplication.loginUser.orgid);
                // Brands are requested for the current category code; an empty code leaves the
                // request unfiltered by category.
                map.put("spxxflno", spflcode);//商品分类的编码
                HttpNetRequest http = new HttpNetRequest();
                Log.i("所有品牌", "http://mall-api.example/b2cPurchase/getUserPP?param=" + map);
                return http.connects("http://mall-api.example/b2cPurchase/getUserPP", Urls.setdatas(map, SpglPlsjActivity.this));
            }
        }, PinpaiAllBean.class);
    }

    @Override
    protected void setListener() {

        //库存商品
        tv_plsj_kcsp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_plsj_kcsp.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.orange));
                ispresale = 0;
                page = 1;
                getWsjCommodityList(true);
            }
        });

        /**下拉加载上拉刷新*/
        pv_plsj.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // Pull-down starts over at page 1 and replaces the rows; the refresh indicator is
                // told to finish straight away, without waiting for the reply.
                page = 1;
                getWsjCommodityList(true);
                view.onHeaderRefreshFinish();
            }
        });

        pv_plsj.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // Pull-up asks for the next page and appends; if that page comes back empty or
                // fails, showData steps page back so the next pull asks for the same page again.
                page++;
                getWsjCommodityList(false);
                view.onFooterLoadFinish();
            }
        });

        //全选
        cb_plsj_allselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no list loaded there is nothing to tick, so the box is unticked again and
                // nothing else happens.
                if (listAdapter == null) {
                    cb_plsj_allselect.setChecked(false);
                    return;
                }
                // The box's new state is copied to every loaded row, then checkedList recounts the
                // rows and rewrites the selected-count label.
                if (cb_plsj_allselect.isChecked()) {
                    for (CommoditySxjListItemDetail detail : listAdapter.list) {
                        detail.isChecked = true;
                    }
                } else {
                    for (CommoditySxjListItemDetail detail : listAdapter.list) {
                        detail.isChecked = false;
                    }
                }
                listAdapter.notifyDataSetChanged();
                checkedList();
            }
        });

        //批量上架
        tv_plsj_submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts ticked rows across all pages loaded so far, because appended pages go
                // into the same adapter list.
                int plindex = 0;
                if (listAdapter == null) {
                    ShowUtil.showToast(SpglPlsjActivity.this, "请选择商品");
                    return;
                }
                for (CommoditySxjListItemDetail detail : listAdapter.list) {
                    if (detail.isChecked) {
                        plindex++;
                    }
                }

                // Nothing ticked gives a toast; otherwise a confirm dialog opens and only its
                // submit button sends the batch request.
                if (plindex == 0) {
                    ShowUtil.showToast(SpglPlsjActivity.this, "请选择商品");
                } else {
                    final Dialog dialog = new Dialog(SpglPlsjActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.alert_dialog);

                    TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
                    TextView tv_clean = (TextView) dialog.findViewById(R.id.tv_clean);
                    TextView tv_submit = (TextView) dialog.findViewById(R.id.tv_submit);

                    tv_title.setText("批量上架");
                    tv_clean.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    tv_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Starts the request and closes the dialog at once; the result comes
                            // back later to setPlsjCommodity's showData.
                            setPlsjCommodity();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });

        //侧滑页数据点击事件
        ll_type_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabViewShow(1);
            }
        });

        // The third tab's label holds the chosen level-two name, so tapping it goes back to the
        // level-two grid.
        ll_type_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabViewShow(2);
            }
        });

        // Picking a level-one category makes its code the filter, marks only that row, loads its
        // children from the database by its code, and moves to the level-two tab; brands are not
        // reloaded here.
        lv_type_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isSelectOneType = true;
                oneType = oneList.get(position).spflname;
                spflcode = oneList.get(position).spflcode;

                // Clearing every row before marking one keeps a single tick per level.
                for (TypeBean bean : oneList) {
                    bean.isChecked = false;
                }
                oneList.get(position).isChecked = true;

                typeAdapterOne.notifyDataSetChanged();

                twoList = getDatabaseTypeList(2, oneList.get(position).spflcode);
                // The level-two adapter is made on the first pick and reused after, with its data
                // replaced and redrawn.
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

        // Picking a level-two category narrows spflcode to it, loads its children from the
        // database and moves to the level-three tab, in the same way as the level-one handler.
        lv_type_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isSelectTwoType = true;
                twoType = twoList.get(position).spflname;
                spflcode = twoList.get(position).spflcode;

                for (TypeBean bean : twoList) {
                    bean.isChecked = false;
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

        // Picking a level-three category is the only category pick that reloads brands; brand
        // codes chosen before are dropped first because the brand list about to arrive replaces
        // the one they came from.
        lv_type_three.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isSelectThreeType = true;
                threeType = threeList.get(position).spflname;
                spflcode = threeList.get(position).spflcode;

                for (TypeBean bean : threeList) {
                    bean.isChecked = false;
                }
                threeList.get(position).isChecked = true;

                typeAdapterThree.notifyDataSetChanged();

                nameCode.clear();
                /**获取对应品牌数据*/
                getPinPaiData();
            }
        });

        //品牌列表的点击事件
        lv_wd_pinpai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // A tap flips the brand's tick; the ticked brands are only copied into nameCode
                // when the confirm button is pressed.
                if (pinpaiList.get(position).isChecked) {
                    pinpaiList.get(position).isChecked = false;
                } else {
                    pinpaiList.get(position).isChecked = true;
                }
                mPinPaiAdapterForDrawerLayout.notifyDataSetChanged();
            }
        });


        //重置按钮
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears the category code, brand codes, hint text and search box, but does
                // not reload the goods; that waits for the confirm button.
                pinpai_code = "";//品牌编码
                spflcode = "";//分类编码
                pinpaitxt.setText("");//品牌提示文本

                et_search.setText("");//搜索框


                nameCode.clear();


                // Each list is only walked when its flag shows it has been loaded, since oneList,
                // twoList, threeList and pinpaiList stay null until then.
                if (isSelectOneType) {
                    for (TypeBean bean : oneList) {
                        bean.isChecked = false;
                    }
                    typeAdapterOne.notifyDataSetChanged();
                }

                if (isSelectTwoType) {
                    for (TypeBean bean : twoList) {
                        bean.isChecked = false;
                    }
                    typeAdapterTwo.notifyDataSetChanged();
                }

                if (isSelectThreeType) {
                    for (TypeBean bean : threeList) {
                        bean.isChecked = false;
                    }
                    typeAdapterThree.notifyDataSetChanged();
                }

                if (isGetPinpai) {
                    for (PinpaiBean bean : pinpaiList) {
                        bean.isChecked = false;
                    }
                    mPinPaiAdapterForDrawerLayout.notifyDataSetChanged();
                }

                // Returns the drawer to the level-one tab and reloads brands with the now-empty
                // category code, so the whole brand list shows again.
                setTabViewShow(1);
                getPinPaiData();
            }
        });

        //确定按钮
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //根据筛选条件设置标题栏右侧按钮图标
                ImageView rightButton = (ImageView) mHeader.mHeaderLayout.getmLayoutRightContainer().findViewById(R.id.view346);
                // The plain filter icon comes back only when no category level was ever clicked,
                // no brand reply ever arrived and the search box is empty; otherwise the icon that
                // marks an active filter is shown.
                if (isSelectOneType == false && isSelectTwoType == false && isSelectThreeType == false && isGetPinpai == false && et_search.getText().toString().equals("")) {
                    rightButton.setImageDrawable(ContextCompat.getDrawable(SpglPlsjActivity.this, R.drawable.search_shaixuan));
                } else {
                    rightButton.setImageDrawable(ContextCompat.getDrawable(SpglPlsjActivity.this, R.drawable.wd_splist_sx));
                }

                // A filter change always starts over at page 1, and from here on pages hold 10
                // rows.
                page = 1;
                rows = 10;

                // Rebuilds nameCode from the brand ticks; with no brand list loaded the previous
                // codes are kept.
                if (pinpaiList != null) {
                    nameCode.clear();
                    for (PinpaiBean bean : pinpaiList) {
                        if (bean.isChecked) {
                            nameCode.add(bean.ppcode);
                        }
                    }
                }
                // Reloads with true so the filtered rows replace the old ones and the ticks and
                // count are cleared, then closes the drawer.
                getWsjCommodityList(true);
                dl_wd_comoditylist.closeDrawer(ll_wd_commodity_right_draw);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.wd_activity_plsj_index;
    }

    //设置商品分类控件相应样式
    public void setTabViewShow(int flag) {
        switch (flag) {
            case 1:
                tv_type_one.setTextColor(ContextCompat.getColor(SpglPlsjActivity.this, R.color.orange));

                v_type_one.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the space of the hidden tabs, so the tab row
                // does not shift.
                ll_type_two.setVisibility(View.INVISIBLE);
                ll_type_three.setVisibility(View.INVISIBLE);

                lv_type_one.setVisibility(View.VISIBLE);
                lv_type_two.setVisibility(View.GONE);
                lv_type_three.setVisibility(View.GONE);
                break;

            case 2:
                tv_type_one.setTextColor(ContextCompat.getColor(SpglPlsjActivity.this, R.color.black));

                v_type_one.setVisibility(View.INVISIBLE);
                ll_type_two.setVisibility(View.VISIBLE);
                tv_type_two.setTextColor(ContextCompat.getColor(SpglPlsjActivity.this, R.color.orange));
                tv_type_two.setText(oneType);
                v_type_two.setVisibility(View.VISIBLE);
                ll_type_three.setVisibility(View.INVISIBLE);

                lv_type_one.setVisibility(View.GONE);
                lv_type_two.setVisibility(View.VISIBLE);
                lv_type_three.setVisibility(View.GONE);
                break;

            case 3:
                tv_type_one.setTextColor(ContextCompat.getColor(SpglPlsjActivity.this, R.color.black));

                v_type_one.setVisibility(View.INVISIBLE);
                ll_type_two.setVisibility(View.VISIBLE);
                tv_type_two.setTextColor(ContextCompat.getColor(SpglPlsjActivity.this, R.color.black));
                v_type_two.setVisibility(View.INVISIBLE);
                ll_type_three.setVisibility(View.VISIBLE);
                tv_type_three.setTextColor(ContextCompat.getColor(SpglPlsjActivity.this, R.color.orange));
                tv_type_three.setText(twoType);
                v_type_three.setVisibility(View.VISIBLE);

                lv_type_one.setVisibility(View.GONE);
                lv_type_two.setVisibility(View.GONE);
                lv_type_three.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    //网络获取侧滑页面的数据，全部商品分类
    public void getNetworkAllType() {

        showProgressBar();
        new OptData<TypeAllBean>(SpglPlsjActivity.this).readData(new QueryData<TypeAllBean>() {
            @Override
            public void showData(TypeAllBean typeBean) {
                hideProgressBar();
                // A reply with isok() but no data leaves the grid as it is; a null or failed reply
                // goes to Urls.resetLogin.
                if (typeBean != null && typeBean.isok()) {

                    if (typeBean.getData() != null) {
                        insertType(typeBean.getData().firstList);//插入

                        oneList = getDatabaseTypeList(1, "");//查询出一级分类的数据,赋值

                        if (typeAdapterOne == null) {
                            typeAdapterOne = new TypeAdapterForDrawerLayout(SpglPlsjActivity.this, oneList);
                            lv_type_one.setAdapter(typeAdapterOne);
                        } else {
                            typeAdapterOne.clearData();
                            typeAdapterOne.setData(oneList);
                            typeAdapterOne.notifyDataSetChanged();
                        }

                    }
                } else {
                    Urls.resetLogin(SpglPlsjActivity.this, typeBean);
                }
            }

            @Override
            public String callData() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("orgid", BossApplication.loginUser.orgid);
                map.put("spflleval", "");
                HttpNetRequest http = new HttpNetRequest();
                Log.i("所有类别", "http://mall-api.example/b2cPurchase/getFirstLevel?param=" + map);
                return http.connects("http://mall-api.example/b2cPurchase/getFirstLevel", Urls.setdatas(map, SpglPlsjActivity.this));
            }
        }, TypeAllBean.class);
    }

    //数据库获取分类数据
    public List<TypeBean> getDatabaseTypeList(int flat, String spflcode) {
        List<TypeBean> typeBeen;
        DbHelper helper = new DbHelper(SpglPlsjActivity.this);
        SQLiteDatabase db = helper.getReadableDatabase();//get db object
        typeBeen = helper.selectType(db, flat, spflcode);
        return typeBeen;
    }

    //插入分类数据，数据库
    public void insertType(List<TypeBean> typeBeen) {
        DbHelper helper = new DbHelper(SpglPlsjActivity.this);
        SQLiteDatabase db = helper.getWritableDatabase();//get db object
        helper.insertType(db, typeBeen);
    }

    //检查是否有选中条目
    public void checkedList() {
        num = 0;
        for (int i = 0; i < listAdapter.list.size(); i++) {
            if (listAdapter.list.get(i).isChecked) {
                num++;
            }
        }

        if (num != listAdapter.list.size()) {
            cb_plsj_allselect.setChecked(false);
        } else {
            cb_plsj_allselect.setChecked(true);
        }

        tv_plsj_all_selectnum.setText("已选中 " + num + " 款商品");
    }

    //获取待上架商品列表
    public void getWsjCommodityList(final boolean falg) {
        showProgressBar();

        new OptData<CommoditySxjListBean>(SpglPlsjActivity.this).readData(new QueryData<CommoditySxjListBean>() {
            @Override
            public void showData(CommoditySxjListBean commoditySxjListBean) {
                ll_no_goods.setVisibility(View.GONE);
                pv_plsj.setVisibility(View.VISIBLE);
                hideProgressBar();
                if (commoditySxjListBean != null && commoditySxjListBean.isok()) {

                    // The first successful reply builds the adapter whatever falg is, and clears
                    // the tick state.
                    if (listAdapter == null) {
                        page = 1;
                        cb_plsj_allselect.setChecked(false);
                        tv_plsj_all_selectnum.setText("");
                        listAdapter = new PlsjListAdapter(SpglPlsjActivity.this, commoditySxjListBean.getData().rows);
                        lv_wd_plsj.setAdapter(listAdapter);
                    } else {
                        // A fresh load clears the select-all box and count label, since the new
                        // rows are not yet counted.
                        if (falg) {
                            page = 1;
                            cb_plsj_allselect.setChecked(false);
                            tv_plsj_all_selectnum.setText("");
                            listAdapter.clearData();
                            listAdapter.setData(commoditySxjListBean.getData().rows);
                        } else {
                            // An empty page means the end was reached: the toast shows and page
                            // goes back, so if page had gone from 2 to 3 it is 2 again.
                            if (commoditySxjListBean.getData().rows.size() != 0) {
                                for (CommoditySxjListItemDetail detail : commoditySxjListBean.getData().rows) {
                                    listAdapter.list.add(detail);
                                }
                            } else {
                                ShowUtil.showToast(getApplicationContext(), "亲，到底了！");
                                page = page - 1;
                            }
                        }
                        listAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A failed append also takes page back, so the next pull asks for the same
                    // page; a failed fresh load leaves page unchanged.
                    if (!falg) {
                        page = page - 1;
                    }
                    Urls.resetLogin(SpglPlsjActivity.this, commoditySxjListBean);
                }

            }



            @Override
            public String callData() {

                // Parameters are read when the request is built, so the page, filters and search
                // text are those current at that moment; rows come newest first by updatedate.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("orgid", BossApplication.loginUser.orgid);
                map.put("page", page);
                map.put("rows", rows);
                map.put("sort", "updatedate");//排序字段
                map.put("order", "desc");//排序顺序
                // Ticked brand codes are sent as one comma-joined string, empty when no brand is
                // chosen.
                map.put("spxxppno", listToString(nameCode));//品牌ID
                map.put("spxxname", et_search.getText().toString());//模糊查询关键字
                map.put("spxxflno", spflcode);//类别编码

                HttpNetRequest http = new HttpNetRequest();
                Log.i("商品未上架","http://mall-api.example/micromallShelves/micromallShelvesList?param=" + map);
                return http.connects("http://mall-api.example/micromallShelves/micromallShelvesList", Urls.setdatas(map, SpglPlsjActivity.this));
            }
        }, CommoditySxjListBean.class);
    }

    //批量商品上架
    public void setPlsjCommodity() {
        showProgressBar();

        new OptData<PlxjBean>(SpglPlsjActivity.this).readData(new QueryData<PlxjBean>() {
            @Override
            public void showData(PlxjBean plxjBean) {
                hideProgressBar();
                if (plxjBean != null && plxjBean.isok()) {
                    ShowUtil.showToast(getApplicationContext(), "批量上架成功");
                    getWsjCommodityList(true);
                    tv_plsj_all_selectnum.setText("");
                    cb_plsj_allselect.setChecked(false);
                } else {
                    // Status -2 shows the server message and hands the reply to Urls.resetLogin.
                    if (plxjBean != null && "-2".equals(plxjBean.getStatus())){
                        ShowUtil.showToast(getApplicationContext(), plxjBean.getMsg());
                        Urls.resetLogin(SpglPlsjActivity.this, plxjBean);
                    }else {
                        // Other failures may show two toasts: the nothing-chosen warning when num
                        // is 0, then the server message if there is one; with no message, status
                        // -3 shows nothing and any other status shows a generic error.
                        if (num == 0) {//判断商品是否选中
                            ShowUtil.showToast(getApplicationContext(), "商品数量为0,请勾选上架商品");
                        }
                        if (plxjBean!=null&&plxjBean.getMsg() != null && !plxjBean.getMsg().equals("")) {
                            ShowUtil.showToast(getApplicationContext(), plxjBean.getMsg());
                        }else if (plxjBean != null && "-3".equals(plxjBean.getStatus())){
                            // 状态为-3时不提示
                        }else{
                            ShowUtil.showToast(getApplicationContext(), "系统异常");
                        }
                    }

                }
            }

            @Override
            public String callData() {

                // Gathers spxxno of each ticked row across every loaded page, in list order.
                List<String> codes = new LinkedList<>();
                for (int i = 0; i < listAdapter.list.size(); i++) {
                    if (listAdapter.list.get(i).isChecked) {
                        codes.add(listAdapter.list.get(i).spxxno);
                    }
                }

                JSONObject json = new JSONObject();
                try {
                    // The list's text form is trimmed of its brackets and all spaces, so codes A1
                    // and B2 give [A1, B2], then A1, B2, then A1,B2; an empty list gives an empty
                    // string.
                    json.put("spxxno", codes.toString().substring(1, codes.toString().length() - 1).replace(" ", ""));
                    json.put("orgid", BossApplication.loginUser.orgid);
                    json.put("operatorid", BossApplication.loginUser.operatorid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                HttpNetRequest http = new HttpNetRequest();
                Log.i("商品批量上架","http://mall-api.example/micromallShelves/batchAddMicromallShelves?param=" + json.toString());
                return http.connects("http://mall-api.example/micromallShelves/batchAddMicromallShelves", Urls.setdatas(json, SpglPlsjActivity.this));
            }
        }, PlxjBean.class);
    }

    //将一个参数为List的数据转化为String
    public static String listToString(List list) {

        StringBuilder sb = new StringBuilder();
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i < list.size() - 1) {
                    sb.append(list.get(i) + ",");
                } else {
                    sb.append(list.get(i));
                }
            }
        }
        return sb.toString().replace(" ", "");
    }

    //返回键：侧滑栏打开时先关闭，否则结束页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open filter drawer and only ends the screen when the drawer is
        // already closed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (dl_wd_comoditylist.isDrawerOpen(ll_wd_commodity_right_draw)) {
                    dl_wd_comoditylist.closeDrawer(ll_wd_commodity_right_draw);
                } else {
                    finish();
                }
                break;
        }
        return false;
    }
}
