// Stand-in for jzxiang TimePickerDialog: an androidx DialogFragment with year and month NumberPickers.
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {
    private String title = "";
    private int themeColor = 0xFFE60012;
    private OnDateSetListener callBack;
    private long minMillseconds = 0L;
    private long maxMillseconds = Long.MAX_VALUE;

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private Calendar minCalendar;
    private Calendar maxCalendar;

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        /** Only YEAR_MONTH exists, so the year and month pickers are what is shown. */
        public Builder setType(Type type) {
            // The type is ignored in this stub, which always shows year and month; jzxiang's
            // dialog uses it to choose which wheels it shows.
            return this;
        }

        public Builder setTitleStringId(String title) {
            dialog.title = title;
            return this;
        }

        /** Colour value (ARGB) of the title bar. */
        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        /** Latest time that can be picked. */
        public Builder setMaxMillseconds(long millseconds) {
            dialog.maxMillseconds = millseconds;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createContent());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private View createContent() {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout toolbar = new LinearLayout(requireContext());
        toolbar.setBackgroundColor(themeColor);
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = toolbarText("取消");
        TextView titleView = toolbarText(title);
        TextView sure = toolbarText("确定");
        toolbar.addView(cancel);
        toolbar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        toolbar.addView(sure);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        LinearLayout wheels = new LinearLayout(requireContext());
        wheels.setGravity(Gravity.CENTER);
        yearPicker = new NumberPicker(requireContext());
        monthPicker = new NumberPicker(requireContext());
        wheels.addView(yearPicker);
        wheels.addView(unitText("年"));
        wheels.addView(monthPicker);
        wheels.addView(unitText("月"));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Without a maximum, years up to 100 from now are offered.
        minCalendar = calendar(minMillseconds);
        maxCalendar = calendar(Math.min(maxMillseconds, System.currentTimeMillis() + 100L * 365 * 24 * 3600 * 1000));
        Calendar current = calendar(Math.max(minMillseconds, Math.min(maxMillseconds, System.currentTimeMillis())));
        yearPicker.setMinValue(minCalendar.get(Calendar.YEAR));
        yearPicker.setMaxValue(maxCalendar.get(Calendar.YEAR));
        yearPicker.setValue(current.get(Calendar.YEAR));
        yearPicker.setWrapSelectorWheel(false);
        monthPicker.setWrapSelectorWheel(false);
        updateMonthRange();
        monthPicker.setValue(current.get(Calendar.MONTH) + 1);
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateMonthRange();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
                long millis = Math.max(minMillseconds, Math.min(maxMillseconds, picked.getTimeInMillis()));
                if (callBack != null) {
                    callBack.onDateSet(TimePickerDialog.this, millis);
                }
                dismiss();
            }
        });
        return root;
    }

    /** Months of the picked year that lie between the minimum and maximum. */
    private void updateMonthRange() {
        int year = yearPicker.getValue();
        int first = year == minCalendar.get(Calendar.YEAR) ? minCalendar.get(Calendar.MONTH) + 1 : 1;
        int last = year == maxCalendar.get(Calendar.YEAR) ? maxCalendar.get(Calendar.MONTH) + 1 : 12;
        monthPicker.setMinValue(first);
        monthPicker.setMaxValue(last);
    }

    private static Calendar calendar(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    private TextView toolbarText(String text) {
        TextView view = new TextView(requireContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(16), 0, dp(16), 0);
        return view;
    }

    private TextView unitText(String text) {
        TextView view = new TextView(requireContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(dp(4), 0, dp(16), 0);
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
