/*
 * Delivers a result to the page. It builds {"errCode": code, "ret": result}, passes that text
 * through escapeJs, and loads a javascript: URL that calls oibridge.<callbackName> with it as a
 * single-quoted string. Any exception during this is swallowed.
 */
package com.sollenix.salviaplus.ui.activity;

import org.json.JSONObject;

public final class JsBridgeCallRunnable implements Runnable {
    public final JavaScriptToolsActivity activity;
    public final int code;
    public final JSONObject result;
    public final String callbackName;

    public JsBridgeCallRunnable(JavaScriptToolsActivity activity, int code, JSONObject result, String callbackName) {
        this.activity = activity;
        this.code = code;
        this.result = result;
        this.callbackName = callbackName;
    }

    @Override
    public final void run() {
        int code = this.code;
        JSONObject result = this.result;
        String callbackName = this.callbackName;
        int defaultCode = JavaScriptToolsActivity.DEFAULT_CODE;
        JavaScriptToolsActivity activity = this.activity;
        activity.getClass();
        try {
            // Hands the result to the page's oibridge callback as escaped JSON.
            JSONObject object = new JSONObject();
            object.put("errCode", code);
            object.put("ret", result);
            // The JSON text sits between single quotes inside the URL, so the callback receives it
            // as one string argument that the page must parse itself.
            String url = "javascript:oibridge." + callbackName + "('" + JavaScriptToolsActivity.escapeJs(object.toString()) + "')";
            activity.webView.loadUrl(url);
        } catch (Exception e) {
        }
    }
}
