/*
 * Shows the newest school articles as a pull-to-refresh list fetched ten rows per page from the
 * school list endpoint, without a category parameter. getNetworkList sends rows, page and operator
 * id. Its showData callback builds the list and adapter on the first page, appends on later ones,
 * and toggles the empty placeholder. Header refresh clears page, list and adapter before fetching
 * again; footer load advances page first and rolls it back when no rows arrive. A tapped item
 * opens in WebViewActivity, and on return the remembered position is flagged as read.
 */
package com.zensavan.superbossmb.xueyuan.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ab.view.pullview.AbPullToRefreshView;
import com.example.estewardslib.base.BaseFragmentMB;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.LinearLayoutLikeListView;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.WebViewActivity;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wode.bean.WindowParamBean;
import com.zensavan.superbossmb.wode.util.ViewParams;
import com.zensavan.superbossmb.xueyuan.adapter.XueYuanZuiXinAdapter;
import com.zensavan.superbossmb.xueyuan.bean.XueyuanBean;
import com.zensavan.superbossmb.xueyuan.bean.XueyuanListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZuiXinFragment extends BaseFragmentMB {
    /**
     * Rows requested per page.
     */
    private int rows = 10;
    /**
     * One-based page. Header refresh resets it to 1 and footer load increments it; showData
     * decrements it when the requested page brings nothing.
     */
    private int page = 1;
    private XueYuanZuiXinAdapter adapter;
    //学院列表数据
    private List<XueyuanBean> list, old_list;
    private AbPullToRefreshView pv_xueyuan;
    private LinearLayoutLikeListView lv_xueyuan;
    private LinearLayout       ll_xueyuan_no;

    /**
     * Position last opened through the item click listener; onActivityResult flags this entry as
     * read.
     */
    private Integer pTmp;

    @Override
    protected int getLayoutId() {
        return R.layout.xueyuan_fragment_listview;
    }

    @Override
    protected void initView(View v) {
        lv_xueyuan = v.findViewById(R.id.lv_xueyuan);
        pv_xueyuan = v.findViewById(R.id.pv_xueyuan);
        ll_xueyuan_no = v.findViewById(R.id.ll_xueyuan_no);
        WindowParamBean windowParamBean = new ViewParams().getWindowWidthAndHeight(getActivity());
        // The cast binds before the division, so the truncated height is halved with integer
        // division. For example, height 1920 and density 3 give (int) 1773.0 / 2 = 886. Unlike
        // TouTiaoFragment, no extra offset is added.
        int h = (int) (windowParamBean.height - 49*windowParamBean.density) / 2;
        ll_xueyuan_no.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h));

    }

    @Override
    protected void setListener() {
        lv_xueyuan.setOnItemClickListener(new LinearLayoutLikeListView.OnItemClickListener() {
            @Override
            public void onClick(View v, int pTmp) {
                Intent intent = new Intent(getActivity(),
                        WebViewActivity.class);
                if (list != null){
                    // Nothing happens for a null entry: no activity is started and the stored
                    // position is unchanged.
                    if (list.get(pTmp) != null) {
                        String linkUrl = "";
                        linkUrl += "?identifierId=" + list.get(pTmp).identifierid;
                        linkUrl += "&operatorid=" + BossApplication.loginUser.operatorid;
                        intent.putExtra("isshare", list.get(pTmp).isshare);
                        intent.putExtra("title", list.get(pTmp).title);
                        intent.putExtra("text", list.get(pTmp).summary);
                        intent.putExtra("img", list.get(pTmp).coverphoto);
                        // Stored before launching so onActivityResult can find the entry once
                        // WebViewActivity returns.
                        ZuiXinFragment.this.pTmp = pTmp;
                        intent.putExtra("linkUrl", "http://superboss.example/b2cSchool/findB2cSchool" + linkUrl);
                        Log.e("订单详情","http://superboss.example/b2cSchool/findB2cSchool" + linkUrl);
                        startActivityForResult(intent, 55000);
                    }
                }
            }
        });

        //刷新
        pv_xueyuan.setOnHeaderRefreshListener(new AbPullToRefreshView
                .OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // Resetting page and nulling list and adapter send the next showData into its
                // first-page branch, which replaces the old rows.
                page = 1;
                adapter = null;
                list = null;
                getNetworkList();
                // Runs right after getNetworkList returns rather than from showData.
                pv_xueyuan.onHeaderRefreshFinish();
            }
        });

        //加载
        pv_xueyuan.setOnFooterLoadListener(new AbPullToRefreshView
                .OnFooterLoadListener() {

            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // Incremented before the request so callData picks up the new page; showData rolls
                // it back on an empty or failed reply.
                page++;
                getNetworkList();
                pv_xueyuan.onFooterLoadFinish();
            }
        });
    }

    @Override
    protected void initData() {
        getNetworkList();
    }



    /*
     * 学院切换请求网络数据
     */
    public void getNetworkList() {
        showProgressBar();
        new OptData<XueyuanListBean>(getActivity()).readDataf(new QueryData<XueyuanListBean>() {
            @Override
            public String callData() {
                HttpNetRequest httpMethod = new HttpNetRequest();
                Map<String, Object> param = new HashMap<>();
                param.put("rows", rows);
                param.put("page", page);
                // Unlike TouTiaoFragment, no category is sent.
                param.put("operatorid", BossApplication.loginUser.operatorid);
                Log.e("学院列表-最新","http://superboss.example/b2cSchool/b2cSchoolList?param=" + param);
                return httpMethod.connects("http://superboss.example/b2cSchool/b2cSchoolList",
                        Urls.setdatas(param, getActivity()));
            }

            @Override
            public void showData(XueyuanListBean object) {
                hideProgressBar();
                if (object != null) {
                    // Needs isok() and at least one row; a successful but empty page is handled
                    // like the end of data.
                    if (object.isok() && object.data.rows.size() > 0) {
                        if (null == list) { //显示list中得前十条数据，如果刷新将老数据删除
                            list = object.data.rows;
                            adapter = new XueYuanZuiXinAdapter(getActivity(), list);
                            lv_xueyuan.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Appends the new page to the rows already shown.
                            list.addAll(object.data.rows);
                            adapter.notifyDataSetChanged();
                        }
                        ll_xueyuan_no.setVisibility(View.GONE);
                        lv_xueyuan.setVisibility(View.VISIBLE);
                    } else {
                        // Empty before anything was loaded: show the placeholder instead of the
                        // list.
                        if (list == null) {
                            lv_xueyuan.setVisibility(View.GONE);
                            ll_xueyuan_no.setVisibility(View.VISIBLE);
                        } else {
                            // Restores the page number the footer load advanced, so another pull
                            // asks for the same page.
                            page--;
                            ShowUtil.showToast(getActivity(), "到底了");
                        }
                    }
                } else {
                    // A missing response hides the list only when no page has loaded yet.
                    ShowUtil.showToast(getActivity(), "查询学堂接口失败");
                    if (list == null) {
                        ll_xueyuan_no.setVisibility(View.VISIBLE);
                        lv_xueyuan.setVisibility(View.GONE);
                    } else {
                        page--;
                    }
                }
            }
        }, XueyuanListBean.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from an activity started here, regardless of request or result code, marks
        // the remembered entry as read and redraws the list.
        if (list != null){
            if (list.get(pTmp) != null) {
                list.get(pTmp).isread = true;
                adapter.notifyDataSetChanged();
            }
        }
    }
}
