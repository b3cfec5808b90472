/*
 * Displays a static page from the activity_fksm layout titled 放款说明. initView only sets up the
 * navigation header, and initData and setListener do nothing.
 */
package com.zensavan.superbossmb.baoxiang;

import com.example.estewardslib.base.BaseActivity;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.util.Header;

/**
 * Description: 放款说明
 */

public class FkSMActivity extends BaseActivity {
    private Header header;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_fksm;
    }

    @Override
    protected void initView() {
        header=new Header(this,this);
        header.initNaviBar("放款说明");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }
}
