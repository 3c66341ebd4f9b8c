// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: getToken() completes with a token generated on the device.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.SecureRandom;
import java.util.Base64;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private String token;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** The same token for the life of the process, shaped like an FCM token ("<instance id>:<secret>"). */
    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        source.setResult(token());
        return source.getTask();
    }

    /** Completes the source with the token, as getToken() does. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void e(FirebaseMessaging messaging, TaskCompletionSource source) {
        source.setResult(messaging.token());
    }

    private synchronized String token() {
        if (token == null) {
            SecureRandom random = new SecureRandom();
            byte[] id = new byte[16];
            byte[] secret = new byte[96];
            random.nextBytes(id);
            random.nextBytes(secret);
            Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
            token = encoder.encodeToString(id).substring(0, 22) + ":" + encoder.encodeToString(secret);
        }
        return token;
    }
}
