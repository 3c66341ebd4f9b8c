package app.channel

/**
 * Error replies of the pigeon message channels.
 */
object ChannelErrors {
    /** The pigeon error reply: the error's text, its class name and its stack trace. */
    @JvmStatic
    fun wrapError(error: Throwable): List<Any?> =
        listOf(error.toString(), error.javaClass.simpleName, android.util.Log.getStackTraceString(error))
}
