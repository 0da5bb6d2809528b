// Stand-in for the OkGo 3 HTTP library (com.lzy.okgo): the result handed to callbacks.
package com.lzy.okgo.model;

/**
 * Either a converted body (success) or the exception that ended the call (error), with the raw
 * okhttp response when one arrived.
 */
public class Response<T> {

    private final T body;
    private final Throwable exception;
    private final okhttp3.Response rawResponse;

    private Response(T body, Throwable exception, okhttp3.Response rawResponse) {
        this.body = body;
        this.exception = exception;
        this.rawResponse = rawResponse;
    }

    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        return new Response<>(body, null, rawResponse);
    }

    public static <T> Response<T> error(Throwable exception, okhttp3.Response rawResponse) {
        return new Response<>(null, exception, rawResponse);
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    /**
     * Null when the call failed before any response arrived.
     */
    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }
}
