/*
 * Plugs uCrop into the picture selector's crop step: onStartCrop builds a UCrop request from the
 * source and destination URIs with the stored options, gives it a Glide-based image engine and
 * launches it from the fragment. The nested engine loads preview images straight into an ImageView
 * and loads bitmaps for cropping through CropBitmapTarget, which hands the result back to uCrop's
 * listener.
 */
package app.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.engine.CropFileEngine
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropImageEngine

//裁切图片
class CropEngine(options: UCrop.Options) : CropFileEngine {

    val options = options

    /**
     * srcUri, destinationUri and fragment must be non-null despite their types; a null one throws
     * at !! before any crop starts, and the result returns to the fragment under requestCode.
     */
    override fun onStartCrop(fragment: Fragment?, srcUri: Uri?, destinationUri: Uri?, dataSource: ArrayList<String?>?, requestCode: Int) {
        val uCrop = UCrop.of(srcUri!!, destinationUri!!, dataSource)
        uCrop.withOptions(options)
        uCrop.setImageEngine(GlideCropImageEngine())
        uCrop.start(fragment!!.requireActivity(), fragment!!, requestCode)
    }

    class GlideCropImageEngine : UCropImageEngine {
        /**
         * Images load at a fixed 180 by 180 pixels; a null context or view loads nothing.
         */
        override fun loadImage(context: Context?, url: String?, imageView: ImageView?) {
            if (context == null) {
                return
            }
            if (imageView != null) {
                Glide.with(context)
                    .load(url)
                    .override(180, 180)
                    .into(imageView)
            }
        }

        /**
         * The bitmap is limited to uCrop's maxWidth and maxHeight; with a null context the
         * listener is never called.
         */
        override fun loadImage(context: Context?, uri: Uri?, maxWidth: Int, maxHeight: Int, call: UCropImageEngine.OnCallbackListener<Bitmap>?) {
            if (context == null) {
                return
            }

            Glide.with(context)
                .asBitmap()
                .override(maxWidth, maxHeight)
                .load(uri)
                .into(CropBitmapTarget(call))
        }

        /**
         * The listener receives either the bitmap from onResourceReady or null from onLoadFailed;
         * onLoadCleared does nothing.
         */
        class CropBitmapTarget(val call: UCropImageEngine.OnCallbackListener<Bitmap>?) : CustomTarget<Bitmap>() {

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                call?.onCall(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {

            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                call?.onCall(null)
            }
        }
    }
}
