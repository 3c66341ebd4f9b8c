// Stand-in for an internal NetEase NIM SDK class (a packet property, obfuscated name): handed to the packet decoder; it has no
// members the app calls.
package com.netease.nimlib.push.packet.c;

public class f_2 {
}
