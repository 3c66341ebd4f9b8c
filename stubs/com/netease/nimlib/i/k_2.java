// Stand-in for an internal NetEase NIM SDK class (a request's result callback, obfuscated name): only the members the app's
// response handler calls; with no network requests here there is no one to deliver a result to.
package com.netease.nimlib.i;

public class k_2 {
    public k_2 a(int code) {
        return this;
    }

    public k_2 a(Object result) {
        return this;
    }

    public void b() {
    }
}
