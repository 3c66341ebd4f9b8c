// Stand-in for the NetEase NIM SDK's FriendService: the logged-in account's blacklist in the local IM stand-in.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.session.LocalIm;

public class FriendService {
    public boolean isInBlackList(String account) {
        return LocalIm.get().isBlacklisted(account);
    }

    /** Messages from a blacklisted account are no longer received. */
    public InvocationFuture<Void> addToBlackList(String account) {
        return LocalIm.get().blacklist(account);
    }
}
