package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.common.DisplayUtils
import app.util.UserInfoFetcher
import app.util.loadAvatar
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.netease.nimlib.sdk.uinfo.UserService
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.HomeMessageBean
import com.sollenix.salviaplus.entity.attachment.CustomAttachment
import com.sollenix.salviaplus.ui.activity.ActivityClickListener
import com.sollenix.salviaplus.ui.activity.ClickDispatcher
import com.sollenix.salviaplus.ui.widget.MyCircleImageView
import ui.clicklisteners.MiscClickListener

/**
 * 聊天列表适配器。
 *
 * 负责渲染主页消息列表（`HomeMessageBean`）和最近联系人列表（`RecentContact`）。
 * 在主页消息模式下根据消息类型（服务消息、系统消息、推荐消息）显示不同的 UI。
 *
 * @param mContext Android 上下文。
 * @param listType 列表类型：`1` 表示最近联系人列表，其他值（含 `null`）表示主页消息列表。
 */
class ChatListAdapter(mContext: Context, listType: Int?) : RecyclerView.Adapter<ChatListAdapter.ChatViewHolder>() {
    /** 上下文引用 */
    val context: Context = mContext
    /** 列表类型：1=最近联系人，其他=主页消息 */
    val listType: Int?

    /** 最近联系人数据源（listType=1 时使用） */
    var recentContacts: ArrayList<RecentContact>? = null
    /** 主页消息数据源（listType 不为 1 时使用） */
    var homeMessages: ArrayList<HomeMessageBean>? = null


    /** 最近联系人长按监听器 */
    var itemClickListener: OnItemLongClickListener? = null

    /**
     * 构建消息预览文本。
     *
     * 根据 [RecentContact] 的消息类型（文本/图片/语音/提示/自定义消息等）返回对应的预览文本。
     * 自定义消息会按子类型（问答/卡片/礼物/链接/图片）分别处理。
     *
     * @param recentContact 最近联系人对象，可能为 null。
     * @return 消息预览文本；recentContact 为 null 时返回空字符串。
     */
    fun buildPreview(recentContact: RecentContact?): String {
        // A null contact yields an empty preview rather than failing.
        if (recentContact == null) return ""
        val content: String?
        when (recentContact.msgType) {
            MsgTypeEnum.image -> content = context.getString(R.string.picter)
            MsgTypeEnum.audio -> content = context.getString(R.string.voice)
            MsgTypeEnum.tip -> content = context.getString(R.string.tip)
            MsgTypeEnum.custom -> {
                // Custom messages return from here, so content is never read on this path. A
                // missing attachment or an unknown subtype gives an empty preview. An attachment
                // that is not a CustomAttachment throws ClassCastException.
                return if (recentContact.attachment == null) "" else when ((recentContact.attachment as CustomAttachment).type) {
                    "question" -> context.getString(R.string.custom_question)
                    "card" -> context.getString(R.string.card_info)
                    "gift" -> context.getString(R.string.gift_normal)
                    "href" -> context.getString(R.string.line)
                    "image" -> context.getString(R.string.custom_image)
                    else -> ""
                }
            }
            else -> content = recentContact.content
        }
        // Every non-custom branch assigns content. A text or other message whose content is null
        // throws NullPointerException here.
        return content!!

    }

    var placeholder: String = ""

    /** 消息类型：服务消息 */
    val serviceMessageType = "serviceMessage"

    /** 消息类型：系统消息 */
    val systemMessageType = "systemMessage"

    /** 推荐消息类型 */
    val recommendMessageType = "recommendMessage"


    /**
     * listType 1 counts recentContacts, and any other value, including null, counts homeMessages.
     * A list that is still null counts as zero rows.
     */
    override fun getItemCount(): Int {
        return (if (listType == null || listType != 1) homeMessages?.size else recentContacts?.size) ?: 0
    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        holder.contentLayout.layoutParams = ConstraintLayout.LayoutParams(-1, -2).apply {
            // Home message rows get no bottom margin and recent contact rows get 10dp.
            bottomMargin = if (listType == null || listType != 1) DisplayUtils.dp(0f) else DisplayUtils.dp(10f)
        }

        // For an Int? this condition is the same as listType != 1, so null selects the home
        // message mode.
        if (listType == null || listType != 1) {
            val messageBean = homeMessages?.get(position)
            val messageType = messageBean?.messageType

            // Types are matched by exact string. A type matching none of the three leaves the
            // divider, avatar and click listener as the recycled holder last had them. maxLines is
            // set only for recommend messages and is never reset for the other types.
            if (messageType == recommendMessageType) {
                holder.divider.visibility = View.VISIBLE
                holder.previewText.maxLines = 1
                // messageType can only equal a non-null constant when messageBean was non-null, so
                // this !! cannot throw.
                holder.avatar.loadAvatar(messageBean!!.messageSessionId ?: "")
                holder.itemView.setOnClickListener(ClickDispatcher(1, messageBean, this))
            } else if (messageType == serviceMessageType) {
                holder.divider.visibility = View.GONE
                holder.avatar.loadAvatar(messageBean!!.messageSessionId ?: "")
                holder.itemView.setOnClickListener(MiscClickListener(2, messageBean, this))
            } else if (messageType == systemMessageType) {
                holder.avatar.setImageResource(R.drawable.system_message)
                holder.divider.visibility = View.VISIBLE
                holder.itemView.setOnClickListener(ActivityClickListener(holder.itemView, 15))
            }

            // An empty or missing session id falls back to the stored messageName. Otherwise the
            // name arrives from an asynchronous lookup, kept only while the holder still shows
            // that session.
            holder.nameText.tag = messageBean?.messageSessionId
            if (messageBean?.messageSessionId.isNullOrEmpty()) {
                holder.nameText.text =  messageBean?.messageName
            } else {
                messageBean?.messageSessionId?.let { id ->
                    UserInfoFetcher.fetchUserInfo2(id){
                        if (holder.nameText.tag == id) holder.nameText.text = it.name
                    }
                }
            }
            holder.previewText.text = messageBean?.messageContent

            holder.timeText.text = messageBean?.messageTime?.let { DisplayUtils.formatTime(context, it.toLong()) }
            val unReadCount = messageBean?.messageUnCount
            // A null count (no bean, or no count) is not 0, so the badge stays visible with empty
            // text.
            if (unReadCount == 0) {
                holder.unreadText.visibility = View.GONE
            } else {
                holder.unreadText.visibility = View.VISIBLE
                holder.unreadText.text = unReadCount?.toString()
            }
        } else {
            val data = recentContacts?.get(position)
            val list = ArrayList<String>()
            data?.contactId?.let { list.add(it) }
            // The list holds zero or one id. The result goes to ContactInfoCallback bound to this
            // holder.
            NIMClient.getService(UserService::class.java).fetchUserInfo(list)
                .setCallback(ContactInfoCallback(holder))

            holder.avatar.loadAvatar(data?.contactId ?: "")
            // The title is also set by a second asynchronous lookup, so whichever reply arrives
            // last wins.
            holder.nameText.tag = data?.contactId
            data?.contactId?.let { id -> UserInfoFetcher.fetchUserInfo2(id) { if (holder.nameText.tag == id) holder.nameText.text = it.name } }
            holder.previewText.text = buildPreview(data)
            holder.timeText.text = data?.let { DisplayUtils.formatTime(context, it.time) }

            // A null contact also shows the badge, with empty text.
            if (data != null && data.unreadCount == 0) {
                holder.unreadText.visibility = View.GONE
            } else {
                holder.unreadText.visibility = View.VISIBLE
                holder.unreadText.text = data?.let { it.unreadCount.toString() }
            }

            holder.itemView.setOnClickListener(com.google.android.material.snackbar.a_2(5, data, this))
            // The position is captured at bind time, so it can be stale if the list changes
            // without a rebind.
            holder.itemView.setOnLongClickListener(RecentContactLongClickListener(data, this, position))
            holder.itemView.setBackgroundResource(R.drawable.list_item_background)
        }
    }

    /**
     * Both list modes use the same row layout, whatever viewType is.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.home_message_item, parent, false)
        return ChatViewHolder(view)
    }

    /**
     * RecyclerView 的 ViewHolder，持有列表项各视图组件的引用。
     *
     * @param itemView 列表项根视图。
     */
    class ChatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /** 头像圆形图片视图 */
        val avatar: MyCircleImageView = itemView.findViewById(R.id.ci_my_avatar)
        /** 会话标题文本 */
        val nameText: TextView = itemView.findViewById(R.id.tv_chat_title)
        /** 消息预览文本 */
        val previewText: TextView = itemView.findViewById(R.id.tv_user_none)
        /** 未读消息数量文本 */
        val unreadText: TextView = itemView.findViewById(R.id.mesNumber)
        /** 消息时间文本 */
        val timeText: TextView = itemView.findViewById(R.id.tv_chat_time)
        /** 分割线视图 */
        val divider: View = itemView.findViewById(R.id.view_service_divide)
        /** 图标视图 */
        val icon: ImageView = itemView.findViewById(R.id.iv_service_icon)
        /** 内容布局（用于动态设置底边距） */
        val contentLayout: ConstraintLayout = itemView.findViewById(R.id.cl_home_content)
    }

    /**
     * 最近联系人长按事件回调接口。
     */
    interface OnItemLongClickListener {
        /**
         * 最近联系人长按时触发。
         *
         * @param recentContact 被长按的最近会话。
         * @param position      列表项位置。
         */
        fun onItemLongClick(recentContact: RecentContact, position: Int)
    }

    /**
     * listType is fixed at construction, so switching modes needs a new adapter.
     */
    init {
        this.listType = listType
    }
}
