/*
 * Binds recommended-chat entries into a horizontal row of cards, each showing a name and an icon
 * loaded through ImageLoader with the held activity. Items are typed Any? and cast to ModelEntity,
 * and a null item skips binding. Margins depend on position, so the row starts and ends with a
 * wider inset than the spacing between cards.
 */
package app.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.common.DisplayUtils
import app.media.ImageLoader
import app.ui.binding.CardHeaderBinding
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.api.resp.RecommendChatListResp
import com.chad.library.adapter.base.BaseQuickAdapter as ItemClickAdapter

/**
 * 推荐聊天适配器，用于水平推荐列表。
 *
 * 展示推荐列表，每项包含图标和名称。
 *
 * @param activity 关联的 Activity，用作图片加载上下文。
 */
class RecommendChatAdapter3(activity: FragmentActivity) : ItemClickAdapter<Any?, RecyclerView.ViewHolder>(null) {

    val activity: Activity = activity

    override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
        return RecommendViewHolder(parent)
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int, itemData: Any?) {
        val viewBinding = (holder as RecommendViewHolder)
        val modelEntity = itemData as RecommendChatListResp.ModelEntity?
        if (modelEntity != null) {
            viewBinding.binding.title.text = modelEntity.name
            // Fresh params on each bind stop margins from a recycled view's earlier position
            // carrying over; height is fixed at 36dp converted to pixels.
            val param = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dp(36f))
            // Branches are checked in order, so with a single item position 0 takes the first one
            // and gets only the 18dp left margin, with no 18dp right margin.
            when (position) {
                0 -> {
                    param.leftMargin = DisplayUtils.dp(18f)
                }

                itemCount - 1 -> {
                    param.leftMargin = DisplayUtils.dp(8f)
                    param.rightMargin = DisplayUtils.dp(18f)

                }

                else -> {
                    param.leftMargin = DisplayUtils.dp(8f)
                }
            }
            viewBinding.binding.body.layoutParams = param
            ImageLoader.loadImage(activity, modelEntity.icon, viewBinding.binding.icon)
        }
    }

    /**
     * 推荐聊天项视图持有者，持有列表项的视图绑定。
     *
     * @param parent RecyclerView 的父容器。
     */
    class RecommendViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_header_widget, parent, false)) {
        /**
         * The binding is created once per holder, so each bind reuses it.
         */
        val binding: CardHeaderBinding = CardHeaderBinding.bind(itemView)
    }
}
