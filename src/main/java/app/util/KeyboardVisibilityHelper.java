package app.util;

import android.app.Activity;
import android.view.View;

/**
 * Holds an activity's content root and its full height, for telling whether the soft keyboard
 * covers part of the window (KeyboardVisibilityListener2 measures against these).
 */
public final class KeyboardVisibilityHelper {
    public final View rootView;
    public final int rootHeight;
    /** A hidden height of at least this many px counts as the keyboard being shown. */
    public final int keyboardThreshold;

    public KeyboardVisibilityHelper(Activity activity) {
        this.rootView = activity.getWindow().getDecorView();
        this.rootHeight = activity.getResources().getDisplayMetrics().heightPixels;
        this.keyboardThreshold = rootHeight / 4;
    }

    public interface KeyboardListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }
}
