// Stand-in for an internal NetEase NIM SDK class (session helper, obfuscated name): only the static members the
// app's merged dispatcher classes call. The local IM keeps its sessions in LocalIm, so the transforms hand back
// the value they are given and the other steps have nothing to do.
package com.netease.nimlib.session.a;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    public static String c(String value) {
        return value;
    }

    public static Object j(d_2 session, List<?> records, d_2 value) {
        return value;
    }

    public static Object l(ArrayList<?> messages, IMMessage message) {
        return message;
    }

    public static Object n(com.netease.nimlib.session.IMMessageImpl message) {
        return message;
    }

    public static void p(c_2 helper) {
    }

    public static String q(String value) {
        return value;
    }
}
