/*
 * Confirm callback that finishes the login activity when confirmed.
 */
package com.sollenix.salviaplus.ui.activity

import app.util.ConfirmListener

class LoginFinishListener(
    private val activity: LoginActivity
) : ConfirmListener {

    override fun onConfirm() {
        activity.finish()
    }
}
