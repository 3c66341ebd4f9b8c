// Stand-in for an internal NetEase NIM SDK class (session helper, obfuscated name): only the static transform the app's
// merged dispatcher classes call, which hands back the message it is given.
package com.netease.nimlib.session;

import android.util.Pair;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class j_2 {
    public static Object b(Pair<?, ?> source, IMMessage message) {
        return message;
    }
}
