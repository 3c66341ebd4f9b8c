/*
 * Click listener that closes the given dialog.
 */
package com.sollenix.salviaplus.ui.activity

import android.app.Dialog
import android.view.View

class DialogDismissListener(private val dialog: Dialog, private val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
