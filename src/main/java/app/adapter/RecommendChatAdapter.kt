/*
 * Shows image tiles sized from the screen width: after fixed padding, four tile widths fit across.
 * Each tile gets edge margins by its position and is loaded through ImageLoader.
 */
package app.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.media.ImageLoader
import app.ui.binding.ImageOnlyBinding
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.api.resp.RecommendChatListResp
import app.common.DisplayUtils
import com.chad.library.adapter.base.BaseQuickAdapter as ItemClickAdapter

class RecommendChatAdapter(activity: FragmentActivity) :
    ItemClickAdapter<RecommendChatListResp.ModelEntity, RecommendChatAdapter.ChatViewHolder>(null) {

    val activity: Activity = activity


    override fun createViewHolder(context: Context, group: ViewGroup): ChatViewHolder {
        return ChatViewHolder(
            parent = group
        )
    }



    override fun bindItem(
        holder: ChatViewHolder,
        position: Int,
        entity: RecommendChatListResp.ModelEntity?
    ) {
        // A null entity leaves the recycled view unchanged.
        entity?:return
        val screenWidth = DisplayUtils.screenWidth(activity)
        val padding = DisplayUtils.dp(79f)
        // Integer math: with screenWidth 1080 and dp(79f) returning 237, width is 843 / 4 = 210
        // and height 210 * 92 / 74 = 261, a 74:92 shape.
        val widthInPx = (screenWidth - padding) / 4
        val heightInPx = widthInPx * 92 / 74
        val layoutParams = RelativeLayout.LayoutParams(widthInPx, heightInPx)

        // Branches are tried in order, so with a single item, position 0 gets only the 18dp left
        // margin and no right margin.
        when (position) {
            0 -> layoutParams.leftMargin = DisplayUtils.dp(18f)
            itemCount - 1 -> {
                layoutParams.leftMargin = DisplayUtils.dp(8f)
                layoutParams.rightMargin = DisplayUtils.dp(18f)
            }
            else -> layoutParams.leftMargin = DisplayUtils.dp(8f)
        }
        holder.binding.image.layoutParams = layoutParams
        ImageLoader.Holder.instance.loadImage(activity,entity.icon,holder.binding.image)
    }



    class ChatViewHolder(
        parent: ViewGroup
    ) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_ads_layout, parent, false)
    ) {
        val binding: ImageOnlyBinding

        /**
         * A missing image child throws a NullPointerException naming its ID, and the root must be
         * a RelativeLayout for the cast to succeed.
         */
        init {
            val image = DisplayUtils.findChildViewById(2131296745, itemView) as ImageView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + itemView.resources.getResourceName(2131296745)
                )
            binding = ImageOnlyBinding(itemView as RelativeLayout, image)
        }
    }
}
