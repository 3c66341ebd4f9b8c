// Stand-in for the webview_flutter plugin's WebViewClientHostApiImpl: only the static reply handlers of its two
// web view clients, which the app's merged dispatcher classes call. The Dart side's (empty) answers need nothing
// done.
package io.flutter.plugins.webviewflutter;

public class WebViewClientHostApiImpl {
    /** The plugin's WebViewClient. */
    public static class WebViewClientImpl {
        public static void a(Void reply) {
        }

        public static void f(Void reply) {
        }

        public static void e(Void reply) {
        }

        public static void h(Void reply) {
        }
    }

    /** The plugin's WebViewClientCompat. */
    public static class WebViewClientCompatImpl {
        public static void a(Void reply) {
        }

        public static void f(Void reply) {
        }

        public static void d(Void reply) {
        }

        public static void g(Void reply) {
        }
    }
}
