/*
 * Shows a dialog with a title, a message and up to two buttons. Configure it with the chained
 * with* setters before show(), because onCreate reads the fields once. The content width is the
 * screen width minus a margin on each side. A button appears only if its label is non-null. A
 * click calls onYes or onNo on the listener and then dismisses.
 */
package com.webank.avsdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.webank.avsdk.NetworkUtils2;
import com.webank.avsdk.R;

public class TwoButtonDialog extends Dialog implements View.OnClickListener {
    private String title;
    private String message;
    /**
     * Must be set before a button can be clicked; onClick calls it without a null check.
     */
    private OnButtonClickListener buttonListener;
    private String yesText;
    private String noText;

    public TwoButtonDialog(Context context) {
        super(context);
    }

    public TwoButtonDialog withTitle(String title){
        this.title = title;
        return this;
    }
    public void setButtonClickListener(OnButtonClickListener listener) {
        this.buttonListener = listener;
    }
    public TwoButtonDialog withMessage(String message){
        this.message = message;
        return this;
    }
    public TwoButtonDialog withYesText(String yesText){
        this.yesText = yesText;
        return this;
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int i = view.getId();
        if (i == R.id.button_yes) {
            buttonListener.onYes();

        } else if (i == R.id.button_no) {
            buttonListener.onNo();

        }
        // Dismisses after the listener call, and also for any other view routed here.
        dismiss();

    }

    public interface OnButtonClickListener {
        void onYes();
        void onNo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_layout);

        LinearLayout root_View = (LinearLayout) findViewById(R.id.root_view);
        FrameLayout.LayoutParams lparam = (FrameLayout.LayoutParams) root_View.getLayoutParams();
        // The cast requires root_view to sit in a FrameLayout. If dp2px returns 90 on a
        // 1080-pixel-wide display, the width is 1080 - 180 = 900.
        lparam.width = getWindow().getWindowManager().getDefaultDisplay().getWidth() - 2 * NetworkUtils2.dp2px(getContext(), 30);
        root_View.setLayoutParams(lparam);

        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_tip)).setText(message);
        float mybtnLength = 0, yourbtnLength = 0;
        TextView mBtn = (TextView) findViewById(R.id.button_yes);
        mBtn.setText(yesText);
        TextPaint pFont = mBtn.getPaint();
        if (yesText != null) {
            mybtnLength = pFont.measureText(yesText);
        }
        TextView yBtn = (TextView) findViewById(R.id.button_no);
        yBtn.setText(noText);
        if (noText != null) {
            yourbtnLength = pFont.measureText(noText);
        }

        NetworkUtils2.dp2px(getContext(), 30);
        Math.max(mybtnLength, yourbtnLength);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBtn.getLayoutParams();
        mBtn.setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) yBtn.getLayoutParams();
        yBtn.setLayoutParams(layoutParams);
        yBtn.setOnClickListener(this);

        mBtn.setOnClickListener(this);
        // Both buttons are hidden first, then only those with a non-null label are shown again.
        mBtn.setVisibility(View.GONE);
        yBtn.setVisibility(View.GONE);
        if (yesText != null)
            mBtn.setVisibility(View.VISIBLE);
        if (noText != null)
            yBtn.setVisibility(View.VISIBLE);

        // Touching outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
    }


}
