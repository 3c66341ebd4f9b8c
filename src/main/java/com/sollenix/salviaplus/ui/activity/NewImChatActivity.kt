/*
 * A one-to-one NIM chat screen. onCreate resolves the peer's session id from intent extras, a NIM
 * notification payload or a deep-link query, then loads the peer's user info and pulls local
 * history in pages of 20 through historyCallback. Messages placed in pendingMessages, including
 * the local recharge tip, are added to the adapter by flushPendingMessages, which also clears the
 * unread count and sends a read receipt. startTimer enforces the daily reply allowance before a
 * send runs, and showRechargeTip adds a tip once the allowance is spent. Observers registered in
 * onCreate are removed in onDestroy, which also releases the audio player and recorder.
 */
package com.sollenix.salviaplus.ui.activity

import app.adapter.ChatAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import bus.EventBus
import com.google.firebase.analytics.FirebaseAnalytics
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.api.resp.NeteaseUserResp
import com.sollenix.salviaplus.entity.NewImChatBean
import com.sollenix.salviaplus.ui.widget.NewImChatVoiceView
import app.ui.binding.ChatInputBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import api.ApiClient
import org.json.JSONArray
import org.json.JSONObject
import app.ui.CountdownTimer
import app.util.AppUtils
import app.util.AudioPlayerHelper
import app.util.ChatVoiceRecorder
import app.util.FirstRechargeBanner
import app.util.KeyboardVisibilityListener
import app.util.PrefsManager
import app.util.PushPayloadHelper
import app.util.WeakHandler
import app.util.ImSendCallback
import app.util.SessionStore
import app.util.ToggleState
import app.util.StatusBarUtils
import java.io.File
import java.net.URLDecoder
import java.util.LinkedList
import java.util.Objects
import java.util.TimeZone

class NewImChatActivity() : BaseAppcompatActivity() {

    /**
     * Both launchers put the "SessionId" and "r" extras that onCreate reads. startServiceChat also
     * sets "isService", which switches the screen into service mode.
     */
    companion object Launcher {
        fun startChat(context: Context, sessionId: String, r: String) {
            val intent = Intent(context, NewImChatActivity::class.java)
            intent.putExtra("SessionId", sessionId)
            intent.putExtra("r", r)
            // NEW_TASK lets startChat be called from a non-Activity context. startServiceChat
            // omits the flag, so its context must be able to start activities directly.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun startServiceChat(context: Context, sessionId: String, r: String) {
            val intent = Intent(context, NewImChatActivity::class.java)
            intent.putExtra("SessionId", sessionId)
            intent.putExtra("isService", true)
            intent.putExtra("r", r)
            context.startActivity(intent)
        }
    }

    /**
     * Inflated in onCreate; any access before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ChatInputBinding

    /**
     * The peer account used as the P2P session id. It stays null if no launch source supplies one,
     * and then the user info request is skipped.
     */
    var sessionId: String? = null

    var isService = false

    var isRecommend = false

    var audioPlayer: AudioPlayerHelper? = null
    var userInfo: NeteaseUserResp? = null
    /**
     * Chooses between the short subtitle, with the toolbar hidden, and the full one with the
     * highlighted limit in startTimer.
     */
    var isLimitTipHidden = false
    /**
     * The total daily limit, shown highlighted after the remaining count.
     */
    var chatLimitNum = 0
    /**
     * When set, startTimer runs every send without counting it.
     */
    var isReplyUnlimited = false
    /**
     * Decremented once per allowed send in startTimer. Reaching zero hides the input body and lets
     * showRechargeTip act.
     */
    var remainingReplies = 0
    var adapter: ChatAdapter? = null
    // The voice message view tapped last (VoiceMessageCallback plays and stops through it).
    var sendImage: NewImChatVoiceView? = null
    var voiceRecorder: ChatVoiceRecorder? = null
    var handler: ChatHandler? = null
    /**
     * Created in onCreate before the observers are registered. Drained and cleared by
     * flushPendingMessages.
     */
    var pendingMessages: LinkedList<IMMessage>? = null
    var receiveObserver: ImMessagesObserver? = null
    var statusObserver: ChatMessageObserver? = null
    /**
     * True until the first history result or failure arrives. While true, a page is appended and
     * scrolled to. Afterwards each page is prepended as older messages.
     */
    var isFirstLoad = true
    var isKeyboardShown = false
    var popupWindow: PopupWindow? = null
    var isRecording = false
    /**
     * Cancelled and dropped by hideFooterTip, and cancelled again in onDestroy.
     */
    var countDownTimer: CountdownTimer? = null
    var tipMessage: String? = null
    var recordSeconds = 0
    // The gift message count the footer tip shows (ImChatNumberHandler).
    var pendingCount = 0
    // Set while the chat has a paid consultation (a chat entity); the adapter is muted then.
    var isPaused = false
    // Whether the peer is on the NIM blacklist, read each time the menu opens.
    var isLoading = false

    /**
     * onCreate prefixes it with the "r" extra, e.g. r = "push" gives "push...imchat".
     */
    var source = "imchat"

    /**
     * Receives every page requested by loadHistory. The first page fills the list and marks it
     * read; each later page is inserted above what is shown.
     */
    val historyCallback = object : RequestCallback<List<IMMessage>?> {

        // Clearing the flag on failure means the next successful page is prepended rather than
        // treated as the first load.
        override fun onException(p0: Throwable?) {
            isFirstLoad = false
        }

        override fun onFailed(p0: Int) {
            isFirstLoad = false
        }

        override fun onSuccess(obj: List<IMMessage>?) {
            val list = obj
            // A null or empty page changes nothing. After an empty first page isFirstLoad stays
            // true, so the next result is again treated as the first load.
            if (!list.isNullOrEmpty()) {
                if (isFirstLoad) {
                    // The page is reversed so the oldest message sits at the top. For example, a
                    // page [c, b, a] is appended as a, b, c.
                    for (iMMessage in list.reversed()) {
                        adapter?.messages?.add(
                            NewImChatBean(
                                iMMessage
                            )
                        )
                    }
                    adapter?.notifyDataSetChanged()
                    scrollToBottom()
                    isFirstLoad = false
                    // The firstOrNull check guards last { }, which throws NoSuchElementException
                    // when no received message exists.
                    if (!adapter?.messages.isNullOrEmpty()) {
                        val firstReceived: NewImChatBean? =
                            adapter?.messages?.firstOrNull { it.isReceivedMessage() }
                        if (firstReceived != null) {
                            val lastReceived: NewImChatBean? =
                                adapter?.messages?.last { it.isReceivedMessage() }
                            if (lastReceived != null) {
                                // Clears the unread count for the sender of the newest received
                                // message. Then a receipt for that message is sent to the session.
                                NIMClient.getService(
                                    MsgService::class.java
                                )
                                    .clearUnreadCount(
                                        lastReceived.message?.fromAccount,
                                        SessionTypeEnum.P2P
                                    )

                                NIMClient.getService(
                                    MsgService::class.java
                                )
                                    .sendMessageReceipt(
                                        sessionId,
                                        lastReceived.message
                                    )
                            }
                        }
                    }
                } else {
                    // Each message is inserted at index 0 in page order. For example, [f, e, d]
                    // ends as d, e, f above the existing rows, keeping oldest-first order.
                    for (iMMessage2 in list) {
                        adapter?.messages?.add(
                            0, NewImChatBean(
                                iMMessage2
                            )
                        )
                    }
                    // Notifies exactly the rows prepended, so rows already shown are not rebound.
                    adapter?.notifyItemRangeInserted(0, list.size)
                }
            }
        }
    }

    /**
     * Does nothing until userInfo is set. The count request runs on the IO scheduler, and
     * ImChatNumberHandler receives the result on the main thread.
     */
    fun loadChatLimit() {
        val user = userInfo
        if (user != null) {
            val uid = user.uid
            ApiClient(0).service.getChatNumber(uid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(ImChatNumberHandler(this))
        }
    }

    /**
     * Sends only when both the session id and the path are non-empty; otherwise it silently
     * returns. The file name becomes the image's display name. Push info is attached before
     * sending, and the message goes out as a first send, not a resend.
     */
    fun sendImageMessage(path: String) {
        // initialises the push helper before the message is built
        PushPayloadHelper.instance
        val str: String? = this.sessionId
        val g2: ImageSuccessCallback = ImageSuccessCallback(this)
        val h2: CountFormatCallback = CountFormatCallback(this)
        if (!str.isNullOrEmpty() && path.isNotEmpty()) {
            val file = File(path)
            val createImageMessage = MessageBuilder.createImageMessage(
                str, SessionTypeEnum.P2P, file,
                file.name
            )
            PushPayloadHelper.setPushInfo(createImageMessage)
            NIMClient.getService(
                MsgService::class.java
            )
                .sendMessage(createImageMessage, false)
                .setCallback(ImSendCallback(g2, createImageMessage, h2))
        }
    }

    /**
     * Counts one reply against the daily limit and refreshes the limit views;
     * [action] runs only while replies are still allowed.
     */
    fun startTimer(action: () -> Unit) {
        // Unlimited mode keeps the input body visible and runs the action without touching the
        // counter.
        if (isReplyUnlimited) {
            binding.bodyLayout.visibility = View.VISIBLE
            action()
            return
        }
        val i3: Int = remainingReplies
        // At zero or below the input body is hidden and the action is not run at all.
        if (i3 <= 0) {
            binding.bodyLayout.visibility = View.GONE
            return
        }
        // The count drops before the text is built. For example, 3 remaining becomes 2, and the
        // subtitle is formatted with 2.
        remainingReplies = i3 - 1
        if (this.isLimitTipHidden) {
            binding.toolbarLayout.visibility = View.GONE
            val string: String = resources.getString(R.string.i_to_be_answered_recently)
            binding.subtitleText.text = String.format(string, remainingReplies)
        } else {
            binding.toolbarLayout.visibility = View.VISIBLE
            val string: String = resources.getString(R.string.be_answered_recently)
            // The full form highlights the remaining count, then appends the limit text with
            // chatLimitNum highlighted.
            val builder = highlightNumber(String.format(string, remainingReplies), remainingReplies)
            val limit: String = resources.getString(R.string.chat_limit_num)
            binding.subtitleText.text =
                builder.append(highlightNumber(String.format(limit, chatLimitNum), chatLimitNum))
        }
        // The action runs after the decrement. With 1 remaining, the send still happens, and then
        // the branch below switches the screen to its finished state.
        action()
        if (remainingReplies <= 0) {
            binding.bodyLayout.visibility = View.GONE
            // With no replies left, the footer tip and its countdown go away too.
            if (binding.footerLayout.visibility == View.VISIBLE) {
                hideFooterTip()
            }
            if (this.isLimitTipHidden) {
                binding.toolbarLayout.visibility = View.GONE
                binding.subtitleText.text = getString(R.string.today_reply_finish)
            } else {
                binding.toolbarLayout.visibility = View.VISIBLE
                val finish: String = getString(R.string.today_reply_finish)
                val limit: String = resources.getString(R.string.chat_limit_num)
                binding.subtitleText.text = highlightNumber(
                    finish + String.format(limit, chatLimitNum),
                    chatLimitNum
                )
            }
        } else {
            binding.bodyLayout.visibility = View.VISIBLE
        }
        // Called after every counted send; it only does something once remainingReplies is zero.
        showRechargeTip()
        // A visible footer is re-rendered with the new count. Html.fromHtml takes a mode flag from
        // API 24 and the older one-argument form below that.
        if (binding.footerLayout.visibility == View.VISIBLE) {
            val string: String = getString(R.string.ping_tip_7)
            val format: String = String.format(string, remainingReplies)
            binding.likeText.text =
                if (Build.VERSION.SDK_INT >= 24) Html.fromHtml(format, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(format)
        }
    }

    override fun onBackKey() {
        finish()
    }

    /**
     * The session id is resolved in order. First comes the "SessionId" extra. Then the first entry
     * of a NIM notification payload overrides it. A deep-link "intent" query is consulted only if
     * the id is still null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.makeStatusBarTransparent(this)
        StatusBarUtils.setStatusBarDarkIcons(window)
        binding = ChatInputBinding.inflate(layoutInflater)
        setContentView(binding.root)

        this.sessionId = intent.getStringExtra("SessionId")
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_SESSION_CONTENT")) {
            val stringExtra = intent.getStringExtra("com.netease.nim.EXTRA.NOTIFY_SESSION_CONTENT")
            if (!stringExtra.isNullOrEmpty()) {
                // The notification content is parsed as a JSON array, and only its first object is
                // read.
                val jSONArray = JSONArray(stringExtra)
                if (jSONArray.length() > 0) {
                    val jSONObject: JSONObject = jSONArray.getJSONObject(0)
                    if (jSONObject.has("sessionId")) {
                        this.sessionId = jSONObject.optString("sessionId")
                    }
                }
            }
        }
        if (intent.data?.getQueryParameter("intent") != null && this.sessionId == null) {
            // The query value is URL-decoded as UTF-8 before parsing. When both are present,
            // contactId overrides accid.
            val jSONObject2 =
                JSONObject(URLDecoder.decode(intent.data?.getQueryParameter("intent"), "utf-8"))
            val optString = jSONObject2.optString("accid")
            if (!optString.isNullOrEmpty()) {
                this.sessionId = jSONObject2.optString("accid")
            }
            val optString2 = jSONObject2.optString("contactId")
            if (!optString2.isNullOrEmpty()) {
                this.sessionId = jSONObject2.optString("contactId")
            }
        }
        intent.getBooleanExtra("isCall", false)
        if (intent.hasExtra("r")) {
            this.source = intent.getStringExtra("r") + "..." + this.source
        }
        this.isService = intent.getBooleanExtra("isService", false)
        this.isRecommend = intent.getBooleanExtra("isRecommend", false)
        this.handler = ChatHandler(this)
        this.audioPlayer = AudioPlayerHelper.instance
        // Service mode shows the title and hides the close, voice and back buttons. Otherwise the
        // input bar is hidden.
        if (this.isService) {
            binding.closeButton.visibility = View.GONE
            binding.voiceButton.visibility = View.GONE
            binding.backButton.visibility = View.GONE
            binding.titleText.visibility = View.VISIBLE
        } else {
            binding.inputBar.visibility = View.GONE
        }
        // Recommend mode also hides the input body, on top of whichever branch ran above.
        if (this.isRecommend) {
            binding.titleText.visibility = View.GONE
            binding.backButton.visibility = View.GONE
            binding.voiceButton.visibility = View.GONE
            binding.bodyLayout.visibility = View.GONE
        }
        val apiClient = ApiClient(0)
        val str = sessionId
        // The peer's user info is requested only when a session id was resolved.
        if (str != null) {
            apiClient.service.getNeteaseUser(str, "").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(ChatUserInfoCallback(this))
        }
        AppUtils.applyRegularFont(binding.messageInput)
        binding.closeButton.isSelected = true
        val chatAdapter = ChatAdapter(this)
        this.adapter = chatAdapter
        // The adapter's editable flag follows service mode and its loading flag follows recommend
        // mode.
        chatAdapter.editable = isService
        chatAdapter.loading = isRecommend
        binding.messageList.adapter = chatAdapter
        // 2 is View.OVER_SCROLL_NEVER.
        binding.messageList.overScrollMode = 2
        this.adapter?.voiceListener = VoiceMessageCallback(this)
        if (this.isService) {
            // Only service mode requests consult messages, with argument 1; the result goes to
            // ServiceReadObserver.
            ApiClient(0).service.getConsultMsg(1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceReadObserver())
        }
        binding.messageList.addOnScrollListener(ChatScrollStateListener(this))
        binding.messageInput.addTextChangedListener(ChatEmojiTextWatcher(this))
        // One ToggleState is shared by both layout listeners, on the content view and on the
        // input. Its listener is attached after both are registered.
        val keyboardState = ToggleState()
        val contentView: View = this.window.decorView.findViewById(android.R.id.content)
        contentView.viewTreeObserver
            .addOnGlobalLayoutListener(KeyboardVisibilityListener(contentView, keyboardState))
        val editView: View = binding.messageInput
        editView.viewTreeObserver
            .addOnGlobalLayoutListener(KeyboardVisibilityListener(editView, keyboardState))
        keyboardState.listener = KeyboardStateListener(this)
        binding.messageInput.addTextChangedListener(ChatInputWatcher(this))
        binding.messageInput.setOnClickListener(ChatInputClickListener(this, 0))
        binding.moreButton.setOnClickListener(ChatInputClickListener2(this, 0))
        binding.attachButton.setOnClickListener(ChatInputClickListener(this, 1))
        binding.emojiButton.setOnClickListener(ImChatClickListener(this, 1))
        binding.likeText.setOnClickListener(ChatMenuClickListener(this, 1))
        binding.sizeText.setOnClickListener(MenuClickListener(this, 1))
        binding.closeButton.setOnClickListener(ChatInputClickListener2(this, 1))
        binding.countText.setOnTouchListener(VoiceRecordTouchListener(this))
        binding.messageList.addOnScrollListener(ChatLoadMoreListener(this))
        binding.sendButton.setOnClickListener(ImChatClickListener(this, 2))
        binding.voiceButton.setOnClickListener(ChatMenuClickListener(this, 2))
        binding.toolbarLayout.setOnClickListener(ImChatClickListener(this, 0))
        binding.backButton.setOnClickListener(ChatMenuClickListener(this, 0))
        binding.avatarImage.setOnClickListener(MenuClickListener(this, 0))
        binding.emoticonPicker.setListener(ChatInputListener(this))
        // The queue must exist before the observers are registered, since flushPendingMessages
        // drains it.
        this.pendingMessages = LinkedList()
        this.receiveObserver = ImMessagesObserver(this)
        // Registered with true here and removed with false in onDestroy. The same instances must
        // be passed in both places for removal to match.
        NIMClient.getService(MsgServiceObserve::class.java)
            .observeReceiveMessage(this.receiveObserver, true)
        this.statusObserver = ChatMessageObserver(this)
        NIMClient.getService(MsgServiceObserve::class.java)
            .observeMsgStatus(this.statusObserver, true)
        // A null anchor makes loadHistory start from the current time.
        loadHistory(null)
    }

    /**
     * Unregisters the same observer instances added in onCreate, stops the timer and frees the
     * audio resources. It then posts a refresh event for the chat message data.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        NIMClient.getService(MsgServiceObserve::class.java)
            .observeReceiveMessage(this.receiveObserver, false)
        NIMClient.getService(MsgServiceObserve::class.java)
            .observeMsgStatus(this.statusObserver, false)
        val player: AudioPlayerHelper? = this.audioPlayer
        if (player != null) {
            // The helper comes from a shared instance, so its player is released and nulled rather
            // than left behind in a released state.
            player.player?.pause()
            player.player?.release()
            player.player = null
        }
        val recorder: ChatVoiceRecorder? = voiceRecorder
        if (recorder != null) {
            recorder.recorder?.destroyAudioRecorder()
        }
        EventBus.post("chat_message_data", "refresh_chat_message_data")
    }

    /**
     * If a recorder is active, the recording is finished with true when the screen leaves the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        val recorder: ChatVoiceRecorder? = voiceRecorder
        if (recorder != null && recorder.recorder != null) {
            recorder.finishRecording(true)
        }
    }

    /** A tap on the input field: the emoji and more panels close and the keyboard opens. */
    fun openInputMethod() {
        binding.emoticonPicker.visibility = View.GONE
        binding.contentLayout.visibility = View.GONE
        binding.messageInput.requestFocus()
        val imm = getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
        imm.showSoftInput(binding.messageInput, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Hiding the footer also cancels its countdown and drops the timer, so a later call starts
     * from nothing.
     */
    fun hideFooterTip() {
        binding.footerLayout.visibility = View.GONE
        countDownTimer?.cancel()
        this.countDownTimer = null
    }

    /**
     * Scrolls to the last adapter index, which is where history and flushed messages append.
     */
    fun scrollToBottom() {
        val messageList = binding.messageList
        val messages = this.adapter?.messages
        if (messages != null) {
            messageList.scrollToPosition(messages.size - 1)
        }
    }

    /**
     * Acts only while the card is visible, so repeated calls do not hide the banner again.
     */
    fun hideFloatingBanner() {
        if (binding.toolbarBinding.card.visibility == View.VISIBLE) {
            binding.toolbarBinding.card.visibility = View.GONE
            FirstRechargeBanner.instance.hide()
        }
    }

    /**
     * The anchor is the given bean's message, or an empty message stamped with the current time
     * for the first page. Up to 20 messages are requested per call, and historyCallback receives
     * them.
     */
    fun loadHistory(bean: NewImChatBean?) {
        val anchor: IMMessage = bean?.message ?: MessageBuilder.createEmptyMessage(
            this.sessionId,
            SessionTypeEnum.P2P,
            System.currentTimeMillis()
        )
        NIMClient.getService(
            MsgService::class.java
        ).pullMessageHistory(
            anchor,
            20,
            false, false
        ).setCallback(historyCallback)
    }

    /**
     * Appends the queued messages that belong to this session, then clears the queue. The loop
     * returns on the pass that finds the queue empty.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun flushPendingMessages() {
        var added = false
        while (true) {
            val list = this.pendingMessages
            if (list != null && list.size == 0) {
                return
            }
            val pending = this.pendingMessages
            if (pending != null) {
                for (iMMessage in pending) {
                    Objects.toString(iMMessage.msgType)
                    iMMessage.content
                    // Messages from other sessions are not shown, and they are lost when the queue
                    // is cleared below.
                    if (iMMessage.sessionId == this.sessionId) {
                        adapter?.messages?.add(
                            NewImChatBean(
                                iMMessage
                            )
                        )
                        added = true
                    }
                }
            }
            if (added) {
                adapter?.notifyDataSetChanged()
                scrollToBottom()
                // Same read handling as the first history page. The guard keeps last { } from
                // throwing when nothing has been received.
                if (!adapter?.messages.isNullOrEmpty()) {
                    val firstReceived: NewImChatBean? =
                        adapter?.messages?.firstOrNull { it.isReceivedMessage() }
                    if (firstReceived != null) {
                        val lastReceived: NewImChatBean? =
                            adapter?.messages?.last { it.isReceivedMessage() }
                        if (lastReceived != null) {
                            NIMClient.getService(
                                MsgService::class.java
                            )
                                .clearUnreadCount(
                                    lastReceived.message?.fromAccount,
                                    SessionTypeEnum.P2P
                                )
                            NIMClient.getService(
                                MsgService::class.java
                            )
                                .sendMessageReceipt(
                                    sessionId,
                                    lastReceived.message
                                )
                        }
                    }
                }
            }
            // Clearing makes the next loop pass find the queue empty and return.
            this.pendingMessages?.clear()
        }
    }

    /**
     * Inserts the recharge tip into the chat at most once a day when no replies are left.
     */
    fun showRechargeTip() {
        // Requires all of these: zero replies left, non-empty tip text, the first-charge flag, a
        // loaded peer, and a peer uid other than the one excluded below.
        if (remainingReplies == 0) {
            val tip: String? = tipMessage
            if (!tip.isNullOrEmpty() && SessionStore.isFirstCharge()) {
                val user = this.userInfo
                if (user != null && 10001 != user.uid) {
                    // The last display time is stored under a key built from the current user's
                    // uid plus "chatRemindMillis". It defaults to -1 when the tip has never been
                    // shown.
                    val j2: Long = PrefsManager.getInstance("chat")
                        .getLong(SessionStore.getUid().toString() + "chatRemindMillis", -1L)
                    val currentTimeMillis: Long = System.currentTimeMillis()
                    val timeZone: TimeZone = TimeZone.getDefault()
                    if (!AppUtils.isSameDay(j2, currentTimeMillis, timeZone)) {
                        FirebaseAnalytics.getInstance(this).logEvent("chat0_recharge_show", null)
                        val currentTimeMillis2: Long = System.currentTimeMillis()
                        // Records the current time with the value first and the key second, which
                        // is the argument order this PrefsManager takes.
                        PrefsManager.getInstance("chat").putLong(
                            currentTimeMillis2,
                            SessionStore.getUid().toString() + "chatRemindMillis"
                        )
                        // The tip is a local message marked successful, with unread counting
                        // disabled. Queuing and flushing it places it at the bottom of the list.
                        val createTipMessage: IMMessage = MessageBuilder.createTipMessage(
                            sessionId, SessionTypeEnum.P2P
                        )
                        createTipMessage.content = tipMessage
                        createTipMessage.setChecked(true)
                        createTipMessage.status = MsgStatusEnum.success
                        val customMessageConfig = CustomMessageConfig()
                        customMessageConfig.enableUnreadCount = false
                        createTipMessage.config = customMessageConfig
                        pendingMessages?.add(createTipMessage)
                        flushPendingMessages()
                    }
                }
            }
        }
    }

    /**
     * Colors the first occurrence of the number's text in the given colour and returns the
     * builder. For example, "2 left" with 2 colors offsets 0 to 1. Flag 33 is
     * SPAN_EXCLUSIVE_EXCLUSIVE. Because the first match is used, the same digits appearing earlier
     * in the text are the ones colored.
     */
    fun highlightNumber(str: String, i2: Int?): SpannableStringBuilder {
        val y = str.indexOf(i2.toString())
        val builder = SpannableStringBuilder(str)
        builder.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    R.color.color_E65151
                )
            ),
            y,
            i2.toString().length + y, 33
        )
        return builder
    }

    /**
     * Holds the activity through WeakHandler on the main looper. It acts only while the activity
     * is still referenced.
     */
    class ChatHandler(activity: NewImChatActivity) :
        WeakHandler<NewImChatActivity>(activity, Looper.getMainLooper()) {

        /**
         * Must be assigned before a message with what == 1 arrives; otherwise access throws
         * UninitializedPropertyAccessException.
         */
        lateinit var view: View

        override fun handleMessage(msg: Message) {
            if (ref.get() != null && msg.what == 1) {
                view.visibility = View.VISIBLE
            }
        }
    }
}
