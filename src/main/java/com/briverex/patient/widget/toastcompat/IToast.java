/*
 * Toast-like contract whose setters each return IToast, so calls can be chained before show, as in
 * setText(s).setGravity(g, 0, 0).show().
 */
package com.briverex.patient.widget.toastcompat;

import android.view.View;

/**
 * ToastCompat 接口
 */

public interface IToast {

  IToast setDuration(long duration);

  IToast setMargin(float horizontalMargin, float verticalMargin);

  IToast setGravity(int gravity, int xOffset, int yOffset);

  IToast setText(String text);

  IToast setView(View view);

  void show();

  void cancel();
}
