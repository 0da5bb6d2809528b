/*
 * Converts dp to pixels and reads the display width without the caller passing a Context, handing
 * the application context or the given activity to DisplayUtils; redrawViewSize uses that
 * conversion to resize a view.
 */
package com.dranero.newegou.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 不需要传入 Context 的尺寸换算，基于应用上下文，见 {@link DisplayUtils}
 */
public class DisplayUtil {

    public static int dip2px(int dpValue) {
        return DisplayUtils.dip2px(AppContextUtils.getAppContext(), dpValue);
    }

    public static int dip2px(float dpValue) {
        return DisplayUtils.dip2px(AppContextUtils.getAppContext(), dpValue);
    }

    /**
     * 窗口宽度（像素）
     */
    public static int getWinWidth(Activity activity) {
        return DisplayUtils.getDisplayWidth(activity);
    }

    /**
     * 按 dp 重设 View 的宽高
     */
    public static void redrawViewSize(View view, int widthDp, int heightDp) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view with no parent yet may have no layout params, so plain ViewGroup.LayoutParams are
        // made; otherwise the existing object is edited, which keeps its subclass fields such as
        // margins.
        if (params == null) {
            params = new ViewGroup.LayoutParams(dip2px(widthDp), dip2px(heightDp));
        } else {
            params.width = dip2px(widthDp);
            params.height = dip2px(heightDp);
        }
        view.setLayoutParams(params);
    }
}
