/*
 * Fills progress list items, one per agent, with a numbered name line, a progress bar and the raw
 * progress text. The info string is expected as "done/total": the part after the slash becomes the
 * bar's maximum and the part before it the progress.
 */
package com.zensavan.superbossmb.wangdian.misson.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.estewardslib.base.NewAdapterBase;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.misson.bean.AgentTaskInfo;

public class TaskProgressListAdapter extends NewAdapterBase<AgentTaskInfo> {
    private TextView tv1, tv2, tv3;
    private ProgressBar tv_task_progressbar;

    public TaskProgressListAdapter(Activity act) {
        super(act);
    }

    @Override
    public void initView(int pos, View convertView) {
        tv1 = (TextView) ViewHolder.get(convertView, R.id.tv_agname);
        tv2 = (TextView) ViewHolder.get(convertView, R.id.tv_task_progress);
        tv_task_progressbar = (ProgressBar) ViewHolder.get(convertView, R.id.tv_task_progressbar);
    }

    @Override
    public void setListener(int pos, View convertView) {

    }

    @Override
    public void initData(final int pos, View convertView) {
        AgentTaskInfo info = list.get(pos);
        // Numbering starts at 1 from the position, and an empty name is replaced with a fixed
        // placeholder; for example position 0 named A reads "1   A".
        tv1.setText("" + (pos+1) + "   " + (info.getName().isEmpty() ? "未填写" : info.getName()));
        String taskinfo=info.getInfo();
        // The slash is escaped for the regex; "3/10" splits into "3" and "10". Text without a
        // slash yields one part, so reading parts[1] throws ArrayIndexOutOfBoundsException.
        String parts[]=taskinfo.split("\\/");
        // Max is set before progress, so a count above the bar's old max (100 at first, e.g.
        // "150/200") is not clamped to it.
        tv_task_progressbar.setMax(Integer.parseInt(parts[1]));
        tv_task_progressbar.setProgress(Integer.parseInt(parts[0]));
        tv2.setText(info.getInfo());
    }

    @Override
    public int getLayoutId() {
        return R.layout.wd_mission_progress_listitem;
    }
}
