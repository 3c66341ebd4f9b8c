package device

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import java.util.Locale
import java.util.UUID

/**
 * Identity of this install and app build, sent in the request headers and to web pages.
 */
object DeviceInfo2 {

    @JvmStatic
    fun getVersionName(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    @JvmStatic
    fun getAppVersion(context: Context): String = getVersionName(context)

    @JvmStatic
    fun getVersionCode(context: Context): Int = try {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        if (Build.VERSION.SDK_INT >= 28) info.longVersionCode.toInt() else @Suppress("DEPRECATION") info.versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        0
    }

    /** BCP-47 tag of the device locale, e.g. "en-US". */
    @JvmStatic
    fun getLocaleTag(): String = Locale.getDefault().toLanguageTag()

    /** Language code of the device locale, e.g. "en". */
    @JvmStatic
    fun getLanguage(): String = Locale.getDefault().language

    /**
     * The device's ANDROID_ID, or a random id kept in this app's prefs when the system has none.
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (!androidId.isNullOrEmpty()) return androidId
        val prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE)
        return prefs.getString("udid", null) ?: UUID.randomUUID().toString().replace("-", "").also {
            prefs.edit().putString("udid", it).apply()
        }
    }

    @JvmStatic
    fun getUdid(context: Context): String = getDeviceId(context)

    /** The "APP_KEY" meta-data of the manifest, or the package name without one. */
    @JvmStatic
    fun getAppKey(context: Context): String = try {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        info.metaData?.get("APP_KEY")?.toString() ?: context.packageName
    } catch (e: PackageManager.NameNotFoundException) {
        context.packageName
    }
}
