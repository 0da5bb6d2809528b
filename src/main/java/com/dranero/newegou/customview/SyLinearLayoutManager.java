/*
 * LinearLayoutManager that reports it cannot scroll vertically, so the RecyclerView never scrolls
 * itself along that axis.
 */
package com.dranero.newegou.customview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 不自行纵向滚动的LinearLayoutManager，列表随外层滚动布局一起滑动
 */
public class SyLinearLayoutManager extends LinearLayoutManager {

    public SyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        // Only the vertical check is overridden, so a horizontal orientation still scrolls as
        // usual.
        return false;
    }
}
