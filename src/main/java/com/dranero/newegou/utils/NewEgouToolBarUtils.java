/*
 * Sets a toolbar's title and back icon, and sends the back click to a caller's listener or else
 * finishes the activity given to getInstance.
 */
package com.dranero.newegou.utils;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dranero.newegou.R;

/**
 * 页面顶部 Toolbar：标题和左侧返回键
 */
public class NewEgouToolBarUtils {

    private final Activity activity;

    private NewEgouToolBarUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new object bound to that activity; nothing is cached or shared.
     */
    public static NewEgouToolBarUtils getInstance(Activity activity) {
        return new NewEgouToolBarUtils(activity);
    }

    /**
     * @param listener 左侧返回键的点击，为 null 时关闭页面
     */
    public void initToolBar(Toolbar toolbar, String title, final OnClickListener listener) {
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener replaces the default entirely, so the page is not finished unless the
                // listener does it.
                if (listener != null) {
                    listener.onClickLeft(v);
                } else {
                    activity.finish();
                }
            }
        });
    }

    public interface OnClickListener {
        void onClickLeft(View v);
    }
}
