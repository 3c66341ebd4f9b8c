// Stand-in for an internal NetEase NIM SDK class (A/B tests, obfuscated name): only the static transforms the app's merged
// dispatcher classes call. The local IM runs no A/B tests, so each hands back the test record it is given.
package com.netease.nimlib.abtest;

public class c_2 {
    public static Object d(com.netease.nimlib.abtest.a.a_2 source, com.netease.nimlib.abtest.a.c_2 record) {
        return record;
    }

    public static Object g(boolean[] flags, long[] times, com.netease.nimlib.abtest.a.c_2 record) {
        return record;
    }
}
