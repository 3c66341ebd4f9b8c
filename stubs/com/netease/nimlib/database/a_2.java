// Stand-in for an internal NetEase NIM SDK class (database opener, obfuscated name): only the static member the app's merged
// dispatcher classes call. The local IM keeps its data in memory, so no database is opened.
package com.netease.nimlib.database;

import android.content.Context;

public class a_2 {
    public static void c(Context context, String name, g_2 database) {
    }
}
