package dialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog

/**
 * Confirm dialogs with one or two buttons. A button's listener may be any type
 * AlertDialogBuilder.invokeListener takes; every button closes the dialog first.
 */
object ConfirmDialogHelper {

    @JvmStatic
    fun show(
        activity: Activity?,
        title: String?,
        message: String?,
        positiveText: String?,
        positiveListener: Any?,
        negativeText: String?,
        negativeListener: Any?
    ): Dialog? {
        if (activity == null || activity.isFinishing) return null
        val builder = AlertDialogBuilder.AlertDialogBuilderInner(activity)
        builder.title = title
        builder.message = message
        builder.positiveText = positiveText
        builder.positiveListener = positiveListener
        builder.negativeText = negativeText
        builder.negativeListener = negativeListener
        val dialog = builder.build()
        dialog.show()
        return dialog
    }

    /** A message with a single button. */
    @JvmStatic
    fun show(activity: Activity?, message: String?, buttonText: String?, listener: Any?): Dialog? =
        show(activity, null, message, buttonText, listener, null, null)

    /** Title and message with the platform OK and Cancel buttons; only OK calls the listener. */
    @JvmStatic
    fun showConfirmDialog(activity: Activity?, title: String?, message: String?, listener: Any?): Dialog? {
        if (activity == null) return null
        return show(
            activity, title, message, activity.getString(android.R.string.ok), listener,
            activity.getString(android.R.string.cancel), null
        )
    }

    @JvmStatic
    fun showConfirmDialog(
        activity: Activity?,
        title: String?,
        message: String?,
        positiveText: String?,
        positiveListener: Any?,
        negativeText: String?,
        negativeListener: Any?
    ): Dialog? = show(activity, title, message, positiveText, positiveListener, negativeText, negativeListener)
}
