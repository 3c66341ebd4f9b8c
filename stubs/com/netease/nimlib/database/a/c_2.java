// Stand-in for an internal NetEase NIM SDK class (SQL helper, obfuscated name): only the static member the app's merged
// dispatcher classes call, which escapes a value for an SQL string literal (quotes doubled).
package com.netease.nimlib.database.a;

public class c_2 {
    public static String a(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
