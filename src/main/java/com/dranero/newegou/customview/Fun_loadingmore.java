/*
 * Builds a list footer that no parent owns yet: the constructor inflates footer_loading_view and
 * finds a loading-more panel and an all-loaded panel. Callers add getRootView to their list, and
 * showLoadingmore keeps exactly one of the two panels visible.
 */
package com.dranero.newegou.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dranero.newegou.R;
import com.dranero.newegou.utils.DisplayUtils;

/**
 * 加载更加.
 */
public class Fun_loadingmore {
    private Context mContext = null;

    /**
     * 根目录Layout
     **/
    private View mRootlayout = null;

    /**
     * 没有数据Layout
     */
    private LinearLayout mlayoutLoadedAll;

    /**
     * 加载更多Layout
     */
    private LinearLayout mlayoutLoadingmore;

    /**
     * Constructor with context.
     *
     * @param context 上下文
     */
    public Fun_loadingmore(Context context) {
        super();
        mContext = context;
        // With a null root, the root view's own XML layout parameters are not applied until it is
        // added to a parent; its children keep theirs.
        mRootlayout = LayoutInflater.from(mContext).inflate(R.layout.footer_loading_view, null);
        mlayoutLoadedAll = (LinearLayout) mRootlayout.findViewById(R.id.floading_nodatas);
        mlayoutLoadingmore = (LinearLayout) mRootlayout.findViewById(R.id.floading_more);
    }

    /**
     * 加载更多Layout设定为全屏宽.
     *
     * @return the fun_loadingmore
     */
    public Fun_loadingmore setFullWidth() {
        // 设置宽度
        if (mlayoutLoadingmore != null && mContext != null) {
            // The cast requires the loading panel's parent in the XML to be a FrameLayout.
            // Returning this lets calls chain, as in new
            // Fun_loadingmore(ctx).setFullWidth().getRootView().
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mlayoutLoadingmore.getLayoutParams();
            layoutParams.width = DisplayUtils.getDisplayWidth(mContext);
            mlayoutLoadingmore.setLayoutParams(layoutParams);
        }
        return this;
    }

    /**
     * 取得根目录.
     *
     * @return the root view
     */
    public View getRootView() {
        return mRootlayout;
    }

    /**
     * Show loadingmore.
     *
     * @param isShowLoadingmore 是否加载
     */
    public void showLoadingmore(boolean isShowLoadingmore) {
        // The hidden panel is set GONE rather than INVISIBLE, so it takes no space in the footer.
        if (isShowLoadingmore) {
            mlayoutLoadingmore.setVisibility(View.VISIBLE);
            mlayoutLoadedAll.setVisibility(View.GONE);
        } else {
            mlayoutLoadingmore.setVisibility(View.GONE);
            mlayoutLoadedAll.setVisibility(View.VISIBLE);
        }
    }
}
