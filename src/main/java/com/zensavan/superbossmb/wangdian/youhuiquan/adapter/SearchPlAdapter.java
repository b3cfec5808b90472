/*
 * Lists flat SpTypeSetItem entries, each with a name, a selection icon and a colour that reflect
 * its select flag. A row click flips the flag, adds or removes the entry's spflcode in cpnameList,
 * and redraws the whole list so initData can restyle every row.
 */
package com.zensavan.superbossmb.wangdian.youhuiquan.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wode.bean.SpTypeSetItem;

import java.util.ArrayList;
import java.util.List;

public class SearchPlAdapter extends BaseAdapter<SpTypeSetItem>{
    private TextView tv_pl_name;
    private ImageView iv_pl_select_icon;
    private List<Object> searchList = new ArrayList<>();
    private List<String> cpnameList=new ArrayList<>();
    private String aeType = "";
    /**
     * searchList and cpnameList keep the caller's own objects, so clicks change the caller's items
     * and code list directly.
     */
    public SearchPlAdapter(Activity activity,List list,List<String>cpnameList,String aeType) {
        super(activity, list);
        this.searchList = list;
        this.cpnameList = cpnameList;
        this.aeType = aeType;
    }

    @Override
    public void initView(int position, View convertView) {
        tv_pl_name = ViewHolder.get(convertView,R.id.tv_pl_name);
        iv_pl_select_icon = ViewHolder.get(convertView,R.id.iv_pl_select_icon);
    }

    @Override
    public void setListener(final int position, View convertView) {
        // With aeType "edite" rows are disabled and get no listener.
        if ("edite".equals(aeType)){
            convertView.setEnabled(false);
        }else {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Example: an item with spflcode X and select false becomes selected and X is
                    // added once; a second click clears the flag and removes X.
                    SpTypeSetItem item = (SpTypeSetItem)searchList.get(position);
                    if (item.select){
                        ((SpTypeSetItem)searchList.get(position)).select = false;
                        if (cpnameList.contains(item.spflcode)){
                            cpnameList.remove(item.spflcode);
                        }
                    }else {
                        ((SpTypeSetItem)searchList.get(position)).select = true;
                        if (!cpnameList.contains(item.spflcode)){
                            cpnameList.add(item.spflcode);
                        }
                    }
                    // Redrawing runs initData on every visible row, which turns the icon and the
                    // orange colour on or off from the new flag.
                    SearchPlAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void initData(int position, View convertView) {
        if (searchList!=null&&searchList.size()!=0){
            // Reads the item from the base class's list, while the click handler reads searchList.
            SpTypeSetItem item = list.get(position);
            if (item!=null&&item.spflname!=null)
                tv_pl_name.setText(item.spflname);
            if (item!=null&&item.select){
                iv_pl_select_icon.setVisibility(View.VISIBLE);
                tv_pl_name.setTextColor(activity.getResources().getColor(R.color.orange));
            }else {
                iv_pl_select_icon.setVisibility(View.GONE);
                tv_pl_name.setTextColor(activity.getResources().getColor(R.color.black));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_search_pl;
    }

    /**
     * Returns the shared list the clicks changed, with no rescan of the items.
     */
    public List<String> getCpnameList() {
        return cpnameList;
    }
}
