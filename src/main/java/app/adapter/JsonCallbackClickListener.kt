/*
 * On click, passes `logMessage`, the `json` of the order at `position` and `code` to the owner's
 * listener, doing nothing while it is null.
 */
package app.adapter

import android.view.View

class JsonCallbackClickListener(val owner: OrderAdapter, val position: Int, val code: String, val logMessage: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        val listener = owner.listener
        if (listener != null) {
            val json = owner.items[position].json
            listener.onPurchaseResult(logMessage, json, code)
        }
    }

}
