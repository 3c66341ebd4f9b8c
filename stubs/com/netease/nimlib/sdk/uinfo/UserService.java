// Stand-in for the NetEase NIM SDK's UserService: the profiles the local IM stand-in keeps per account.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.session.LocalIm;

import java.util.List;

public class UserService {
    /** Null until the profile was fetched or set. */
    public NimUserInfo getUserInfo(String account) {
        return LocalIm.get().userInfo(account);
    }

    /** One profile per account, in the order asked. */
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        return LocalIm.get().fetchUserInfoFuture(accounts);
    }
}
