/*
 * Closes RechargeSuccessActivity when invoked and ignores the string argument.
 */
package com.sollenix.salviaplus.ui.activity

class RechargeFinishCallback(private val activity: RechargeSuccessActivity) : (String) -> Unit {
    override fun invoke(value: String) {
        activity.finish()
    }
}
