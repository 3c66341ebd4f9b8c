// Stand-in for PictureSelector's PictureSelector: the entry point that opens the gallery or camera picker.
package com.luck.picture.lib.basic;

import android.content.Context;

public final class PictureSelector {
    final Context context;

    private PictureSelector(Context context) {
        this.context = context;
    }

    public static PictureSelector create(Context context) {
        return new PictureSelector(context);
    }

    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(this, chooseMode);
    }

    public PictureSelectionCameraModel openCamera(int chooseMode) {
        return new PictureSelectionCameraModel(this, chooseMode);
    }
}
