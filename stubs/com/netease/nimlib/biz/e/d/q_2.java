// Stand-in for an internal NetEase NIM SDK class (a request, obfuscated name): handed to the packet handlers; it has no members
// the app calls.
package com.netease.nimlib.biz.e.d;

public class q_2 {
}
