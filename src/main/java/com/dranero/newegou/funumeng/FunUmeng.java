/*
 * Wraps the analytics SDK's event call behind a lazily created singleton, which also maps names to
 * page names through a private map.
 */
package com.dranero.newegou.funumeng;

import android.content.Context;
import android.text.TextUtils;

import com.dranero.newegou.application.MyNewEgouApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class FunUmeng extends Fun_UmengPage{

    private Map<String, String> hashMap = new HashMap<>();

    /**
     * The holder class loads on the first getInstance call and creates the single instance once.
     */
    private static class UmengHolder {
        private static final FunUmeng INSTANCE = new FunUmeng();
    }

    public static FunUmeng getInstance() {
        return UmengHolder.INSTANCE;
    }

    private FunUmeng() {
        init();
    }

    private void init() {

    }

    @Override
    public String getPageName(String name) {
        // A null or empty name gives the default "未知"; any other name is looked up in hashMap,
        // which yields null for names it does not contain.
        String pageId = "未知";
        if (!TextUtils.isEmpty(name)) {
            pageId = hashMap.get(name);
        }
        return pageId;
    }


    /**
     * 调用友盟埋点
     *
     * @param event
     *            事件key
     */
    public void onEvent(String event) {
        // Uses the application instance as the context and logs nothing when it is null.
        Context context = MyNewEgouApplication.getInstance();
        if (context != null) {
            onEvent(context, event);
        }
    }

    /**
     * 调用友盟埋点
     *
     * @param event
     *            事件key
     */
    public static void onEvent(Context context,String event) {
        MobclickAgent.onEvent(context, event);
    }
}
