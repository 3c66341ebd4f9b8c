// Stand-in for an internal AppsFlyer SDK class (obfuscated name): only the static members the app's merged
// dispatcher classes call. The stand-in SDK never makes one; reporting or clearing an error does nothing.
package com.appsflyer.internal;

public class AFd1bSDK {
    public static void a(AFd1bSDK owner, Throwable error, String message) {
    }

    public static void b(AFd1bSDK owner) {
    }
}
