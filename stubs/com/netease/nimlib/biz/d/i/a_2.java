// Stand-in for an internal NetEase NIM SDK class (obfuscated name): only the static transform the app's merged dispatcher
// classes call, which hands back the pair it is given.
package com.netease.nimlib.biz.d.i;

import android.util.Pair;

public class a_2 {
    public static Object d(a_2 source, Pair<?, ?> pair) {
        return pair;
    }
}
