/*
 * Returns a context whose configuration carries a chosen locale. Below API 24 the passed context
 * is returned unchanged.
 */
package app.util

import android.content.Context
import android.os.Build
import android.os.LocaleList
import java.util.Locale

object LocaleUtils {
    @JvmStatic
    fun wrapContextWithLocale(context: Context, language: String): Context {
        var newContext = context
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val configuration = context.resources.configuration
            // Only these three exact codes match, and any other string falls back to English.
            // es_MX maps to a Spanish locale built without a region.
            val locale: Locale = when (language) {
                "zh_CN" -> Locale.SIMPLIFIED_CHINESE
                "en_US" -> Locale.US
                "es_MX" -> Locale.forLanguageTag("es")
                else -> Locale.ENGLISH // 其他语言使用默认语言
            }

            locale.displayName

            configuration.setLocale(locale)
            configuration.setLocales(LocaleList(locale))
            newContext = context.createConfigurationContext(configuration)
        }
        return newContext
    }


}
