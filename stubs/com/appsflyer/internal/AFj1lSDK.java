// Stand-in for an internal AppsFlyer SDK class (obfuscated name): only the static members the app's merged
// dispatcher classes call, which run the task handed to them. The stand-in SDK never makes one.
package com.appsflyer.internal;

public class AFj1lSDK {
    public static void b(AFj1lSDK owner, Runnable task) {
        task.run();
    }

    public static void c(AFj1lSDK owner, Runnable task) {
        if (task != null) {
            task.run();
        }
    }
}
