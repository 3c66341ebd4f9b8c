package unnamed

object TargetChecks {
    /** A dispatch target must be present. */
    @JvmStatic
    fun verify(target: Any?) {
        requireNotNull(target) { "dispatch target is null" }
    }
}
