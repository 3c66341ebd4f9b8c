// Stand-in for an internal NetEase NIM SDK class (a super-team record, obfuscated name): the app's merged dispatcher classes
// only take its text (Object.toString).
package com.netease.nimlib.superteam;

public class c_2 {
}
