/*
 * Binds rows of a debt-history list, each a QkListBeanItem, and opens a detail screen when a row
 * is tapped. The constructor keeps the list and the wqsq/sqwq direction. initView looks up the
 * row's views into shared fields, initData fills those fields for the same position, and
 * setListener attaches a click on the whole row. Because the view fields are overwritten for every
 * row, initData must run after initView for the same view. A tap forwards the record and the
 * direction to the detail activity it picks.
 */
package com.zensavan.superbossmb.shouye.qiankuan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.shouye.qiankuan.QkBukuanDetailActivity;
import com.zensavan.superbossmb.shouye.qiankuan.QkHistoryDetailActivity;
import com.zensavan.superbossmb.shouye.qiankuan.bean.QkListBeanItem;

import java.util.ArrayList;
import java.util.List;

public class QkHistoryAdapter extends BaseAdapter {

    private TextView tv_date, tv_name, tv_state, tv_bukuan;
    private LinearLayout ll_qiankuan_history;
    /**
     * Holds the same list that is handed to the base constructor, typed as Objects, so every read
     * casts to QkListBeanItem.
     */
    private List<Object> list =  new ArrayList<>();
    private String type ="";            //wqsq 我欠谁，sqwq 谁欠我
    public QkHistoryAdapter(Activity activity, List list, String type) {
        super(activity, list);
        this.list = list;
        this.type = type;
    }

    @Override
    public void initView(int position, View view) {
        tv_date = ViewHolder.get(view, R.id.tv_date);
        tv_name = ViewHolder.get(view, R.id.tv_name);
        tv_state = ViewHolder.get(view, R.id.tv_state);
        tv_bukuan = ViewHolder.get(view, R.id.tv_bukuan);
        ll_qiankuan_history = ViewHolder.get(view, R.id.ll_qiankuan_history);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_qiankuan_history_list;
    }

    @Override
    public void initData(int position, View view) {
        // An empty list binds nothing; otherwise position must be a valid index into the list.
        if (list.size() != 0){
            QkListBeanItem item = (QkListBeanItem) list.get(position);
            if (item != null && item.createDate != null){
                tv_date.setText(item.createDate);
            }
            // The name falls back to the phone number when the name is null or empty; when neither
            // is set, the view keeps whatever text it had before.
            if (item != null && item.oweName != null && !"".equals(item.oweName)){
                tv_name.setText(item.oweName);
            }else if (item.oweTel != null){
                tv_name.setText(item.oweTel);
            }
            if (item != null && item.oweMoney != null){
                // Only the exact string "0" counts as fully repaid (已还清); a value such as "0.00"
                // or any other amount shows not repaid (未还清).
                if ("0".equals(item.oweMoney)){
                    tv_state.setText("已还清");
                }else {
                    tv_state.setText("未还清");
                }
            }

            // Odd positions (1, 3, 5, ...) get the F8F8F8 background and even positions get white,
            // giving striped rows.
            if (position %2 ==1){
                ll_qiankuan_history.setBackgroundColor(Color.parseColor("#F8F8F8"));    //F8F8F8
            }else {
                ll_qiankuan_history.setBackgroundColor(Color.WHITE);
            }
        }
    }

    @Override
    public void setListener(final int position, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is read from the list when the tap happens, using the position
                // captured when the listener was set.
                QkListBeanItem historyBean = (QkListBeanItem) list.get(position);
                Intent intent;
                //oweType 3:补款
                if (historyBean.oweType != null && "3".equals(historyBean.oweType)){
                    intent = new Intent(activity, QkBukuanDetailActivity.class);
                }else {
                    intent = new Intent(activity, QkHistoryDetailActivity.class);
                }
                // The receiving activity gets the record under the key historyBean and the
                // direction under the key type.
                intent.putExtra("historyBean", historyBean);
                intent.putExtra("type",type);
                activity.startActivity(intent);
            }
        });
    }
}
