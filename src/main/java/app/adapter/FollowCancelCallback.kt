/*
 * Observer for an unfollow request made from a viewer profile card. On status "0" it marks the
 * user unfollowed, resets the follow button's text and colour, and posts the updated user on the
 * event bus; start and error callbacks do nothing.
 */
package app.adapter

import api.ApiException2
import com.google.gson.JsonObject
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.api.resp.LiveUserResp
import api.ApiObserver
import bus.EventBus

class FollowCancelCallback(private val user: LiveUserResp, private val holder: LiveViewerAdapter) : ApiObserver<Any>() {

    override fun onStart() {
    }

    override fun handleResult(o: Any) {
        val obj = o as JsonObject
        val status = obj.get("status").asString
        // Any other status leaves the user and the button unchanged.
        if ("0" == status) {
            user.isFollow = false
            holder.followButton!!.text = holder.activity!!.resources.getString(R.string.follow)
            holder.followButton!!.setTextColor(holder.activity!!.resources.getColor(R.color.color_follow2))
            EventBus.post(user, "com.topapp.updateaccompany", LiveUserResp::class.java)
        }
    }

    override fun handleError(exception: ApiException2) {
    }
}
