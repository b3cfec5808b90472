/*
 * Drives the online-shop home screen: it finds the views, wires click handlers, fills a grid of
 * twelve shop functions and refreshes its counts and balances from the backend. Each request goes
 * through OptData.readDataf with a QueryData whose callData builds the org-id parameters and
 * performs the HTTP call, and whose showData applies the parsed bean to the views. initData is the
 * single refresh entry point and runs from onResume, onActivityResult, onHiddenChanged when the
 * fragment is shown again, and the pull-down refresh handler. Badge updates address grid entries
 * by position, so they rely on the order that setWdGrid builds. userSetStatus, stored by the
 * setup-status query, later decides which setup screen the guide image opens.
 */
package com.zensavan.superbossmb.fragment;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.example.estewardslib.base.BaseFragmentMB;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.MainActivity;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.adapter.WdFragmentGridAdapter;
import com.zensavan.superbossmb.bean.HasSetBean;
import com.zensavan.superbossmb.bean.ShouyeBannerBean;
import com.zensavan.superbossmb.bean.ShouyeBannerItem;
import com.zensavan.superbossmb.bean.SyWdddDetailCountBean;
import com.zensavan.superbossmb.bean.WdFragmentGridBean;
import com.zensavan.superbossmb.bean.WdddBean;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.viewpager.Imglist;
import com.zensavan.superbossmb.wangdian.agentguanli.DailirenListActivity1;
import com.zensavan.superbossmb.wangdian.agentguanli.bean.DailirenShNumberBean;
import com.zensavan.superbossmb.wangdian.churukufenxi.ChuRuKuIndexActivity;
import com.zensavan.superbossmb.wangdian.duanxinchongzhi.DxczActivity;
import com.zensavan.superbossmb.wangdian.duanxinchongzhi.bean.DxczSmsCountBean;
import com.zensavan.superbossmb.wangdian.fensiguanli.FensiListActivity;
import com.zensavan.superbossmb.wangdian.kaidianGuide.KaiDianGuideActivity;
import com.zensavan.superbossmb.wangdian.manzeng.ManzenglistActivity;
import com.zensavan.superbossmb.wangdian.msgGroupSending.MsgGroupSendingActivity;
import com.zensavan.superbossmb.wangdian.setting.BirthdayMsgSetActivity;
import com.zensavan.superbossmb.wangdian.setting.WdSetIndex;
import com.zensavan.superbossmb.wangdian.setting.WdglSettingActivity;
import com.zensavan.superbossmb.wangdian.share.YmShareActivity;
import com.zensavan.superbossmb.wangdian.shouru.ShouruActivity;
import com.zensavan.superbossmb.wangdian.shouru.bean.TxyeBean;
import com.zensavan.superbossmb.wangdian.shouru.bean.TxyeItem;
import com.zensavan.superbossmb.wangdian.spgl.SpglIndexActivity;
import com.zensavan.superbossmb.wangdian.spgl.YulanDianpuActivity;
import com.zensavan.superbossmb.wangdian.wdorder.WdOrderActivity;
import com.zensavan.superbossmb.wangdian.wdtongji.WdTongjiActivity;
import com.zensavan.superbossmb.wangdian.youhuiquan.YouhuiquanActivity;
import com.zensavan.superbossmb.wode.SpPinpaiSettingActivity;
import com.zensavan.superbossmb.wode.SpTypeSettingActivity;
import com.zensavan.superbossmb.wode.util.ViewParams;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网店主页面
 */
public class WangDianFragment extends BaseFragmentMB implements View.OnClickListener,AbPullToRefreshView.OnFooterLoadListener,AbPullToRefreshView.OnHeaderRefreshListener{
    /**
     * The SMS count text is written by getWdddCount from the index detail data and by getSmsCount
     * from the recharge count, so whichever response arrives last is shown.
     */
    private TextView tv_wdindex_smscount,tv_wd_guide_zbsz;
    private RelativeLayout rl_wd_dingdan;
    /**
     * Shared by the anonymous click listeners and onClick; each handler assigns a new Intent here
     * just before starting its activity.
     */
    private Intent intent;
    private TextView tv_banner;
    private AbPullToRefreshView ptrv_wd;
    private LinearLayout ll_open_shop,linear_fensiguanli,linear_fensiliuyan;//开店，粉丝管理，粉丝留言
    private LinearLayout ll_LinearLayout1,ll_LinearLayout2;
    private LinearLayout ll_youhuijuan,ll_commodity_admin;
    private TextView tv_chongzhi, tv_tixian;
    private GridView gv_wd_index_grid;
    private AbPullToRefreshView tv_shouru_today;
    private LinearLayout ll_wd_fragment_first_guide,ll_wd_setting;
    private ImageView iv_wd_guide_goset;
    /**
     * Starts empty so that no guide branch in onClick matches until queryHasSet has stored a
     * status of "1", "2" or "3".
     */
    private String userSetStatus ="";
    /**
     * Order matters: getWdddCount updates position 1 (shop orders) and getDailirenNumber updates
     * position 7 (agent management), so inserting or reordering entries in setWdGrid moves those
     * badges.
     */
    private List<WdFragmentGridBean> gridBeanList;//网店首页GridView的数据
    private TextView tv_wd_dqye;//当前余额
    private TextView tv_wd_shouru_ktx;//可提现收入
    private WdFragmentGridAdapter gridAdapter;
    private ImageView iv_wd_yldp;//预览按钮
    private ImageView iv_wd_share;//分享商家按钮
    private RelativeLayout rl_wd_head;

    @Override
    protected void initView(View rootView) {
        ll_wd_fragment_first_guide = (LinearLayout) rootView.findViewById(R.id.ll_wd_fragment_first_guide);
        tv_wd_guide_zbsz = (TextView)rootView.findViewById(R.id.tv_wd_guide_zbsz);
        iv_wd_guide_goset = (ImageView)rootView.findViewById(R.id.iv_wd_guide_goset);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width1 = dm.widthPixels;
        tv_wdindex_smscount = (TextView)rootView.findViewById(R.id.tv_wdindex_smscount);
        tv_chongzhi=(TextView)rootView.findViewById(R.id.tv_chongzhi);
        tv_tixian=(TextView)rootView.findViewById(R.id.tv_tixian);
        View ll_wdsy_center = rootView.findViewById(R.id.ll_wdsy_center);
        double height;
        // Converts a fixed 220 density-independent units to pixels using the density from
        // ViewParams; for example, a density of 3.0 gives a centre panel 660 pixels high at full
        // width.
        height = new ViewParams().getWindowWidthAndHeight(getActivity()).density*220;
        ll_wdsy_center.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) height));
        iv_wd_yldp = (ImageView) rootView.findViewById(R.id.iv_wd_yldp);
        iv_wd_share = (ImageView) rootView.findViewById(R.id.iv_wd_share);
        tv_wd_dqye = (TextView) rootView.findViewById(R.id.tv_wd_dqye);
        tv_wd_shouru_ktx = (TextView) rootView.findViewById(R.id.tv_wd_shouru_ktx);
        gv_wd_index_grid = (GridView) rootView.findViewById(R.id.gv_wd_index_grid);
    }

    /**
     * Public entry that re-checks the shop setup status; onResume calls it after initData on every
     * resume.
     */
    public void initFirstGuide() {
        queryHasSet();
    }

    private void queryHasSet() {
        OptData<HasSetBean> hasSetOptData = new OptData<HasSetBean>(getActivity());
        // callData posts the logged-in org id, wrapped by Urls.setdatas, to the new-user status
        // endpoint, and showData receives the parsed HasSetBean.
        hasSetOptData.readDataf(new QueryData<HasSetBean>() {
            @Override
            public void showData(HasSetBean retVal) {
                hideProgressBar();
                if (retVal != null) {
                    // Only status "1" is read as success; any other status shows the server
                    // message, and a null result is ignored apart from hiding the progress bar.
                    if (retVal.getStatus().equals("1")) {
                        if (retVal.data != null && retVal.data.userSetStatus != null) {
                            userSetStatus = retVal.data.userSetStatus;
                            // Statuses 1 to 3 mean a setup step is still pending, so the guide
                            // banner is shown; any other non-null value hides it. A null
                            // userSetStatus leaves both the banner and the stored status
                            // unchanged.
                            if ("1".equals(userSetStatus) || "2".equals(userSetStatus) || "3".equals(userSetStatus)) {
                                ll_wd_fragment_first_guide.setVisibility(View.VISIBLE);
                            } else {
                                ll_wd_fragment_first_guide.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        ShowUtil.showToast(getActivity(), retVal.getMsg());
                    }
                }
            }

            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("orgid",BossApplication.loginUser.orgid);
                Map<String, Object> param= Urls.setdatas(params, getActivity());
                String result= httpNetRequest.connects("http://backend.example/b2cNewUserSet/getNeweUserStatus", param);
                return result;
            }
        }, HasSetBean.class);
    }

    @Override
    protected void setListener() {
        iv_wd_yldp.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Opens the shop preview screen with no extras.
                intent = new Intent(getActivity(), YulanDianpuActivity.class);
                startActivity(intent);
            }
        });

        iv_wd_share.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), YmShareActivity.class);
                // The share screen gets a mall page address built from the logged-in org id under
                // the "url" extra.
                intent.putExtra("url","http://mall.example/shopping/index.html?orgid="+BossApplication.loginUser.orgid);
                startActivity(intent);
            }
        });

        //第一次打开网店
        ll_wd_fragment_first_guide.setOnClickListener(this);
        //前往设置
        tv_wd_guide_zbsz.setOnClickListener(this);
        // The guide image and the "go to settings" text both route to onClick, which branches on
        // the view id.
        iv_wd_guide_goset.setOnClickListener(this);


        // The recharge text opens the SMS recharge screen, and the withdraw text below opens the
        // income screen.
        tv_chongzhi.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), DxczActivity.class);
                startActivity(intent);
            }
        });

        tv_tixian.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), ShouruActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initData() {
        // Issues four independent loads: the order and SMS counts, the agent count, the account
        // balance, and a rebuild of the function grid with a fresh adapter.
        getWdddCount();
        getDailirenNumber();
        getDqye();
        setWdGrid();
    }

    private void setWdGrid(){
        WdFragmentGridBean wdFragmentGridBean1 = new WdFragmentGridBean("商品上下架",R.drawable.icon_shangxiajia, SpglIndexActivity.class,false,"");
        WdFragmentGridBean wdFragmentGridBean2 = new WdFragmentGridBean("网店订单",R.drawable.icon_wangdiandingdan, WdOrderActivity.class,false,"");
        WdFragmentGridBean wdFragmentGridBean3 = new WdFragmentGridBean("商品库存",R.drawable.iconfont_shangpinkucun, ChuRuKuIndexActivity.class,false,"");
        WdFragmentGridBean wdFragmentGridBean4 = new WdFragmentGridBean("优惠券管理",R.drawable.icon_youhuiquan, YouhuiquanActivity.class,false,"");
        WdFragmentGridBean wdFragmentGridBean5 = new WdFragmentGridBean("满赠管理",R.drawable.icon_manzeng, ManzenglistActivity.class,false,"");
        WdFragmentGridBean wdFragmentGridBean6 = new WdFragmentGridBean("短信群发",R.drawable.icon_duanxinqufa, MsgGroupSendingActivity.class,false,"");
        WdFragmentGridBean wdFragmentGridBean7 = new WdFragmentGridBean("粉丝管理",R.drawable.icon_new_fsgl, FensiListActivity.class,false,"");
        WdFragmentGridBean wdFragmentGridBean8 = new WdFragmentGridBean("代理人管理", R.drawable.wd_dailiren_icon, DailirenListActivity1.class,false,"");
        WdFragmentGridBean wdFragmentGridBean9 = new WdFragmentGridBean("网店统计",R.drawable.icon_wangdiantongji, WdTongjiActivity.class,false,"");
        WdFragmentGridBean wdFragmentGridBean10 = new WdFragmentGridBean("开店指南",R.drawable.icon_kaidianzhinan, KaiDianGuideActivity.class,false,"");
        WdFragmentGridBean wdFragmentGridBean11 = new WdFragmentGridBean("网店设置",R.drawable.icon_dianpuguanli, WdSetIndex.class,false,"");
        WdFragmentGridBean wdFragmentGridBean12 = new WdFragmentGridBean("生日提醒",R.drawable.icon_shengritixing, BirthdayMsgSetActivity.class,false,"");
        // A new list is built on every call, so each refresh replaces the entries and clears badge
        // values set on the earlier list.
        gridBeanList = new ArrayList<>();
        gridBeanList.add(wdFragmentGridBean1);
        gridBeanList.add(wdFragmentGridBean2);
        gridBeanList.add(wdFragmentGridBean3);
        gridBeanList.add(wdFragmentGridBean4);
        gridBeanList.add(wdFragmentGridBean5);
        gridBeanList.add(wdFragmentGridBean6);
        gridBeanList.add(wdFragmentGridBean7);
        gridBeanList.add(wdFragmentGridBean8);
        gridBeanList.add(wdFragmentGridBean9);
        gridBeanList.add(wdFragmentGridBean10);
        gridBeanList.add(wdFragmentGridBean11);
        gridBeanList.add(wdFragmentGridBean12);
        // The adapter receives this same list, so later changes to entry fields appear after
        // notifyDataSetChanged.
        gridAdapter = new WdFragmentGridAdapter(getActivity(), gridBeanList);
        gv_wd_index_grid.setAdapter(gridAdapter);
        gv_wd_index_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The name check below depends on the exact display strings used when the entries
                // were created.
                if(gridBeanList.get(position)!= null) {
                    if("优惠券管理".equals(gridBeanList.get(position).name) || "满赠管理".equals(gridBeanList.get(position).name)){
                        // The coupon and gift-promotion entries open only when loginUser.isVIP is
                        // "1"; otherwise a short toast shows and nothing is started.
                        if("1".equals(BossApplication.loginUser.isVIP)){
                            Intent intent = new Intent(getActivity(), gridBeanList.get(position).clickUrl);
                            getActivity().startActivity(intent);
                            return;
                        }else {
                            Toast.makeText(getActivity(),"这是VIP专属功能,您还不是我们的VIP,如需开通VIP请联系400-000-0000", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Every other entry starts the activity class stored in its clickUrl field,
                    // with no extras.
                    Intent intent = new Intent(getActivity(), gridBeanList.get(position).clickUrl);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * Requests the adverts of type "2" for this org; on status "1" with data it passes the list to
     * setBanner, and on any other status it hands the bean to Urls.resetLogin.
     */
    private void getWdBanner(){
        OptData<ShouyeBannerBean> order = new OptData<ShouyeBannerBean>(getActivity());
        order.readDataf(new QueryData<ShouyeBannerBean>() {
            @Override
            public void showData(ShouyeBannerBean retVal) {
                hideProgressBar();
                if (retVal != null) {
                    if (retVal.getStatus().equals("1")) {
                        if(retVal.data != null){
                            setBanner(retVal.data);
                        }
                    } else {
                        Urls.resetLogin(getActivity(), retVal);
                    }
                }
            }
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> params = new HashMap<>();
                params.put("orgid", BossApplication.loginUser.orgid);
                params.put("type", "2");
                Map<String, Object> param = Urls.setdatas(params, getActivity());
                return request.connects("http://backend.example/basicAppAdvert/basicAdvertList", param);
            }
        }, ShouyeBannerBean.class);

    }
    /**
     * Converts each advert into an Imglist, copying filepath and linkurl only when they are
     * non-null and non-empty.
     */
    protected void setBanner(List<ShouyeBannerItem> bannerInfoList) {
        List<Imglist> imgdatas = new ArrayList<Imglist>();
        if(bannerInfoList != null && bannerInfoList.size()!=0){
            for(int i =0;i<bannerInfoList.size(); i++){
                Imglist i1 = new Imglist();
                if(bannerInfoList.get(i) != null && bannerInfoList.get(i).filepath!= null && !"".equals(bannerInfoList.get(i).filepath)) {
                    i1.setImgurl(bannerInfoList.get(i).filepath);
                }
                if(bannerInfoList.get(i) != null && bannerInfoList.get(i).linkurl!= null && !"".equals(bannerInfoList.get(i).linkurl)) {
                    i1.setLinkurl(bannerInfoList.get(i).linkurl);
                }
                // An entry is added for every position, even a null advert, so the list has the
                // same size as the input and its order is preserved.
                imgdatas.add(i1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches the clicks registered with this fragment as listener by view id.
        switch (v.getId()){
            case R.id.linear_fensiguanli:
                 intent = new Intent(getActivity(), FensiListActivity.class);
                intent.putExtra("type", "fensi");
                startActivity(intent);
                break;
            case R.id.ll_wd_fragment_first_guide:
                break;
            case R.id.iv_wd_guide_goset:
                // Each pending setup step opens its own screen with isGuide set to "yes" and hides
                // the guide first: 1 opens shop settings, 2 product categories, 3 product brands.
                // Any other status does nothing.
                if ("1".equals(userSetStatus)) {
                    ll_wd_fragment_first_guide.setVisibility(View.GONE);
                    Intent intent = new Intent(getActivity(), WdglSettingActivity.class);
                    intent.putExtra("isGuide", "yes");
                    startActivity(intent);
                } else if ("2".equals(userSetStatus)) {
                    //商品分类设置
                    ll_wd_fragment_first_guide.setVisibility(View.GONE);
                    Intent intent = new Intent(getActivity(), SpTypeSettingActivity.class);
                    intent.putExtra("isGuide", "yes");
                    startActivity(intent);
                } else if ("3".equals(userSetStatus)) {
                    //商品品牌设置
                    ll_wd_fragment_first_guide.setVisibility(View.GONE);
                    Intent intent = new Intent(getActivity(), SpPinpaiSettingActivity.class);
                    intent.putExtra("isGuide", "yes");
                    startActivity(intent);
                }
                break;
            // Hands navigation to the host, which must be MainActivity because of the cast.
            case R.id.tv_wd_guide_zbsz://前往设置
                ((MainActivity)getActivity()).gotoShouye();
                break;
            default:
                break;
        }
    }
    /**
     * 获取网店订单数
     */
    public void getWdddInfo(){
        // Shows the progress bar that showData hides on every response.
        showProgressBar();
        OptData<WdddBean> optData = new OptData<WdddBean>(getActivity());
        optData.readDataf(new QueryData<WdddBean>() {
            @Override
            public void showData(WdddBean retVal) {
                hideProgressBar();
                ((MainActivity)getActivity()).getFragmentSubmit(3);
                // After telling the host about fragment 3, any null, failed or data-less response
                // is passed to Urls.resetLogin.
                if (retVal == null || !retVal.isok() || retVal.getData() == null) {
                    Urls.resetLogin(getActivity(),retVal);
                }
            }
            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("orgid",BossApplication.loginUser.orgid);
                params.put("sort","createdate");
                params.put("order","desc");
                // Asks for orders sorted by creation date, newest first, with typemark 2.
                params.put("typemark",2);

                Log.e("TAG","http://backend.example/micromallBuyRecord/micromallBuyRecordMapVN"+ Urls.setdatas(params, getActivity()));
                return httpNetRequest.connects("http://backend.example/micromallBuyRecord/micromallBuyRecordMapVN", Urls.setdatas(params, getActivity()));

            }
        }, WdddBean.class);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // 加载更多
        ptrv_wd.onFooterLoadFinish();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // 下拉刷新
        initData();
        ptrv_wd.onHeaderRefreshFinish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wd_fragment_index;
    }

    //友盟统计页面
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the data before the analytics page-start call and the setup-status check.
        initData();
        MobclickAgent.onPageStart("wangdian"); //统计页面
        MobclickAgent.onResume(getActivity());
        initFirstGuide();

    }
    @Override
    public void onPause() {
        super.onPause();
        // Ends the "wangdian" page that onResume started, keeping the analytics start and end
        // calls paired.
        MobclickAgent.onPageEnd("wangdian");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result triggers a full refresh, whatever the request or result code.
        super.onActivityResult(requestCode, resultCode, data);
        // 刷新当前页面
        initData();
    }

    public void getSmsCount() {
        OptData<DxczSmsCountBean> order = new OptData<DxczSmsCountBean>(
                getActivity());
        order.readDataf(new QueryData<DxczSmsCountBean>() {
            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> maps = new HashMap<String, Object>();
                // Sends only the org id; a successful response writes cansendcount into the SMS
                // count text.
                maps.put("orgid", BossApplication.loginUser.orgid);
                Log.i("短信充值条数", "http://backend.example/recharge/searchSmsCount" + Urls.setdatas(maps, getActivity()));

                return httpNetRequest.connects("http://backend.example/recharge/searchSmsCount", Urls.setdatas(maps, getActivity()));
            }

            @Override
            public void showData(DxczSmsCountBean retVal) {
                hideProgressBar();
                if (retVal != null) {
                    if (retVal.isok()) {
                        // Any non-ok response shows its server message instead; a null response
                        // changes nothing.
                        tv_wdindex_smscount.setText(retVal.data.cansendcount + "");
                    } else {
                        ShowUtil.showToast(getActivity(), retVal.getMsg());
                    }
                }
            }
        }, DxczSmsCountBean.class);
    }

    /**
     * 网店收入
     */
    //当前余额
    public void getDqye() {
        // Loads the account information for the org and, on success, passes the TxyeItem to save
        // for display.
        OptData<TxyeBean> orderoptData = new OptData<TxyeBean>(getActivity());
        orderoptData.readDataf(new QueryData<TxyeBean>() {
            @Override
            public void showData(TxyeBean retVal) {
                hideProgressBar();
                if (retVal != null) {
                    if (retVal.isok()) {
                        save(retVal.data);
                    } else {
                        ShowUtil.showToast(getActivity(), retVal.getMsg());
                    }
                }
            }

            @Override
            public String callData() {
                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("orgid", BossApplication.loginUser.orgid);
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Log.e("网店收入-提现", "http://backend.example/newAccountPay/getAccountInfo?param={orgid=" + BossApplication.loginUser.orgid+ "}");
                return httpNetRequest.connects("http://backend.example/newAccountPay/getAccountInfo", Urls.setdatas(maps, getActivity()));
            }
        }, TxyeBean.class);
    }

    public void save(TxyeItem txyeItem) {
        // The withdrawable amount is shown to two decimals without digit grouping, for example
        // 1500 becomes "可提现  ¥1500.00".
        tv_wd_shouru_ktx.setText("可提现  ¥" + String.format("%.2f", Double.valueOf(txyeItem.availableMoney)));
        // The balance is formatted to two decimals and then split at the point so that only the
        // integer part gets thousands separators.
        String strbalance =  String.format("%.2f", Double.valueOf(txyeItem.balance));
        // For example, a balance of 1234567.5 becomes "1234567.50", splits into "1234567" and
        // "50", and is shown as "¥1,234,567.50".
        if (strbalance.contains(".")) {
            String[] strs = strbalance.split("\\.");
            String s0 = splitString(strs[0]);
            tv_wd_dqye.setText("¥" + s0 + "." + strs[1]);
        }
    }

    /**
     * Inserts a comma before every group of three digits counted from the right; strings shorter
     * than three characters are returned unchanged.
     */
    public String splitString(String s) {
        int len = s.length();
        if (len < 3) {
            return s;
        }

        int arrlen;
        // arrlen is the number of three-character groups, rounded up: 7 characters need 3 groups
        // and 6 characters need 2.
        if (len % 3 == 0) {
            arrlen = len / 3;
        } else {
            arrlen = len / 3 + 1;
        }

        String reStr = "";
        String[] strarr = new String[arrlen];

        // a and len bound the current group as substring(a, len), starting with the last three
        // characters and moving left.
        int a = len - 3;
        // For "1234567" the groups are filled right to left: "567" (a=4), then "234" (a=1), then
        // the leftover "1" once a is reset to 0.
        for (int i = 0; i < arrlen; i++) {
            strarr[i] = s.substring(a, len);

            // While more than three characters remain to the left, the window shifts by three;
            // otherwise the last group takes everything from index 0 up to the old start.
            if (a > 3) {
                a = a - 3;
                len = len - 3;
            } else {
                len = a;
                a = 0;
            }
        }

        // Each group is put in front of what has been built so far, so the groups come out left to
        // right: "567," then "234,567," then "1,234,567,".
        for (int j = 0; j < strarr.length; j++) {
            reStr = strarr[j] + "," + reStr;
        }
        // Drops the trailing comma left by the last append, turning "1,234,567," into "1,234,567".
        return reStr.substring(0, reStr.length() - 1);
    }

    /**
     * 获取首页详细数据：短信条数及网店订单数
     */
    private void getWdddCount() {
        // The request is made only when NetworkUtils reports a connection; otherwise a
        // disconnected-network toast is shown instead.
        if(NetworkUtils.isConnectInternet(getActivity())){
            OptData<SyWdddDetailCountBean> optData = new OptData<SyWdddDetailCountBean>(getActivity());
            optData.readDataf(new QueryData<SyWdddDetailCountBean>() {
                @Override
                public void showData(SyWdddDetailCountBean retVal) {
                    hideProgressBar();
                    if (retVal != null) {
                        if (retVal.isok() && retVal.data != null) {
                            // On an ok response with data, the SMS count comes from hgjsmsCount
                            // and the order badge from micromallBuyRecordCount.
                            tv_wdindex_smscount.setText(""+retVal.data.hgjsmsCount);
                            //网店订单
                            gridBeanList.get(1).iconIsShow = true;
                            // Badge text is capped, so 150 orders show "99+", while 5 shows "5".
                            if(retVal.data.micromallBuyRecordCount >99){
                                gridBeanList.get(1).iconTextContent = "99+";
                            }else if(retVal.data.micromallBuyRecordCount == 0){
                                gridBeanList.get(1).iconIsShow = false;
                            }else{
                                gridBeanList.get(1).iconTextContent = ""+retVal.data.micromallBuyRecordCount;
                            }
                            // Whether the badge shows is settled here: it is hidden only when the
                            // count is zero.
                            if(retVal.data.micromallBuyRecordCount == 0){
                                gridBeanList.get(1).iconIsShow =false;
                            }else{
                                gridBeanList.get(1).iconIsShow = true;
                            }
                            // Redraws the grid so that the changed entry fields appear.
                            gridAdapter.notifyDataSetChanged();
                        } else {
                            // A failed response with status "-2" goes to Urls.resetLogin; any
                            // other failure shows the server message, and a null response shows a
                            // fixed failure toast.
                            if (retVal.getStatus().equals("-2")) {
                                Urls.resetLogin(getActivity(), retVal);
                            } else {
                                ShowUtil.showToast(getActivity(), retVal.getMsg());
                            }
                        }
                    } else {
                        ShowUtil.showToast(getActivity(), "查询网店订单总数失败");
                    }
                }

                @Override
                public String callData() {
                    HttpNetRequest httpNetRequest = new HttpNetRequest();
                    Map<String, Object> maps = new HashMap<String, Object>();
                    // The org id is added only when it is non-null, so the request may carry no
                    // orgid.
                    if(BossApplication.loginUser.orgid != null){
                        maps.put("orgid", BossApplication.loginUser.orgid);
                    }

                    Log.e("首页 - 网店订单总数", "http://backend.example/index/getIndexDetailData"+ maps);
                    return httpNetRequest.connects("http://backend.example/index/getIndexDetailData", Urls.setdatas(maps,getActivity()));
                }
            }, SyWdddDetailCountBean.class);
        }else {
            ShowUtil.showToast(getActivity(), "网络已断开，请链接网络");
        }

    }
    /**
     * 代理人数量
     */
    private void getDailirenNumber() {
        showProgressBar();
        OptData<DailirenShNumberBean> orderoptData = new OptData<DailirenShNumberBean>(getActivity());
        orderoptData.readDataf(new QueryData<DailirenShNumberBean>() {
            @Override
            public void showData(DailirenShNumberBean retVal) {
                hideProgressBar();
                // Only status "1" counts as success; a null bean, any other status, or a null
                // count is passed to Urls.resetLogin.
                if(retVal != null && retVal.getStatus().equals("1")){
                    // data 为代理人数量
                    if(retVal.data != null){
                        // data is the agent count and drives the badge on entry 7 with the same
                        // rules as the order badge: above 99 shows "99+", 0 hides it, otherwise
                        // the number.
                        gridBeanList.get(7).iconIsShow =true;
                        if(retVal.data >99){
                            gridBeanList.get(7).iconTextContent = "99+";
                        }else if(retVal.data == 0){
                            gridBeanList.get(7).iconIsShow = false;
                        }else{
                            gridBeanList.get(7).iconTextContent = ""+retVal.data;
                        }
                        if(retVal.data == 0){
                            gridBeanList.get(7).iconIsShow =false;
                        }else{
                            gridBeanList.get(7).iconIsShow = true;
                        }
                        gridAdapter.notifyDataSetChanged();
                    }else{
                        Urls.resetLogin(getActivity(),retVal);
                    }
                } else {
                    Urls.resetLogin(getActivity(),retVal);
                }
            }
            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();
                Map<String, Object> maps = new HashMap<String, Object>();
                // This endpoint receives the org id under the key "orgId", unlike the "orgid" key
                // used by the other requests here.
                maps.put("orgId", BossApplication.loginUser.orgid);

                Log.e("代理人数量", "http://backend.example/agentRecruit/queryAgentCount?param="+ Urls.setdatas(maps,getActivity()));
                return httpNetRequest.connects("http://backend.example/agentRecruit/queryAgentCount", Urls.setdatas(maps,getActivity()));
            }
        }, DailirenShNumberBean.class);
    }
    /**
     * 重新显示时刷新数据
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes only when the fragment becomes visible again; hiding it triggers no request.
        if(!hidden){
            initData();
        }

    }
}
