/*
 * Passes a click on a recommendation row to the adapter's listener as onItemClick(recommend), but
 * only while the holder's follow view is not selected. Nothing happens when no listener is set.
 */
package app.adapter

import android.view.View
import com.sollenix.salviaplus.entity.RecommendResp

internal class RecommendClickListener(private val holder: RecommendAdapter.RecommendHolder, private val adapter: RecommendAdapter, private val recommend: RecommendResp.RecommendEntity) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (!holder.followView.isSelected) {
            if (adapter.listener != null) {
                adapter.listener!!.onItemClick(recommend)
            }
        }
    }
}
