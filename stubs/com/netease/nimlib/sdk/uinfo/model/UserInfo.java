// Stand-in for the NetEase NIM SDK's UserInfo: a user's display name and avatar.
package com.netease.nimlib.sdk.uinfo.model;

public interface UserInfo {
    String getName();

    String getAvatar();
}
