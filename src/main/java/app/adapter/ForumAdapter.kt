/*
 * Fills forum question rows in a BaseQuickAdapter list. Each holder inflates the row and resolves
 * its seven child views into a StatsBarBinding once, and bindItem fills that binding from the item
 * at the bound position. Row clicks go to a ClickDispatcher and fifth-text clicks go to a
 * ShowInputDialogClickListener, each built with this adapter; ForumDeleteAction later reads
 * listener and items from the adapter to remove a post.
 */
package app.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.ForumInterlocutionEntity
import com.sollenix.salviaplus.ui.activity.ClickDispatcher
import com.sollenix.salviaplus.ui.widget.CustomFontTextView
import app.ui.binding.StatsBarBinding
import app.util.AppUtils
import app.common.DisplayUtils
import com.chad.library.adapter.base.BaseQuickAdapter as ItemClickAdapter

class ForumAdapter(activity: FragmentActivity) :
    ItemClickAdapter<ForumInterlocutionEntity, ForumAdapter.ForumViewHolder>(null) {

    val activity: Activity = activity

    /**
     * Optional. When it is null, ForumDeleteAction does nothing; otherwise ForumDeleteAction casts
     * it to a DispatchHandler and throws for any other type.
     */
    var listener: ForumListener? = null


    override fun createViewHolder(context: Context, group: ViewGroup): ForumViewHolder {
        return ForumViewHolder(parent = group)
    }


    /**
     * The item is read from items by position, not from the entity argument, so position must be a
     * valid index into items.
     */
    override fun bindItem(
        holder: ForumViewHolder,
        position: Int,
        entity: ForumInterlocutionEntity?
    ) = with(receiver = holder) {
        val forum = items[position]
        binding.secondText.text = forum.category
        binding.sixthText.text = forum.creatTime
        binding.fourthText.text = forum.content

        val replyTimes = forum.replyTimes
        // Counts below 2 take the singular string, so 0 and 1 use format_replied_single while 5
        // uses format_replied_plural.
        val formatter = if (replyTimes < 2) {
            String.format(getContext().resources.getString(R.string.format_replied_single), replyTimes)
        } else {
            String.format(getContext().resources.getString(R.string.format_replied_plural), replyTimes)
        }
        binding.firstText.text = formatter
        binding.thirdText.text = AppUtils.trimTrailingZeros((forum.price / 100).toString())
        Glide.with(getContext()).load(forum.image)
            .centerCrop()
            .dontAnimate()
            .into(binding.iconImage)
        // hideDivider is a shared flag read on every bind, so both branches set visibility;
        // otherwise a recycled row would keep its previous item's state.
        if (DisplayUtils.hideDivider) {
            binding.fifthText.visibility = View.GONE
        } else {
            binding.fifthText.visibility = View.VISIBLE
        }
        // Both listeners are replaced on each bind, so they capture this row's item and position
        // and not those of an earlier item shown in this recycled view.
        holder.itemView.setOnClickListener(ClickDispatcher(4, forum, this@ForumAdapter))
        binding.fifthText.setOnClickListener(ShowInputDialogClickListener(this@ForumAdapter, position))
    }

    interface ForumListener


    class ForumViewHolder(
        parent: ViewGroup
    ) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_forum_list, parent, false)
    ) {
        val binding: StatsBarBinding

        init {
            val view = itemView
            // id of the view looked up last, reported when it is missing
            var missingId = 2131296699
            // The block yields null at the first absent child, and the Elvis below turns that into
            // a NullPointerException naming missingId. A child that is present but of another type
            // fails its cast with a ClassCastException instead.
            binding = run {
                val iconImage = DisplayUtils.findChildViewById(2131296699, view) as ImageView?
                    ?: return@run null
                missingId = 2131297450
                val firstText = DisplayUtils.findChildViewById(2131297450, view) as CustomFontTextView?
                    ?: return@run null
                missingId = 2131297462
                val secondText = DisplayUtils.findChildViewById(2131297462, view) as CustomFontTextView?
                    ?: return@run null
                missingId = 2131297527
                val thirdText = DisplayUtils.findChildViewById(2131297527, view) as CustomFontTextView?
                    ?: return@run null
                missingId = 2131297529
                val fourthText = DisplayUtils.findChildViewById(2131297529, view) as CustomFontTextView?
                    ?: return@run null
                missingId = 2131297690
                val fifthText = DisplayUtils.findChildViewById(2131297690, view) as CustomFontTextView?
                    ?: return@run null
                missingId = 2131297553
                val sixthText = DisplayUtils.findChildViewById(2131297553, view) as CustomFontTextView?
                    ?: return@run null
                // The inflated root must be a LinearLayout, or this cast throws.
                StatsBarBinding(
                    view as LinearLayout,
                    iconImage,
                    firstText,
                    secondText,
                    thirdText,
                    fourthText,
                    fifthText,
                    sixthText
                )
            } ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }
    }
}
