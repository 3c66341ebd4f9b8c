// Stand-in for PictureSelector's PictureSelectionCameraModel: this host has no camera; the photo taken is the image set by PictureSelector.pickNext (none: the capture is cancelled), cropped and compressed.
package com.luck.picture.lib.basic;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

/**
 * Takes no photo, unlike PictureSelector, which opens a camera: the first pickNext path is
 * delivered as the photo, extra paths are dropped, and chooseMode and language are ignored.
 */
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
        ArrayList<String> chosen = PictureSelector.takePicks();
        while (chosen.size() > 1) chosen.remove(chosen.size() - 1);
        PickDelivery.deliver(selector.context, PickDelivery.filesAsMedia(chosen), cropEngine, compressEngine, listener);
    }
}
