// Stand-in for an internal NetEase NIM SDK class (push connection, obfuscated name): only the static member the
// app's merged dispatcher classes call. The local IM has no connection, so it has nothing to do.
package com.netease.nimlib.push.net;

public class a_2 {
    public static void k(a_2 connection) {
    }
}
