/*
 * Stores the bitmap Glide loads on the activity as flipBitmap; the cleared callback leaves that
 * field as it is.
 */
package com.sollenix.salviaplus.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class TarotDivineBitmapTarget extends CustomTarget<Bitmap> {

    public final TarotDivineGameActivity activity;

    public TarotDivineBitmapTarget(TarotDivineGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // Each successful load replaces any bitmap stored earlier.
        activity.flipBitmap = resource;
    }

    @Override
    public final void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
