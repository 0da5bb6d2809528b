/*
 * Base OkGo string callback that splits the reply into its raw text, a status code and a message,
 * plus a parsed T when a class was given and the code is 200. A code of 400 blanks the stored
 * userid and user_cokkie first. Failures reach subclasses through onError(Throwable).
 */
package com.dranero.newegou.http;

import com.dranero.newegou.application.MyNewEgouApplication;
import com.dranero.newegou.utils.ParseUtils;
import com.dranero.newegou.utils.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public abstract class HomeBoxCallBack<T> extends StringCallback {
    private Class<T> classOfT;
    /**
     * Set on each success to the Cookie header of the request as sent over the network; read it
     * only after onSuccess has run.
     */
    public String headstr;

    public HomeBoxCallBack(Class<T> classOfT) {
        this.classOfT = classOfT;
    }

    /**
     * With this constructor classOfT stays null, so onResult always receives t as null.
     */
    public HomeBoxCallBack() {
    }


    @Override
    public void onSuccess(Response<String> response) {
        String result = "";
        T t = null;
        result = response.body();
        headstr = response.getRawResponse().networkResponse().request().headers().get("Cookie");
        int code = ParseUtils.parseCode(result);
        String message = ParseUtils.parseMessage(result);
        if(code==400){
            //清空用户信息
            SharedPreferencesUtil.saveStringData(MyNewEgouApplication.getInstance(), "userid", "");
            SharedPreferencesUtil.saveStringData(MyNewEgouApplication.getInstance(), "user_cokkie", "");
        }
        if (classOfT != null && code == 200) {
            t = ParseUtils.parseResultObj(result, classOfT);
        }

        onResult(result, code, message, t);
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        onError(response.getException());
    }

    public abstract void onError(Throwable e);

    public abstract void onResult(String result, int code, String message, T t);

}
