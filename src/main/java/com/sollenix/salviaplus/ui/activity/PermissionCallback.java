/*
 * Takes a result from PerfectUserInfoActivity and sets up a PermissionHelper for the media-image
 * and camera permissions, passing PerfectUserInfoPermissionCallback a flag saying whether the
 * result was 0.
 */
package com.sollenix.salviaplus.ui.activity;

import permission.PermissionHelper;

import app.util.PermissionResultCallback;

public final class PermissionCallback implements PermissionResultCallback {
    public final PerfectUserInfoActivity activity;

    public PermissionCallback(PerfectUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int result) {
        // Only a result of 0 sets the flag; any other value gives false.
        boolean firstItem = result == 0;

        PerfectUserInfoActivity activity = this.activity;
        PermissionHelper helper = new PermissionHelper(activity);
        helper.setPermissions(new String[][]{{"android.permission.READ_MEDIA_IMAGES", "android.permission.CAMERA"}});
        helper.setCallback(new PerfectUserInfoPermissionCallback(activity, firstItem));
    }
}
