package app.util

import android.app.Activity
import android.content.res.Configuration
import java.util.Locale

/**
 * Setup every screen runs before super.onCreate: its resources follow the language chosen in the
 * app (SessionStore.localeLanguage), as LocaleUtils maps it, except that es_MX keeps its region
 * so the values-es-rMX texts apply.
 */
object ActivityInitializer {
    @JvmStatic
    fun initialize(activity: Activity) {
        val locale = when (SessionStore.localeLanguage) {
            "zh_CN" -> Locale.SIMPLIFIED_CHINESE
            "en_US" -> Locale.US
            "es_MX" -> Locale("es", "MX")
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
