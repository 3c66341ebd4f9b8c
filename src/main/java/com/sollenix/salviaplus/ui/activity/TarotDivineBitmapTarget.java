package com.sollenix.salviaplus.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * Stores the loaded bitmap as the activity's flipBitmap. A load that never completes leaves
 * flipBitmap unchanged.
 */
public final class TarotDivineBitmapTarget extends c6.c_2<Bitmap> {

    public final TarotDivineGameActivity activity;

    public TarotDivineBitmapTarget(TarotDivineGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void c(@NonNull Object o) {
        Bitmap resource = (Bitmap) o;
        activity.flipBitmap = resource;
    }

    @Override
    public final void j(Drawable drawable) {
    }
}
