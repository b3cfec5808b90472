/*
 * A dialog-style screen about a financing service that lets the user either go back to the loan
 * application or view details. initView reads voucherName, duetime, chargeStandard and yearRate
 * from the intent. It shows voucherName and yearRate and keeps the other two only to pass them on.
 * The view button forwards all four to zxdintrodActivity, and both buttons finish this dialog
 * after starting their target.
 */
package com.zensavan.superbossmb.baoxiang.zxd;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.estewardslib.util.BaseDialogActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.baoxiang.Shenqingjiekuan;

public class zxd_fuwu_dialog extends BaseDialogActivity {

    private TextView tv_quan, tv_lilv;
    private LinearLayout ll_quan;
    private ImageView iv_quxiao, iv_chakan;
    /**
     * voucherName, duetime and chargeStandard default to "", so they are forwarded as empty
     * strings when absent. yearRate has no default and is forwarded as null.
     */
    private String voucherName="", duetime="", chargeStandard="", yearRate;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_zxdfuwu;
    }

    @Override
    protected void setListener() {
        // Cancelling does not just close the dialog: it starts Shenqingjiekuan and then finishes,
        // so the user lands on the loan application screen.
        iv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Intent intent = new Intent(zxd_fuwu_dialog.this, Shenqingjiekuan.class);
                startActivity(intent);
                zxd_fuwu_dialog.this.finish();

            }
        });
        iv_chakan.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Intent intent = new Intent(zxd_fuwu_dialog.this, zxdintrodActivity.class);
                intent.putExtra("duetime",duetime);
                intent.putExtra("chargeStandard",chargeStandard);
                intent.putExtra("voucherName",voucherName);
                intent.putExtra("yearRate",yearRate);
                startActivity(intent);
                zxd_fuwu_dialog.this.finish();
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        tv_quan = (TextView) findViewById(R.id.tv_quan);
        ll_quan = (LinearLayout) findViewById(R.id.ll_quan);
        iv_quxiao = (ImageView) findViewById(R.id.iv_quxiao);
        iv_chakan = (ImageView) findViewById(R.id.iv_chakan);
        tv_lilv = (TextView) findViewById(R.id.tv_lilv);
        if (getIntent().getStringExtra("voucherName") != null) {

            voucherName = getIntent().getStringExtra("voucherName");
            tv_quan.setText(voucherName);
        } else {
            // Without a voucherName extra the whole voucher row is hidden rather than left blank.
            ll_quan.setVisibility(View.GONE);
        }
        if (getIntent().getStringExtra("duetime") != null) {

            duetime = getIntent().getStringExtra("duetime");

        }
        if (getIntent().getStringExtra("chargeStandard") != null) {

            chargeStandard = getIntent().getStringExtra("chargeStandard");

        }
        if (getIntent().getStringExtra("yearRate") != null) {

            yearRate = getIntent().getStringExtra("yearRate");
            // When no yearRate is supplied, tv_lilv keeps its layout text.
            tv_lilv.setText(yearRate);
        }

    }
}
