// Stand-in for an internal AppsFlyer SDK class (obfuscated name): only the static members the app's merged
// dispatcher classes call. The stand-in SDK never makes one and sends nothing, so they have nothing to do.
package com.appsflyer.internal;

public class AFj1jSDK {
    public static void a(AFj1jSDK owner) {
    }

    public static void c(AFj1jSDK owner) {
    }
}
