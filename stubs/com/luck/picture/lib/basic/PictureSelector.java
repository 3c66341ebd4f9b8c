// Stand-in for PictureSelector's PictureSelector: the entry point that opens the gallery or camera picker.
package com.luck.picture.lib.basic;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

public final class PictureSelector {
    /** The images the person picks in the next gallery or camera session (see pickNext). */
    private static final ArrayList<String> nextPicks = new ArrayList<>();

    final Context context;

    private PictureSelector(Context context) {
        this.context = context;
    }

    public static PictureSelector create(Context context) {
        return new PictureSelector(context);
    }

    /**
     * Stand-in only: this host has no picker screen or camera, so the person's choice is given
     * here: the image files (paths) the next gallery session picks, or the next camera session
     * takes as its photo. The session after that finds none again.
     */
    public static synchronized void pickNext(String... paths) {
        nextPicks.clear();
        nextPicks.addAll(Arrays.asList(paths));
    }

    /** The picks set by pickNext, taken by the session asking. */
    static synchronized ArrayList<String> takePicks() {
        ArrayList<String> picks = new ArrayList<>(nextPicks);
        nextPicks.clear();
        return picks;
    }

    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(this, chooseMode);
    }

    public PictureSelectionCameraModel openCamera(int chooseMode) {
        return new PictureSelectionCameraModel(this, chooseMode);
    }
}
