// Stand-in for the NetEase NIM SDK's AuthService: logs an account in and out of the local IM stand-in (a login needs the token the app's backend issued last for that account).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.session.LocalIm;

public class AuthService {
    /** Succeeds with the same LoginInfo; an account without that issued token fails with code 302. */
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        return LocalIm.get().login(info);
    }

    public void logout() {
        LocalIm.get().logout();
    }
}
