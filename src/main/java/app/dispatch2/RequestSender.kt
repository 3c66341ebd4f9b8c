package app.dispatch2

/**
 * Sends a payload to a target for the merged dispatchers (RunnableDispatcher case 8): a [Request]
 * is one send waiting to run, and a [Callback] is told when its send was handled or failed
 * (DispatchAdapter, DispatchHandler).
 */
fun interface RequestSender {
    fun send(target: Any?, payload: Any?)

    /** One send: the payload for the target. */
    class Request(@JvmField val target: Any?, @JvmField val payload: Any?)

    interface Callback {
        fun handle()

        fun onError(e: Exception)
    }
}
