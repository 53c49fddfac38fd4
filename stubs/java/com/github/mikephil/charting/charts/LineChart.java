// Stand-in for MPAndroidChart: a line chart View drawn on a Canvas (axes, grid, lines, points, values, legend).
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class LineChart extends View {
    private static final int COLOR_AXIS = 0xFF999999;
    private static final int COLOR_GRID = 0xFFDDDDDD;
    private static final int COLOR_GRID_BACKGROUND = 0xFFF0F0F0;
    private static final int COLOR_LABEL = 0xFF555555;

    private LineData data;
    private Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    /**
     * This default no-data text differs from MPAndroidChart's English default.
     */
    private String noDataText = "暂无数据";
    private int noDataTextColor = COLOR_LABEL;
    private boolean drawGridBackground;
    private boolean drawBorders;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private float extraRightOffset;
    private float phaseX = 1f;
    private float phaseY = 1f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private float contentLeft;
    private float contentRight;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!dragEnabled || viewPortHandler.getScaleX() <= 1f) {
                    return false;
                }
                viewPortHandler.set(viewPortHandler.getScaleX(), viewPortHandler.getTransX() - distanceX,
                        contentRight - contentLeft);
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!scaleEnabled) {
                    return false;
                }
                float oldScale = viewPortHandler.getScaleX();
                float newScale = Math.max(1f, oldScale * detector.getScaleFactor());
                // Keeps the point under the fingers where it is.
                float focus = detector.getFocusX() - contentLeft;
                float trans = focus - (focus - viewPortHandler.getTransX()) * newScale / oldScale;
                viewPortHandler.set(newScale, trans, contentRight - contentLeft);
                invalidate();
                return true;
            }
        });
    }

    public void setData(LineData data) {
        this.data = data;
    }

    /** Removes the data; the no-data text shows until new data is set. */
    public void clear() {
        data = null;
        invalidate();
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    /** Extra space in dp on the right of the drawing area. */
    public void setExtraRightOffset(float offset) {
        extraRightOffset = offset;
    }

    /** Lines grow from left to right over the given milliseconds. */
    public void animateX(int durationMillis) {
        animatePhase(durationMillis, true);
    }

    /** Lines rise from the bottom over the given milliseconds. */
    public void animateY(int durationMillis) {
        animatePhase(durationMillis, false);
    }

    private void animatePhase(int durationMillis, final boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (x) {
                    phaseX = (Float) animation.getAnimatedValue();
                } else {
                    phaseY = (Float) animation.getAnimatedValue();
                }
                invalidate();
            }
        });
        animator.start();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        // Only horizontal pinch zoom and horizontal drag are handled here, whereas MPAndroidChart
        // also scales on the y axis, zooms on double tap and highlights tapped values by default.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Data whose sets hold no entries also gets the no-data text in this stub, whereas
        // MPAndroidChart shows that text only when no data is set at all and otherwise draws the
        // empty chart.
        if (data == null || entryCount() == 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(noDataTextColor);
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        List<LineDataSet> sets = data.getDataSets();

        // Ranges: x from the axis minimum (or the data) to the data maximum; y rounded to a
        // readable step.
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (LineDataSet set : sets) {
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xAxis.isAxisMinCustom()) {
            xMin = xAxis.getAxisMinimum();
        }
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }
        if (axisLeft.isAxisMinCustom()) {
            yMin = axisLeft.getAxisMinimum();
        }
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
        float yStep = niceStep((yMax - yMin) / 5f);
        if (!axisLeft.isAxisMinCustom()) {
            yMin = (float) Math.floor(yMin / yStep) * yStep;
        }
        // The y range is snapped to whole steps with no added margin, whereas MPAndroidChart by
        // default leaves 10% space above and below the data.
        yMax = yMin + (float) Math.ceil((yMax - yMin) / yStep) * yStep;

        // Drawing area.
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dp(10));
        float labelHeight = paint.descent() - paint.ascent();
        float yLabelWidth = 0f;
        for (float v = yMin; v <= yMax + yStep / 2; v += yStep) {
            yLabelWidth = Math.max(yLabelWidth, paint.measureText(format(v)));
        }
        float legendHeight = legend.isDrawInsideEnabled() ? 0f : dp(legend.getTextSize()) * 1.5f + dp(4);
        boolean xLabelsOnTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float xLabelSpace = xAxis.isEnabled() ? labelHeight + dp(6) : 0f;
        contentLeft = getPaddingLeft() + (axisLeft.isEnabled() ? yLabelWidth + dp(8) : dp(8));
        contentRight = getWidth() - getPaddingRight() - dp(extraRightOffset)
                - (axisRight.isEnabled() ? yLabelWidth + dp(8) : dp(8));
        float top = getPaddingTop() + labelHeight + dp(6) + (xLabelsOnTop ? xLabelSpace : 0f);
        float bottom = getHeight() - getPaddingBottom() - legendHeight - (xLabelsOnTop ? dp(4) : xLabelSpace);
        if (contentRight <= contentLeft || bottom <= top) {
            return;
        }
        float contentWidth = contentRight - contentLeft;
        viewPortHandler.set(viewPortHandler.getScaleX(), viewPortHandler.getTransX(), contentWidth);
        float scaledWidth = contentWidth * viewPortHandler.getScaleX();
        float transX = viewPortHandler.getTransX();

        if (drawGridBackground) {
            paint.setColor(COLOR_GRID_BACKGROUND);
            canvas.drawRect(contentLeft, top, contentRight, bottom, paint);
        }

        // Y grid and labels.
        paint.setStrokeWidth(dp(0.7f));
        for (float v = yMin; v <= yMax + yStep / 2; v += yStep) {
            float py = bottom - (v - yMin) / (yMax - yMin) * (bottom - top);
            // Only the left axis's grid, dash and minimum are read, and the right axis repeats its
            // labels, whereas MPAndroidChart draws the right axis's grid and range from that
            // axis's own settings.
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(COLOR_GRID);
                if (axisLeft.isGridDashedLineEnabled()) {
                    float[] dash = axisLeft.getGridDash();
                    paint.setPathEffect(new DashPathEffect(new float[]{dp(dash[0]), dp(dash[1])}, dp(dash[2])));
                }
                path.reset();
                path.moveTo(contentLeft, py);
                path.lineTo(contentRight, py);
                canvas.drawPath(path, paint);
                paint.setPathEffect(null);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(COLOR_LABEL);
            float baseline = py - (paint.ascent() + paint.descent()) / 2;
            if (axisLeft.isEnabled()) {
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(format(v), contentLeft - dp(4), baseline, paint);
            }
            if (axisRight.isEnabled()) {
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(format(v), contentRight + dp(4), baseline, paint);
            }
        }

        // X labels (and grid): every granularity step, widened until the labels do not overlap.
        float pxPerUnit = scaledWidth / (xMax - xMin);
        float granularity = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1f;
        float maxXLabelWidth = 0f;
        for (float v = xMin; v <= xMax; v += granularity) {
            maxXLabelWidth = Math.max(maxXLabelWidth, paint.measureText(xLabel(v)));
        }
        float xStep = granularity;
        while (xStep * pxPerUnit < maxXLabelWidth + dp(6)) {
            xStep += granularity;
        }
        paint.setTextAlign(Paint.Align.CENTER);
        float xLabelBaseline = xLabelsOnTop ? top - dp(4) - paint.descent() : bottom + dp(4) - paint.ascent();
        for (float v = (float) Math.ceil(xMin / xStep) * xStep; v <= xMax; v += xStep) {
            float px = contentLeft + transX + (v - xMin) * pxPerUnit;
            if (px < contentLeft - 0.5f || px > contentRight + 0.5f) {
                continue;
            }
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(COLOR_GRID);
                canvas.drawLine(px, top, px, bottom, paint);
            }
            if (xAxis.isEnabled()) {
                paint.setColor(COLOR_LABEL);
                canvas.drawText(xLabel(v), px, xLabelBaseline, paint);
            }
        }

        // Axis lines and border.
        paint.setColor(COLOR_AXIS);
        if (xAxis.isEnabled()) {
            float y = xLabelsOnTop ? top : bottom;
            canvas.drawLine(contentLeft, y, contentRight, y, paint);
        }
        if (axisLeft.isEnabled()) {
            canvas.drawLine(contentLeft, top, contentLeft, bottom, paint);
        }
        if (axisRight.isEnabled()) {
            canvas.drawLine(contentRight, top, contentRight, bottom, paint);
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(contentLeft, top, contentRight, bottom, paint);
            paint.setStyle(Paint.Style.FILL);
        }

        // Lines, points and values, clipped to the area between the axes (plus the extra right
        // offset, so the last value stays readable).
        canvas.save();
        canvas.clipRect(contentLeft - dp(6), getPaddingTop(), contentRight + dp(extraRightOffset) + dp(6), bottom + dp(6));
        float xLimit = xMin + (xMax - xMin) * phaseX;
        for (LineDataSet set : sets) {
            List<Entry> entries = set.getEntries();
            int count = 0;
            while (count < entries.size() && entries.get(count).getX() <= xLimit + 0.0001f) {
                count++;
            }
            if (count == 0) {
                continue;
            }
            float[] xs = new float[count];
            float[] ys = new float[count];
            for (int i = 0; i < count; i++) {
                Entry e = entries.get(i);
                float y = yMin + (e.getY() - yMin) * phaseY;
                xs[i] = contentLeft + transX + (e.getX() - xMin) * pxPerUnit;
                ys[i] = bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
            }
            path.reset();
            path.moveTo(xs[0], ys[0]);
            for (int i = 1; i < count; i++) {
                if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    // Control points follow the slope through the neighbouring points.
                    int before = Math.max(0, i - 2);
                    int after = Math.min(count - 1, i + 1);
                    float intensity = 0.2f;
                    path.cubicTo(xs[i - 1] + (xs[i] - xs[before]) * intensity, ys[i - 1] + (ys[i] - ys[before]) * intensity,
                            xs[i] - (xs[after] - xs[i - 1]) * intensity, ys[i] - (ys[after] - ys[i - 1]) * intensity,
                            xs[i], ys[i]);
                } else {
                    path.lineTo(xs[i], ys[i]);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(xs[count - 1], bottom);
                fill.lineTo(xs[0], bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                // The fill takes the line's colour here, whereas MPAndroidChart uses a separate
                // fill colour, so the two differ once setColor changes the line.
                paint.setColor(set.getColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(dp(0.7f));
            float radius = dp(set.getCircleRadius());
            paint.setTextSize(dp(set.getValueTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < count; i++) {
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(xs[i], ys[i], radius, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(0xFFFFFFFF);
                    canvas.drawCircle(xs[i], ys[i], radius / 2, paint);
                }
                paint.setColor(set.getValueTextColor());
                canvas.drawText(format(entries.get(i).getY()), xs[i], ys[i] - radius - dp(3), paint);
            }
        }
        canvas.restore();

        // Legend: one form and label per set, in a row at the bottom left.
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        float legendBaseline = legend.isDrawInsideEnabled()
                ? bottom - dp(4) - paint.descent()
                : getHeight() - getPaddingBottom() - dp(4) - paint.descent();
        float lx = legend.isDrawInsideEnabled() ? contentLeft + dp(4) : getPaddingLeft() + dp(4);
        float formCenterY = legendBaseline + (paint.ascent() + paint.descent()) / 2;
        for (LineDataSet set : sets) {
            if (set.getLabel() == null) {
                continue;
            }
            float formSize = dp(set.getFormSize());
            paint.setColor(set.getColor());
            if (legend.getForm() == Legend.LegendForm.LINE) {
                paint.setStrokeWidth(dp(set.getFormLineWidth()));
                canvas.drawLine(lx, formCenterY, lx + formSize, formCenterY, paint);
                paint.setStrokeWidth(dp(0.7f));
            } else {
                canvas.drawRect(lx, formCenterY - formSize / 2, lx + formSize, formCenterY + formSize / 2, paint);
            }
            lx += formSize + dp(4);
            paint.setColor(COLOR_LABEL);
            canvas.drawText(set.getLabel(), lx, legendBaseline, paint);
            lx += paint.measureText(set.getLabel()) + dp(12);
        }

        // Description in the lower right corner.
        if (description != null && description.getText() != null && description.getText().length() > 0) {
            paint.setTextSize(dp(8));
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(COLOR_LABEL);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - dp(4),
                    getHeight() - getPaddingBottom() - dp(4) - paint.descent(), paint);
        }
    }

    private int entryCount() {
        int count = 0;
        for (LineDataSet set : data.getDataSets()) {
            count += set.getEntries().size();
        }
        return count;
    }

    private String xLabel(float value) {
        IAxisValueFormatter formatter = xAxis.getValueFormatter();
        return formatter != null ? formatter.getFormattedValue(value, xAxis) : format(value);
    }

    /** Whole numbers without decimals, others with one. */
    private static String format(float value) {
        if (Math.abs(value - Math.round(value)) < 0.0001f) {
            return String.valueOf(Math.round(value));
        }
        return String.format(java.util.Locale.US, "%.1f", value);
    }

    /** 1, 2 or 5 times a power of ten, at least raw. */
    private static float niceStep(float raw) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double residual = raw / magnitude;
        double nice = residual <= 1 ? 1 : residual <= 2 ? 2 : residual <= 5 ? 5 : 10;
        return (float) (nice * magnitude);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
