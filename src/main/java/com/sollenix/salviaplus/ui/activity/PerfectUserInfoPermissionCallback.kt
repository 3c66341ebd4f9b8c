/*
 * Runs once a permission request for the profile photo returns. When every permission is granted,
 * it builds a PictureSelector with a circular crop and image compression, and the camera or
 * gallery choice is fixed at construction. The camera result goes to PhotoPickCallback and the
 * gallery result to AvatarPickCallback, each wrapped in OnResultCallback.
 */
package com.sollenix.salviaplus.ui.activity

import android.content.Context
import android.widget.Toast
import app.media.CropEngine
import app.media.ImageCompressEngine
import app.media.ImageLoader
import app.media.OnResultCallback
import app.util.SessionStore
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.sollenix.salviaplus.R
import com.yalantis.ucrop.UCrop
import app.util.PermissionResultCallback

/**
 * Once the permission is granted, opens the camera or the gallery for a single image
 * with a circular crop; otherwise tells the user which permission is missing.
 */
class PerfectUserInfoPermissionCallback(
    private val activity: PerfectUserInfoActivity,
    private val useCamera: Boolean
) : PermissionResultCallback {

    override fun onPermissionResult(permissions: ArrayList<String>, fullyGranted: Boolean) {
        if (fullyGranted) {
            if (useCamera) {
                // Camera branch — always the path when this instance was built for the camera.
                val options = UCrop.Options().apply {
                    setCircleDimmedLayer(true)
                    setShowCropGrid(false)
                    setShowCropFrame(false)
                }
                // The picker language code is 8 when the session locale starts with "es" and 2
                // otherwise; for example, "es-MX" gives 8 and "en" gives 2.
                PictureSelector.create(activity as Context)
                    .openCamera(SelectMimeType.ofImage())
                    .setCropEngine(CropEngine(options))
                    .setCompressEngine(ImageCompressEngine())
                    .setLanguage(if (SessionStore.localeLanguage.startsWith("es")) 8 else 2)
                    .forResult(OnResultCallback(PhotoPickCallback(activity)))
            } else {
                // Gallery branch — always the path when this instance was built for the library.
                val options = UCrop.Options().apply {
                    setCircleDimmedLayer(true)
                    setShowCropGrid(false)
                    setShowCropFrame(false)
                }
                // Unlike the camera path, the gallery sets ImageLoader.instance as its image
                // engine, hides its camera tile, allows only one pick and excludes GIFs.
                PictureSelector.create(activity as Context)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(ImageLoader.instance)
                    .setCropEngine(CropEngine(options))
                    .setCompressEngine(ImageCompressEngine())
                    .isDisplayCamera(false)
                    .setMaxSelectNum(1)
                    .isGif(false)
                    .setLanguage(if (SessionStore.localeLanguage.startsWith("es")) 8 else 2)
                    .forResult(OnResultCallback(AvatarPickCallback(activity)))
            }
        } else if (permissions.contains("android.permission.READ_MEDIA_IMAGES")) {
            // When not all permissions are granted, a list that includes READ_MEDIA_IMAGES shows
            // the storage message, and any other list shows the general media tip.
            Toast.makeText(activity, activity.getString(R.string.no_storage_permission), Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(activity, activity.getString(R.string.system_media_permission_tip), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Does nothing, so only onPermissionResult shows messages in this class.
     */
    override fun onPermissionDenied(denied: ArrayList<String>, showRationale: Boolean) {
    }
}
