package sdkinternal

import android.content.Context
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.HttpMethod
import com.facebook.LoggingBehavior
import com.facebook.internal.Logger
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

/** Asks whether an SDK feature is on. */
object FeatureChecker {
    /** Told whether the feature asked about is enabled. */
    fun interface Callback {
        fun onCompleted(enabled: Boolean)
    }
}

/** SDK log lines. */
object SdkLogger {
    @JvmStatic
    fun log(category: LoggingBehavior, tag: String, format: String, vararg args: Any?) {
        Logger.log(category, tag, format, *args)
    }
}

/** SDK helpers. */
object SdkUtils {
    /**
     * Whether the app restricted data processing (limited data use): the "data_processing_options"
     * stored in the SDK's preferences name "LDU".
     */
    @JvmStatic
    fun isRestricted(): Boolean {
        if (!FacebookSdk.isInitialized()) return false
        val prefs = FacebookSdk.getApplicationContext()
            .getSharedPreferences("com.facebook.sdk.DataProcessingOptions", Context.MODE_PRIVATE)
        val options = prefs.getString("data_processing_options", null) ?: return false
        return try {
            JSONObject(options).optJSONArray("data_processing_options")?.toString()?.contains("LDU") == true
        } catch (e: Exception) {
            false
        }
    }
}

/**
 * The app settings the SDK fetches from the Graph API, kept per app id. Callbacks added to
 * [callbacks] are told once a load has ended, with the settings or null.
 */
object SettingsFetcher {
    /** Settings of one app: the feature configuration among them. */
    class Settings(@JvmField val featureConfig: JSONObject?)

    /** Told when a load has ended. */
    fun interface Callback {
        fun onLoaded(settings: Settings?)
    }

    @JvmField
    val callbacks = ConcurrentLinkedQueue<Callback>()
    private val loaded = ConcurrentHashMap<String, Settings>()

    /** The settings loaded for appId, or null; forceRequest is not honoured here (no fetch blocks). */
    @JvmStatic
    fun getSettings(appId: String?, forceRequest: Boolean): Settings? = appId?.let { loaded[it] }

    /** Requests the app's settings; the waiting callbacks are told the outcome on the main thread. */
    @JvmStatic
    fun loadAsync() {
        val appId = if (FacebookSdk.isInitialized()) FacebookSdk.getApplicationId() else null
        if (appId == null) {
            notifyCallbacks(null)
            return
        }
        GraphRequest(null, appId, null, HttpMethod.GET) { response: GraphResponse ->
            // A successful answer's protection rules become the app's settings; a failed request
            // leaves the settings loaded before (if any) in place.
            if (response.error == null) response.jsonObject?.let { loaded[appId] = Settings(it.optJSONObject("protected_mode_rules")) }
            notifyCallbacks(if (response.error == null) loaded[appId] else null)
        }.executeAsync()
    }

    private fun notifyCallbacks(settings: Settings?) {
        while (true) {
            val callback = callbacks.poll() ?: break
            callback.onLoaded(settings)
        }
    }
}
