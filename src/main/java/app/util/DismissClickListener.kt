/*
 * Click handler that closes the dialog it was built with; both branches of onClick dismiss it,
 * whatever type was passed.
 */
package app.util

import android.app.Dialog
import android.view.View

 class DismissClickListener : View.OnClickListener {
    constructor(dialog: Dialog, type: Int) {
        mType = type
        mDialog = dialog
    }

    private var mType = 0
    private var mDialog: Dialog

    override fun onClick(v: View?) {
        when (mType) {
            0 -> {
                mDialog.dismiss()
            }

            else -> mDialog.dismiss()
        }
    }
}
