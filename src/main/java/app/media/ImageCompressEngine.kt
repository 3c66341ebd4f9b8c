package app.media

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import ce.d_2
import ce.e_2
import ce.f_2
import ce.g_2
import ce.h_2
import ce.i_2
import ce.k_2
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.netease.nimlib.o.a0_2
import java.io.File

//压缩图片
class ImageCompressEngine : CompressFileEngine {

    override fun onStartCompress(context: Context?, source: ArrayList<Uri?>?, call: OnKeyValueResultCallbackListener?) {
        val builder = i_2.a_2(context)
        // The index of each input becomes its key in the results.
        for ((index, path) in source!!.withIndex()) {
            // Entries are typed Uri?, so a null entry falls to the else branch and throws.
            when (val item: Any? = path) {
                is String -> {
                    (builder.e as ArrayList<d_2>).add(g_2(item, index))
                }

                is File -> {
                    (builder.e as ArrayList<d_2>).add(f_2(item, index))
                }

                is Uri -> {
                    (builder.e as ArrayList<d_2>).add(h_2(builder, item, index))
                }

                else -> {
                    throw IllegalArgumentException("Incoming data type exception, it must be String, File, Uri or Bitmap")
                }
            }
        }

        builder.b = 100
        builder.c = a0_2(4)
        // Adapts compression results to the picker's key/value callback.
        builder.d = CompressCallback(call)

        val compressor = i_2(builder)
        val providers = compressor.e
        // An empty list is reported as one failure with an empty source key.
        if (providers != null && providers.size != 0) {
            // one serial compression task per input, each removed once queued
            val iterator = providers.iterator()
            while (iterator.hasNext()) {
                val provider = iterator.next() as d_2
                // The serial executor runs these one at a time in submission order.
                AsyncTask.SERIAL_EXECUTOR.execute(e_2(compressor, builder.a, provider))
                // Each provider is removed once queued, so the list ends empty.
                iterator.remove()
            }
        } else {
            val listener = compressor.d
            if (listener != null) {
                listener.b("", NullPointerException("image file cannot be null"))
            }
        }
    }

    class CompressCallback(val call: OnKeyValueResultCallbackListener?) : k_2 {
        override fun onStart() {}

        /**
         * On success the key maps to the compressed file's absolute path.
         */
        override fun a(compressFile: File, key: String?) {
            call?.onCallback(key, compressFile.absolutePath)
        }

        override fun b(source: String, e: Throwable) {
            // On failure the source maps to a null path and the error is discarded.
            call?.onCallback(source, null)
        }
    }
}
