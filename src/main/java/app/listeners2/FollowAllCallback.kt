/*
 * Follows a batch of recommended users and updates the fragment's recommendation list. A loading
 * dialog is shown at start and closed on success or error. On success, each followed user's entry
 * in recommendMap is marked as followed and pushed back to the adapter; errors are shown as a
 * toast.
 */
package app.listeners2

import android.view.View
import android.widget.Toast
import api.ApiException2
import api.ApiObserver
import com.google.gson.JsonObject
import com.sollenix.salviaplus.ui.fragment.NewMessageFragment

class FollowAllCallback(
    private val fragment: NewMessageFragment,
    private val userIds: java.util.ArrayList<Int>
) : ApiObserver<Any>() {

    override fun onStart() {
        fragment.showLoadingDialog()
    }

    override fun handleResult(o: Any) {
        val jsonObject = o as JsonObject
        // Closes the loading dialog before the activity check, so it closes even when the fragment
        // is leaving.
        fragment.dismissDialog()
        if (fragment.activity == null || fragment.activity!!.isFinishing) return
        // Only status "0" updates the UI; any other status is ignored without a message.
        if ("0" == jsonObject["status"].asString) {
            fragment.binding.secondText.visibility = View.GONE
            for (userId in userIds) {
                // Ids missing from recommendMap, or a null map, are skipped.
                val contains = fragment.recommendMap != null && fragment.recommendMap!![userId] != null
                if (contains) {
                    val recommend = fragment.recommendMap!![userId]
                    recommend!!.is_follow = 1
                    fragment.recommendMap!!.set(userId, recommend)
                    // The whole map is handed to the adapter and redrawn once per matched id, so
                    // three matched ids mean three refreshes.
                    fragment.recommendAdapter?.entityById = fragment.recommendMap!!
                    fragment.recommendAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun handleError(e: ApiException2) {
        fragment.dismissDialog()
        if (fragment.activity == null || fragment.activity!!.isFinishing) return
        Toast.makeText(fragment.activity, e.message, Toast.LENGTH_SHORT).show()
    }
}
