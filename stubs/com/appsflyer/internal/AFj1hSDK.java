// Stand-in for an internal AppsFlyer SDK class (obfuscated name): only the static member the app's merged
// dispatcher classes call. The stand-in SDK never makes one; it keeps the last sensor event handed to it.
package com.appsflyer.internal;

import android.hardware.SensorEvent;

public class AFj1hSDK {
    public SensorEvent lastEvent;

    public static void a(AFj1hSDK owner, SensorEvent event) {
        owner.lastEvent = event;
    }
}
