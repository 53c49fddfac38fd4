/*
 * Filters taps so that onSingleClick runs only when 800 ms have passed since the previous tap; the
 * timestamp is static, so taps on any view using any subclass share one window.
 */
package com.briverex.patient.filter;

import android.view.View;

public abstract class OnClickListenerWrapper implements View.OnClickListener {

    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        if(isFastDuplicateClick())
            return;
        onSingleClick(v);
    }

    /**
     * A click within 800 ms of the previous one counts as a duplicate.
     */
    protected boolean isFastDuplicateClick(){
        long currentTimeMillis = System.currentTimeMillis();
        long timeD = currentTimeMillis - lastClickTime;
        if(0 < timeD && timeD < 800){
            // The time is refreshed even when a tap is rejected, so steady tapping stays blocked:
            // taps at 0, 500 and 1000 ms let only the first one through.
            lastClickTime = currentTimeMillis;
            return true;
        }
        lastClickTime = currentTimeMillis;
        return false;
    }

    protected abstract void onSingleClick(View v);
}
