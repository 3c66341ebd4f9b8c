/*
 * One click listener whose behavior is chosen by actionType, and each branch casts its three
 * untyped fields differently. Type 0 builds an option message from string resources, type 1
 * dismisses a dialog and restores immersive mode, and type 2 fills an EditText and updates a
 * length counter.
 */
package com.sollenix.salviaplus.ui.activity

import android.app.Activity
import android.app.Dialog
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.util.AppUtils

/**
 * Click listener for various dialog actions:
 * type 0 = build a text from the tapped option and show it
 * type 1 = hide the keyboard, apply immersive mode and dismiss the dialog
 * type 2 = put the content into the EditText and update the length counter
 */
class DialogClickListener(
    private val targetObj: Any?,
    private val targetEditText: KeyEvent.Callback?,
    private val message: Any?,
    private val actionType: Int
) : View.OnClickListener {

    /**
     * Maps the fields for type 2: targetObj is the EditText, targetEditText is the counter view
     * and message is the content.
     */
    constructor(editText: EditText?, content: String, counterView: TextView?) :
        this(editText, counterView, content, 2)

    override fun onClick(v: View) {
        when (this.actionType) {
            0 -> {
                val statusView = this.targetEditText as ImageView
                val orderNo = this.message as String
                val helper = this.targetObj as TarotRevealAnimatorListener
                // The ImageView's tag must be an Int. Tags 0, 1 and 2 each add one middle string;
                // any other value adds none, leaving only the order prefix and the closing string.
                val tip = statusView.tag as Int
                val sb = StringBuilder()
                sb.append(String.format(helper.activity.resources.getString(2131886865), orderNo))
                when (tip) {
                    0 -> sb.append(helper.activity.resources.getString(2131886686))
                    1 -> sb.append(helper.activity.resources.getString(2131886671))
                    2 -> sb.append(helper.activity.resources.getString(2131886395))
                }
                sb.append(helper.activity.resources.getString(2131886937))
                helper.activity.showMessage(sb.toString())
            }
            1 -> {
                val editText = this.targetObj as EditText?
                val activity = this.targetEditText as Activity
                val dialog = this.message as Dialog
                if (editText != null) {
                    // The keyboard is hidden only when an EditText was given. Immersive mode and
                    // dismiss always run.
                    AppUtils.hideKeyboard(activity, editText)
                }
                AppUtils.applyImmersiveMode(activity)
                dialog.dismiss()
            }
            else -> {
                val editText = this.targetObj as EditText?
                val content = this.message as String
                val counterView = this.targetEditText as TextView?
                editText?.setText(content)
                // Moves the cursor to the end of the inserted text.
                editText?.setSelection(content.length)
                // The counter shows length over 300; for example, content "hello" shows "5/300".
                counterView?.text = content.length.toString().trim() + "/300"
            }
        }
    }
}
