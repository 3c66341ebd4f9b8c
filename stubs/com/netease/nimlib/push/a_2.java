// Stand-in for an internal NetEase NIM SDK class (push link, obfuscated name): only the static member the app's merged
// dispatcher classes call. The local IM has no server link, so it has nothing to do.
package com.netease.nimlib.push;

public class a_2 {
    public static void b(com.netease.nimlib.push.net.lbs.b lbs, boolean reachable) {
    }
}
