package storage

import android.content.ContentResolver
import android.net.Uri

object MediaStoreCompat {

    /**
     * Deletes the pending MediaStore row of a failed write, so no empty entry is left behind. A
     * failure to delete is ignored.
     */
    @JvmStatic
    fun cleanUpFailedInsert(resolver: ContentResolver, uri: Uri) {
        try {
            resolver.delete(uri, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
