// Stand-in for the AppsFlyer SDK's AFLogger: only the members the app's merged dispatcher classes call. The stand-in
// SDK logs nothing, so adding or removing log sinks and setting the log listener do nothing.
package com.appsflyer;

import com.appsflyer.internal.AFh1rSDK;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class AFLogger {
    public static void a(AFh1rSDK[] added) {
    }

    public static void b(AFh1rSDK[] removed) {
    }

    public static void c(Function1<String, Unit> logListener) {
    }
}
