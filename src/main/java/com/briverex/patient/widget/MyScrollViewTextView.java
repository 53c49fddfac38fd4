/*
 * Sets up a single-line marquee that repeats without limit and reports itself as focused at all
 * times. TextView runs a marquee only while the view is focused or selected, so the text starts
 * scrolling at once and keeps scrolling when real focus is elsewhere.
 */
package com.briverex.patient.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that scrolls sideways without end, whether or not it has focus.
 */
public class MyScrollViewTextView extends AppCompatTextView {

    public MyScrollViewTextView(Context context) {
        super(context);
        init();
    }

    public MyScrollViewTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyScrollViewTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
