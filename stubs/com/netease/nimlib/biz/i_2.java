// Stand-in for an internal NetEase NIM SDK class (the request registry, obfuscated name): only the members the
// app's response handler calls. The local IM sends no requests, so a response matches none.
package com.netease.nimlib.biz;

public class i_2 {
    private static final i_2 instance = new i_2();

    public static i_2 a() {
        return instance;
    }

    /** The pending request a response answers. */
    public com.netease.nimlib.biz.d.a_2 a(com.netease.nimlib.biz.e.a_2 response) {
        return null;
    }
}
