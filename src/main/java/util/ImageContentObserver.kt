package util

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

/**
 * Watches MediaStore for screenshots taken while a screen is open. The screen sets startTime,
 * registers internalObserver and externalObserver, and gets each new screenshot path once through
 * callback.
 */
class ImageContentObserver(val context: Context) {

    /** Paths already reported, so each screenshot is reported once. */
    val images = ArrayList<String>()
    var startTime = 0L
    val handler = Handler(Looper.getMainLooper())
    var internalObserver: MediaObserver? = null
    var externalObserver: MediaObserver? = null
    var callback: ((String) -> Unit)? = null

    inner class MediaObserver(private val uri: Uri, handler: Handler) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            checkNewest(uri)
        }
    }

    /**
     * Reads the newest image row of uri. It counts as a screenshot when it was taken after
     * startTime and less than 10 s ago, and its path names a screenshot.
     */
    private fun checkNewest(uri: Uri) {
        val projection = arrayOf(MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN)
        try {
            context.contentResolver.query(uri, projection, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc")?.use { cursor ->
                if (!cursor.moveToFirst()) return
                val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)) ?: return
                val dateTaken = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN))
                if (dateTaken < startTime || System.currentTimeMillis() - dateTaken > 10_000) return
                val lower = path.lowercase()
                if (KEYWORDS.none { lower.contains(it) } || images.contains(path)) return
                images.add(path)
                callback?.invoke(path)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Stops watching; the reported paths and callback are dropped. */
    fun unregister() {
        internalObserver?.let { context.contentResolver.unregisterContentObserver(it) }
        externalObserver?.let { context.contentResolver.unregisterContentObserver(it) }
        internalObserver = null
        externalObserver = null
        images.clear()
        callback = null
    }

    companion object {
        private val KEYWORDS = arrayOf(
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap"
        )

        /** Observers must be set up on the main thread, where their handler delivers. */
        @JvmStatic
        fun prepare() {
            check(Looper.myLooper() == Looper.getMainLooper()) { "Call the method in the main thread." }
        }
    }
}
