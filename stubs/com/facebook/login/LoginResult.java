// Stand-in for the Facebook SDK's LoginResult: the tokens of a successful login.
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.AuthenticationToken;

import java.util.Set;

public final class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken, AuthenticationToken authenticationToken,
                       Set<String> recentlyGrantedPermissions, Set<String> recentlyDeniedPermissions) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
