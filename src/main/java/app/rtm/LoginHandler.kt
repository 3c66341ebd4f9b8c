package app.rtm

/**
 * Serialises the RTM client's login and logout: RtmManager runs both through its one
 * LoginHandler, which it creates under [lock].
 */
class LoginHandler {
    companion object {
        @JvmField
        val lock = Any()
    }
}
