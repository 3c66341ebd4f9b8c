/*
 * Holds a checked flag, initially false, and a slot for a toggle listener.
 */
package app.util;

public final class ToggleState {
    public ToggleListener listener;
    public boolean checked = false;

    public interface ToggleListener {
        void onToggle(boolean z);
    }

    public ToggleState() {
    }
}
