/*
 * Composes the main layout from six nested bindings plus a logo image and a divider view. Callers
 * reach inner views in two steps, for example headerSection.toolbar, so one object gives access to
 * the whole layout tree. Each nested binding must be built before this one, because the
 * constructor takes them ready-made.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

public final class MainLayoutBinding {
    @NonNull
    public final ToolbarPanelBinding headerSection;
    @NonNull
    public final ImagePairBinding imageSection;
    @NonNull
    public final FloatingButtonBinding floatingButtonSection;
    @NonNull
    public final ConstraintPairBinding bottomSection;
    @NonNull
    public final ImageView logo;
    @NonNull
    public final DetailPanelBinding tabSection;
    @NonNull
    public final DualPanelBinding dualPanelSection;
    @NonNull
    public final View divider;

    public MainLayoutBinding(@NonNull RelativeLayout layout, @NonNull ToolbarPanelBinding headerSection,
            @NonNull ImagePairBinding imageSection, @NonNull FloatingButtonBinding floatingButtonSection,
            @NonNull ConstraintPairBinding bottomSection, @NonNull ImageView logo,
            @NonNull DetailPanelBinding tabSection, @NonNull DualPanelBinding dualPanelSection,
            @NonNull View divider) {
        this.headerSection = headerSection;
        this.imageSection = imageSection;
        this.floatingButtonSection = floatingButtonSection;
        this.bottomSection = bottomSection;
        this.logo = logo;
        this.tabSection = tabSection;
        this.dualPanelSection = dualPanelSection;
        this.divider = divider;
    }
}
