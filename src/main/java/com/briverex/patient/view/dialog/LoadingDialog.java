/*
 * Shows a modal loading indicator in a dialog with a transparent window background, so only the
 * loading_layout content is visible. The optional message text and background colour can be set
 * through setters that return the dialog, so calls can be chained before show().
 */
package com.briverex.patient.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;
import com.briverex.patient.R;

public class LoadingDialog extends Dialog {
    private AVLoadingIndicatorView mAvi;
    private TextView mMessage;
    private RelativeLayout mLoadingbg;

    public LoadingDialog(Context context) {
        super(context);
        // The transparent drawable removes the default dialog frame, so only the layout's own
        // background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.loading_layout);
        mAvi = findViewById(R.id.avi);
        mMessage = findViewById(R.id.message);
        mLoadingbg=findViewById(R.id.loadingbg);

    }

    public LoadingDialog setMessage(String message) {
        mMessage.setText(message);
        return this;
    }

    /**
     * Takes a packed colour int, not a resource id; it is applied to the loadingbg container.
     */
    public LoadingDialog setLoadingBg(int color){
        mLoadingbg.setBackgroundColor(color);
        return this;
    }
}
