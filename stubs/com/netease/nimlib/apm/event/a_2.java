// Stand-in for an internal NetEase NIM SDK class (apm event, obfuscated name): only the static members the app's
// merged dispatcher classes call. The local IM records no performance events, so they have nothing to do.
package com.netease.nimlib.apm.event;

public class a_2 {
    public static void c(a_2 event) {
    }

    public static void m(a_2 event) {
    }
}
