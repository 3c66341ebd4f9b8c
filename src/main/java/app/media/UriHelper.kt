package app.media

import androidx.core.content.FileProvider
import com.sollenix.salviaplus.MyApplication
import java.io.File

/**
 * Turns a saved file into the uri string other apps are given, through the app's FileProvider
 * (authority packageName + ".fileProvider").
 */
object UriHelper {

    /**
     * A null file gives "". The file must lie under one of the provider's paths, or this throws
     * IllegalArgumentException.
     */
    @JvmStatic
    fun fromFile(file: File?): String {
        if (file == null) return ""
        val context = MyApplication.getInstance()
        return FileProvider.getUriForFile(context, context.packageName + ".fileProvider", file).toString()
    }
}
