// Stand-in for an internal NetEase NIM SDK class (notifications, obfuscated name): only the static members the
// app's merged dispatcher classes call. The local IM raises no notifications, so it has nothing to do.
package com.netease.nimlib.l;

public class d_2 {
    public static void a(d_2 notifier, com.netease.nimlib.sdk.NotificationFoldStyle style) {
    }

    public static void c(d_2 notifier) {
    }
}
