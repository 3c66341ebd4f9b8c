package cloudbridge

import com.facebook.GraphRequest
import com.facebook.GraphResponse

/** The Conversions API gateway ("cloudbridge") settings: the log tag and whether an answer came. */
object CloudBridgeSettings {
    @JvmField
    val tag: String = "CloudBridgeSettings"

    /** Whether the last settings request was answered without error. */
    @JvmField
    var loaded: Boolean = false
}

/** Handles the answer to the "/cloudbridge_settings" request. */
class SettingsResponseHandler : GraphRequest.Callback {
    override fun onCompleted(response: GraphResponse) {
        CloudBridgeSettings.loaded = response.error == null
    }
}
