/*
 * Shows the first login field's clear button while the field has text and hides it when the field
 * is empty, checking on every change.
 */
package com.sollenix.salviaplus.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class LoginInputWatcher(
    private val activity: LoginActivity
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // A null sequence counts as empty, so the button is hidden.
        val isEmpty = s == null || s.length == 0
        activity.binding.clearFirst.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    override fun afterTextChanged(s: Editable?) {}
}
