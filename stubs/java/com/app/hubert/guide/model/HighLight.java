// Stand-in for NewbieGuide: a view left uncovered by the guide's dimmed overlay.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {

    /** The only shape used: the highlight is drawn as a rectangle with rounded corners. */
    public enum Shape {
        ROUND_RECTANGLE
    }

    private final View anchor;
    private final int round;
    private final int padding;
    private final HighlightOptions options;

    HighLight(View anchor, int round, int padding, HighlightOptions options) {
        this.anchor = anchor;
        this.round = round;
        this.padding = padding;
        this.options = options;
    }

    public View getAnchor() {
        return anchor;
    }

    public int getRound() {
        return round;
    }

    public HighlightOptions getOptions() {
        return options;
    }

    /** The anchor's bounds, grown by the padding, in the coordinates of the given view. */
    public RectF getRectF(View target) {
        int[] anchorLocation = new int[2];
        int[] targetLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        target.getLocationInWindow(targetLocation);
        float left = anchorLocation[0] - targetLocation[0];
        float top = anchorLocation[1] - targetLocation[1];
        return new RectF(left - padding, top - padding,
                left + anchor.getWidth() + padding, top + anchor.getHeight() + padding);
    }
}
