/*
 * Builds one row per Spxx item for an AdapterBase-driven list. getExView inflates wd_item_kstd,
 * fills the product name plus the category and brand lines, and loads the picture from the item's
 * jpgorder through the library ImageLoader. Tapping anywhere on the row opens
 * SpglAddCommodityActivity in update mode for that item's spu code.
 */
package com.zensavan.superbossmb.wangdian.spgl.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.base.AdapterBase;
import com.example.estewardslib.util.imageload.ImageLoader;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.spgl.SpglAddCommodityActivity;
import com.zensavan.superbossmb.wangdian.spgl.bean.Spxx;

public class KstdAdapter<T> extends AdapterBase<T>{
    private Activity activity;
    public KstdAdapter(Activity _context) {
        super(_context);
        activity=_context;
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup _viewGroup, LayoutInflater inflater) {
        // A new row view is inflated on every call, so any convertView passed in is replaced
        // rather than reused.
        convertView = inflater.inflate(R.layout.wd_item_kstd, null);
        // getItem is cast to Spxx whatever T is, so the list must hold only Spxx items or this
        // line throws ClassCastException.
        final Spxx spxx = (Spxx) getItem(position);
        TextView tv_name = (TextView) convertView.findViewById(R.id.textView6);
        TextView tv_spfl = (TextView) convertView.findViewById(R.id.tv_spfl);
        TextView tv_goodBrand = (TextView) convertView.findViewById(R.id.textView9);
        ImageView iv_good = (ImageView) convertView.findViewById(R.id.imageView5);
        ImageView iv_gogo = (ImageView) convertView.findViewById(R.id.iv_goto);
        tv_spfl.setText("商品分类:"+spxx.getSpflname());
        tv_name.setText(spxx.getSpxxname());
        tv_goodBrand.setText("商品品牌:"+spxx.getPpname());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Each click uses the spu code of the item bound when this row was built, because
                // the listener captures the final spxx. The intent also carries update set to true
                // and imagestatus set to modify.
                Intent intent=new Intent(activity.getApplicationContext(),SpglAddCommodityActivity.class);
                intent.putExtra("update",true);
                intent.putExtra("spucode",spxx.getSpuCode());
                intent.putExtra("imagestatus","modify");
                activity.startActivity(intent);
            }
        });
        ImageLoader.getinstence(activity).DisplayImage(spxx.getJpgorder(), iv_good, false);
        return convertView;
    }
}
