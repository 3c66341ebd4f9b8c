/*
 * Holds a container plus a left and a right image and panel, giving callers fixed references to
 * both sides. MainLayoutBinding stores one instance as imageSection.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

public final class ImagePairBinding {
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final ImageView imageLeft;
    @NonNull
    public final ImageView imageRight;
    @NonNull
    public final RelativeLayout panelLeft;
    @NonNull
    public final RelativeLayout panelRight;

    /**
     * The two images share a type, and so do the two panels, so left and right can be swapped
     * without a compile error.
     */
    public ImagePairBinding(@NonNull RelativeLayout container, @NonNull ImageView imageLeft,
            @NonNull ImageView imageRight, @NonNull RelativeLayout panelLeft, @NonNull RelativeLayout panelRight) {
        this.container = container;
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.panelLeft = panelLeft;
        this.panelRight = panelRight;
    }
}
