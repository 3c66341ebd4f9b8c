package app.util

import android.graphics.Bitmap
import android.graphics.Matrix
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object BitmapUtils {

    /**
     * A new bitmap scaled by scale on both axes, e.g. 0.5 halves width and height.
     */
    @JvmStatic
    fun scaleBitmap(bitmap: Bitmap, scale: Float): Bitmap {
        val matrix = Matrix()
        matrix.postScale(scale, scale)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Writes the bitmap to path at full quality: PNG when the path ends in ".png", JPEG otherwise.
     * Missing parent folders are created.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun saveBitmap(bitmap: Bitmap, path: String) {
        val file = File(path)
        file.parentFile?.mkdirs()
        val format = if (path.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        FileOutputStream(file).use { out ->
            if (!bitmap.compress(format, 100, out)) {
                throw IOException("Failed to compress $path")
            }
        }
    }
}
