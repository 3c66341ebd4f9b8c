// Stand-in for an internal NetEase NIM SDK class (a session record, obfuscated name): handed to the session helper's
// transforms; it has no members the app calls.
package com.netease.nimlib.session.a;

public class d_2 {
}
