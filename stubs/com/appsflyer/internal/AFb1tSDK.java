// Stand-in for an internal AppsFlyer SDK class (obfuscated name): only the static members the app's merged
// dispatcher classes call. The stand-in SDK never makes one; the intent handed to it goes to the deep-link
// resolution of AppsFlyerLib.
package com.appsflyer.internal;

import android.content.Context;
import android.content.Intent;

import com.appsflyer.AppsFlyerLib;

public class AFb1tSDK {
    public static void a(AFb1tSDK owner, Context context, Intent intent) {
        AppsFlyerLib.getInstance().performOnDeepLinking(intent, context);
    }

    public static void c(AFb1tSDK owner) {
    }
}
