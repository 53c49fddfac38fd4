package com.briverex.patient.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog showing the given view in the given style. A width or height of 0 leaves the window
 * to wrap its content.
 */
public class RoundCornerDialog extends Dialog {

    public RoundCornerDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width > 0 ? width : WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = height > 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }
}
