/*
 * Forces vertical orientation in both constructors, after any inflated attributes are read, so
 * children always stack top to bottom.
 */
package com.briverex.patient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout holder for a row's expandable content.
 */
public class ExpandableLinearLayout extends LinearLayout {

    public ExpandableLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
