/*
 * Runs the shop's goods management screen: a paged list of goods that are either on shelf or off
 * shelf, a right-hand drawer that filters by a three-level category tree, brand, tag and presale,
 * and entry points for adding goods and for bulk shelving. Both tabs share one
 * CommodityListAdapter and the same paging, sort and filter fields, which each request reads when
 * its callData runs. Which tab is active is kept as a Boolean tag on tv_commoditylist_ysj, and
 * every refresh path branches on that tag. Startup runs a chain: getTypeData checks that
 * categories exist, getPPData checks that brands exist, then getSpList loads the list and the
 * category tree. onResume clears every filter and reloads the active tab.
 */
package com.zensavan.superbossmb.wangdian.spgl;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.base.BaseBean;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.MyGridview;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.spgl.adapter.CommodityListAdapter;
import com.zensavan.superbossmb.wangdian.spgl.adapter.PinPaiAdapterForDrawerLayout;
import com.zensavan.superbossmb.wangdian.spgl.adapter.TypeAdapterForDrawerLayout;
import com.zensavan.superbossmb.wangdian.spgl.bean.CommoditySxjListBean;
import com.zensavan.superbossmb.wangdian.spgl.bean.CommoditySxjListItemDetail;
import com.zensavan.superbossmb.wangdian.spgl.bean.PinpaiAllBean;
import com.zensavan.superbossmb.wangdian.spgl.bean.PinpaiBean;
import com.zensavan.superbossmb.wangdian.spgl.bean.PlxjBean;
import com.zensavan.superbossmb.wangdian.spgl.bean.TypeAllBean;
import com.zensavan.superbossmb.wangdian.spgl.bean.TypeBean;
import com.zensavan.superbossmb.wode.SpPinpaiSettingActivity;
import com.zensavan.superbossmb.wode.SpTypeSettingActivity;
import com.zensavan.superbossmb.wode.bean.PinpaiSetBean;
import com.zensavan.superbossmb.wode.bean.SpTypeSetBean;
import com.zensavan.superbossmb.wode.bean.WindowParamBean;
import com.zensavan.superbossmb.wode.util.ViewParams;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旺店商品管理首页
 */
public class SpglIndexActivity extends BaseActivity {
    private ImageView iv_return;//返回
    private LinearLayout ll_commoditylist_wsj;//未上架
    private LinearLayout ll_commoditylist_ysj;//已上架
    private TextView tv_commoditylist_ysj;// 已上架 TextView
    private TextView tv_commoditylist_wsj; //未上架TextView
    private ImageView iv_search_top_btn; //右上角搜索入口
    private DrawerLayout dl_wd_comoditylist;// 从右侧滑出的筛选页面
    private LinearLayout ll_wd_commodity_right_draw; //布局整体
    private MyGridview lv_wd_pinpai; //品牌列表
    private LinearLayout ll_wd_commoditylist_sjdate;  //以下四个为上架时间 销售量 库存的布局
    private LinearLayout ll_wd_commoditylist_xsl;
    private LinearLayout ll_wd_commoditylist_kcl;
    private LinearLayout ll_biaoqian, ll_biaoqian_wsj;
    private TextView tv_sjsj; //上架时间
    private ImageView iv_wd_commoditylist_sjdate_up;  //以下六个为上架时间、销售量、库存的上下递增降序的标识
    private ImageView iv_wd_commoditylist_xsl_up;
    private ImageView iv_wd_commoditylist_kcl_up;
    private ImageView iv_wd_commoditylist_sjdate_down;
    private ImageView iv_wd_commoditylist_xsl_down;
    private ImageView iv_wd_commoditylist_kcl_down;
    private AbPullToRefreshView pv_wd_indexlist;//下拉刷新、上拉加载控件
    private ListView lv_wd_commoditylist;//商品列表
    private LinearLayout ll_addnew_commodity_btn;//添加商品布局
    private LinearLayout ll_spgl_addcommodity_btn;//添加商品按钮
    private LinearLayout ll_spgl_pl_btn;//已上架、未上架批量上架/下架按钮
    private ImageView iv_spgl_pl_btn;//已上架、未上架批量上架/下架图片
    private TextView tv_spgl_pl_btn;//已上架、未上架批量上架/下架文字
    private RelativeLayout rl_addcommodity_showhide_btns;//点击添加商品按钮显示
    private LinearLayout ll_addcommodity_kstd;//快速通道
    private LinearLayout ll_addcommodity_xpcg;// 手工录入
    private LinearLayout ll_spgl_addcommodity_btn_layer;//点击添加商品按钮显示下的布局
    private LinearLayout ll_spgl_noadd_btn;//点击关闭按钮布局
    private LinearLayout ll_type_two, ll_type_three;// 分类二级菜单布局  三级菜单布局
    private TextView tv_type_one, tv_type_two, tv_type_three;// 一级 二级  三级
    private MyGridview lv_type_one, lv_type_two, lv_type_three;// 一级 二级  三级
    private TextView pinpaitxt;
    private TextView reset, set;
    private EditText et_search;
    private LinearLayout ll_wd_commoditylist_addnew;
    private LinearLayout ll_wd_commoditylist_listlayer;
    private ImageView iv_wd_nogoods;//暂无数据 数据为空 尚未上架
    private LinearLayout ll_wd_notype;
    private LinearLayout ll_wd_nopp;
    private FrameLayout fl_wd_nosp;
    private CommodityListAdapter listAdapter;
    /**
     * Each of the three sort columns has its own flag. Tapping one column flips its flag and
     * forces the other two to "0", so only the tapped column carries a direction.
     */
    private String sjdate = "1";//降序=1 升序=0
    private String xsl = "0";
    private String kcl = "0";//降序desc=1 升序desc=0
    /**
     * Page size sent as rows with every list request; the confirm button puts it back to 10.
     */
    private int rows = 10;//每页数据条数
    /**
     * One-based page number. Header refresh and every isNew request put it back to 1, and footer
     * load adds one. When a footer load returns an empty page, it is stepped back by one so the
     * next pull asks for that same page again.
     */
    private int page = 1;
    /**
     * Code of the deepest category level picked in the drawer, sent as spxxflno. An empty string
     * means no category filter, and it also makes getPinPaiData return brands without a category
     * limit.
     */
    private String spflcode = "";// 商品分类ID
    /**
     * Shared by the two add-goods handlers; each one overwrites it just before startActivity.
     */
    private Intent intent;

    /**
     * Loaded from the local category table by getDatabaseTypeList. The level-two and level-three
     * lists stay null until a row one level up is tapped.
     */
    private List<TypeBean> oneList;//一级分类
    private List<TypeBean> twoList;//二级分类
    private List<TypeBean> threeList;//三级分类

    private TypeAdapterForDrawerLayout typeAdapterOne;
    private TypeAdapterForDrawerLayout typeAdapterTwo;
    private TypeAdapterForDrawerLayout typeAdapterThree;

    private PinPaiAdapterForDrawerLayout mPinPaiAdapterForDrawerLayout;


    /**
     * These flags record that a row was picked at that level, and isGetPinpai records that brand
     * data arrived. Reset and onResume uncheck a list only when its flag is set, which keeps them
     * away from lists that are still null.
     */
    private boolean isSelectOneType;
    private boolean isSelectTwoType;
    private boolean isSelectThreeType;
    private boolean isGetPinpai;
    /**
     * Names of the picked level-one and level-two rows. setTabViewShow puts them into the
     * breadcrumb labels.
     */
    private String oneType;
    private String twoType;
    private String threeType;
    /**
     * Codes of the checked brands. The confirm button fills it, and listToString joins it into
     * spxxppno. It is emptied on reset, on resume and when a level-three category is picked.
     */
    private List<String> nameCode = new ArrayList<>();
    /**
     * Replaced as a whole on every brand load, so checked flags from an earlier load do not carry
     * over.
     */
    private List<PinpaiBean> pinpaiList;
    /**
     * Tag filter chosen with rb1 to rb4 ("1" to "4"), or "0" after a reset or resume. Only the
     * on-shelf request sends it, as sptag.
     */
    private String value;//状态选择
    private int sptype = 0;
    private int sppp = 0;
    private String sort = "updatedate";//updatedate上架日期 salenum销售量 purchasenum库存量
    private String order = "desc";//desc降序 asc升序
    private RadioButton rb_ys,rb_fys;
    private String ispresale = "";//默认没有传，显示所有(预售1，非预售0)
    private RadioButton rb1,rb2,rb3,rb4;
    /**
     * Brand code sent by queryCommodityDetail; reset and resume clear it to an empty string.
     */
    private String pinpai_code;

    @Override
    protected int getLayoutId() {
        return R.layout.wd_activity_commodity_index;
    }

    /**
     * Binds every view field. setListener and initData dereference these fields, so this must run
     * first. The two tab TextViews get Boolean tags: true on tv_commoditylist_ysj means the
     * on-shelf tab is active. Every refresh casts that tag to boolean, so both tags must always
     * hold a value.
     */
    @Override
    protected void initView() {
        ll_biaoqian_wsj = this.findViewById(R.id.ll_biaoqian_wsj);
        rb1 = this.findViewById(R.id.rb1);
        rb2 =this.findViewById(R.id.rb2);
        rb3 = this.findViewById(R.id.rb3);
        rb4 = this.findViewById(R.id.rb4);
        rb_ys = this.findViewById(R.id.rb_ys);
        rb_fys = this.findViewById(R.id.rb_fys);

        // Registers this screen in the application's activity list.
        BossApplication.getApplication().addActivity(this);
        tv_sjsj = this.findViewById(R.id.tv_sjsj);

        ll_biaoqian =  this.findViewById(R.id.ll_biaoqian);
        iv_return = this.findViewById(R.id.iv_return);//返回
        ll_commoditylist_wsj = (LinearLayout) this.findViewById(R.id.ll_commoditylist_wsj);//未上架
        ll_commoditylist_ysj = (LinearLayout) this.findViewById(R.id.ll_commoditylist_ysj);//已上架
        tv_commoditylist_ysj = (TextView) this.findViewById(R.id.tv_commoditylist_ysj);
        tv_commoditylist_wsj = (TextView) this.findViewById(R.id.tv_commoditylist_wsj);
        // Starts on the on-shelf tab. initData may switch to the off-shelf tab before any request
        // is made.
        tv_commoditylist_ysj.setTag(true);
        tv_commoditylist_wsj.setTag(false);

        iv_search_top_btn = (ImageView) this.findViewById(R.id.iv_search_top_btn);//筛选入口
        dl_wd_comoditylist = (DrawerLayout) this.findViewById(R.id.dl_wd_comoditylist);// 从右侧滑出的筛选页面
        ll_wd_commodity_right_draw = (LinearLayout) this.findViewById(R.id.ll_wd_commodity_right_draw);//布局整体

        ll_wd_commoditylist_sjdate = (LinearLayout) this.findViewById(R.id.ll_wd_commoditylist_sjdate);  //以下四个为上架时间 销售量 库存的布局
        ll_wd_commoditylist_xsl = (LinearLayout) this.findViewById(R.id.ll_wd_commoditylist_xsl);
        ll_wd_commoditylist_kcl = (LinearLayout) this.findViewById(R.id.ll_wd_commoditylist_kcl);

        iv_wd_commoditylist_sjdate_up = (ImageView) this.findViewById(R.id.iv_wd_commoditylist_sjdate_up);  //以下六个为上架时间、销售量、库存的上下递增降序的标识
        iv_wd_commoditylist_sjdate_down = (ImageView) this.findViewById(R.id.iv_wd_commoditylist_sjdate_down);
        iv_wd_commoditylist_xsl_up = (ImageView) this.findViewById(R.id.iv_wd_commoditylist_xsl_up);
        iv_wd_commoditylist_xsl_down = (ImageView) this.findViewById(R.id.iv_wd_commoditylist_xsl_down);
        iv_wd_commoditylist_kcl_up = (ImageView) this.findViewById(R.id.iv_wd_commoditylist_kcl_up);
        iv_wd_commoditylist_kcl_down = (ImageView) this.findViewById(R.id.iv_wd_commoditylist_kcl_down);
        pv_wd_indexlist = (AbPullToRefreshView) this.findViewById(R.id.pv_wd_indexlist);//下拉刷新、上拉加载控件
        lv_wd_commoditylist = (ListView) this.findViewById(R.id.lv_wd_commoditylist);//商品列表
        ll_addnew_commodity_btn = (LinearLayout) this.findViewById(R.id.ll_addnew_commodity_btn);//添加商品布局
        ll_spgl_addcommodity_btn = (LinearLayout) this.findViewById(R.id.ll_spgl_addcommodity_btn);//添加商品按钮
        ll_spgl_pl_btn = (LinearLayout) this.findViewById(R.id.ll_spgl_pl_btn);//已上架、未上架批量上架/下架按钮
        iv_spgl_pl_btn = (ImageView) this.findViewById(R.id.iv_spgl_pl_btn);//已上架、未上架批量上架/下架图片
        tv_spgl_pl_btn = (TextView) this.findViewById(R.id.tv_spgl_pl_btn);//已上架、未上架批量上架/下架文字

        rl_addcommodity_showhide_btns = (RelativeLayout) this.findViewById(R.id.rl_addcommodity_showhide_btns);
        // Looked up inside the add-goods overlay, not the whole window, because these buttons live
        // in that overlay.
        ll_addcommodity_kstd = (LinearLayout) rl_addcommodity_showhide_btns.findViewById(R.id.ll_addcommodity_kstd);//快速通道
        ll_addcommodity_xpcg = (LinearLayout) rl_addcommodity_showhide_btns.findViewById(R.id.ll_addcommodity_xpcg);// 手工录入
        ll_spgl_addcommodity_btn_layer = (LinearLayout) rl_addcommodity_showhide_btns.findViewById(R.id.ll_spgl_addcommodity_btn_layer);//点击添加商品按钮显示下的布局
        ll_spgl_noadd_btn = (LinearLayout) rl_addcommodity_showhide_btns.findViewById(R.id.ll_spgl_noadd_btn);//点击关闭按钮布局

        ll_type_two = (LinearLayout) this.findViewById(R.id.ll_type_two);// 二级菜单布局
        ll_type_three = (LinearLayout) this.findViewById(R.id.ll_type_three);// 三级菜单布局
        tv_type_one = (TextView) this.findViewById(R.id.tv_type_one);
        tv_type_two = (TextView) this.findViewById(R.id.tv_type_two);// 二级
        tv_type_three = (TextView) this.findViewById(R.id.tv_type_three);// 三级
        lv_type_one = (MyGridview) this.findViewById(R.id.lv_type_one);
        lv_type_two = (MyGridview) this.findViewById(R.id.lv_type_two);
        lv_type_three = (MyGridview) this.findViewById(R.id.lv_type_three);

        lv_wd_pinpai = (MyGridview) this.findViewById(R.id.lv_wd_pinpai);//品牌列表
        pinpaitxt = (TextView) this.findViewById(R.id.pinpaitxt);
        reset = (TextView) this.findViewById(R.id.reset);
        set = (TextView) this.findViewById(R.id.set);
        set.setBackgroundColor(Color.parseColor("#ff7700"));
        et_search = (EditText) this.findViewById(R.id.et_search);//搜索商品

        ll_wd_commoditylist_addnew = (LinearLayout) this.findViewById(R.id.ll_wd_commoditylist_addnew);
        ll_wd_commoditylist_listlayer = (LinearLayout) this.findViewById(R.id.ll_wd_commoditylist_listlayer);
        iv_wd_nogoods = (ImageView) this.findViewById(R.id.iv_wd_nogoods);//暂无数据 数据为空 尚未上架
        ll_wd_notype = (LinearLayout) this.findViewById(R.id.ll_wd_notype);//整个全没有分类的布局
        ll_wd_nopp = (LinearLayout) this.findViewById(R.id.ll_wd_nopp);//整个全没有品牌的布局
        fl_wd_nosp = (FrameLayout) this.findViewById(R.id.fl_wd_nosp);

    }
    /**
     * Works as a radio group by hand: it unchecks all four tag buttons and paints them grey, then
     * checks and colours only the given one orange. Exactly one tag button ends up highlighted.
     */
    public void setview(RadioButton rb) {
        rb1.setChecked(false);
        rb2.setChecked(false);
        rb3.setChecked(false);
        rb4.setChecked(false);
        rb1.setTextColor(getResources().getColor(R.color.sb2_0_black_4a));
        rb2.setTextColor(getResources().getColor(R.color.sb2_0_black_4a));
        rb3.setTextColor(getResources().getColor(R.color.sb2_0_black_4a));
        rb4.setTextColor(getResources().getColor(R.color.sb2_0_black_4a));
        rb.setChecked(true);
        rb.setTextColor(getResources().getColor(R.color.sb2_0_orange));
    }
    @Override
    protected void setListener() {
        // The presale pair is kept exclusive by hand, the same way as the tag buttons. ispresale
        // becomes "1" or "0", and only the off-shelf request reads it.
        rb_ys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rb_ys.setChecked(true);
                rb_ys.setTextColor(getResources().getColor(R.color.sb2_0_orange));
                rb_fys.setChecked(false);
                rb_fys.setTextColor(getResources().getColor(R.color.sb2_0_black_4a));
                ispresale = "1";
            }
        });
        rb_fys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rb_fys.setChecked(true);
                rb_fys.setTextColor(getResources().getColor(R.color.sb2_0_orange));
                rb_ys.setChecked(false);
                rb_ys.setTextColor(getResources().getColor(R.color.sb2_0_black_4a));
                ispresale = "0";
            }
        });
        // Each tag button highlights itself through setview and stores its own value. The list
        // reloads only when the drawer's confirm button is pressed.
        rb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setview(rb1);
                value = "1";
            }
        });
        rb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setview(rb2);
                value = "2";
            }
        });
        rb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setview(rb3);
                value = "3";
            }
        });
        rb4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setview(rb4);
                value = "4";
            }
        });

        iv_return.setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The overlay is hidden before the next screen starts, so it is already closed when the
        // user comes back.
        ll_addcommodity_kstd.setOnClickListener(new View.OnClickListener() {// 快速通道
            @Override
            public void onClick(View v) {
                intent = new Intent(SpglIndexActivity.this, KuaiSuTongDaoActivity.class);
                rl_addcommodity_showhide_btns.setVisibility(View.GONE);
                startActivity(intent);
            }
        });
        ll_addcommodity_xpcg.setOnClickListener(new View.OnClickListener() {//手工录入
            @Override
            public void onClick(View v) {
                // Opens the manual entry screen with the extra "update" set to false.
                intent = new Intent(SpglIndexActivity.this, SpglAddCommodityActivity.class);
                intent.putExtra("update", false);
                rl_addcommodity_showhide_btns.setVisibility(View.GONE);
                startActivity(intent);
            }
        });

        ll_spgl_noadd_btn.setOnClickListener(new View.OnClickListener() {//点击关闭按钮布局
            @Override
            public void onClick(View v) {
                rl_addcommodity_showhide_btns.setVisibility(View.GONE);
            }
        });

        // Switches to the off-shelf tab. It swaps the tab visuals, flips the two Boolean tags so
        // every later refresh queries the off-shelf list, and renames the date column. It also
        // sets the bulk button text to 批量上架, which ll_spgl_pl_btn reads to choose the next screen.
        // Then it reloads page one. setIntentWsjStatus repeats the same steps without the reload.
        ll_commoditylist_wsj.setOnClickListener(new View.OnClickListener() {//未上架
            @Override
            public void onClick(View v) {
                ll_biaoqian.setVisibility(View.GONE);
                ll_biaoqian_wsj.setVisibility(View.VISIBLE);
                ll_commoditylist_ysj.setBackground(getResources().getDrawable(R.drawable.shape_black_line_orangebg_left));
                ll_commoditylist_wsj.setBackground(getResources().getDrawable(R.drawable.shape_black_line_whitebg_right));
                tv_commoditylist_ysj.setTextColor(getResources().getColor(R.color.white));
                tv_commoditylist_wsj.setTextColor(getResources().getColor(R.color.orange));
                tv_commoditylist_ysj.setTag(false);
                tv_commoditylist_wsj.setTag(true);
                tv_sjsj.setText("入库时间");
                ViewParams viewParams = new ViewParams();
                WindowParamBean windowParam = viewParams.getWindowWidthAndHeight(SpglIndexActivity.this);
                // Padding is given in density-independent units: with a density of 2.0 this gives
                // 40 px at the sides and 10 px at the top and bottom. It is set again after
                // setBackground because a background drawable that carries its own padding can
                // replace the view's padding.
                int leftPad = (int)(windowParam.density * 20);
                int topPad = (int)(windowParam.density * 5);
                ll_commoditylist_ysj.setPadding(leftPad, topPad, leftPad, topPad);
                ll_commoditylist_wsj.setPadding(leftPad, topPad, leftPad, topPad);
                iv_spgl_pl_btn.setImageDrawable(getResources().getDrawable(R.drawable.wd_plsj));
                tv_spgl_pl_btn.setText("批量上架");
                getWsjCommodityList(true);
            }
        });
        // Mirror of the off-shelf handler: it marks the on-shelf tab active, names the date column
        // 上架时间, sets the bulk button to 批量下架 and reloads page one.
        ll_commoditylist_ysj.setOnClickListener(new View.OnClickListener() {//已上架
            @Override
            public void onClick(View v) {
                ll_biaoqian.setVisibility(View.VISIBLE);
                ll_biaoqian_wsj.setVisibility(View.GONE);
                tv_sjsj.setText("上架时间");
                ll_commoditylist_ysj.setBackground(getResources().getDrawable(R.drawable.shape_black_line_whitebg_left));
                ll_commoditylist_wsj.setBackground(getResources().getDrawable(R.drawable.shape_black_line_orangebg_right));
                tv_commoditylist_ysj.setTextColor(getResources().getColor(R.color.orange));
                tv_commoditylist_wsj.setTextColor(getResources().getColor(R.color.white));
                tv_commoditylist_ysj.setTag(true);
                tv_commoditylist_wsj.setTag(false);
                ViewParams viewParams = new ViewParams();
                WindowParamBean windowParam = viewParams.getWindowWidthAndHeight(SpglIndexActivity.this);
                int leftPad = (int)(windowParam.density * 20);
                int topPad = (int)(windowParam.density * 5);
                ll_commoditylist_ysj.setPadding(leftPad, topPad, leftPad, topPad);
                ll_commoditylist_wsj.setPadding(leftPad, topPad, leftPad, topPad);
                iv_spgl_pl_btn.setImageDrawable(getResources().getDrawable(R.drawable.wd_plxj));
                tv_spgl_pl_btn.setText("批量下架");
                getYsjCommodityList(true);
            }
        });

        // Makes the drawer content visible, then opens the drawer or closes it if it is already
        // open.
        iv_search_top_btn.setOnClickListener(new View.OnClickListener() {//筛选分类
            @Override
            public void onClick(View v) {
                ll_wd_commodity_right_draw.setVisibility(View.VISIBLE);
                if (dl_wd_comoditylist.isDrawerOpen(ll_wd_commodity_right_draw)) {// 从右侧滑出的筛选页面
                    dl_wd_comoditylist.closeDrawer(ll_wd_commodity_right_draw);
                } else {
                    dl_wd_comoditylist.openDrawer(ll_wd_commodity_right_draw);
                }
            }
        });

        // Sort by shelving date. The other two flags are forced to "0", and this flag flips
        // between "1" (desc, down arrow) and "0" (asc, up arrow). Example: after a tap on sales,
        // sjdate is "0", so the next tap here flips it to "1" and sorts descending. setAscAndDesc
        // greys all six arrows before one is highlighted, so it must run first.
        ll_wd_commoditylist_sjdate.setOnClickListener(new View.OnClickListener() {// 上架时间
            @Override
            public void onClick(View v) {
                sort = "updatedate";
                xsl = "0";
                kcl = "0";//降序desc=1 升序desc=0
                if (sjdate == null) {
                    sjdate = "0";
                    order = "asc";
                    setAscAndDesc();
                    iv_wd_commoditylist_sjdate_up.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wd_arrowup_sel));
                } else {
                    if (sjdate.equals("0")) {
                        sjdate = "1";
                        order = "desc";
                        setAscAndDesc();
                        iv_wd_commoditylist_sjdate_down.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wd_arrowdown_sel));
                    } else if (sjdate.equals("1")) {
                        sjdate = "0";
                        order = "asc";
                        setAscAndDesc();
                        iv_wd_commoditylist_sjdate_up.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wd_arrowup_sel));
                    }
                }
                // Reloads the active tab from page one, so the new sort never mixes with rows
                // already loaded.
                if ((boolean) tv_commoditylist_ysj.getTag()) {
                    getYsjCommodityList(true);
                } else {
                    getWsjCommodityList(true);
                }
            }
        });
        // Sort by sales. Coming from another column, xsl is "0", so the first tap flips it to "1"
        // and sorts descending; a second tap gives ascending. The other two flags are forced to
        // "0".
        ll_wd_commoditylist_xsl.setOnClickListener(new View.OnClickListener() {// 销售量
            @Override
            public void onClick(View v) {
                sort = "salenum";
                sjdate = "0";
                kcl = "0";//降序desc=1 升序desc=0
                if (xsl == null) {
                    xsl = "0";
                    order = "asc";
                    setAscAndDesc();
                    iv_wd_commoditylist_xsl_up.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wd_arrowup_sel));
                } else {
                    if (xsl.equals("0")) {
                        xsl = "1";
                        order = "desc";
                        setAscAndDesc();
                        iv_wd_commoditylist_xsl_down.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wd_arrowdown_sel));
                    } else if (xsl.equals("1")) {
                        xsl = "0";
                        order = "asc";
                        setAscAndDesc();
                        iv_wd_commoditylist_xsl_up.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wd_arrowup_sel));
                    }
                }
                if ((boolean) tv_commoditylist_ysj.getTag()) {
                    getYsjCommodityList(true);
                } else {
                    getWsjCommodityList(true);
                }
            }
        });
        // Sort by stock. It follows the same flip rule as the other two columns: "0" to "1" means
        // desc, "1" to "0" means asc.
        ll_wd_commoditylist_kcl.setOnClickListener(new View.OnClickListener() {// 库存
            @Override
            public void onClick(View v) {
                sort = "purchasenum";
                xsl = "0";
                sjdate = "0";//降序desc=1 升序desc=0
                if (kcl == null) {
                    kcl = "0";
                    order = "asc";
                    setAscAndDesc();
                    iv_wd_commoditylist_kcl_up.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wd_arrowup_sel));
                } else {
                    if (kcl.equals("0")) {
                        kcl = "1";
                        order = "desc";
                        setAscAndDesc();
                        iv_wd_commoditylist_kcl_down.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wd_arrowdown_sel));
                    } else if (kcl.equals("1")) {
                        kcl = "0";
                        order = "asc";
                        setAscAndDesc();
                        iv_wd_commoditylist_kcl_up.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wd_arrowup_sel));
                    }
                }
                if ((boolean) tv_commoditylist_ysj.getTag()) {
                    getYsjCommodityList(true);
                } else {
                    getWsjCommodityList(true);
                }
            }
        });

        //当前页面下拉刷新监听
        pv_wd_indexlist.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            // Pull-down reloads the active tab from page one. onHeaderRefreshFinish is called as
            // soon as the request method returns; the list itself changes later, in showData.
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // 每次下拉刷新，加载初始内容
                page = 1;
                if ((boolean) tv_commoditylist_ysj.getTag()) {
                    getYsjCommodityList(true);
                } else {
                    getWsjCommodityList(true);
                }
                pv_wd_indexlist.onHeaderRefreshFinish();
            }
        });
        //当前页面上拉加载监听
        pv_wd_indexlist.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

            // Pull-up asks for the next page with isNew false, so the rows are appended, not
            // replaced. If that page turns out empty, showData steps page back by one.
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // 每次上拉加载，加载下一页
                page += 1;
                if ((boolean) tv_commoditylist_ysj.getTag()) {
                    getYsjCommodityList(false);
                } else {
                    getWsjCommodityList(false);
                }
                pv_wd_indexlist.onFooterLoadFinish();
            }
        });

        // Shows the add-goods overlay with its quick-channel, manual-entry and close buttons.
        ll_spgl_addcommodity_btn.setOnClickListener(new View.OnClickListener() {//点击添加商品按钮显示下的布局
            @Override
            public void onClick(View v) {
                rl_addcommodity_showhide_btns.setVisibility(View.VISIBLE);
            }
        });
        // Chooses the bulk screen from the button's current text, which the tab handlers set. 批量下架
        // (on-shelf tab) opens SpglPlxjActivity, and any other text opens SpglPlsjActivity.
        // Changing those label strings would change where the button goes.
        ll_spgl_pl_btn.setOnClickListener(new View.OnClickListener() {//已上架、未上架批量上架/下架按钮
            @Override
            public void onClick(View v) {
                TextView textView = (TextView) v.findViewById(R.id.tv_spgl_pl_btn);
                String str = textView.getText().toString();
                Intent intent = null;
                if (str.equals("批量下架")) {
                    intent = new Intent(SpglIndexActivity.this, SpglPlxjActivity.class);
                } else {
                    intent = new Intent(SpglIndexActivity.this, SpglPlsjActivity.class);
                }
                startActivity(intent);
            }
        });
        // The add button inside the empty-shop panel opens the same overlay as the bottom add
        // button.
        ll_addnew_commodity_btn.setOnClickListener(new View.OnClickListener() {//添加商品布局
            @Override
            public void onClick(View v) {
                rl_addcommodity_showhide_btns.setVisibility(View.VISIBLE);
            }
        });
        // 拦截点击，避免穿透到下层
        rl_addcommodity_showhide_btns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Tapping the level-two breadcrumb goes back to level one. It unchecks every level-one row
        // and clears isSelectOneType and spflcode, so no category filter is left. It also hides
        // the add-goods overlay.
        ll_type_two.setOnClickListener(new View.OnClickListener() {//返回一级分类
            @Override
            public void onClick(View v) {
                setTabViewShow(1);
                isSelectOneType = false;
                for (TypeBean bean : oneList) {
                    bean.isChecked = false;
                }
                typeAdapterOne.notifyDataSetChanged();
                rl_addcommodity_showhide_btns.setVisibility(View.GONE);
                spflcode = "";
            }
        });
        // Tapping the level-three breadcrumb goes back to level two. spflcode is cut to its first
        // three characters and the level-two checks are cleared. spflcode must hold at least three
        // characters here; a level-one or level-two pick normally sets it before this breadcrumb
        // is shown.
        ll_type_three.setOnClickListener(new View.OnClickListener() {//返回二级分类
            @Override
            public void onClick(View v) {
                spflcode = spflcode.substring(0, 3);
                for (TypeBean bean : twoList) {
                    bean.isChecked = false;
                }
                typeAdapterTwo.notifyDataSetChanged();
                setTabViewShow(2);
            }
        });
        // Level-one pick. It records the name and code, checks only this row, loads its children
        // from the local table by parent code, and shows the level-two grid. The level-two adapter
        // is built on first use and refilled after that.
        lv_type_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isSelectOneType = true;
                oneType = oneList.get(position).spflname;
                spflcode = oneList.get(position).spflcode;
                for (TypeBean bean : oneList) {
                    bean.isChecked = false;
                }
                oneList.get(position).isChecked = true;
                typeAdapterOne.notifyDataSetChanged();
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
        // Level-two pick. It works like the level-one handler, one level down, and opens the
        // level-three grid.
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
        // Level-three pick. It sets spflcode to this leaf, empties the brand codes already chosen
        // and reloads brands for the new spflcode, so the brand grid follows the category.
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
                getPinPaiData();
            }
        });

        // Flips the tapped brand's checked flag. The checked brands are only collected into
        // nameCode when confirm is pressed.
        lv_wd_pinpai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!pinpaiList.get(position).isChecked) {
                    pinpaiList.get(position).isChecked = true;
                } else {
                    pinpaiList.get(position).isChecked = false;
                }

                mPinPaiAdapterForDrawerLayout.notifyDataSetChanged();
            }
        });

        // Clears the tag, presale, brand, category and search filters, unchecks any picked rows,
        // and sends the tree back to level one. spflcode is now empty, so getPinPaiData reloads
        // brands without a category limit. The goods list is not reloaded until confirm is
        // pressed.
        reset.setOnClickListener(new View.OnClickListener() {//重置
            @Override
            public void onClick(View v) {
                rb1.setChecked(false);
                rb2.setChecked(false);
                rb3.setChecked(false);
                rb4.setChecked(false);
                rb1.setTextColor(getResources().getColor(R.color.sb2_0_black_4a));
                rb2.setTextColor(getResources().getColor(R.color.sb2_0_black_4a));
                rb3.setTextColor(getResources().getColor(R.color.sb2_0_black_4a));
                rb4.setTextColor(getResources().getColor(R.color.sb2_0_black_4a));
                rb_ys.setChecked(false);
                rb_ys.setTextColor(getResources().getColor(R.color.sb2_0_black_4a));
                rb_fys.setChecked(false);
                rb_fys.setTextColor(getResources().getColor(R.color.sb2_0_black_4a));

                value = "0";
                pinpai_code = "";
                spflcode = "";
                ispresale = "";
                pinpaitxt.setText("");
                et_search.setText("");
                nameCode.clear();
                // twoList and threeList stay null until a level above is picked, so these flag
                // checks keep the unchecking loops away from lists that were never loaded.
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
                isSelectOneType = false;
                isSelectTwoType = false;
                isSelectThreeType = false;
                isGetPinpai = false;
                setTabViewShow(1);
                getPinPaiData();
            }
        });

        // Applies the drawer. It picks the filter icon from the selection flags and the search
        // text, then collects the checked brand codes. Example: brands with codes A and C checked
        // give nameCode [A, C] and spxxppno "A,C". Then it closes the drawer and reloads page one
        // of the active tab.
        set.setOnClickListener(new View.OnClickListener() {//确定
            @Override
            public void onClick(View v) {
                if (isSelectOneType || isSelectTwoType || isSelectThreeType || isGetPinpai || !et_search.getText().toString().equals("")) {
                    iv_search_top_btn.setImageDrawable(ContextCompat.getDrawable(SpglIndexActivity.this, R.drawable.wd_splist_sx));
                } else {
                    iv_search_top_btn.setImageDrawable(ContextCompat.getDrawable(SpglIndexActivity.this, R.drawable.search_shaixuan));
                }
                nameCode.clear();
                // pinpaiList is null until the first brand load succeeds; in that case no brand
                // filter is sent.
                if (pinpaiList != null) {
                    for (PinpaiBean bean : pinpaiList) {
                        if (bean.isChecked) {
                            nameCode.add(bean.ppcode);
                        }
                    }
                }
                dl_wd_comoditylist.closeDrawer(ll_wd_commodity_right_draw);
                page = 1;
                rows = 10;
                if ((boolean) tv_commoditylist_ysj.getTag()) {
                    getYsjCommodityList(true);
                } else {
                    getWsjCommodityList(true);
                }
            }
        });
    }

    /**
     * If the screen was started with the extra "weishangjia", it opens on the off-shelf tab. That
     * switch must happen before any request, because each request reads the tab tag. getTypeData
     * then starts the category and brand check chain. sjdate "1" and the highlighted down arrow
     * match the default sort of updatedate desc.
     */
    @Override
    protected void initData() {
        if (getIntent().getExtras() != null&&getIntent().getExtras().getString("weishangjia") != null) {
            setIntentWsjStatus();
        }
        getTypeData();
        sjdate = "1";
        getPinPaiData();
        setAscAndDesc();
        iv_wd_commoditylist_sjdate_down.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wd_arrowdown_sel));
    }

    /**
     * Reached only after both settings checks pass. It reloads the active tab, puts the breadcrumb
     * and grids back at level one, and attaches the current category adapters. It then reads level
     * one from the local table and asks the server for fresh categories.
     */
    public void getSpList() {
        if ((boolean) tv_commoditylist_ysj.getTag()) {
            getYsjCommodityList(true);
        } else {
            getWsjCommodityList(true);
        }
        tv_type_one.setText("一级分类");
        tv_type_one.setTextColor(ContextCompat.getColor(this, R.color.orange));
        tv_type_two.setText("");
        tv_type_three.setText("");
        ll_type_two.setVisibility(View.INVISIBLE);// 二级分类
        ll_type_three.setVisibility(View.INVISIBLE);// 三级分类
        lv_type_one.setVisibility(View.VISIBLE);// 一级
        lv_type_two.setVisibility(View.GONE);// 二级
        lv_type_three.setVisibility(View.GONE);// 三级
        lv_type_one.setAdapter(typeAdapterOne);
        lv_type_two.setAdapter(typeAdapterTwo);
        lv_type_three.setAdapter(typeAdapterThree);
        // This reads the copy already stored on the device; getNetworkAllType replaces it when the
        // server answers.
        oneList = getDatabaseTypeList(1, "");
        getNetworkAllType();
    }

    /**
     * 设置正逆序按钮图片
     */

    private void setAscAndDesc() {
        // Greys all six direction arrows. Sort handlers call it before they highlight one arrow,
        // so only one column ever shows a direction.
        iv_wd_commoditylist_sjdate_up.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wd_arrowup));
        iv_wd_commoditylist_sjdate_down.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wd_arrowdown));
        iv_wd_commoditylist_kcl_up.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wd_arrowup));
        iv_wd_commoditylist_kcl_down.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wd_arrowdown));
        iv_wd_commoditylist_xsl_up.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wd_arrowup));
        iv_wd_commoditylist_xsl_down.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wd_arrowdown));
    }

    /**
     * Loads the brand list for the organisation, limited by spflcode when that is not empty. On
     * success it sets isGetPinpai and puts the new list into the grid adapter, building the
     * adapter the first time. A failed load only hides the progress bar.
     */
    private void getPinPaiData() {
        this.showProgressBar();
        new OptData<PinpaiAllBean>(this).readData(new QueryData<PinpaiAllBean>() {

            @Override
            public void showData(PinpaiAllBean data) {
                hideProgressBar();
                if (data != null && data.isok()) {
                    if (data.getData() != null) {
                        isGetPinpai = true;
                        pinpaiList = data.getData().brandList;
                        if (mPinPaiAdapterForDrawerLayout == null) {
                            mPinPaiAdapterForDrawerLayout = new PinPaiAdapterForDrawerLayout(SpglIndexActivity.this, pinpaiList);
                            lv_wd_pinpai.setAdapter(mPinPaiAdapterForDrawerLayout);
                        } else {
                            mPinPaiAdapterForDrawerLayout.clearData();
                            mPinPaiAdapterForDrawerLayout.setData(pinpaiList);
                            mPinPaiAdapterForDrawerLayout.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public String callData() {
                Map<String,Object> map = new HashMap();
                map.put("orgid", BossApplication.loginUser.orgid);
                map.put("spxxflno",spflcode);
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                String url = "http://api.shop.example/b2cPurchase/getUserPP";
                Log.i("所有类别", url + "?param=" + map);
                String result = httpNetRequest.connects(url, Urls.setdatas(map, SpglIndexActivity.this));
                return result;
            }
        }, PinpaiAllBean.class);
    }

    /**
     * Shows one level of the category drawer. The breadcrumbs use INVISIBLE so the header row
     * keeps its size, while the grids use GONE so only one takes space. Level 2 puts the picked
     * level-one name on the second breadcrumb, and level 3 puts the level-two name on the third.
     * Any other value changes nothing.
     */
    public void setTabViewShow(int position) {//显示隐藏  二级分类布局、三级分类布局

        switch (position) {
            case 1:
                ll_type_two.setVisibility(View.INVISIBLE);// 二级分类
                ll_type_three.setVisibility(View.INVISIBLE);// 三级分类
                lv_type_one.setVisibility(View.VISIBLE);// 一级
                lv_type_two.setVisibility(View.GONE);// 二级
                lv_type_three.setVisibility(View.GONE);// 三级
                break;
            case 2:
                tv_type_one.setTextColor(ContextCompat.getColor(this, R.color.black));
                ll_type_two.setVisibility(View.VISIBLE);// 二级分类
                tv_type_two.setText(oneType);
                ll_type_three.setVisibility(View.INVISIBLE);// 三级分类
                lv_type_one.setVisibility(View.GONE);// 一级
                lv_type_two.setVisibility(View.VISIBLE);// 二级
                lv_type_three.setVisibility(View.GONE);// 三级
                break;
            case 3:
                tv_type_one.setTextColor(ContextCompat.getColor(this, R.color.black));
                ll_type_two.setVisibility(View.VISIBLE);// 二级分类
                tv_type_two.setTextColor(ContextCompat.getColor(this, R.color.black));
                ll_type_three.setVisibility(View.VISIBLE);// 三级分类
                tv_type_three.setText(twoType);
                lv_type_three.setVisibility(View.VISIBLE);// 三级
                lv_type_one.setVisibility(View.GONE);// 一级
                lv_type_two.setVisibility(View.GONE);// 二级
                break;
        }
    }

    /**
     * Fetches the category tree from the server, replaces the local table with it, and then reads
     * level one back from that table. The drawer therefore always shows what was just stored. A
     * failed response goes to Urls.resetLogin.
     */
    public void getNetworkAllType() {
        this.showProgressBar();
        new OptData<TypeAllBean>(this).readData(new QueryData<TypeAllBean>() {

            @Override
            public void showData(TypeAllBean data) {
                hideProgressBar();
                if (data != null && data.isok()) {
                    if (data.getData() != null) {
                        // The insert must come before the read, or the grid would show the old
                        // stored rows.
                        insertType(data.getData().firstList);
                        oneList = getDatabaseTypeList(1, "");
                        if (typeAdapterOne == null) {
                            typeAdapterOne = new TypeAdapterForDrawerLayout(SpglIndexActivity.this, oneList);
                            lv_type_one.setAdapter(typeAdapterOne);
                        } else {
                            typeAdapterOne.clearData();
                            typeAdapterOne.setData(oneList);
                            typeAdapterOne.notifyDataSetChanged();
                        }
                    }
                } else {
                    Urls.resetLogin(SpglIndexActivity.this, data);
                }
            }

            @Override
            public String callData() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("orgid", BossApplication.loginUser.orgid);
                map.put("spflleval", "");
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                String url = "http://api.shop.example/b2cPurchase/getFirstLevel";
                Log.i("所有类别", url + "?param=" + map);
                String result = httpNetRequest.connects(url, Urls.setdatas(map, SpglIndexActivity.this));
                return result;
            }
        }, TypeAllBean.class);
    }

    /**
     * Reads categories of one level whose parent code equals spflsjno; level one is read with an
     * empty parent. A new helper is opened on every call.
     */
    public List<TypeBean> getDatabaseTypeList(int spflleval, String spflsjno) {
        DbHelper dbHelper = new DbHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<TypeBean> list = dbHelper.selectType(db, spflleval, spflsjno);
        return list;
    }

    /**
     * Deletes every stored category before inserting, so afterwards the table holds only the list
     * passed in.
     */
    public void insertType(List<TypeBean> typeBeans) {
        DbHelper dbHelper = new DbHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        dbHelper.deletAll(db);
        dbHelper.insertType(db, typeBeans);
    }

    //查询已上架商品
    public void getYsjCommodityList(final boolean isNew) {
        this.showProgressBar();
        new OptData<CommoditySxjListBean>(this).readData(new QueryData<CommoditySxjListBean>() {

            @Override
            public void showData(CommoditySxjListBean data) {
                hideProgressBar();
                // A failed or missing response goes to Urls.resetLogin and leaves the list as it
                // was.
                if (data == null || !data.isok()) {
                    Urls.resetLogin(SpglIndexActivity.this, data);
                    return;
                }

                if (data.getData() == null) {
                    return;
                }

                if (listAdapter == null) {
                    // The empty-shop check counts the shop as empty only when no category, brand
                    // or search text was applied. Search text of only spaces counts as empty,
                    // because it is trimmed.
                    if (data.getData().rows.size() == 0&&(spflcode == null||spflcode.equals("" ))&&nameCode.size() == 0&&et_search.getText().toString().trim().equals("")) {//当没有数据的时候
                        ll_wd_commoditylist_addnew.setVisibility(View.VISIBLE);
                        ll_wd_commoditylist_listlayer.setVisibility(View.GONE);
                    } else if (data.getData().rows.size() == 0) {
                        pv_wd_indexlist.setVisibility(View.GONE);
                        iv_wd_nogoods.setVisibility(View.VISIBLE);
                    } else {
                        pv_wd_indexlist.setVisibility(View.VISIBLE);
                        iv_wd_nogoods.setVisibility(View.GONE);
                        ll_wd_commoditylist_addnew.setVisibility(View.GONE);
                        ll_wd_commoditylist_listlayer.setVisibility(View.VISIBLE);
                        listAdapter = new CommodityListAdapter(SpglIndexActivity.this, data.getData().rows,true);
                        lv_wd_commoditylist.setAdapter(listAdapter);
                    }
                } else {
                    // The adapter is shared by both tabs, so its bo flag is set to true before the
                    // data is swapped, marking these rows as on-shelf.
                    listAdapter.bo = true;
                    if (isNew) {
                        listAdapter.clearData();
                        if (data.getData().rows.size() == 0&&(spflcode == null||spflcode.equals("" ))&&nameCode.size() == 0&&et_search.getText().toString().trim().equals("")) {//当没有数据的时候
                            ll_wd_commoditylist_addnew.setVisibility(View.VISIBLE);
                            ll_wd_commoditylist_listlayer.setVisibility(View.GONE);
                        } else if (data.getData().rows.size() == 0) {
                            pv_wd_indexlist.setVisibility(View.GONE);
                            fl_wd_nosp.setVisibility(View.VISIBLE);
                            iv_wd_nogoods.setVisibility(View.VISIBLE);
                        } else {
                            fl_wd_nosp.setVisibility(View.GONE);
                            pv_wd_indexlist.setVisibility(View.VISIBLE);
                            iv_wd_nogoods.setVisibility(View.GONE);
                            ll_wd_commoditylist_addnew.setVisibility(View.GONE);
                            ll_wd_commoditylist_listlayer.setVisibility(View.VISIBLE);
                            listAdapter.setData(data.getData().rows);
                        }
                    } else {
                        // An appended page that comes back empty shows a toast and steps page back
                        // by one. Example: page 3 empty sets page to 2, so the next pull asks for
                        // page 3 again.
                        if (data.getData().rows.size() != 0) {
                            for (CommoditySxjListItemDetail detail : data.getData().rows) {
                                listAdapter.list.add(detail);
                            }
                        } else {
                            ShowUtil.showToast(getApplicationContext(), "亲，到底了！");
                            page = page - 1;
                        }
                    }
                    listAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public String callData() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("orgid", BossApplication.loginUser.orgid);
                map.put("rows", rows);
                map.put("sort", sort);
                map.put("order", order);
                // isNew also forces page to 1 here, so tab switches and sort taps start at page
                // one even though they never set page themselves.
                if (isNew) {
                    page = 1;
                }
                map.put("page", page);
                Log.i("品牌编码》》",SpglIndexActivity.listToString(nameCode));
                // Checked brand codes, comma-joined and with spaces removed; an empty list sends
                // an empty string.
                map.put("spxxppno", SpglIndexActivity.listToString(nameCode));
                map.put("spxxname", et_search.getText().toString());
                map.put("spxxflno", spflcode);
                // The tag filter is sent only with the on-shelf request.
                map.put("sptag", value);
                map.put("sort", sort);
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                String url = "https://api.shop.example/micromallShelves/getmicromallShelvesList";
                Log.i("商品已经上架", url + "?param=" + map);
                String result = httpNetRequest.connects(url, Urls.setdatas(map, SpglIndexActivity.this));
                return result;
            }

        }, CommoditySxjListBean.class);
    }

    //查询未上架商品
    public void getWsjCommodityList(final boolean isNew) {
        this.showProgressBar();
        new OptData<CommoditySxjListBean>(this).readData(new QueryData<CommoditySxjListBean>() {

            @Override
            public void showData(CommoditySxjListBean data) {
                hideProgressBar();
                if (data == null || !data.isok()) {
                    Urls.resetLogin(SpglIndexActivity.this, data);
                    return;
                }

                if (data.getData() == null) {
                    return;
                }

                if (listAdapter == null) {
                    if (data.getData().rows.size() == 0&&(spflcode == null||spflcode.equals("" ))&&nameCode.size() == 0&&et_search.getText().toString().trim().equals("")) {//当没有数据的时候
                        ll_wd_commoditylist_addnew.setVisibility(View.VISIBLE);
                        ll_wd_commoditylist_listlayer.setVisibility(View.GONE);
                    } else if (data.getData().rows.size() == 0) {
                        pv_wd_indexlist.setVisibility(View.GONE);
                        fl_wd_nosp.setVisibility(View.VISIBLE);
                        iv_wd_nogoods.setVisibility(View.VISIBLE);
                    } else {
                        pv_wd_indexlist.setVisibility(View.VISIBLE);
                        iv_wd_nogoods.setVisibility(View.GONE);
                        ll_wd_commoditylist_addnew.setVisibility(View.GONE);
                        ll_wd_commoditylist_listlayer.setVisibility(View.VISIBLE);
                        listAdapter = new CommodityListAdapter(SpglIndexActivity.this, data.getData().rows, false);
                        lv_wd_commoditylist.setAdapter(listAdapter);
                    }
                } else {
                    listAdapter.bo = false;
                    if (isNew) {
                        listAdapter.clearData();
                        if (data.getData().rows.size() == 0&&(spflcode == null||spflcode.equals("" ))&&nameCode.size() == 0&&et_search.getText().toString().trim().equals("")) {//当没有数据的时候
                            ll_wd_commoditylist_addnew.setVisibility(View.VISIBLE);
                            ll_wd_commoditylist_listlayer.setVisibility(View.GONE);
                        } else if (data.getData().rows.size() == 0) {
                            listAdapter.setData(data.getData().rows);
                            pv_wd_indexlist.setVisibility(View.GONE);
                            fl_wd_nosp.setVisibility(View.VISIBLE);
                            iv_wd_nogoods.setVisibility(View.VISIBLE);
                        } else {
                            pv_wd_indexlist.setVisibility(View.VISIBLE);
                            fl_wd_nosp.setVisibility(View.GONE);
                            iv_wd_nogoods.setVisibility(View.GONE);
                            ll_wd_commoditylist_addnew.setVisibility(View.GONE);
                            ll_wd_commoditylist_listlayer.setVisibility(View.VISIBLE);
                            listAdapter.setData(data.getData().rows);
                        }
                    } else {
                        if (data.getData().rows.size() != 0) {
                            for (CommoditySxjListItemDetail detail : data.getData().rows) {
                                listAdapter.list.add(detail);
                            }
                        } else {
                            ShowUtil.showToast(getApplicationContext(), "亲，到底了！");
                            page = page - 1;
                        }
                    }
                    listAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public String callData() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("orgid", BossApplication.loginUser.orgid);
                map.put("rows", rows);
                map.put("sort", sort);
                map.put("order", order);
                if (isNew) {
                    page = 1;
                }
                map.put("page", page);
                // ispresale is sent only when a presale button was picked; an empty value leaves
                // it out, so both kinds come back.
                if (ispresale != null && !ispresale.equals("")){
                    map.put("ispresale", ispresale);
                }
                map.put("spxxppno", SpglIndexActivity.listToString(nameCode));
                map.put("spxxname", et_search.getText().toString());
                map.put("spxxflno", spflcode);
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                String url = "https://api.shop.example/micromallShelves/micromallShelvesList";
                Log.i("商品未上架", url + "?param=" + map);
                String result = httpNetRequest.connects(url, Urls.setdatas(map, SpglIndexActivity.this));
                return result;
            }

        }, CommoditySxjListBean.class);
    }

    //查看商品详情
    public void queryCommodityDetail() {
        this.showProgressBar();
        new OptData<CommoditySxjListBean>(this).readData(new QueryData<CommoditySxjListBean>() {

            @Override
            public void showData(CommoditySxjListBean data) {
                hideProgressBar();
                if (data != null && data.isok()) {
                    data.getData();
                }
            }

            @Override
            public String callData() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("orgid", BossApplication.loginUser.orgid);
                map.put("brand", pinpai_code);
                map.put("spxxflno", spflcode);
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                String url = "http://api.shop.example/b2cPurchase/querySpXXByName";
                Log.i("商品详情", url + "?param={" + map);
                String result = httpNetRequest.connects(url, Urls.setdatas(map, SpglIndexActivity.this));
                return result;
            }

        }, CommoditySxjListBean.class);
    }

    //批量下架
    public void setPlxjCommodity(final String idString) {
        this.showProgressBar();
        new OptData<PlxjBean>(this).readData(new QueryData<PlxjBean>() {

            @Override
            public void showData(PlxjBean data) {
                hideProgressBar();
                if (data != null && data.isok()) {
                    ShowUtil.showToast(getApplicationContext(), "商品下架成功");
                    getYsjCommodityList(true);
                } else {
                    ShowUtil.showToast(getApplicationContext(), "系统异常");
                }
            }

            @Override
            public String callData() {
                JSONObject listObj = new JSONObject();
                JSONArray listArr = new JSONArray();
                // A JSONException is only printed, and the request is still sent with whatever was
                // built.
                try {
                    listObj.put("operatorid", BossApplication.loginUser.operatorid);
                    listObj.put("micromallid", idString);
                    listArr.put(listObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("list", listArr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                String url = "https://api.shop.example/micromallShelves/deleteMicromallShelves";
                Log.i("商品批量下架", url + "?param=" + jsonObject.toString());
                String result = httpNetRequest.connects(url, Urls.setdatas(jsonObject, SpglIndexActivity.this));
                return result;
            }

        }, PlxjBean.class);
    }

    //上架商品
    JSONObject listJsonObj;

    /**
     * Wraps the given object in a one-element array under "list". On success it reloads page one
     * of the off-shelf list. On failure it shows the server message when a response exists, then
     * calls Urls.resetLogin.
     */
    public void setPlsjCommodity(final JSONObject listObjsParam) {
        this.showProgressBar();
        new OptData<BaseBean>(this).readData(new QueryData<BaseBean>() {

            @Override
            public void showData(BaseBean data) {
                hideProgressBar();
                if (data != null && data.isok()) {
                    ShowUtil.showToast(getApplicationContext(), "商品上架成功");
                    getWsjCommodityList(true);
                } else {
                    if (data != null) {
                        ShowUtil.showToast(getApplicationContext(), data.getMsg());
                    }
                    Urls.resetLogin(SpglIndexActivity.this, data);
                }
            }

            @Override
            public String callData() {
                try {
                    JSONArray listArr = new JSONArray();
                    listArr.put(listObjsParam);
                    listJsonObj = new JSONObject();
                    listJsonObj.put("list", listArr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                String url = "https://api.shop.example/micromallShelves/addMicromallShelves";
                Log.i("商品单个上架", url + "?param=" + listJsonObj);
                String result = httpNetRequest.connects(url, Urls.setdatas(listJsonObj, SpglIndexActivity.this));
                return result;
            }

        }, BaseBean.class);
    }

    /**
     * Each time the screen comes back to the front, it reloads page one of the active tab and
     * clears every filter, the same way the reset button does, except that brands are not fetched
     * again. Filters chosen in the drawer never survive leaving the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if ((boolean) tv_commoditylist_ysj.getTag()) {
            getYsjCommodityList(true);
        } else {
            getWsjCommodityList(true);
        }
        rb1.setChecked(false);
        rb2.setChecked(false);
        rb3.setChecked(false);
        rb4.setChecked(false);
        rb1.setTextColor(getResources().getColor(R.color.sb2_0_black_4a));
        rb2.setTextColor(getResources().getColor(R.color.sb2_0_black_4a));
        rb3.setTextColor(getResources().getColor(R.color.sb2_0_black_4a));
        rb4.setTextColor(getResources().getColor(R.color.sb2_0_black_4a));

        rb_ys.setChecked(false);
        rb_ys.setTextColor(getResources().getColor(R.color.sb2_0_black_4a));
        rb_fys.setChecked(false);
        rb_fys.setTextColor(getResources().getColor(R.color.sb2_0_black_4a));
        value = "0";
        pinpai_code = "";
        ispresale = "";
        spflcode = "";
        pinpaitxt.setText("");
        et_search.setText("");
        nameCode.clear();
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
        isSelectOneType = false;
        isSelectTwoType = false;
        isSelectThreeType = false;
        isGetPinpai = false;
        setTabViewShow(1);

    }

    /**
     * Any returning screen, whatever its request or result code, restarts the category and brand
     * check chain and then reloads page one of the active tab.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getTypeData();
        if ((boolean) tv_commoditylist_ysj.getTag()) {
            getYsjCommodityList(true);
        } else {
            getWsjCommodityList(true);
        }
    }

    /**
     * 把list转换为一个用逗号分隔的字符串
     */
    public static String listToString(List<String> list) {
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
        String result = sb.toString().replace(" ", "");
        return result;
    }

    /**
     * Back closes the filter drawer when it is open, and otherwise finishes the screen. It returns
     * false for every key.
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

    public static final int REQUEST_CODE_SELECT_NAME = 103;
    public static final int REQUEST_CODE_PREVIEW_NAME = 104;

    /**
     * 判断商品分类设置没有
     */
    public void getTypeData() {
        SpglIndexActivity.this.showProgressBar();
        new OptData<SpTypeSetBean>(this).readData(new QueryData<SpTypeSetBean>() {

            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("orgid", BossApplication.loginUser.orgid);
                String url = "http://api.shop.example/b2cSpxxFl/qryThirdSpCategoryByOrg";
                android.util.Log.i("个人中心-设置商品类别", url + Urls.setdatas(map, SpglIndexActivity.this));
                String result = httpNetRequest.connects(url, Urls.setdatas(map, SpglIndexActivity.this));
                return result;
            }

            @Override
            public void showData(SpTypeSetBean data) {
                SpglIndexActivity.this.hideProgressBar();
                if (data != null) {
                    if (data.isok()) {
                        if(data.data!= null){
                            if (data.data.size() == 0) {//当没有数据的时候
                                fl_wd_nosp.setVisibility(View.VISIBLE);
                                ll_wd_notype.setVisibility(View.VISIBLE);
                                ll_wd_nopp.setVisibility(View.GONE);
                                iv_wd_nogoods.setVisibility(View.GONE);
                                // The settings link is looked up and given its listener each time
                                // the empty panel is shown.
                                TextView tv_wd_commodity_settype = findViewById(R.id.tv_wd_commodity_settype);
                                tv_wd_commodity_settype.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(SpglIndexActivity.this, SpTypeSettingActivity.class);
                                        startActivityForResult(intent, 1000);
                                    }
                                });
                            } else {//当有数据的时候
                                getPPData();
                            }
                        }
                    } else {
                        Urls.resetLogin(SpglIndexActivity.this, data);
                    }
                } else {
                    Urls.resetLogin(SpglIndexActivity.this, data);
                }
            }
        }, SpTypeSetBean.class);
    }

    //判断所属品牌设置了没
    public void getPPData() {
        SpglIndexActivity.this.showProgressBar();
        new OptData<PinpaiSetBean>(this).readData(new QueryData<PinpaiSetBean>() {

            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("orgid", BossApplication.loginUser.orgid);
                map.put("ppname","");
                String url = "http://api.shop.example/b2cSpxxPp/querySpxxPpByOrgVN";
                android.util.Log.i("个人中心-设置商品品牌", url + Urls.setdatas(map, SpglIndexActivity.this));
                String result = httpNetRequest.connects(url,Urls.setdatas(map, SpglIndexActivity.this));
                return result;
            }

            @Override
            public void showData(PinpaiSetBean data) {
                SpglIndexActivity.this.hideProgressBar();
                if(data != null){
                    if(data.isok()) {
                        if(data.data != null){
                            if (data.data.size() == 0) {//当没有数据的时候
                                fl_wd_nosp.setVisibility(View.VISIBLE);
                                ll_wd_notype.setVisibility(View.GONE);
                                ll_wd_nopp.setVisibility(View.VISIBLE);
                                iv_wd_nogoods.setVisibility(View.GONE);
                                TextView tv_wd_commodity_setpp = findViewById(R.id.tv_wd_commodity_setpp);
                                tv_wd_commodity_setpp.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(SpglIndexActivity.this, SpPinpaiSettingActivity.class);
                                        startActivityForResult(intent, 2000);
                                    }
                                });
                            } else {//当有数据的时候
                                fl_wd_nosp.setVisibility(View.GONE);
                                lv_wd_commoditylist.setVisibility(View.VISIBLE);
                                getSpList();
                            }
                        }else {
                            ShowUtil.showToast(SpglIndexActivity.this, "亲，暂无数据");
                        }
                    }else{
                        Urls.resetLogin(SpglIndexActivity.this, data);
                    }
                }else{
                    Urls.resetLogin(SpglIndexActivity.this, data);
                }
            }
        }, PinpaiSetBean.class);
    }

    /**
     * Gives the same visuals and tab tags as tapping the off-shelf tab, but starts no request.
     * Later loads read the flipped tag, so they query the off-shelf list.
     */
    public void setIntentWsjStatus() {
        ll_biaoqian.setVisibility(View.GONE);
        ll_biaoqian_wsj.setVisibility(View.VISIBLE);
        ll_commoditylist_ysj.setBackground(getResources().getDrawable(R.drawable.shape_black_line_orangebg_left));
        ll_commoditylist_wsj.setBackground(getResources().getDrawable(R.drawable.shape_black_line_whitebg_right));
        tv_commoditylist_ysj.setTextColor(getResources().getColor(R.color.white));
        tv_commoditylist_wsj.setTextColor(getResources().getColor(R.color.orange));
        tv_commoditylist_ysj.setTag(false);
        tv_commoditylist_wsj.setTag(true);
        tv_sjsj.setText("入库时间");

        ViewParams viewParams = new ViewParams();
        WindowParamBean windowParam = viewParams.getWindowWidthAndHeight(SpglIndexActivity.this);
        int leftPad = (int)(windowParam.density * 20);
        int topPad = (int)(windowParam.density * 5);
        ll_commoditylist_ysj.setPadding(leftPad, topPad, leftPad, topPad);
        ll_commoditylist_wsj.setPadding(leftPad, topPad, leftPad, topPad);
        iv_spgl_pl_btn.setImageDrawable(getResources().getDrawable(R.drawable.wd_plsj));
        tv_spgl_pl_btn.setText("批量上架");
    }
}
