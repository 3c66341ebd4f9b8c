/*
 * Observes an API request on the system message screen. It shows a loading dialog at start and
 * dismisses it on success or error. On success, an empty keyword clears the whole list, while a
 * keyword removes the item at the activity's lastId unless lastId is -1. The empty-state text
 * appears when the list ends up empty. Errors finish the refresh and show the error message.
 */
package com.sollenix.salviaplus.ui.activity

import api.ApiException2
import android.text.TextUtils
import android.view.View
import com.google.gson.JsonObject
import api.ApiObserver

class SystemMsgRequestCallback(internal val activity: SystemMsgActivity, private val keyword: String?) : ApiObserver<JsonObject>() {

    override fun onStart() {
        activity.showLoadingDialog()
    }

    override fun handleResult(response: JsonObject) {
        activity.dismissLoadingDialog()
        // The dialog is dismissed first, but list and view changes are skipped once the activity
        // is finishing.
        if (!activity.isFinishing) {
            if (TextUtils.isEmpty(keyword)) {
                activity.adapter?.let {
                    it.messages.clear()
                    it.notifyDataSetChanged()
                }
                activity.binding.primaryText.visibility = View.VISIBLE
            } else if (activity.lastId != -1) {
                activity.adapter?.let {
                    // lastId is used as a position in messages, so it must be within range.
                    it.messages.removeAt(activity.lastId)
                    it.notifyDataSetChanged()
                }

                val itemCount = activity.adapter!!.itemCount
                if (itemCount == 0) {
                    activity.binding.primaryText.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun handleError(e: ApiException2) {
        activity.dismissLoadingDialog()
        if (!activity.isFinishing) {
            activity.binding.refreshLayout.finishRefresh(true)
            activity.showMessage(e.errorMessage)
        }
    }

}
