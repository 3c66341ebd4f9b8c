// Stand-in for an internal AppsFlyer SDK class (obfuscated name): only the static member the app's merged
// dispatcher classes call. The stand-in SDK never makes one and sends nothing, so it has nothing to do.
package com.appsflyer.internal;

import android.content.Context;

public class AFj1sSDK {
    public static void a(AFj1sSDK owner, Context context) {
    }
}
