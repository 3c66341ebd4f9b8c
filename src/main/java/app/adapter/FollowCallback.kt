/*
 * Handles the reply to a follow request for one live viewer. On status "0" it marks the user
 * followed, switches the adapter's follow button to the followed text and red color, and posts the
 * user on the event bus.
 */
package app.adapter

import api.ApiException2
import api.ApiObserver
import bus.EventBus
import com.google.gson.JsonObject
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.api.resp.LiveUserResp

class FollowCallback(val user: LiveUserResp, val adapter: LiveViewerAdapter) : ApiObserver<Any>() {

    override fun onStart() {
    }

    override fun handleResult(result: Any) {
        val json = result as JsonObject
        if ("0" == json["status"].asString) {
            user.setFollow(true)
            adapter.followButton!!.text = adapter.activity!!.resources.getString(R.string.live_followed)
            adapter.followButton!!.setTextColor(adapter.activity!!.resources.getColor(R.color.live_red))
            EventBus.post(user, "com.topapp.updateaccompany", LiveUserResp::class.java)
        }
    }

    override fun handleError(apiException: ApiException2) {
    }
}
