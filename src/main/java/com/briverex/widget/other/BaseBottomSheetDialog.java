/*
 * Makes a bottom sheet dialog fragment open fully expanded at the height from getHeight, which
 * defaults to the full display height in pixels; subclasses may override getHeight for a shorter
 * sheet.
 */
package com.briverex.widget.other;

import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BaseBottomSheetDialog extends BottomSheetDialogFragment {

    public BottomSheetBehavior<FrameLayout> behavior;
    private FrameLayout bottomSheet;

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart so that the dialog and its sheet container exist; if the
        // container is not found, no sizing is done and behavior stays null.
        bottomSheet = ((BottomSheetDialog) getDialog()).getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            layoutParams.height = getHeight();
            bottomSheet.setLayoutParams(layoutParams);
            behavior = BottomSheetBehavior.from(bottomSheet);
            // The peek height equals the sheet height, so the collapsed position still shows the
            // whole sheet.
            behavior.setPeekHeight(getHeight());
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public int getTheme() {
        //设置对话框显示和动画
        return com.briverex.widget.R.style.basedialog_anim_style;
    }

    protected int getHeight(){
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.heightPixels;
    }



}
