/*
 * Dot indicator that registers itself as the ViewPager's OnPageChangeListener, records the
 * selected page and redraws a centred row of circles, with the selected one in the accent colour.
 * The dot count is taken from setRealCount when that is positive, otherwise from the adapter's
 * page count. The lit dot is the current page modulo that count, so a looping adapter with many
 * virtual pages still lights the right dot. Page events are forwarded to an optional listener, and
 * onMeasure sizes the view to fit the dots plus its padding.
 */
package com.dranero.newegou.customview.viewpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dranero.newegou.interface_new_egou.PageIndicator;

/**
 * 轮播图下方的小圆点指示器。适配器的页数可以是无限循环的，
 * 所以圆点个数取setRealCount给出的真实页数，当前页按取模换算。
 */
public class EgouCirclePageIndicator extends View implements PageIndicator {

    private final Paint mPaintNormal = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private float mGap;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Holds the raw adapter position; it is reduced modulo the dot count only when drawing.
     */
    private int mCurrentPage;
    /**
     * Number of dots. 0 means the adapter's own count is used.
     */
    private int mRealCount;

    public EgouCirclePageIndicator(Context context) {
        this(context, null);
    }

    public EgouCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 3 dp radius and a 6 dp gap, e.g. 6 px and 12 px at density 2.
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        mGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        mPaintNormal.setStyle(Paint.Style.FILL);
        mPaintNormal.setColor(Color.parseColor("#DDDDDD"));
        mPaintSelected.setStyle(Paint.Style.FILL);
        mPaintSelected.setColor(Color.parseColor("#FE304E"));
    }

    /**
     * Sets how many dots are drawn when the pager's adapter reports more pages than there are
     * pictures.
     */
    public void setRealCount(int realCount) {
        mRealCount = realCount;
        // requestLayout is needed because the measured width depends on the dot count.
        requestLayout();
        invalidate();
    }

    /**
     * Uses setRealCount's value first, then the adapter's count, and 0 when there is neither a
     * pager nor an adapter.
     */
    private int getDotCount() {
        if (mRealCount > 0) {
            return mRealCount;
        }
        if (mViewPager != null) {
            PagerAdapter adapter = mViewPager.getAdapter();
            if (adapter != null) {
                return adapter.getCount();
            }
        }
        return 0;
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        // Passing the same pager again returns early, so this listener is never added twice.
        if (mViewPager == viewPager) {
            return;
        }
        if (mViewPager != null) {
            // The previous pager stops sending page events here.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(this);
            // With a null pager, mCurrentPage keeps its old value.
            mCurrentPage = mViewPager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager viewPager, int initialPosition) {
        // Attaches first, so the following setCurrentItem moves the new pager as well.
        setViewPager(viewPager);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(item);
        }
        // Stored even without a pager, so the dot can be set before attaching.
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * Also takes the pager's current page again, since a new adapter resets it without a page
     * selection callback.
     */
    @Override
    public void notifyDataSetChanged() {
        // A new adapter can reset the current page without calling onPageSelected, so the position
        // is read again from the pager.
        if (mViewPager != null) {
            mCurrentPage = mViewPager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The raw position is kept, e.g. 1001 on a looping adapter, and the modulo is applied in
        // onDraw.
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getDotCount();
        // Fits count dots plus count-1 gaps. Example: 4 dots, radius 6 and gap 12 with no padding
        // give 48 + 36 = 84 px; Math.max keeps the gap term at 0 when there are no dots.
        int wantedWidth = (int) Math.ceil(getPaddingLeft() + getPaddingRight()
                + count * 2 * mRadius + Math.max(0, count - 1) * mGap);
        int wantedHeight = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * mRadius);
        // resolveSize keeps an EXACTLY size as given and caps the wanted size at an AT_MOST limit.
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    /**
     * A single page gets no dots. The dots are centred in the view.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getDotCount();
        // Also covers 0 dots, so the modulo below never divides by zero.
        if (count < 2) {
            return;
        }
        // Example: with 4 dots and page 1001, dot 1 is lit.
        int selected = mCurrentPage % count;
        float dotsWidth = count * 2 * mRadius + (count - 1) * mGap;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Centres the row inside the padded area; when the view is narrower than the row, left
        // falls before the left padding.
        float left = getPaddingLeft() + (contentWidth - dotsWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Centres are 2r+gap apart; with r 6, gap 12 and left 0 they fall at 6, 30, 54 and 78.
            float cx = left + mRadius + i * (2 * mRadius + mGap);
            canvas.drawCircle(cx, cy, mRadius, i == selected ? mPaintSelected : mPaintNormal);
        }
    }
}
