// Stand-in for the NetEase NIM SDK's NimUserInfo: the profile the local IM stand-in keeps for an account.
package com.netease.nimlib.sdk.uinfo.model;

public final class NimUserInfo implements UserInfo {
    private final String name;
    private final String avatar;

    public NimUserInfo(String name, String avatar) {
        this.name = name;
        this.avatar = avatar;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }
}
