/*
 * Lists SelectSpBeanItem entries as checkbox rows with a tag label, name, stock count and a
 * two-decimal price, and lets the user toggle them unless aeType is "edite", where the checkbox is
 * disabled. A click flips the bean's selected flag, adds or removes its spxxno and spxxname in two
 * running lists, adjusts selectNum and redraws the list. getSelectNum recounts from the beans'
 * flags, and the two list getters add any selected bean that is missing from them. initView caches
 * each row's views in shared fields, which setListener and initData then use.
 */
package com.zensavan.superbossmb.wangdian.youhuiquan.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.youhuiquan.bean.SelectSpBeanItem;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SelectSpAdapter extends BaseAdapter {
    private List<Object> list;
    private CheckBox cb_select_sp;
    private TextView tv_sp_type,tv_sp_name,tv_sp_kucun,tv_sp_price;
    /**
     * Running count changed only by clicks; getSelectNum does not read it.
     */
    private int selectNum = 0;
    /**
     * Holds the spxxno of selected beans; the contains checks keep duplicates out.
     */
    private List<String> cpnameList = new ArrayList<String>();
    private List<String> cpnameexplainList = new ArrayList<String>();
    /**
     * The value "edite" makes the rows read-only.
     */
    private String aeType = "";

    public SelectSpAdapter(Activity context, List<Object> list,String aeType) {
        super(context, list);
        this.list = list;
        this.aeType = aeType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_select_sp;
    }

    @Override
    public void initView(int position, View converView) {
        cb_select_sp=(CheckBox) ViewHolder.get(converView, R.id.cb_select_sp);
        tv_sp_type = (TextView) ViewHolder.get(converView, R.id.tv_sp_type);
        tv_sp_name = (TextView) ViewHolder.get(converView, R.id.tv_sp_name);
        tv_sp_kucun=(TextView)ViewHolder.get(converView, R.id.tv_sp_kucun);
        tv_sp_price=(TextView)ViewHolder.get(converView, R.id.tv_sp_price);

    }

    @Override
    public void setListener(int position, View convertView) {
    	// In edit mode no listener is attached and the checkbox is disabled, so existing
    	// selections cannot be changed.
    	if("edite".equals(aeType)){
    		cb_select_sp.setEnabled(false);
    	}else{
    		cb_select_sp.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View sv) {
                    VdsAgent.onClick(this, sv);
                    if (list == null || list.size()==0) {
                        return;
                    }
                    SelectSpBeanItem bean = (SelectSpBeanItem)list.get(position);
                    // For example, a selected bean with spxxno "A" becomes unselected, "A" is
                    // removed from cpnameList and selectNum drops from 3 to 2; remove(Object)
                    // takes out only the first equal entry.
                    if(bean.selected){
                        ((SelectSpBeanItem)list.get(position)).selected=false;
                        if(cpnameList.contains(bean.spxxno)){
                            cpnameList.remove(bean.spxxno);
                        }
                        if(cpnameexplainList.contains(bean.spxxname)){
                            cpnameexplainList.remove(bean.spxxname);
                        }
                        selectNum -=1;
                    }else{
                        ((SelectSpBeanItem)list.get(position)).selected=true;
                        if(!cpnameList.contains(bean.spxxno)){
                            cpnameList.add(bean.spxxno);
                        }
                        if(!cpnameexplainList.contains(bean.spxxname)){
                            cpnameexplainList.add(bean.spxxname);
                        }
                        selectNum +=1;
                    }
                    // Redrawing lets initData set each checkbox again from the beans' flags.
                    notifyDataSetChanged();

                }
            });
    	}
    }

    @Override
    public void initData(int position, View converView) {
        if (list == null || list.size()==0) {
            return;
        }
        SelectSpBeanItem bean = (SelectSpBeanItem)list.get(position);
        if(bean!=null&&bean.sptag!=null){
            // sptag values "1" to "5" each get their own label, and any other non-null value gets
            // the fallback label; a null sptag leaves the text as it was.
            if("1".equals(bean.sptag)){
                tv_sp_type.setText("【新品上架】");
            }else if("2".equals(bean.sptag)){
                tv_sp_type.setText("【促销活动】");
            }else if("3".equals(bean.sptag)){
                tv_sp_type.setText("【爆款商品】");
            }else if("4".equals(bean.sptag)){
                tv_sp_type.setText("【推荐商品】");
            }else if("5".equals(bean.sptag)){
                tv_sp_type.setText("【预售商品】");
            }else{
                tv_sp_type.setText("【未上架】");
            }

        }
        if(bean!=null&&bean.spxxname!=null){
            tv_sp_name.setText(bean.spxxname);
        }
        if(bean!=null&&bean.kcnum!=null){
            tv_sp_kucun.setText("库存 "+bean.kcnum+" 件");
        }
        if(bean!=null&&bean.lsprice!=null){
            String lsprice=bean.lsprice;
            try {
                // For example, "9.5" shows as "￥9.50" and "3.456" as "￥3.46"; text that does not
                // parse throws NumberFormatException, which is caught, and the price text stays
                // unchanged.
                double f = Double.parseDouble(lsprice);
                DecimalFormat df = new DecimalFormat("0.00");
                df.setRoundingMode(RoundingMode.HALF_UP);
                tv_sp_price.setText("￥"+df.format(f));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Checked state is set in both directions so that a recycled row does not keep another
        // item's tick.
        if(bean.selected){
            cb_select_sp.setChecked(true);
        }else{
            cb_select_sp.setChecked(false);
        }

    }
    /**
     * 商品选中的总数量
     * @return
     */
    public int getSelectNum(){
        // Counts the selected flags across the whole list, so flags set on the beans outside this
        // adapter are counted as well.
        int num=0;
        if (list == null || list.size()==0) {
            return num;
        }
        for(int i=0;i<list.size();i++){
            SelectSpBeanItem bean = (SelectSpBeanItem)list.get(i);
            if(bean!=null && bean.selected){
                num +=1;
            }
        }
        return num;
    }

    //获取选中商品的partnumber
    public List<String> getCpnameList(){
        // Only adds the codes of selected beans that are missing and never removes any, so removal
        // depends on the click handler; callers get the adapter's own list, not a copy.
        if (list == null || list.size()==0) {
            return cpnameList;
        }
        for(int i=0;i<list.size();i++){
            SelectSpBeanItem bean = (SelectSpBeanItem)list.get(i);
            if(bean!=null && bean.selected && !cpnameList.contains(((SelectSpBeanItem)list.get(i)).spxxno)){
                cpnameList.add(((SelectSpBeanItem)list.get(i)).spxxno);
            }
        }

        return cpnameList;
    }
    //获取选中商品是名称
    public List<String> getCpnameexplainList(){
        // Names are matched by equals, so two selected beans with the same spxxname give one
        // entry.
        if (list == null || list.size()==0) {
            return cpnameexplainList;
        }
        for(int i=0;i<list.size();i++){
            SelectSpBeanItem bean = (SelectSpBeanItem)list.get(i);
            if(bean!=null && bean.selected && !cpnameexplainList.contains(((SelectSpBeanItem)list.get(i)).spxxname)){
                cpnameexplainList.add(((SelectSpBeanItem)list.get(i)).spxxname);
            }
        }

        return cpnameexplainList;
    }


}
