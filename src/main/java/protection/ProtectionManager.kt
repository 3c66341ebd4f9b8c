package protection

import org.json.JSONObject

/** Protected mode: on once a feature configuration has been loaded from the app settings. */
object ProtectionManager {
    @JvmField
    var config: JSONObject? = null

    @JvmField
    var enabled: Boolean = false
}
