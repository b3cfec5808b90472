/*
 * Shows a collapsible list of SpTypeSetItem groups, each with a title, an arrow and a grid of
 * child entries that can be selected. initView collects the row's views and tags the header with
 * them; initData sets the title, gives the grid a SelectPpAdapter over the children and shows or
 * hides the grid from the group's isShow flag. A header tap leaves at most one group open and
 * redraws the list. A grid item click flips a child's select flag and keeps its spflcode in the
 * caller's cpnameList and its spflname in cpnameexplainList.
 */
package com.zensavan.superbossmb.wangdian.youhuiquan.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wode.bean.SpTypeSetItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义帅选优惠券产品品类adapter
 */

public class SelectPlAdapter extends BaseAdapter {
    /**
     * Each element is cast to SpTypeSetItem, and its children list holds the selectable entries.
     */
    private List<Object> list;
    private Resources resources;
    private GridView gv_pl;
    private TextView tv_pl_title;
    private ImageView iv_select_pl_open;
    private ImageView line_select_pl;
    private LinearLayout ll_select_pl_kg;
    /**
     * The caller's list object, changed in place as children are selected or cleared.
     */
    private List<String> cpnameList=new ArrayList<>();
    /**
     * Built only inside this adapter, from clicks and from getCpnameexplainList.
     */
    private List<String> cpnameexplainList=new ArrayList<>();
    private String aeType = "";
    public SelectPlAdapter(Activity activity, List<Object> list,List<String>cpnameList,String aeType) {
        super(activity, list);
        this.list = list;
        resources = activity.getResources();
        this.cpnameList = cpnameList;
        this.aeType = aeType;
    }


    @Override
    public void initView(int position, View convertView) {
        // The grid is tagged with the group's children only when there are some, so a reused row
        // with an empty group keeps its earlier tag.
        gv_pl = ViewHolder.get(convertView,R.id.gv_pl);

        if (list != null && list.size() !=0){
            SpTypeSetItem item =  (SpTypeSetItem)list.get(position);
            if (item!= null && item.children!=null && item.children.size()!=0){
                gv_pl.setTag(item.children);
            }
        }
        tv_pl_title = ViewHolder.get(convertView,R.id.tv_pl_title);
        iv_select_pl_open = ViewHolder.get(convertView,R.id.iv_select_pl_open);
        line_select_pl = ViewHolder.get(convertView,R.id.line_select_pl);
        ll_select_pl_kg = ViewHolder.get(convertView,R.id.ll_select_pl_kg);
        // The header row keeps references to the grid, arrow and divider under separate tag keys.
        ll_select_pl_kg.setTag(R.id.tag_content,gv_pl);
        ll_select_pl_kg.setTag(R.id.tag_icon,iv_select_pl_open);
        ll_select_pl_kg.setTag(R.id.tag_line,line_select_pl);
    }

    @Override
    public void setListener(final int position, View convertView) {
//        如果为修改页面则不可点击
        if ("edite".equals(aeType)){
            // With aeType "edite" the grid is disabled and gets no item listener.
            gv_pl.setEnabled(false);
        }else {

            gv_pl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SuppressLint("NewApi")
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                    VdsAgent.onItemClick(this, parent, view, position1, id);
                    if (list != null && list.size() !=0){
                        // position is the group captured when the listener was set and position1
                        // the child cell within it.
                        SpTypeSetItem item =  (SpTypeSetItem)list.get(position);
                        if (item!= null && item.children!=null && item.children.size()!=0){
                            SpTypeSetItem item1  = item.children.get(position1);
                            // Expects each cell from SelectPpAdapter's layout to contain a
                            // TextView with id tv_select_pp_name; the cell is restyled by hand
                            // because no redraw is called.
                            TextView textView = (TextView) view.findViewById(R.id.tv_select_pp_name);
                            // Example: a child with spflcode X and name N that is not selected
                            // turns orange, and X and N are added once; tapping it again turns it
                            // black and removes both.
                            if (item1.select){
                                //未选中
                                textView.setTextColor(resources.getColor(R.color.black));
                                textView.setBackground(resources.getDrawable(R.drawable.gray_rec));
                                ((SpTypeSetItem)list.get(position)).children.get(position1).select=false;
                                // The contains guards on add keep at most one copy, so one remove
                                // is enough.
                                if (cpnameList.contains(item1.spflcode)){
                                    cpnameList.remove(item1.spflcode);
                                }
                                if (cpnameexplainList.contains(item1.spflname)){
                                    cpnameexplainList.remove(item1.spflname);
                                }

                            }else {
                                textView.setTextColor(resources.getColor(R.color.orange));
                                textView.setBackground(resources.getDrawable(R.drawable.yellow_rec_select_pp));
                                ((SpTypeSetItem)list.get(position)).children.get(position1).select=true;
                                if (!cpnameList.contains(item1.spflcode)){
                                    cpnameList.add(item1.spflcode);
                                }

                                if (!cpnameexplainList.contains(item1.spflname)){
                                    cpnameexplainList.add(item1.spflname);
                                }
                            }
                        }
                    }
                }
            });
        }



    }

    @Override
    public void initData(int position, View convertView) {
        if (list != null && list.size() != 0){
            SpTypeSetItem item = (SpTypeSetItem)list.get(position);
            if (item!=null&&item.spflname!=null){
                tv_pl_title.setText(item.spflname);
            }
            if (item!=null&&item.children!=null &&item.children.size()!=0){
                // A new list holding the same child objects, so flags set through the click
                // handler are the ones the grid adapter reads.
                List<Object> list = new ArrayList<Object>();
                list.addAll(item.children);
                SelectPpAdapter selectPpAdapter = new SelectPpAdapter(activity,list);
                gv_pl.setAdapter(selectPpAdapter);
            }else {
                // An empty adapter replaces whatever the grid showed for an earlier group when
                // this group has no children.
                List<Object> list = new ArrayList<Object>();
                SelectPpAdapter selectPpAdapter = new SelectPpAdapter(activity,list);
                gv_pl.setAdapter(selectPpAdapter);
            }
            //            判断是否显示选框
            if (item!=null&&item.isShow){
                // isShow decides the state: the divider and the grid are shown with the up arrow,
                // otherwise both are hidden with the down arrow.
                line_select_pl.setVisibility(View.VISIBLE);
                gv_pl.setVisibility(View.VISIBLE);
                iv_select_pl_open.setImageResource(R.drawable.arrowtop);
            }else {
                line_select_pl.setVisibility(View.GONE);
                gv_pl.setVisibility(View.GONE);
                iv_select_pl_open.setImageResource(R.drawable.arrowdown);
            }

//            点击展开事件
            ll_select_pl_kg.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    GridView gridView = (GridView ) v.getTag(R.id.tag_content);
                    ImageView line_select_pl = (ImageView ) v.getTag(R.id.tag_line);
                    ImageView iv_select_pl_open = (ImageView ) v.getTag(R.id.tag_icon);
                    if (list != null && list.size() != 0){
                         SpTypeSetItem item = (SpTypeSetItem)list.get(position);
//                        模拟单选
                        for (int i = 0; i< list.size();i++){
                            // Closes every other group first. Example: group 0 open and group 2
                            // tapped gives group 0 closed and group 2 open; tapping group 2 again
                            // closes it, leaving none open.
                            if (i!=position){
                                ((SpTypeSetItem)list.get(i)).isShow = false;
                            }
                        }

                        // The tapped group's flag is simply flipped, after the others were
                        // cleared.
                        if (item!=null&&item.isShow){
                            ((SpTypeSetItem)list.get(position)).isShow = false;
                        }else {
                            ((SpTypeSetItem)list.get(position)).isShow = true;
                        }
                        // The redraw runs initData on each row, which applies the new isShow
                        // flags.
                        notifyDataSetChanged();

                    }
                }
            });

        }


    }

    /**
     * 判断被选中的品类数量
     */
    public int getSelectNum() {
        // Counts selected children across all groups from their flags, skipping null groups and
        // groups with null or empty children.
        int sum = 0;
        if (list != null && list.size() != 0){
            for (int i = 0; i< list.size();i++){
                SpTypeSetItem spTypeSetItem = (SpTypeSetItem)list.get(i);
              if (spTypeSetItem!=null &&spTypeSetItem.children!=null&&spTypeSetItem.children.size()!=0 ){
                  if (spTypeSetItem.children!=null&&spTypeSetItem.children.size()!=0){
                      List childlist = spTypeSetItem.children;
                      if (childlist != null && childlist.size() !=0){
                          for (int j =0;j<childlist.size();j++){
                              SpTypeSetItem child =(SpTypeSetItem) childlist.get(j);
                              if (child.select){
                                  sum++;
                              }
                          }
                      }
                  }
              }
            }
        }
        return sum;
    }
    public List<String> getCpnameList() {

        // Returned as kept up to date by clicks, with no rescan, unlike getCpnameexplainList.
        return cpnameList;
    }

    public List<String> getCpnameexplainList(){
        // Adds the spflname of every selected child not yet present; names are never removed here,
        // only by clicks.
        if (list != null && list.size() != 0){
            for (int i = 0; i< list.size();i++){
                SpTypeSetItem spTypeSetItem = (SpTypeSetItem) list.get(i);
                if (spTypeSetItem != null && spTypeSetItem.children != null && spTypeSetItem.children.size() != 0){
                    List childlist = spTypeSetItem.children;
                    if (childlist != null && childlist.size() !=0){
                        for (int j =0;j<childlist.size();j++){
                            if (((SpTypeSetItem)childlist.get(j)).select && !cpnameexplainList.contains(((SpTypeSetItem)childlist.get(j)).spflname)){
                                cpnameexplainList.add(((SpTypeSetItem)childlist.get(j)).spflname);
                            }
                        }
                    }
                }

            }
        }
        return cpnameexplainList;
    }

    @Override
    public int getLayoutId() {
        // Layout for one group row, holding the header views and the child grid.
        return R.layout.item_select_pl;
    }
}
