// Stand-in for XXPermissions' OnPermissionCallback: the granted permissions, then (when any is missing) the denied ones.
package com.hjq.permissions;

import java.util.ArrayList;

public interface OnPermissionCallback {
    void onGranted(ArrayList<String> permissions, boolean allGranted);

    default void onDenied(ArrayList<String> permissions, boolean doNotAskAgain) {
    }
}
