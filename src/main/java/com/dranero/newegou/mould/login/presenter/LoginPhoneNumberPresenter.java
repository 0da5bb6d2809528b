/*
 * Runs SMS-code login for LoginPhoneNumberActivity. sendPhoneSmsCode gets a code sent to the
 * phone. loginPhoneNumber posts the phone and code; on a 200 reply it stores the session cookie
 * and user key. It then ends either directly in onloginSuccess, or in onUpdateClipBoard when the
 * account is new and an ad click is stored. localClipBoard reports that click, clears the stored
 * "ad_click" value and then calls onloginSuccess. The steps share state through the "ad_click",
 * "userid" and "user_cokkie" preferences, the same keys the WeChat binding flow uses.
 */
package com.dranero.newegou.mould.login.presenter;

import android.text.TextUtils;

import com.dranero.newegou.application.MyNewEgouApplication;
import com.dranero.newegou.base.BasePresenter;
import com.dranero.newegou.bean.LoginPhoneStateBean;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.http.HomeBoxCallBack;
import com.dranero.newegou.http.HttpRequest;
import com.dranero.newegou.mould.login.activity.LoginPhoneNumberActivity;
import com.dranero.newegou.utils.ParseUtils;
import com.dranero.newegou.utils.PublicUtils;
import com.dranero.newegou.utils.SharedPreferencesUtil;
import com.dranero.newegou.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginPhoneNumberPresenter extends BasePresenter {

    /**
     * Target of every callback; its login_bt_user_login button is re-enabled when a login request
     * finishes.
     */
    private LoginPhoneNumberActivity activity;

    public LoginPhoneNumberPresenter(LoginPhoneNumberActivity activity) {
        this.activity = activity;
    }

    /**
     * Requests a login SMS code. A non-200 result shows the server's message, a network error
     * "网络异常".
     */
    public void sendPhoneSmsCode(String phone) {

        Map<String, String> map = new HashMap<>();
        map.put("phone", phone); //用户手机号码
        // The sendType value is sent exactly as written; it is what tells the shared sendLoginSms
        // endpoint this code is for login.
        map.put("sendType", "lOGIN_SMS");  //用户登录验证码
        HBHttpUtils.post(HttpRequest.getInstance().sendLoginSms(), map, new HomeBoxCallBack<LoginPhoneStateBean>(LoginPhoneStateBean.class) {
            @Override
            public void onResult(String result, int code, String alert, LoginPhoneStateBean data) {
                if (code == 200) {
                    activity.sendSmsSuccess(data);
                } else {
                    ToastUtils.instance().show(alert);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.instance().show("网络异常");
            }
        });

    }

    /**
     * Logs in, or registers, with phone and code. registType "2" marks a phone registration, and
     * the channel, device id and app version are sent along.
     */
    public void loginPhoneNumber(String phone, String code) {

        String umeng_channel = PublicUtils.getApplicationMetaData(activity, "UMENG_CHANNEL");
        // Captured once and tested again in the callback, so the new-user branch uses the value
        // read at request time.
        String adclick = SharedPreferencesUtil.getStringData(activity, "ad_click", "");

        Map<String, String> map = new HashMap<>();
        map.put("phone", phone); //用户手机号码唯一标识
        map.put("code", code);//手机短信登录使用的验证码
        map.put("registTerminal", "1");//用户注册终端 0 IOS 1 android 2其他
        map.put("registType", "2");//注册状态 2手机注册
        map.put("channel", umeng_channel);//渠道信息
        map.put("sourceUrl", PublicUtils.getDeviceId(activity));//注册来源url
        // The utmclick key is added only when a click is stored.
        if (!TextUtils.isEmpty(adclick)) {
            map.put("utmclick", adclick);
        }
        map.put("appVersion", PublicUtils.getVersion(activity)); //app版本号

        HBHttpUtils.post(HttpRequest.getInstance().loginPhoneNumber(), map, new HomeBoxCallBack() {
            @Override
            public void onResult(String result, int code, String alert, Object data) {
                // Restored before the reply code is checked, so a rejected code still lets the
                // user retry.
                activity.login_bt_user_login.setEnabled(true);
                if (code == 200) {
                    // An empty cookie header does not overwrite a session that is already stored.
                    // It is saved against the application context, not the activity.
                    if (!TextUtils.isEmpty(headstr)) {
                        SharedPreferencesUtil.saveStringData(MyNewEgouApplication.getInstance(), "user_cokkie", headstr);
                    }

                    // The reply's data field supplies cachekey and isNew; cachekey becomes the
                    // stored "userid".
                    String datastr = ParseUtils.getStringData(result);
                    String cachekey = ParseUtils.getResultString(datastr, "cachekey");
                    String isNew = ParseUtils.getResultString(datastr, "isNew");
                    SharedPreferencesUtil.saveStringData(activity, "userid", cachekey);
                    // Example: isNew "1" with a stored click goes to onUpdateClipBoard(click,
                    // cachekey); any other isNew, or no stored click, logs in directly.
                    if (TextUtils.equals("1", isNew) && !TextUtils.isEmpty(adclick)) {
                        activity.onUpdateClipBoard(adclick, cachekey);
                    } else {
                        activity.onloginSuccess();
                    }


                } else {
                    ToastUtils.instance().show(alert);
                }

            }

            @Override
            public void onError(Throwable e) {
                // On a network failure the button is re-enabled and "网络异常" is shown, matching
                // sendPhoneSmsCode's error handling.
                activity.login_bt_user_login.setEnabled(true);
                ToastUtils.instance().show("网络异常");
            }
        });

    }


    /**
     * Sends the ad-click report (type "4", user key, current time in milliseconds). Both outcomes
     * clear the stored click and finish the login, so a failed report never blocks entry.
     */
    public void localClipBoard(String adclick, String userkey) {

        Map<String, String> map = new HashMap<>();
        map.put("ad_click", adclick);
        map.put("type", "4");
        map.put("uid", userkey);
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));

        HBHttpUtils.post(HttpRequest.getInstance().getAdhudongURL(), map, new HomeBoxCallBack() {
            @Override
            public void onResult(String result, int code, String alert, Object data) {
                // Cleared before onloginSuccess so the same click is not reported or sent as
                // utmclick on a later login.
                SharedPreferencesUtil.saveStringData(activity, "ad_click", "");
                activity.onloginSuccess();

            }

            @Override
            public void onError(Throwable e) {
                SharedPreferencesUtil.saveStringData(activity, "ad_click", "");
                activity.onloginSuccess();
            }
        });
    }

}
