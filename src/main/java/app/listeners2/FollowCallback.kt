/*
 * Follows a single recommended user with no loading dialog. On status "0" the user's id is dropped
 * from the shared pending list, the entry is marked followed in recommendMap and the adapter is
 * refreshed. secondText stays visible while pending ids remain; errors become a toast.
 */
package app.listeners2

import android.view.View
import android.widget.Toast
import api.ApiException2
import api.ApiObserver
import com.google.gson.JsonObject
import com.sollenix.salviaplus.entity.RecommendResp
import com.sollenix.salviaplus.ui.fragment.NewMessageFragment

class FollowCallback(
    private val entity: RecommendResp.RecommendEntity,
    private val fragment: NewMessageFragment,
    private val userIds: java.util.ArrayList<Int>
) : ApiObserver<Any>() {

    override fun onStart() {}

    override fun handleResult(o: Any) {
        val jsonObject = o as JsonObject
        if (fragment.activity == null || fragment.activity!!.isFinishing) return
        if ("0" == jsonObject["status"].asString) {
            // Removes the id by value from the list shared with the fragment, so the remaining
            // count below reflects users not yet followed.
            userIds.remove(entity.user_id)
            entity.is_follow = 1
            val userId = entity.user_id
            if (userId != null) {
                fragment.recommendMap?.set(userId, entity)
            }
            fragment.recommendMap?.let {
                fragment.recommendAdapter?.entityById = it
                fragment.recommendAdapter?.notifyDataSetChanged()
            }

            // With 3 pending ids, one follow leaves 2 and keeps the text visible; following the
            // last one hides it.
            fragment.binding.secondText.visibility =
                if (userIds.size > 0) View.VISIBLE else View.GONE
        }
    }

    override fun handleError(e: ApiException2) {
        if (fragment.activity == null || fragment.activity!!.isFinishing) return
        Toast.makeText(fragment.activity, e.message, Toast.LENGTH_SHORT).show()
    }
}
