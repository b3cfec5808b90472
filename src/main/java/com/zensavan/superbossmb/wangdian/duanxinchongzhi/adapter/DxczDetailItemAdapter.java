/*
 * Binds one row of the top-up record list. Each row shows the SMS count as its title, a Chinese
 * status label, the operation time, the fee in yuan with two decimals, and an icon picked by
 * payment channel. initView looks up the row's views into fields, and initData fills them from the
 * list entry at the same position. So initData depends on initView having run for that same
 * convertView.
 */
package com.zensavan.superbossmb.wangdian.duanxinchongzhi.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.duanxinchongzhi.bean.CzjlItemDetail;

import java.text.DecimalFormat;
import java.util.List;

public class DxczDetailItemAdapter extends BaseAdapter<CzjlItemDetail> {
    private RelativeLayout rl_wdsr_item_topdate;
    private TextView tv_czjl_name, tv_czjl_status, tv_czjl_date, tv_czjl_price;
    private ImageView iv_czjl_img;
    /**
     * Holds the record of the row most recently bound.
     */
    private CzjlItemDetail bean;

    public DxczDetailItemAdapter(Activity activity, List<CzjlItemDetail> list) {
        super(activity, list);
    }

    @Override
    public void initView(int position, View convertView) {
        tv_czjl_name = ViewHolder.get(convertView, R.id.tv_czjl_name);
        tv_czjl_status = ViewHolder.get(convertView, R.id.tv_czjl_status);
        tv_czjl_date = ViewHolder.get(convertView, R.id.tv_czjl_date);
        tv_czjl_price = ViewHolder.get(convertView, R.id.tv_czjl_price);
        iv_czjl_img = ViewHolder.get(convertView, R.id.iv_czjl_img);
    }

    @Override
    public void initData(int position, View convertView) {
        bean = list.get(position);
        // For example, a cansendcount of 500 shows as "500条短信".
        tv_czjl_name.setText(bean.cansendcount + "条短信");
        tv_czjl_name.setTextColor(activity.getResources().getColor(R.color.black333));
        tv_czjl_name.setTextSize(16);
        // TRADE_SUCCESS and SUCCESS both show 充值成功, FAIL shows 充值失败 and WAIT shows 待付款. A null
        // status clears the text, and any other value sets no text.
        if (bean.status != null) {
            if (bean.status.equals("TRADE_SUCCESS")) {
                tv_czjl_status.setText("充值成功");
            } else if (bean.status.equals("SUCCESS")) {
                tv_czjl_status.setText("充值成功");
            } else if (bean.status.equals("FAIL")) {
                tv_czjl_status.setText("充值失败");
            } else if (bean.status.equals("WAIT")) {
                tv_czjl_status.setText("待付款");
            }
        } else {
            tv_czjl_status.setText("");
        }

        tv_czjl_status.setTextColor(activity.getResources().getColor(R.color.black333));
        tv_czjl_status.setTextSize(16);
        tv_czjl_date.setText(bean.operatetime);
        tv_czjl_date.setTextColor(activity.getResources().getColor(R.color.black999));
        // fee is an int, and the pattern always adds two decimals without cutting integer digits,
        // so 12 shows "￥12.00" and 1234 shows "￥1234.00".
        String s = new DecimalFormat("￥##.00").format(bean.fee);
        tv_czjl_price.setText(s);
        tv_czjl_price.setTextColor(activity.getResources().getColor(R.color.orange));

        // A null or unrecognised channel hides the icon. Code "2" shares zf_zhifubao with the two
        // ALIPAY codes, and code "1" shows zf_weixin.
        if (bean.payChannel != null) {
            // Made visible up front so every matched branch below shows the icon, even if this
            // convertView was hidden when it was bound before.
            iv_czjl_img.setVisibility(View.VISIBLE);
            if (bean.payChannel.equals("ALIPAY_PC_PAGE_PAY") || bean.payChannel.equals("ALIPAY_PAGE_PAY") || bean.payChannel.equals("2")) {
                iv_czjl_img.setImageResource(R.drawable.zf_zhifubao);
            } else if (bean.payChannel.equals("NET_DEPOSIT_PAY")) {
                iv_czjl_img.setImageResource(R.drawable.zf_wangyin);
            } else if (bean.payChannel.equals("BALANCE_PAY")) {
                iv_czjl_img.setImageResource(R.drawable.zf_pingtai);
            } else if (bean.payChannel.equals("DEDUCT_QUICK_PAY") || bean.payChannel.equals("DEDUCT_PAY")) {
                iv_czjl_img.setImageResource(R.drawable.zf_bangka);
            } else if (bean.payChannel.equals("1")) {
                iv_czjl_img.setImageResource(R.drawable.zf_weixin);
            } else {
                iv_czjl_img.setVisibility(View.GONE);
            }
        } else {
            iv_czjl_img.setVisibility(View.GONE);
        }

    }

    /**
     * Rows have no click handling of their own.
     */
    @Override
    public void setListener(int position, View convertView) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.wd_item_czjl;
    }

}
