/*
 * Builds a state-dependent drawable from two drawable resource ids, loaded through the application
 * context.
 */
package com.dranero.newegou.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 按状态切换的图片
 */
public class ThemeUtil {

    /**
     * 选中或按下时显示 selected，其余显示 normal
     */
    @SuppressWarnings("deprecation")
    public static Drawable getDrawableSelector(int selected, int normal) {
        Resources resources = AppContextUtils.getAppContext().getResources();
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, resources.getDrawable(selected));
        drawable.addState(new int[]{android.R.attr.state_pressed}, resources.getDrawable(selected));
        // States match in the order added and an empty set matches anything, so this fallback must
        // stay last or it would hide the selected and pressed images.
        drawable.addState(new int[]{}, resources.getDrawable(normal));
        return drawable;
    }
}
