/*
 * Runs a countdown on a verification-code button. On each tick, the TextView shows the whole
 * seconds left, is disabled and turns grey on shape_hui, and an optional EditText loses
 * focusability. On finish, the TextView is re-enabled, turned white on shape_btn_yzbg and labelled
 * according to mode, and the EditText is made focusable again. CountDownTimer drives the
 * callbacks, so start() must be called.
 */
package com.example.estewardslib.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

import com.luqi.estewardslib.R;

/**
 * @ClassName TimeCount
 *
 * 模拟获取验证码的时间提示
 */
public class TimeCount extends CountDownTimer {
    private TextView textView;
    private EditText editText;

    //模拟获取验证码的时间提示
    public TimeCount(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    /**
     * The three-argument constructor leaves mode at 0 and editText null, so that path always gets
     * the mode-0 label and skips both EditText blocks.
     */
    private int mode;//0-重新发送/其他-获取验证码

    public TimeCount(long millisInFuture, long countDownInterval, TextView textView, EditText editText, int mode) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.editText = editText;
        this.mode = mode;
    }

    @Override
    public void onFinish() {

            if (this.mode == 0) {
                textView.setText("重新发送");
            }else {
                textView.setText("获取验证码");
            }
            textView.setEnabled(true);
            textView.setTextColor(Color.rgb(255, 255, 255));
            textView.setBackgroundResource(R.drawable.shape_btn_yzbg);
            if (editText != null) {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
            }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4,999 ms left shows as 4.
        long s = millisUntilFinished / 1000;
        textView.setText(s+"s后重新发送");
        textView.setEnabled(false);
        textView.setTextColor(Color.rgb(153, 153, 153));
        textView.setBackgroundResource(R.drawable.shape_hui);
        if (editText != null) {
            editText.setFocusable(false);
            editText.requestFocus();
            editText.setFocusableInTouchMode(false);
        }
    }
}
