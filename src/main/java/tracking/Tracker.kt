package tracking

/**
 * Install attribution: the channel the app was installed from. It is ready once a channel is set.
 */
class Tracker private constructor() {
    var channelCode = 0

    fun isReady(): Boolean = channelCode != 0

    companion object {
        @JvmStatic
        val instance: Tracker by lazy { Tracker() }
    }
}
