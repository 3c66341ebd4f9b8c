/*
 * Holds two ConstraintLayout sections and a divider view as final references fixed at
 * construction; MainLayoutBinding keeps one instance as its bottomSection.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintPairBinding {
    @NonNull
    public final ConstraintLayout top;
    @NonNull
    public final ConstraintLayout bottom;
    @NonNull
    public final View divider;

    public ConstraintPairBinding(@NonNull ConstraintLayout top, @NonNull ConstraintLayout bottom,
            @NonNull View divider) {
        this.top = top;
        this.bottom = bottom;
        this.divider = divider;
    }
}
