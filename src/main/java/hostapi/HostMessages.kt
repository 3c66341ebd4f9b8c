package hostapi

/**
 * Messages of a host API that takes one Arguments value per call (DispatchHandler2 kind 8). The
 * reply is a map: "result" on success, "error" with the wrapped error otherwise.
 */
object HostMessages {
    interface HostApi

    /** The arguments of one call. */
    class Arguments

    /** The error entry: the error's text, its class name and no details. */
    @JvmStatic
    fun wrapError(error: Throwable): Map<String, Any?> =
        mapOf("message" to error.toString(), "code" to error.javaClass.simpleName, "details" to null)
}
