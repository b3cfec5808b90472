/*
 * Static screen: inflates activity_wymh and sets the navigation bar title. It loads no data and
 * registers no listeners. WYMHActivity2 uses the same layout and differs only in its title.
 */
package com.zensavan.superbossmb.baoxiang;

import com.example.estewardslib.base.BaseActivity;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.util.Header;

public class WYMHActivity extends BaseActivity {

    private Header header;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wymh;
    }

    @Override
    protected void initView() {
        header = new Header(this, this);
        header.initNaviBar("供应链金融");
    }


    @Override
    protected void initData() {

    }


    @Override
    protected void setListener() {

    }


}
