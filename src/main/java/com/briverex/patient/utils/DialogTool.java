/*
 * Builds AlertDialogs from string resources and sends each button press to one shared listener
 * with a fixed code. Each show call first closes the dialog this object still shows, so each
 * instance has at most one open. The listener field is read at click time, so setListener works
 * before or after showing.
 */
package com.briverex.patient.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirm dialogs. The listener set with setListener gets which = 0 for the first (confirm) button
 * and 1 for the second (cancel) button. A title of -1 means no title.
 */
public class DialogTool {

    private final Context context;
    private DialogInterface.OnClickListener listener;
    private AlertDialog dialog;

    public DialogTool(Context context) {
        this.context = context;
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    public void showOneButton(int titleRes, int messageRes, int buttonRes) {
        AlertDialog.Builder builder = builder(titleRes, messageRes);
        builder.setPositiveButton(buttonRes, answer(0));
        show(builder);
    }

    public void showTwoButton(int titleRes, int messageRes, int confirmRes, int cancelRes) {
        AlertDialog.Builder builder = builder(titleRes, messageRes);
        builder.setPositiveButton(confirmRes, answer(0));
        builder.setNegativeButton(cancelRes, answer(1));
        show(builder);
    }

    public void cancelDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private AlertDialog.Builder builder(int titleRes, int messageRes) {
        // Not cancelable, so the back key and outside taps leave it open; it closes only through a
        // button or cancelDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(messageRes).setCancelable(false);
        // Any titleRes of 0 or below leaves the dialog without a title, not only -1.
        if (titleRes > 0) {
            builder.setTitle(titleRes);
        }
        return builder;
    }

    private DialogInterface.OnClickListener answer(final int which) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int button) {
                if (listener != null) {
                    // The listener gets 0 or 1 in place of Android's own button constant, which is
                    // -1 for the positive button.
                    listener.onClick(d, which);
                } else {
                    d.dismiss();
                }
            }
        };
    }

    private void show(AlertDialog.Builder builder) {
        // The old dialog is closed before the field is overwritten; otherwise it would stay on
        // screen where cancelDialog could no longer reach it.
        cancelDialog();
        dialog = builder.create();
        dialog.show();
    }
}
