package eventsetup

import sdkinternal.SettingsFetcher

/** The app-event setup driven by the app settings; it keeps the settings last loaded for it. */
object SettingsRegistrar {
    @JvmField
    var settings: SettingsFetcher.Settings? = null
}

/** Hands the loaded app settings to SettingsRegistrar; a failed load changes nothing. */
class SettingsCallback : SettingsFetcher.Callback {
    override fun onLoaded(settings: SettingsFetcher.Settings?) {
        if (settings != null) {
            SettingsRegistrar.settings = settings
        }
    }
}
