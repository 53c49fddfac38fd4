// Stand-in for AndroidImageSlider (daimajia) PagerIndicator: a row of dots, one per slide, the current one highlighted.
package com.daimajia.slider.library.Indicators;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class PagerIndicator extends LinearLayout {

    private final int dotSize;

    public PagerIndicator(Context context) {
        this(context, null);
    }

    /**
     * The attributes are passed only to LinearLayout. The library's indicator reads its dot colors
     * and shapes from them, but this stub always draws white oval dots.
     */
    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        dotSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics());
    }

    /** Shows {@code count} dots with the one at {@code current} highlighted. */
    public void update(int count, int current) {
        while (getChildCount() < count) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(dotSize, dotSize);
            lp.setMargins(dotSize / 2, 0, dotSize / 2, 0);
            addView(dot, lp);
        }
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            getChildAt(i).setBackground(shape);
        }
    }
}
