/*
 * Shows the exchange-by-phone screen's secondary icon only while the watched field holds text; the
 * before and on-change callbacks do nothing, so all the work happens after each edit.
 */
package com.sollenix.salviaplus.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class ExchangeByPhoneTextWatcher(
    private val activity: ExchangeByPhoneActivity
) : TextWatcher {

    override fun onTextChanged(
        sequence: CharSequence?,
        startIndex: Int,
        beforeCount: Int,
        afterCount: Int
    ) {

    }

    override fun beforeTextChanged(
        sequence: CharSequence?,
        startIndex: Int,
        countDelta: Int,
        afterCount: Int
    ) {

    }

    /**
     * Runs after every edit, deletions included, so clearing the field hides the icon again.
     */
    override fun afterTextChanged(editableText: Editable) {

        activity.binding.iconSecondary.visibility =
            if (editableText.length > 0) View.VISIBLE else View.GONE

        if (editableText.length > 0) {
            activity.binding.iconSecondary.visibility = View.VISIBLE
        } else {
            activity.binding.iconSecondary.visibility = View.GONE
        }
    }
}
