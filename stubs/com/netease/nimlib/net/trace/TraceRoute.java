// Stand-in for an internal NetEase NIM SDK class TraceRoute: only the static members the app's merged dispatcher classes
// call. The local IM has no network, so no route is traced.
package com.netease.nimlib.net.trace;

public class TraceRoute {
    public static void a(TraceRoute traceRoute, b result) {
    }

    public static void b(TraceRoute traceRoute, String host) {
    }

    /** One trace-route result. */
    public static class b {
    }
}
