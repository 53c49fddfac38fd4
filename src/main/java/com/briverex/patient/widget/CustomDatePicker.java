/*
 * Builds a dialog of five NumberPicker wheels whose ranges are cut to the start and end bounds.
 * The year wheel spans the bound years, and updateRanges narrows the months and days whenever the
 * year or month changes. show parses and clamps the first time, sets the wheels in year, month,
 * day order with a range refresh between steps, then opens the dialog. Confirm reads the wheels,
 * clamps the result again, closes the dialog and passes the formatted text to the handler.
 */
package com.briverex.patient.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.briverex.patient.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date (and, after showSpecificTime(true), time) picker between a start and an end time, both
 * given as "yyyy-MM-dd HH:mm" or "yyyy-MM-dd". The chosen time goes to the handler as
 * "yyyy-MM-dd HH:mm", or "yyyy-MM-dd" without the time wheels.
 */
public class CustomDatePicker {
    private static final String FORMAT_TIME = "yyyy-MM-dd HH:mm";
    private static final String FORMAT_DATE = "yyyy-MM-dd";

    private final ResultHandler mHandler;
    private final Calendar mStart = Calendar.getInstance();
    private final Calendar mEnd = Calendar.getInstance();
    private final Dialog mDialog;
    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;
    private final NumberPicker mHour;
    private final NumberPicker mMinute;
    private final List<View> mTimeViews = new ArrayList<>();
    private boolean mShowTime;

    public CustomDatePicker(Context context, ResultHandler handler, String startTime, String endTime) {
        mHandler = handler;
        // A null or unreadable start falls back to the epoch, and an unreadable end to the current
        // time.
        mStart.setTime(parse(startTime, new Date(0)));
        mEnd.setTime(parse(endTime, new Date()));
        // Keeps the end at or after the start, so the month and day ranges computed later never
        // have min above max.
        if (mEnd.before(mStart)) {
            mEnd.setTime(mStart.getTime());
        }
        // A trimmed text of at most ten characters is taken as date-only, so its time is moved
        // from midnight to 23:59.
        if (endTime != null && endTime.trim().length() <= FORMAT_DATE.length()) {
            // A bare end date allows that whole day.
            mEnd.set(Calendar.HOUR_OF_DAY, 23);
            mEnd.set(Calendar.MINUTE, 59);
        }

        mDialog = new Dialog(context);
        mDialog.setContentView(R.layout.dialog_date_picker);
        LinearLayout pickers = mDialog.findViewById(R.id.ll_pickers);
        // Only the hour and minute wheels and their labels go into mTimeViews, so showSpecificTime
        // hides just those.
        mYear = addPicker(context, pickers, "年", null);
        mMonth = addPicker(context, pickers, "月", null);
        mDay = addPicker(context, pickers, "日", null);
        mHour = addPicker(context, pickers, "时", mTimeViews);
        mMinute = addPicker(context, pickers, "分", mTimeViews);
        mHour.setMinValue(0);
        mHour.setMaxValue(23);
        mMinute.setMinValue(0);
        mMinute.setMaxValue(59);
        // Only year and month changes reshape the other ranges; day, hour and minute changes need
        // no refresh.
        NumberPicker.OnValueChangeListener rangeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        mYear.setOnValueChangedListener(rangeListener);
        mMonth.setOnValueChangedListener(rangeListener);
        // Starts in date-only mode with non-wrapping wheels; callers switch these on afterwards.
        showSpecificTime(false);
        setIsLoop(false);

        mDialog.findViewById(R.id.btn_date_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.findViewById(R.id.btn_date_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    public void showSpecificTime(boolean show) {
        mShowTime = show;
        for (View view : mTimeViews) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Whether the wheels run on from their last value to their first.
     */
    public void setIsLoop(boolean loop) {
        mYear.setWrapSelectorWheel(loop);
        mMonth.setWrapSelectorWheel(loop);
        mDay.setWrapSelectorWheel(loop);
        mHour.setWrapSelectorWheel(loop);
        mMinute.setWrapSelectorWheel(loop);
    }

    /**
     * Opens at the given time, kept within the start and end; an unreadable time opens at the end.
     */
    public void show(String time) {
        Calendar current = Calendar.getInstance();
        current.setTime(parse(time, mEnd.getTime()));
        clamp(current);
        // NumberPicker.setValue does not fire the change listener, so the ranges are refreshed by
        // hand. The refresh runs after the year is set, to fix the month range, and again after
        // the month is set, to fix the day range.
        mYear.setMinValue(mStart.get(Calendar.YEAR));
        mYear.setMaxValue(mEnd.get(Calendar.YEAR));
        mYear.setValue(current.get(Calendar.YEAR));
        updateRanges();
        // Calendar months run 0 to 11, while the wheel shows 1 to 12.
        mMonth.setValue(current.get(Calendar.MONTH) + 1);
        updateRanges();
        mDay.setValue(current.get(Calendar.DAY_OF_MONTH));
        mHour.setValue(current.get(Calendar.HOUR_OF_DAY));
        mMinute.setValue(current.get(Calendar.MINUTE));
        mDialog.show();
    }

    private void updateRanges() {
        int year = mYear.getValue();
        // If the start bound falls in March of the chosen year, months 3 to 12 remain. In the end
        // bound's year, months stop at the end month.
        int minMonth = year == mStart.get(Calendar.YEAR) ? mStart.get(Calendar.MONTH) + 1 : 1;
        int maxMonth = year == mEnd.get(Calendar.YEAR) ? mEnd.get(Calendar.MONTH) + 1 : 12;
        setRange(mMonth, minMonth, maxMonth);
        int month = mMonth.getValue();
        Calendar first = Calendar.getInstance();
        first.clear();
        // Calling clear() and then set gives midnight on the first of the chosen month. Its actual
        // maximum is that month's length, for example 29 for a leap-year February.
        first.set(year, month - 1, 1);
        int minDay = year == mStart.get(Calendar.YEAR) && month == mStart.get(Calendar.MONTH) + 1 ? mStart.get(Calendar.DAY_OF_MONTH) : 1;
        int maxDay = year == mEnd.get(Calendar.YEAR) && month == mEnd.get(Calendar.MONTH) + 1
                ? mEnd.get(Calendar.DAY_OF_MONTH) : first.getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(mDay, minDay, maxDay);
    }

    private static void setRange(NumberPicker picker, int min, int max) {
        int value = picker.getValue();
        // NumberPicker needs min <= max at every step of the change.
        picker.setMinValue(Math.min(min, picker.getMaxValue()));
        picker.setMaxValue(max);
        picker.setMinValue(min);
        // The old value is pulled into the new range; for example, day 31 becomes 30 when the
        // month changes to one of 30 days.
        picker.setValue(Math.max(min, Math.min(max, value)));
    }

    private void confirm() {
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        chosen.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue(),
                mShowTime ? mHour.getValue() : 0, mShowTime ? mMinute.getValue() : 0);
        clamp(chosen);
        String pattern = mShowTime ? FORMAT_TIME : FORMAT_DATE;
        // The dialog closes before the handler runs.
        mDialog.dismiss();
        if (mHandler != null) {
            // A fixed locale keeps the formatted text the same whatever the device language.
            mHandler.handle(new SimpleDateFormat(pattern, Locale.CHINA).format(chosen.getTime()));
        }
    }

    private void clamp(Calendar calendar) {
        // Bounds are inclusive: a time equal to the start or end stays as it is.
        if (calendar.before(mStart)) {
            calendar.setTime(mStart.getTime());
        } else if (calendar.after(mEnd)) {
            calendar.setTime(mEnd.getTime());
        }
    }

    private static Date parse(String time, Date fallback) {
        if (time != null) {
            // The full pattern is tried first because the date pattern would also accept the
            // leading date part of a full time and drop its hours and minutes.
            for (String pattern : new String[]{FORMAT_TIME, FORMAT_DATE}) {
                try {
                    return new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim());
                } catch (ParseException ignored) {
                    // Try the next pattern.
                }
            }
        }
        return fallback;
    }

    private static NumberPicker addPicker(Context context, LinearLayout parent, String unit, List<View> group) {
        NumberPicker picker = new NumberPicker(context);
        // Blocks focus on the picker's inner text field, so the wheels cannot be typed into.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        TextView label = new TextView(context);
        label.setText(unit);
        label.setGravity(Gravity.CENTER);
        // Zero width with weight 1 shares the row equally among the visible wheels, while each
        // unit label takes only its text width.
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        parent.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (group != null) {
            group.add(picker);
            group.add(label);
        }
        return picker;
    }

    public interface ResultHandler {
        void handle(String time);
    }
}
