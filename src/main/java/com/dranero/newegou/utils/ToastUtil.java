/*
 * Shows short toasts with the application context, so they can be raised without an Activity;
 * showPersmissionFail shows a fixed permission-denied text.
 */
package com.dranero.newegou.utils;

import android.widget.Toast;

/**
 * Toast统一管理类
 * 
 */

public class ToastUtil {

    /**
     * 用户权限拒绝
     */
    public static void showPersmissionFail(){
        showToast("权限被拒绝,请到 设置-权限管理-WeSpace中设置打开权限");
    }

    /**
     * 显示Toast
     * @param text
     */
    public static void showToast( String text ) {
        Toast.makeText(AppContextUtils.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }


}
