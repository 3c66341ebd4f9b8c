// Stand-in for an internal NetEase NIM SDK class (network response, obfuscated name): handed to the network client's
// members; it has no members the app calls.
package com.netease.nimlib.net.a.a;

public class e_2 {
}
