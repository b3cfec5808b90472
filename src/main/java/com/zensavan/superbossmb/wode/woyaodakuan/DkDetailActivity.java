/*
 * Shows one payment record passed in by DhjlAndDkjlActivity and copies its fields into labels.
 * setListener is empty because the screen has nothing to interact with.
 */
package com.zensavan.superbossmb.wode.woyaodakuan;

import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wode.woyaodakuan.bean.DkjlItem;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * 描述：打款详情
 */

public class DkDetailActivity extends BaseActivity {
    private Header header;
    private TextView tv_dkdetail_status,tv_dkdetail_price,tv_dkdetail_ghs,tv_dkdetail_pp,tv_dkdetail_pl,tv_dkdetail_fkfs,tv_dkdetail_jysj;
    @Override
    protected int getLayoutId() {
        return R.layout.my_activity_dkdetail;
    }

    @Override
    protected void initView() {
        header = new Header(this, this);
        header.initNaviBar("打款详情");
        tv_dkdetail_status=(TextView)findViewById(R.id.tv_dkdetail_status);
        tv_dkdetail_price=(TextView)findViewById(R.id.tv_dkdetail_price);
        tv_dkdetail_ghs=(TextView)findViewById(R.id.tv_dkdetail_ghs);
        tv_dkdetail_pp=(TextView)findViewById(R.id.tv_dkdetail_pp);
        tv_dkdetail_pl=(TextView)findViewById(R.id.tv_dkdetail_pl);
        tv_dkdetail_fkfs=(TextView)findViewById(R.id.tv_dkdetail_fkfs);
        tv_dkdetail_jysj=(TextView)findViewById(R.id.tv_dkdetail_jysj);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        // Reads the DkjlItem stored under "dkjlItem". If the screen is opened without that extra,
        // getExtras() or the item is null and the following lines throw.
        DkjlItem dkjlItem=(DkjlItem)getIntent().getExtras().getSerializable("dkjlItem");
        tv_dkdetail_status.setText(dkjlItem.statusName);
        // The amount string is parsed as a double and shown as a whole number with Chinese-locale
        // grouping, so "12345.67" shows as "12,346". A non-numeric amount throws
        // NumberFormatException.
        String money= NumberFormat.getIntegerInstance(Locale.CHINA).format(Double.parseDouble(dkjlItem.amount));
        tv_dkdetail_price.setText(money);
        tv_dkdetail_ghs.setText(dkjlItem.companyName);
        tv_dkdetail_pp.setText(dkjlItem.brandName);
        tv_dkdetail_pl.setText(dkjlItem.categoryName);
        tv_dkdetail_fkfs.setText(dkjlItem.paymentMethod);
        tv_dkdetail_jysj.setText(dkjlItem.paymentDate);
    }
}
