/*
 * Backs the settings screen with two server calls through HBHttpUtils. getUserLogingState reads
 * isLogin from the response data and passes it to the activity's onUpdateUI. userLoginOut shows a
 * loading dialog and posts the logout. On success it empties the saved user id and cookie and
 * reports the logged-out state. Failures on either call show a toast and leave the UI as it is.
 */
package com.dranero.newegou.mould.setting.presenter;

import com.dranero.newegou.base.BasePresenter;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.http.HomeBoxCallBack;
import com.dranero.newegou.http.HttpRequest;
import com.dranero.newegou.mould.setting.activity.MySettingActivity;
import com.dranero.newegou.utils.ParseUtils;
import com.dranero.newegou.utils.SharedPreferencesUtil;
import com.dranero.newegou.utils.ToastUtils;

/**
 * 我的设置 Presenter：查询登录状态、退出登录
 */
public class MySettingPresenter extends BasePresenter {

    private MySettingActivity activity;

    public MySettingPresenter(MySettingActivity activity) {
        this.activity = activity;
    }

    /**
     * 查询用户是否登录：data.isLogin 为"1"已登录，"0"未登录
     */
    public void getUserLogingState() {
        HBHttpUtils.post(HttpRequest.getInstance().getUserIsLoginState(), null, new HomeBoxCallBack() {
            @Override
            public void onResult(String result, int code, String alert, Object data) {
                if (code == 200) {
                    // Only a 200 reply is parsed. The data part is pulled from the raw result, and
                    // its isLogin string goes to the activity unchanged.
                    activity.onUpdateUI(ParseUtils.getResultString(ParseUtils.getStringData(result), "isLogin"));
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
     * 退出登录，成功后清空本地保存的用户id和cookie，页面切换为未登录
     */
    public void userLoginOut() {
        // Shown before the request; every callback path below dismisses it first, so it cannot
        // stay up after a reply or error.
        activity.showLoadingDialog(true);
        HBHttpUtils.post(HttpRequest.getInstance().getUserLoginOutURL(), null, new HomeBoxCallBack() {
            @Override
            public void onResult(String result, int code, String alert, Object data) {
                activity.cancelLoadingDialog();
                // A 400 answer means the session had already ended, which is a logout as well.
                if (code == 200 || code == 400) {
                    // The two keys are overwritten with empty strings rather than removed.
                    SharedPreferencesUtil.saveStringData(activity, "userid", "");
                    SharedPreferencesUtil.saveStringData(activity, "user_cokkie", "");
                    // "0" is the same not-logged-in value getUserLogingState passes on.
                    activity.onUpdateUI("0");
                } else {
                    ToastUtils.instance().show(alert);
                }
            }

            @Override
            public void onError(Throwable e) {
                activity.cancelLoadingDialog();
                ToastUtils.instance().show("网络异常");
            }
        });
    }
}
