/*
 * Binds the tiles of an amount-picker grid. The tile whose isClicked flag is set gets a bold
 * orange outline and orange text; every other tile gets a gray outline and gray text. A tile with
 * money 0 is drawn as the other-amount tile, with dots, a label and no yuan unit. Any other tile
 * shows its amount and SMS count.
 */
package com.zensavan.superbossmb.wangdian.duanxinchongzhi.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.duanxinchongzhi.bean.MoneyBean;

import java.util.List;

public class MoneyGridViewAdapter extends BaseAdapter<MoneyBean> {
    /**
     * Amount text; initView fills these three fields and initData styles them for the row being
     * bound.
     */
    private TextView item_shoujichongzhi_gv;
    private TextView item_shoujichongzhi_gvs;
    private  TextView tv_yuan;

    public MoneyGridViewAdapter(Activity activity, List<MoneyBean> list) {
        super(activity, list);
    }

    @Override
    public void initView(int position, View convertView) {
        item_shoujichongzhi_gv = convertView.findViewById(R.id.item_shoujichongzhi_gv);
        item_shoujichongzhi_gvs = convertView.findViewById(R.id.item_shoujichongzhi_gvs);
        tv_yuan = convertView.findViewById(R.id.tv_yuan);
    }

    @Override
    public void initData(int position, View convertView) {
        // Selection is read only from isClicked, and this adapter never changes it.
        if (list.get(position).isClicked == true) {
            convertView.setBackground(activity.getResources().getDrawable(R.drawable.shape_orange_line_bold));
            item_shoujichongzhi_gv.setTextColor(activity.getResources().getColor(R.color.orange));
            item_shoujichongzhi_gvs.setTextColor(activity.getResources().getColor(R.color.orange));
            tv_yuan.setTextColor(activity.getResources().getColor(R.color.orange));

        } else {
            convertView.setBackground(activity.getResources().getDrawable(R.drawable.shape_gray_line));
            item_shoujichongzhi_gv.setTextColor(activity.getResources().getColor(R.color.black999));
            item_shoujichongzhi_gvs.setTextColor(activity.getResources().getColor(R.color.black999));
            tv_yuan.setTextColor(activity.getResources().getColor(R.color.black999));
        }
        // For example, MoneyBean(10, 100, false) shows "10" and "100条短信" with the yuan unit
        // visible.
        if (list.get(position).money != 0) {
            item_shoujichongzhi_gv.setText(list.get(position).money + "");
            item_shoujichongzhi_gvs.setText(list.get(position).smsCount + "条短信");
            tv_yuan.setVisibility(View.VISIBLE);
        } else {
            item_shoujichongzhi_gv.setText(" ● ● ● ");
            // Text size and bottom padding are set only in this zero-money branch.
            item_shoujichongzhi_gv.setTextSize(15);
            item_shoujichongzhi_gv.setPadding(0,0,0,15);
            item_shoujichongzhi_gvs.setText("其它金额");
            tv_yuan.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener(int position, View convertView) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.shoujichongzhi_item_gridview;
    }

}
