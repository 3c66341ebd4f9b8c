/*
 * Pairs a card RelativeLayout with an ImageView and keeps both as final references that the
 * constructor sets once.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

public final class ImageCardBinding {
    @NonNull
    public final RelativeLayout card;
    @NonNull
    public final ImageView image;

    public ImageCardBinding(@NonNull RelativeLayout card, @NonNull ImageView image) {
        this.card = card;
        this.image = image;
    }
}
