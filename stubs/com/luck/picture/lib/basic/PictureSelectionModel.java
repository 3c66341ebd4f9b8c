// Stand-in for PictureSelector's PictureSelectionModel: no picker screen; returns the images set by PictureSelector.pickNext, else the newest MediaStore images (none here: a cancel), cropped and compressed.
package com.luck.picture.lib.basic;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

/**
 * Unlike PictureSelector, which shows a picker screen drawn with the image engine, this stores
 * imageEngine, isDisplayCamera and setLanguage and ignores them. With no pickNext paths it takes
 * up to maxSelectNum of the newest MediaStore images without asking, and skips GIFs unless
 * isGif(true). For video or audio modes it finds none, so the listener gets onCancel, and a query
 * that throws also counts as none.
 */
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

    /**
     * Delivers the images the person picked (PictureSelector.pickNext), else the newest of the
     * device's images, cropped when one is picked and compressed; onCancel when there are none.
     */
    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        ArrayList<String> chosen = PictureSelector.takePicks();
        ArrayList<LocalMedia> picked = chosen.isEmpty() ? queryImages() : PickDelivery.filesAsMedia(chosen);
        while (picked.size() > maxSelectNum) picked.remove(picked.size() - 1);
        PickDelivery.deliver(selector.context, picked, cropEngine, compressEngine, listener);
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
