package icon

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.content.ContextCompat

object IconHelper {
    /** The drawable drawn into a size x size bitmap, for the web page's menu items. */
    @JvmStatic
    fun getIcon(context: Context, drawableRes: Int, size: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val drawable = ContextCompat.getDrawable(context, drawableRes) ?: return bitmap
        drawable.setBounds(0, 0, size, size)
        drawable.draw(Canvas(bitmap))
        return bitmap
    }
}
