package unnamed

/**
 * Answer of the toggle pigeon's isEnabled: whether the toggle is on; null when not known.
 */
data class StatusMessage(val enable: Boolean? = null)
