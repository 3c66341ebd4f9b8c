/*
 * Keeps labels and listeners in two parallel lists filled in step by addOption and shows them as
 * an AlertDialog item list. The tapped position indexes both lists, and the listener fires after
 * the dialog is dismissed.
 */
package app.ui

import android.app.Activity
import android.app.AlertDialog

/**
 * List of options shown as a dialog; picking one closes the dialog and calls its listener.
 */
class OptionsDialog(private val activity: Activity?) {

    fun interface OptionItemListener {
        fun onOptionClick()
    }

    private val labels = ArrayList<String>()
    private val listeners = ArrayList<OptionItemListener>()

    fun addOption(label: String, listener: OptionItemListener): OptionsDialog {
        labels.add(label)
        listeners.add(listener)
        return this
    }

    fun show() {
        val owner = activity ?: return
        // A null or finishing activity, or no options, shows nothing.
        if (owner.isFinishing || labels.isEmpty()) return
        AlertDialog.Builder(owner)
            .setItems(labels.toTypedArray()) { dialog, which ->
                dialog.dismiss()
                listeners[which].onOptionClick()
            }
            .show()
    }
}
