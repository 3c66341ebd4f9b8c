/*
 * Combines a nested ItemDetailBinding with header and body ConstraintLayouts and a divider, all
 * kept as final references. MainLayoutBinding holds one instance as headerSection, so its toolbar
 * views are reached as headerSection.toolbar.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ToolbarPanelBinding {
    @NonNull
    public final ItemDetailBinding toolbar;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final ConstraintLayout bodyLayout;
    @NonNull
    public final View divider;

    public ToolbarPanelBinding(@NonNull ItemDetailBinding toolbar, @NonNull ConstraintLayout headerLayout,
            @NonNull ConstraintLayout bodyLayout, @NonNull View divider) {
        this.toolbar = toolbar;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.divider = divider;
    }
}
