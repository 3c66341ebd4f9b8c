/*
 * Runs one voice call screen from ringing to hang-up. initViews reads the call from intent extras
 * or intent JSON and publishes it as the application's voiceRequire. It then starts the ringtone,
 * checks whether the peer is online, subscribes seven EventBus topics and, once RECORD_AUDIO is
 * granted, builds the RTC engine; joinChannel later joins the RTC channel and then the RTM
 * channel. Server calls mark the channel connected, unconnected or disconnected and poll the
 * remaining paid time, while java.util.Timer tasks drive the per-second countdown and the retries.
 * exitCall is the common way out, and onDestroy cancels all five timers, destroys the engine and
 * removes the observers that initViews added.
 */
package com.sollenix.salviaplus.ui.activity

import api.ApiException2
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.Manifest
import android.annotation.SuppressLint
import androidx.core.content.ContextCompat
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.PowerManager
import android.os.Vibrator
import android.os.VibratorManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import api.ApiClient
import api.ApiObserver
import bus.EventBus
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonObject
import com.sollenix.salviaplus.MyApplication
import com.sollenix.salviaplus.entity.AgoraStatusBean
import com.sollenix.salviaplus.entity.LiveMsgEntity
import com.sollenix.salviaplus.entity.UnconnectedBody
import com.sollenix.salviaplus.entity.VoicePrepareEntity
import com.sollenix.salviaplus.entity.VoiceConnectedEntity
import com.sollenix.salviaplus.entity.VoiceRequireBean
import com.sollenix.salviaplus.ui.widget.MyCircleImageView
import com.sollenix.salviaplus.ui.widget.RadarView
import com.sollenix.salviaplus.ui.widget.SixTextView
import dispatch.ErrorRunnable
import model.LiveGiftBean as GiftBean
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.RtcEngineConfig
import io.agora.rtm.RtmChannelAttribute
import io.agora.rtm.RtmChannelListener
import io.agora.rtm.RtmChannelMember
import io.agora.rtm.RtmMessage
import java.io.File
import java.math.BigDecimal
import java.util.Timer
import listener.DismissClickListener
import observer.ValueObserver
import org.json.JSONException
import parser.ChatWelfareParser as VoiceConnectedParser
import com.hjq.permissions.OnPermissionCallback
import permission.PermissionHelper
import app.rtm.InvitationInfo
import app.rtm.PeerStatusCallback
import app.rtm.RtmManager
import app.util.StatusBarUtils
import app.tasks.DialogActionTask
import app.tasks.DispatchRunnable
import unnamed.Utils
import app.util.AppUtils
import app.util.BalanceFetcher
import app.util.DialogHelper
import app.util.LiveChatManager
import app.util.LogUploader
import app.util.SessionStore
import app.util.VibratorHelper

class VoiceActivity : BaseActivity(), View.OnClickListener {
    /**
     * Peer account id, taken from the "account" extra or the JSON "uid", with "0" when both are
     * missing. checkPeerOnline needs it non-null, and handleUserOffline compares it as text with
     * the uid that went offline.
     */
    @JvmField var peerUid: String? = null
    val className: String = VoiceActivity::class.java.getName()
    var channelName: String? = null
    var callType: Int = 0
    var avatarUrl: String? = null
    /**
     * Each of these timers is cancelled in onDestroy. A cancelled java.util.Timer rejects new
     * tasks, so code that restarts one, such as pollCallStatus, builds a new Timer first.
     */
    var connectCheckTimer: Timer? = null
    var billingTimer: Timer? = null
    var hangupTimer: Timer? = null
    var callTimer: Timer? = null
    /**
     * Looping ringtone. It is started in initViews and again when the wallet returns to a call
     * that is still unconnected. stopRingtone releases it and sets the field to null, so each
     * restart creates a fresh player.
     */
    var ringtonePlayer: MediaPlayer? = null
    var extraValue: String? = null
    @JvmField var toToken: String? = null
    // The RTC token the channel was joined with; renewed with it when the engine asks.
    var rtcToken: String? = null
    // Shown when a minute of call time is left (test builds only).
    lateinit var indicatorView: ImageView
    var peerName: String? = null
    var avatarView: MyCircleImageView? = null
    var radarPrimary: RadarView? = null
    var radarSecondary: RadarView? = null
    var nameText: TextView? = null
    var vibrator: Vibrator? = null
    var refuseButton: ImageView? = null
    var acceptButton: ImageView? = null
    /**
     * Period in seconds of the retry loop that pollCallStatus starts after an error. A value of 0
     * or less makes a failed poll end the call instead of retrying.
     */
    var ringInterval: Int = 0
    var infoText: TextView? = null
    var titleText: TextView? = null
    /**
     * Unit price, 1.0 when the "price" extra is missing. For poll status 2, pollCallStatus turns
     * it into the order price that startPayment shows.
     */
    var price: Double = 0.0
    var callingLayout: RelativeLayout? = null
    var cancelButton: ImageView? = null
    var incomingLayout: RelativeLayout? = null
    var appId: String? = null
    var muteButton: ImageView? = null
    var hangupButton: ImageView? = null
    @JvmField var timeoutTimer: Timer? = null
    @JvmField var connectedLayout: RelativeLayout? = null
    var speakerButton: ImageView? = null
    var rechargeText: TextView? = null
    var balanceText: TextView? = null
    /**
     * Chat session of this call. The immessage observer reacts only to events equal to it, and the
     * chat button opens it in NewImChatActivity.
     */
    @JvmField var sessionId: String? = null
    var moreText: TextView? = null
    var allConsumptionImg: String? = null
    var chatButton: ImageView? = null
    var userConsumptionLevel: Int = 0
    var chatView: View? = null
    var helpText: TextView? = null
    var rechargeButton: ImageView? = null
    var sixCodeView: SixTextView? = null
    @JvmField var rtcEngine: RtcEngine? = null
    var myPhoto: String? = ""
    /**
     * Holds the value that the next mute tap passes to muteLocalAudioStream, so true means the mic
     * is live. The first tap calls muteLocalAudioStream(true) and, on a zero return, flips the
     * field to false.
     */
    var micMuted: Boolean = true
    /**
     * Works like micMuted: the first speaker tap calls setEnableSpeakerphone(true) and, on
     * success, sets the field to false, so the field is the state the next tap asks for.
     */
    var speakerOn: Boolean = true
    /**
     * Paid seconds left. pollCallStatus sets it from the server reply, and each tickCountdown call
     * after the first lowers it by one.
     */
    var remainingSeconds: Int = 0
    /**
     * onDestroy opens the recommend-call deep link when this is 30 or more and the connected panel
     * is still gone.
     */
    @JvmField var idleSeconds: Int = 0
    var callDuration: Int = 0
    /**
     * onDestroy opens the score deep link when this is 300 or more and the connected panel is
     * visible.
     */
    var elapsedSeconds: Int = 0
    val handler = Handler()
    @JvmField var retryCount: Int = 0
    /**
     * Set to true by the hang-up tap and by handleUserOffline, before the call is reported as
     * ended.
     */
    var hangingUp: Boolean = false
    /**
     * While this is true, the cancel button only shows a message. The invitation is cancelled and
     * cancelCall runs only once it is false.
     */
    @JvmField var canCancel: Boolean = true
    /**
     * Trail of "r" tags joined with "...". A tag "home" from the intent gives "home...voicepage",
     * and openWallet passes it on with "...nomoney" appended.
     */
    @JvmField var returnTag: String? = "voicepage"
    var postId: String? = ""
    /**
     * Checked when the wallet returns to an unconnected call: if it is set, it is cleared and the
     * ringtone restart and peer check are skipped that one time.
     */
    var freeChatPending: Boolean = false
    var freeChatCount: Int = 0
    @JvmField var rate: Double = 0.0
    /**
     * Quality snapshots written by VoiceEventHandler. After each write, an int code on
     * "agora_check_quality" tells listeners which part changed.
     */
    val remoteStatus: AgoraStatusBean = AgoraStatusBean()
    val localStatus: AgoraStatusBean = AgoraStatusBean()
    @JvmField var messageSender: LiveChatManager? = null
    /**
     * Stores the first argument of the latest startPayment call.
     */
    var callResult: Int = 0
    /**
     * Passed to the RTM channel join in joinChannel. All of its callbacks are empty, so channel
     * attribute, member and message events are ignored.
     */
    val channelListener = EmptyChannelListener()

    /**
     * Acts only while the activity is not finishing, the chat view exists and the event value
     * equals the current sessionId. Events for other sessions, or arriving before sessionId is
     * set, are dropped.
     */
    val immessageListener: ValueObserver<String?> =
        object : ValueObserver<String?>() {
            override fun onChanged(t: String?) {
                if (!this@VoiceActivity.isFinishing && chatView != null && t != null) {
                    val currentSessionId = sessionId
                    if (currentSessionId != null && t == currentSessionId) {
                        runOnUiThread(androidx.appcompat.widget.q0_2(this@VoiceActivity, 26))
                    }
                }
            }
        }

    /**
     * Acts only on the exact value "dismiss_notice_dismiss", and only while the activity is not
     * finishing; the work is posted to the main thread.
     */
    val dismissListener: ValueObserver<String?> = object : InnerCallback() {
        override fun onChanged(t: String?) {
            if (!this@VoiceActivity.isFinishing && t != null && t == "dismiss_notice_dismiss") {
                runOnUiThread(DeferredActionRunnable(this, 0))
            }
        }
    }

    /**
     * Empty or null values are ignored first. After that, only "agora_is_logout" on a screen that
     * is not finishing triggers the posted task.
     */
    val loginFailListener: ValueObserver<String?> = object : RtmEventHandler() {
        override fun onChanged(t: String?) {
            if (!TextUtils.isEmpty(t)) {
                if (!this@VoiceActivity.isFinishing && t == "agora_is_logout") {
                    runOnUiThread(androidx.activity.d_2(this, 28))
                }
            }
        }
    }

    /**
     * Each of the four invitation observers hands the InvitationInfo to its own runnable and posts
     * it to the main thread, whatever thread EventBus delivers on.
     */
    val invitationFailListener: ValueObserver<InvitationInfo?> =
        object : InvitationCallback() {
            override fun onChanged(param: InvitationInfo?) {
                val dispatchTask = com.netease.nimlib.biz.c.j_2(4, this, param)
                this@VoiceActivity.runOnUiThread(dispatchTask)
            }
        }

    val invitationRefusedListener: ValueObserver<InvitationInfo?> =
        object : InvitationCallback() {
            override fun onChanged(param: InvitationInfo?) {
                val task = DispatchRunnable(19, this, param)
                this@VoiceActivity.runOnUiThread(task)
            }
        }

    val invitationCanceledListener: ValueObserver<InvitationInfo?> =
        object : ValueObserver<InvitationInfo?>() {
            override fun onChanged(param: InvitationInfo?) {
                val task = androidx.appcompat.app.k_2(29, this@VoiceActivity, param)
                this@VoiceActivity.runOnUiThread(task)
            }
        }

    val invitationAcceptedListener: ValueObserver<InvitationInfo?> =
        object : ValueObserver<InvitationInfo?>() {
            override fun onChanged(param: InvitationInfo?) {
                val task = DialogActionTask(26, this@VoiceActivity, param)
                this@VoiceActivity.runOnUiThread(task)
            }
        }

    /**
     * Wall-clock millis of the last poll that found time left, recorded just before callTimer is
     * restarted.
     */
    var lastCallTime: Long = 0
    /**
     * Given to RtcEngineConfig in initViews, so this instance receives every engine callback for
     * the call.
     */
    val rtcEventHandler: VoiceEventHandler = VoiceEventHandler()
    /**
     * Guard used by exitCall so that the channel log is appended only once, even when several
     * paths end the call.
     */
    var finishing: Boolean = false

    override fun getLayoutId(): Int = 2131492916

    fun onBeforeSetup() {
    }

    /**
     * Only binds views here. The incoming-call buttons get listeners in initViews, and the in-call
     * buttons get them only in onCallConnected.
     */
    override fun initArguments(savedInstanceState: Bundle?) {
        StatusBarUtils.fitStatusBar(this, findViewById<View>(2131297419))
        avatarView = findViewById(2131296486)
        radarPrimary = findViewById(2131297262)
        val radarLayout = findViewById<RelativeLayout>(2131297245)
        val minimizeView = findViewById<ImageView>(2131296822)
        radarSecondary = findViewById(2131297263)
        nameText = findViewById(2131297672)
        refuseButton = findViewById(2131296427)
        acceptButton = findViewById(2131296428)
        infoText = findViewById(2131297722)
        titleText = findViewById(2131297643)
        callingLayout = findViewById(2131297234)
        cancelButton = findViewById(2131296429)
        incomingLayout = findViewById(2131297232)
        muteButton = findViewById(2131296433)
        hangupButton = findViewById(2131296431)
        connectedLayout = findViewById(2131297233)
        val bottomLayout = findViewById<RelativeLayout>(2131296948)
        speakerButton = findViewById(2131296432)
        rechargeText = findViewById(2131296445)
        balanceText = findViewById(2131297554)
        moreText = findViewById(2131296448)
        chatButton = findViewById(2131296430)
        chatView = findViewById(2131297767)
        helpText = findViewById(2131296446)
        indicatorView = findViewById(2131296858)
        rechargeButton = findViewById(2131296827)
        sixCodeView = findViewById(2131296626)
        val topImage = findViewById<ImageView>(2131296356)
        val moreLayout = findViewById<LinearLayout>(2131296959)
        AppUtils.applyMediumFont(sixCodeView)
    }

    override fun initData() {
    }

    override fun initViews() {
        // Intent extras are read first. An intent JSON, when present, then overwrites every field
        // it covers.
        val intent = this.intent
        peerUid = intent.getStringExtra("account")
        callType = intent.getIntExtra("calltype", 0)
        channelName = intent.getStringExtra("channelName")
        avatarUrl = intent.getStringExtra("avatar")
        toToken = intent.getStringExtra("toToken")
        peerName = intent.getStringExtra("name")
        price = intent.getDoubleExtra("price", 1.0)
        allConsumptionImg = intent.getStringExtra("all_consumption_img")
        userConsumptionLevel = intent.getIntExtra("user_consumption_level", 0)
        // The extra "r" is prefixed to the trail. With "r" in both the extra and the JSON, the
        // result is "jsonTag...extraTag...voicepage".
        if (intent.hasExtra("r")) {
            returnTag = intent.getStringExtra("r") + "..." + returnTag
        }
        if (intent.hasExtra("postId")) {
            postId = intent.getStringExtra("postId")
        }
        if (intent.hasExtra("time")) {
            callDuration = intent.getIntExtra("time", 0)
        }

        val json = getIntentJson()
        if (json != null) {
            peerUid = json.optString("uid")
            callType = json.optInt("calltype")
            channelName = json.optString("channelName")
            avatarUrl = json.optString("avatar")
            toToken = json.optString("toToken")
            peerName = json.optString("name")
            price = json.optDouble("unitprice")
            if (json.has("free_chat")) {
                freeChatCount = json.optInt("free_chat")
            }
            allConsumptionImg = json.optString("all_consumption_img")
            userConsumptionLevel = json.optInt("user_consumption_level")
            if (json.has("r")) {
                returnTag = json.optString("r") + "..." + returnTag
            }

            // The URI query "r" is read only when the JSON has no "r", so the JSON and the URI
            // never both add a tag.
            if (!json.has("r")) {
                val data: Uri? = intent.data
                if (data != null && data.getQueryParameter("r") != null) {
                    returnTag = data.getQueryParameter("r") + "..." + returnTag
                }
            }

            if (json.has("postId")) {
                postId = json.optString("postId")
            }
            if (json.has("time")) {
                callDuration = json.optInt("time")
            }
        }

        // Nulls become defaults so that the bean below and later !! uses get values. A missing
        // peer becomes "0", and the other fields become empty strings.
        if (peerUid == null) {
            peerUid = "0"
        }
        if (avatarUrl == null) {
            avatarUrl = ""
        }
        if (channelName == null) {
            channelName = ""
        }
        if (extraValue == null) {
            extraValue = ""
        }
        if (postId == null) {
            postId = ""
        }

        val application = MyApplication.getInstance()
        val voiceRequireBean = VoiceRequireBean()
        voiceRequireBean.channelName = channelName ?: ""
        voiceRequireBean.hisUid = peerUid ?: ""
        voiceRequireBean.name = peerName
        voiceRequireBean.avatar = avatarUrl
        voiceRequireBean.call_type = callType
        voiceRequireBean.postId = postId ?: ""
        voiceRequireBean.toToken = toToken
        voiceRequireBean.price = price
        voiceRequireBean.time = callDuration
        voiceRequireBean.user_consumption_level = userConsumptionLevel
        voiceRequireBean.all_consumption_img = allConsumptionImg

        // The bean describes the ongoing call to the rest of the app through the application
        // object. exitCall sets it back to null.
        application.voiceRequire = voiceRequireBean
        val window: Window = this.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.setStatusBarColor(this.getResources().getColor(2131100679))
        radarPrimary!!.startScan()
        radarSecondary!!.startScan()
        try {
            // A ringtone failure is only logged, and the screen carries on without sound.
            this.ringtonePlayer = MediaPlayer.create(this, 2131820544)
            this.ringtonePlayer!!.isLooping = true
            this.ringtonePlayer!!.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // All four panels are hidden and then the incoming panel alone is shown. onCallConnected
        // uses the same pattern for the connected panel.
        val layout = this.incomingLayout
        layout!!.setVisibility(View.GONE)
        this.connectedLayout!!.setVisibility(View.GONE)
        this.callingLayout!!.setVisibility(View.GONE)
        this.infoText!!.setVisibility(View.GONE)
        layout.setVisibility(View.VISIBLE)
        cancelButton!!.setOnClickListener(this)
        nameText!!.setText(this.peerName)
        com.bumptech.glide.Glide.with(this)
            .load(this.avatarUrl)
            .dontAnimate()
            .centerCrop()
            .into(this.avatarView!!)
        this.checkPeerOnline()
        acceptButton!!.setOnClickListener(this)
        refuseButton!!.setOnClickListener(this)
        rechargeButton!!.setVisibility(View.VISIBLE)
        rechargeText!!.setVisibility(View.VISIBLE)
        rechargeText!!.setOnClickListener(DismissClickListener(this, 13))
        helpText!!.setVisibility(View.VISIBLE)
        helpText!!.setOnClickListener(this)
        rechargeButton!!.setOnClickListener(VoiceActivityClickListener(this, 0))

        // The timeout timer is created once, and VoiceStopTask runs 3000 ms later. onDestroy
        // cancels it if the screen closes first.
        if (this.timeoutTimer == null) {
            this.timeoutTimer = Timer()
        }
        this.timeoutTimer!!.schedule(VoiceStopTask(this), 3000L)

        // Each observer added here is removed in onDestroy with the same key and the same
        // instance, so the two lists must stay in step.
        EventBus.observe("immessage", immessageListener)
        EventBus.observe("dismiss_notice", dismissListener)
        EventBus.observe("agora_login_fail", loginFailListener)
        EventBus.observe("InvitationFailure", invitationFailListener)
        EventBus.observe("onLocalInvitationRefused", invitationRefusedListener)
        EventBus.observe("onLocalInvitationAccepted", invitationAcceptedListener)
        EventBus.observe("onRemoteInvitationCanceledObserver", invitationCanceledListener)

        // The peer's account info is fetched on the io scheduler and delivered to
        // VoiceAccidCallback on the main thread.
        ApiClient(0).service
            .getNeteaseInfo(peerUid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(VoiceAccidCallback(this))

        BalanceFetcher.instance.value
        BalanceFetcher.instance.value.fetchBalance(ActivityFunction1(this, 0))
        MyApplication.getInstance().loadUserData()
        appId = MyApplication.getInstance().appKey
        val audioManager = this.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The RTC engine is built only inside the grant callback, so rtcEngine stays null until
        // RECORD_AUDIO is granted; joinChannel and the mute, speaker and cancel taps check for
        // that.
        val permission = PermissionHelper(this)
        permission.addPermission(Manifest.permission.RECORD_AUDIO)
        permission.requestPermissions(object : OnPermissionCallback {
            override fun onGranted(permissions: ArrayList<String>, allGranted: Boolean) {
                if (allGranted) {
                    val zeroCode: Int = ZERO_CODE
                    val logConfig = RtcEngineConfig.LogConfig()
                    val logPath =
                        File(applicationContext.getFilesDir().getPath() + "/salvia/agora")
                    // The log directory is created on demand; the rtc.log path and size go into
                    // the engine config below.
                    if (!logPath.exists()) {
                        logPath.mkdirs()
                    }
                    try {
                        logConfig.filePath = (logPath.absolutePath + File.separator + "rtc.log")
                        logConfig.fileSize = 2 * 1024
                    } catch (e: Exception) {
                        showMessage(resources.getString(2131886712))
                    }
                    val config = RtcEngineConfig()
                    config.mContext = this@VoiceActivity
                    config.mAppId = appId
                    config.mEventHandler = rtcEventHandler
                    config.mLogConfig = logConfig
                    try {
                        // If create throws, exitCall runs and rtcEngine stays null. The ?. calls
                        // and null checks below then do nothing.
                        this@VoiceActivity.rtcEngine = RtcEngine.create(config)
                    } catch (e: Exception) {
                        Log.getStackTraceString(e)
                        showMessage(resources.getString(2131886139))
                        exitCall()
                    }
                    this@VoiceActivity.rtcEngine?.setAudioProfile(0, 3)
                    this@VoiceActivity.rtcEngine?.setDefaultAudioRoutetoSpeakerphone(false)
                    this@VoiceActivity.rtcEngine?.adjustRecordingSignalVolume(100)
                    if (this@VoiceActivity.rtcEngine != null) {
                        this@VoiceActivity.rtcEngine!!.disableVideo()
                        this@VoiceActivity.rtcEngine!!.enableAudio()
                    }
                    if (this@VoiceActivity.rtcEngine != null) {
                        // A negative return from the speakerphone call is treated as failure and
                        // reported with a message.
                        if (this@VoiceActivity.rtcEngine!!.setEnableSpeakerphone(false) < 0) {
                            showMessage(resources.getString(2131886951))
                        }
                    }
                } else {
                    Toast.makeText(
                        this@VoiceActivity,
                        this@VoiceActivity.getString(2131886652),
                        Toast.LENGTH_SHORT
                    ).show()
                    exitCall()
                }
            }

            override fun onDenied(permissions: ArrayList<String>, doNotAskAgain: Boolean) {
                // With doNotAskAgain, the user is sent to the app settings and the call screen
                // stays open. Otherwise the call ends at once.
                if (doNotAskAgain) {
                    Toast.makeText(
                        this@VoiceActivity,
                        this@VoiceActivity.getString(2131886711),
                        Toast.LENGTH_SHORT
                    ).show()
                    PermissionHelper.openSettings(
                        this@VoiceActivity,
                        permissions
                    )
                } else {
                    Toast.makeText(
                        this@VoiceActivity,
                        this@VoiceActivity.getString(2131886652),
                        Toast.LENGTH_SHORT
                    ).show()
                    exitCall()
                }
            }
        })
        myPhoto = SessionStore.getPerson().getPhoto()
        messageSender = LiveChatManager()

        EventBus.post("hideActivity", "hideActivity")
        // The wake lock is shared through AppUtils and created only once. Each call screen
        // acquires it with a timeout of 20 * 60 * 60 * 1000 = 72,000,000 ms (20 hours), and
        // onDestroy releases it.
        if (AppUtils.wakeLock == null) {
            val pm = this.getSystemService(Context.POWER_SERVICE) as PowerManager
            AppUtils.wakeLock = pm.newWakeLock(32, "MyTAG")
        }
        if (AppUtils.wakeLock != null) {
            AppUtils.wakeLock!!.acquire((20 * 60 * 60 * 1000).toLong())
        }
    }

    /**
     * Request 1 is the wallet opened by openWallet; request 5 with RESULT_OK carries a chosen gift
     * as "liveGiftBean".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (SessionStore.isFirstCharge()) {
                balanceText!!.setVisibility(View.VISIBLE)
            } else {
                balanceText!!.setVisibility(View.GONE)
            }
            val layout = this.connectedLayout
            // If the call is still unconnected, the ringtone that openWallet stopped is restarted
            // and the peer is checked again, unless a free chat is pending. If it is connected,
            // the balance is polled to refresh the remaining time.
            if (layout != null && layout.getVisibility() == View.GONE) {
                if (freeChatPending) {
                    freeChatPending = false
                } else {
                    try {
                        ringtonePlayer = MediaPlayer.create(this, 2131820544)
                        ringtonePlayer!!.isLooping = true
                        ringtonePlayer!!.start()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    this.checkPeerOnline()
                }
            } else {
                this.pollCallStatus()
            }
        } else if (requestCode == 5 && resultCode == Activity.RESULT_OK && data != null) {
            val liveGiftDataBean = data.getSerializableExtra("liveGiftBean") as GiftBean?
            if (liveGiftDataBean != null && this.messageSender != null) {
                val liveMsgBean = LiveMsgEntity()
                liveMsgBean.setType(16)
                val gift = LiveMsgEntity.Gift()
                gift.setGiftCnt(liveGiftDataBean.giftCount)
                gift.setSvgUrl(liveGiftDataBean.svgUrl)
                gift.setGiftUrl(liveGiftDataBean.giftUrl)
                // A type-16 gift message is sent only when both URLs are set and the count is
                // non-zero. The sender name is the nickname, or the uid as text when the nickname
                // is empty.
                if (!TextUtils.isEmpty(gift.getGiftUrl()) && !TextUtils.isEmpty(gift.getSvgUrl()) && gift.getGiftCnt() != 0) {
                    liveMsgBean.setGift(gift)
                    if (!TextUtils.isEmpty(SessionStore.getPerson().getNickName())) {
                        liveMsgBean.setName(SessionStore.getPerson().getNickName())
                    } else {
                        liveMsgBean.setName("" + SessionStore.getUserAccountInfo().getUid())
                    }
                    liveMsgBean.setTargetUid(SessionStore.getUserAccountInfo().getUid())
                    messageSender!!.sendMessage(liveMsgBean)

                    runOnUiThread(
                        VoiceActivityRunnable(this, 0)
                    )
                }
            }
        }
    }

    /**
     * Teardown order: the wake lock, dialog, invitation, vibrator, the five timers and the
     * ringtone are handled before RtcEngine.destroy. Then the follow-up deep links are opened, and
     * the observers and RTM invitation state are cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (AppUtils.wakeLock != null) {
            AppUtils.wakeLock!!.release()
        }
        this.dismissDialog()
        if (this.rtcEngine != null) {
            this.rtcEngine!!.stopPreview()
            try {
                RtmManager.getInstance().cancelInvitation(
                    this.rtcEngine!!,
                    VoiceActivityFunction0(0),
                    VoiceActivityFunction1(0)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (this.vibrator != null) {
            this.vibrator!!.cancel()
        }
        if (this.billingTimer != null) {
            this.billingTimer!!.cancel()
        }
        if (this.connectCheckTimer != null) {
            this.connectCheckTimer!!.cancel()
        }
        if (this.callTimer != null) {
            this.callTimer!!.cancel()
        }
        if (this.hangupTimer != null) {
            this.hangupTimer!!.cancel()
        }
        if (this.timeoutTimer != null) {
            this.timeoutTimer!!.cancel()
        }
        this.stopRingtone()
        RtcEngine.destroy()
        this.rtcEngine = null
        if (this.elapsedSeconds >= 300) {
            if (this.connectedLayout != null && this.connectedLayout!!.getVisibility() == View.VISIBLE) {
                val params = HashMap<String, Any?>()
                params.put("channel", channelName)
                params.put("uid", peerUid)
                // The channel and peer uid are UTF-8 encoded into the intent parameter. Any
                // "sampleapp" in the built URI is replaced with the scheme string before routing
                // with FLAG_ACTIVITY_NEW_TASK.
                val uri = AppUtils.encodeParamsUtf8(params)
                val uriString: String =
                    this.getResources().getString(2131886882) + "://score?intent=" + uri
                val scheme = getResources().getString(2131886882)

                AppUtils.routeUri(
                    -1,
                    this,
                    uriString.replace("sampleapp", scheme),
                    Intent.FLAG_ACTIVITY_NEW_TASK
                )
            }
        }

        // A call that never reached the connected panel but idled for 30 or more opens a
        // recommend-call dialog link carrying only the peer uid.
        if (this.connectedLayout != null && this.connectedLayout!!.getVisibility() == View.GONE && idleSeconds >= 30) {
            val params = HashMap<String, Any?>()
            params.put("uid", peerUid)
            val uri = AppUtils.encodeParamsUtf8(params)
            AppUtils.openDeepLink(this, getString(2131886882) + "://recommendcalldialog?intent=" + uri)
        }

        try {
            // Passing null removes every pending callback and message on handler, so nothing
            // posted earlier runs after teardown.
            handler.removeCallbacksAndMessages(null)
            EventBus.removeObserver("immessage", immessageListener)
            EventBus.removeObserver("dismiss_notice", dismissListener)
            EventBus.removeObserver("agora_login_fail", loginFailListener)
            EventBus.removeObserver("InvitationFailure", invitationFailListener)
            EventBus.removeObserver("onLocalInvitationRefused", invitationRefusedListener)
            EventBus.removeObserver("onLocalInvitationAccepted", invitationAcceptedListener)
            EventBus.removeObserver("onRemoteInvitationCanceledObserver", invitationCanceledListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The RTM remote invitation is cleared and RTM is logged out after the observers are gone.
        RtmManager.getInstance().invitationHolder.remoteInvitation = null
        RtmManager.getInstance().logout2()
    }

    override fun onResume() {
        super.onResume()
        AppUtils.applyImmersiveMode(this)
    }

    /**
     * The ids match the views bound in initArguments: accept, refuse, cancel, hang-up, mute,
     * speaker, chat and help. Mute, hang-up, speaker and chat reach this method only after
     * onCallConnected sets their listeners.
     */
    override fun onClick(view: View) {
        if (view.id == 2131296428) {
            val rtmManager = RtmManager.getInstance()
            val successAction = VoiceActivityFunction0(0)
            val failAction = VoiceActivityFunction1(0)
            val callManager = rtmManager.callManager
            if (callManager != null) {
                // Without a call manager, the fail action gets -1 at once. Either way, the accept
                // button is disabled so a second tap cannot accept twice.
                callManager.acceptRemoteInvitation(rtmManager.invitationHolder.remoteInvitation, RtmManager.CancelCallback(successAction, rtmManager, failAction))
            } else {
                failAction.invoke(-1)
            }
            acceptButton!!.setEnabled(false)
        } else if (view.id == 2131296427) {
            val rtmManager = RtmManager.getInstance()
            val successAction = VoiceActivityFunction0(0)
            val failAction = VoiceActivityFunction1(0)
            val callManager = rtmManager.callManager
            if (callManager != null) {
                callManager.refuseRemoteInvitation(rtmManager.invitationHolder.remoteInvitation, RtmManager.CancelCallback(successAction, rtmManager, failAction))
            }
            // cancelCall runs even when there is no call manager to send the refusal, so the
            // server still gets code 2 "callInRefuse".
            this.cancelCall(2, "callInRefuse")
        } else if (view.id == 2131296429) {
            // The cancel tap does nothing beyond a message while canCancel is true. When it is
            // false and there is no engine, it returns without cancelling.
            if (this.canCancel) {
                this.showMessage(this.getResources().getString(2131886393))
            } else {
                if (this.rtcEngine == null) {
                    return
                }
                RtmManager.getInstance().cancelInvitation(
                    this.rtcEngine!!,
                    VoiceActivityFunction0(0),
                    VoiceActivityFunction1(0)
                )
                this.cancelCall(1, "cancelACall")
            }
        } else if (view.id == 2131296431) {
            // hangingUp is set before the request. notifyHangup with code 3 reports that this side
            // ended a connected call.
            hangingUp = true
            RtmManager.getInstance().cancelInvitation(
                this.rtcEngine!!,
                VoiceActivityFunction0(1),
                VoiceActivityFunction1(1)
            )
            this.notifyHangup(3, "callOutHangup")
        } else if (view.id == 2131296433) {
            if (rtcEngine == null) {
                return
            }
            // The state flips only on a zero return from the engine. Otherwise the state and the
            // icon stay as they were and a message is shown; the speaker branch below works the
            // same way.
            if (this.rtcEngine!!.muteLocalAudioStream(micMuted) == 0) {
                micMuted = !micMuted
                if (micMuted) {
                    this.muteButton!!.setBackground(ContextCompat.getDrawable(this, 2131231286))
                } else {
                    this.muteButton!!.setBackground(ContextCompat.getDrawable(this, 2131231287))
                }
            } else {
                this.showMessage(this.getResources().getString(2131886680))
            }
        } else if (view.id == 2131296432) {
            if (rtcEngine == null) {
                return
            }
            if (this.rtcEngine!!.setEnableSpeakerphone(this.speakerOn) == 0) {
                this.speakerOn = !this.speakerOn
                if (this.speakerOn) {
                    this.speakerButton!!.setBackground(ContextCompat.getDrawable(this, 2131231283))
                } else {
                    this.speakerButton!!.setBackground(ContextCompat.getDrawable(this, 2131231284))
                }
            } else {
                this.showMessage(this.getResources().getString(2131886680))
            }
        } else if (view.id == 2131296430) {
            // Opens the chat for this call's session, with the return trail, and hides the chat
            // view.
            val pid: String? = this.sessionId
            val returnTag: String? = this.returnTag
            val intent = Intent(this, NewImChatActivity::class.java)
            intent.putExtra("SessionId", pid)
            intent.putExtra("isCall", true)
            intent.putExtra("r", returnTag)
            this.startActivity(intent)
            this.chatView!!.setVisibility(View.GONE)
        } else if (view.id == 2131296446) {
            AppUtils.openDeepLink(
                this, resources.getString(2131886882) + "://userquestion?intent={}"
            )
        }
    }

    /**
     * Posts to the main thread, so engine callbacks and companion helpers can call it from any
     * thread.
     */
    fun showToast(message: String?) {
        runOnUiThread(
            androidx.appcompat.app.k_2(28, this, message)
        )
    }

    class EmptyChannelListener : RtmChannelListener {
        override fun onAttributesUpdated(attributes: MutableList<RtmChannelAttribute?>?) {
        }

        override fun onMemberCountUpdated(count: Int) {
        }

        override fun onMemberJoined(member: RtmChannelMember?) {
        }

        override fun onMemberLeft(member: RtmChannelMember?) {
        }

        override fun onMessageReceived(message: RtmMessage?, fromMember: RtmChannelMember?) {
        }
    }

    /**
     * Observer of an invitation outcome (failed or refused). The runnable it posts reads the
     * activity from outerActivity.
     */
    abstract inner class InvitationCallback : ValueObserver<InvitationInfo?>() {
        @JvmField
        val outerActivity: VoiceActivity = this@VoiceActivity
    }

    /**
     * Observer of the RTM login state. On logout it posts itself to d_2 (kind 28), which ends the
     * call for [activity].
     */
    abstract inner class RtmEventHandler : ValueObserver<String?>() {
        val activity: VoiceActivity
            get() = this@VoiceActivity
    }

    /**
     * Observer of the notice dialog. When it is dismissed it posts itself to
     * DeferredActionRunnable (type 0), which reapplies immersive mode to [activity].
     */
    abstract inner class InnerCallback : ValueObserver<String?>() {
        val activity: VoiceActivity
            get() = this@VoiceActivity
    }

    /**
     * Asks RTM for the online state of the single peer; success and failure both go to a
     * VoiceConnectFunction1 of kind 1. With no RTM client, nothing is sent and no callback runs.
     */
    fun checkPeerOnline() {

        val p = RtmManager.getInstance()
        val peerId = peerUid!!
        val onlineAction = VoiceConnectFunction1(this, 1)
        val failAction = VoiceConnectFunction1(this, 1)

        val peerIdList = HashSet<String>()
        peerIdList.add(peerId)
        val client = p.client
        if (client != null) {
            client.queryPeersOnlineStatus(peerIdList, PeerStatusCallback(peerId, onlineAction, failAction, p))
        }
    }

    /**
     * An argument of 0 first vibrates once: the pattern {0, 1000} means no delay then 1000 ms on,
     * and -1 means no repeat. API 31 and later get the vibrator from VibratorManager, and API 26
     * and later use VibrationEffect. A null discount or price reaches the dialog as an empty
     * string.
     */
    fun startPayment(rate: Int, discount: String?, orderPrice: String?) {
        this.callResult = rate
        if (rate == 0) {
            val helper = VibratorHelper.instanceHolder.value
            val sdkInt = Build.VERSION.SDK_INT
            val v: Vibrator?
            if (sdkInt >= 31) {
                val manager = getSystemService("vibrator_manager") as VibratorManager
                v = manager.getDefaultVibrator()
            } else {
                v = getSystemService("vibrator") as Vibrator
            }
            helper.vibrator = v
            if (v != null && v.hasVibrator()) {
                val pattern = longArrayOf(0L, 1000L)
                if (sdkInt >= 26) {
                    helper.vibrator?.vibrate(android.os.VibrationEffect.createWaveform(pattern, -1))
                } else {
                    helper.vibrator?.vibrate(pattern, -1)
                }
            }
        }
        DialogHelper.showPriceDialog(
            this,
            orderPrice ?: "",
            discount ?: "",
            VoiceCallback(this, rate)
        )
    }

    /**
     * Joins the RTC channel first and the RTM channel only when that join returns 0. With no
     * engine, an empty token or an empty channel name, the call ends with a message.
     */
    fun joinChannel(token: String?) {
        rtcToken = token
        val uuid = SessionStore.getUserAccountInfo().getUid()
        if (rtcEngine != null && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(channelName)) {
            val code = rtcEngine!!.joinChannel(token, channelName, "Extra Optional Data", uuid)
            if (code != 0) {
                showMessage(resources.getString(2131886139))
                exitCall()
                return
            }
            val manager = RtmManager.getInstance()
            val name = channelName!!
            val recall = androidx.activity.e_2(this, 1)
            val error = MainActivityFunction(this, 3)

            manager.joinChannel(name, channelListener, recall, error)
            return
        }
        showMessage(resources.getString(2131887009))
        exitCall()
    }

    /**
     * Request code 1 ties this to onActivityResult, which restarts the ringtone or polls the
     * balance when the wallet closes.
     */
    fun openWallet() {
        val intent = Intent()
        intent.setClass(this, WalletActivity::class.java)
        intent.putExtra("r", returnTag + "...nomoney")
        startActivityForResult(intent, 1)
        this.stopRingtone()
    }

    /**
     * Reports a call that never connected, with a code and a reason (1 "cancelACall" or
     * "callOutTimeout", 2 "callInRefuse"). It exits whether the request succeeds or fails, and
     * with no channel name it exits without sending anything.
     */
    fun cancelCall(code: Int, type: String?) {
        if (TextUtils.isEmpty(this.channelName)) {
            exitCall()
            return
        }
        val client = ApiClient(0)
        val channel = this.channelName
        val body = UnconnectedBody(code, type)

        client.service
            .markChannelUnconnected(channel, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<Any>() {

                override fun onStart() {}

                override fun handleResult(callStatusResponse: Any) {
                    val response = callStatusResponse as JsonObject
                    this@VoiceActivity.exitCall()
                }

                override fun handleError(apiError: ApiException2) {
                    this@VoiceActivity.exitCall()
                }
            })
    }

    /**
     * No answer 40 s after the invitation went out: a call that is still not connected is
     * cancelled the way the cancel button cancels it.
     */
    fun onCallTimeout(preEntity: VoicePrepareEntity) {
        if (isFinishing || connectedLayout?.visibility == View.VISIBLE) {
            return
        }
        rtcEngine?.let {
            RtmManager.getInstance().cancelInvitation(it, VoiceActivityFunction0(0), VoiceActivityFunction1(0))
        }
        cancelCall(1, "callOutTimeout")
    }

    /**
     * Several paths call this. The finishing flag keeps the log append to one time, while finish()
     * is called on every call. action_close is posted when the stored action is "action_chat_min".
     */
    fun exitCall() {
        MyApplication.getInstance().voiceRequire = null
        if ("action_chat_min" == SessionStore.getAction()) {
            EventBus.post("action_min", "action_close")
        }
        if (!this.finishing && !TextUtils.isEmpty(this.channelName)) {
            this.finishing = true
            LogUploader.appendLog(this.channelName)
            this.finish()
            return
        }
        this.finish()
    }

    /**
     * Does nothing unless a player exists and is playing.
     */
    fun stopRingtone() {
        if (this.ringtonePlayer != null && this.ringtonePlayer!!.isPlaying) {
            this.ringtonePlayer!!.stop()
            this.ringtonePlayer!!.release()
            this.ringtonePlayer = null
        }
    }

    /**
     * Ends a call on the server with code 3 "callOutHangup" or 4 "endByPerson", then exits on
     * success or error. Unlike cancelCall, it sends even when the channel name is empty.
     */
    fun notifyHangup(code: Int, type: String?) {
        val client = ApiClient(0)
        val channel = this.channelName
        val body = UnconnectedBody(code, type)

        client.service
            .disconnectChannel(channel, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<Any>() {

                override fun onStart() {}

                override fun handleResult(callStatusResponse: Any) {
                    val response = callStatusResponse as JsonObject
                    this@VoiceActivity.exitCall()
                }

                override fun handleError(apiError: ApiException2) {
                    this@VoiceActivity.exitCall()
                }
            })
    }

    // On failure the status is polled again every ringInterval seconds.
    fun pollCallStatus() {
        val client = ApiClient(0)
        val channel = this.channelName

        client.service.getBalanceStatus(channel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<Any>() {
                override fun onStart() {}

                @SuppressLint("StringFormatMatches")
                override fun handleResult(callStatusResponse: Any) {
                    val response: JsonObject = callStatusResponse as JsonObject
                    // A reply that arrives after finish has started is ignored.
                    if (this@VoiceActivity.isFinishing()) {
                        return
                    }

                    val statusBean: VoiceConnectedEntity
                    try {
                        statusBean = VoiceConnectedParser.parseVoiceConnected(response.toString())
                    } catch (e: JSONException) {
                        throw RuntimeException(e)
                    }
                    // A successful reply stops the error retry loop that handleError may have
                    // started.
                    if (this@VoiceActivity.connectCheckTimer != null) {
                        this@VoiceActivity.connectCheckTimer!!.cancel()
                    }
                    this@VoiceActivity.remainingSeconds = statusBean.getTime()
                    if (this@VoiceActivity.remainingSeconds <= 0) {
                        if (this@VoiceActivity.callTimer != null) {
                            this@VoiceActivity.callTimer!!.cancel()
                        }
                        this@VoiceActivity.showMessage(this@VoiceActivity.getResources().getString(2131886141))
                        this@VoiceActivity.exitCall()
                        return
                    }
                    this@VoiceActivity.lastCallTime = System.currentTimeMillis()
                    if (this@VoiceActivity.callTimer != null) this@VoiceActivity.callTimer!!.cancel()
                    // A cancelled Timer cannot be rescheduled, so a new one is built.
                    // VoiceRefreshTask then runs at once and every 1000 ms after that.
                    this@VoiceActivity.callTimer = Timer()
                    this@VoiceActivity.callTimer!!.schedule(VoiceRefreshTask(this@VoiceActivity), 0L, 1000L)
                    // Status 1 warns with 1 in the message; status 2 warns with 3 and offers
                    // payment; status 3 may end the call; status 4 shows a message and ends it;
                    // any other status leaves the call running.
                    when (statusBean.getStatus()) {
                        1 -> {
                            Toast.makeText(
                                this@VoiceActivity.getApplicationContext(),
                                String.format(
                                    this@VoiceActivity.getResources().getString(2131886142),
                                    1
                                ),
                                Toast.LENGTH_LONG
                            ).show()
                            return
                        }

                        2 -> {
                            Toast.makeText(
                                this@VoiceActivity.getApplicationContext(),
                                String.format(
                                    this@VoiceActivity.getResources().getString(2131886142),
                                    3
                                ),
                                Toast.LENGTH_LONG
                            ).show()
                            // Order price example: price 250 gives 250 / 100 * 5 = 12.5, and
                            // setScale(0, 0) uses rounding mode 0 (ROUND_UP), giving "13". The
                            // discount is passed as an empty string.
                            this@VoiceActivity.startPayment(
                                0,
                                "",
                                BigDecimal((this@VoiceActivity.price / 100.0) * 5.0).setScale(0, 0)
                                    .toString()
                            )
                            return
                        }

                        3 -> {
                            // Status 3 ends the call when the incoming panel is missing or not
                            // GONE; while that panel is gone, the status is ignored.
                            if (this@VoiceActivity.incomingLayout == null || this@VoiceActivity.incomingLayout!!
                                    .getVisibility() != View.GONE
                            ) {
                                this@VoiceActivity.exitCall()
                                return
                            } else {
                                return
                            }
                        }

                        4 -> {
                            Toast.makeText(
                                this@VoiceActivity.getApplicationContext(),
                                this@VoiceActivity.getResources().getString(2131887021),
                                Toast.LENGTH_LONG
                            ).show()
                            this@VoiceActivity.exitCall()
                            return
                        }

                        else -> {
                            return
                        }
                    }
                }

                override fun handleError(apiError: ApiException2) {
                    this@VoiceActivity.className
                    apiError.toString()
                    if (this@VoiceActivity.connectCheckTimer != null) {
                        this@VoiceActivity.connectCheckTimer!!.cancel()
                    }

                    // A new retry timer is built on each error. With ringInterval 5,
                    // VoiceHeartbeatTask runs at once and then every 5000 ms; with 0 or less, the
                    // call ends.
                    this@VoiceActivity.connectCheckTimer = Timer()
                    if (this@VoiceActivity.ringInterval <= 0) {
                        this@VoiceActivity.exitCall()
                        return
                    }
                    this@VoiceActivity.connectCheckTimer!!.schedule(
                        VoiceHeartbeatTask(this@VoiceActivity),
                        0L,
                        this@VoiceActivity.ringInterval * 1000L
                    )
                }
            })
    }

    /**
     * Engine callback sink. UI work goes through runOnUiThread, and status changes go into
     * localStatus or remoteStatus and are announced on "agora_check_quality" with a code: 0 mute,
     * 1 and 4 audio stats, 2 and 5 network quality, 6 route, 7 local audio state, 8 connection
     * state.
     */
    inner class VoiceEventHandler : IRtcEngineEventHandler() {
        @JvmField
        val activity: VoiceActivity = this@VoiceActivity


        override fun onAudioRouteChanged(routing: Int) {
            this@VoiceActivity.className
            this@VoiceActivity.localStatus.routing = routing
            EventBus.post(6, "agora_check_quality", Int::class.javaObjectType)
        }

        override fun onConnectionLost() {
            super.onConnectionLost()
            runOnUiThread(VoiceActivityRunnable2(this, 0))
        }

        override fun onConnectionStateChanged(connectionState: Int, reason: Int) {
            this@VoiceActivity.className
            runOnUiThread(EngineEventRunnable(this, reason, 0))
            val status = this@VoiceActivity.localStatus
            status.netState = connectionState
            status.netReason = reason
            EventBus.post(8, "agora_check_quality", Int::class.javaObjectType)
        }

        override fun onError(code: Int) {
            super.onError(code)
            // The tag built from "yuyin_" and the error code is passed with the code to
            // ErrorRunnable on the main thread.
            val s = Utils.concat("yuyin_", code)
            runOnUiThread(ErrorRunnable(this@VoiceActivity, code, s, 3))
        }

        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            super.onJoinChannelSuccess(channel, uid, elapsed)
            this@VoiceActivity.className
            runOnUiThread(androidx.appcompat.widget.q0_2(this@VoiceActivity, 25))
        }

        override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats?) {
            super.onLeaveChannel(stats)
            stats?.let { this@VoiceActivity.className }
        }

        override fun onLocalAudioStateChanged(state: Int, error: Int) {
            this@VoiceActivity.className
            val status = this@VoiceActivity.localStatus
            status.localAudioState = state
            status.localAudioError = error
            EventBus.post(7, "agora_check_quality", Int::class.javaObjectType)
        }

        // uid 0 reports the local user's network quality.
        @SuppressLint("NewApi")
        override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
            this@VoiceActivity.className
            // For uid 0, the toast task gets both quality values before localStatus is updated.
            // Any other uid updates remoteStatus only.
            if (uid == 0) {
                runOnUiThread(ErrorToastRunnable(this, txQuality, rxQuality))
                val l = this@VoiceActivity.localStatus
                l.txQuality = txQuality
                l.rxQuality = rxQuality
                EventBus.post(5, "agora_check_quality", Int::class.javaObjectType)
            } else {
                val m = this@VoiceActivity.remoteStatus
                m.txQuality = txQuality
                m.rxQuality = rxQuality
                EventBus.post(2, "agora_check_quality", Int::class.javaObjectType)
            }
        }

        @SuppressLint("NewApi")
        override fun onRemoteAudioStats(stats: IRtcEngineEventHandler.RemoteAudioStats) {
            this@VoiceActivity.className
            // Stats whose uid equals the user's own account uid are stored as local, and all
            // others as remote; onUserMuteAudio splits the same way.
            if (stats.uid == SessionStore.getUserAccountInfo().getUid()) {
                this@VoiceActivity.localStatus.remoteAudioStatus = stats
                EventBus.post(4, "agora_check_quality", Int::class.javaObjectType)
            } else {
                this@VoiceActivity.remoteStatus.remoteAudioStatus = stats
                EventBus.post(1, "agora_check_quality", Int::class.javaObjectType)
            }
        }

        override fun onRequestToken() {
            super.onRequestToken()
            runOnUiThread(androidx.activity.CallbackRunnable(this@VoiceActivity, 25))
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            super.onUserJoined(uid, elapsed)
            this@VoiceActivity.className
            runOnUiThread(VoiceActivityRunnable2(this, 1))
        }

        @SuppressLint("NewApi")
        override fun onUserMuteAudio(uid: Int, muted: Boolean) {
            this@VoiceActivity.className
            if (uid == SessionStore.getUserAccountInfo().getUid()) {
                this@VoiceActivity.localStatus.muted = muted
            } else {
                this@VoiceActivity.remoteStatus.muted = muted
            }
            EventBus.post(0, "agora_check_quality", Int::class.javaObjectType)
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            // The offline uid and reason are passed to the main thread, where handleUserOffline
            // decides how to end the call.
            runOnUiThread(LiveEventRunnable(this, uid, reason, 0))
        }
    }

    companion object {
        const val ZERO_CODE: Int = 0

        /**
         * Vibrates for 1000 ms only while connectedLayout is missing or not GONE. The vibrator is
         * kept in the activity so that onDestroy can cancel it.
         */
        @JvmStatic
        fun vibrateOnce(context: VoiceActivity) {
            val layout = context.connectedLayout
            if (layout == null || layout.getVisibility() != View.GONE) {
                val vibratorService = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
                context.vibrator = vibratorService
                if (vibratorService != null && vibratorService.hasVibrator()) {
                    context.vibrator!!.vibrate(1000L)
                }
            }
        }

        /**
         * Tells the server the channel is connected; VoiceConnectCallback receives the reply on
         * the main thread.
         */
        @JvmStatic
        fun connectVoice(context: VoiceActivity) {
            val apiClient = ApiClient(0)
            val channelName = context.channelName
            apiClient.service.markChannelConnected(channelName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(VoiceConnectCallback(context))
        }

        /**
         * The first call only creates callTimer with VoicePlaybackTimerTask every 1000 ms, without
         * counting. Later calls lower remainingSeconds and post a task at 180, 60 and 10 left and
         * at zero or below. The exact matches fire once per pass: 61 becomes 60 and fires, while a
         * value set below 60 by pollCallStatus skips that mark.
         */
        @JvmStatic
        fun tickCountdown(context: VoiceActivity) {
            if (context.callTimer == null) {
                context.callTimer = Timer()
                context.callTimer!!.schedule(VoicePlaybackTimerTask(context), 0L, 1000L)
                return
            }
            val newCount = context.remainingSeconds - 1
            context.remainingSeconds = newCount

            when {
                newCount <= 0 -> {
                    context.runOnUiThread(androidx.activity.d_2(context, 26))
                }

                newCount == 10 -> {
                    context.runOnUiThread(VoiceActivityRunnable(context, 2))
                }

                newCount == 60 -> {
                    context.runOnUiThread(androidx.activity.CallbackRunnable(context, 24))
                }

                newCount == 180 -> {
                    context.runOnUiThread(androidx.appcompat.widget.q0_2(context, 24))
                }
            }
        }

        /**
         * Only the peer's uid, compared as text, shows the toast and posts the gift close, and a
         * finishing screen returns early in that case. Any uid then ends the call: a connected
         * call is reported with code 4, and any other just exits. Reason 1 adds a message.
         */
        @JvmStatic
        fun handleUserOffline(
            context: VoiceActivity,
            offlineUid: Int,
            reason: Int
        ) {
            if (("" + offlineUid) == context.peerUid) {
                if (context.isFinishing()) {
                    return
                }
                context.showToast(context.getResources().getString(2131886965))
                EventBus.post("live_gift_close_live", "live_gift_close_live")
            }
            context.hangingUp = true
            val connectedLayout = context.connectedLayout
            if (connectedLayout != null && connectedLayout.getVisibility() == View.VISIBLE) {
                context.notifyHangup(4, "endByPerson")
            } else {
                context.exitCall()
            }
            if (reason == 1) {
                context.showMessage(context.getResources().getString(2131886639))
            }
        }

        /**
         * Switches to the connected state. It stops the ringtone, logs the achievement events,
         * hides all panels, then shows the connected and info panels and starts billingTimer with
         * VoiceUiTask every 1000 ms. Only here are the in-call buttons wired to onClick.
         */
        @JvmStatic
        fun onCallConnected(context: VoiceActivity) {
            context.titleText!!.setText(context.getString(2131887018))
            AppsFlyerLib.getInstance().logEvent(context, "af_achievement_unlocked", null)
            FirebaseAnalytics.getInstance(context)
                .logEvent("achievement_unlocked", null)
            context.dismissDialog()
            AppUtils.applyImmersiveMode(context)
            context.stopRingtone()
            val connectedLayout = context.connectedLayout
            context.incomingLayout!!.setVisibility(View.GONE)
            context.connectedLayout!!.setVisibility(View.GONE)
            context.callingLayout!!.setVisibility(View.GONE)
            context.infoText!!.setVisibility(View.GONE)
            connectedLayout!!.setVisibility(View.VISIBLE)
            context.infoText!!.setVisibility(View.VISIBLE)
            if (context.billingTimer == null) {
                context.billingTimer = Timer()
            }
            context.billingTimer!!.schedule(VoiceUiTask(context), 0L, 1000L)
            context.moreText!!.setOnClickListener(VoiceActivityClickListener(context, 1))
            context.muteButton!!.setOnClickListener(context)
            context.hangupButton!!.setOnClickListener(context)
            context.speakerButton!!.setOnClickListener(context)
            context.chatButton!!.setOnClickListener(context)
        }
    }
}
