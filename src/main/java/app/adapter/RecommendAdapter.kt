/*
 * Shows recommended users as fixed-ratio cards, three across the screen, each with avatar,
 * nickname, joined skills and a follow toggle. Cards are bound from the entities list, but follow
 * state is looked up in entityById by user id. The follow button and the whole card each pass
 * their clicks to a separate listener object that is given this adapter and the entity.
 */
package app.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.common.DisplayUtils
import app.media.ImageLoader
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.RecommendResp
import com.sollenix.salviaplus.ui.widget.MyCircleImageView
import ui.clicklisteners.MixedClickListener

class RecommendAdapter(context: FragmentActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val context: Activity = context
    var entities = ArrayList<RecommendResp.RecommendEntity>()
    var listener: OnItemClickListener? = null
    /**
     * Source of follow state, keyed by user_id; every bound entity's user_id must be present,
     * since binding force-unwraps the lookup.
     */
    var entityById = HashMap<Int, RecommendResp.RecommendEntity>()

    class RecommendHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: ConstraintLayout = itemView.findViewById(R.id.public_discover_recommend_llayout)
        val avatar: MyCircleImageView = itemView.findViewById(R.id.public_discover_recommend_imgbtn)
        val nameView: TextView = itemView.findViewById(R.id.public_discover_recommend_t)
        val skillsView: TextView = itemView.findViewById(R.id.vocaltype)
        val followView: TextView = itemView.findViewById(R.id.public_discover_recommend_btn)
    }

    interface OnItemClickListener {
        fun onItemClick(recommend: RecommendResp.RecommendEntity)
    }

    override fun getItemCount(): Int {
        return entities.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as RecommendHolder
        val entity = entities[position]
        val activity = context
        // Three cards share the screen width minus 56dp, and the height keeps a 106:140 ratio in
        // whole pixels. Example: a 1080px screen with a 168px margin gives width 304 and height
        // 304*140/106 = 401.
        val cardWidth = (DisplayUtils.screenWidth(activity) - DisplayUtils.dpToPx(56.0f)) / 3
        val cardHeight = cardWidth * 140 / 106
        holder.container.getLayoutParams().width = cardWidth
        holder.container.getLayoutParams().height = cardHeight
        ImageLoader.Holder.instance.loadImage(activity, entity.avatar, holder.avatar)
        val nickname = entity.nickname
        holder.nameView.setText(nickname)
        var skills = ""
        // Joins skills with "、" between items and none after the last, so [a, b] gives "a、b"; an
        // empty list leaves the text blank.
        for (i in 0..entity.skills!!.size-1) {
            skills += if (i == entity.skills!!.size - 1) {
                entity.skills!!.get(i)
            } else {
                entity.skills!!.get(i) + "、"
            }
        }
        holder.skillsView.setText(skills)
        val isFollowed = entityById[entity.user_id]!!.is_follow == 1
        holder.followView.setSelected(isFollowed)
        // The label is chosen from the selected state just set, so text and selection always
        // match.
        holder.followView.setText(activity.getString(if (holder.followView.isSelected()) R.string.followed else R.string.follow))
        holder.followView.setOnClickListener(RecommendClickListener(holder, this, entity))
        holder.itemView.setOnClickListener(MixedClickListener(2, this, entity))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates against the parent without attaching, so the item's layout params are resolved
        // for the RecyclerView.
        val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, parent, false)
        return RecommendHolder(view)
    }
}
