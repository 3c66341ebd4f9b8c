/*
 * Holds the API base URL, network timeouts and one shared header map for ApiClient. A single
 * instance is created lazily, and its construction fills the map through HeaderBuilder.
 * HeaderBuilder can run again later so that entries such as OI-AUTH follow the current session.
 */
package api

import android.os.Build
import app.util.AppUtils
import app.util.SessionStore
import com.sollenix.salviaplus.MyApplication
import device.DeviceInfo2

class ApiConfig {
    companion object {
        // The system property "api.baseUrl" points the app at another server (the start command and tests set it).
        @JvmField
        var baseUrl = System.getProperty("api.baseUrl") ?: "https://api.app.example/"
        /**
         * SYNCHRONIZED means concurrent first reads still run the constructor, and so the first
         * header fill, only once.
         */
        val instance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ApiConfig() }
        val defaultHeaders = HashMap<String, String>()
        val headerBuilder = HeaderBuilder

        /** Called after login and logout so that OI-AUTH follows the stored session. */
        fun initUserIDAndToken() = HeaderBuilder.populateHeaders()

        fun getReadTimeoutMillis() = instance.value.readTimeoutMillis
    }

    val connectTimeoutMillis = 10000L
    val readTimeoutMillis = 20000L
    val writeTimeoutMillis = 20000L
    /**
     * This is the same map object, not a copy, so later populateHeaders calls show up here.
     */
    val headers: HashMap<String, String> = defaultHeaders

    init {
        HeaderBuilder.populateHeaders()
    }

    object HeaderBuilder {
        fun populateHeaders() {
            // Produces e.g. "sampleapp_andr <version> (<maker>, <model>;  Android <sdk>; <locale>
            // chn/2000 udid/<id>)", with two spaces before Android because that fragment starts
            // with one.
            defaultHeaders["User-Agent"] = StringBuffer()
                .append("sampleapp_andr ")
                .append(DeviceInfo2.getAppVersion(MyApplication.getInstance()))
                .append(" (" + Build.MANUFACTURER + ", " + Build.MODEL + "; ")
                .append(" Android " + Build.VERSION.SDK_INT + "; " + DeviceInfo2.getLocaleTag() + " ")
                .append("chn/2000 udid/" + DeviceInfo2.getDeviceId(MyApplication.getInstance()) + ")")
                .toString()
            defaultHeaders["OI-APPKEY"] = DeviceInfo2.getAppKey(MyApplication.getInstance()).toString()
            defaultHeaders["OI-AUTH"] = SessionStore.getUserAccountInfo().token  // User credential
            defaultHeaders["OI-UDID"] = DeviceInfo2.getDeviceId(MyApplication.getInstance())
            defaultHeaders["OI-APIVER"] = 58.toString()
            defaultHeaders["OI-TIMEZONE"] = AppUtils.utcOffsetLabel()
            // Matches the chn/2000 in User-Agent.
            defaultHeaders["OI-CHN"] = 2000.toString()
            defaultHeaders["OI-LOCALE"] = SessionStore.getLocaleLanguage()
        }
    }
}
