/*
 * Holds a left and a right RelativeLayout panel; MainLayoutBinding keeps one instance as
 * dualPanelSection. Both arguments share a type, so swapping them still compiles.
 */
package app.ui.binding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

public final class DualPanelBinding {
    @NonNull
    public final RelativeLayout leftPanel;
    @NonNull
    public final RelativeLayout rightPanel;

    public DualPanelBinding(@NonNull RelativeLayout leftPanel, @NonNull RelativeLayout rightPanel) {
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
    }
}
