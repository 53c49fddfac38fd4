/*
 * Shows a full-screen dialog in the CustomDialog style with the change_password_dialog layout. The
 * caller's click listener is attached only to the tv_change view, and the inflated layout is set
 * straight onto the dialog window.
 */
package com.briverex.patient.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.briverex.patient.R;

public class ChangePasswordDialogView extends Dialog {

    /**
     * Root of the inflated layout, used as the window's content view.
     */
    public View mMenuView;

    public TextView tvChange;


    public ChangePasswordDialogView(Context context, View.OnClickListener itemsOnClick) {
        super(context, R.style.CustomDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //加载布局
        mMenuView = inflater.inflate(R.layout.change_password_dialog, null);
        tvChange = mMenuView.findViewById(R.id.tv_change);
        // The dialog adds no click handling of its own, so tapping tv_change only does what the
        // caller's listener does.
        tvChange.setOnClickListener(itemsOnClick);


        //获取对话框
        Window dialogWindow = getWindow();
        //将布局设置给Dialog
        dialogWindow.setContentView(mMenuView);
        // The window is stretched to MATCH_PARENT both ways, so the layout fills the screen.
        dialogWindow.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);


    }

}
