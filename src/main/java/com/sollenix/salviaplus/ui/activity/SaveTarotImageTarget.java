/*
 * Takes a drawable loaded by Glide and puts it on the card image. It then saves the layout's
 * drawing cache as a JPEG in the app's external DCIM/Camera folder, registers the file with the
 * media store and scanner, and records its path on the activity. On success it shows a saved
 * message and reveals the result layout's "title" and "content" views. A missing cache or any
 * exception shows the share-failed tip instead.
 */
package com.sollenix.salviaplus.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.sollenix.salviaplus.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.BitmapUtils;

public final class SaveTarotImageTarget extends CustomTarget<Drawable> {

    public final TarotDivineGameActivity activity;
    public final ImageView view;
    public final RelativeLayout layout;

    public SaveTarotImageTarget(TarotDivineGameActivity activity, ImageView view, RelativeLayout layout) {
        this.activity = activity;
        this.view = view;
        this.layout = layout;
    }

    @Override
    public final void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        TarotDivineGameActivity activity = this.activity;
        if (activity.isFinishing()) return;

        view.setImageDrawable(resource);
        // The drawing cache can be null, for example when caching is disabled on the layout; that
        // case stops below before any file is written.
        Bitmap bitmap = layout.getDrawingCache();

        if (bitmap == null) {
            activity.showMessage(activity.getResources().getString(R.string.tarot_share_fail_tip));
            return;
        }

        // The name joins a fourteen-digit yyyyMMddHHmmss stamp with the current millisecond count,
        // so two saves within the same second still get different names.
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + System.currentTimeMillis() + ".jpg";
        // This is the same location as the directory built below plus fileName, so the path stored
        // on the activity names the file that is scanned.
        String filePath = activity.getExternalFilesDir(null) + File.separator
                + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + fileName;

        try {
            File file = new File(activity.getExternalFilesDir(null) + File.separator
                    + Environment.DIRECTORY_DCIM + File.separator + "Camera");
            if (!file.exists()) {
                // mkdirs also creates any missing parent folders of Camera.
                file.mkdirs();
            }

            File destination = new File(file, fileName);
            BitmapUtils.saveBitmap(bitmap, filePath);
            // Registers the saved file with the media store under fileName as its title. The
            // scanner is then asked to index it, and MediaScanCompletedListener is called when the
            // scan finishes.
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), destination.getAbsolutePath(), fileName, null);
            MediaScannerConnection.scanFile(activity, new String[]{destination.getAbsolutePath()}, null, new MediaScanCompletedListener(this));
        } catch (Exception e) {
            activity.showMessage(activity.getResources().getString(R.string.tarot_share_fail_tip));
            return;
        }

        // This point is reached only when every step above completed without throwing; the stored
        // path is the local file.
        activity.cachedImageUrl = filePath;
        activity.showMessage(activity.getResources().getString(R.string.tarot_share_save_success));
        if (activity.resultLayout.findViewWithTag("title") != null) {
            activity.resultLayout.findViewWithTag("title").setVisibility(View.VISIBLE);
        }
        if (activity.resultLayout.findViewWithTag("content") != null) {
            activity.resultLayout.findViewWithTag("content").setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
