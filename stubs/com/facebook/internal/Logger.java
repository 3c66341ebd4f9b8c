// Stand-in for the Facebook SDK's internal Logger: SDK log lines go to the Android log under the given tag.
package com.facebook.internal;

import android.util.Log;

import com.facebook.LoggingBehavior;

public final class Logger {
    private Logger() {
    }

    /** Formats the message with String.format and writes it at debug level, prefixed with the behavior. */
    public static void log(LoggingBehavior behavior, String tag, String format, Object... args) {
        Log.d(tag, behavior + ": " + String.format(format, args));
    }
}
