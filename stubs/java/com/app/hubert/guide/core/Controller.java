// Stand-in for NewbieGuide: shows the pages as a dimmed overlay on the activity's decor view, once per label.
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the guide's pages one at a time as a full-screen overlay added to the activity's decor
 * view. It first marks the label as shown in preferences, so a later show() with the same label
 * and no alwaysShow does nothing. A tap on a page that is everywhere-cancelable moves to the next
 * page, and passing the last page removes the overlay. Unlike NewbieGuide, every highlight is cut
 * out as a rounded rectangle whatever its shape, and the dim colour is fixed.
 */
public class Controller {
    private static final String PREFS = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final boolean alwaysShow;
    private final List<GuidePage> pages;
    private GuideLayout current;
    private int index = -1;

    Controller(Builder builder) {
        activity = builder.activity;
        label = builder.label;
        alwaysShow = builder.alwaysShow;
        pages = new ArrayList<>(builder.pages);
    }

    void show() {
        if (activity == null || pages.isEmpty()) {
            return;
        }
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!alwaysShow && label != null && prefs.getBoolean(label, false)) {
            return;
        }
        // Posted so that the highlighted views have been laid out.
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                if (label != null) {
                    prefs.edit().putBoolean(label, true).apply();
                }
                showPage(0);
            }
        });
    }

    /** Shows the page at this zero-based position; past the last page the guide is removed. */
    public void showPage(int position) {
        removeCurrent();
        if (position < 0 || position >= pages.size()) {
            index = -1;
            return;
        }
        index = position;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        current = new GuideLayout(activity, pages.get(position));
        decor.addView(current, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Closes the guide. */
    public void remove() {
        removeCurrent();
        index = -1;
    }

    private void removeCurrent() {
        if (current != null && current.getParent() != null) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        current = null;
    }

    /** Dims everything but the highlights and places each highlight's guide layout beside it. */
    @SuppressLint("ViewConstructor")
    private class GuideLayout extends FrameLayout {
        private final GuidePage page;
        private final List<View> guides = new ArrayList<>();
        private final List<HighLight> guideHighLights = new ArrayList<>();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        GuideLayout(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            setClickable(true);
            paint.setColor(0xB3000000);
            for (HighLight highLight : page.getHighLights()) {
                RelativeGuide relativeGuide = highLight.getOptions() != null ? highLight.getOptions().getRelativeGuide() : null;
                if (relativeGuide != null) {
                    View guide = relativeGuide.getGuideLayout(this, Controller.this);
                    addView(guide);
                    guides.add(guide);
                    guideHighLights.add(highLight);
                }
            }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            for (int i = 0; i < guides.size(); i++) {
                View guide = guides.get(i);
                HighLight highLight = guideHighLights.get(i);
                RelativeGuide.MarginInfo info = highLight.getOptions().getRelativeGuide()
                        .getMarginInfo(highLight.getRectF(this), this, highLight.getAnchor(), guide);
                guide.layout(info.leftMargin, info.topMargin,
                        info.leftMargin + guide.getMeasuredWidth(), info.topMargin + guide.getMeasuredHeight());
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            for (HighLight highLight : page.getHighLights()) {
                RectF rect = highLight.getRectF(this);
                path.addRoundRect(rect, highLight.getRound(), highLight.getRound(), Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && page.isEverywhereCancelable()) {
                showPage(index + 1);
            }
            return true;
        }
    }
}
