// Stand-in for an internal NetEase NIM SDK class (a database, obfuscated name): handed to the database opener; it has no
// members the app calls.
package com.netease.nimlib.database;

public class g_2 {
}
