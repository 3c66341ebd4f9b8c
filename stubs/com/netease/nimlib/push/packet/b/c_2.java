// Stand-in for an internal NetEase NIM SDK class (a packet property map, obfuscated name): handed to the packet transforms;
// it has no members the app calls.
package com.netease.nimlib.push.packet.b;

public class c_2 {
}
