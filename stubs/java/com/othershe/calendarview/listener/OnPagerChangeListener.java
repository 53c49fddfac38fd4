// Stand-in for othershe CalendarView: called when the shown month changes.
package com.othershe.calendarview.listener;

public interface OnPagerChangeListener {
    /** date = {year, month (1-12), 1}. */
    void onPagerChanged(int[] date);
}
