package emoji

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.BitmapFactory
import java.io.IOException
import java.util.regex.Pattern

/**
 * The chat emoji set: a code is a short name in square brackets, e.g. "[smile]", drawn from the
 * asset emoji/<name>.png. A code without such an asset stays plain text.
 */
object EmojiManager {

    @JvmField
    val pattern: Pattern = Pattern.compile("\\[[^\\[\\]\\s]{1,16}\\]")

    private const val ASSET_DIR = "emoji/"

    /** Decoded pictures by name; a name whose asset is missing maps to null. */
    private val cache = HashMap<String, BitmapDrawable?>()

    /** A new drawable for the code (so bounds can be set per use), or null when there is none. */
    @JvmStatic
    fun getDrawable(context: Context, code: String): Drawable? {
        val name = code.removePrefix("[").removeSuffix("]")
        if (name.isEmpty()) return null
        val picture = synchronized(cache) {
            if (cache.containsKey(name)) {
                cache[name]
            } else {
                val loaded = load(context, name)
                cache[name] = loaded
                loaded
            }
        } ?: return null
        val drawable = picture.constantState?.newDrawable(context.resources) ?: return null
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        return drawable
    }

    private fun load(context: Context, name: String): BitmapDrawable? {
        return try {
            context.applicationContext.assets.open("$ASSET_DIR$name.png").use { input ->
                val bitmap = BitmapFactory.decodeStream(input) ?: return null
                BitmapDrawable(context.resources, bitmap)
            }
        } catch (e: IOException) {
            null
        }
    }
}
