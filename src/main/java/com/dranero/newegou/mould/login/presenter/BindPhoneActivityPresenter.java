/*
 * Drives the phone-binding step of a WeChat sign-in for BindPhoneActivity. sendPhoneSmsCode asks
 * the server for a binding SMS code. wxBindPhoneNumber then posts that code with the phone number
 * and the WeChat profile. On a 200 reply it stores the session cookie and user key and resets
 * three ad flags. It finishes in one of two ways: straight to onUpdateWxBindPhoneSuccess, or
 * through onUpdateClipBoard when the user is new and an ad click is stored. localClipBoard reports
 * that click, consumes the stored "ad_click" value and then signals the same success. The shared
 * preference keys "ad_click", "userid" and "user_cokkie" are the state these steps pass between
 * them.
 */
package com.dranero.newegou.mould.login.presenter;

import android.text.TextUtils;

import com.dranero.newegou.base.BasePresenter;
import com.dranero.newegou.bean.SendSmsCallBackBean;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.http.HomeBoxCallBack;
import com.dranero.newegou.http.HttpRequest;
import com.dranero.newegou.mould.login.activity.BindPhoneActivity;
import com.dranero.newegou.utils.ParseUtils;
import com.dranero.newegou.utils.PublicUtils;
import com.dranero.newegou.utils.SharedPreferencesUtil;
import com.dranero.newegou.utils.ToastUtil;
import com.dranero.newegou.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneActivityPresenter extends BasePresenter {

    /**
     * Every callback calls back into this activity and touches its login_bt_user_bind button, so
     * the presenter lives only as long as the screen does.
     */
    private BindPhoneActivity activity;

    public BindPhoneActivityPresenter(BindPhoneActivity activity) {
        this.activity = activity;
    }

    /**
     * Uses the same sendLoginSms endpoint as phone login; only the sendType "BANG_PHONE_SMS" marks
     * the code as one for binding. On a 200 reply the parsed SendSmsCallBackBean is handed to the
     * activity; any other code shows the server's alert text.
     */
    public void sendPhoneSmsCode(String phone, String unionId) {

        Map<String, String> map = new HashMap<>();
        map.put("phone", phone); //用户手机号码
        map.put("sendType", "BANG_PHONE_SMS");
        map.put("unionId", unionId);  //微信唯一标识
        HBHttpUtils.post(HttpRequest.getInstance().sendLoginSms(), map, new HomeBoxCallBack<SendSmsCallBackBean>(SendSmsCallBackBean.class) {
            @Override
            public void onResult(String result, int code, String alert, SendSmsCallBackBean data) {
                if (code == 200) {
                    activity.sendSmsSuccess(data);
                } else {
                    ToastUtil.showToast(alert);
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }

    /**
     * Posts the SMS code together with the WeChat profile fields, fixed Android and
     * WeChat-registration markers, the channel, the device id and the app version. The result
     * decides whether the ad-click report runs before success is signalled.
     */
    public void wxBindPhoneNumber(String code, String unionId, String phone, String inviterId,
                                  String openId, String nickName, String country, String province, String city,
                                  String avatarUrl, String gender) {

        String umeng_channel = PublicUtils.getApplicationMetaData(activity, "UMENG_CHANNEL");
        // Read once before the request. The callback tests this captured value, so a change to the
        // stored click while the request is in flight is not seen.
        String adclick = SharedPreferencesUtil.getStringData(activity, "ad_click", "");

        Map<String, String> map = new HashMap<>();
        map.put("phone", phone); //用户手机号码唯一标识
        map.put("code", code);//手机短信登录使用的验证码
        map.put("unionId", unionId);//微信唯一标识
        map.put("inviterId", inviterId);//邀请人ID
        map.put("openId", openId);// 用户上次登录时所用应用的唯一标识
        map.put("nickName", nickName);//用户昵称
        map.put("country", country);//用户当前国家
        map.put("province", province);//用户当前省份
        map.put("city", city);//用户当前城市
        map.put("avatarUrl", avatarUrl);//用户头像网络路径
        map.put("gender", gender);//性别
        map.put("terminalType", "1");//手机端类型 0 IOS 1 ANDROID 2
        map.put("registTerminal", "1");//用户注册终端 0 IOS 1 android 2其他
        map.put("registType", "1");//注册状态 1 微信注册
        map.put("channel", umeng_channel);//渠道信息
        map.put("sourceUrl", PublicUtils.getDeviceId(activity));   // 注册来源url
        // The utmclick key is sent only when a click is stored; an empty value leaves it out of
        // the request entirely.
        if (!TextUtils.isEmpty(adclick)) {
            map.put("utmclick", adclick);
        }
        map.put("appVersion", PublicUtils.getVersion(activity)); //app版本号

        HBHttpUtils.post(HttpRequest.getInstance().wxBandPhoneNumber(), map, new HomeBoxCallBack() {
            @Override
            public void onResult(String result, int code, String alert, Object data) {
                // Re-enabled first, whatever the reply code, so the button is usable again after
                // both success and failure.
                activity.login_bt_user_bind.setEnabled(true);
                if (code == 200) {
                    // Saves the cookie header captured by the callback as the session for later
                    // requests, and clears the three ad display flags so those ads can show again
                    // for this user.
                    SharedPreferencesUtil.saveStringData(activity, "user_cokkie", headstr);
                    SharedPreferencesUtil.saveBooleanData(activity, "ad_dialog1", false);
                    SharedPreferencesUtil.saveBooleanData(activity, "ad_dialog2", false);
                    SharedPreferencesUtil.saveBooleanData(activity, "ad_kaiping", false);
                    // The reply body's data field is pulled out, and then its cachekey and isNew
                    // values. The cachekey is kept as "userid".
                    String datastr = ParseUtils.getStringData(result);
                    String cachekey = ParseUtils.getResultString(datastr, "cachekey");
                    String isNew = ParseUtils.getResultString(datastr, "isNew");
                    SharedPreferencesUtil.saveStringData(activity, "userid", cachekey);
                    // Example: isNew "1" with a stored click "abc" goes to
                    // onUpdateClipBoard("abc", cachekey). isNew "0", or an empty stored click,
                    // goes straight to success.
                    if (TextUtils.equals("1", isNew) && !TextUtils.isEmpty(adclick)) {
                        activity.onUpdateClipBoard(adclick, cachekey);
                    } else {
                        activity.onUpdateWxBindPhoneSuccess();
                    }

                } else {
                    ToastUtils.instance().show(alert);
                }

            }

            @Override
            public void onError(Throwable e) {
                // A network error only re-enables the button; no message is shown.
                activity.login_bt_user_bind.setEnabled(true);
            }
        });

    }


    /**
     * Reports the stored ad click as type "4" for the given user key, stamped with the current
     * time in milliseconds. Success and error end the same way, so binding always completes
     * whether or not the report gets through.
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
                // Clearing "ad_click" before signalling success means the click is reported at
                // most once, and a later login won't send it as utmclick again.
                SharedPreferencesUtil.saveStringData(activity, "ad_click", "");
                activity.onUpdateWxBindPhoneSuccess();

            }

            @Override
            public void onError(Throwable e) {
                SharedPreferencesUtil.saveStringData(activity, "ad_click", "");
                activity.onUpdateWxBindPhoneSuccess();
            }
        });
    }

}
