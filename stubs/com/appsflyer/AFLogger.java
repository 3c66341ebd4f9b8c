// Stand-in for the AppsFlyer SDK's AFLogger: only the members the app's merged dispatcher classes call. It keeps
// the log sinks added and removed and the listener set; the stand-in SDK logs nothing to them.
package com.appsflyer;

import com.appsflyer.internal.AFh1rSDK;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class AFLogger {
    private static final List<AFh1rSDK> sinks = new CopyOnWriteArrayList<>();
    private static volatile Function1<String, Unit> listener;

    public static void a(AFh1rSDK[] added) {
        sinks.addAll(Arrays.asList(added));
    }

    public static void b(AFh1rSDK[] removed) {
        sinks.removeAll(Arrays.asList(removed));
    }

    public static void c(Function1<String, Unit> logListener) {
        listener = logListener;
    }
}
