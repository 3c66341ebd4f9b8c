/*
 * On every global layout, posts a check to the helper's root view that measures how much of the
 * root lies below the visible window frame and tells the listener the keyboard is shown or hidden.
 * The listener is called on every layout, even when the state has not changed.
 */
package app.util;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import ui.KeyboardStateHandler;

public final class KeyboardVisibilityListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final KeyboardVisibilityHelper helper;
    /**
     * May be null; both notification calls check it first.
     */
    public final KeyboardVisibilityHelper.KeyboardListener listener;

    public KeyboardVisibilityListener2(KeyboardVisibilityHelper keyboardVisibilityHelper, KeyboardStateHandler keyboardStateHandler) {
        this.helper = keyboardVisibilityHelper;
        this.listener = keyboardStateHandler;
    }

    @Override
    public final void onGlobalLayout() {
        // The measurement is deferred to a later message on the root view's queue rather than done
        // inside the layout callback.
        this.helper.rootView.post(new Runnable() {
            @Override
            public final void run() {
                Rect rect = new Rect();
                KeyboardVisibilityListener2 keyboardVisibilityListener2 = KeyboardVisibilityListener2.this;
                keyboardVisibilityListener2.helper.rootView.getWindowVisibleDisplayFrame(rect);
                KeyboardVisibilityHelper keyboardVisibilityHelper = keyboardVisibilityListener2.helper;
                // height hidden below the visible frame, compared with the keyboard threshold
                int i = keyboardVisibilityHelper.rootHeight - rect.bottom;
                int i2 = keyboardVisibilityHelper.keyboardThreshold;
                KeyboardVisibilityHelper.KeyboardListener keyboardListener = keyboardVisibilityListener2.listener;
                // Example: rootHeight 2000 with a threshold of 300; rect.bottom 1900 gives 100, so
                // hide; rect.bottom 1200 gives 800, so show.
                if (i < i2) {
                    if (keyboardListener != null) {
                        keyboardListener.onKeyboardHide();
                    }
                } else if (keyboardListener != null) {
                    keyboardListener.onKeyboardShow();
                }
            }
        });
    }
}
