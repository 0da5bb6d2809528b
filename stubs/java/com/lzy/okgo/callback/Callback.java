// Stand-in for the OkGo 3 HTTP library (com.lzy.okgo): the asynchronous callback contract.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * convertResponse runs on okhttp's thread; onSuccess and onError run on the main thread.
 */
public interface Callback<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
