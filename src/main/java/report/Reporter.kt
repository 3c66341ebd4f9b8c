package report

/**
 * Debug crash/analytics reporter: remembers the user the reports belong to.
 */
class Reporter {
    var userId: String? = null
        private set

    companion object {
        @JvmField
        val INSTANCE = Reporter()

        @JvmStatic
        fun setUserId(reporter: Reporter, userId: String) {
            reporter.userId = userId
        }
    }
}
