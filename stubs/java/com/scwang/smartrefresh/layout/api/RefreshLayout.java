// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the layout as listeners see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /**
     * Ends a running refresh and hides the header; does nothing when no refresh runs.
     */
    RefreshLayout finishRefresh();

    /**
     * Ends a running load-more; does nothing when none runs.
     */
    RefreshLayout finishLoadMore();

    /**
     * Lets a drag up load more again after the content was marked as having no more data.
     */
    RefreshLayout resetNoMoreData();

    /**
     * Shows the header and calls the refresh listener, as a pull would.
     *
     * @return false when the layout was not at rest, so nothing started
     */
    boolean autoRefresh();
}
