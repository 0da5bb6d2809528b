// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): pull-to-refresh and load-more layout.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds one content view and, optionally, a header (a child implementing RefreshHeader, from XML
 * or setRefreshHeader). The header sits hidden above the content. Dragging down while the content
 * under the finger cannot scroll up moves the content down and shows the header; releasing past
 * the header height refreshes until finishRefresh. Dragging up while the content cannot scroll
 * down loads more on release, until finishLoadMore. Gestures need the matching listener and an
 * enabled layout.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** Pull distance that triggers a load-more, and a refresh when no header height is known. */
    private static final int DEFAULT_TRIGGER_DP = 60;
    private static final float DRAG_RATE = 0.5f;

    /**
     * With no header given, nothing shows above the content in this stub and a refresh starts only
     * once the pull reaches the default trigger distance; the library instead creates a default
     * header when none is set.
     */
    private RefreshHeader mRefreshHeader;
    private int mHeaderHeight;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private RefreshState mState = RefreshState.None;

    private final int mTouchSlop;
    private final int mDefaultTrigger;
    private float mDownX;
    private float mDownY;
    private float mDragStartY;
    /** Content offset while dragging: positive pulls down, negative pushes up. */
    private int mDragOffset;

    private final Runnable mFinishRefresh = new Runnable() {
        @Override
        public void run() {
            finishRefresh();
        }
    };

    private final Runnable mHideHeader = new Runnable() {
        @Override
        public void run() {
            if (mState == RefreshState.RefreshFinish) {
                setState(RefreshState.None);
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultTrigger = (int) (DEFAULT_TRIGGER_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            }
        }
        updateHeaderVisibility();
    }

    /**
     * Replaces the header. width and height are layout sizes (pixels, or -1 for match_parent and
     * -2 for wrap_content); with a header height set, the header can be taller than what shows
     * while refreshing.
     */
    public RefreshLayout setRefreshHeader(RefreshHeader header, int width, int height) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        if (header != null) {
            addView(header.getView(), 0, new MarginLayoutParams(width, height));
        }
        updateHeaderVisibility();
        return this;
    }

    /**
     * How much of the header shows while refreshing, and how far a pull must go to refresh.
     */
    public RefreshLayout setHeaderHeight(int heightPx) {
        mHeaderHeight = heightPx;
        requestLayout();
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    /**
     * Loading more starts only from a drag up here, never by itself at the end of the content, so
     * the layout already behaves as with false; true is not supported.
     */
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        if (enabled) {
            throw new UnsupportedOperationException("This stand-in loads more only from a drag up");
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mState != RefreshState.Refreshing) {
            return this;
        }
        int hideDelay = mRefreshHeader == null ? 0 : mRefreshHeader.onFinish(this, true);
        if (hideDelay > 0) {
            setState(RefreshState.RefreshFinish);
            postDelayed(mHideHeader, hideDelay);
        } else {
            setState(RefreshState.None);
        }
        return this;
    }

    /**
     * Ends whatever refresh runs after delayed milliseconds.
     */
    public RefreshLayout finishRefresh(int delayed) {
        removeCallbacks(mFinishRefresh);
        postDelayed(mFinishRefresh, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            setState(RefreshState.None);
        }
        return this;
    }

    /**
     * This layout has no footer and never enters a no-more-data state: a drag up at the end of the
     * content can always load more, so there is nothing to reset.
     */
    @Override
    public RefreshLayout resetNoMoreData() {
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None) {
            return false;
        }
        // This stub enters Refreshing and calls the listener at once, with the content jumping
        // without animation; the library first animates the header open.
        startRefresh();
        return true;
    }

    private void startRefresh() {
        mDragOffset = 0;
        setState(RefreshState.Refreshing);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mDragOffset = 0;
        setState(RefreshState.Loading);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private void setState(RefreshState state) {
        if (state == mState) {
            return;
        }
        RefreshState old = mState;
        mState = state;
        if (state != RefreshState.RefreshFinish) {
            removeCallbacks(mHideHeader);
        }
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
        updateHeaderVisibility();
        requestLayout();
    }

    private void updateHeaderVisibility() {
        if (mRefreshHeader != null) {
            mRefreshHeader.getView().setVisibility(contentOffset() > 0 ? VISIBLE : INVISIBLE);
        }
    }

    private int restHeight() {
        if (mHeaderHeight > 0) {
            return mHeaderHeight;
        }
        if (mRefreshHeader != null && mRefreshHeader.getView().getMeasuredHeight() > 0) {
            return mRefreshHeader.getView().getMeasuredHeight();
        }
        return mDefaultTrigger;
    }

    private int contentOffset() {
        switch (mState) {
            case Refreshing:
            case RefreshFinish:
                return mRefreshHeader == null ? 0 : restHeight();
            case PullDownToRefresh:
            case ReleaseToRefresh:
            case PullUpToLoad:
            case ReleaseToLoad:
                return mDragOffset;
            default:
                return 0;
        }
    }

    private boolean isHeader(View child) {
        return mRefreshHeader != null && child == mRefreshHeader.getView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE && !isHeader(child)) {
                continue;
            }
            if (isHeader(child)) {
                LayoutParams lp = child.getLayoutParams();
                int widthSpec = getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight(), lp.width);
                int heightSpec;
                if (lp.height >= 0) {
                    heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
                } else if (mHeaderHeight > 0) {
                    heightSpec = MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY);
                } else {
                    heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                }
                child.measure(widthSpec, heightSpec);
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(maxWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(maxHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = contentOffset();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isHeader(child)) {
                int headerBottom = top + Math.max(offset, 0);
                child.layout(left, headerBottom - child.getMeasuredHeight(),
                        left + child.getMeasuredWidth(), headerBottom);
            } else if (child.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childLeft = left + lp.leftMargin;
                int childTop = top + lp.topMargin + offset;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                        childTop + child.getMeasuredHeight());
            }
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
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p)
                : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return tryStartDrag(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return isEnabled() && mState == RefreshState.None;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging() && !tryStartDrag(ev)) {
                    return false;
                }
                onDrag(ev.getY() - mDragStartY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isDragging()) {
                    return false;
                }
                onRelease(ev.getActionMasked() == MotionEvent.ACTION_UP);
                return true;
            default:
                return isDragging();
        }
    }

    private boolean isDragging() {
        return mState == RefreshState.PullDownToRefresh || mState == RefreshState.ReleaseToRefresh
                || mState == RefreshState.PullUpToLoad || mState == RefreshState.ReleaseToLoad;
    }

    /**
     * Starts a pull when the move is mainly vertical, past the touch slop, toward an edge the
     * content under the finger has reached, and the matching listener is set.
     */
    private boolean tryStartDrag(MotionEvent ev) {
        if (!isEnabled() || mState != RefreshState.None) {
            return false;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        if (dy > 0 && mRefreshListener != null && !canContentScroll(-1, mDownX, mDownY)) {
            mDragStartY = mDownY + mTouchSlop;
            mDragOffset = 0;
            setState(RefreshState.PullDownToRefresh);
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        if (dy < 0 && mLoadMoreListener != null && !canContentScroll(1, mDownX, mDownY)) {
            mDragStartY = mDownY - mTouchSlop;
            mDragOffset = 0;
            setState(RefreshState.PullUpToLoad);
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return false;
    }

    private void onDrag(float distance) {
        if (mState == RefreshState.PullDownToRefresh || mState == RefreshState.ReleaseToRefresh) {
            int max = Math.max(restHeight(), mRefreshHeader == null ? 0
                    : mRefreshHeader.getView().getMeasuredHeight());
            mDragOffset = (int) Math.min(Math.max(distance * DRAG_RATE, 0), max);
            setState(mDragOffset >= restHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            mDragOffset = (int) Math.max(Math.min(distance * DRAG_RATE, 0), -2 * mDefaultTrigger);
            setState(-mDragOffset >= mDefaultTrigger ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
        updateHeaderVisibility();
        requestLayout();
    }

    private void onRelease(boolean released) {
        if (released && mState == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (released && mState == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            // A release short of the trigger snaps the content back in one layout pass here, where
            // the library animates it back.
            mDragOffset = 0;
            setState(RefreshState.None);
        }
    }

    /**
     * Whether the content under (x, y) can still scroll in direction (negative: up). Any view on
     * the path that can scroll counts, and so does an app bar on the path's groups that is pushed
     * above its top edge, which a pull down expands first.
     */
    private boolean canContentScroll(int direction, float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (isHeader(child) || child.getVisibility() != VISIBLE) {
                continue;
            }
            if (contains(child, x, y)) {
                return canScroll(child, direction, x - child.getLeft() - child.getTranslationX(),
                        y - child.getTop() - child.getTranslationY());
            }
        }
        return false;
    }

    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup group = (ViewGroup) view;
        float localX = x + group.getScrollX();
        float localY = y + group.getScrollY();
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            if (direction < 0 && child instanceof AppBarLayout && child.getTop() < 0) {
                return true;
            }
            if (contains(child, localX, localY)
                    && canScroll(child, direction, localX - child.getLeft() - child.getTranslationX(),
                    localY - child.getTop() - child.getTranslationY())) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(View child, float x, float y) {
        float left = child.getLeft() + child.getTranslationX();
        float top = child.getTop() + child.getTranslationY();
        return x >= left && x < left + child.getWidth() && y >= top && y < top + child.getHeight();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFinishRefresh);
        removeCallbacks(mHideHeader);
        super.onDetachedFromWindow();
    }
}
