/*
 * Routes a jump URL: a scheme other than egoubb goes to the web page activity, and an egoubb URL
 * picks an in-app page by its host and passes query values to JumpActivityUtils. Pages that need
 * an account first check the stored user id and open login instead when it is missing.
 */
package com.dranero.newegou.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 广告及 H5 的跳转地址。egoubb:// 地址打开 app 内页面：
 * <ul>
 * <li>egoubb://main?tab_index=0..2 首页各 tab</li>
 * <li>egoubb://goodsDetail?spuId=xx 商品详情</li>
 * <li>egoubb://login 登录</li>
 * <li>egoubb://redPacketDetail 我的红包（需登录）</li>
 * <li>egoubb://orderList?index=0..3 我的订单（需登录）</li>
 * <li>egoubb://address 收货地址（需登录）</li>
 * <li>egoubb://setting 设置</li>
 * <li>egoubb://web?url=xx 网页</li>
 * </ul>
 * 其他地址用网页打开。
 */
public class Fun_Jump {

    private static final String SCHEME = "egoubb";

    public static void jumpActivity(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Trimming lets padded URLs parse, though the web fallback below passes the untrimmed url.
        Uri uri = Uri.parse(url.trim());
        if (!TextUtils.equals(SCHEME, uri.getScheme())) {
            JumpActivityUtils.getInstance().openWebViewActivity(context, url);
            return;
        }
        // A URI without a host gives null, and switching on a null String throws
        // NullPointerException, so it becomes "" and falls to default, which does nothing, as
        // unknown hosts do; the match is case-sensitive.
        String page = uri.getHost() == null ? "" : uri.getHost();
        JumpActivityUtils jump = JumpActivityUtils.getInstance();
        switch (page) {
            case "main":
                jump.openMainActivity(context, getInt(uri, "tab_index"));
                break;
            case "goodsDetail":
                jump.openGoodsDetailsActivity(context, uri.getQueryParameter("spuId"));
                break;
            case "login":
                jump.openLoginActivity(context);
                break;
            case "redPacketDetail":
                if (isLogin(context)) {
                    jump.openMyRedPackageDetailActivity(context);
                } else {
                    jump.openLoginActivity(context);
                }
                break;
            case "orderList":
                if (isLogin(context)) {
                    jump.openMyOrderListActivity(context, getInt(uri, "index"));
                } else {
                    jump.openLoginActivity(context);
                }
                break;
            case "address":
                if (isLogin(context)) {
                    jump.openMyAddressManageActivity(context, false, "");
                } else {
                    jump.openLoginActivity(context);
                }
                break;
            case "setting":
                jump.openMySettingActivity(context);
                break;
            case "web":
                String webUrl = uri.getQueryParameter("url");
                // A missing or empty url parameter drops the jump instead of opening an empty
                // page.
                if (!TextUtils.isEmpty(webUrl)) {
                    jump.openWebViewActivity(context, webUrl);
                }
                break;
            default:
                break;
        }
    }

    private static boolean isLogin(Context context) {
        // Logged in means a non-empty "userid" string in SharedPreferencesUtil's store; nothing
        // else is checked.
        return !TextUtils.isEmpty(SharedPreferencesUtil.getStringData(context, "userid", ""));
    }

    private static int getInt(Uri uri, String key) {
        try {
            return Integer.parseInt(uri.getQueryParameter(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
