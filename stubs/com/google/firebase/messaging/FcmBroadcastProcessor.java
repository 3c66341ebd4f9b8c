// Stand-in for Firebase Messaging's FcmBroadcastProcessor: only the static continuation step the app's merged
// dispatcher classes call. No messaging service is bound here, so the started service's task passes on as is.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class FcmBroadcastProcessor {
    public static Object c(Context context, Intent intent, Task<?> task) {
        return task;
    }
}
