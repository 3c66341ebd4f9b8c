package api

class ApiException2(msg: String) : Exception(msg) {
    var code : Int = 0
    var errorMessage: String = ""
    /** The server's message once there is one, so callers showing `message` show it. */
    override val message: String? get() = if (errorMessage.isEmpty()) super.message else errorMessage
}
