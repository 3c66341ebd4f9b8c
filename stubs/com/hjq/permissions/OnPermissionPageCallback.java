// Stand-in for XXPermissions' OnPermissionPageCallback: whether the permissions are granted after the settings page.
package com.hjq.permissions;

public interface OnPermissionPageCallback {
    void onGranted();

    void onDenied();
}
