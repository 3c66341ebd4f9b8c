// Stand-in for the AppsFlyer SDK's DeepLink: the parameters of a resolved deep link.
package com.appsflyer.deeplink;

import org.json.JSONObject;

public class DeepLink {
    private final JSONObject clickEvent;

    DeepLink(JSONObject clickEvent) {
        this.clickEvent = clickEvent;
    }

    public String getDeepLinkValue() {
        return getStringValue("deep_link_value");
    }

    public String getStringValue(String key) {
        return clickEvent.has(key) ? clickEvent.optString(key) : null;
    }

    /** Stand-in only: a deep link from the query parameters of a link. */
    public static DeepLink fromUri(android.net.Uri uri) {
        JSONObject json = new JSONObject();
        try {
            json.put("link", uri.toString());
            if (uri.isHierarchical()) {
                for (String name : uri.getQueryParameterNames()) {
                    json.put(name, uri.getQueryParameter(name));
                }
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return new DeepLink(json);
    }
}
