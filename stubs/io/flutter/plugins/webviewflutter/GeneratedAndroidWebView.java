// Stand-in for the webview_flutter plugin's GeneratedAndroidWebView (pigeon): only the Reply interfaces of its
// Flutter APIs, which the app's merged dispatcher classes implement or answer, and the host API interfaces they
// cast their target to, with the static message handlers they call. The host APIs have none of their methods
// here, so a host call is answered with pigeon's error reply; a Flutter API's answer passes null on.
package io.flutter.plugins.webviewflutter;

import android.util.Log;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Arrays;

public class GeneratedAndroidWebView {
    public interface CookieManagerHostApi {
        static void b(CookieManagerHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
            answerUnsupported(api, message, reply);
        }

        static void c(CookieManagerHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
            answerUnsupported(api, message, reply);
        }

        static void e(CookieManagerHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
            answerUnsupported(api, message, reply);
        }
    }

    public interface CustomViewCallbackHostApi {
    }

    public interface FlutterAssetManagerHostApi {
    }

    public interface HttpAuthHandlerHostApi {
    }

    public interface JavaScriptChannelHostApi {
    }

    public interface PermissionRequestHostApi {
    }

    public interface JavaObjectHostApi {
    }

    public interface WebViewClientHostApi {
    }

    public interface WebStorageHostApi {
    }

    public interface WebChromeClientHostApi {
    }

    public static class CustomViewCallbackFlutterApi {
        public interface Reply<T> {
            void reply(T reply);
        }

        /** The Dart side has answered: its reply gets null. */
        public static void a(Reply<?> reply, Object result) {
            reply.reply(null);
        }
    }

    public static class DownloadListenerFlutterApi {
        public interface Reply<T> {
            void reply(T reply);
        }

        /** The Dart side has answered: its reply gets null. */
        public static void a(Reply<Void> reply, Object result) {
            reply.reply(null);
        }
    }

    public static class GeolocationPermissionsCallbackFlutterApi {
        public interface Reply<T> {
            void reply(T reply);
        }

        /** The Dart side has answered: its reply gets null. */
        public static void a(Reply<Void> reply, Object result) {
            reply.reply(null);
        }
    }

    public static class HttpAuthHandlerFlutterApi {
        public interface Reply<T> {
            void reply(T reply);
        }

        /** The Dart side has answered: its reply gets null. */
        public static void a(Reply<Void> reply, Object result) {
            reply.reply(null);
        }
    }

    public static class JavaScriptChannelFlutterApi {
        /** Not generic here: the app casts to the plain Reply. */
        public interface Reply {
            void reply(Object reply);
        }

        /** The Dart side has answered: its reply gets null. */
        public static void a(Reply reply, Object result) {
            reply.reply(null);
        }
    }

    public static class PermissionRequestFlutterApi {
        public interface Reply<T> {
            void reply(T reply);
        }
    }

    public static class ViewFlutterApi {
        /** Not generic here: the app casts to the plain Reply. */
        public interface Reply {
            void reply(Object reply);
        }

        /** The Dart side has answered: its reply gets null. */
        public static void a(Reply reply, Object result) {
            reply.reply(null);
        }
    }

    public static class WebChromeClientFlutterApi {
        public interface Reply<T> {
            void reply(T reply);
        }
    }

    public static class WebViewClientFlutterApi {
        public interface Reply<T> {
            void reply(T reply);
        }

        /** The Dart side has answered: its reply gets null. */
        public static void h(Reply<?> reply, Object result) {
            reply.reply(null);
        }
    }

    public static class WebViewFlutterApi {
        public interface Reply<T> {
            void reply(T reply);
        }

        /** The Dart side has answered: its reply gets null. */
        public static void b(Reply<Void> reply, Object result) {
            reply.reply(null);
        }
    }

    public static class FileChooserParamsFlutterApi {
        public interface Reply<T> {
            void reply(T reply);
        }

        /** The Dart side has answered: its reply gets null. */
        public static void a(Reply<Void> reply, Object result) {
            reply.reply(null);
        }
    }

    public static class JavaObjectFlutterApi {
        public interface Reply<T> {
            void reply(T reply);
        }

        /** The Dart side has answered: its reply gets null. */
        public static void a(Reply<Void> reply, Object result) {
            reply.reply(null);
        }
    }

    /** A host API of the stand-in has none of its methods: the call gets pigeon's error reply. */
    static void answerUnsupported(Object api, Object message, BasicMessageChannel.Reply<Object> reply) {
        UnsupportedOperationException error = new UnsupportedOperationException(api.getClass().getName() + " cannot answer " + message);
        reply.reply(Arrays.asList(error.toString(), error.getClass().getSimpleName(), Log.getStackTraceString(error)));
    }
}
