/*
 * A FrameLayout refresh header that callers drive directly: refresh starts the upward arrow
 * rotation and the animGif drawable, clear swaps the arrow for the progress view, and pull
 * restores the arrow. isFirst records whether refresh has run since the last pull, so pull plays
 * the reverse rotation only after a refresh. animGif is a public field that refresh and pull both
 * use, so callers must assign it before calling either.
 */
package com.dranero.newegou.customview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.dranero.newegou.R;

/**
 * 首页刷新控件
 */
public class HomeFreshView extends FrameLayout {

    /** 刷新箭头 */
    public View pullView;

    /** 刷新动画的宽和高一样 圆形菊花 */
    public View mProgress;

    /** 刷新状态 */
    private RotateAnimation rotateAnimation;
    public RotateAnimation reverseAnimation;

    private boolean isFirst = true;

    public AnimationDrawable animGif;
    private Context mContext;

    public HomeFreshView(Context context) {
        // This constructor only stores the context; the views are inflated only by the
        // three-argument constructor, which the two-argument one reaches.
        super(context);
        mContext = context;
    }

    public HomeFreshView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
        mContext = context ;
    }

    public HomeFreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        View mRootLayout = LayoutInflater.from(mContext).inflate(R.layout.refresh_head, this, true);// 初始化刷新头
        pullView = mRootLayout.findViewById(R.id.iv_arrow);
        mProgress = mRootLayout.findViewById(R.id.progress);
        // 旋转向上动画
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(mContext, R.anim.rotating);
        // 旋转向下动画
        reverseAnimation = (RotateAnimation) AnimationUtils.loadAnimation(mContext, R.anim.reverse_anim);
    }

    /** 刷新动画 */
    public void refresh() {
        // Cleared before animating so the next pull knows a refresh happened.
        isFirst = false;
        pullView.startAnimation(rotateAnimation);
        // 设置动画图片
        animGif.start();

    }

    /** 结束刷新 */
    public void clear() {
        // 取消动画
        pullView.clearAnimation();
        // 设置动画图片
        mProgress.setVisibility(View.VISIBLE);
        //隐藏旋转箭头
        pullView.setVisibility(View.INVISIBLE);
    }

    /** 初始化状态 */
    public void pull() {
        // 取消动画
        pullView.clearAnimation();
        // 正常显示箭头，默认是向上的
        pullView.setVisibility(View.VISIBLE);
        //隐藏动画图片
        mProgress.setVisibility(View.INVISIBLE);
        // Example: refresh then pull plays the reverse rotation; a second pull right after sees
        // isFirst true and plays none.
        if (!isFirst) {
            // 反向旋转动画
            pullView.startAnimation(reverseAnimation);
        }
        animGif.stop();
        isFirst = true;
    }
}
