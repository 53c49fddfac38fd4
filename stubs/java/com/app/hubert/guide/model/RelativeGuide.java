// Stand-in for NewbieGuide: a layout shown beside a highlight, on the side the gravity names.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.core.Controller;

public class RelativeGuide {

    /** Where the guide layout's top left corner goes, in the overlay's coordinates. */
    public static class MarginInfo {
        public int leftMargin;
        public int topMargin;
    }

    private final int layout;
    private final int gravity;
    private final int padding;

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    /** Inflates the layout into the overlay and hands it to onLayoutInflated. */
    public View getGuideLayout(ViewGroup container, Controller controller) {
        View view = LayoutInflater.from(container.getContext()).inflate(layout, container, false);
        onLayoutInflated(view, controller);
        return view;
    }

    /** Places the measured guide view beside the highlight rect, then lets offsetMargin adjust. */
    public MarginInfo getMarginInfo(RectF highlight, ViewGroup container, View anchor, View guide) {
        MarginInfo info = new MarginInfo();
        int width = guide.getMeasuredWidth();
        int height = guide.getMeasuredHeight();
        switch (gravity) {
            case Gravity.LEFT:
                info.leftMargin = (int) highlight.left - width - padding;
                info.topMargin = (int) highlight.top;
                break;
            case Gravity.TOP:
                info.leftMargin = (int) highlight.left;
                info.topMargin = (int) highlight.top - height - padding;
                break;
            case Gravity.RIGHT:
                info.leftMargin = (int) highlight.right + padding;
                info.topMargin = (int) highlight.top;
                break;
            default:
                info.leftMargin = (int) highlight.left;
                info.topMargin = (int) highlight.bottom + padding;
                break;
        }
        offsetMargin(info, container, anchor);
        return info;
    }

    protected void onLayoutInflated(View view, Controller controller) {
    }

    protected void offsetMargin(MarginInfo marginInfo, ViewGroup viewGroup, View view) {
    }
}
