/*
 * A dialog that opens at the bottom of the screen with the main_menu_animStyle window animation.
 * Each time it is shown it is sized to the full window width of the owning Activity and a fixed
 * 200dp height. The Activity is kept only to read that width.
 */
package com.dranero.newegou.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.dranero.newegou.R;
import com.dranero.newegou.utils.DisplayUtil;

public class BottomBaseDialog extends Dialog {

    /**
     * Kept so show() can measure the Activity's window. Every constructor takes an Activity rather
     * than a plain Context.
     */
    private Activity activity;

    public BottomBaseDialog(@NonNull Activity context) {
        super(context);
        this.activity = context;
    }

    public BottomBaseDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        this.activity = context;
    }

    protected BottomBaseDialog(@NonNull Activity context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.activity = context;
    }

    @Override
    public void show() {
        // Gravity, animation and size are applied right after super.show(), on every call.
        super.show();
        Window window = getWindow();
        getWindow().setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        WindowManager m = activity.getWindowManager();
        m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Width comes from DisplayUtil.getWinWidth for this Activity. Height is 200dp turned into
        // pixels by DisplayUtil.dip2px.
        p.width = DisplayUtil.getWinWidth(activity);
        p.height = DisplayUtil.dip2px(200);
        getWindow().setAttributes(p);

    }
}
