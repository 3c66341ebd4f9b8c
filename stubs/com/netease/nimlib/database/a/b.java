// Stand-in for an internal NetEase NIM SDK class (database converter, obfuscated name): only the static converter the app's
// merged dispatcher classes call. The local IM keeps no database rows, so it hands back the value it is given.
package com.netease.nimlib.database.a;

public class b {
    public static Object k(Object value) {
        return value;
    }
}
