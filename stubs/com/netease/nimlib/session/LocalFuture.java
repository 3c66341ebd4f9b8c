// Stand-in for the NetEase NIM SDK's future implementation: holds one result of the local IM stand-in and hands it to the callback on the main thread.
package com.netease.nimlib.session;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.RequestCallback;

/**
 * The outcome is fixed at creation and posted to the main thread as onSuccess or onFailed; unlike
 * the SDK's futures, onException is never called.
 */
public final class LocalFuture<T> implements InvocationFuture<T> {
    private boolean done;
    private boolean succeeded;
    private T result;
    private int code;
    private RequestCallback<? super T> callback;

    static <T> LocalFuture<T> success(T result) {
        LocalFuture<T> future = new LocalFuture<>();
        future.finish(true, result, 0);
        return future;
    }

    static <T> LocalFuture<T> failure(int code) {
        LocalFuture<T> future = new LocalFuture<>();
        future.finish(false, null, code);
        return future;
    }

    private synchronized void finish(boolean succeeded, T result, int code) {
        this.done = true;
        this.succeeded = succeeded;
        this.result = result;
        this.code = code;
        deliver();
    }

    @Override
    public synchronized void setCallback(RequestCallback<? super T> callback) {
        this.callback = callback;
        deliver();
    }

    private void deliver() {
        final RequestCallback<? super T> target = callback;
        if (!done || target == null) {
            return;
        }
        callback = null;
        final boolean ok = succeeded;
        final T value = result;
        final int failCode = code;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                target.onSuccess(value);
            } else {
                target.onFailed(failCode);
            }
        });
    }
}
