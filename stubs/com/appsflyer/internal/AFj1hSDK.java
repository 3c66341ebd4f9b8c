// Stand-in for an internal AppsFlyer SDK class (obfuscated name): only the static member the app's merged
// dispatcher classes call. The stand-in SDK never makes one and reads no sensors; a sensor event does nothing.
package com.appsflyer.internal;

import android.hardware.SensorEvent;

public class AFj1hSDK {
    public static void a(AFj1hSDK owner, SensorEvent event) {
    }
}
