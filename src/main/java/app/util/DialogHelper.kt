/*
 * Builds and shows the app's modal dialogs and a bottom share popup, each from an inflated layout,
 * with no state kept between calls. Every method first returns early if the host activity is
 * finishing. It then inflates a layout, fills its text from the arguments, and hands its clickable
 * views to listener objects. Those listeners receive the dialog or popup, a numeric code and, in
 * some cases, the caller's callback. What a click then does is decided by those listener classes,
 * not here.
 */
package app.util

import android.app.Activity
import android.app.Dialog
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.listeners2.DismissOnClickListener
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.ui.activity.ClickDispatcher
import com.sollenix.salviaplus.ui.activity.DialogDismissListener
import com.sollenix.salviaplus.ui.activity.MultiActionClickListener
import compat.ColorResolver
import ui.clicklisteners.MixedClickListener

object DialogHelper {
    /**
     * Shows a message dialog with the content text. A type of exactly 1 replaces the confirm label
     * with the i_know string, and any other type keeps the layout's own label. The close and
     * cancel views get codes 0 and 1 without the caller's listener, and only the confirm view
     * receives it.
     */
    fun showMessageDialog(context: Activity, content: String, type: Int, listener: ConfirmListener) {
        if (context.isFinishing) {
            return
        }
        val dialog = Dialog(context, R.style.FullDialogTheme)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_message, null)
        dialog.setContentView(view)
        // With setCancelable(false) the back key does not cancel the dialog, so closing is left to
        // the click listeners wired below.
        dialog.setCancelable(false)
        dialog.window!!.setLayout(-1, -2)
        val window = dialog.window
        window?.addFlags(Int.MIN_VALUE)
        // show() runs before the views are looked up and wired. This still works because the views
        // come from the layout inflated above, not from show().
        dialog.show()
        val closeView = view.findViewById<ImageView>(R.id.iv_close)
        val textMessage = view.findViewById<TextView>(R.id.tv_message)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
        if (type == 1) {
            tvConfirm.text = context.getString(R.string.i_know)
        }
        textMessage.text = content
        closeView.setOnClickListener(DialogDismissListener(dialog, 0))
        tvCancel.setOnClickListener(DialogDismissListener(dialog, 1))
        tvConfirm.setOnClickListener(DialogDismissListener2(dialog, listener, 0))
    }

    @JvmStatic
    fun showResultDialog(context: FragmentActivity, type: Int) {
        if (context.isFinishing) {
            return
        }
        val alertDialog = Dialog(context, R.style.FullDialogTheme)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_gpt_result, null)
        alertDialog.setContentView(view)
        alertDialog.setCancelable(false)
        alertDialog.window!!.setLayout(-1, -2)
        alertDialog.show()
        val wonView = view.findViewById<ImageView>(R.id.iv_won)
        val closeView = view.findViewById<ImageView>(R.id.iv_result_close)
        val titleView = view.findViewById<TextView>(R.id.tv_title)
        val messageView = view.findViewById<TextView>(R.id.tv_result_message)
        val tvAdd = view.findViewById<TextView>(R.id.tv_add)
        wonView.setImageResource(if (type == 0) R.drawable.bg_win else R.drawable.bg_null)
        titleView.setText(if (type == 0) R.string.congratulations_you_have_won else R.string.what_a_pity)
        messageView.setText(if (type == 0) R.string.recharge_receipt else R.string.camera_no_result)
        closeView.setOnClickListener(DialogDismissListener(alertDialog, 0))
        tvAdd.setOnClickListener(DialogDismissListener(alertDialog, 17))
    }

    @JvmStatic
    fun showPriceDialog(context: Activity, price: String, msg: String, listener: ActionCallback) {
        if (context.isFinishing) {
            return
        }
        val dialog = Dialog(context, R.style.FullDialogTheme)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_price, null)
        dialog.setContentView(view)
        dialog.window?.setLayout(-1, -2)
        dialog.window?.addFlags(8)
        dialog.window?.addFlags(Integer.MIN_VALUE)
        dialog.setCancelable(false)
        val tvDeduction = view.findViewById<TextView>(R.id.tv_deduction)
        val tvGo = view.findViewById<TextView>(R.id.tv_go)
        if ("-1" == price) {
            tvDeduction.text = msg
        } else {
            var content: String?
            content = if (msg.isNotEmpty()) {
                val msg = String.format(context.getString(R.string.deduct_the_amount_of_one_yuan), price)
                msg
            } else {
                val msg = String.format(context.getString(R.string.deduct_amount_of_one_yuan), price)
                msg
            }
            // indexOf finds the first occurrence of the price text in the formatted string. The
            // span then covers the price, the length of the yuan string and one more character.
            // For example, with price "5" and a yuan string of length 1, it runs from position to
            // position + 3.
            val position = content.indexOf(price)
            val spannableString = SpannableStringBuilder(content)
            spannableString.setSpan(
                ForegroundColorSpan(ColorResolver.getColor(context, R.color.colorPrimary)),
                position,
                position + price.length + context.getString(R.string.yuan).length + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvDeduction.text = spannableString
        }
        val cancel = view.findViewById<ImageView>(R.id.iv_close)
        cancel.setOnClickListener(MultiActionClickListener(dialog, listener))
        tvGo.setOnClickListener(com.google.android.material.snackbar.a_2(11, dialog, listener))
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    /**
     * Shows the share menu as a non-focusable PopupWindow that fills both dimensions, placed at
     * the bottom. Cancel gets the popup and code 2. Send and save each get code 10, the popup and
     * the caller's listener, but through two different listener classes.
     */
    fun showShareMenu(context: AppCompatActivity, listener: PermissionResultCallback) {
        if (context.isFinishing) {
            return
        }
        val contentView = View.inflate(context, R.layout.dialog_share_menu, null)
        val popupWindow = PopupWindow(contentView, MATCH_PARENT, MATCH_PARENT)
        popupWindow.isFocusable = false
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0)
        val txt_cancel = contentView!!.findViewById<TextView>(R.id.txt_cancel)
        val txt_send = contentView.findViewById<TextView>(R.id.txt_send)
        val txt_save = contentView.findViewById<TextView>(R.id.save)
        txt_cancel.setOnClickListener(DismissOnClickListener(popupWindow, 2))
        txt_send.setOnClickListener(MixedClickListener(10, popupWindow, listener))
        txt_save.setOnClickListener(ClickDispatcher(10, popupWindow, listener))
    }

}
