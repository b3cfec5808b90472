/*
 * Base activity for a payment flow. onCreate stores itself as context, creates a Handler that
 * routes messages to handleMessage, opens the user preferences and reads the vip and xu extras. A
 * message whose what is 1 carries a transaction number, which closes the loading dialog and goes
 * to the subclass doStartUnionPayPlugin. Any other message stores its payload as a request id.
 * onActivityResult reads the pay_result extra and, depending on whether vip was supplied, opens a
 * success or error screen, or records the payment and finishes.
 */
package com.example.estewardslib.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.ShowUtil;
import com.example.estewardslib.util.ThreadPoolFactory;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public abstract class PayBaseActivity extends Activity implements Handler.Callback {


    public static final int PLUGIN_NOT_INSTALLED = -1;
    public static final int PLUGIN_NEED_UPGRADE = 2;
    public static final int PLUGIN_VALID = 0;

    public static final String LOG_TAG = "PayDemo";
    protected final static String TN_URL_01 = "http://202.101.25.178:8080/sim/gettn";
    private Context mContext = null;
    private int mGoodsIdx = 0;
    /**
     * Passed unchanged as the mode argument to doStartUnionPayPlugin.
     */
    private final String mMode = "00";
    /**
     * Set when a transaction number arrives and put on the success screen intent as tn.
     */
    private String payTn;
    /**
     * Whether vip is null selects between the two branches of onActivityResult, while xu only adds
     * a marker extra to the non-VIP screens.
     */
    private String vip;
    private String xu;
    /**
     * Filled by any handler message whose what is not 1, then sent to the VIP success screen.
     */
    private String reqId;
    private SharedPreferences preferences;
    protected Handler mHandler = null;
    protected ProgressDialog mLoadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // The Handler binds to the looper of the thread running onCreate, the main thread, so
        // handleMessage can touch dialogs directly.
        mHandler = new Handler(this);
        preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        vip = getIntent().getStringExtra("vip");
        xu = getIntent().getStringExtra("xu");

    }



    public <T> OptData<T> getOptData() {
        return new OptData<T>(this);
    }

    public void threadExecute(Runnable runnable) {
        ThreadPoolFactory.getInstance().execute(runnable);
    }

    public abstract void updateTextView(TextView textView);

    private final View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            Log.e(LOG_TAG, " " + v.getTag());
            // The view tag must be an Integer. Another type throws ClassCastException, and a null
            // tag throws on unboxing. The loading dialog is kept in mLoadingDialog so
            // handleMessage can dismiss it later.
            mGoodsIdx = (Integer) v.getTag();
            mLoadingDialog = ProgressDialog.show(mContext, ""
                    , "正在努力的获取tn中,请稍候..."
                    , true);


        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        // Both branches cast obj to String, so senders must post String payloads.
        if (msg.what != 1) {
            reqId = (String) msg.obj;

        } else {

            Log.e(LOG_TAG, " " + msg.obj);
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }

            // A null or empty transaction number is treated as a connection failure and shows an
            // error dialog instead of starting payment.
            if (msg.obj != null && ((String) msg.obj).length() != 0) {
                String tnString = (String) msg.obj;
                payTn=tnString;
                doStartUnionPayPlugin(this, tnString, mMode);

            } else {


                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("错误提示");
                builder.setMessage("网络连接失败,请重试!");
                builder.setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                dialog.dismiss();
                            }
                        });
                AlertDialog dlg = builder.create();
                // builder.create returns an AlertDialog, so the VdsAgent.showDialog branch is the
                // one taken.
                if(dlg instanceof AlertDialog){
                    VdsAgent.showDialog(dlg);
                }else {
                    dlg.show();
                }
            }

        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    public abstract void doStartUnionPayPlugin(Activity activity, String tn,
                                               String mode);



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // requestCode and resultCode are not examined. Any returned Intent is read as a payment
        // result.
        if (data == null) {
            return;
        }
        String str = data.getExtras().getString("pay_result");
        // Matching ignores case. Any value other than success, fail or cancel leaves the screen
        // unchanged.
        if (str.equalsIgnoreCase("success")) {
            if (vip == null) {
                Intent i = new Intent("com.luqi.estewards.activity.yizhan.PaySuccess");
                i.putExtra("tn", payTn);
                if (xu != null) {
                    i.putExtra("xu", "xu");
                }
                startActivity(i);
            } else {
                // In the VIP branch, isPayed is stored as 1 with commit, which writes
                // synchronously before the next screen opens and this activity finishes.
                SharedPreferences.Editor edi = preferences.edit();
                edi.putInt("isPayed", 1);
                edi.commit();
                Intent it = new Intent(
                        "com.luqi.estewards.activity.yizhan.VippaysucessActivity");
                it.putExtra("reqId", reqId);
                startActivity(it);

                finish();

            }

        } else if (str.equalsIgnoreCase("fail")) {
            // fail and cancel are handled identically. Without vip, an error screen opens and this
            // activity stays. With vip, it finishes and shows a toast.
            if (vip == null) {
                Intent j = new Intent("com.luqi.estewards.activity.yizhan.PayError");
                if (xu != null) {
                    j.putExtra("xu", "xu");
                }
                startActivity(j);
            } else {
                finish();
                // The toast uses the application context, so it is still shown after finish closes
                // this activity.
                ShowUtil.showToast(getApplicationContext(), "支付失败");
            }

        } else if (str.equalsIgnoreCase("cancel")) {
            if (vip == null) {
                Intent j = new Intent("com.luqi.estewards.activity.yizhan.PayError");
                if (xu != null) {
                    j.putExtra("xu", "xu");
                }
                startActivity(j);
            } else {

                finish();
                ShowUtil.showToast(getApplicationContext(), "支付失败");
            }

        }

    }

    int startpay(Activity activity, String tn, int mode) {
        return 0;
    }


}
