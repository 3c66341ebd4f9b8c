/*
 * Binds recommended-chat entries into cards sized from the screen width. The price area switches
 * between a plain price and a discounted one based on the adapter-wide discount percentage. The
 * view holder inflates the item layout, checks each required child view by ID and wraps the kept
 * ones in a ProfileBinding. bindItem then fills that binding from the entity: sizes and margins
 * first, then texts, prices, images and the online-status badge.
 */
package app.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import compat.ColorResolver
import app.common.DisplayUtils
import app.media.ImageLoader
import app.ui.binding.ProfileBinding
import app.util.AppUtils
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.api.resp.RecommendChatListResp
import com.chad.library.adapter.base.BaseQuickAdapter as ItemClickAdapter
import com.sollenix.salviaplus.ui.widget.CustomFontTextView
import com.sollenix.salviaplus.ui.widget.ZZRoundImageView
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

class RecommendChatAdapter2(activity: FragmentActivity) :
    ItemClickAdapter<RecommendChatListResp.RecommendChatEntity, RecommendChatAdapter2.RecommendChatViewHolder>(null) {

    /**
     * Percentage of the price that is charged, read on every bind; zero or less shows the plain
     * price. It is a plain field for Java callers, and a change shows only on rows bound
     * afterwards.
     */
    @JvmField
    var discount: Int = 0
    val activity: Activity = activity

    /**
     * Each holder inflates its own layout from the parent; the context argument is not used.
     */
    override fun createViewHolder(context: Context, parent: ViewGroup): RecommendChatViewHolder {
        return RecommendChatViewHolder(parent)
    }

    override fun bindItem(
        holder: RecommendChatViewHolder,
        position: Int,
        item: RecommendChatListResp.RecommendChatEntity?
    ) {
        item?.let {
            // Card width in pixels is half of the screen width minus 51dp, with integer division.
            // For example, with a 1080px screen and dp(51f) = 153, the width is (1080 − 153) / 2 =
            // 463.
            val widthSize = (DisplayUtils.screenWidth(activity) - DisplayUtils.dp(51f)) / 2
            // Ratios multiply before dividing so integer math keeps precision: 463 × 86 / 162 =
            // 245 for this block, and 463 × 116 / 162 = 331 for the cover.
            var height = widthSize * 86 / 162
            val captureHeight = widthSize * 116 / 162

            // A discount shows rootLayout and makes the second block taller (463 × 106 / 162 =
            // 302). The else branch hides rootLayout again because the holder may still carry a
            // discounted row's state.
            if (discount > 0) {
                holder.binding.rootLayout.isVisible = true
                height = widthSize * 106 / 162
            } else {
                holder.binding.rootLayout.isVisible = false
            }
            holder.binding.roundAvatar.layoutParams.height = captureHeight
            holder.binding.apply {
                secondLayout.layoutParams.width = widthSize
                secondLayout.layoutParams.height = height
            }

            // New params on every bind: width is the card width and height wraps content.
            val params = RelativeLayout.LayoutParams(widthSize, RelativeLayout.LayoutParams.WRAP_CONTENT)
            // Even positions get 18dp on the left and 7.5dp on the right. Odd positions get only
            // 7.5dp on the left, and their other side margins stay at zero.
            if (position % 2 == 0) {
                params.leftMargin = DisplayUtils.dp(18f)
                params.rightMargin = DisplayUtils.dp(7.5f)
            } else {
                params.leftMargin = DisplayUtils.dp(7.5f)
            }

            params.bottomMargin = DisplayUtils.dp(10f)
            holder.binding.firstLayout.layoutParams = params

            holder.binding.fansText.text = it.nickname

            // An is_new of 1 shows the new-voice label and hides the location text. Any other
            // value shows the star text and the evaluation count.
            val stress = it.is_new
            if (stress == 1) {
                holder.binding.locationText.isVisible = false
                holder.binding.nameText.text = activity.resources.getString(R.string.text_new_voice)
            } else {
                holder.binding.locationText.isVisible = true
                holder.binding.locationText.text = it.star
                val summary = activity.resources.getString(R.string.text_evaluate)
                val summaryText = String.format(summary, it.evaluate_count.toString())
                val spannableStr = SpannableString(summaryText)
                // Bold runs from index 0 to the count's digit length plus one, so a count of 25
                // bolds the first three characters of the formatted text.
                spannableStr.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    it.evaluate_count.toString().length + 1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                holder.binding.nameText.text = spannableStr
            }

            //打折
            if (discount > 0) {
                // followText gets the undiscounted price, with trailing zeros trimmed by AppUtils.
                val original = it.price.toString()
                holder.binding.followText.text = AppUtils.trimTrailingZeros(original)

                // The multiply is exact, and an integer divided by 100 always terminates, so
                // divide without a scale cannot throw. The result is floored to one decimal: price
                // 15 at discount 70 gives 10.50, then 10.5. The "#.##" format drops a trailing .0,
                // so price 20 at discount 80 shows 16.
                val origin = BigDecimal(it.price)
                val pt = BigDecimal(discount)
                val current = origin.multiply(pt.divide(BigDecimal(100))).setScale(
                    1,
                    RoundingMode.FLOOR
                ).toDouble()
                holder.binding.signText.text = DecimalFormat("#.##").format(current)
                holder.binding.signText.setTextColor(ColorResolver.getColor(activity, R.color._cac7d5))

                val translateText =
                    activity.getString(R.string.text_chat_discount_off)
                // The tag shows the share taken off, for example discount 70 gives "30%", passed
                // as the format argument of the string resource.
                val first = (100 - discount).toString() + "%"
                holder.binding.tagText.text = String.format(translateText, first)

                // Discounted rows use the semi-bold font and the else branch switches back to
                // regular, so a reused holder does not keep the other font.
                AppUtils.applySemiBoldFont(holder.binding.signText)
                AppUtils.applySemiBoldFont(holder.binding.levelText)
            } else {
                //不打折
                holder.binding.signText.text = AppUtils.trimTrailingZeros(it.price.toString())
                holder.binding.signText.setTextColor(ColorResolver.getColor(activity, R.color._eeeeee))
                AppUtils.applyRegularFont(holder.binding.signText)
                AppUtils.applyRegularFont(holder.binding.levelText)
            }

            // One shared loader instance is used. The cover always loads, while the flag and label
            // icons load only for non-empty values and are set to GONE otherwise.
            val imageLoader = ImageLoader.Holder.instance
            imageLoader.loadImage(activity, it.live_cover, holder.binding.roundAvatar)
            if (it.country_flag.isNotEmpty()) {
                holder.binding.avatarIcon.visibility = View.VISIBLE
                imageLoader.loadImage(activity, it.country_flag, holder.binding.avatarIcon)
            } else {
                holder.binding.avatarIcon.visibility = View.GONE
            }

            if (it.label_icon.isNotEmpty()) {
                holder.binding.badgeIcon.visibility = View.VISIBLE
                imageLoader.loadImage(activity, it.label_icon, holder.binding.badgeIcon)
            } else {
                holder.binding.badgeIcon.visibility = View.GONE
            }

            // on_line picks the text and background: 1 is busy, 0 is attention and 2 is online.
            // Any other value leaves the holder's previous text and background in place.
            when (it.on_line) {
                1 -> {
                    holder.binding.likesText.text = activity.getString(R.string.text_busy)
                    holder.binding.dividerView.setBackgroundResource(R.drawable.r_8)
                }

                0 -> {
                    holder.binding.likesText.text = activity.getString(R.string.text_attention)
                    holder.binding.dividerView.setBackgroundResource(R.drawable.r_9)
                }

                2 -> {
                    holder.binding.likesText.text = activity.getString(R.string.text_online)
                    holder.binding.dividerView.setBackgroundResource(R.drawable.r_7)
                }
            }
        }
    }

    /**
     * Inflates the item layout by raw resource ID without attaching it to the parent; RecyclerView
     * attaches the view itself when it adds the item.
     */
    class RecommendChatViewHolder(group: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(group.context).inflate(
            2131493009,
            group,
            false
        )
    ) {
        /**
         * Set once in init and holds only the views that bindItem writes to.
         */
        val binding: ProfileBinding

        init {
            // every view the layout requires is checked in order, also those the binding does not keep
            val rootLayout: RelativeLayout = requireView(2131296564)
            requireView<RelativeLayout>(2131296565)
            requireView<ImageView>(2131296773)
            val avatarIcon: ImageView = requireView(2131296839)
            val badgeIcon: ImageView = requireView(2131296794)
            requireView<RelativeLayout>(2131297150)
            val roundAvatar: ZZRoundImageView = requireView(2131297204)
            val firstLayout: RelativeLayout = requireView(2131297220)
            val secondLayout: RelativeLayout = requireView(2131297249)
            requireView<RelativeLayout>(2131297342)
            requireView<LinearLayout>(2131297369)
            requireView<RelativeLayout>(2131297419)
            val nameText: CustomFontTextView = requireView(2131297475)
            val levelText: CustomFontTextView = requireView(2131297478)
            val followText: CustomFontTextView = requireView(2131297480)
            val fansText: CustomFontTextView = requireView(2131297517)
            val likesText: CustomFontTextView = requireView(2131297523)
            val signText: CustomFontTextView = requireView(2131297527)
            val tagText: CustomFontTextView = requireView(2131297532)
            val locationText: CustomFontTextView = requireView(2131297544)
            val dividerView: View = requireView(2131297761)
            // The root view is cast to RelativeLayout, so a layout with another root type fails
            // here with ClassCastException.
            binding = ProfileBinding(
                itemView as RelativeLayout,
                rootLayout,
                avatarIcon,
                badgeIcon,
                roundAvatar,
                firstLayout,
                secondLayout,
                nameText,
                levelText,
                followText,
                fansText,
                likesText,
                signText,
                tagText,
                locationText,
                dividerView,
            )
        }

        /**
         * Looks up the ID under itemView; if it is absent, throws NullPointerException naming the
         * resource, so a layout mismatch fails when the holder is created, not at bind time. The
         * cast to T is unchecked.
         */
        @Suppress("UNCHECKED_CAST")
        private fun <T : View> requireView(id: Int): T {
            return DisplayUtils.findChildViewById(id, itemView) as T?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + itemView.resources
                        .getResourceName(id)
                )
        }

    }
}
