/*
 * Shows task rows as list items with their content, term dates, status label, target and agent
 * count, and opens a detail screen when an item is tapped. initView caches the item's views in
 * fields that setListener and initData read afterwards, so it must run first for each item view. A
 * tap passes the row's task id to MissionDetailActivity under the "taskid" key.
 */
package com.zensavan.superbossmb.wangdian.misson.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.NewAdapterBase;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.misson.MissionDetailActivity;
import com.zensavan.superbossmb.wangdian.misson.bean.MissionRows;

public class MissionListAdapter extends NewAdapterBase<MissionRows> {
    private TextView tvMissionContent, tvMissionSta, tvMissionTarget, tvMissionAgent;
    private TextView tv_mission_term_starttime, tv_mission_term_endtime;

    private LinearLayout llMissionItem;

    public MissionListAdapter(Activity act) {
        super(act);
    }

    @Override
    public void initView(int pos, View convertView) {
        tvMissionContent = (TextView) convertView.findViewById(R.id.tv_mission_content);
        tv_mission_term_starttime = (TextView) convertView.findViewById(R.id.tv_mission_term_starttime);
        tv_mission_term_endtime = (TextView) convertView.findViewById(R.id.tv_mission_term_endtime);
        tvMissionSta = (TextView) convertView.findViewById(R.id.tv_mission_status);
        tvMissionTarget = (TextView) convertView.findViewById(R.id.tv_mission_target);
        tvMissionAgent = (TextView) convertView.findViewById(R.id.tv_mission_agent);
        llMissionItem = (LinearLayout) convertView.findViewById(R.id.ll_mission_item);
    }

    @Override
    public void setListener(int pos, View convertView) {
        // Captured as final so the click handler, which runs later, still refers to this
        // position's row.
        final MissionRows rows = list.get(pos);
        llMissionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(act, MissionDetailActivity.class);
                intent.putExtra("taskid", rows.getTaskid());
                act.startActivity(intent);
            }
        });
    }

    @Override
    public void initData(final int pos, View convertView) {
        MissionRows rows = list.get(pos);
        // Null content and null dates are shown as empty text instead of being passed to setText.
        String taskContent = rows.getTaskcontent() == null ? "" : rows.getTaskcontent();
        act.getResources().getString(R.string.mission_content);
        tvMissionContent.setText(taskContent);
        String st_time = rows.getBegindate() == null ? "" : rows.getBegindate();
        String ed_time = rows.getEnddate() == null ? "" : rows.getEnddate();
        tv_mission_term_starttime.setText(st_time);
        tv_mission_term_endtime.setText(ed_time);
        // The status arrives as a string, and a null or non-numeric value makes parseInt throw
        // NumberFormatException. Codes 0 to 3 each set a fixed label; any other number leaves
        // whatever text the view held before.
        switch (Integer.parseInt(rows.getTaskstatus())) {
            case 0:
                tvMissionSta.setText("无效");
                break;
            case 1:
                tvMissionSta.setText("进行中");
                break;
            case 2:
                tvMissionSta.setText("未完成");
                break;
            case 3:
                tvMissionSta.setText("已完成");
                break;
        }
        // Concatenating with an empty string turns the value into a String, so
        // setText(CharSequence) is used and a number is never taken as a string resource id.
        tvMissionTarget.setText("" + rows.getTasktarget());
        tvMissionAgent.setText("" + rows.getAgentcount());
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_missionlist;
    }
}
