/*
 * Shows a list of agents to pick from. Each row shows the member's name, in orange when its member
 * number equals the id given to the constructor and in black otherwise. initView stores the row's
 * text view in a field that initData then fills, so initView must run first for the same row.
 */
package com.zensavan.superbossmb.wangdian.agentguanli.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.fensiguanli.bean.FenSiList;

import java.util.List;

public class AgentSelectAdapter  extends BaseAdapter {
    private TextView tv_agent_name;

    private List<Object> list;
    private String id="";
    public AgentSelectAdapter(Activity activity, List listData, String id) {
        super(activity, listData);
        this.list=listData;
        this.id=id;
    }

    @Override
    public void initView(int position, View convertView) {
            tv_agent_name = ViewHolder.get(convertView, R.id.tv_agent_name);
    }

    @Override
    public void initData(int position, View convertView) {
        if(list==null||list.size()==0){
            return;
        }
        FenSiList member= (FenSiList) list.get(position);
        // A row whose member, member number or name is null returns here before setText or
        // setTextColor, so its text view keeps its current text and colour.
        if(member==null||member.getMemberno()==null||member.getName()==null){
            return;
        }
       String agentNo="";
       String agentName="";
       agentName=member.getName();
       agentNo=member.getMemberno();
       tv_agent_name.setText(agentName);

       // equals is called on the constructor's id, so that id must not be null; the default "" is
       // replaced by whatever the caller passes.
       if(id.equals(agentNo)){
           tv_agent_name.setTextColor(activity.getResources().getColor(R.color.orange));
       }else{
           tv_agent_name.setTextColor(activity.getResources().getColor(R.color.black));
       }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_select_agent;
    }

    @Override
    public void setListener(int position, View convertView) {
    }
}
