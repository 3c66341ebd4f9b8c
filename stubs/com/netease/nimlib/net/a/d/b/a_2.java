// Stand-in for an internal NetEase NIM SDK class (obfuscated name): the response callback of an HTTP request, which the app's
// merged dispatcher classes implement. The local IM makes no requests, so no response comes.
package com.netease.nimlib.net.a.d.b;

public interface a_2 {
    void onResponse(String result, int channelId, Throwable exception);
}
