// Stand-in for an internal AppsFlyer SDK class (obfuscated name): only the static members the app's merged
// dispatcher classes call. The stand-in SDK never makes one; a reported error is kept as its last error.
package com.appsflyer.internal;

public class AFd1bSDK {
    public Throwable lastError;
    public String lastErrorMessage;

    public static void a(AFd1bSDK owner, Throwable error, String message) {
        owner.lastError = error;
        owner.lastErrorMessage = message;
    }

    public static void b(AFd1bSDK owner) {
        owner.lastError = null;
        owner.lastErrorMessage = null;
    }
}
