// Stand-in for an internal class of the webview_flutter plugin (obfuscated name): only the static pigeon message
// handlers the app's merged dispatcher classes call. The host API has none of its methods in the stand-in, so
// each call is answered with pigeon's error reply.
package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;

public class h_2 {
    public static void b(GeneratedAndroidWebView.HttpAuthHandlerHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
        GeneratedAndroidWebView.answerUnsupported(api, message, reply);
    }

    public static void c(GeneratedAndroidWebView.HttpAuthHandlerHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
        GeneratedAndroidWebView.answerUnsupported(api, message, reply);
    }

    public static void d(GeneratedAndroidWebView.HttpAuthHandlerHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
        GeneratedAndroidWebView.answerUnsupported(api, message, reply);
    }
}
