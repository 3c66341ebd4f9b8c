/*
 * On every global layout pass, measures how much of the root view lies outside the window's
 * visible frame and updates the shared toggle state's checked flag. The flag turns true when more
 * than 300 pixels are hidden and false otherwise. The state's listener is told only when the flag
 * actually changes.
 */
package app.util

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class KeyboardVisibilityListener(
    val view: View,
    val listener: ToggleState
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val r = Rect()
        view.getWindowVisibleDisplayFrame(r)
        // Example: a 2000-pixel root view with a visible frame from top 0 to bottom 1200 gives a
        // difference of 800, which counts as shown.
        val heightDiff = view.rootView.height - (r.bottom - r.top)
        if (heightDiff > 300) { // more than 300 pixels hidden is taken as the soft keyboard being shown
            // Repeated layouts while the keyboard stays up leave the flag as it is, so onToggle
            // fires once per change and not on every pass.
            if (!listener.checked) {
                listener.checked = true
                if (listener.listener != null) {
                    listener.listener!!.onToggle(listener.checked)
                }
            }
        } else {
            if (listener.checked) {
                listener.checked = false
                if (listener.listener != null) {
                    listener.listener!!.onToggle(listener.checked)
                }
            }
        }
    }

}
