// Stand-in for PictureSelector's PictureSelectionModel: no picker screen; returns the newest MediaStore images (none here: a cancel), compressed.
package com.luck.picture.lib.basic;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class PictureSelectionModel {
    private final PictureSelector selector;
    private final int chooseMode;
    private ImageEngine imageEngine;
    private CropFileEngine cropEngine;
    private CompressFileEngine compressEngine;
    private boolean displayCamera = true;
    private int maxSelectNum = 9;
    private boolean gif;
    private int language;

    PictureSelectionModel(PictureSelector selector, int chooseMode) {
        this.selector = selector;
        this.chooseMode = chooseMode;
    }

    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    public PictureSelectionModel setCropEngine(CropFileEngine engine) {
        cropEngine = engine;
        return this;
    }

    public PictureSelectionModel setCompressEngine(CompressFileEngine engine) {
        compressEngine = engine;
        return this;
    }

    public PictureSelectionModel isDisplayCamera(boolean display) {
        displayCamera = display;
        return this;
    }

    public PictureSelectionModel setMaxSelectNum(int max) {
        maxSelectNum = max;
        return this;
    }

    public PictureSelectionModel isGif(boolean enable) {
        gif = enable;
        return this;
    }

    public PictureSelectionModel setLanguage(int language) {
        this.language = language;
        return this;
    }

    /** Delivers the picked images, or onCancel when the device has none; no crop is run, as cropping needs the user. */
    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        ArrayList<LocalMedia> picked = queryImages();
        if (picked.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(listener::onCancel);
            return;
        }
        if (compressEngine == null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onResult(picked));
            return;
        }
        // Each source is keyed by its Uri text; the result arrives once every source has answered.
        Map<String, LocalMedia> pending = new HashMap<>();
        ArrayList<Uri> sources = new ArrayList<>();
        for (LocalMedia media : picked) {
            pending.put(media.getPath(), media);
            sources.add(Uri.parse(media.getPath()));
        }
        compressEngine.onStartCompress(selector.context, sources, (srcPath, resultPath) -> {
            LocalMedia media = pending.remove(srcPath);
            if (media != null && resultPath != null) media.setCompressPath(resultPath);
            if (pending.isEmpty()) new Handler(Looper.getMainLooper()).post(() -> listener.onResult(picked));
        });
    }

    private ArrayList<LocalMedia> queryImages() {
        ArrayList<LocalMedia> list = new ArrayList<>();
        if (chooseMode != SelectMimeType.TYPE_IMAGE && chooseMode != SelectMimeType.TYPE_ALL) return list;
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE};
        try (Cursor cursor = selector.context.getContentResolver().query(collection, projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext() && list.size() < maxSelectNum) {
                String mime = cursor.getString(2);
                if (!gif && "image/gif".equals(mime)) continue;
                LocalMedia media = new LocalMedia();
                media.setId(cursor.getLong(0));
                media.setPath(ContentUris.withAppendedId(collection, media.getId()).toString());
                media.setRealPath(cursor.getString(1));
                media.setMimeType(mime);
                list.add(media);
            }
        } catch (RuntimeException ignored) {
            // No media provider on this host: nothing to pick.
        }
        return list;
    }
}
