// Stand-in for the NetEase NIM SDK's AuthService: logs an account in and out of the local IM stand-in (any non-empty account and token are accepted).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.session.LocalIm;

public class AuthService {
    /** Succeeds with the same LoginInfo; an empty account or token fails with code 302. */
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        return LocalIm.get().login(info);
    }

    public void logout() {
        LocalIm.get().logout();
    }
}
