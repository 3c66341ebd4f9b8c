package unnamed

import android.os.Bundle

/**
 * Small helpers: string joins, one-entry analytics bundles and linear interpolation.
 */
object StringUtils {

    /** The value between from and to at fraction t: interpolate(to, from, t, from). */
    @JvmStatic
    fun interpolate(to: Float, from: Float, fraction: Float, start: Float): Float = (to - from) * fraction + start

    /** A Bundle holding one string, e.g. the analytics parameter ("login_type", "google"). */
    @JvmStatic
    fun bundleOf(key: String, value: String?): Bundle = Bundle().apply { putString(key, value) }

    @JvmStatic
    fun singleStringBundle(key: String, value: String?): Bundle = bundleOf(key, value)

    @JvmStatic
    fun stringBundle(key: String, value: String?): Bundle = bundleOf(key, value)

    @JvmStatic
    fun toBundle(key: String, value: String?): Bundle = bundleOf(key, value)

    /** Appends the value and the closing character, then returns the builder's whole text. */
    @JvmStatic
    fun appendAndClose(builder: StringBuilder, value: Any?, close: Char): String =
        builder.append(value).append(close).toString()

    /** The three parts joined: a salt before and after a value that is then hashed. */
    @JvmStatic
    fun mix(prefix: String?, value: String?, suffix: String?): String = "$prefix$value$suffix"

    /** The page source to report: the given one when there is one, else the current one. */
    @JvmStatic
    fun resolve(value: String?, placeholder: String?, current: String): String =
        if (value.isNullOrEmpty()) current else value
}
