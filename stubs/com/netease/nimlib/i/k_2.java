// Stand-in for an internal NetEase NIM SDK class (a request's result callback, obfuscated name): only the members the app's
// response handler calls: it takes a result code and a result, then delivers them (to no one here).
package com.netease.nimlib.i;

public class k_2 {
    private int code;
    private Object result;

    public k_2 a(int code) {
        this.code = code;
        return this;
    }

    public k_2 a(Object result) {
        this.result = result;
        return this;
    }

    public void b() {
    }
}
