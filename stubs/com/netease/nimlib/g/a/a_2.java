// Stand-in for an internal NetEase NIM SDK class (obfuscated name): only the member the app's merged dispatcher classes call.
// The local IM never makes one; it answers itself.
package com.netease.nimlib.g.a;

public class a_2 {
    public Object a() {
        return this;
    }
}
