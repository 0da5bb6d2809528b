/*
 * A pull-to-refresh header for the SmartRefreshLayout library: it inflates refresh_head into
 * itself and turns the layout's RefreshState changes into four local states that drive an arrow
 * view and a progress view. onStateChanged maps the pull-down, release and refreshing states onto
 * setState, and onFinish moves to the complete state before returning the superclass result.
 * setState keeps mState as the last state it applied and picks each animation from the pair of old
 * and new state, so the arrow's rotation depends on the order of the calls.
 */
package com.dranero.newegou.customview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;

import com.dranero.newegou.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

/**
 * 自定义首页刷新头
 */
public class CtmHomeRefreshView extends InternalAbstract implements RefreshHeader {
    /**
     * 普通刷新状态
     */
    public final static int STATE_NORMAL = 0;
    /**
     * 松开刷新
     */
    public final static int STATE_READY = 1;
    /**
     * 正在刷新
     */
    public final static int STATE_REFRESHING = 2;
    /**
     * 刷新完成
     */
    public final static int STATE_COMPLETE = 3;
    /**
     * 刷新状态
     */
    private int mState = STATE_NORMAL;
    /**
     * 刷新View
     */
    private View mContainer;
    /**
     * 箭头 View
     */
    private View pullView;
    /**
     * 进度
     */
    private View mProgress;
    /**
     * 旋转动画
     */
    private RotateAnimation rotateAnimation;
    /**
     * 下拉动画
     */
    private RotateAnimation reverseAnimation;

    public CtmHomeRefreshView(Context context) {
        this(context, null);
    }

    public CtmHomeRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CtmHomeRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialViews(context);
    }

    /**
     * 初始化各种View
     *
     * @param context
     */
    private void initialViews(Context context) {
        // With attachToRoot true, inflate returns the root passed in, so mContainer is this header
        // and the lookups below search its inflated children.
        mContainer = LayoutInflater.from(context).inflate(R.layout.refresh_head, this, true);
        // Bottom gravity places the inflated content at the header's lower edge.
        setGravity(Gravity.BOTTOM);
        pullView = mContainer.findViewById(R.id.iv_arrow);
        mProgress = mContainer.findViewById(R.id.progress);
        // 旋转向上动画
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotating);
        // 旋转向下动画
        reverseAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.reverse_anim);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // Both outcomes lead to the same STATE_COMPLETE, so success changes nothing in this view;
        // it only reaches the superclass.
        if (success) {
            setState(STATE_COMPLETE);
        } else {
            setState(STATE_COMPLETE);
        }
        return super.onFinish(layout, success);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        super.onStateChanged(layout, oldState, newState);
        // RefreshState values other than these three leave the local state as it is;
        // STATE_COMPLETE is reached only through onFinish. Example: pulling past the trigger gives
        // ReleaseToRefresh, so READY starts rotateAnimation; pulling back gives PullDownToRefresh,
        // so NORMAL plays reverseAnimation.
        switch (newState) {
            case PullDownToRefresh:
                setState(STATE_NORMAL);
                break;
            case ReleaseToRefresh:
                setState(STATE_READY);
                break;
            case Refreshing:
                setState(STATE_REFRESHING);
                break;
            default:
                break;
        }
    }

    /**
     * 设置旋转箭头的状态
     *
     * @param state 旋转状态
     */
    public void setState(int state) {
        // 控件的状态没变时
        if (state == mState) {
            // Repeated callbacks with the same state return here, so a running rotation is not
            // restarted.
            return;
        }
        // 控件的状态改变的时候，加载相应的动画
        switch (state) {
            // Coming from STATE_COMPLETE nothing is animated; the arrow stays as the complete case
            // left it.
            case STATE_NORMAL:
                //当前状态  STATE_READY（松手刷新），加载反向旋转动画，当前状态为 STATE_REFRESHING（正在刷新），停止动画
                if (mState == STATE_READY) {
                    // 反向旋转动画;
                    pullView.startAnimation(reverseAnimation);
                }
                if (mState == STATE_REFRESHING) {
                    // 取消动画
                    pullView.clearAnimation();
                }
                break;
            case STATE_READY:
                // The arrow is cleared first so the upward rotation starts from its own start and
                // not from the transform reverseAnimation left.
                if (mState != STATE_READY) {
                    // 取消动画
                    pullView.clearAnimation();
                    // 旋转向上的动画
                    pullView.startAnimation(rotateAnimation);
                }
                break;
            // Only STATE_COMPLETE shows the arrow and hides the progress again; NORMAL and READY
            // never change visibility.
            case STATE_REFRESHING:
                // 取消动画
                pullView.clearAnimation();
                // 设置动画图片
                mProgress.setVisibility(VISIBLE);
                //隐藏旋转箭头
                pullView.setVisibility(INVISIBLE);
                break;
            case STATE_COMPLETE:
                //隐藏动画图片
                mProgress.setVisibility(INVISIBLE);
                //正常显示箭头，默认是向上的
                pullView.setVisibility(VISIBLE);
                pullView.clearAnimation();
                break;
        }
        // The new state is stored after the switch because each case above compares against the
        // previous one.
        mState = state;
    }

}
