/*
 * List version of HomeBoxCallBack: it parses the reply's code and message, and when a class was
 * given and the code is 200, it turns the data field into a List of T before calling onResult.
 * Codes 400 and 403 both blank the stored userid and user_cokkie. Failures reach
 * onError(Throwable).
 */
package com.dranero.newegou.http;

import com.dranero.newegou.application.MyNewEgouApplication;
import com.dranero.newegou.utils.ParseUtils;
import com.dranero.newegou.utils.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

public abstract class HomeBoxListCallBack<T> extends StringCallback {


    private Class<T> classOfT;

    public HomeBoxListCallBack(Class<T> classOfT) {
        this.classOfT = classOfT;
    }

    public HomeBoxListCallBack() {
    }


    @Override
    public void onSuccess(Response<String> response) {
        String result = "";
        List<T> t = null;
        result = response.body();

        int code = ParseUtils.parseCode(result);
        String message = ParseUtils.parseMessage(result);
        String data = ParseUtils.getStringData(result);
        if(code==403||code==400){//未登录或者登录超时该情况处理
            SharedPreferencesUtil.saveStringData(MyNewEgouApplication.getInstance(), "userid", "");
            SharedPreferencesUtil.saveStringData(MyNewEgouApplication.getInstance(), "user_cokkie", "");
        }

        if (classOfT != null && code == 200) {
            // For any other code, or with no class given, t stays null, so subclasses must check
            // code before using it.
            t = ParseUtils.toList(data, classOfT);
        }

        onResult(result, code, message, t);
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        onError(response.getException());
    }

    public abstract void onError(Throwable e);

    public abstract void onResult(String result, int code, String message, List<T> t);

}
