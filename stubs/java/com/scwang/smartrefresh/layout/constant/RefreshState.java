// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the layout's states.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    /** At rest: nothing pulled, nothing running. */
    None,
    /** Pulled down, not yet far enough to refresh on release. */
    PullDownToRefresh,
    /** Pulled down far enough: releasing starts a refresh. */
    ReleaseToRefresh,
    /** The refresh listener was called and finishRefresh has not come yet. */
    Refreshing,
    /** finishRefresh came; the header is still shown for the time its onFinish asked for. */
    RefreshFinish,
    /** Pushed up at the end of the content. */
    PullUpToLoad,
    /** Pushed up far enough: releasing starts loading more. */
    ReleaseToLoad,
    /** The load-more listener was called and finishLoadMore has not come yet. */
    Loading
}
