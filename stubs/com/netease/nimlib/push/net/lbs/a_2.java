// Stand-in for an internal NetEase NIM SDK class (server lookup, obfuscated name): only the members the app's
// merged dispatcher classes call or implement. The local IM asks no server: a site's support check answers
// "unsupported" at once; an answer is kept in the first slot of the result array and its waiter released.
package com.netease.nimlib.push.net.lbs;

import java.util.concurrent.Semaphore;

public class a_2 {
    public static void b(Boolean[] result, Semaphore lock, Boolean supported) {
        if (result != null && result.length > 0) {
            result[0] = supported;
        }
        if (lock != null) {
            lock.release();
        }
    }

    public static void c(String site, a_3 callback, Boolean[] result) {
        callback.onObtainedSupportive(Boolean.FALSE);
    }

    /** Told whether a site supports the lookup. */
    public interface a_3 {
        void onObtainedSupportive(Boolean supported);
    }
}
