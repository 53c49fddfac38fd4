// Stand-in for othershe CalendarView: a month grid drawn on a Canvas, paged by buttons or a swipe, single choice.
package com.othershe.calendarview.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.othershe.calendarview.bean.DateBean;
import com.othershe.calendarview.listener.OnPagerChangeListener;
import com.othershe.calendarview.listener.OnSingleChooseListener;
import com.othershe.calendarview.utils.CalendarUtil;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Draws one month as a seven-by-six grid on its own Canvas, pages it by a fling or the month
 * methods within the start and end limits, and keeps one chosen day; the library's CalendarView is
 * a ViewPager of month pages with lunar text and styling, none of which this stub has.
 */
public class CalendarView extends View {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_TEXT = 0xFF333333;
    private static final int COLOR_OTHER_MONTH = 0xFFBBBBBB;
    private static final int COLOR_TODAY = 0xFF1E88E5;
    private static final int COLOR_SELECTED = 0xFF1E88E5;
    private static final int COLOR_SPECIFY = 0xFFFF8F00;
    private static final int COLOR_SPECIFY_BG = 0xFFFFF3E0;

    private HashMap<String, String> specifyMap = new HashMap<>();
    /** Months counted as year * 12 + (month - 1). */
    private int startMonth = Integer.MIN_VALUE;
    private int endMonth = Integer.MAX_VALUE;
    private int shownMonth;
    private int[] selected;
    private final int[] today = CalendarUtil.getCurrentDate();
    private final DateBean[] cells = new DateBean[42];

    private OnPagerChangeListener pagerChangeListener;
    private OnSingleChooseListener singleChooseListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final float headerHeight;
    private final float rowHeight;

    public CalendarView(Context context) {
        this(context, null);
    }

    /**
     * The AttributeSet goes only to View, so calendar-specific XML attributes, which the library
     * reads for colours and display options, are ignored here.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = dp(32);
        rowHeight = dp(48);
        paint.setTextAlign(Paint.Align.CENTER);
        shownMonth = today[0] * 12 + today[1] - 1;
        fillCells();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return chooseAt(e.getX(), e.getY());
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                if (e2.getX() < e1.getX()) {
                    nextMonth();
                } else {
                    lastMonth();
                }
                return true;
            }
        });
    }

    /** Dates to mark, keyed "yyyy.M.d" (no leading zeros); the value is shown under the day. */
    public CalendarView setSpecifyMap(HashMap<String, String> map) {
        specifyMap = map != null ? map : new HashMap<String, String>();
        return this;
    }

    /** Paging limits as "yyyy.M". */
    public CalendarView setStartEndDate(String start, String end) {
        int[] s = toArray(start);
        int[] e = toArray(end);
        startMonth = s[0] * 12 + s[1] - 1;
        endMonth = e[0] * 12 + e[1] - 1;
        return this;
    }

    /** Month shown first, "yyyy.M". */
    public CalendarView setInitDate(String date) {
        int[] d = toArray(date);
        shownMonth = d[0] * 12 + d[1] - 1;
        return this;
    }

    /** Preselected day, "yyyy.M.d". */
    public CalendarView setSingleDate(String date) {
        selected = toArray(date);
        return this;
    }

    /**
     * The library's init() builds the month pages; here the grid already exists from the
     * constructor, so init() only clamps the shown month into the limits and redraws, without
     * calling onPagerChanged.
     */
    public void init() {
        shownMonth = Math.max(startMonth, Math.min(endMonth, shownMonth));
        fillCells();
        invalidate();
    }

    public void setOnPagerChangeListener(OnPagerChangeListener listener) {
        pagerChangeListener = listener;
    }

    public void setOnSingleChooseListener(OnSingleChooseListener listener) {
        singleChooseListener = listener;
    }

    /** Back to the month of today. */
    public void today() {
        showMonth(today[0] * 12 + today[1] - 1);
    }

    public void nextMonth() {
        showMonth(shownMonth + 1);
    }

    public void lastMonth() {
        showMonth(shownMonth - 1);
    }

    /**
     * The grid is replaced at once with no slide animation, where the library scrolls its pager to
     * the next or previous page.
     */
    private void showMonth(int month) {
        if (month < startMonth || month > endMonth || month == shownMonth) {
            return;
        }
        shownMonth = month;
        fillCells();
        invalidate();
        if (pagerChangeListener != null) {
            pagerChangeListener.onPagerChanged(new int[]{month / 12, month % 12 + 1, 1});
        }
    }

    /** Six weeks from the Sunday on or before the 1st of the shown month. */
    private void fillCells() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(shownMonth / 12, shownMonth % 12, 1);
        c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        for (int i = 0; i < cells.length; i++) {
            int month = c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH);
            int type = month < shownMonth ? DateBean.TYPE_LAST
                    : month > shownMonth ? DateBean.TYPE_NEXT : DateBean.TYPE_CURRENT;
            cells[i] = new DateBean(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                    c.get(Calendar.DAY_OF_MONTH), type);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private boolean chooseAt(float x, float y) {
        if (y < headerHeight || getWidth() == 0) {
            return false;
        }
        int col = Math.min(6, (int) (x / (getWidth() / 7f)));
        int row = (int) ((y - headerHeight) / cellHeight());
        if (row < 0 || row > 5) {
            return false;
        }
        DateBean bean = cells[row * 7 + col];
        selected = bean.getSolar().clone();
        invalidate();
        if (singleChooseListener != null) {
            singleChooseListener.onSingleChoose(this, bean);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize((int) (headerHeight + rowHeight * 6), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private float cellHeight() {
        return (getHeight() - headerHeight) / 6f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float cellHeight = cellHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(sp(13));
        paint.setColor(COLOR_OTHER_MONTH);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cellWidth * (i + 0.5f), headerHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
        for (int i = 0; i < cells.length; i++) {
            DateBean bean = cells[i];
            int[] d = bean.getSolar();
            float cx = cellWidth * (i % 7 + 0.5f);
            float cy = headerHeight + cellHeight * (i / 7 + 0.5f);
            String mark = specifyMap.get(d[0] + "." + d[1] + "." + d[2]);
            boolean isSelected = selected != null && selected.length >= 3
                    && selected[0] == d[0] && selected[1] == d[1] && selected[2] == d[2];
            float radius = Math.min(cellWidth, cellHeight) * 0.42f;
            if (isSelected) {
                paint.setColor(COLOR_SELECTED);
                canvas.drawCircle(cx, cy, radius, paint);
            } else if (mark != null && bean.getType() == DateBean.TYPE_CURRENT) {
                paint.setColor(COLOR_SPECIFY_BG);
                canvas.drawCircle(cx, cy, radius, paint);
            }
            int color;
            if (isSelected) {
                color = Color.WHITE;
            } else if (bean.getType() != DateBean.TYPE_CURRENT) {
                color = COLOR_OTHER_MONTH;
            } else if (d[0] == today[0] && d[1] == today[1] && d[2] == today[2]) {
                color = COLOR_TODAY;
            } else {
                color = COLOR_TEXT;
            }
            paint.setColor(color);
            paint.setTextSize(sp(15));
            // With a mark, the day moves up and the mark goes below it, both inside the circle.
            float dayY = mark != null ? cy - radius * 0.25f : cy;
            canvas.drawText(String.valueOf(d[2]), cx, dayY - (paint.ascent() + paint.descent()) / 2, paint);
            if (mark != null) {
                paint.setColor(isSelected ? Color.WHITE : bean.getType() == DateBean.TYPE_CURRENT ? COLOR_SPECIFY : COLOR_OTHER_MONTH);
                paint.setTextSize(sp(9));
                canvas.drawText(mark, cx, cy + radius * 0.5f - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }
    }

    /** "2024.3" or "2024.3.5" to {2024, 3} or {2024, 3, 5}. */
    private static int[] toArray(String date) {
        String[] parts = date.split("\\.");
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = Integer.parseInt(parts[i].trim());
        }
        return result;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
