// Stand-in for Firebase Messaging's ImageDownload (a notification's image): only the static step the app's merged
// dispatcher classes call. The stand-in downloads nothing, so the download fails.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;

public class ImageDownload {
    @SuppressWarnings("rawtypes")
    public static void c(ImageDownload download, TaskCompletionSource source) {
        source.setException(new IOException("Failed to download image"));
    }
}
