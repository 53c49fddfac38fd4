/*
 * A loading dialog with a spinner, a message and a background panel taken from loading_layout.
 * Both setters return the dialog, so they can be chained before show().
 */
package com.briverex.patient.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.wang.avi.AVLoadingIndicatorView;
import com.briverex.patient.R;

public class LoadingDialog extends Dialog {
    private AVLoadingIndicatorView mAvi;
    private TextView mMessage;
    private RelativeLayout mLoadingbg;

    public LoadingDialog(@NonNull Context context) {
        super(context);
        // A transparent window background leaves only the layout's own background visible, and
        // setLoadingBg can recolor that background.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.loading_layout);
        mAvi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        mMessage = (TextView) findViewById(R.id.message);
        mLoadingbg = (RelativeLayout) findViewById(R.id.loadingbg);
    }

    public LoadingDialog setMessage(String message) {
        mMessage.setText(message);
        return this;
    }

    /**
     * Takes a color int, not a resource id, so pass a resolved color value.
     */
    public LoadingDialog setLoadingBg(int Colorbg) {
        mLoadingbg.setBackgroundColor(Colorbg);
        return this;
    }
}
