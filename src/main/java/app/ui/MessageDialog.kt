package app.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.sollenix.salviaplus.MyApplication

/**
 * Message dialog: an optional title, the message and one OK button, or a left and a right button
 * when hasButtons is set. The fields may be set before show(); the views exist only after it.
 * A colour or size left at its DEFAULT value keeps the platform look.
 *
 * The companion holds the queue of in-window toasts that ToastCallback shows on [activity].
 */
class MessageDialog @JvmOverloads constructor(context: Context?, message: String? = null) {

    val dialogContext: Context = context ?: MyApplication.getInstance()
    var message: String? = message
    private var titleText: String? = null
    var showTitle = true
    var showMessage = true
    var hasButtons = false
    var showRightButton = false

    var leftText: String? = null
    var leftColor = DEFAULT_COLOR
    var leftSize = DEFAULT_SIZE
    var leftListener: View.OnClickListener? = null
    var rightText: String? = null
    var rightColor = DEFAULT_COLOR
    var rightSize = DEFAULT_SIZE
    var rightListener: View.OnClickListener? = null

    var titleView: TextView? = null
    var messageView: TextView? = null
    var leftButton: Button? = null
    var rightButton: Button? = null

    private var cancelable = true
    private var dialog: AlertDialog? = null

    fun setTitle(title: String?) {
        titleText = title
        titleView?.text = title
    }

    fun setCancelable(cancelable: Boolean) {
        this.cancelable = cancelable
        dialog?.setCancelable(cancelable)
    }

    /** Shows the dialog; nothing happens on a finishing activity or without one. */
    fun show() {
        val activity = dialogContext as? Activity ?: return
        if (activity.isFinishing || dialog?.isShowing == true) return
        val builder = AlertDialog.Builder(activity).setCancelable(cancelable)
        if (showTitle && !titleText.isNullOrEmpty()) builder.setTitle(titleText)
        if (showMessage) builder.setMessage(message ?: "")
        if (hasButtons) {
            builder.setNegativeButton(leftText, null)
            if (showRightButton) builder.setPositiveButton(rightText, null)
        } else {
            builder.setPositiveButton(android.R.string.ok, null)
        }
        val shown = builder.create()
        dialog = shown
        shown.show()

        messageView = shown.findViewById(android.R.id.message)
        titleView = shown.findViewById(activity.resources.getIdentifier("alertTitle", "id", "android"))
        if (hasButtons) {
            leftButton = shown.getButton(AlertDialog.BUTTON_NEGATIVE)?.also { style(it, leftColor, leftSize, leftListener) }
            if (showRightButton) {
                rightButton = shown.getButton(AlertDialog.BUTTON_POSITIVE)?.also { style(it, rightColor, rightSize, rightListener) }
            }
        } else {
            rightButton = shown.getButton(AlertDialog.BUTTON_POSITIVE)
        }
    }

    fun showDialog() = show()

    fun showMessage() = show()

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun dismiss() {
        dialog?.dismiss()
    }

    private fun style(button: Button, color: Int, size: Float, listener: View.OnClickListener?) {
        if (color != DEFAULT_COLOR) button.setTextColor(color)
        if (size != DEFAULT_SIZE) button.textSize = size
        // A button without a listener just closes the dialog.
        button.setOnClickListener(listener ?: View.OnClickListener { dismiss() })
    }

    /** One queued toast: its text, how long it stays (ms) and how many times showing it failed. */
    class ToastInfo(@JvmField val text: CharSequence?, @JvmField val duration: Long) {
        @JvmField
        var attempts = 0
    }

    companion object {
        const val DEFAULT_COLOR = -99999999
        const val DEFAULT_SIZE = -100000000f

        @JvmField
        val queue = ArrayList<ToastInfo>()

        /** Activity the queued toasts are shown on. */
        @JvmField
        var activity: Activity? = null

        /** The toast view showing on each activity, keyed by the activity's hashCode. */
        @JvmField
        val viewMap = SparseArray<View>()

        @JvmField
        val handler = Handler(Looper.getMainLooper(), ToastCallback())
    }
}
