package com.briverex.patient.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briverex.patient.R;

/**
 * Shows the download progress of an app update, 0 to 100 percent. The user cannot close it; the
 * download code dismisses it.
 */
public class AppUpdateProgressDialog extends Dialog {
    private final ProgressBar mProgressBar;
    private final TextView mPercent;

    public AppUpdateProgressDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_update_progress);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mProgressBar = findViewById(R.id.pb_update);
        mPercent = findViewById(R.id.tv_update_percent);
        setProgress(0);
    }

    public void setProgress(int progress) {
        int value = Math.max(0, Math.min(100, progress));
        mProgressBar.setProgress(value);
        mPercent.setText(value + "%");
    }
}
