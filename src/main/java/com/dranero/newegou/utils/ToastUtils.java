/*
 * Single shared toast helper built on the application context. ToastHolder is loaded, and the
 * instance created, on the first call to instance(), and class initialisation makes that creation
 * happen once. Text overloads ignore null or empty input, while the resource-id overloads pass the
 * id straight to Toast.
 */
package com.dranero.newegou.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.dranero.newegou.application.MyNewEgouApplication;

/**
 * 单例模式,注意内存泄漏
 */
public class ToastUtils {
    /**
     * The application context lives as long as the process, so keeping it in this singleton holds
     * no Activity.
     */
    private final Context mCtx;

    private ToastUtils() {
        this.mCtx = MyNewEgouApplication.getInstance().getApplicationContext();
    }

    //持有单例的静态内部类
    private static class ToastHolder {
        private static ToastUtils INSTANCE = new ToastUtils();
    }

    public static ToastUtils instance() {
        return ToastHolder.INSTANCE;
    }

    public void show(CharSequence toastStr) {
        if (nullOrEmpty(toastStr)) {
            return;
        }

        Toast.makeText(mCtx, toastStr, Toast.LENGTH_SHORT).show();
    }

    public void show(String toastStr) {
        if (nullOrEmpty(toastStr)) {
            return;
        }

        Toast.makeText(mCtx, toastStr, Toast.LENGTH_SHORT).show();
    }

    public void show(@StringRes int resId) {
        Toast.makeText(mCtx, resId, Toast.LENGTH_SHORT).show();
    }

    public void showLong(CharSequence toastStr) {
        if (nullOrEmpty(toastStr)) {
            return;
        }

        Toast.makeText(mCtx, toastStr, Toast.LENGTH_LONG).show();
    }

    public void showLong(@StringRes int resId) {
        Toast.makeText(mCtx, resId, Toast.LENGTH_LONG).show();
    }

    private boolean nullOrEmpty(CharSequence sequence) {
        // Compares toString() with "", so both null and zero-length text count as empty.
        return sequence == null || "".equals(sequence.toString());
    }
}
