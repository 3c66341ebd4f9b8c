// Stand-in for an internal NetEase NIM SDK class (network info, obfuscated name): handed to the network callbacks; it has no
// members the app calls.
package com.netease.nimlib.network.a;

public class a_2 {
}
