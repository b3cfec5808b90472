/*
 * Binds CommoditySxjListItemDetail items into wd_item_plsxj rows with a selection checkbox, for
 * SpglPlxjActivity, showing the price field rather than lsprice. NewAdapterBase supplies list and
 * act. initView fills the shared view fields for one row, and setListener keeps the checkbox and
 * the item's isChecked flag in step. initData fills in the image, name, formatted price, the three
 * 件 counts and the presale dates. The view fields are valid only for the row being bound, so
 * initView must come first for that row.
 */
package com.zensavan.superbossmb.wangdian.spgl.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.base.NewAdapterBase;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.example.estewardslib.util.ImageloadUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.spgl.SpglPlxjActivity;
import com.zensavan.superbossmb.wangdian.spgl.bean.CommoditySxjListItemDetail;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class PlxjListAdapter extends NewAdapterBase<CommoditySxjListItemDetail> {

    private CommoditySxjListItemDetail detail;
    private TextView tv_wd_spitem_spxxname;
    private LinearLayout ll_wd_spitem_ispresale;
    private TextView tv_wd_spitem_price,tv_wd_spitem_salenum,tv_wd_spitem_collectnum,tv_wd_spitem_purchasenum,tv_wd_spitem_ispresale_date;
    private ImageView iv_wd_spitem_imgurl,iv_wd_spitem_tuijian;
    private CheckBox cb_plsxj;

    public PlxjListAdapter(Activity act, List<CommoditySxjListItemDetail> list) {
        super(act, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wd_item_plsxj;
    }

    @Override
    public void initView(int position, View view) {
        cb_plsxj = (CheckBox) view.findViewById(R.id.cb_plsxj);
        iv_wd_spitem_imgurl = (ImageView) ViewHolder.get(view,R.id.iv_wd_spitem_imgurl);
        iv_wd_spitem_tuijian = (ImageView) ViewHolder.get(view, R.id.iv_wd_spitem_tuijian);
        tv_wd_spitem_spxxname = (TextView) ViewHolder.get(view,R.id.tv_wd_spitem_spxxname);
        tv_wd_spitem_price = (TextView) ViewHolder.get(view,R.id.tv_wd_spitem_price);
        tv_wd_spitem_salenum  = (TextView) ViewHolder.get(view,R.id.tv_wd_spitem_salenum);
        tv_wd_spitem_collectnum  = (TextView) ViewHolder.get(view,R.id.tv_wd_spitem_collectnum);
        tv_wd_spitem_purchasenum  = (TextView) ViewHolder.get(view,R.id.tv_wd_spitem_purchasenum);
        ll_wd_spitem_ispresale  = (LinearLayout) ViewHolder.get(view,R.id.ll_wd_spitem_ispresale);
        tv_wd_spitem_ispresale_date  = (TextView) ViewHolder.get(view,R.id.tv_wd_spitem_ispresale_date);
    }

    @Override
    public void setListener(final int position, View view) {
        // Clearing the listener first stops setChecked from firing a listener left from an earlier
        // bind of this view. That listener would overwrite the flag of the item at its old
        // position.
        cb_plsxj.setOnCheckedChangeListener(null);
        if(list.get(position).isChecked){
            cb_plsxj.setChecked(true);
        }else{
            cb_plsxj.setChecked(false);
        }
        cb_plsxj.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // position is the one captured at bind time. After the flag is stored, the whole
                // list is redrawn and SpglPlxjActivity.checkedList runs, which requires act to be
                // that activity or the cast throws ClassCastException.
                list.get(position).isChecked = isChecked;
                PlxjListAdapter.this.notifyDataSetChanged();
                ((SpglPlxjActivity) act).checkedList();
            }
        });
    }

    @Override
    public void initData(int position, View view) {
        detail = list.get(position);
        cb_plsxj.setTag(detail.id);
        ImageLoader.getInstance().displayImage(detail.imgurl, iv_wd_spitem_imgurl, ImageloadUtil.defaultOptions);
        // Only an sptag of exactly 4 shows the tuijian icon; every other value hides it.
        if(detail.sptag==4){
            iv_wd_spitem_tuijian.setVisibility(View.VISIBLE);
        }else{
            iv_wd_spitem_tuijian.setVisibility(View.GONE);
        }
        tv_wd_spitem_spxxname.setText(detail.spxxname);
        tv_wd_spitem_price.setText("¥"+changeNum(detail.price));
        tv_wd_spitem_salenum.setText(detail.salenum+"件");
        tv_wd_spitem_collectnum.setText(detail.collectnum+"件");
        tv_wd_spitem_purchasenum.setText(detail.purchasenum+"件");
        if(detail.ispresale!=0){
            ll_wd_spitem_ispresale.setVisibility(View.VISIBLE);
            // Each date is cut to its first 11 characters if it has more than 10. Null or shorter
            // values become empty, and the two dates are joined with a spaced 至.
            String presellstatdate=detail.presellstatdate!=null&&detail.presellstatdate.length()>10?detail.presellstatdate.substring(0,11):"";
            String presellenddate=detail.presellenddate!=null&&detail.presellenddate.length()>10?detail.presellenddate.substring(0,11):"";
            tv_wd_spitem_ispresale_date.setText("预售日期:"+presellstatdate+" 至 "+presellenddate);
        }else{
            ll_wd_spitem_ispresale.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the price with exactly two decimals. With a dot, values over 9999 and under
     * 100000000 are shown in units of 10000 with 万, and values from 100000000 up are shown in
     * units of 100000000 with 亿. So 9999.00 stays 9999.00, 50000.0 becomes 5.00万, and 250000000.0
     * becomes 2.50亿.
     */
    public String changeNum(String price) {
        String finalString = "";
        DecimalFormat df = new DecimalFormat("######0.00");
        if (price.contains(".")) {
            double price1 = Double.valueOf(price);
            if (price1 > 9999 && price1 < 100000000) {
                double wan = price1 / 10000;
                finalString = df.format(wan) + "万";
            } else if (price1 >= 100000000) {
                double yi = price1 / 100000000;
                finalString = df.format(yi) + "亿";
            } else {
                finalString = df.format(price1);
            }
        } else {
            // Without a dot, the string is read as a long and only given two decimals, with no
            // unit scaling, so 500 gives 500.00 and 20000 gives 20000.00.
            long price2 = Long.valueOf(price);
            finalString = df.format(price2);
        }
        return finalString;
    }
}
