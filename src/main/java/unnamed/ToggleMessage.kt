/*
 * Holds the optional enable flag that kind 0 passes to toggle.
 */
package unnamed

data class ToggleMessage(val enable: Boolean? = null)
