// Stand-in for the webview_flutter plugin's WebChromeClientHostApiImpl: only its WebChromeClientImpl's static reply
// handler, which the app's merged dispatcher classes call. The Dart side's (empty) answer needs nothing done.
package io.flutter.plugins.webviewflutter;

public class WebChromeClientHostApiImpl {
    /** The plugin's WebChromeClient. */
    public static class WebChromeClientImpl {
        public static void d(Void reply) {
        }

        public static void i(Void reply) {
        }

        public static void j(Void reply) {
        }
    }
}
