/*
 * Popup that reports the outcome of publishing a task, using the popup_dialog layout supplied
 * through getPopupView. The constructor picks the message from isSuccess and shows the extra tip
 * only on success. The cancel icon only closes the popup. The confirm text closes it, opens
 * MissonActivity and finishes the hosting activity. getClickToDismissView names the popup's root
 * view as the dismiss target, and getShowAnimation supplies no animation.
 */
package com.zensavan.superbossmb.wangdian.misson.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.util.BasePopupWindow;
import com.zensavan.superbossmb.wangdian.misson.MissonActivity;

/**
 * (发布任务)
 */

public class DialogPopup extends BasePopupWindow implements  View.OnClickListener{
    private ImageView ivCancel;
    private TextView tvConf,tvSuccess,tvTip;
    /**
     * Kept so the confirm click can start the next screen from, and finish, the activity that
     * opened the popup.
     */
    private Activity activity;
    public DialogPopup(Activity context,boolean isSuccess) {
        super(context);
        activity=context;
        tvConf=(TextView)findViewById(R.id.tv_conf);
        tvSuccess=(TextView)findViewById(R.id.tv_success);
        tvTip=(TextView)findViewById(R.id.tv_tip);
        ivCancel=(ImageView)findViewById(R.id.iv_cancel);
        setViewClickListener(this,ivCancel,tvConf);//设置监听事件
        if(isSuccess){
            tvSuccess.setText("恭喜您,任务发布成功!");
            // The tip row appears only on success; on failure it is GONE, so it takes no space in
            // the layout.
            tvTip.setVisibility(View.VISIBLE);
        }
        else{
            tvSuccess.setText("很抱歉,任务发布失败!");
            tvTip.setVisibility(View.GONE);
        }
    }

    @Override
    protected View getClickToDismissView() {
        // Returns the inherited root view of the popup.
        return mPopupView;
    }

    @Override
    public View getPopupView() {
        return getPopupViewById(R.layout.popup_dialog);
    }

    @Override
    public View getAnimaView() {
        return findViewById(R.id.popup_anima);
    }
    @Override
    protected Animation getShowAnimation() {
        return null;
    }
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.tv_conf:
                // Closed first, so the popup is gone before its activity finishes below.
                dismiss();
                Intent intent=new Intent(activity,MissonActivity.class);
                activity.startActivity(intent);
                // Finishing the current activity removes it from the back stack, so Back from the
                // new MissonActivity does not return here.
                activity.finish();
                break;
        }
    }
}
