// Stand-in for the NetEase NIM SDK's NotificationFoldStyle (how message notifications are folded): handed to the
// NIM notification step the app's merged dispatcher classes call, which names none of its styles.
package com.netease.nimlib.sdk;

public enum NotificationFoldStyle {
}
