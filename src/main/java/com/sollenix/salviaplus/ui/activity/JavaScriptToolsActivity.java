/*
 * Supports a WebView JS bridge. registerCallback records, per request key, which JS function name
 * to answer with, and getCallbackName looks that name up. evaluate posts a JsBridgeCallRunnable
 * with the code, output and callback name to the UI thread. The static helpers URL-decode a
 * request into JSON and escape text for JavaScript string literals.
 */
package com.sollenix.salviaplus.ui.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

public class JavaScriptToolsActivity extends Activity {

    public static final int DEFAULT_CODE = 0;

    public final HashMap<String,String> callbackMap = new HashMap<>();

    public WebView webView;

    public final void registerCallback(JSONObject input,String key,DoneCallback done){
        final String callback = input.optString("callback");
        // Without a "callback" field the name defaults to the key plus "Ret", e.g. "share" maps to
        // "shareRet"; registering the same key again overwrites it.
        callbackMap.put(key, TextUtils.isEmpty(callback) ? key.concat("Ret") : callback);
        if (!isFinishing()) {
            runOnUiThread(new androidx.activity.l_2(done,21));
        }
    }


    public final String getCallbackName(String key){
        if (callbackMap.containsKey(key)) {
            return callbackMap.get(key);
        }
        // Unregistered keys get the same key plus "Ret" default.
        return key.concat("Ret");
    }

    public final void evaluate(JSONObject output, String callback,int code){
        // Nothing is sent while finishing or before webView is set.
        if (!isFinishing() && webView != null) {
            runOnUiThread(new JsBridgeCallRunnable(this,code,output, callback));
        }
    }

    public interface DoneCallback{
        void onDone();
    }

    /**
     * The callback of one JS bridge call; runs once the page's request has been handled.
     */
    public interface JsCallback extends DoneCallback {
    }

    public static JSONObject decodeJson(String json) {

        try {
            // Any failure, such as bad percent-escapes or non-JSON text, yields an empty object
            // rather than null.
            return new JSONObject(URLDecoder.decode(json, "utf-8"));
        } catch (Exception ignored) {
        }

        return new JSONObject();
    }

    public static JSONObject decodeParams(String json) {
        // Returns null when "params" is missing or not an object.
        return decodeJson(json).optJSONObject("params");
    }

    public static String escapeJs(String js) {
        // Backslashes are escaped before quotes so the backslashes added for quotes aren't
        // doubled, e.g. a"b becomes a\"b; U+2028 and U+2029 are escaped because they end string
        // literals in older JavaScript.
        return js.trim().replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r").replace("\f", "\\f").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }
}
