package com.dranero.newegou.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 底边为弧线的色块，用作首页顶部区域的背景
 */
public class ArcView extends View {

    /**
     * Share of the view's height taken by the bulge of the bottom arc.
     */
    private static final float ARC_RATIO = 0.4f;

    private Paint mPaint;
    private Path mPath;

    public ArcView(Context context) {
        this(context, null);
    }

    public ArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#FE304E"));
        mPath = new Path();
    }

    /**
     * Straight top and sides; the bottom edge is a curve whose lowest point touches the view's
     * bottom in the middle.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float arcHeight = height * ARC_RATIO;
        float sideBottom = height - arcHeight;
        mPath.reset();
        mPath.moveTo(0, 0);
        mPath.lineTo(width, 0);
        mPath.lineTo(width, sideBottom);
        mPath.quadTo(width / 2f, height + arcHeight, 0, sideBottom);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
