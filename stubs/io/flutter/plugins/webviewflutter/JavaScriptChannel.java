// Stand-in for the webview_flutter plugin's JavaScriptChannel: only the static step the app's merged dispatcher
// classes call, which hands a page's message to the Dart side. No Dart side listens here, so the message goes
// nowhere.
package io.flutter.plugins.webviewflutter;

public class JavaScriptChannel {
    public static void b(JavaScriptChannel channel, String message) {
    }
}
