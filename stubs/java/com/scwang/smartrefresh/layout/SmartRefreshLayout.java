// Stand-in for SmartRefreshLayout 1.x: a container for one content view with a refresh header above it and a load-more footer below it.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * A pull down at the top of the content (or autoRefresh) starts a refresh; a pull up at its end,
 * or scrolling the content to its end, starts a load-more. The header shows while refreshing, the
 * footer while loading or, with no more data, at the end of the content.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;

    private int state = IDLE;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean footerTranslationContent = true;
    private boolean disableContentWhenRefresh;
    private boolean disableContentWhenLoading;
    private boolean noMoreData;
    private boolean showNoMoreFooter;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private final int touchSlop;
    private final int pullDistance;
    private float downY;
    private int dragDirection;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    onContentScrolled();
                }
            };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children beyond the first header, footer and content are kept here but are never
        // measured or laid out. The library's layout throws when it is given more than three
        // children.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && footer == null) {
                footer = (RefreshFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
        if (header == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        if (footer == null) {
            footer = new ClassicsFooter(getContext());
            addView(footer.getView());
        }
        updateViews();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (content == null && !(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)) {
            content = child;
        }
    }

    /** The content may be swapped (removed, another view added in its place). */
    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == content) {
            content = null;
        }
    }

    public RefreshLayout setRefreshHeader(RefreshHeader newHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = newHeader;
        addView(newHeader.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        updateViews();
        return this;
    }

    // ---- settings ----

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        updateViews();
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    /** true: the footer pushes the content up; false: it lies over the content's bottom. */
    public RefreshLayout setEnableFooterTranslationContent(boolean enabled) {
        footerTranslationContent = enabled;
        requestLayout();
        return this;
    }

    /** true: the content takes no touches while refreshing. */
    public RefreshLayout setDisableContentWhenRefresh(boolean disable) {
        disableContentWhenRefresh = disable;
        return this;
    }

    /** true: the content takes no touches while loading more. */
    public RefreshLayout setDisableContentWhenLoading(boolean disable) {
        disableContentWhenLoading = disable;
        return this;
    }

    /** true: load-more no longer starts, and the footer tells there is no more data. */
    public RefreshLayout setNoMoreData(boolean noMore) {
        noMoreData = noMore;
        if (!noMore) {
            showNoMoreFooter = false;
        }
        updateViews();
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    // ---- refresh and load-more ----

    /** Starts a refresh once the layout is attached; false when refresh is off or one is running. */
    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state != IDLE) {
            return false;
        }
        // The refresh is posted with no animation here. The library's autoRefresh slides the
        // header open before the refresh starts.
        post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
        return true;
    }

    /** Starts a load-more once the layout is attached; false when load-more is off or can't run. */
    public boolean autoLoadMore() {
        if (!canLoadMore()) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                startLoadMore();
            }
        });
        return true;
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData && state == IDLE;
    }

    private void startRefresh() {
        if (!enableRefresh || state != IDLE) {
            return;
        }
        state = REFRESHING;
        updateViews();
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (!canLoadMore()) {
            return;
        }
        state = LOADING;
        updateViews();
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /**
     * success is ignored here. The library hands it to the header, which shows a success or
     * failure state before closing.
     */
    public RefreshLayout finishRefresh(boolean success) {
        if (state == REFRESHING) {
            state = IDLE;
            updateViews();
        }
        return this;
    }

    public RefreshLayout finishRefreshWithNoMoreData() {
        finishRefresh();
        return setNoMoreData(true);
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishLoadMore();
            }
        }, delayed);
        return this;
    }

    public RefreshLayout finishLoadMore(boolean success) {
        if (state == LOADING) {
            state = IDLE;
            updateViews();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        return setNoMoreData(true);
    }

    private void updateViews() {
        if (header != null) {
            header.getView().setVisibility(state == REFRESHING ? VISIBLE : GONE);
        }
        if (footer != null) {
            boolean noMoreShown = noMoreData && enableLoadMore && showNoMoreFooter;
            footer.setNoMoreData(noMoreShown);
            footer.getView().setVisibility(state == LOADING || noMoreShown ? VISIBLE : GONE);
        }
        requestLayout();
    }

    // ---- content position: at the top, at the end ----

    /** Whether the content, or a view in it, can still scroll in {@code direction} (-1 up, 1 down). */
    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Scrolling the content to its end starts a load-more, or shows the no-more-data footer. */
    private void onContentScrolled() {
        if (content == null || state != IDLE) {
            return;
        }
        boolean atEnd = canScroll(content, -1) && !canScroll(content, 1);
        if (noMoreData) {
            if (atEnd != showNoMoreFooter) {
                showNoMoreFooter = atEnd;
                updateViews();
            }
        } else if (atEnd && enableAutoLoadMore) {
            startLoadMore();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    // ---- touches: pull down to refresh, pull up to load more ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if ((state == REFRESHING && disableContentWhenRefresh)
                || (state == LOADING && disableContentWhenLoading)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                dragDirection = dragDirectionOf(ev.getY() - downY);
                break;
            default:
                break;
        }
        return dragDirection != 0;
    }

    private int dragDirectionOf(float dy) {
        if (state != IDLE) {
            return 0;
        }
        if (dy > touchSlop && enableRefresh && !canScroll(content, -1)) {
            return -1;
        }
        if (dy < -touchSlop && enableLoadMore && !canScroll(content, 1)) {
            return 1;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return enableRefresh || enableLoadMore;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    dragDirection = dragDirectionOf(ev.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                // Nothing moves during the drag here. Only the release decides, once the finger
                // ends at least pullDistance (60dp) from the down point. The library's layout
                // pulls the content and header along with the finger and springs them back.
                if (dragDirection == -1 && dy >= pullDistance) {
                    startRefresh();
                } else if (dragDirection == 1 && -dy >= pullDistance) {
                    if (noMoreData) {
                        showNoMoreFooter = true;
                        updateViews();
                    } else {
                        startLoadMore();
                    }
                }
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragDirection = 0;
                return true;
            default:
                return true;
        }
    }

    // ---- measure and layout: header, content, footer from top to bottom ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int wrapSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        int used = 0;
        View headerView = header == null ? null : header.getView();
        View footerView = footer == null ? null : footer.getView();
        if (headerView != null && headerView.getVisibility() != GONE) {
            headerView.measure(childWidthSpec, wrapSpec);
            used += headerView.getMeasuredHeight();
        }
        if (footerView != null && footerView.getVisibility() != GONE) {
            footerView.measure(childWidthSpec, wrapSpec);
            if (footerTranslationContent) {
                used += footerView.getMeasuredHeight();
            }
        }
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int contentWidth = Math.max(0, width - lp.leftMargin - lp.rightMargin);
            int contentHeight = Math.max(0, height - used - lp.topMargin - lp.bottomMargin);
            content.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int top = 0;
        View headerView = header == null ? null : header.getView();
        View footerView = footer == null ? null : footer.getView();
        // The header is stacked above the content and pushes it down while refreshing. The
        // library's layout keeps the header above the top edge and slides it and the content into
        // view.
        if (headerView != null && headerView.getVisibility() != GONE) {
            headerView.layout(0, 0, width, headerView.getMeasuredHeight());
            top = headerView.getMeasuredHeight();
        }
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int contentTop = top + lp.topMargin;
            content.layout(lp.leftMargin, contentTop, lp.leftMargin + content.getMeasuredWidth(),
                    contentTop + content.getMeasuredHeight());
        }
        if (footerView != null && footerView.getVisibility() != GONE) {
            footerView.layout(0, height - footerView.getMeasuredHeight(), width, height);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
