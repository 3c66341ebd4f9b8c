/*
 * Reacts to the result of a permission request for chat images. When every permission is granted,
 * it routes by two flags: useGallery opens the camera through PictureHelper, service chats open
 * PictureHelper's gallery, and other chats open a PictureSelector image gallery with crop and
 * compress engines. A partial grant shows a toast instead. The toast message depends on whether
 * READ_MEDIA_IMAGES is among the permissions passed in.
 */
package com.sollenix.salviaplus.ui.activity

import android.content.Context
import android.widget.Toast
import app.media.CropEngine
import app.media.ImageCompressEngine
import app.media.ImageLoader
import app.media.OnResultCallback
import app.media.PictureHelper
import com.hjq.permissions.OnPermissionCallback
import app.util.SessionStore
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.sollenix.salviaplus.R
import com.yalantis.ucrop.UCrop
import java.util.ArrayList

class ImagePermissionCallback(
    private val activity: NewImChatActivity,
    private val useGallery: Boolean,
) : OnPermissionCallback {
    /**
     * A plain denial gets no feedback; only the partial-grant branch of onGranted shows a toast.
     */
    override fun onDenied(permissions: ArrayList<String>, all: Boolean) {}

    override fun onGranted(permissions: ArrayList<String>, all: Boolean) {
        if (all) {
            if (useGallery) {
                PictureHelper.getInstance()
                    .openCamera2(activity, SelectedMediaCallback(activity))
            } else if (activity.isService) {
                PictureHelper.getInstance()
                    .openGallery2(activity, ChatMediaPickCallback(activity))
            } else {
                // The picked images come back through OnResultCallback, which forwards them to
                // ChatMediaPickRetryCallback.
                val onResult = ChatMediaPickRetryCallback(activity)
                // Language value 8 is chosen when the stored locale contains "es", and 2
                // otherwise; selection is capped at the activity's remainingReplies, and the
                // camera tile and GIFs are turned off.
                PictureSelector.create(activity as Context)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(ImageLoader.Holder.instance)
                    .setCropEngine(CropEngine(UCrop.Options()))
                    .setCompressEngine(ImageCompressEngine())
                    .isDisplayCamera(false)
                    .setMaxSelectNum(activity.remainingReplies)
                    .isGif(false)
                    .setLanguage(if (SessionStore.getLocaleLanguage().contains("es")) 8 else 2)
                    .forResult(OnResultCallback(onResult))
            }
        } else if (permissions.contains("android.permission.READ_MEDIA_IMAGES")) {
            // Reached only when not all permissions were granted and READ_MEDIA_IMAGES is among
            // them.
            Toast.makeText(activity, activity.getString(R.string.fail_auth_contacts), Toast.LENGTH_SHORT).show()
        } else {
            // Any other partial grant gets the album message.
            Toast.makeText(activity, activity.getString(R.string.fail_auth_album), Toast.LENGTH_SHORT).show()
        }
    }
}
