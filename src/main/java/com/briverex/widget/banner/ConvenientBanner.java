/*
 * setPages installs a fresh adapter and rebuilds the dots, and the adapter asks the holder creator
 * for a new holder for each page it makes, filling it from the data list at that index. The inner
 * page change listener keeps the dots in step with the selected page, then passes each event on to
 * the optional outside listener. Dots appear only once setPageIndicator has supplied at least two
 * drawables. The two setters may be called in either order because each one rebuilds the dots from
 * the current data.
 */
package com.briverex.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.briverex.widget.banner.holder.CBViewHolderCreator;
import com.briverex.widget.banner.holder.Holder;
import com.briverex.widget.banner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of pages built by holders, with a row of page dots at the bottom. One page per data
 * item, no looping and no automatic turning.
 */
public class ConvenientBanner<T> extends FrameLayout {
    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorLayout;
    private final List<ImageView> mDots = new ArrayList<>();
    /**
     * The caller's list itself is kept rather than a copy; setPages swaps in an empty list for
     * null, so getCount never reads null.
     */
    private List<T> mDatas = new ArrayList<>();
    private CBViewHolderCreator<? extends Holder<T>> mHolderCreator;
    /**
     * Null or shorter than two means no dots at all; buildDots checks this, so updateDots indexes
     * entries 0 and 1 only when dots exist.
     */
    private int[] mIndicatorRes;
    private OnItemClickListener mOnItemClickListener;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        // A view needs an id for the framework to save and restore its state, such as the current
        // page.
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorLayout = new LinearLayout(context);
        mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(10);
        addView(mIndicatorLayout, indicatorParams);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The dots move before the outside listener runs, so the listener already sees
                // them on the new page.
                updateDots(position);
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * A null list shows no pages.
     */
    public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas) {
        mHolderCreator = holderCreator;
        mDatas = datas != null ? datas : new ArrayList<T>();
        // Replacing the adapter makes the pager drop its old pages and ask the new adapter for
        // fresh ones built from the new creator and list.
        mViewPager.setAdapter(new BannerAdapter());
        // This must follow setAdapter, because buildDots sizes the row from mDatas and reads the
        // pager's current item.
        buildDots();
        return this;
    }

    /**
     * Two drawables: index 0 for the other pages, index 1 for the current one.
     */
    public ConvenientBanner<T> setPageIndicator(int[] indicatorRes) {
        mIndicatorRes = indicatorRes;
        // Rebuilds with the data already set, so the dot count follows the page count whichever
        // setter ran first.
        buildDots();
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        // Pages already made are made again, so that they take the listener too.
        if (mViewPager.getAdapter() != null) {
            mViewPager.getAdapter().notifyDataSetChanged();
        }
        return this;
    }

    public ConvenientBanner<T> setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
        return this;
    }

    public void setcurrentitem(int index) {
        mViewPager.setCurrentItem(index, false);
        // The dots follow the item the pager reports rather than index, so they show the page that
        // is actually selected.
        updateDots(mViewPager.getCurrentItem());
    }

    private void buildDots() {
        mIndicatorLayout.removeAllViews();
        mDots.clear();
        // Without two drawables both the row and mDots stay empty, so updateDots, which reads both
        // entries, loops over nothing.
        if (mIndicatorRes == null || mIndicatorRes.length < 2) {
            return;
        }
        // One dot per data item, with 4 dp on each side; three items give three dots.
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = dp(4);
            params.rightMargin = dp(4);
            mIndicatorLayout.addView(dot, params);
            mDots.add(dot);
        }
        updateDots(mViewPager.getCurrentItem());
    }

    private void updateDots(int current) {
        for (int i = 0; i < mDots.size(); i++) {
            // With three dots and current 1, dots 0 and 2 get mIndicatorRes[0] and dot 1 gets
            // mIndicatorRes[1]; an index outside the dots leaves every dot on the first drawable.
            mDots.get(i).setImageResource(i == current ? mIndicatorRes[1] : mIndicatorRes[0]);
        }
    }

    private int dp(float value) {
        // The cast truncates, e.g. 10 dp at density 2.625 is 26.25 and becomes 26 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Read at call time from the stored list.
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page view itself is the key object that instantiateItem returns.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // A new holder is made on every instantiation, including re-creation after a notify;
            // holders are never reused.
            Holder<T> holder = mHolderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, mDatas.get(position));
            if (mOnItemClickListener != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Captures the page's own index, which stays right because pages are
                        // rebuilt whenever the data is notified as changed.
                        mOnItemClickListener.onItemClick(position);
                    }
                });
            }
            container.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Telling the pager that every page is stale makes notifyDataSetChanged destroy and
            // re-instantiate all of them, which is how setOnItemClickListener reaches pages that
            // already exist.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only the view is removed; its holder is not kept anywhere and goes with it.
            container.removeView((View) object);
        }
    }
}
