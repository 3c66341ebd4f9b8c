package app.util

import android.app.Activity
import android.content.res.Configuration
import java.util.Locale

/**
 * Setup every screen runs before super.onCreate: its resources follow the language chosen in the
 * app (SessionStore.localeLanguage), with the same mapping as LocaleUtils.
 */
object ActivityInitializer {
    @JvmStatic
    fun initialize(activity: Activity) {
        val locale = when (SessionStore.localeLanguage) {
            "zh_CN" -> Locale.SIMPLIFIED_CHINESE
            "en_US" -> Locale.US
            "es_MX" -> Locale.forLanguageTag("es")
            else -> Locale.ENGLISH
        }
        val resources = activity.resources
        val configuration = Configuration(resources.configuration)
        if (configuration.locales[0] == locale) return
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
