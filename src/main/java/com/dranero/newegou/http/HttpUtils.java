/*
 * Moves login cookies between the app's network layer and the WebView. synCookies writes a
 * header-style cookie string into CookieManager for one URL and persists it. clearCookies wipes
 * the WebView store and then OkGo's cookie jar, so both sides lose the session together.
 */
package com.dranero.newegou.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.lzy.okgo.OkGo;

/**
 * WebView 与网络请求之间的 cookie
 */
public class HttpUtils {

    /**
     * 把请求头形式的 cookie（"a=1; b=2"）逐个写入 WebView，使网页带上登录状态
     */
    @SuppressWarnings("deprecation")
    public static void synCookies(Context context, String url, String cookie) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(cookie)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Each setCookie call takes a single cookie, so "a=1; b=2" is split into "a=1" and "b=2".
        // Blank pieces, such as the one after a trailing ";", are skipped.
        for (String pair : cookie.split(";")) {
            if (!TextUtils.isEmpty(pair.trim())) {
                cookieManager.setCookie(url, pair.trim());
            }
        }
        // Writes the cookies to storage: flush on API 21 and later, CookieSyncManager below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(context).sync();
        }
    }

    /**
     * 清除 WebView 及网络请求保存的 cookie
     */
    @SuppressWarnings("deprecation")
    public static void clearCookies(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(context).sync();
            cookieManager.removeAllCookie();
        }
        // The OkGo jar is cleared on every API level, after the WebView store.
        OkGo.getInstance().getCookieJar().removeAllCookie();
    }
}
