// Stand-in for AndroidImageSlider (daimajia) SliderLayout: a ViewPager of slides that moves on by itself every `duration` ms, with an optional dot indicator.
package com.daimajia.slider.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.slider.library.Animations.BaseAnimationInterface;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends RelativeLayout {

    public enum Transformer {
        Default,
        /** The page folds in from its outer edge. */
        Accordion
    }

    private final ViewPager pager;
    private final List<BaseSliderView> slides = new ArrayList<>();
    private final SlideAdapter adapter = new SlideAdapter();
    /**
     * No dots show until setCustomIndicator is called. The library's layout brings a default
     * indicator of its own.
     */
    private PagerIndicator indicator;
    private BaseAnimationInterface animation;
    private long duration = 4000;
    private boolean touching;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            if (slides.size() > 1 && !touching) {
                // Moving from the last slide to the first scrolls back across every slide. The
                // library's pager is endless and keeps moving forward.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % slides.size(), true);
            }
            scheduleCycle();
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
                if (animation != null) {
                    animation.onNextItemAppear(slides.get(position).getView());
                }
            }
        });
        addView(pager, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public <T extends BaseSliderView> void addSlider(T slider) {
        slides.add(slider);
        adapter.notifyDataSetChanged();
        updateIndicator();
        scheduleCycle();
    }

    public void setCustomAnimation(BaseAnimationInterface animation) {
        this.animation = animation;
    }

    public void setPresetTransformer(Transformer transformer) {
        if (transformer == Transformer.Accordion) {
            pager.setPageTransformer(false, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(@NonNull View page, float position) {
                    page.setPivotX(position < 0 ? 0 : page.getWidth());
                    page.setScaleX(Math.max(0f, 1f - Math.abs(position)));
                }
            });
        } else {
            pager.setPageTransformer(false, null);
        }
    }

    /** Time each slide stays before the next one comes in. */
    public void setDuration(long period) {
        duration = period;
        scheduleCycle();
    }

    public void setCustomIndicator(PagerIndicator indicator) {
        this.indicator = indicator;
        updateIndicator();
    }

    private void updateIndicator() {
        if (indicator != null) {
            indicator.update(slides.size(), pager.getCurrentItem());
        }
    }

    private void scheduleCycle() {
        removeCallbacks(cycle);
        if (slides.size() > 1 && isAttachedToWindow()) {
            postDelayed(cycle, duration);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }

    /** The slides stay put while a finger is on them. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            scheduleCycle();
        }
        return super.dispatchTouchEvent(ev);
    }

    private class SlideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = slides.get(position).getView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
