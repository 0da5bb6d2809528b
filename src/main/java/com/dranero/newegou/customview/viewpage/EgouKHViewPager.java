/*
 * Adds a "current/total" text to the auto-turning pager, next to the dots. The constructor
 * registers a page listener that rewrites the text on every selection. The four-argument
 * setAdapter stores the TextView and hands off to the parent overload, which records mRealCount.
 * It then fills the text once for the current item.
 */
package com.dranero.newegou.customview.viewpage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 商品详情页的自动轮播ViewPager：除小圆点外，还在一个TextView里显示“当前页/总页数”
 */
public class EgouKHViewPager extends EgouViewPager {

    private TextView mIndicatorText;

    public EgouKHViewPager(Context context) {
        this(context, null);
    }

    public EgouKHViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicatorText(position);
            }
        });
    }

    public void setAdapter(PagerAdapter adapter, TextView indicatorText, EgouCirclePageIndicator indicator, int realCount) {
        mIndicatorText = indicatorText;
        setAdapter(adapter, indicator, realCount);
        // Sets the text right away, so it shows before any page change. This runs after the parent
        // call because updateIndicatorText needs mRealCount already set.
        updateIndicatorText(getCurrentItem());
    }

    /**
     * Shows the 1-based page among the real pages, e.g. "2/5".
     */
    private void updateIndicatorText(int position) {
        // A realCount of 0 is skipped here; otherwise the modulo below would throw
        // ArithmeticException.
        if (mIndicatorText != null && mRealCount > 0) {
            // Maps a position from an endless adapter onto the real pages, e.g. position 7 with 5
            // real pages gives 7 % 5 + 1 = 3, shown as "3/5".
            mIndicatorText.setText((position % mRealCount + 1) + "/" + mRealCount);
        }
    }
}
