package pigeon

import app.channel.ChannelErrors

/**
 * Pigeon helpers used by the message-channel handlers in DispatchHandler2.
 */
object PigeonUtils {
    /** The pigeon error reply, the same list as ChannelErrors.wrapError. */
    @JvmStatic
    fun wrapError(error: Throwable): List<Any?> = ChannelErrors.wrapError(error)
}
