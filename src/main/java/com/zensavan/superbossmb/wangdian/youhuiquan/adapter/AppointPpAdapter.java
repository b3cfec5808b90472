/*
 * Shows one row per group of entries, each with a header letter and a nested grid of selectable
 * cells, and keeps the set of selected entries in sync with the hosting SelectPpActivity. initData
 * fills the header from the group's first child, gives the grid a SelectAppointPpAdapter over a
 * copy of the group, and merges any child already flagged select into selectedPpList. The grid's
 * item click flips the child's select flag, restyles the cell directly, adds or removes the child
 * in selectedPpList by ppcode and reports the list to the activity. cpnameList and
 * cpnameexplainList track the ppcode and ppname values of selected children.
 */
package com.zensavan.superbossmb.wangdian.youhuiquan.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.youhuiquan.SelectPpActivity;
import com.zensavan.superbossmb.wode.bean.PinpaiSettingItemChild;

import java.util.ArrayList;
import java.util.List;

public class AppointPpAdapter extends BaseAdapter{
    /**
     * Outer list of rows; every element is cast to a List of PinpaiSettingItemChild, so any other
     * element type fails with a ClassCastException.
     */
    private List<Object> list;
    private Resources resources;
    private GridView gv_select_pp;
    private TextView tv_yhq_select_pp_name;
    /**
     * Holds ppcode values of selected children. Every add is guarded by contains, so a single
     * remove is enough to drop a code.
     */
    private List<String> cpnameList = new ArrayList<>();
    /**
     * Holds ppname values of selected children, kept the same way as cpnameList but keyed by name,
     * so two children sharing a name share one entry.
     */
    private List<String> cpnameexplainList = new ArrayList<>();
    private String aeType = "";
    /**
     * The caller's own list object, which is changed in place, so the caller sees every add and
     * remove; entries are matched by ppcode, not by identity.
     */
    private List<Object> selectedPpList = new ArrayList<>();
    /**
     * Makes sure initData reports selectedPpList to the activity only once, on the first row it
     * binds.
     */
    private boolean firstInit = true;
    public AppointPpAdapter(Activity activity, List<Object> list,String aeType,List<Object> selectedPpList) {
        super(activity, list);
        this.list = list;
        resources = activity.getResources();
        this.aeType = aeType;
        this.selectedPpList = selectedPpList;

    }
    /**
     * The view fields are shared by all rows and overwritten here, so setListener and initData
     * work on whichever row's views were found last and need initView to run first for the same
     * row.
     */
    @Override
    public void initView(int position, View convertView) {
        tv_yhq_select_pp_name = ViewHolder.get(convertView,R.id.tv_yhq_select_pp_name);
        gv_select_pp = ViewHolder.get(convertView,R.id.gv_select_pp);
    }

    @Override
    public void setListener(final int position, View convertView) {
        // With aeType "edite" the grid is only disabled and gets no click listener, so selections
        // can't change from this row.
        if ("edite".equals(aeType)){
            gv_select_pp.setEnabled(false);
        }else {

            gv_select_pp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SuppressLint("NewApi")
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                    VdsAgent.onItemClick(this, parent, view, position1, id);
                    // position is the outer row captured when the listener was set and position1
                    // the cell. The nested adapter holds the same child objects, so this flag
                    // change shows up there too.
                    PinpaiSettingItemChild child = (PinpaiSettingItemChild)((List)list.get(position)).get(position1);
                    // No notifyDataSetChanged is called, so the tapped cell is restyled by hand,
                    // with the same colour and drawable pairs that SelectAppointPpAdapter uses for
                    // the two states.
                    TextView textView = (TextView) view.findViewById(R.id.tv_select_pp_name);
                    if (child.select) {
                        textView.setTextColor(resources.getColor(R.color.black));
                        textView.setBackground(resources.getDrawable(R.drawable.gray_rec));
                        ((PinpaiSettingItemChild)((List)list.get(position)).get(position1)).select = false;
                        //去掉已选品牌集合里面的已经点击过不要的品牌
                        if (selectedPpList.size() != 0){
                            // Drops entries of selectedPpList whose ppcode matches the tapped
                            // child, and calls updateSelctedPp after a removal. Entries that are
                            // null or have a null ppcode are passed over.
                            for (int i =0;i<selectedPpList.size();i++){
                                PinpaiSettingItemChild settingItemChild = (PinpaiSettingItemChild) selectedPpList.get(i);
                                if (settingItemChild!=null&&settingItemChild.ppcode!=null&&settingItemChild.ppcode.equals(child.ppcode)){
                                    selectedPpList.remove(i);
                                    ((SelectPpActivity)activity).updateSelctedPp(selectedPpList);
                                }
                            }
                        }
                        // contains followed by remove takes out the single copy that the guarded
                        // adds allow.
                        if (cpnameList.contains(child.ppcode)) {
                            cpnameList.remove(child.ppcode);
                        }

                        if (cpnameexplainList.contains(child.ppname)) {
                            cpnameexplainList.remove(child.ppname);
                        }
                    }else {
                        textView.setTextColor(resources.getColor(R.color.orange));
                        textView.setBackground(resources.getDrawable(R.drawable.yellow_rec_select_pp));
                        ((PinpaiSettingItemChild)((List)list.get(position)).get(position1)).select = true;
                        //添加到已选品牌集合
                        if ( selectedPpList.size() != 0){
                            // Adds the child only if no entry has the same ppcode. Example: the
                            // list holds codes A and B; tapping C gives A, B, C, and tapping a
                            // second child with code A leaves the list unchanged.
                            boolean isHaveSame = false;
                            for (int i =0;i<selectedPpList.size();i++){
                                PinpaiSettingItemChild settingItemChild = (PinpaiSettingItemChild) selectedPpList.get(i);
                                if (settingItemChild!=null&&settingItemChild.ppcode!=null&&settingItemChild.ppcode.equals(child.ppcode)){
                                    isHaveSame = true;
                                }
                            }
                            if (!isHaveSame){
                                selectedPpList.add(child);
                            }
                        }else {
                            selectedPpList.add(child);
                        }
                        //更新已选品牌
                        ((SelectPpActivity)activity).updateSelctedPp(selectedPpList);
                        // These lists are updated after the activity is notified; updateSelctedPp
                        // receives only selectedPpList.
                        if (!cpnameList.contains(child.ppcode)) {
                            cpnameList.add(child.ppcode);
                        }

                        if (!cpnameexplainList.contains(child.ppname)) {
                            cpnameexplainList.add(child.ppname);
                        }
                    }
                }
            });
        }

    }

    @Override
    public void initData(int position, View convertView) {
        // With a null or empty list nothing is bound, so a reused row view keeps its old text and
        // grid adapter.
        if (list != null && list.size()!=0){
            List item = (List)list.get(position);
            if (item!=null&&item.size()!=0){
                // The header text comes from the first child's letter only, so every child in the
                // group is expected to share it.
                PinpaiSettingItemChild itemChild = (PinpaiSettingItemChild)item.get(0);
                if (itemChild != null && itemChild.letter!=null){
                    tv_yhq_select_pp_name.setText(itemChild.letter);
                }
            }
            if (item != null && item.size() !=0){
                // A new list holding the same child references, so the nested adapter and this
                // adapter see the same select flags.
                List<Object> list = new ArrayList<Object>();
                list.addAll(item);
                SelectAppointPpAdapter selectAppointPpAdapter = new SelectAppointPpAdapter(activity,list);
                gv_select_pp.setAdapter(selectAppointPpAdapter);
                //将默认选中的品牌加入已选的集合
                for (int i = 0;i<list.size();i++){
                    // Children already flagged select are merged into selectedPpList, skipping any
                    // with a null ppcode or a ppcode already present. This runs on every bind, but
                    // the ppcode check stops repeat binds from adding duplicates.
                    PinpaiSettingItemChild itemChild = (PinpaiSettingItemChild)list.get(i);
                    if (itemChild != null && itemChild.select){
                        if (itemChild.ppcode!=null){
                            if (selectedPpList!=null&&selectedPpList.size()!=0){
                                //判断是否有相同的品牌
                                boolean isHaveSame = false;
                                for (int j = 0;j<selectedPpList.size();j++){
                                    PinpaiSettingItemChild itemChild1 = (PinpaiSettingItemChild)selectedPpList.get(j);
                                    if (itemChild1!=null&&itemChild1.ppcode!=null && itemChild1.ppcode.equals(itemChild.ppcode)){
                                        isHaveSame = true;
                                    }
                                }
                                if (!isHaveSame){
                                    selectedPpList.add(itemChild);
                                }
                            }else {
                                selectedPpList.add(itemChild) ;
                            }
                        }
                    }
                }
                // Only the first bound row reports to the activity; children merged when later
                // rows are bound change selectedPpList without a call, and the activity hears of
                // them on the next click.
                if (firstInit){
                    firstInit =false;
                    //更新已选品牌
                    ((SelectPpActivity)activity).updateSelctedPp(selectedPpList);
                }
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_yhq_select_pp;
    }

    /**
     * 判断被选中的品牌数量
     */
    public int getSelectNum() {
        // Counts select flags over all rows directly, so the result does not depend on
        // selectedPpList; two children sharing one ppcode count twice.
        int sum = 0;
        if (list != null && list.size() != 0){
            for (int i = 0; i< list.size();i++){
                List childlist = (List)list.get(i);
                if (childlist != null && childlist.size() !=0){
                    for (int j =0;j<childlist.size();j++){
                        PinpaiSettingItemChild child =(PinpaiSettingItemChild)childlist.get(j);
                        if (child.select){
                            sum++;
                        }
                    }
                }
            }
        }

        return sum;
    }
    public List<String> getCpnameList() {
        // Adds the ppcode of every selected child not yet present and never removes anything.
        // Example: cpnameList holds A and selected children have codes A and B; the result is A,
        // B.
        if (list != null && list.size() != 0){
            for (int i = 0; i< list.size();i++){
                List childlist = (List)list.get(i);
                if (childlist != null && childlist.size() !=0){
                    for (int j =0;j<childlist.size();j++){
                        if (((PinpaiSettingItemChild)childlist.get(j)).select && !cpnameList.contains(((PinpaiSettingItemChild)childlist.get(j)).ppcode)){
                            cpnameList.add(((PinpaiSettingItemChild)childlist.get(j)).ppcode);
                        }
                    }
                }
            }
        }

        return cpnameList;
    }

    /**
     * Works like getCpnameList but on ppname, only adding names that are missing.
     */
    public List<String> getCpnameexplainList() {
        if (list != null && list.size() != 0){
            for (int i = 0; i< list.size();i++){
                List childlist = (List)list.get(i);
                if (childlist != null && childlist.size() !=0){
                    for (int j =0;j<childlist.size();j++){
                        if (((PinpaiSettingItemChild)childlist.get(j)).select && !cpnameexplainList.contains(((PinpaiSettingItemChild)childlist.get(j)).ppname)){
                            cpnameexplainList.add(((PinpaiSettingItemChild)childlist.get(j)).ppname);
                        }
                    }
                }
            }
        }

        return cpnameexplainList;
    }
    /**
     * 获取已选品牌集合
     * @return 已选品牌集合
     */
    public List<Object> getSelctedPpList() {
        // Returns the same list object passed to the constructor, not a copy.
        return selectedPpList;
    }
}
