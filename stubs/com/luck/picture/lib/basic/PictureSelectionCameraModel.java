// Stand-in for PictureSelector's PictureSelectionCameraModel: this host has no camera, so a capture is always cancelled.
package com.luck.picture.lib.basic;

import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

public final class PictureSelectionCameraModel {
    private final PictureSelector selector;
    private final int chooseMode;
    private CropFileEngine cropEngine;
    private CompressFileEngine compressEngine;
    private int language;

    PictureSelectionCameraModel(PictureSelector selector, int chooseMode) {
        this.selector = selector;
        this.chooseMode = chooseMode;
    }

    public PictureSelectionCameraModel setCropEngine(CropFileEngine engine) {
        cropEngine = engine;
        return this;
    }

    public PictureSelectionCameraModel setCompressEngine(CompressFileEngine engine) {
        compressEngine = engine;
        return this;
    }

    public PictureSelectionCameraModel setLanguage(int language) {
        this.language = language;
        return this;
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        new Handler(Looper.getMainLooper()).post(listener::onCancel);
    }
}
