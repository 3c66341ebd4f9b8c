// Stand-in for the Facebook SDK's AccessTokenAppIdPair: the access token and app id an app event is sent under.
package com.facebook.appevents;

public class AccessTokenAppIdPair {
    final String accessTokenString;
    final String applicationId;

    public AccessTokenAppIdPair(String accessTokenString, String applicationId) {
        this.accessTokenString = accessTokenString;
        this.applicationId = applicationId;
    }
}
