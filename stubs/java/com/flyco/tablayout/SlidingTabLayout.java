// Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout): a scrolling tab strip bound to a ViewPager.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One TextView tab per title. A tap shows that page; the tab of the page shown is red with a red
 * line under it, the others dark grey. When the tabs are narrower than the strip, the spare width
 * is shared among them.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private static final int COLOR_SELECTED = Color.parseColor("#E53935");
    private static final int COLOR_UNSELECTED = Color.parseColor("#333333");

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mIndicatorHeight;
    private final int mTabPadding;

    private ViewPager mViewPager;
    private int mCurrentTab;
    /** Set when the current tab changed before the tabs were laid out. */
    private boolean mScrollPending;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateTabSelection(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs go only to the superclass: colours, text size, padding and indicator height are fixed
     * in this stub, whereas FlycoTabLayout reads them from its tl_ XML attributes.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        mIndicatorHeight = (int) (2 * density + 0.5f);
        mTabPadding = (int) (12 * density + 0.5f);
        mIndicatorPaint.setColor(COLOR_SELECTED);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Binds the strip to a pager whose adapter is already set, one title per page, and marks the
     * tab of the page the pager shows. Calling it again replaces the tabs and the binding.
     */
    public void setViewPager(ViewPager vp, String[] titles) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("The ViewPager and its adapter must be set");
        }
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles must not be empty");
        }
        if (titles.length != vp.getAdapter().getCount()) {
            throw new IllegalStateException("There must be one title per page");
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = vp;
        mViewPager.addOnPageChangeListener(mPageListener);

        mTabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(mTabPadding, 0, mTabPadding, mIndicatorHeight);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager.getCurrentItem() != position) {
                        mViewPager.setCurrentItem(position);
                    }
                    updateTabSelection(position);
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabSelection(mViewPager.getCurrentItem());
    }

    private void updateTabSelection(int position) {
        mCurrentTab = position;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
        }
        scrollToCurrentTab();
        invalidate();
    }

    private void scrollToCurrentTab() {
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        if (isLayoutRequested() || tab.getWidth() == 0) {
            mScrollPending = true;
            return;
        }
        mScrollPending = false;
        smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mScrollPending) {
            mScrollPending = false;
            View tab = mTabsContainer.getChildAt(mCurrentTab);
            if (tab != null) {
                scrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        int left = mTabsContainer.getLeft() + tab.getLeft() + mTabPadding;
        int right = mTabsContainer.getLeft() + tab.getRight() - mTabPadding;
        int bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(left, bottom - mIndicatorHeight, right, bottom, mIndicatorPaint);
    }
}
