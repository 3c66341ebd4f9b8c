/*
 * Shows a wallet request's error message on the WalletActivity unchanged.
 */
package com.sollenix.salviaplus.ui.activity

import kotlin.jvm.functions.Function1

internal class WalletErrorHandler(private val activity: WalletActivity) : Function1<String, Unit> {

    override fun invoke(errorMessage: String) {
        activity.showMessage(errorMessage)
    }
}
