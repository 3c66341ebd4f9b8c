// Stand-in for the Google transport runtime's Uploader: only the static steps the app's merged dispatcher
// classes call. No transport runs here, so no events are stored and nothing is uploaded.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public class Uploader {
    public static Object d(Uploader uploader, com.google.android.datatransport.runtime.TransportContext context) {
        return null;
    }

    public static Object i(Uploader uploader) {
        return null;
    }

    public static Object g(Uploader uploader, Iterable<?> events) {
        return null;
    }
}
