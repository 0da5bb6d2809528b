// Stand-in for the OkGo 3 HTTP library (com.lzy.okgo), built on okhttp3; only what the app calls.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

/**
 * Entry point: holds the shared OkHttpClient, its cookie jar and the main-thread handler that
 * callbacks are delivered on.
 */
public class OkGo {

    private static OkGo instance;

    private final CookieJarImpl cookieJar = new CookieJarImpl();
    private final Handler delivery = new Handler(Looper.getMainLooper());
    private OkHttpClient okHttpClient;

    private OkGo() {
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    /**
     * Builds the client with the in-memory cookie jar. Requests fail until this has run; the
     * application itself is not needed by anything here.
     */
    public OkGo init(Application app) {
        okHttpClient = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .build();
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            throw new IllegalStateException("OkGo.getInstance().init(Application) was not called");
        }
        return okHttpClient;
    }

    /**
     * The cookie store every request reads and every response writes.
     */
    public CookieJarImpl getCookieJar() {
        return cookieJar;
    }

    public Handler getDelivery() {
        return delivery;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
