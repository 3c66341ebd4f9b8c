/*
 * Saves a bitmap delivered by Glide as a full-quality JPEG in the shared Pictures location and
 * reports the outcome with a toast. On Android 10 and later it inserts a pending MediaStore entry,
 * writes through the content resolver, then clears the pending flag. On older versions it writes a
 * file straight into the public Pictures directory.
 */
package app.media

import android.app.Activity
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import app.util.ToastHelper
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.sollenix.salviaplus.R
import java.io.File

class SaveBitmapTarget(val activity: Activity) : CustomTarget<Bitmap>(){

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // Names come from the current time in milliseconds, so two saves within the same
        // millisecond get the same display name.
        val fileName = "picture_${System.currentTimeMillis()}.jpg"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpg")
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                // IS_PENDING 1 keeps the entry hidden from other apps until it is reset to 0 after
                // writing.
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
            val resolver = activity.contentResolver
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            // saved is false when insert returns no URI, no stream opens, or compress reports
            // failure; use closes the stream either way.
            val saved = uri?.let { resolver.openOutputStream(it) }?.use { outputStream ->
                resource.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            } ?: false
            // Clearing first makes the update change only IS_PENDING; with no URI there is nothing
            // to update.
            contentValues.clear()
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
            if (uri != null) {
                resolver.update(uri, contentValues, null, null)
            }
            ToastHelper.showToast(activity, activity.getString(if (saved) R.string.tips_save_successed else R.string.tips_save_failed))
        } else {
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            // Any exception from writing, compressing or resolving the file's URI ends in the
            // failure tip instead of propagating.
            try {
                val file = File(dir, fileName)
                file.outputStream().use { resource.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                FileProvider.getUriForFile(activity, "${activity.packageName}.fileProvider", file)
                ToastHelper.showToast(activity, activity.getString(R.string.tips_save_successed))
            } catch (e: Exception) {
                ToastHelper.showToast(activity, activity.getString(R.string.tips_save_failed))
            }
        }

    }

    /**
     * Nothing to release, since the bitmap is used only within onResourceReady.
     */
    override fun onLoadCleared(placeholder: Drawable?) = Unit

}
