package com.briverex.widget.titlebar.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Rounds to the nearest whole pixel, e.g. 1.3 dp at density 3 gives 4.
     */
    public static int dp2PxInt(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Hides the soft keyboard that the given view's window holds.
     */
    public static void hideSoftInputKeyBoard(Context context, View focusView) {
        if (focusView == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }
}
