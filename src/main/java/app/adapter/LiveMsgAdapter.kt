/*
 * Feeds a live-room chat list: addMessage appends to messages, and each row is then laid out by
 * the message's type and styled by its identifier. Type 1 gets a notice row with a link, type 16
 * an empty row and every other type the plain message row; identifier 1, 2, 3 or anything else
 * then picks the label, level image, nickname and colors. Messages that carry a gift skip that
 * switch and fill gift views looked up by id. An unread counter is shared by addMessage,
 * scrollToLatest and onScrolledToBottom, and each change is reported through
 * listener.showUnreadCount. fanLevelEnabled turns on fan level badges and changes the gift action
 * wording.
 */
package app.adapter

import android.app.Activity
import android.content.res.ColorStateList
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.common.DisplayUtils
import app.listeners2.LiveChannelCallback2
import compat.ColorResolver
import com.bumptech.glide.Glide
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.LiveMsgEntity
import com.sollenix.salviaplus.ui.activity.ClickDispatcher
import com.sollenix.salviaplus.ui.widget.SixTextView

/**
 * recyclerView is the list that scrollToLatest moves. activity is nullable, but most identifier
 * branches read resources through activity!!, so binding those rows needs a non-null activity.
 */
class LiveMsgAdapter(activity: FragmentActivity?, private val recyclerView: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val activity: Activity? = activity
    /**
     * The backing list: an adapter position is an index into it. Entries are only ever appended.
     */
    val messages: ArrayList<LiveMsgEntity> = ArrayList()
    /**
     * Collects the distinct imgUrl values of notice messages as they are bound. The contains check
     * keeps duplicates out.
     */
    val imgUrls: ArrayList<String> = ArrayList()
    /**
     * Counts messages added without auto-scroll since the list last reached its end.
     */
    private var unreadCount = 0
    var listener: LiveChannelCallback2? = null
    /**
     * When true, rows with a positive fan level show it and gift rows use the fixed action text
     * instead of the string resource.
     */
    var fanLevelEnabled = false

    companion object {
        /**
         * Returns "" for null or empty input, and otherwise keeps at most n characters and appends
         * "..." when the text is cut. For example, ellipsize(3, "abcdef") gives "abc...", while
         * "abc" comes back unchanged.
         */
        private fun ellipsize(n: Int, str: String?): String {
            if (TextUtils.isEmpty(str)) {
                return ""
            }

            return if (str!!.length > n) str.substring(0, n) + "..." else str
        }
    }

    fun addMessage(msg: LiveMsgEntity, autoScroll: Boolean) {
        messages.add(msg)
        // The new message is the last item, so its position is itemCount - 1 once it has been
        // added.
        notifyItemInserted(itemCount - 1)
        if (autoScroll) {
            scrollToLatest()
        } else {
            // Without auto-scroll the message counts as unread, and the new total is reported at
            // once.
            unreadCount++
            listener?.showUnreadCount(unreadCount)
        }
    }

    fun scrollToLatest() {
        // The counter is reset and reported before scrolling, even when it was already 0, unlike
        // onScrolledToBottom.
        unreadCount = 0
        listener?.showUnreadCount(unreadCount)
        // On an empty list n is -1.
        val n = itemCount - 1
        recyclerView.scrollToPosition(n)
    }

    /** The list was scrolled to its end by hand: nothing is unread any more. */
    fun onScrolledToBottom() {
        // Skips the callback when nothing was unread, so repeated bottom scrolls do not report 0
        // again and again.
        if (unreadCount == 0) return
        unreadCount = 0
        listener?.showUnreadCount(unreadCount)
    }

    override fun getItemCount(): Int = messages.size

    /**
     * The message's own type is the view type, so onCreateViewHolder picks the layout from it.
     */
    override fun getItemViewType(n: Int): Int = messages[n].type

    /**
     * Shows the badge only when fanLevelEnabled is set and the level is above 0; a null userInfo
     * counts as -1 and is skipped. It never hides the badge, which relies on the caller having set
     * it to GONE first.
     */
    private fun bindFanLevel(holder: MessageHolder, msg: LiveMsgEntity) {
        if (!fanLevelEnabled) return
        if ((if (msg.userInfo == null) -1 else msg.userInfo.fanLevel) <= 0) return

        msg.userInfo?.fanLevel
        val view = holder.fanLevelText
        view.visibility = View.VISIBLE
        val fanLevel: Int = if (msg.userInfo == null) 0 else msg.userInfo.fanLevel
        view.text = fanLevel.toString()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = messages[position]
        // Gift messages are handled before the type switch, whatever the holder's view type. Their
        // views are found by id in the holder's item view.
        if(message.hasGift()){
            val giftName = holder.itemView.findViewById<TextView>(R.id.txt_giftName)
            val giftNum = holder.itemView.findViewById<TextView>(R.id.tv_gift_num)
            val giftUserAction = holder.itemView.findViewById<TextView>(R.id.txt_gift_user_action)
            val giftUserName = holder.itemView.findViewById<TextView>(R.id.txt_gift_user_name)
            val giftImgIv = holder.itemView.findViewById<ImageView>(R.id.giftImgIv)

            // The default yellow name and cleared drawables undo any visitor styling left on a
            // recycled row.
            giftName.text = message.name
            giftName.setTextColor(ColorResolver.getColor(holder.itemView.context, R.color.colorYellow))
            giftName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            // Identifier 3 replaces the sender name with the visitor string, a different color and
            // the visitor icon.
            if (message.identifier == 3) {
                giftName.text = activity!!.resources.getString(R.string.visitor)
                giftName.setTextColor(ColorResolver.getColor(activity, R.color.color_ff7979))
                giftName.setCompoundDrawablesWithIntrinsicBounds(ColorResolver.getDrawable(activity, R.drawable.icon_visitor), null, null, null)
                giftName.compoundDrawablePadding = DisplayUtils.dp(5.0f)
            }
            val entity = message.gift
            // Shows the count with an "x " prefix, for example "x 5" for a giftCnt of 5.
            giftNum.text = "x " + entity?.giftCnt
            if (activity != null) {
                // A finishing activity ends the bind here, so the action text, gift name and fan
                // level are not updated for this row.
                if (activity.isFinishing) {
                    return
                }
                // Glide is given the application context, so the load is not bound to the
                // activity's lifecycle. dontAnimate turns off the fade-in.
                Glide.with(activity.applicationContext).load(entity?.giftUrl).dontAnimate().into(giftImgIv)
            }
            if(fanLevelEnabled){
                // With fan levels on, the action text is a fixed literal; otherwise it comes from
                // the gift_user_action resource.
                giftUserAction.text = "赠送您:"
            }else{
                giftUserAction.text = activity!!.resources.getString(R.string.gift_user_action)
            }
            // The gift name view is cleared when the gift has no name.
            if (!TextUtils.isEmpty(entity?.giftName)) {
                giftUserName.text = entity?.giftName
            } else {
                giftUserName.text = ""
            }
            // The fan level is written only for non-visitor senders with a level above 0. Only the
            // text is set; the view keeps whatever visibility it already had.
            if (fanLevelEnabled) {
                val fanLevel = if (message.userInfo == null) -1 else message.userInfo!!.fanLevel
                if (fanLevel > 0 && message.identifier != 3) {
                    val fanLevelView = holder.itemView.findViewById<TextView>(R.id.fan_level_text)
                    val visibility = fanLevelView.visibility
                    val fanLevelStr: Int = if (message.userInfo == null) 0 else message.userInfo!!.fanLevel
                    fanLevelView.text = "$fanLevelStr"
                }
            }
        }else{
            // Types 0 and 3 bind a MessageHolder and type 1 a NoticeHolder. Any other type, such
            // as the empty type 16, is not bound here.
            when (message.type) {
                0, 3 -> {
                    val h = holder as MessageHolder
                    // The badge and the content drawable are reset first, because a recycled row
                    // may still show them from an earlier message.
                    h.fanLevelText.visibility = View.GONE
                    h.content.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    // sb builds the HTML for the content line: an optional colored prefix, then
                    // the escaped message text.
                    val sb = StringBuilder()
                    when (message.identifier) {
                        // Host rows show the label row with the host string and red background,
                        // and hide the level image. No fan level is shown for them.
                        1 -> {
                            h.container.visibility = View.VISIBLE
                            h.label.text = activity!!.resources.getString(R.string.live_master)
                            h.avatar.setImageResource(R.drawable.icon_master)
                            h.container.setBackgroundResource(R.drawable.bg_master_red_radius)
                            h.levelImage.visibility = View.GONE
                        }

                        2 -> {
                            h.container.visibility = View.VISIBLE
                            h.label.text = activity!!.resources.getString(R.string.live_rpush)
                            h.avatar.setImageResource(R.drawable.icon_image)
                            h.container.setBackgroundResource(R.drawable.bg_master_orange_radius)
                            // The level image appears only when userInfo has a non-empty
                            // lvImageUrl; otherwise it is hidden so a recycled row does not keep
                            // an old image.
                            if (message.userInfo != null && !TextUtils.isEmpty(message.userInfo!!.lvImageUrl)) {
                                h.levelImage.visibility = View.VISIBLE
                                Glide.with(activity.applicationContext).load(message.userInfo!!.lvImageUrl).centerCrop().into(h.levelImage)
                            } else {
                                h.levelImage.visibility = View.GONE
                            }
                            bindFanLevel(h, message)
                        }
                        // Visitor rows hide the label row and prefix the text with the visitor
                        // string in red. The early return skips the sender name prefix built
                        // below, so the line reads as the visitor prefix followed by the text.
                        3 -> {
                            h.container.visibility = View.GONE
                            sb.append("<font color='#FF4C4C'>" + activity!!.resources.getString(R.string.visitor) + "</font>&nbsp;&nbsp;")
                            // htmlEncode escapes the user text, so any markup in it is shown as
                            // text rather than interpreted by Html.fromHtml.
                            sb.append(TextUtils.htmlEncode(message.text ?: ""))
                            val spanned5 = Html.fromHtml(sb.toString())
                            val hostTv = h.content
                            hostTv.text = spanned5
                            hostTv.setCompoundDrawablesWithIntrinsicBounds(ColorResolver.getDrawable(activity, R.drawable.icon_visitor), null, null, null)
                            hostTv.compoundDrawablePadding = DisplayUtils.dp(5.0f)
                            h.content.text = Html.fromHtml(sb.toString())
                            return
                        }
                        else -> {
                            // Other senders get no label row, just the optional level image and
                            // fan level.
                            h.container.visibility = View.GONE
                            if (message.userInfo != null && !TextUtils.isEmpty(message.userInfo!!.lvImageUrl)) {
                                h.levelImage.visibility = View.VISIBLE
                                if (activity != null) {
                                    Glide.with(activity.applicationContext).load(message.userInfo!!.lvImageUrl).centerCrop().into(h.levelImage)
                                }
                            } else {
                                h.levelImage.visibility = View.GONE
                            }
                            bindFanLevel(h, message)
                        }
                    }
                    // An empty name adds no prefix. A name equal to the rpush_master string is
                    // shown in blue and any other in pale yellow. For example, name "Tom" and text
                    // "a<b" give "<font color='#FFF2A8'>Tom</font>&nbsp;&nbsp;a&lt;b".
                    if (!TextUtils.isEmpty(message.name)) {
                        if (activity!!.resources.getString(R.string.rpush_master) == message.name) {
                            sb.append("<font color='#88DAFF'>" + TextUtils.htmlEncode(message.name) + "</font>&nbsp;&nbsp;")
                        } else {
                            sb.append("<font color='#FFF2A8'>" + TextUtils.htmlEncode(message.name) + "</font>&nbsp;&nbsp;")
                        }
                    }
                    sb.append(TextUtils.htmlEncode(message.text ?: ""))
                    val spanned = Html.fromHtml(sb.toString())
                    h.content.text = spanned
                }
                1 -> {
                    // Notice rows restore the nickname's original colors saved when the holder was
                    // created, and clear the drawables and badge, so visitor styling from a
                    // recycled row is undone.
                    val h2 = holder as NoticeHolder
                    h2.fanLevelBadge.visibility = View.GONE
                    h2.nickname.setTextColor(h2.nicknameColors)
                    h2.nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    when (message.identifier) {
                        1 -> {
                            h2.row.visibility = View.VISIBLE
                            val title = activity!!.resources.getString(R.string.live_master)
                            h2.title.text = title
                            h2.icon.setImageResource(R.drawable.icon_master)
                            h2.row.setBackgroundResource(R.drawable.bg_master_red_radius)
                            h2.levelImage.visibility = View.GONE
                            // Host nicknames keep up to 6 characters; the other non-visitor
                            // branches keep 3. For example, "Alexandra" becomes "Alexan..." here
                            // but "Ale..." below.
                            val spanned2 = ellipsize(6, message.name)
                            h2.nickname.text = spanned2
                        }

                        2 -> {
                            h2.row.visibility = View.VISIBLE
                            val title = activity!!.resources.getString(R.string.live_rpush)
                            h2.title.text = title
                            h2.icon.setImageResource(R.drawable.icon_image)
                            h2.row.setBackgroundResource(R.drawable.bg_master_orange_radius)
                            val spanned2 = ellipsize(3, message.name)
                            h2.nickname.text = spanned2
                            if (message.userInfo == null || TextUtils.isEmpty(message.userInfo!!.lvImageUrl)) {
                                h2.levelImage.visibility = View.GONE
                            } else {
                                h2.levelImage.visibility = View.VISIBLE
                                Glide.with(activity.applicationContext).load(message.userInfo!!.lvImageUrl).centerCrop().into(h2.levelImage)
                            }
                            // The badge is shown only with fan levels enabled and a level above 0.
                            // A null userInfo counts as -1 and leaves it hidden.
                            if (fanLevelEnabled) {
                                val fanLevel = if (message.userInfo == null) -1 else message.userInfo!!.fanLevel
                                if (fanLevel > 0) {
                                    val visibility2 = h2.fanLevelBadge
                                    visibility2.visibility = View.VISIBLE
                                    val fanLevelStr2 = if (message.userInfo == null) 0 else message.userInfo!!.fanLevel
                                    visibility2.text = fanLevelStr2.toString() + ""
                                }
                            }
                        }
                        // Visitor notices hide the label row and show the visitor string in red
                        // with the visitor icon in place of the nickname.
                        3 -> {
                            h2.row.visibility = View.GONE
                            val title = activity!!.resources.getString(R.string.visitor)
                            h2.nickname.text = title
                            h2.nickname.setTextColor(ColorResolver.getColor(activity, R.color.color_ff7979))
                            h2.nickname.setCompoundDrawablesWithIntrinsicBounds(ColorResolver.getDrawable(activity, R.drawable.icon_visitor), null, null, null)
                            h2.nickname.compoundDrawablePadding = DisplayUtils.dp(5.0f)
                        }
                        else -> {
                            h2.row.visibility = View.GONE
                            val spanned2 = ellipsize(3, message.name)
                            h2.nickname.text = spanned2
                            if (message.userInfo == null || TextUtils.isEmpty(message.userInfo!!.lvImageUrl)) {
                                h2.levelImage.visibility = View.GONE
                            } else {
                                h2.levelImage.visibility = View.VISIBLE
                                if (activity != null) {
                                    Glide.with(activity.applicationContext).load(message.userInfo!!.lvImageUrl).centerCrop().into(h2.levelImage)
                                }
                            }
                            if (fanLevelEnabled) {
                                val fanLevel = if (message.userInfo == null) -1 else message.userInfo!!.fanLevel
                                if (fanLevel > 0) {
                                    val fanLevelView = h2.fanLevelBadge
                                    fanLevelView.visibility = View.VISIBLE
                                    val fanLevelStr = if (message.userInfo == null) 0 else message.userInfo!!.fanLevel
                                    fanLevelView.text = fanLevelStr.toString() + ""
                                }
                            }
                        }
                    }
                    // Every bound notice adds its imgUrl once, so rebinding the same row does not
                    // grow the list.
                    if (!imgUrls.contains(message.imgUrl)) {
                        imgUrls.add(message.imgUrl)
                    }
                    val noticeLink = h2.linkText
                    // The link prompt is drawn blue and underlined through HTML.
                    noticeLink.text = Html.fromHtml("<font color='#3CACDF'><u>" + activity!!.resources.getString(R.string.notice_link_prompt) + "</u>")
                    // Clicks on the link go to a ClickDispatcher built with code 2, this adapter
                    // and the bound message.
                    val listener = ClickDispatcher(2, this, message)
                    h2.linkText.setOnClickListener(listener)
                }
            }
        }
    }

    /**
     * View type 1 inflates the notice layout and 16 the empty layout; every other type uses the
     * plain message layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> NoticeHolder(View.inflate(activity, R.layout.item_livemsg_btn, null))
            16 -> EmptyHolder(View.inflate(activity, R.layout.item_livemsg_empty, null))
            else -> MessageHolder(View.inflate(activity, R.layout.item_livemsg, null))
        }
    }

    /**
     * Caches the notice row's views once per holder, so binding does no lookups.
     */
    internal inner class NoticeHolder(view: View) : RecyclerView.ViewHolder(view) {
        val row: LinearLayout
        val icon: ImageView
        val title: TextView
        val nickname: TextView
        val nicknameColors: ColorStateList
        val linkText: TextView
        val levelImage: ImageView
        val fanLevelBadge: SixTextView

        init {
            val container: LinearLayout = view.findViewById(R.id.item_livemsg_btn_container)
            row = view.findViewById(R.id.live_item_notice_row_ll)
            icon = view.findViewById(R.id.live_item_notice_icon_iv)
            title = view.findViewById(R.id.live_item_notice_title)
            nickname = view.findViewById(R.id.live_item_notice_nickname)
            // The nickname's colors are captured at creation, before any bind changes them, so
            // each bind can restore them after visitor coloring.
            nicknameColors = nickname.textColors
            linkText = view.findViewById(R.id.live_item_notice_link_tv)
            levelImage = view.findViewById(R.id.item_livemsg_level_iv)
            fanLevelBadge = view.findViewById(R.id.fan_level_text)
        }
    }

    /**
     * Caches the plain message row's views once per holder.
     */
    internal inner class MessageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val container: LinearLayout
        val avatar: ImageView
        val label: TextView
        val content: TextView
        val levelImage: ImageView
        val fanLevelText: TextView

        init {
            container = view.findViewById(R.id.item_livemsg_container)
            avatar = view.findViewById(R.id.item_livemsg_avatar)
            label = view.findViewById(R.id.item_livemsg_label)
            content = view.findViewById(R.id.item_livemsg_content)
            levelImage = view.findViewById(R.id.item_livemsg_level_iv)
            fanLevelText = view.findViewById(R.id.fan_level_text)
        }
    }

    /**
     * Holds no views. Rows of this type show only their layout, unless the message carries a gift.
     */
    internal inner class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
