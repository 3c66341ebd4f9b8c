// Stand-in for the NetEase NIM SDK's CustomMessageConfig: per-message switches; the local IM stand-in honours enableUnreadCount.
package com.netease.nimlib.sdk.msg.model;

public class CustomMessageConfig {
    public boolean enableUnreadCount = true;
}
