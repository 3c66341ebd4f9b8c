// Stand-in for an internal NetEase NIM SDK class (network client, obfuscated name): only the static members the app's
// merged dispatcher classes call. The local IM has no network, so no response ever comes to them.
package com.netease.nimlib.net.a.a;

public class d_2 {
    public static void a(d_2 client, e_2 response) {
    }

    public static void c(d_2 client, e_2 response, String message) {
    }

    public static void g(d_2 client, e_2 response) {
    }
}
