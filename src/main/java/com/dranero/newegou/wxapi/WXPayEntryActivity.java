/*
 * Takes the intent WeChat sends back and passes it to IWXAPI.handleIntent, which calls onReq or
 * onResp here. The activity shows nothing and closes after each answer, whether it comes at
 * creation or through onNewIntent when the activity is reused.
 */
package com.dranero.newegou.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dranero.newegou.mould.order.event.PayCallbackEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 微信支付结果回调activity：把支付结果码通过PayCallbackEvent发给等待的页面后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The api object is kept in the field because onNewIntent reuses it for later intents.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // An intent that carries no WeChat answer leaves nothing to show.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent, not the one that created the
        // activity.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests started from WeChat are not handled; the activity just closes.
        finish();
    }

    /**
     * errCode 0 is paid, -1 failed, -2 cancelled by the user. Only pay answers are passed on.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The post goes to the default EventBus, so only subscribers registered at that moment
            // get the code; a failed or cancelled payment is posted just like a paid one.
            EventBus.getDefault().post(new PayCallbackEvent(resp.errCode));
        }
        finish();
    }
}
