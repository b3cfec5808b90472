/*
 * Shows a loan summary built from three amounts passed as intent extras: the loan amount, the
 * charge and the real amount. initView reads the extras, fills in defaults and formats each amount
 * for its TextView. The confirm button only closes the screen.
 */
package com.zensavan.superbossmb.baoxiang.queshenstates;

import java.math.BigDecimal;

import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.Header;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;

public class JiekuanShengheActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_jiekuan_confirm;
    private TextView tv_daikuan;
    private TextView tv_koufei;
    private TextView tv_shiji;
    private String loanAmount;
    private String chargeAmount;
    private String realAmount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jiekuan_shenghe;
    }

    @Override
    protected void initView() {
        Header header = new Header(this, this);
        header.initNaviBar("申请借款");


         tv_daikuan = (TextView) findViewById(R.id.tv_daikuan);

         tv_koufei = (TextView) findViewById(R.id.tv_koufei);

         tv_shiji = (TextView) findViewById(R.id.tv_shiji);

         loanAmount = getIntent().getStringExtra("loanAmount");
         chargeAmount = getIntent().getStringExtra("chargeAmount");
         realAmount = getIntent().getStringExtra("realAmount");

        tv_jiekuan_confirm = (TextView) findViewById(R.id.tv_jiekuan_confirm);

        // A missing or empty amount becomes 0. A missing realAmount falls back to loanAmount, so
        // the real amount shown equals the loan when no figure is sent. loanAmount is defaulted
        // first, so that fallback never copies a null.
        if (loanAmount == null|| loanAmount.equals("")) {
            loanAmount = "0";
        }
        if (chargeAmount== null|| chargeAmount.equals("")){
            chargeAmount = "0";
        }
        if (realAmount== null|| realAmount.equals("")){
            realAmount = loanAmount;
        }

        // amounts are passed in hundredths and shown divided by 100
        tv_daikuan.setText(BigDecimal.valueOf(Integer.parseInt(loanAmount), 2).stripTrailingZeros().toPlainString());
        // Worked examples: 123450 with scale 2 is 1234.50, and stripTrailingZeros gives 1234.5.
        // 100000 becomes 1E+3 after stripping, but toPlainString shows 1000. Each extra must parse
        // as an int, so a decimal point, separators or a value above 2147483647 throws
        // NumberFormatException.
        tv_koufei.setText(BigDecimal.valueOf(Integer.parseInt(chargeAmount), 2).stripTrailingZeros().toPlainString());
        tv_shiji.setText(BigDecimal.valueOf(Integer.parseInt(realAmount), 2).stripTrailingZeros().toPlainString());


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        tv_jiekuan_confirm.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_jiekuan_confirm:
                finish();
                break;
        }
    }
}
