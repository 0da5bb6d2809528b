// Stand-in for the OkGo 3 HTTP library (com.lzy.okgo): what every request builder shares.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Collects the url, tag and text parameters; subclasses turn them into an okhttp request.
 *
 * @param <T> the type the callback converts the body to
 * @param <R> the concrete builder, returned by the chaining methods
 */
public abstract class Request<T, R extends Request<T, R>> {

    protected final String url;
    protected Object tag;
    /** Text parameters in the order given; a key set again replaces its values. */
    protected final Map<String, List<String>> urlParamsMap = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                List<String> values = new ArrayList<>();
                values.add(entry.getValue());
                urlParamsMap.put(entry.getKey(), values);
            }
        }
        return (R) this;
    }

    protected abstract okhttp3.Request generateRequest();

    /**
     * Sends the request on the calling thread. The caller reads and closes the response.
     */
    public okhttp3.Response execute() throws IOException {
        return newCall().execute();
    }

    /**
     * Sends the request on okhttp's threads. A 2xx answer is converted and goes to onSuccess; any
     * other status, a failed call or a failed conversion goes to onError. Both run on the main
     * thread.
     */
    public void execute(final Callback<T> callback) {
        Call call;
        try {
            call = newCall();
        } catch (final RuntimeException e) {
            deliverError(callback, e, null);
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, e, null);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(callback, new IOException("HTTP " + response.code() + " "
                                + response.message() + " for " + response.request().url()), response);
                        return;
                    }
                    final T body;
                    try {
                        body = callback.convertResponse(response);
                    } catch (Throwable t) {
                        deliverError(callback, t, response);
                        return;
                    }
                    final Response<T> success = Response.success(body, response);
                    OkGo.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(success);
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }

    private Call newCall() {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        return client.newCall(generateRequest());
    }

    private void deliverError(final Callback<T> callback, Throwable t, okhttp3.Response raw) {
        final Response<T> error = Response.error(t, raw);
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }
}
