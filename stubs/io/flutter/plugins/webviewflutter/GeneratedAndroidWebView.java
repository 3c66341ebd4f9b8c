// Stand-in for the webview_flutter plugin's GeneratedAndroidWebView (pigeon): only the Reply interfaces of its
// Flutter APIs, which the app's merged dispatcher classes implement or answer, and the host API interfaces they
// cast their target to.
package io.flutter.plugins.webviewflutter;

public class GeneratedAndroidWebView {
    public interface CookieManagerHostApi {
    }

    public interface CustomViewCallbackHostApi {
    }

    public interface FlutterAssetManagerHostApi {
    }

    public interface HttpAuthHandlerHostApi {
    }

    public interface JavaScriptChannelHostApi {
    }

    public interface WebChromeClientHostApi {
    }

    public static class CustomViewCallbackFlutterApi {
        public interface Reply<T> {
            void reply(T reply);
        }
    }

    public static class DownloadListenerFlutterApi {
        public interface Reply<T> {
            void reply(T reply);
        }
    }

    public static class GeolocationPermissionsCallbackFlutterApi {
        public interface Reply<T> {
            void reply(T reply);
        }
    }

    public static class HttpAuthHandlerFlutterApi {
        public interface Reply<T> {
            void reply(T reply);
        }
    }

    public static class JavaScriptChannelFlutterApi {
        public interface Reply<T> {
            void reply(T reply);
        }
    }

    public static class PermissionRequestFlutterApi {
        public interface Reply<T> {
            void reply(T reply);
        }
    }

    public static class ViewFlutterApi {
        public interface Reply<T> {
            void reply(T reply);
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
    }

    public static class WebViewFlutterApi {
        public interface Reply<T> {
            void reply(T reply);
        }
    }
}
