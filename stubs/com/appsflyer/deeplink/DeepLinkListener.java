// Stand-in for the AppsFlyer SDK's DeepLinkListener: told the outcome of deep-link resolution.
package com.appsflyer.deeplink;

public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult result);
}
