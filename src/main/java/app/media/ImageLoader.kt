package app.media

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.ImageEngine
import com.sollenix.salviaplus.ui.activity.ForumPreviewActivity

/**
 * The app's Glide image loader, also PictureSelector's image engine. ImageLoader.instance,
 * ImageLoader.engine and ImageLoader.Holder.instance are this same object.
 */
object ImageLoader : ImageEngine {

    val instance: ImageLoader
        get() = this

    val engine: ImageLoader
        get() = this

    object Holder {
        val instance: ImageLoader
            get() = ImageLoader
    }

    /**
     * Nothing is loaded without a context or view, or into an activity that is finishing or
     * destroyed (Glide refuses those).
     */
    override fun loadImage(context: Context?, url: String?, imageView: ImageView?) {
        if (context == null || imageView == null) return
        if (context is Activity && (context.isFinishing || context.isDestroyed)) return
        Glide.with(context).load(url).into(imageView)
    }

    /**
     * Opens url full screen in the image preview. uid is the sender of the image; the preview
     * does not need it.
     */
    fun showImage(context: Context, url: String?, uid: Int) {
        if (url.isNullOrEmpty()) return
        val intent = Intent(context, ForumPreviewActivity::class.java)
        intent.putExtra("position", 0)
        intent.putStringArrayListExtra("imgs", arrayListOf(url))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
