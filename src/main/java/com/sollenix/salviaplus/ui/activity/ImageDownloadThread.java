/*
 * Downloads the image at path to a local file through Glide on its own thread. It then passes the
 * File to WebBrowserActivity's messageHandler as a message whose what is 7. If the download
 * throws, the error is printed; if it throws or yields null, nothing is sent.
 */
package com.sollenix.salviaplus.ui.activity;

import android.os.Handler;
import android.os.Message;

import java.io.File;

public final class ImageDownloadThread extends Thread {
    public final WebBrowserActivity activity;
    public final String path;

    public ImageDownloadThread(WebBrowserActivity webBrowserActivity, String str) {
        this.activity = webBrowserActivity;
        this.path = str;
    }

    @Override
    public final void run() {
        WebBrowserActivity webBrowserActivity = this.activity;
        super.run();
        File file;
        try {
            // submit().get() blocks until Glide has the file, so this call runs inside a separate
            // Thread rather than on the caller's thread.
            file = com.bumptech.glide.Glide.with(webBrowserActivity).downloadOnly().load(this.path).submit().get();

            if (file == null) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Handler handler = webBrowserActivity.messageHandler;
        Message obtainMessage = handler.obtainMessage();
        obtainMessage.what = 7;
        obtainMessage.obj = file;
        handler.sendMessage(obtainMessage);
    }
}
