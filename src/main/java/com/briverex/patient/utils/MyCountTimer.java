/*
 * Counts down on a verification-code button once per second. Each tick disables the button and
 * shows the seconds left, with the first two characters in red. When the countdown finishes, the
 * button shows the request label again and is re-enabled.
 */
package com.briverex.patient.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.briverex.patient.R;

@SuppressLint("NewApi")
public class MyCountTimer extends CountDownTimer {
    /**
     * Sixty seconds in milliseconds, suitable as millisInFuture.
     */
    public static final int TIME_COUNT = 60000;

    private int backgroundColor = R.color.text_color;
    private Button btn;
    private Context mContext;

    /**
     * @param context  上下文
     * @param btn	传入的按钮
     * @param millisInFuture  倒计时总时长
     */
    public MyCountTimer(Context context,Button btn, int millisInFuture) {
        super(millisInFuture, 1000);// 参数依次为总时长,和计时的时间间隔
        this.mContext = context;
        this.btn = btn;
    }

    @Override
    public void onFinish() {
        btn.setText("获取验证码");
        btn.setEnabled(true);
        btn.setClickable(true);

    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, e.g. 59,800 ms left shows 59.
        btn.setText(millisUntilFinished / 1000 + "秒后重新获取");
        btn.setEnabled(false);
        btn.setClickable(false);

        //设定指定字符变色
        SpannableString spannableString = new SpannableString(btn.getText().toString());
        // The span covers characters 0 and 1: for 59 both digits turn red, while for 9 the span
        // covers the digit and the first suffix character.
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        btn.setText(spannableString);
        btn.setAllCaps(false);
    }
}
