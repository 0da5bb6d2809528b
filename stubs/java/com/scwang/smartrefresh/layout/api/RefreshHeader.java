// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a header view's contract.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * A view shown above the content while it is pulled down or refreshing.
 */
public interface RefreshHeader {

    @NonNull
    View getView();

    /**
     * Told of every state change of the layout.
     */
    void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

    /**
     * Called when a refresh ends.
     *
     * @return how many milliseconds the header stays shown before the layout hides it
     */
    int onFinish(@NonNull RefreshLayout layout, boolean success);
}
