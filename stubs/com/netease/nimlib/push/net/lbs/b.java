// Stand-in for an internal NetEase NIM SDK class (server lookup, obfuscated name): handed to the push link; it has no members
// the app calls.
package com.netease.nimlib.push.net.lbs;

public class b {
}
