// Stand-in for othershe CalendarView: one day cell of the month grid.
package com.othershe.calendarview.bean;

public class DateBean {
    /** Day of the month before the one shown. */
    public static final int TYPE_LAST = 0;
    /** Day of the month shown. */
    public static final int TYPE_CURRENT = 1;
    /** Day of the month after the one shown. */
    public static final int TYPE_NEXT = 2;

    private final int[] solar;
    private final int type;

    public DateBean(int year, int month, int day, int type) {
        this.solar = new int[]{year, month, day};
        this.type = type;
    }

    /** {year, month (1-12), day}. */
    public int[] getSolar() {
        return solar;
    }

    public int getType() {
        return type;
    }
}
