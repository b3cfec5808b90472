/*
 * Shows the activity_xfjr_mhsb layout under a navigation bar built by Header and titled for
 * consumer finance. Only initView does any work: setListener and initData are empty, and none of
 * the view fields are looked up, so the screen shows the layout as inflated.
 */
package com.zensavan.superbossmb.baoxiang;

import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.util.Header;

public class MHFailedActivity extends BaseActivity {

    private TextView failed_msg;
    private Header header;

    private ImageView mh_image;
    private TextView tv_code;
    private TextView tv_total_money;
    private TextView tv_price;
    private TextView tv_time;
    private TextView tv_tip;
    private TextView tv_dk_person;
    private TextView tv_dk_phone;

    @Override
    protected void initView() {
        header = new Header(this,this);
        header.initNaviBar("消费金融");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xfjr_mhsb;
    }
}
