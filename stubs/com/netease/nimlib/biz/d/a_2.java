// Stand-in for an internal NetEase NIM SDK class (a pending request, obfuscated name): only the member the app's response
// handler calls, the callback the request was sent with (none here).
package com.netease.nimlib.biz.d;

public class a_2 {
    private Object callback;

    public Object j() {
        return callback;
    }
}
