package unnamed

/**
 * Host side of the toggle pigeon whose messages PigeonMessageCodec encodes: DispatchHandler kind 0
 * calls toggle, DispatchHandler2 kind 0 asks isEnabled.
 */
interface ToggleHostApi {
    fun toggle(message: ToggleMessage)

    fun isEnabled(): StatusMessage
}

/** The same host API, under the name DispatchHandler2 uses. */
typealias ToggleApi = ToggleHostApi
