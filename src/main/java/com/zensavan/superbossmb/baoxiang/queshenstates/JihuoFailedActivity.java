/*
 * Shows why a credit activation failed. initView reads the msg extra and finds the views, then
 * initData shows a fixed icon and that message, so initData relies on initView having run first.
 * The service line is built from HTML, so the number appears in its own colour.
 */
package com.zensavan.superbossmb.baoxiang.queshenstates;

import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.zensavan.superbossmb.R;

public class JihuoFailedActivity extends BaseActivity {
    private TextView tv_bufuhe, tv_fuwu_phone;
    private ImageView iv_bufuhe;
    String msg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jihuo_failed;
    }


    @Override
    protected void initView() {
        Header header = new Header(this, this);
        header.initNaviBar("额度激活");

        msg = getIntent().getStringExtra("msg");
        iv_bufuhe = (ImageView) findViewById(R.id.iv_bufuhe);
        tv_bufuhe = (TextView) findViewById(R.id.tv_bufuhe);

        tv_fuwu_phone = (TextView) findViewById(R.id.tv_fuwu_phone);
        tv_fuwu_phone.setText(Html.fromHtml("如有疑问 , 请咨询客服热线 : <font color='#218CE6'>400-000-0000</font>"));
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
        getIntent();
        iv_bufuhe.setImageResource(R.drawable.icon_shiwu);
        // If the msg extra is missing, setText(null) leaves the text empty.
        tv_bufuhe.setText(msg);
    }

}
