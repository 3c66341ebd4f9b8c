// Stand-in for the NetEase NIM SDK's InvocationFuture: the pending result of a call to the local IM stand-in.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    /** The callback runs on the main thread, at once if the result is already there. */
    void setCallback(RequestCallback<? super T> callback);
}
