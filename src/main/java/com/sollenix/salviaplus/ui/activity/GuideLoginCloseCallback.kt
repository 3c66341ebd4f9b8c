/*
 * Closes the guide login screen when invoked; the string argument is ignored.
 */
package com.sollenix.salviaplus.ui.activity

class GuideLoginCloseCallback(val activity: GuideLoginActivity) : (String) -> Unit {
    override fun invoke(str: String) {
        activity.finish()
    }
}
