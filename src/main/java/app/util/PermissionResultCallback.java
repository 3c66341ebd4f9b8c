package app.util;

import java.util.ArrayList;

/**
 * Result of a choice that leads to a permission request: the picked item (0 or 1, e.g. camera or
 * gallery) and then the permission outcome. Implementations override the hooks they need.
 */
public interface PermissionResultCallback {
    default void onResult(int result) {
        onImageSourceSelected(result);
    }

    default void onImageSourceSelected(int source) {
    }

    default void onCancel() {
    }

    default void onPermissionResult(ArrayList<String> permissions, boolean fullyGranted) {
    }

    default void onPermissionDenied(ArrayList<String> denied, boolean showRationale) {
    }
}
