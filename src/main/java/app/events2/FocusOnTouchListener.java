/*
 * Moves focus to a view when it is touched.
 */
package app.events2;

import android.view.MotionEvent;
import android.view.View;

public final class FocusOnTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (!view.hasFocus()) {
            view.requestFocus();
        }
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }
}
