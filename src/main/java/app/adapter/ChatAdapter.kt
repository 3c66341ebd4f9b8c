/*
 * Feeds a RecyclerView of chat rows from the messages list, choosing one of two row layouts by
 * whether each bean is a received message. On bind, onBindViewHolder empties the row's content and
 * extra containers and points the shared timeView field at the row's time label. It then updates
 * that header from the gap to the previous message and dispatches on the SDK message type to one
 * bind method. Each bind method resets the visibility of the avatar, content and extra containers,
 * builds a fresh widget for the message, aligns it left or right with alignLayout and adds it.
 * Tips fill the extra layout with the avatar and content hidden, while text, image, audio and
 * custom messages fill the content container.
 */
package app.adapter

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.content.res.ColorStateList
import android.text.Html
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import api.ApiClient
import app.common.DisplayUtils
import app.emoji.EmojiParser
import app.media.ImageLoader
import app.util.loadAvatar
import app.util.loadImage

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.NewImChatBean
import com.sollenix.salviaplus.entity.attachment.CustomAttachment
import com.sollenix.salviaplus.entity.attachment.CustomTextInfo
import com.sollenix.salviaplus.entity.attachment.HrefAttachment
import com.sollenix.salviaplus.entity.attachment.MyCustomAttachment
import com.sollenix.salviaplus.ui.activity.MultiActionClickListener
import com.sollenix.salviaplus.ui.widget.ImChatImageView
import com.sollenix.salviaplus.ui.widget.ImChatRecommendView
import com.sollenix.salviaplus.ui.widget.MyCircleImageView
import com.sollenix.salviaplus.ui.widget.NewImChatGiftView
import com.sollenix.salviaplus.ui.widget.NewImChatHrefView
import com.sollenix.salviaplus.ui.widget.NewImChatImageView
import com.sollenix.salviaplus.ui.widget.NewImChatQuestionView
import com.sollenix.salviaplus.ui.widget.NewImChatTextView
import com.sollenix.salviaplus.ui.widget.NewImChatTipView
import com.sollenix.salviaplus.ui.widget.NewImChatVoiceView
import com.sollenix.salviaplus.ui.widget.ZZRoundImageView
import com.sollenix.salviaplus.util.MyClickURLSpan

/**
 * messages is a public mutable list that callers fill; nothing shown here calls a notify method,
 * so whoever changes the list must notify the adapter.
 */
class ChatAdapter(val activity: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callback for taps on a voice bubble: bindVoiceMessage invokes it with the bubble widget and
     * its message, and taps do nothing while voiceListener is null.
     */
    fun interface OnVoiceClickListener {
        fun onVoiceClick(voiceView: NewImChatVoiceView, message: IMMessage)
    }

    var muted: Boolean = false
    var editable: Boolean = false
    var loading: Boolean = false
    /**
     * Time label of the row being bound. onBindViewHolder reassigns it before each
     * updateTimeHeader call, and bindCustomMessage hides it for unknown or failing custom
     * messages, so it must point at the current row's label before any bind method runs.
     */
    var timeView: TextView? = null
    var pendingPosition: Int? = null
    val messages = ArrayList<NewImChatBean>()
    /**
     * Gap in milliseconds (5 × 60 × 1000 = 300000) beyond which a time header is shown between
     * consecutive messages.
     */
    val timeThreshold = 5 * 60 * 1000L

    var voiceListener: OnVoiceClickListener? = null

    companion object {
        /**
         * View types returned by getItemViewType: received messages use 1 and all others use 2,
         * and the same values pick the row layout in onCreateViewHolder.
         */
        private const val VIEW_TYPE_OTHER = 1
        private const val VIEW_TYPE_SELF = 2

        /**
         * Stretches the container to full width so that its gravity decides the side: END puts the
         * user's own content on the right and START puts the other party's on the left. Any layout
         * params the widget had are replaced.
         */
        @JvmStatic
        fun alignLayout(container: LinearLayout, isSelf: Boolean) {
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            container.layoutParams = lp
            container.gravity = if (isSelf) Gravity.END else Gravity.START
        }
    }

    /**
     * Shows or hides timeView from the time passed in. Position 0 always shows the first message's
     * time. Other positions compare with the previous bean: a previous message at 10:00:00 and a
     * current one at 10:06:00 give 360000 ms > 300000, so the header shows, while 10:04:00 gives
     * 240000 and hides it. An exact five-minute gap also hides it because the test is strict. If
     * the previous bean has no message, timeView is left as it was.
     */
    fun updateTimeHeader(position: Int, currentTime: Long) {
        val activity = activity
        if (position != 0) {
            val lastMessage = messages[position - 1].message ?: return
            val lastTime = lastMessage.time

            if ((currentTime - lastTime) > timeThreshold) {
                // 满足刷新逻辑
                timeView?.visibility = View.VISIBLE
                timeView?.text = DisplayUtils.formatTime(activity, currentTime)
            } else {
                timeView?.visibility = View.GONE
            }
            return
        }

        messages[0].message?.time?.let { firstMessageTime ->
            timeView?.visibility = View.VISIBLE
            timeView?.text = DisplayUtils.formatTime(activity, firstMessageTime)
        }
    }

    /** 绑定自定义消息 */
    fun bindCustomMessage(
        contentContainer: ConstraintLayout,
        avatarImageView: MyCircleImageView?,
        extraLayout: ConstraintLayout?,
        attachment: MsgAttachment?,
        isSelf: Boolean
    ) {
        // Visibility is reset first because rows are recycled, and an earlier tip or failed custom
        // bind may have hidden the avatar and content or shown the extra layout.
        contentContainer.visibility = View.VISIBLE
        avatarImageView?.visibility = View.VISIBLE
        extraLayout?.visibility = View.GONE

        // A null attachment adds nothing and leaves the content container visible but empty.
        if (attachment != null) {
            // Every branch casts the attachment to a concrete class. A mismatch throws
            // ClassCastException, which the catch below turns into a hidden row.
            try {
                val customMessage = attachment as CustomAttachment
                // The type string chooses the widget; any string not listed falls to the else
                // branch and hides the row.
                when (customMessage.type) {
                    "image" -> {
                        val custom = customMessage as MyCustomAttachment
                        val imageView = ImChatImageView(activity)
                        alignLayout(imageView, isSelf)
                        // src is loaded as the inline picture, and uri is what opens on tap,
                        // passed with uid to ImageLoader.showImage.
                        val imageThumb: String = custom.src
                        val url: String = custom.uri
                        val uid = custom.uid
                        val chatImage = imageView.contentView?.findViewById<ImageView>(R.id.image_view)
                        chatImage?.let {
                            ImageLoader.engine.loadImage(imageView.context, imageThumb, it)
                        }
                        chatImage?.setOnClickListener { ImageLoader.showImage(imageView.context, url, uid) }
                        contentContainer.addView(imageView)
                    }

                    "gift" -> {
                        val giftAttachment = customMessage as MyCustomAttachment
                        val giftView = NewImChatGiftView(activity)
                        alignLayout(giftView, isSelf)
                        giftView.bindAttachment(giftAttachment)
                        contentContainer.addView(giftView)
                    }

                    "question" -> {
                        val questionAttachment = customMessage as MyCustomAttachment
                        val customView = NewImChatQuestionView(activity)
                        alignLayout(customView, isSelf)
                        // The question text comes from the attachment's content; if the widget's
                        // view or label is missing, the assignment is skipped.
                        customView.view?.findViewById<TextView>(R.id.question_text)?.text =
                            questionAttachment.content

                        // 绑定点击事件
                        customView.setOnClickListener(
                            com.google.android.material.snackbar.a_2(10, questionAttachment, customView)
                        )

                        contentContainer.addView(customView)
                    }

                    "card" -> {
                        val uid = (customMessage as MyCustomAttachment).uid
                        // The profile is requested on the IO scheduler and delivered on the main
                        // thread to ProfileCardCallback2, which receives the adapter, the side and
                        // the container. This branch adds no view itself, so the container stays
                        // empty until that callback acts.
                        ApiClient(0).service.getForumProfile(uid.toString())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(ProfileCardCallback2(this, isSelf, contentContainer))
                    }

                    "recommend" -> {
                        val recommendAttachment = customMessage as MyCustomAttachment
                        val customView = ImChatRecommendView(activity)
                        customView.bindAttachment(recommendAttachment)
                        contentContainer.addView(customView)
                    }

                    "href" -> {
                        // href messages use their own attachment class. The widget is filled only
                        // when customMsg is present; otherwise an empty link widget is still
                        // added.
                        val hrefAttachment = customMessage as HrefAttachment
                        val hrefView = NewImChatHrefView(activity)
                        alignLayout(hrefView, isSelf)
                        val customMsg: CustomTextInfo? = hrefAttachment.customMsg
                        if (customMsg != null) {
                            hrefView.bindData(customMsg)
                        }

                        contentContainer.addView(hrefView)
                    }

                    else -> {
                        // Unknown custom types hide the time header, the content and the avatar.
                        // The row then holds only the extra layout, which onBindViewHolder has
                        // already emptied.
                        timeView?.visibility = View.GONE
                        contentContainer.visibility = View.GONE
                        avatarImageView?.visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
                // Any exception while binding, including a failed cast, is logged, and the row is
                // hidden the same way as for an unknown type.
                Log.w("ChatAdapter", "Custom message could not be bound", e)
                timeView?.visibility = View.GONE
                contentContainer.visibility = View.GONE
                avatarImageView?.visibility = View.GONE
            }
        }
    }

    /** 绑定文本消息 */
    fun bindTextMessage(
        contentContainer: ConstraintLayout,
        avatarImageView: MyCircleImageView?,
        extraLayout: ConstraintLayout?,
        content: String?,
        isSelf: Boolean
    ) {
        // Same visibility reset as the other content binds; it is needed because the holder may
        // last have shown a tip.
        contentContainer.visibility = View.VISIBLE
        avatarImageView?.visibility = View.VISIBLE
        extraLayout?.visibility = View.GONE

        val textView = NewImChatTextView(activity)
        alignLayout(textView, isSelf)

        val backgroundView = textView.view
            ?.findViewById<LinearLayout>(R.id.im_chat_content)
        val messageView = textView.view
            ?.findViewById<TextView>(R.id.msg_content)

        // Own messages get the im_chat_firend_div_bg bubble with white text, and received ones get
        // the im_chat_my_div_bg bubble with color_1D1D1D text; both then use 14sp.
        if (isSelf) {
            backgroundView?.background = ContextCompat.getDrawable(textView.context, R.drawable.im_chat_firend_div_bg)
            messageView?.setTextColor(ContextCompat.getColor(textView.context, R.color.white))
        } else {
            backgroundView?.background = ContextCompat.getDrawable(textView.context, R.drawable.im_chat_my_div_bg)
            messageView?.setTextColor(ContextCompat.getColor(textView.context, R.color.color_1D1D1D))
        }
        messageView?.textSize = 14f
        if (content != null) {
            // Text that contains both a '[' and a ']' anywhere, such as "hi [smile]", is handed to
            // EmojiParser to render into messageView. Other text is set as is, and null content
            // leaves the label empty.
            if (content.contains("[") && content.contains("]")) {
                EmojiParser.parse(textView.context, messageView, content)
            } else {
                messageView?.text = content
            }
        }
        contentContainer.addView(textView)
    }


    fun bindImageMessage(
        contentContainer: ConstraintLayout,
        avatarImageView: MyCircleImageView?,
        extraLayout: ConstraintLayout?,
        message: IMMessage,
        isSelf: Boolean
    ) {
        // 先置为可见
        contentContainer.visibility = View.VISIBLE
        avatarImageView?.visibility = View.VISIBLE
        extraLayout?.visibility = View.GONE

        // A new image widget is built on every bind; the previous one was removed by
        // onBindViewHolder's removeAllViews.
        val imageView = NewImChatImageView(activity)
        alignLayout(imageView, isSelf)

        val imageChatImg = imageView.view?.findViewById<ZZRoundImageView>(R.id.image_view)

        // The click listener is attached before any loading, so the widget responds to taps even
        // when no picture is loaded.
        imageView.setOnClickListener(
            MultiActionClickListener(
                7,
                message,
                imageView
            )
        )

        if (isSelf) {
            // 本人发送的图片
            val attachment = message.attachment as ImageAttachment
            // Picks the first non-empty source in the order remote url, thumbnail url, local path.
            // For example, a just-sent image with no url yet but a local path falls through to
            // path. With none available, nothing is loaded.
            val imgSrc = when {
                !attachment.url.isNullOrEmpty() -> attachment.url
                !attachment.thumbUrl.isNullOrEmpty() -> attachment.thumbUrl
                !attachment.path.isNullOrEmpty() -> attachment.path
                else -> null
            }
            if (imgSrc != null && imageChatImg != null) {
                imageChatImg.loadImage(imgSrc)
            }
        } else {
            // 接收到的图片消息
            if (message.attachStatus == AttachStatusEnum.transferred) {
                // Received images load only once the attachment status is transferred; before
                // that, the widget is added without a picture. Own images have no such check.
                val attachment = message.attachment as ImageAttachment
                val imgSrc = when {
                    !attachment.url.isNullOrEmpty() -> attachment.url
                    !attachment.thumbUrl.isNullOrEmpty() -> attachment.thumbUrl
                    !attachment.path.isNullOrEmpty() -> attachment.path
                    else -> null
                }
                if (imgSrc != null && imageChatImg != null) {
                    imageChatImg.loadImage(imgSrc)
                }
            }
        }

        contentContainer.addView(imageView)
    }


    fun bindVoiceMessage(
        contentContainer: ConstraintLayout,
        avatarImageView: MyCircleImageView?,
        extraLayout: ConstraintLayout?,
        message: IMMessage,
        isSelf: Boolean
    ) {
        contentContainer.visibility = View.VISIBLE
        avatarImageView?.visibility = View.VISIBLE
        extraLayout?.visibility = View.GONE

        val voiceView = NewImChatVoiceView(activity)
        alignLayout(voiceView, isSelf)
        voiceView.playing = isSelf

        val linearLayout = voiceView.view?.findViewById<ConstraintLayout>(R.id.im_chat_voice_layout)
        voiceView.im_chat_voice_img = voiceView.view?.findViewById(R.id.im_chat_voice_img)
        val secondsText: TextView? = voiceView.view?.findViewById(R.id.im_chat_voice_second_text)

        // The layout's existing constraints are cloned so that only the icon and the seconds label
        // are re-anchored; applyTo later writes them back.
        val set = ConstraintSet()
        set.clone(linearLayout)

        // Own bubbles mirror received ones. Here the icon is pinned to the parent's right, the
        // seconds label sits to its left and gets a right margin. Received bubbles pin the icon
        // left, with the label to its right and a left margin.
        if (isSelf) {
            // 本人发送的语音消息
            linearLayout!!.background = voiceView.context.getDrawable(R.drawable.im_chat_firend_div_bg)
            voiceView.im_chat_voice_img?.setImageDrawable(voiceView.context.getDrawable(R.drawable.msg_audio_play_selector))
            voiceView.im_chat_voice_img?.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(voiceView.context, R.color.white)
            )

            voiceView.im_chat_voice_img?.let {
                set.connect(it.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
            }
            if (secondsText != null) {
                voiceView.im_chat_voice_img?.let {
                    set.connect(secondsText.id, ConstraintSet.RIGHT, it.id, ConstraintSet.LEFT)
                }
            }
            secondsText?.setTextColor(ContextCompat.getColor(voiceView.context, R.color.white))
            set.applyTo(linearLayout)

            // Margins are changed after applyTo because applyTo rewrites the children's constraint
            // layout params from the set, which would drop a margin set earlier.
            val layoutParams = secondsText?.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.setMargins(
                0,
                0,
                voiceView.context.resources.getDimension(R.dimen.dp_15).toInt(),
                0
            )
            secondsText!!.layoutParams = layoutParams

        } else {
            // 别人发送的语音消息
            linearLayout!!.background = voiceView.context.getDrawable(R.drawable.im_chat_my_div_bg)
            voiceView.im_chat_voice_img?.setImageDrawable(voiceView.context.getDrawable(R.drawable.msg_audio_play_selector_left))
            voiceView.im_chat_voice_img?.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(voiceView.context, R.color.color_1D1D1D)
            )

            voiceView.im_chat_voice_img?.let {
                set.connect(it.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            }
            if (secondsText != null) {
                voiceView.im_chat_voice_img?.let {
                    set.connect(secondsText.id, ConstraintSet.LEFT, it.id, ConstraintSet.RIGHT)
                }
            }
            secondsText?.setTextColor(ContextCompat.getColor(voiceView.context, R.color.color_1D1D1D))
            set.applyTo(linearLayout)

            val layoutParams = secondsText?.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.setMargins(
                voiceView.context.resources.getDimension(R.dimen.dp_15).toInt(),
                0,
                0,
                0
            )
            secondsText!!.layoutParams = layoutParams
        }

        // Duration is divided by 1000 with integer division, so 3500 shows "3s" and anything under
        // 1000 shows "0s".
        val attachment = message.attachment as AudioAttachment
        secondsText.text = "${(attachment.duration / 1000).toInt()}s"

        contentContainer.addView(voiceView)

        // 点击回调
        voiceView.setOnClickListener {
            // The listener is read at tap time, so one assigned after binding still receives taps.
            voiceListener?.onVoiceClick(voiceView, message)
        }
    }


    /** 绑定提示消息 */
    fun bindTipMessage(
        avatarImageView: MyCircleImageView?,
        contentContainer: ConstraintLayout?,
        extraLayout: ConstraintLayout?,
        content: String?
    ) {
        // Tips are centred notices: the avatar and content container are hidden, and only the
        // extra layout is shown and filled.
        avatarImageView?.visibility = View.GONE
        contentContainer?.visibility = View.GONE
        extraLayout?.visibility = View.VISIBLE

        val tipView = NewImChatTipView(activity)
        tipView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        tipView.gravity = Gravity.CENTER_HORIZONTAL

        val contentLayout =
            tipView.view?.findViewById<LinearLayout>(R.id.im_chat_content)
        val messageView =
            tipView.view?.findViewById<TextView>(R.id.msg_content)
        contentLayout?.background = tipView.context.getDrawable(R.drawable.im_chat_tip_bg)

        if (content != null) {
            // Checks run in order. Bracketed text goes to EmojiParser without HTML parsing. Text
            // containing the scifateplus token has it replaced by the app_name string and is then
            // parsed as HTML. Anything else is parsed as HTML directly.
            if (content.contains("[") && content.contains("]")) {
                EmojiParser.parse(tipView.context, messageView, content)
            } else if (content.contains("scifateplus")) {
                val replace = content.replace(
                    "scifateplus", tipView.context.getString(R.string.app_name)
                )
                messageView?.text = Html.fromHtml(replace)
            } else {
                messageView?.text = Html.fromHtml(content)
            }
        }

        messageView?.setLinkTextColor(ContextCompat.getColor(tipView.context, R.color.color_1D1D1D))
        // Setting a movement method makes the TextView hold its text as a Spannable, which lets
        // the span rewrite below see the HTML links; LinkMovementMethod also makes those links
        // respond to taps.
        messageView?.movementMethod = LinkMovementMethod.getInstance()
        if (messageView != null) {
            // MyClickURLSpan receives the tip's context through a shared static property before
            // any span is created, overwriting the context the previous tip set.
            MyClickURLSpan.context = tipView.context
            messageView.movementMethod = LinkMovementMethod.getInstance()
            if (messageView.text is Spannable) {
                val span = messageView.text as Spannable
                val urlSpans = span.getSpans(0, span.length, URLSpan::class.java)

                // Each URLSpan from the HTML is swapped for a MyClickURLSpan with the same url
                // over the same range; for example, a link covering characters 5 to 12 keeps that
                // range. Flags 0 are passed.
                for (us in urlSpans) {
                    val start = span.getSpanStart(us)
                    val end = span.getSpanEnd(us)
                    span.removeSpan(us)
                    val mcus: MyClickURLSpan = MyClickURLSpan(us.getURL())
                    span.setSpan(mcus, start, end, 0)
                }
                // autoLinkMask is cleared before the text is set back, so the TextView does not
                // lay fresh URLSpans over the replaced ones.
                messageView.autoLinkMask = 0
                messageView.text = span
            }
        }
        extraLayout?.addView(tipView)
    }


    /**
     * Received messages use the other-party layout and all others use the own layout; position
     * must be a valid index into messages.
     */
    override fun getItemViewType(position: Int): Int {
        val newImChatBean = messages.get(position)
        return if (newImChatBean.isReceivedMessage()) VIEW_TYPE_OTHER else VIEW_TYPE_SELF
    }

    /**
     * Inflates item_other_im_chat or item_self_im_chat using the parent for layout params but
     * without attaching, as RecyclerView expects. Both layouts are wrapped in holders that look up
     * the same view ids.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val activity = activity
        val chatViewHolder: ChatViewHolder

        if (viewType == VIEW_TYPE_OTHER) {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_other_im_chat, parent, false)
            chatViewHolder = OtherViewHolder(view)
        } else {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_self_im_chat, parent, false)
            chatViewHolder = SelfViewHolder(view)
        }
        return chatViewHolder
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only returns ChatViewHolder subclasses.
        val viewHolder: ChatViewHolder = holder as ChatViewHolder
        val bean = messages.get(position)
        val message = bean.message

        // Beans without a message are skipped entirely.
        if (message != null) {
            val title = viewHolder.itemView
            when (viewHolder.itemViewType) {
                VIEW_TYPE_OTHER -> {
                    viewHolder.otherAvatar.loadAvatar(message.fromAccount)
                    // timeView must be set to this row's label before updateTimeHeader and the
                    // bind methods run, since they write to the field rather than to the holder.
                    this.timeView = viewHolder.otherTimeView
                    this.updateTimeHeader(position, message.time)

                    val messageList = viewHolder.otherContent
                    // Both containers are emptied first because each bind method adds a new child;
                    // without this, a recycled row would stack the old and new widgets.
                    messageList.removeAllViews()
                    val extraLayout = viewHolder.extraLayout
                    extraLayout.removeAllViews()

                    val type = message.msgType
                    // Unlisted message types return early, so the avatar click listener below is
                    // not attached for them.
                    when (type) {
                        MsgTypeEnum.text -> bindTextMessage(viewHolder.otherContent, viewHolder.otherAvatar, viewHolder.extraLayout, message.content, false)
                        MsgTypeEnum.image -> bindImageMessage(viewHolder.otherContent, viewHolder.otherAvatar, viewHolder.extraLayout, message, false)
                        MsgTypeEnum.audio -> bindVoiceMessage(viewHolder.otherContent, viewHolder.otherAvatar, viewHolder.extraLayout, message, false)
                        // Tips take the avatar first, then the content container to hide, then the
                        // extra layout to fill, which differs from the parameter order of the
                        // other bind methods.
                        MsgTypeEnum.tip -> bindTipMessage(viewHolder.otherAvatar, messageList, extraLayout, message.content)
                        MsgTypeEnum.custom -> bindCustomMessage(viewHolder.otherContent, viewHolder.otherAvatar, viewHolder.extraLayout, message.attachment, false)
                        else -> return
                    }

                    // Tapping the other party's avatar uses a listener built from the adapter and
                    // the row view.
                    viewHolder.otherAvatar.setOnClickListener(
                        com.google.android.material.snackbar.a_2(6, this, title)
                    )
                }

                VIEW_TYPE_SELF -> {
                    viewHolder.selfAvatar?.loadAvatar(message.fromAccount)
                    this.timeView = viewHolder.selfTimeView
                    this.updateTimeHeader(position, message.time)

                    val messageList = viewHolder.selfContent
                    val avatar = viewHolder.selfAvatar
                    messageList.removeAllViews()
                    val linearLayout = viewHolder.extraLayout
                    linearLayout.removeAllViews()

                    val type = message.msgType
                    // Own rows check the type for null and ignore unlisted types without returning
                    // early; no avatar click listener is set on this side.
                    if (type != null) {
                        when (type) {
                            MsgTypeEnum.text -> bindTextMessage(viewHolder.selfContent, avatar, viewHolder.extraLayout, message.content, true)
                            MsgTypeEnum.image -> bindImageMessage(viewHolder.selfContent, avatar, viewHolder.extraLayout, message, true)
                            MsgTypeEnum.audio -> bindVoiceMessage(viewHolder.selfContent, avatar, viewHolder.extraLayout, message, true)
                            MsgTypeEnum.tip -> bindTipMessage(avatar, messageList, linearLayout, message.content)
                            MsgTypeEnum.custom -> bindCustomMessage(viewHolder.selfContent, avatar, viewHolder.extraLayout, message.attachment, true)
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts every bean, including ones without a message, which onBindViewHolder skips.
     */
    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * Every holder looks up all seven ids whichever layout it was inflated from, so ids absent
     * from that layout leave null fields. The bind code reads the self fields only for own rows
     * and the other fields only for received rows, and reads extraLayout for both.
     */
    open class ChatViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val selfAvatar = view.findViewById<MyCircleImageView>(R.id.self_avatar)
        val selfTimeView = view.findViewById<TextView>(R.id.self_time)
        val selfContent = view.findViewById<ConstraintLayout>(R.id.self_layout)
        val otherAvatar = view.findViewById<MyCircleImageView>(R.id.other_avatar)
        val otherTimeView = view.findViewById<TextView>(R.id.other_time)
        val otherContent = view.findViewById<ConstraintLayout>(R.id.other_layout)
        val extraLayout = view.findViewById<ConstraintLayout>(R.id.extra_layout)
    }

    /**
     * SelfViewHolder and OtherViewHolder add nothing to ChatViewHolder; only the layout inflated
     * for each differs.
     */
    class SelfViewHolder(view: View) : ChatViewHolder(view)

    class OtherViewHolder(view: View) : ChatViewHolder(view)

}
