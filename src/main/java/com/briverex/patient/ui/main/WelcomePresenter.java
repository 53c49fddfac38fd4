/*
 * Starts a one-second countdown on construction that calls toHome when it ends. validateFirst
 * compares the saved version code with the current one; when they differ it calls toGuide and
 * cancels the timer, so the guide replaces the home navigation when the check runs first.
 * unsubscribe also cancels the timer.
 */
package com.briverex.patient.ui.main;

import android.os.CountDownTimer;

import com.briverex.patient.base.BaseCommonPresenter;
import com.briverex.patient.utils.CommonUtils;

/**
 * 欢迎页数据类
 **/
public class WelcomePresenter extends BaseCommonPresenter<WelcomeContract.WelcomeInterface>
        implements WelcomeContract.Presenter {

    private CountDownTimer countDownTimer;

    public WelcomePresenter(WelcomeContract.WelcomeInterface view) {
        super(view);
        // Total and interval are both 1000 ms, so onFinish runs about one second after
        // construction.
        countDownTimer = new TimeCount(1000, 1000);
        countDownTimer.start();
    }

    @Override
    public boolean validateFirst(int savedVersion) {
        int versionCode = CommonUtils.getVersionCode();
        if (savedVersion != versionCode) {
            //首次安装或版本变化
            view.toGuide();
            countDownTimer.cancel();
        }
        // True exactly when the guide was chosen, for example saved 0 against current 12.
        return savedVersion != versionCode;
    }

    /**
     * 倒计时
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            view.toHome();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    @Override
    public void unsubscribe() {
        countDownTimer.cancel();
        super.unsubscribe();
    }
}
