// Stand-in for an internal NetEase NIM SDK class (the base of the response handlers, obfuscated name): the class the
// first-commit response handler (biz/c/i_2.java) extends; it has no members the app calls.
package com.netease.nimlib.biz.c;

public abstract class a_2 {
}
