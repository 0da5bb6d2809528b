/*
 * Vertical, centred LinearLayout built entirely in code: an indeterminate ProgressBar sits above a
 * grey 13 sp text label, with an 8 dp gap between them. The label starts with a fixed loading
 * string and can be replaced later through setLoadingText. The attrs are only passed on to
 * LinearLayout.
 */
package com.dranero.newegou.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中提示：转动的进度圈加一行文字
 */
public class LoadingView extends LinearLayout {

    private TextView mLoadingText;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Converts 8 dp to px with the current density, e.g. 24 px at density 3; this becomes the
        // gap above the label.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mLoadingText = new TextView(context);
        mLoadingText.setText("加载中...");
        mLoadingText.setTextColor(Color.parseColor("#666666"));
        mLoadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = margin;
        addView(mLoadingText, textParams);
    }

    /**
     * Only the label text changes; the spinner stays visible and keeps turning.
     */
    public void setLoadingText(String text) {
        mLoadingText.setText(text);
    }
}
