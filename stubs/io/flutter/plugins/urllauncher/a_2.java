// Stand-in for an internal class of the url_launcher plugin (obfuscated name): only the static pigeon message
// handlers the app's merged dispatcher classes call. The host API has none of its methods in the stand-in, so
// each call is answered with pigeon's error reply ([error, its class name, its stack trace]).
package io.flutter.plugins.urllauncher;

import android.util.Log;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Arrays;

public class a_2 {
    public static void c(Messages.UrlLauncherApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
        UnsupportedOperationException error = new UnsupportedOperationException(api.getClass().getName() + " cannot answer " + message);
        reply.reply(Arrays.asList(error.toString(), error.getClass().getSimpleName(), Log.getStackTraceString(error)));
    }

    public static void d(Messages.UrlLauncherApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
        UnsupportedOperationException error = new UnsupportedOperationException(api.getClass().getName() + " cannot answer " + message);
        reply.reply(Arrays.asList(error.toString(), error.getClass().getSimpleName(), Log.getStackTraceString(error)));
    }

    public static void e(Messages.UrlLauncherApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
        UnsupportedOperationException error = new UnsupportedOperationException(api.getClass().getName() + " cannot answer " + message);
        reply.reply(Arrays.asList(error.toString(), error.getClass().getSimpleName(), Log.getStackTraceString(error)));
    }
}
