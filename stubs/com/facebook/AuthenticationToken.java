// Stand-in for the Facebook SDK's AuthenticationToken: no account can sign in here, so there is never a current token unless one is set.
package com.facebook;

public final class AuthenticationToken {
    private static AuthenticationToken currentAuthenticationToken;

    private AuthenticationToken() {
    }

    public static synchronized void setCurrentAuthenticationToken(AuthenticationToken authenticationToken) {
        currentAuthenticationToken = authenticationToken;
    }
}
