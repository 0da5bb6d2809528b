/*
 * Runs once when the app process starts. It stores itself as a static singleton, then sets up the
 * OkGo HTTP client, Umeng analytics and WeChat registration, all before any activity runs.
 */
package com.dranero.newegou.application;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;

public class MyNewEgouApplication extends Application {

    private static MyNewEgouApplication instance;

    public static MyNewEgouApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any SDK call, so code reached from here on gets a non-null getInstance(). It
        // stays null until onCreate runs.
        instance = this;
        // 网络请求，登录状态只保存在OkGo的cookie中
        OkGo.getInstance().init(this);
        // 友盟统计，appkey与渠道取自AndroidManifest的meta-data
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        // 注册到微信
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
    }
}
