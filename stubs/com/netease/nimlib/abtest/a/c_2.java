// Stand-in for an internal NetEase NIM SDK class (an A/B test record, obfuscated name): handed to the A/B test transforms;
// it has no members the app calls.
package com.netease.nimlib.abtest.a;

public class c_2 {
}
