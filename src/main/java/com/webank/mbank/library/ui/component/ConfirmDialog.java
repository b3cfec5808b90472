/*
 * Shows a title-less confirm dialog built from texts set before it is shown. The setters only
 * store strings, and onCreate copies them into the layout. onCreate also wires both buttons and
 * the cancel path to the same ConfirmListener. Every answer ends with the dialog closed, and
 * touching outside it does nothing.
 */
package com.webank.mbank.library.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.webank.mbank.library.R;

/**
 * Dialog with a title, a tip and a confirm button. Confirming calls onYes and backing out calls
 * onNo on the ConfirmListener; either closes the dialog.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    /**
     * Read only in onCreate, which runs on the first show, so texts set after that do not reach
     * the views.
     */
    private String titleText;
    private String tipText;
    private String yesText;
    private ConfirmListener listener;

    public ConfirmDialog(Context context) {
        super(context);
    }

    /**
     * Returns this so that the text setters can be chained before show.
     */
    public ConfirmDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public ConfirmDialog setTipText(String tipText) {
        this.tipText = tipText;
        return this;
    }

    public ConfirmDialog setYesText(String yesText) {
        this.yesText = yesText;
        return this;
    }

    /**
     * Read when an answer comes in, so it may be set at any time; with no listener the buttons
     * still close the dialog.
     */
    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_layout);

        ((TextView) findViewById(R.id.dialog_title)).setText(titleText);
        ((TextView) findViewById(R.id.dialog_tip)).setText(tipText);
        TextView yesButton = (TextView) findViewById(R.id.button_yes);
        TextView noButton = (TextView) findViewById(R.id.button_no);
        yesButton.setText(yesText);
        // With no yes text the yes button is hidden, leaving only the no button.
        yesButton.setVisibility(yesText != null ? View.VISIBLE : View.GONE);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);

        // Backing out of the dialog counts as declining.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onNo();
                }
            }
        });
        // Outside touches do not cancel; the back key still does, and it goes to onNo through the
        // cancel listener.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (listener != null) {
            if (id == R.id.button_yes) {
                listener.onYes();
            } else if (id == R.id.button_no) {
                listener.onNo();
            }
        }
        // Dismiss rather than cancel, so the cancel listener does not send a second onNo after the
        // no button.
        dismiss();
    }

    public interface ConfirmListener {
        void onYes();

        void onNo();
    }
}
