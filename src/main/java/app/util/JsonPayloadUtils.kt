package app.util

import android.util.Base64

/**
 * Request payloads that carry JSON (device login, SMS code, tickets) travel as Base64 of the
 * UTF-8 text, without line breaks.
 */
object JsonPayloadUtils {

    @JvmStatic
    fun encodePayload(json: String?): String? {
        if (json == null) return null
        return Base64.encodeToString(json.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }

    @JvmStatic
    fun encode(json: String?): String? = encodePayload(json)

    /** The JSON text of an encoded payload. */
    @JvmStatic
    fun decodePayload(payload: String): String = String(Base64.decode(payload, Base64.DEFAULT), Charsets.UTF_8)

    /** The scope of an upload-token request, e.g. "rtclog" for the call logs. */
    @JvmStatic
    fun build(scope: String): String = scope
}
