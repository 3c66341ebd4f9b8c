// Stand-in for an internal NetEase NIM SDK class (a request, obfuscated name): handed to the request channels' members;
// it has no members the app calls.
package com.netease.nimlib.n.c;

public class i_2 {
}
