// Stand-in for the NetEase NIM SDK's RequestCallbackWrapper: folds the three outcomes into onResult(code, result, exception).
package com.netease.nimlib.sdk;

public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {
    /** Code passed for a success (NIM's response code 200). */
    private static final int SUCCESS = 200;
    /** Code passed when the request threw. */
    private static final int EXCEPTION = 1000;

    public abstract void onResult(int code, T result, Throwable exception);

    @Override
    public void onSuccess(T param) {
        onResult(SUCCESS, param, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(EXCEPTION, null, exception);
    }
}
