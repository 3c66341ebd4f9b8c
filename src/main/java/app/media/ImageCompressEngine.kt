package app.media

import android.content.Context
import android.net.Uri
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener
import java.io.File
import java.util.Locale

//压缩图片
class ImageCompressEngine : CompressFileEngine {

    override fun onStartCompress(context: Context?, source: ArrayList<Uri?>?, call: OnKeyValueResultCallbackListener?) {
        // Each source is reported under its own text as the key. Files under 100 KB and GIFs are
        // passed through unchanged; an empty list is reported as one failure with an empty key.
        Luban.with(context)
            .load(source!!)
            .ignoreBy(100)
            .filter { path -> !path.lowercase(Locale.ROOT).endsWith(".gif") }
            .setCompressListener(CompressCallback(call))
            .launch()
    }

    class CompressCallback(val call: OnKeyValueResultCallbackListener?) : OnNewCompressListener {
        override fun onStart() {}

        /**
         * On success the key maps to the compressed file's absolute path.
         */
        override fun onSuccess(compressFile: File, key: String?) {
            call?.onCallback(key, compressFile.absolutePath)
        }

        override fun onError(source: String, e: Throwable) {
            // On failure the source maps to a null path and the error is discarded.
            call?.onCallback(source, null)
        }
    }
}
