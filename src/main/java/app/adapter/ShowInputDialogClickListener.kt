/*
 * When not finishing, a click opens a full-width `dialog_input` dialog over the `ForumAdapter`'s
 * activity. The close icon is wired to `DialogDismissListener(dialog, 1)`. The search button gets
 * an `EmptyInputClickListener` with the input field, the activity, the dialog and a
 * `ForumDeleteAction` for this row's position.
 */
package app.adapter

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.util.DialogDismissListener
import app.util.EmptyInputClickListener
import com.sollenix.salviaplus.R

class ShowInputDialogClickListener(val owner: ForumAdapter, val position: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        val activity = owner.activity
        // The action is built on every click, even when the activity is finishing and no dialog
        // opens.
        val action =
            ForumDeleteAction(owner, position)

        if (!activity.isFinishing) {
            val dialog = Dialog(activity, R.style.DialogNoBorder4)

            val inflater = LayoutInflater.from(activity)

            val contentView = inflater.inflate(R.layout.dialog_input, null)

            dialog.setContentView(contentView)

            // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height; `!!` throws if the dialog
            // has no window.
            dialog.getWindow()!!.setLayout(-1, -2)

            val window = dialog.getWindow()

            if (window != null) {
                // draw system bar backgrounds
                window.addFlags(Int.MIN_VALUE)
            }

            // Listeners are attached after `show()`, while the dialog is already visible.
            dialog.show()

            contentView.findViewById<View>(R.id.close_icon).setOnClickListener(

                DialogDismissListener(dialog, 1)

            )

            val search_input: EditText = contentView.findViewById(R.id.search_input)

            contentView.findViewById<TextView>(R.id.btn_search).setOnClickListener(

                    EmptyInputClickListener(search_input, activity, dialog, action)
            )
        }
    }


}
