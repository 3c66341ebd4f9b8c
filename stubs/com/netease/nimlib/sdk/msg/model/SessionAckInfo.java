// Stand-in for the NetEase NIM SDK's SessionAckInfo (a session's read receipt): handed to the NIM transforms the
// app's merged dispatcher classes call; it has no members the app calls.
package com.netease.nimlib.sdk.msg.model;

public class SessionAckInfo {
}
