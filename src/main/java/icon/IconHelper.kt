package icon

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.core.content.ContextCompat

object IconHelper {
    /**
     * The drawable drawn at its own size and tinted with `color`, for the web page's menu items
     * (WebBrowserActivity.getMenuIcon passes white, -1, over a full-screen page, else the title
     * colour).
     */
    @JvmStatic
    fun getIcon(context: Context, drawableRes: Int, color: Int): Bitmap {
        val drawable = ContextCompat.getDrawable(context, drawableRes)!!.mutate()
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, width, height)
        drawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        drawable.draw(Canvas(bitmap))
        return bitmap
    }
}
