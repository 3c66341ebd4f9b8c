// Stand-in for the webview_flutter plugin's WebChromeClientFlutterApiImpl: only the static reply handlers the app's
// merged dispatcher classes call. Each is told the Dart side's (empty) answer to a chrome-client event, which
// needs nothing done.
package io.flutter.plugins.webviewflutter;

public class WebChromeClientFlutterApiImpl {
    public static void l(Void reply) {
    }

    public static void m(Void reply) {
    }

    public static void p(Void reply) {
    }
}
