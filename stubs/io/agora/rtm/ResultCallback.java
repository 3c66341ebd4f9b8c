// Stand-in for Agora RTM's ResultCallback: the outcome of a request to the local signalling stand-in.
package io.agora.rtm;

public interface ResultCallback<T> {
    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
