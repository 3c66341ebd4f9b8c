/*
 * When the media scanner finishes a file, it broadcasts a MEDIA_SCANNER_SCAN_FILE intent through
 * the owner's activity.
 */
package com.sollenix.salviaplus.ui.activity;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

   public final SaveTarotImageTarget owner;
   public MediaScanCompletedListener(SaveTarotImageTarget owner) {
      this.owner = owner;
   }

   @Override
   public void onScanCompleted(String path, Uri uri) {
      SaveTarotImageTarget owner = this.owner;
      Intent intent = new Intent();
      intent.setAction("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
      // The intent carries the content URI the scanner reported; the file path argument is not
      // used.
      intent.setData(uri);
      owner.activity.sendBroadcast(intent);
   }
}
