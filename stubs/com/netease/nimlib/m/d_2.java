// Stand-in for an internal NetEase NIM SDK class (obfuscated name): only the member the app's merged dispatcher
// classes call. The local IM never makes one, so it has nothing to do.
package com.netease.nimlib.m;

public class d_2 {
    public void e() {
    }
}
