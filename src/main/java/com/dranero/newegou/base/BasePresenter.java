/*
 * Keeps weak references to the OkHttp calls a presenter starts, so that cancelAllRequest can
 * cancel every call that is still reachable and not yet cancelled, for example when BaseActivity
 * is destroyed.
 */
package com.dranero.newegou.base;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BasePresenter {

    /**
     * Entries are never removed; references that have been cleared are just skipped.
     */
    private List<WeakReference<Call>> calls = new ArrayList<>();

    public void addCall(Call call) {
        calls.add(new WeakReference<>(call));
    }

    public void cancelAllRequest() {
        for (WeakReference<Call> call : calls) {
            if (call.get() != null && !call.get().isCanceled()) {
                call.get().cancel();
            }
        }
    }


}
