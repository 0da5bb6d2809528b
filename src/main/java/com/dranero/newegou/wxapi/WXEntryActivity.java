/*
 * Receives the results the WeChat client sends back and, for login, runs a chain of HTTP calls
 * that ends in an app session. onCreate and onNewIntent pass the intent to IWXAPI, which calls
 * onResp: denial or cancel closes the screen, a successful share broadcasts "WEB_SHARE_OK", and a
 * successful auth code starts getaccess_token, then get_refresh_token, getBean_Wweixin and
 * userWxLogin. Each step is started from the previous step's success callback. The loading dialog
 * shown at the first step is cancelled by colsed, by the final login result or by onStop, and
 * every error callback goes through colsed, which also finishes the activity.
 */
package com.dranero.newegou.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dranero.newegou.R;
import com.dranero.newegou.base.BaseActivity;
import com.dranero.newegou.bean.WXLoginCallbackBean;
import com.dranero.newegou.bean.WXloginResultBean;
import com.dranero.newegou.bean.WXuserDetailBean;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.http.HomeBoxCallBack;
import com.dranero.newegou.http.HttpRequest;
import com.dranero.newegou.mould.login.event.LoginStateEvent;
import com.dranero.newegou.utils.JumpActivityUtils;
import com.dranero.newegou.utils.ParseUtils;
import com.dranero.newegou.utils.SharedPreferencesUtil;
import com.dranero.newegou.utils.ToastUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent depends on onCreate having run
     * first.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, or Android throws; that is why
        // these calls come ahead of the layout.
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_wxentry);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Error codes other than these three match no case and only reach the mini-program check
        // below.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                // A successful auth response carries a one-time code; an empty code starts no
                // request and leaves the activity open.
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    String code = ((SendAuth.Resp) resp).code;
                    if (!TextUtils.isEmpty(code)) {
                        getaccess_token("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + "YOUR_WX_APP_ID" + "&secret=" + "YOUR_WX_APP_SECRET" + "&code=" + code + "&grant_type=authorization_code");
                    }
                } else {
                    // Any successful non-auth response counts as a share, so a successful
                    // mini-program launch also broadcasts here before the check below.
                    sendBroadcast(new Intent("WEB_SHARE_OK"));   //分享成功
                    finish();
                }
                break;
        }
        // Placed after the switch so it runs whatever the error code, closing the screen on return
        // from a mini-program.
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData = launchMiniProResp.extMsg; //对应JsApi navigateBackApplication中的extraData字段数据
            finish();
        }
    }

    // 获取openid accessToken值用于后期操作
    public void getaccess_token(String uri) {
        // Stays visible across the whole chain; it is cancelled in colsed, in userWxLogin's result
        // or in onStop.
        showLoadingDialog(true);
        HBHttpUtils.post(uri, null, new HomeBoxCallBack() {
            @Override
            public void onResult(String json, int status, String aler, Object dataEntity) {
                WXLoginCallbackBean bean = null;
                Gson gson = new Gson();
                // The response is parsed here with Gson rather than through the callback's entity;
                // Gson returns null for an empty body.
                bean = gson.fromJson(json, WXLoginCallbackBean.class);
                if (bean != null) {
                    // All three fields must be non-empty to continue; a null bean or any empty
                    // field falls through to colsed.
                    if (!TextUtils.isEmpty(bean.getRefresh_token())
                            && !TextUtils.isEmpty(bean.getOpenid()) && !TextUtils.isEmpty(bean.getAccess_token())) {
                        get_refresh_token("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=" + "YOUR_WX_APP_ID"
                                        + "&grant_type=refresh_token&refresh_token=" + bean.getRefresh_token(),
                                bean.getAccess_token(), bean.getOpenid());
                        // Returning here keeps colsed from closing the screen while the chain goes
                        // on.
                        return;
                    }

                }
                colsed();
            }

            @Override
            public void onError(Throwable e) {
                colsed();
            }
        });

    }

    // 刷新access_token后获取用户信息
    private void get_refresh_token(String uri, final String access_token, final String openid) {
        HBHttpUtils.get(uri, null, new HomeBoxCallBack() {

            @Override
            public void onResult(String json, int status, String aler, Object dataEntity) {
                // The refresh response body is not read; the user-info request uses the access
                // token and openid from the first response, carried in as final parameters.
                getBean_Wweixin("https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid="
                        + openid);
            }

            @Override
            public void onError(Throwable e) {
                colsed();
            }
        });
    }

    // 获取最终用户获取的信息的wxuserdetailbean
    private void getBean_Wweixin(String uri) {
        HBHttpUtils.get(uri, null, new HomeBoxCallBack() {
            @Override
            public void onResult(String json, int status, String aler, Object dataEntity) {

                Gson gson = new Gson();
                final WXuserDetailBean bean = gson.fromJson(json, WXuserDetailBean.class);
                // Only a parsed bean moves on; a null result ends the chain here without calling
                // colsed.
                if (bean != null) {
                    userWxLogin(bean);

                }

            }

            @Override
            public void onError(Throwable e) {
                colsed();
            }
        });

    }


    // 用微信用户信息登录，未绑定手机号时去绑定
    public void userWxLogin(final WXuserDetailBean bean) {
        Map<String, String> map = new HashMap<>();
        // The union ID is the only WeChat field sent to the app server, together with a fixed
        // terminal type "1".
        map.put("unionId", bean.getUnionid());
        map.put("terminalType", "1");
        HBHttpUtils.post(HttpRequest.getInstance().userWxLogin(), map,new HomeBoxCallBack<WXloginResultBean>(WXloginResultBean.class) {

            @Override
            public void onResult(String json, int status, String alert, WXloginResultBean entity) {
                cancelLoadingDialog();
                if (status == 200) {
                    // hasPhone equal to 1 opens the bind-phone screen with the WeChat profile; any
                    // other value stores the session directly.
                    if (entity.getHasPhone() == 1) {
                        JumpActivityUtils.getInstance().openBindPhoneActivity(mContext, bean);
                    } else {
                        // Saves headstr as the session value and resets the three ad flags to
                        // false.
                        SharedPreferencesUtil.saveStringData(mContext, "user_cokkie", headstr);
                        SharedPreferencesUtil.saveBooleanData(mContext, "ad_dialog1", false);
                        SharedPreferencesUtil.saveBooleanData(mContext, "ad_dialog2", false);
                        SharedPreferencesUtil.saveBooleanData(mContext, "ad_kaiping", false);
                        // The user id is read from the "cachekey" field of the response data;
                        // LoginStateEvent(true) then tells subscribers that login finished.
                        String userId = ParseUtils.getResultString(ParseUtils.getStringData(json), "cachekey");
                        SharedPreferencesUtil.saveStringData(mContext, "userid",  userId);
                        EventBus.getDefault().post(new LoginStateEvent(true));
                    }
                } else {
                    ToastUtils.instance().show(alert);
                }
                // Runs for both success and failure, so this screen always closes once the login
                // answer arrives.
                finish();
            }

            @Override
            public void onError(Throwable e) {
                colsed();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Keeps the loading dialog from outliving the visible screen when the user leaves
        // mid-chain.
        cancelLoadingDialog();
    }

    @Override
    public View onCreateContentView() {
        // Returns null because the layout is set with setContentView in onCreate.
        return null;
    }

    private void colsed() {
        cancelLoadingDialog();
        finish();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent; then IWXAPI handles it the same way as
        // in onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
}
