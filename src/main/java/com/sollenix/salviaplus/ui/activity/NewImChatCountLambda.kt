/*
 * Shows a toast with the remaining-coin text, filled with the received integer through
 * String.format.
 */
package com.sollenix.salviaplus.ui.activity

import com.sollenix.salviaplus.R

class NewImChatCountLambda(
    private val activity: NewImChatActivity
) : Function1<Int, Unit> {

    override fun invoke(value: Int) {
        activity.showToast(String.format(activity.getString(R.string.guide_coin_remain), value))
    }
}
