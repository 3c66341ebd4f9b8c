/*
 * Wraps the single DragFloatActionButton of a layout in a final field; MainLayoutBinding keeps one
 * instance as floatingButtonSection.
 */
package app.ui.binding;

import androidx.annotation.NonNull;

import com.sollenix.salviaplus.ui.widget.DragFloatActionButton;

public final class FloatingButtonBinding {
    @NonNull
    public final DragFloatActionButton actionButton;

    public FloatingButtonBinding(@NonNull DragFloatActionButton actionButton) {
        this.actionButton = actionButton;
    }
}
