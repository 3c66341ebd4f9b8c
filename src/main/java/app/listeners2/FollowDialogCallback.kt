/*
 * Handles the server reply to a request made from a live channel screen. On status "0" it builds a
 * non-cancelable dialog from a layout, fills its title and content from the reply's data string,
 * and wires each control to its own listener class, which handles closing, confirming, switching
 * to text input and counting characters. Any other status, or a request error, shows the message
 * in a MessageDialog.
 */
package app.listeners2

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import api.ApiException2
import api.ApiObserver
import app.adapter.MultiActionClickListener
import app.ui.MessageDialog
import app.util.CharCounterWatcher
import app.util.DialogTouchListener
import app.util.EditTextSwitchListener
import app.util.InputConfirmListener
import com.google.gson.JsonObject
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.ui.activity.ClickActionListener
import com.sollenix.salviaplus.ui.activity.DialogClickListener
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment
import ui.clicklisteners.MixedClickListener
import unnamed.DispatchHandler

/**
 * On success closes the given dialog and opens the input dialog built from the returned data.
 */
class FollowDialogCallback(
    val fragment: LiveChannelFragment,
    private val dialog: Dialog,
    private val type: Int
) : ApiObserver<Any>() {

    /**
     * No loading UI is shown while the request runs.
     */
    override fun onStart() {}

    override fun handleResult(o: Any) {
        val jsonObject = o as JsonObject
        val activity = fragment.activity
        // Skips all UI work when the hosting activity is gone or finishing, since dialogs need a
        // live activity.
        if (activity == null || activity.isFinishing) return
        if ("0" == jsonObject["status"].asString) {
            dialog.dismiss()
            // data is read as a string and used as the content message; an empty string switches
            // the dialog to its alternate mode below.
            val msg: String = jsonObject["data"].asString
            // Handed only to the confirm listener on btn1.
            val listener = DispatchHandler(this, 17)
            if (!activity.isFinishing) {

                val carrierDialog = Dialog(activity, R.style.TransparentDialog)
                val contentView = LayoutInflater.from(activity)
                    .inflate(R.layout.layout_carrier_submit, null)
                carrierDialog.setContentView(contentView)
                // Full width and content height; the window starts not focusable, and the input
                // field's touch listener is given the dialog.
                carrierDialog.window?.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
                carrierDialog.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                // Back presses and outside touches do not close it; closing is left to the
                // listeners wired below.
                carrierDialog.setCancelable(false)
                if (!carrierDialog.isShowing) {
                    carrierDialog.show()
                }

                // Each lookup may return null when the layout lacks that id, and most uses below
                // check for it.
                val cancelIcon: ImageView? = carrierDialog.findViewById(R.id.cancelIcon)
                val titleLayout: RelativeLayout? = carrierDialog.findViewById(R.id.titleLayout)
                val toast: TextView? = carrierDialog.findViewById(R.id.title)
                val contentText: TextView? = carrierDialog.findViewById(R.id.content)
                val quickActionText: TextView? = carrierDialog.findViewById(R.id.quick)
                val cancelText: TextView? = carrierDialog.findViewById(R.id.desc_tv)
                val inputLayout: RelativeLayout? = carrierDialog.findViewById(R.id.inputLayout)
                val inputField: EditText? = carrierDialog.findViewById(R.id.name)
                val btn31: TextView? = carrierDialog.findViewById(R.id.type)
                val charCountText: TextView? = carrierDialog.findViewById(R.id.desc_tv_2)
                val charCountRight: TextView? = carrierDialog.findViewById(R.id.desc_tv_3)
                val actionText: TextView? = carrierDialog.findViewById(2131297541)
                val btn1: TextView? = carrierDialog.findViewById(R.id.desc_tv_1)
                // With a nonempty message, the tip title is shown, the content shows the message
                // and the quick action becomes visible.
                if (msg.isNotEmpty()) {
                    if (toast != null) {
                        toast.text = activity.resources.getString(R.string.title_tips)
                    }
                    if (contentText != null) {
                        contentText.text = msg
                    }
                    if (quickActionText != null) {
                        quickActionText.visibility = View.VISIBLE
                    }
                }

                inputField?.setOnTouchListener(DialogTouchListener(carrierDialog))

                // The close icon and the cancel text share one behaviour, both built with code 2.
                cancelIcon?.setOnClickListener(
                    MultiActionClickListener(
                        inputField,
                        activity,
                        carrierDialog,
                        2
                    )
                )

                cancelText?.setOnClickListener(
                    MultiActionClickListener(
                        inputField,
                        activity,
                        carrierDialog,
                        2
                    )
                )

                actionText?.setOnClickListener(
                    DialogClickListener(
                        inputField,
                        activity,
                        carrierDialog,
                        1
                    )
                )

                // With an empty message, tapping the content switches the dialog from its title
                // area to the input area.
                if (msg.isEmpty()) {
                    if (contentText != null) {
                        contentText.setOnClickListener(
                            ClickActionListener(
                                titleLayout,
                                inputLayout,
                                inputField,
                                activity,
                                1
                            )
                        )
                    }
                }

                // Receives both layouts, the counters, the field and the message so it can switch
                // to editing with that text.
                quickActionText?.setOnClickListener(
                    EditTextSwitchListener(
                        titleLayout,
                        inputLayout,
                        charCountText,
                        inputField,
                        msg,
                        charCountRight,
                        activity
                    )
                )

                btn31?.setOnClickListener(
                    MixedClickListener(
                        12,
                        activity,
                        inputField!!
                    )
                )

                // Confirm receives the type passed to this callback along with the dialog and the
                // dispatch handler.
                btn1?.setOnClickListener(InputConfirmListener(inputField, activity, type, carrierDialog, listener))
                charCountText?.setOnClickListener(
                    DialogClickListener(
                        inputField,
                        msg,
                        charCountRight
                    )
                )
                // Each edit updates the confirm button and the right-hand character counter.
                inputField?.addTextChangedListener(CharCounterWatcher(btn1, charCountRight))
            }
        } else {
            // A non-"0" status shows the server's msg, and the original dialog stays open since it
            // is dismissed only on success.
            val msg = jsonObject["msg"].asString
            MessageDialog(activity, msg).showMessage()
        }
    }

    override fun handleError(error: ApiException2) {
        val activity = fragment.activity
        if (activity == null || activity.isFinishing) return
        val content = error.message
        MessageDialog(activity, content).showMessage()
    }
}
