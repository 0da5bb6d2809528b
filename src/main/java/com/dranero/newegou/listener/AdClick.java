/*
 * Handles a tap on an advertisement: it records an analytics event when a key is set, then routes
 * the ad's target either to an in-app screen or to the web view. onClick prepares the target text,
 * getUri decides whether it has a scheme, and jump picks the destination by that scheme. Targets
 * without a scheme that can be parsed go straight to the web view.
 */
package com.dranero.newegou.listener;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dranero.newegou.bean.Bean_Ad;
import com.dranero.newegou.funumeng.FunUmeng;
import com.dranero.newegou.utils.Fun_Jump;
import com.dranero.newegou.utils.JumpActivityUtils;
import com.dranero.newegou.utils.PublicUtils;

import java.net.URI;

/**
 * 所有广告的点击事件封装
 */
public class AdClick implements View.OnClickListener{
    public Context context;
    private Bean_Ad bean_ad;
    /**
     * Analytics key; the one-argument constructor leaves it empty, so no event is sent.
     */
    protected String umeng = "";

    public AdClick(Context context) {
        this.context = context;
    }

    public AdClick(Context context, Bean_Ad bean_ad, String umeng) {
        this.context = context;
        this.bean_ad = bean_ad;
        this.umeng = umeng;
    }

    @Override
    public void onClick(View v) {
        //1. 友盟统计
        if (!TextUtils.isEmpty(umeng))
            FunUmeng.onEvent(context, umeng);

        //2. 跳转
        if (bean_ad != null){
            // One fixed promo address gets the device id appended as a query before parsing, so
            // the appended form is what gets opened.
            String target = bean_ad.getTarget().trim();
            if (TextUtils.equals("https://promo.shop.example/#/new_comer", target))
                target = target + "?isDevice=1&device=" + PublicUtils.getDeviceId(context);

            // getUri returns null for empty text, for text that URI.create rejects, and for text
            // without a scheme such as "shop/item"; all of these open in the web view.
            URI uri = getUri(target);
            if (uri != null){
                jump(uri, target);
            }else {
                gotoWebView(target);
            }
        }
    }

    /**
     * 转化成URI地址，没有scheme时返回null
     * */
    private URI getUri(String data) {
        URI uri = null;
        try {
            if (!TextUtils.isEmpty(data)) {
                uri = URI.create(data);
                if (TextUtils.isEmpty(uri.getScheme()))
                    uri = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return uri;
    }

    /**
     * 跳转
     *
     * @param uri
     * @param result_url
     */
    private void jump(URI uri, String result_url) {
        if (TextUtils.equals("egoubb", uri.getScheme())) {
            Fun_Jump.jumpActivity(context, result_url);
        } else {//网页跳转
            gotoWebView(result_url);
        }
    }

    private void gotoWebView(String url) {
        JumpActivityUtils.getInstance().openWebViewActivity(context, url);
    }
}
