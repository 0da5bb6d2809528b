/*
 * Shows a centered loading indicator built from a layout, optionally with custom text, over a
 * lightly dimmed screen.
 */
package com.dranero.newegou.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dranero.newegou.R;
import com.dranero.newegou.customview.LoadingView;

/**
 * 加载数据的dialog
 */

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        initLoadingDialog(context, null);
    }


    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        initLoadingDialog(context, null);
    }
    public LoadingDialog(Context context, int themeResId, String text) {
        super(context, themeResId);
        initLoadingDialog(context, text);
    }
    /**
     * Public and called by each constructor; a null or empty text keeps the LoadingView's own
     * text.
     */
    public void initLoadingDialog(Context context, String text) {
        View layout = View.inflate(context, R.layout.dialog_loading2, null);
        LoadingView loadingView = (LoadingView) layout.findViewById(R.id.loading_view);
        if (!TextUtils.isEmpty(text)) {
            loadingView.setLoadingText(text);
        }
        setContentView(layout);
        Window window = getWindow();
        // Color 0 makes the window background fully transparent so only the layout is drawn. The
        // screen behind is dimmed by 10%. Outside touches are ignored, while the back key can
        // still cancel the dialog.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.1f;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        setCanceledOnTouchOutside(false);
    }
}
