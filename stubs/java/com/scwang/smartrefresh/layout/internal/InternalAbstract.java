// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): base class of custom headers.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * A RelativeLayout that is its own header view. Subclasses draw their states by overriding
 * onStateChanged and onFinish and calling these first.
 */
public abstract class InternalAbstract extends RelativeLayout {

    protected InternalAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    public View getView() {
        return this;
    }

    /**
     * The base view draws nothing of its own for any state.
     */
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }

    /**
     * @return 0: the layout hides the header as soon as the refresh ends
     */
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        return 0;
    }
}
