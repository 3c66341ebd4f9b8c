/*
 * Loads one page of system messages into SystemMsgActivity's list. An empty cursor means a refresh
 * of the first page, and any other cursor means a load-more. The cursor decides both how the
 * refresh layout is finished and whether the results replace or extend the adapter's list. The
 * Gson array is parsed again with org.json, and each object becomes a SysMessage.
 */
package com.sollenix.salviaplus.ui.activity

import android.text.TextUtils
import com.google.gson.JsonArray
import com.sollenix.salviaplus.api.resp.SysMsgListResp
import com.sollenix.salviaplus.entity.SysMessage
import api.ApiException2
import api.ApiObserver
import org.json.JSONArray

class SystemMsgLoadCallback(
    private val activity: SystemMsgActivity,
    private val cursor: String?
) : ApiObserver<JsonArray>() {

    override fun onStart() {
        activity.showLoadingDialog()
    }

    override fun handleResult(response: JsonArray) {
        if (activity.isFinishing) return

        activity.dismissLoadingDialog()
        // optString turns missing fields into empty strings, and add_time defaults to 0.
        val jsonArray = JSONArray(response.toString())
        val listResp = SysMsgListResp()
        val len = jsonArray.length()
        for (i in 0 until len) {
            val item = jsonArray.optJSONObject(i)
            val sysMsg = SysMessage()
            sysMsg.id = item.optString("id")
            sysMsg.title = item.optString("title")
            sysMsg.add_time = item.optLong("add_time", 0L)
            sysMsg.content = item.optString("content")
            sysMsg.pic = item.optString("pic")
            sysMsg.uri = item.optString("uri")
            listResp.addMessage(sysMsg)
        }

        if (TextUtils.isEmpty(cursor)) {
            activity.binding.refreshLayout.finishRefresh(true)
        } else {
            activity.binding.refreshLayout.finishLoadMore(true)
        }

        // An empty page always stops further load-more. On the first page it also shows
        // primaryText (0 is View.VISIBLE) and clears the list; on a later page the existing items
        // stay.
        if (listResp.messages == null || listResp.messages.size <= 0) {
            if (TextUtils.isEmpty(cursor)) {
                activity.binding.primaryText.setVisibility(0)
                if (activity.adapter != null) {
                    activity.adapter!!.messages.clear()
                    activity.adapter!!.notifyDataSetChanged()
                }
            }
            activity.binding.refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            // 8 is View.GONE. A first page replaces the adapter's list, while a later page is
            // appended to it.
            activity.binding.primaryText.setVisibility(8)
            if (TextUtils.isEmpty(cursor)) {
                if (activity.adapter != null) {
                    activity.adapter!!.messages = listResp.messages
                    activity.adapter!!.notifyDataSetChanged()
                }
            } else {
                if (activity.adapter != null) {
                    activity.adapter!!.messages.addAll(listResp.messages)
                    activity.adapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    override fun handleError(error: ApiException2) {
        // Unlike handleResult, the dialog is dismissed before the finishing check.
        activity.dismissLoadingDialog()
        if (activity.isFinishing) return
        if (TextUtils.isEmpty(cursor)) {
            activity.binding.refreshLayout.finishRefresh(false)
        } else {
            activity.binding.refreshLayout.finishLoadMore(false)
        }
        activity.showMessage(error.errorMessage)
    }
}
