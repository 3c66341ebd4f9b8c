// Stand-in for the webview_flutter plugin's WebViewClientFlutterApiImpl: only the static reply handlers the app's
// merged dispatcher classes call. Each is told the Dart side's (empty) answer to a web-view-client event, which
// needs nothing done.
package io.flutter.plugins.webviewflutter;

public class WebViewClientFlutterApiImpl {
    public static void m(Void reply) {
    }

    public static void n(Void reply) {
    }

    public static void o(Void reply) {
    }

    public static void p(Void reply) {
    }
}
