package com.dranero.newegou.customview.viewpage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的ViewPager：autoRun后每隔period毫秒翻到下一页，stop停止。
 * 适配器可以返回无限的页数，真实页数另外传入给指示器。
 */
public class EgouViewPager extends ViewPager {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mRunning = false;
    private int mPeriod;
    protected int mRealCount;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            mHandler.postDelayed(this, mPeriod);
        }
    };

    public EgouViewPager(Context context) {
        super(context);
    }

    public EgouViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * realCount is the number of distinct pages; the indicator draws that many dots.
     */
    public void setAdapter(PagerAdapter adapter, EgouCirclePageIndicator indicator, int realCount) {
        mRealCount = realCount;
        setAdapter(adapter);
        if (indicator != null) {
            indicator.setRealCount(realCount);
            indicator.setViewPager(this);
            indicator.notifyDataSetChanged();
        }
    }

    public boolean isRunning() {
        return mRunning;
    }

    /**
     * The first page turn comes after delay ms, then one every period ms until stop().
     */
    public void autoRun(int delay, int period) {
        mHandler.removeCallbacks(mTurnTask);
        mPeriod = period;
        mRunning = true;
        mHandler.postDelayed(mTurnTask, delay);
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTurnTask);
    }

    /**
     * Turning pauses while a finger is on the pager and resumes a full period after it lifts.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mRunning) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mHandler.removeCallbacks(mTurnTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mHandler.removeCallbacks(mTurnTask);
                mHandler.postDelayed(mTurnTask, mPeriod);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            mHandler.removeCallbacks(mTurnTask);
            mHandler.postDelayed(mTurnTask, mPeriod);
        }
    }

    /**
     * A detached pager stops posting page turns but stays marked running, so it resumes when it
     * is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mTurnTask);
        super.onDetachedFromWindow();
    }
}
