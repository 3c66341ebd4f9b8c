/*
 * Exposes one ImageView from a layout whose root is a RelativeLayout, as a final field that is set
 * at construction.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

public final class ImageOnlyBinding {
    @NonNull
    public final ImageView image;

    public ImageOnlyBinding(@NonNull RelativeLayout layout, @NonNull ImageView image) {
        this.image = image;
    }
}
