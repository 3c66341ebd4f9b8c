package unnamed

object Stubs {
    /** Takes a value that is not used any further. */
    @JvmStatic
    fun consume(value: Any?) {
    }
}
