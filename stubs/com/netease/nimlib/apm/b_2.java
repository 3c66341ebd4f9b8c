// Stand-in for an internal NetEase NIM SDK class (APM reporter, obfuscated name): only the static member the app's merged
// dispatcher classes call. The local IM reports no APM data, so a report's response has nothing to do.
package com.netease.nimlib.apm;

public class b_2 {
    public static void a(b_2 reporter, String result, int channelId, Throwable exception) {
    }
}
