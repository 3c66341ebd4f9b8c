/*
 * Closes the login activity on every invocation and ignores the event string.
 */
package com.sollenix.salviaplus.ui.activity

class FinishActivityCallback(private val activity: LoginActivity) : (String) -> Unit {
    override fun invoke(event: String) {
        activity.finish()
    }
}
