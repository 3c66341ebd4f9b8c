// Stand-in for an internal class of the shared_preferences plugin (obfuscated name): only the static pigeon message
// handlers the app's merged dispatcher classes call. The host API has none of its methods in the stand-in, so
// each call is answered with pigeon's error reply ([error, its class name, its stack trace]).
package io.flutter.plugins.sharedpreferences;

import android.util.Log;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Arrays;

public class d_2 {
    public static void e(Messages.SharedPreferencesApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
        UnsupportedOperationException error = new UnsupportedOperationException(api.getClass().getName() + " cannot answer " + message);
        reply.reply(Arrays.asList(error.toString(), error.getClass().getSimpleName(), Log.getStackTraceString(error)));
    }

    public static void f(Messages.SharedPreferencesApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
        UnsupportedOperationException error = new UnsupportedOperationException(api.getClass().getName() + " cannot answer " + message);
        reply.reply(Arrays.asList(error.toString(), error.getClass().getSimpleName(), Log.getStackTraceString(error)));
    }
}
