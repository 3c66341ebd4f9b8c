/*
 * Binds recommended users into rows showing avatar, nickname, price per minute, signature, today's
 * chat time, skill tags and an online state. A null items counts as an empty list. Each row's
 * views are found once in RecommendViewHolder and refilled on every bind. The container and the
 * whole row each get a click listener built with this adapter and the row's item.
 */
package app.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.media.ImageLoader
import app.util.AppUtils
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.RecommendResp
import com.sollenix.salviaplus.ui.activity.MultiActionClickListener
import com.sollenix.salviaplus.ui.activity.RechargeSuccessCallback
import com.sollenix.salviaplus.ui.widget.MyCircleImageView
import java.math.BigDecimal

class RecommendAdapter2(
    val activity: Activity, onResult: RechargeSuccessCallback,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items:ArrayList<RecommendResp.RecommendEntity>?=null
    /**
     * Because of this type, the RechargeSuccessCallback passed in must be a (String) -> Unit.
     */
    val onResult:((it: String)->Unit) = onResult



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_recommend, parent, false
        )
        return RecommendViewHolder(view)
    }



    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) = with(receiver = holder as RecommendViewHolder) {

        // items?.get still throws for a position past the end; item is null only when items itself
        // is null.
        val item = items?.get(position)
        item?.let {

            ImageLoader.Holder.instance.loadImage(activity, it.avatar, avatar)
            nickname.text = it.nickname
            // The price is divided by 100 exactly with BigDecimal, so 1250 gives 12.5, which is
            // then shown through format_price_per_min. A null price leaves the text empty.
            val priceValue = it.price?.let { value ->
                BigDecimal(value.toDouble()).divide(BigDecimal(100)).toDouble()
            }
            price.text = if (priceValue == null) "" else String.format(
                activity.getString(R.string.format_price_per_min),
                AppUtils.trimTrailingZeros(priceValue.toString())
            )
            signature.text = it.signature
            chatTime.text = String.format(activity.getString(R.string.format_today_chat), it.chat_time)

            // Skill tags are always cleared and rebuilt only when skills has entries.
            skillsContainer.removeAllViews()
            it.skills?.takeIf { skills -> skills.isNotEmpty() }?.let { skills ->
                skillsContainer.removeAllViews()
                val count = skills.size
                repeat(count) { index ->
                    val tagView = View.inflate(
                        /* context = */ activity,
                            /* resource = */ R.layout.layout_recommend_tag,
                            /* root = */ null
                    )
                    tagView.findViewById<TextView>(R.id.tvContent).text = skills[index]
                    skillsContainer.addView(tagView)
                }
            }

            // on_line 0, 1 and 2 select the online, offline and in-call text and dot. Any other
            // value changes neither, so the row keeps what the recycled view showed before.
            when (it.on_line) {
                0 -> {
                    onlineStatus.text = activity.getString(R.string.online)
                    statusDot.setBackgroundResource(R.drawable.live_online_icon)
                }
                1 -> {
                    onlineStatus.text = activity.getString(R.string.offline)
                    statusDot.setBackgroundResource(R.drawable.live_offline_icon)
                }
                2 -> {
                    onlineStatus.text = activity.getString(R.string.in_call)
                    statusDot.setBackgroundResource(R.drawable.icon230)
                }
            }
        }


        // Both listeners are built even when item is null, and they receive it as is.
        itemContainer.setOnClickListener(MultiActionClickListener(
            3,this@RecommendAdapter2,
            item))
        holder.itemView.setOnClickListener(
            com.google.android.material.snackbar.a_2(8, item, this@RecommendAdapter2)
        )
    }

    /**
     * Each child view is looked up once when the holder is created, so binds only set content.
     */
    class RecommendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar = itemView.findViewById<MyCircleImageView>(R.id.ivAvatar)
        val nickname = itemView.findViewById<TextView>(R.id.tvNickname)
        val onlineStatus = itemView.findViewById<TextView>(R.id.tvOnlineStatus)
        val statusDot = itemView.findViewById<View>(R.id.onlineDot)
        val skillsContainer = itemView.findViewById<LinearLayoutCompat>(R.id.skills_layout)
        val signature = itemView.findViewById<TextView>(R.id.tvSignature)
        val price = itemView.findViewById<TextView>(R.id.tvPrice)
        val chatTime = itemView.findViewById<TextView>(R.id.tvChatDuration)
        val itemContainer = itemView.findViewById<ConstraintLayout>(R.id.item_layout)
    }


    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

}
