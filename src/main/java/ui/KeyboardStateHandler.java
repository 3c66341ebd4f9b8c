package ui;

import app.util.KeyboardVisibilityHelper;

/**
 * Told by KeyboardVisibilityListener2 when the soft keyboard shows or hides.
 */
public interface KeyboardStateHandler extends KeyboardVisibilityHelper.KeyboardListener {
}
