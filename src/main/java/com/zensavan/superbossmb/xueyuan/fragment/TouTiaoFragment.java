/*
 * Shows one category of school articles as a pull-to-refresh list that loads ten rows per page
 * from the school list endpoint. getNetwork sends rows, page, operator id and the category passed
 * to the constructor. Its showData callback either starts a new list and adapter or appends to the
 * existing one, and switches between the list and the empty placeholder. Header refresh resets
 * page, list and adapter before fetching; footer load advances page first and steps it back when
 * nothing arrives. Tapping an item opens it in WebViewActivity, and the result callback flags that
 * item as read.
 */
package com.zensavan.superbossmb.xueyuan.fragment;

import android.annotation.SuppressLint;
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
import com.zensavan.superbossmb.xueyuan.adapter.XueYuanChildAdapter;
import com.zensavan.superbossmb.xueyuan.bean.XueyuanBean;
import com.zensavan.superbossmb.xueyuan.bean.XueyuanListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class TouTiaoFragment extends BaseFragmentMB {
    /**
     * Page size sent with every request as the rows parameter.
     */
    private int rows = 10;
    /**
     * One-based page number. A footer load increments it before the request, and showData
     * decrements it when that page comes back empty or fails, so the next pull retries the same
     * number.
     */
    private int page = 1;
    private XueYuanChildAdapter adapter;
    //学院列表数据
    private List<XueyuanBean> list, old_list;
    /**
     * Sent as the category request parameter, so each instance lists a single category.
     */
    private String type;

    private AbPullToRefreshView pv_xueyuan;
    private LinearLayoutLikeListView lv_xueyuan;
    private LinearLayout       ll_xueyuan_no;
    /**
     * Position of the item last opened from the list; onActivityResult reads it to mark that item
     * as read.
     */
    private Integer pTmp;

    @SuppressLint("ValidFragment")
    public TouTiaoFragment(String type) {
        this.type = type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xueyuan_fragment_listview;
    }

    @Override
    protected void initView(View v) {
        pv_xueyuan = v.findViewById(R.id.pv_xueyuan);
        lv_xueyuan = v.findViewById(R.id.lv_xueyuan);
        ll_xueyuan_no = v.findViewById(R.id.ll_xueyuan_no);
        WindowParamBean windowParamBean = new ViewParams().getWindowWidthAndHeight(getActivity());
        // Height of the empty placeholder is half the window height after subtracting 49 density
        // units, plus 150 density units. For example, height 1920 and density 3 give (1920 - 147)
        // / 2 + 450 = 1336.5, truncated to 1336.
        int h = (int) (((windowParamBean.height - 49*windowParamBean.density)/2) + 150*windowParamBean.density);
        ll_xueyuan_no.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h));

    }

    @Override
    protected void setListener() {
        lv_xueyuan.setOnItemClickListener(new LinearLayoutLikeListView.OnItemClickListener() {
            @Override
            public void onClick(View v, int pTmp) {
                Intent intent = new Intent(getActivity(),
                        WebViewActivity.class);
                // Stays empty when the tapped entry is null, so the page then opens at the bare
                // address with no article extras.
                String linkUrl = "";
                if (list != null){
                    if (list.get(pTmp) != null){
                        linkUrl += "?identifierId=" + list.get(pTmp).identifierid;
                        linkUrl += "&operatorid=" + BossApplication.loginUser.operatorid;
                        intent.putExtra("isshare",list.get(pTmp).isshare);
                        intent.putExtra("title",list.get(pTmp).title);
                        intent.putExtra("text",list.get(pTmp).summary);
                        intent.putExtra("img",list.get(pTmp).coverphoto);
                    }
                    // Recorded before starting the activity so onActivityResult knows which entry
                    // to mark as read.
                    TouTiaoFragment.this.pTmp = pTmp;
                    intent.putExtra("linkUrl", "http://superboss.example/b2cSchool/findB2cSchool" + linkUrl);
                    Log.e("订单详情","http://superboss.example/b2cSchool/findB2cSchool" + linkUrl);
                    startActivityForResult(intent, 55000);
                }
            }
        });

        //刷新
        pv_xueyuan.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // Clearing list and adapter makes showData take its first-page branch and build a
                // fresh adapter instead of appending.
                page = 1;
                adapter = null;
                list = null;
                getNetwork();
                // Called right after getNetwork returns, not from showData.
                pv_xueyuan.onHeaderRefreshFinish();
            }
        });

        //加载
        pv_xueyuan.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // Advanced before the request so callData sends the next page; showData steps it
                // back if that page brings no rows.
                page++;
                getNetwork();
                pv_xueyuan.onFooterLoadFinish();
            }
        });
    }

    @Override
    protected void initData() {
        getNetwork();
    }

    public void getNetwork() {
        showProgressBar();
        new OptData<XueyuanListBean>(getActivity()).readDataf(new QueryData<XueyuanListBean>() {
            @Override
            public String callData() {
                HttpNetRequest httpMethod = new HttpNetRequest();
                Map<String, Object> param = new HashMap<>();
                param.put("rows", rows);
                param.put("page", page);
                param.put("operatorid", BossApplication.loginUser.operatorid);
                // Filters the list by this fragment's category; ZuiXinFragment sends no such
                // parameter.
                param.put("category",type);
                Log.e("学院列表","http://superboss.example/b2cSchool/b2cSchoolList?param=" + param);
                return httpMethod.connects("http://superboss.example/b2cSchool/b2cSchoolList",
                        Urls.setdatas(param, getActivity()));
            }

            @Override
            public void showData(XueyuanListBean object) {
                hideProgressBar();
                if (object != null) {
                    // A page counts as loaded only when isok() holds and it carries at least one
                    // row; anything else goes to the empty-or-end branch.
                    if (object.isok() && object.data.rows.size() > 0) {
                        if (null == list) {
                            // First page after start or refresh: the response's row list becomes
                            // list and a new adapter is attached to the view.
                            list = object.data.rows;
                            adapter = new XueYuanChildAdapter(
                                    getActivity(), list);
                            lv_xueyuan.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Later pages are appended to list, and the adapter is told the data
                            // changed.
                            list.addAll(object.data.rows);
                            adapter.notifyDataSetChanged();
                        }
                        ll_xueyuan_no.setVisibility(View.GONE);
                        lv_xueyuan.setVisibility(View.VISIBLE);
                    } else {
                        // No page has loaded yet, so the empty placeholder replaces the list.
                        if (list == null) {
                            lv_xueyuan.setVisibility(View.GONE);
                            ll_xueyuan_no.setVisibility(View.VISIBLE);
                        } else {
                            // Undoes the footer's increment so the same page number is requested
                            // again on the next pull.
                            page--;
                            ShowUtil.showToast(getActivity(), "到底了");
                        }
                    }
                } else {
                    // A null object means no parsed response; the list is hidden only when no page
                    // has loaded yet.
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
        // Marks the last-opened entry as read whatever the request and result codes are, then
        // redraws so the read state shows.
        if (list != null){
            if (list.get(pTmp) != null) {
                list.get(pTmp).isread = true;
                adapter.notifyDataSetChanged();
            }
        }
    }
}
