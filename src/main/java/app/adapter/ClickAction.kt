/*
 * Click handler that serves two unrelated cases, chosen by the constructor that built it. One case
 * forwards a DiamondAdapter row click to that adapter's listener; the other opens a deep link from
 * an ImChatImageView. The untyped first and second fields are cast back in onClick according to
 * kind, so each constructor's pairing must match the casts there.
 */
package app.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import app.util.AppUtils
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.ui.widget.ImChatImageView

class ClickAction : View.OnClickListener {
    private val first: Any?
    private val second: Any?
    private val position: Int
    /**
     * 0 marks the adapter/holder form and 1 the string/image-view form; onClick treats any
     * non-zero value as the string/image-view form.
     */
    private val kind: Int

    constructor(adapter: DiamondAdapter, holder: DiamondAdapter.DiamondViewHolder, i: Int) {
        kind = 0
        first = adapter
        second = holder
        position = i
    }

    constructor(str: String?, i: Int, chatImageView: ImChatImageView?) {
        kind = 1
        first = str
        position = i
        second = chatImageView
    }

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val adapter = first as DiamondAdapter
                val holder = second as DiamondAdapter.DiamondViewHolder
                val listener = adapter.listener
                // The listener is read at click time, so one set after binding still gets the
                // click; with no listener, the click is dropped.
                if (listener != null) {
                    listener.onItemClick(position, holder.itemView)
                }
            }
            else -> {
                // A null link is treated like an empty one.
                val str = (first as String?) ?: ""
                val c = second as ImChatImageView
                // An empty link falls back to a homepage deep link whose scheme is the app_name
                // string and whose intent parameter encodes position as uid; position 42 gives a
                // homepage link carrying uid 42.
                if (TextUtils.isEmpty(str)) {
                    val h = HashMap<String, Any>()
                    h["uid"] = position
                    val intent = AppUtils.encodeParamsUtf8(h)
                    // The view's context must be an Activity or this cast throws.
                    AppUtils.openDeepLink(
                        c.context as Activity,
                        c.resources.getString(R.string.app_name) + "://homepage?intent=" + intent
                    )
                    return
                }
                AppUtils.openDeepLink(c.context as Activity, str)
            }
        }
    }
}
