/*
 * List adapter for YlglItem rows: initView caches the row's five TextViews in fields, then
 * initData fills them from the item at that position. It turns the numeric approval status and the
 * driver type string into display names by scanning the EnumApproveStatus and EnumDriverType
 * constants. The fields hold only the row being bound, so initData relies on initView having run
 * for the same row first.
 */
package com.zensavan.superbossmb.wode.wuliu.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wode.wuliu.bean.YlglItem;
import com.zensavan.superbossmb.wode.wuliu.util.EnumApproveStatus;
import com.zensavan.superbossmb.wode.wuliu.util.EnumDriverType;

import java.util.List;

public class YlglListAdapter extends BaseAdapter<YlglItem> {
    private TextView tv_sj_name;
    private TextView tv_sj_phone;
    private YlglItem bean;
    private TextView tv_sjgl_status;
    private TextView tv_cl_status;
    private TextView tv_cl_pz;

    public YlglListAdapter(Activity activity, List<YlglItem> list) {
        super(activity, list);
    }

    @Override
    public void initView(final int position, View v) {
        tv_sj_name = ViewHolder.get(v, R.id.tv_sj_name);
        tv_sj_phone = ViewHolder.get(v, R.id.tv_sj_phone);
        tv_sjgl_status = ViewHolder.get(v, R.id.tv_sjgl_status);
        tv_cl_status = ViewHolder.get(v, R.id.tv_cl_status);
        tv_cl_pz = ViewHolder.get(v, R.id.tv_cl_pz);
    }

    @Override
    public void initData(int position, View v) {
        bean = list.get(position);
        tv_sj_name.setText(bean.driverName);
        tv_sj_phone.setText(bean.driverPhone);
        //设置审核状态
        for (EnumApproveStatus enums : EnumApproveStatus.values() ) {
            // Compares each constant's int key with the status; the loop does not stop at a match,
            // so if several keys matched the last one would set the text.
            if (enums.key == bean.approveStatus){
                tv_sjgl_status.setText(enums.name);
            }
        }
        //车辆类型
        for (EnumDriverType enums : EnumDriverType.values() ) {
            // driverType is a string, so the key is turned into one before comparing, e.g. key 2
            // becomes "2".
            if (bean.driverType.equals(""+enums.key)){
                tv_cl_status.setText(enums.name);
            }
        }
        //车牌
        tv_cl_pz.setText(bean.cardLicense);
        // Bolds the name by setting fake bold on the paint, with no bold typeface.
        tv_sj_name.getPaint().setFakeBoldText(true);
    }

    @Override
    public void setListener(final int position, View v) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.wd_wuliu_adapter_sjgl_item;
    }


}
