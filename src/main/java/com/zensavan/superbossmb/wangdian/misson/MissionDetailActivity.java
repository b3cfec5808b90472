/*
 * Loads one task's detail for the task id passed in the starting intent and fills the screen with
 * it. initView binds the arc progress bar, three text views and a list backed by
 * TaskProgressListAdapter. initData then reads the id and calls getMissonDetail, which shows a
 * spinner and hands OptData a QueryData callback. callData sends the organisation, task id and
 * paging values and returns the server's response string. showData receives the result as a
 * MissionDetailBean and copies the task summary into the arc and labels and the per-agent rows
 * into the adapter.
 */
package com.zensavan.superbossmb.wangdian.misson;

import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.LinearLayoutLikeListView;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.util.ColorArcProgressBar;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.wangdian.misson.adapter.TaskProgressListAdapter;
import com.zensavan.superbossmb.wangdian.misson.bean.HgjAgentTaskList;
import com.zensavan.superbossmb.wangdian.misson.bean.HgjTaskInfo;
import com.zensavan.superbossmb.wangdian.misson.bean.MissionDetailBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：任务的详情列表
 */
public class MissionDetailActivity extends BaseActivity {

    private Header mHeader;
    private ColorArcProgressBar crpb_taskagent;
    private TextView tvTasktarget;
    private TextView tvTaskagent;
    private TextView tvTaskcontent;
    private TaskProgressListAdapter adapter;

    /**
     * Page stays 1 and rows stays 1000, so the whole list must arrive in one request; nothing here
     * asks for later pages.
     */
    private int page = 1;

    private int rows = 1000;


    /**
     * Each of these is replaced only when a response carries a non-null value, so a response
     * missing one keeps the object from the previous load.
     */
    private HgjTaskInfo info;
    private HgjAgentTaskList tasklist;

    /**
     * Stays empty when the intent has no taskid extra; the request is still sent, with the empty
     * id.
     */
    private String taskid = "";

    LinearLayoutLikeListView lvListview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_missiondetail;
    }

    @Override
    protected void initView() {

        BossApplication.getApplication().addActivity(this);

        mHeader = new Header(this, this);

        mHeader.initNaviBar("任务详情");

        crpb_taskagent = (ColorArcProgressBar) findViewById(R.id.crpb_taskagent);
        tvTasktarget = (TextView) findViewById(R.id.tv_tasktarget);
        tvTaskagent = (TextView) findViewById(R.id.tv_taskagent);
        tvTaskcontent = (TextView) findViewById(R.id.tv_taskcontent);
        lvListview = (LinearLayoutLikeListView) findViewById(R.id.lv_listview);

        adapter = new TaskProgressListAdapter(this);
        lvListview.setAdapter(adapter);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("taskid")) {
            taskid = getIntent().getStringExtra("taskid");
        }
        getMissonDetail();
    }

    public void getMissonDetail() {
        showProgressBar();

        OptData<MissionDetailBean> mOptData = new OptData<MissionDetailBean>(MissionDetailActivity.this);
        mOptData.readData(new QueryData<MissionDetailBean>() {
            @Override
            public void showData(MissionDetailBean info) {

                // Hidden before any check, so the spinner also goes away when the response is null
                // or reports failure.
                hideProgressBar();

                if (info != null) {
                    if (info.isok()) {
                        // success is compared as the string "1", and any other value shows a
                        // generic error toast; getData() and getSuccess() must be non-null at this
                        // point.
                        if (info.getData().getSuccess().equals("1")) {

                            if (info.getData().getResultMap().getHgjTaskInfo() != null) {
                                // The callback parameter shadows the field of the same name, so
                                // the field is reached through MissionDetailActivity.this.
                                MissionDetailActivity.this.info = info.getData().getResultMap().getHgjTaskInfo();
                            }

                            if (info.getData().getResultMap().getHgjAgentTaskList() != null) {
                                MissionDetailActivity.this.tasklist = info.getData().getResultMap().getHgjAgentTaskList();
                            }

                            // Tests the field, not this response, so a response without a list
                            // falls back to the stored one; only a null or empty list clears the
                            // adapter and shows the no-records toast.
                            if (tasklist != null && tasklist.getRows() != null && tasklist.getRows().size() > 0) {
                                adapter.setData(tasklist.getRows());
                            } else {
                                ShowUtil.showToast(MissionDetailActivity.this, "无列表记录");
                                adapter.clearData();
                            }


                            if (MissionDetailActivity.this.info != null) {
                                Log.e("任务完成总数量 completenum ->", MissionDetailActivity.this.info.getCompletenum() + "");
                                Log.e("任务总数量 getTasktarget ->", MissionDetailActivity.this.info.getTasktarget() + "");

                                // tasktarget is a string and must parse as a decimal integer to
                                // become the arc's maximum; for example "50" with completenum 20
                                // sets a maximum of 50 and a current value of 20.
                                crpb_taskagent.setMaxValues(Integer.parseInt(MissionDetailActivity.this.info.getTasktarget()));
                                crpb_taskagent.setCurrentValues(MissionDetailActivity.this.info.getCompletenum());
                                tvTasktarget.setText(MissionDetailActivity.this.info.getTasktarget());
                                tvTaskagent.setText(MissionDetailActivity.this.info.getCompletenum() + "");
                                tvTaskcontent.setText(MissionDetailActivity.this.info.getTaskcontent());
                            }
                        } else {
                            ShowUtil.showToast(MissionDetailActivity.this, "异常!");
                        }
                    } else {
                        //*****重新登陆判断*****
                        Urls.resetLogin(MissionDetailActivity.this, info);
                    }
                }
            }

            @Override
            public String callData() {
                HttpNetRequest mHttpNetRequest = new HttpNetRequest();
                Map datas = new HashMap<>();
                // orgid comes from the static loginUser on BossApplication, which must be set
                // before this screen loads.
                datas.put("orgid", BossApplication.loginUser.orgid);
                datas.put("taskid", taskid);
                datas.put("page", page);
                datas.put("rows", rows);

                Log.e("TAG", "http://server.example/hgjAgentTask/hgjAgentTaskList" + Urls.setdatas(datas, MissionDetailActivity.this));
                return mHttpNetRequest.connects("http://server.example/hgjAgentTask/hgjAgentTaskList", Urls.setdatas(datas, MissionDetailActivity.this));
            }
        }, MissionDetailBean.class);

    }
}
