/*
 * Lists agent applications for review and lets the user approve or reject each one. Each row shows
 * the applicant's time, name, phone, address and red-highlighted fan and order counts, and the
 * status code decides whether the approve and reject buttons are shown. Either button sends the
 * row's agentId and memberNo with a getType code through OptData. On a non-null reply it reloads
 * the list through the fragment when one was given, or else through the hosting
 * DailirenSearchActivity. Whether a fragment is present also picks which OptData reader runs.
 */
package com.zensavan.superbossmb.wangdian.agentguanli.adapter;

import android.app.Activity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.agentguanli.DailirenSearchActivity;
import com.zensavan.superbossmb.wangdian.agentguanli.bean.DailirenShItem;
import com.zensavan.superbossmb.wangdian.agentguanli.bean.DailirenShOkBean;
import com.zensavan.superbossmb.wangdian.agentguanli.fragment.DailirenShFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：代理人申请适配器
 */

public class DailirenShAdapter extends BaseAdapter<DailirenShItem> {
    /**
     * These views belong to the row last passed to initView; setListener and initData write to
     * these fields, so both must follow initView for the same row.
     */
    private TextView tv_dlrsh_datetime, tv_dlrsh_name, tv_dlrsh_phone, tv_dlrsh_status, tv_dlrsh_address, tv_dlrsh_fensi_num, tv_dlrsh_order_num;
    private TextView tv_dlrsh_ok_btn, tv_dlrsh_clean_btn;
    private DailirenShFragment fragment;//不为空，则是fragment页面的adapter适配。相反，就是搜索结果页面的适配器。
    /**
     * Holds only the row most recently bound by initData; nothing else reads it.
     */
    private DailirenShItem bean;

    public DailirenShAdapter(Activity activity, DailirenShFragment fragment, List<DailirenShItem> list) {
        super(activity, list);
        this.fragment=fragment;
    }

    /**
     * This constructor leaves fragment null, so the activity must be a DailirenSearchActivity,
     * because both reply handlers cast it to that type.
     */
    public DailirenShAdapter(Activity activity, List<DailirenShItem> list) {
        super(activity, list);
    }

    @Override
    public void initView(int position, View convertView) {
        tv_dlrsh_datetime = (TextView) ViewHolder.get(convertView, R.id.tv_dlrsh_datetime);
        tv_dlrsh_name = (TextView) ViewHolder.get(convertView, R.id.tv_dlrsh_name);
        tv_dlrsh_phone = (TextView) ViewHolder.get(convertView, R.id.tv_dlrsh_phone);
        tv_dlrsh_status = (TextView) ViewHolder.get(convertView, R.id.tv_dlrsh_status);
        tv_dlrsh_address = (TextView) ViewHolder.get(convertView, R.id.tv_dlrsh_address);
        tv_dlrsh_fensi_num = (TextView) ViewHolder.get(convertView, R.id.tv_dlrsh_fensi_num);
        tv_dlrsh_order_num = (TextView) ViewHolder.get(convertView, R.id.tv_dlrsh_order_num);
        tv_dlrsh_ok_btn = (TextView) ViewHolder.get(convertView, R.id.tv_dlrsh_ok_btn);
        tv_dlrsh_clean_btn = (TextView) ViewHolder.get(convertView, R.id.tv_dlrsh_clean_btn);
    }

    @Override
    public void setListener(final int position, View convertView) {
        // The listener keeps the position, not the item, and reads list when clicked, so it acts
        // on whatever entry sits at that index at click time.
        tv_dlrsh_ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Approval sends getType 1 to the accessAgent endpoint.
                getDailirenOk(list.get(position).agentId, list.get(position).memberNo, 1);

            }
        });
        tv_dlrsh_clean_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Rejection sends getType 2 to the accessAgentFalse endpoint.
                getDailirenFalse(list.get(position).agentId, list.get(position).memberNo, 2);
            }
        });
    }


    @Override
    public void initData(int position, View convertView) {
        bean = list.get(position);
        tv_dlrsh_datetime.setText(bean.createTime);
        tv_dlrsh_name.setText(bean.memberName);
        tv_dlrsh_phone.setText(bean.memberPhone);
        // Types 1 and 2 hide both buttons; type 0 shows them again on a recycled view.
        switch (bean.type) {
            case 0:
                tv_dlrsh_status.setText("待审核");
                tv_dlrsh_ok_btn.setVisibility(View.VISIBLE);
                tv_dlrsh_clean_btn.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv_dlrsh_status.setText("已同意");
                tv_dlrsh_ok_btn.setVisibility(View.GONE);
                tv_dlrsh_clean_btn.setVisibility(View.GONE);
                break;
            case 2:
                tv_dlrsh_status.setText("已拒绝");
                tv_dlrsh_ok_btn.setVisibility(View.GONE);
                tv_dlrsh_clean_btn.setVisibility(View.GONE);
                break;
            // An unknown type blanks the status text but leaves the buttons as the recycled view
            // last had them.
            default:
                tv_dlrsh_status.setText("");
                break;
        }
        tv_dlrsh_address.setText(bean.addressDetails);
        // The count is placed unescaped inside a red font tag; for example a recommendCount of 12
        // renders as a red "12" followed by " 人".
        tv_dlrsh_fensi_num.setText(Html.fromHtml("<font color='red'>"  + bean.recommendCount + "</font> 人"));
        tv_dlrsh_order_num.setText(Html.fromHtml("<font color='red'>"  + bean.orderCount + "</font> 笔"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.wd_dailiren_shenhe_item_adapter;
    }


    /**
     * 审核同意的接口
     */
    public void getDailirenOk(final String agentId, final String memberNo, final int status) {
        // OptData runs the query: callData returns the raw server response, and showData receives
        // the DailirenShOkBean built from it.
        OptData<DailirenShOkBean> orderSendUtil = new OptData(activity);
        QueryData<DailirenShOkBean> query = new QueryData<DailirenShOkBean>() {
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                // The request carries the application's agentId, the getType code, the applicant's
                // memberNo and the orgid of the logged-in user from BossApplication.
                Map<String, Object> datas = new HashMap<>();
                datas.put("agentId", agentId);//申请的id
                datas.put("getType", status);
                datas.put("memberNo", memberNo);
                datas.put("orgId", BossApplication.loginUser.orgid);
                // Logs the full URL with its encoded parameters at error level, building the
                // parameter string a second time for the log.
                Log.e("代理人申请同意","http://api.example/agentRecruit/accessAgent"+ Urls.setdatas(datas, activity));
                return request.connects("http://api.example/agentRecruit/accessAgent", Urls.setdatas(datas, activity));
            }

            @Override
            public void showData(DailirenShOkBean bean) {
                if (bean != null) {
                    // The success toast needs isok(), but the list below reloads for any non-null
                    // reply, so a refused review still refreshes the rows.
                    if (bean.isok()) {
                        ShowUtil.showToast(activity, "审核提交成功");
                    }
                    if (fragment != null) {
                        fragment.getDailirenSqList(true);
                    } else {
                        ((DailirenSearchActivity) activity).getDailirenSqList();
                    }
                } else {
                    // A null reply goes to Urls.resetLogin, with the null bean passed on as it is.
                    Urls.resetLogin(activity,bean);
                }

            }
        };
        // The list's host is a Base1Activity and the search screen a BaseActivity; each has its own
        // reader.
        if (fragment != null) {
            orderSendUtil.readDataf(query, DailirenShOkBean.class);
        } else {
            orderSendUtil.readData(query, DailirenShOkBean.class);
        }
    }


    /**
     * 审核拒绝的接口
     */
    public void getDailirenFalse(final String agentId, final String memberNo, final int status) {
        // Follows getDailirenOk step by step; only the endpoint and log tag differ, and the click
        // handler passes status 2.
        OptData<DailirenShOkBean> orderSendUtil = new OptData(activity);
        QueryData<DailirenShOkBean> query = new QueryData<DailirenShOkBean>() {
            @Override
            public String callData() {
                HttpNetRequest request = new HttpNetRequest();
                Map<String, Object> datas = new HashMap<>();
                datas.put("agentId", agentId);//申请的id
                datas.put("getType", status);
                datas.put("memberNo", memberNo);
                datas.put("orgId", BossApplication.loginUser.orgid);
                Log.e("代理人申请拒绝","http://api.example/agentRecruit/accessAgentFalse"+ Urls.setdatas(datas, activity));
                return request.connects("http://api.example/agentRecruit/accessAgentFalse", Urls.setdatas(datas, activity));
            }

            @Override
            public void showData(DailirenShOkBean bean) {
                if (bean != null) {
                    // As with approval, the toast needs isok() while the reload runs for every
                    // non-null reply.
                    if (bean.isok()) {
                        ShowUtil.showToast(activity, "审核提交成功");
                    }
                    if (fragment != null) {
                        fragment.getDailirenSqList(true);
                    } else {
                        ((DailirenSearchActivity) activity).getDailirenSqList();
                    }
                } else {
                    Urls.resetLogin(activity,bean);
                }
            }
        };
        // The list's host is a Base1Activity and the search screen a BaseActivity; each has its own
        // reader.
        if (fragment != null) {
            orderSendUtil.readDataf(query, DailirenShOkBean.class);
        } else {
            orderSendUtil.readData(query, DailirenShOkBean.class);
        }
    }
}
