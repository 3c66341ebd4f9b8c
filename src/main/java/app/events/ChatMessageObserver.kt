/*
 * Reacts to each batch of incoming private messages from the IM SDK, but only when the foreground
 * activity is not NewImChatActivity and the batch is non-empty. For one message of the batch it
 * either shows an in-app notice built from the sender's nick and a type-specific text, when
 * app.isReady is false, or vibrates and plays the default notification sound. It then handles
 * silent custom attachments (a purchase analytics event, or a wallet refresh after a first
 * recharge), stores the last message text when the session id equals app.userToken, and finally
 * posts an event that refreshes the private-chat red dot.
 */
package app.events

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.app.Activity
import android.content.Context
import android.media.RingtoneManager
import android.os.Bundle
import android.os.Vibrator
import android.text.TextUtils
import api.ApiClient
import app.ui.NotificationCenter
import app.util.ActivityHolder
import app.util.BalanceResponseCallback
import app.util.SessionStore
import bus.EventBus
import com.google.firebase.analytics.FirebaseAnalytics
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.sollenix.salviaplus.MyApplication
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.AppNoticeMessage
import com.sollenix.salviaplus.entity.attachment.CustomAttachment
import com.sollenix.salviaplus.entity.attachment.SilentAttachment
import com.sollenix.salviaplus.ui.activity.NewImChatActivity
import unnamed.Utils
import java.io.Serializable

/**
 * 私信消息观察者
 */
class ChatMessageObserver(val app: MyApplication) : Observer<Any?>, Serializable {

    override fun onEvent(o: Any?) {
        // The cast is to a nullable list, so a null batch passes here and is skipped by the
        // emptiness check below.
        val list = o as List<*>?

        val activityRef = ActivityHolder.INSTANCE.currentActivity
        // If the holder has no reference or get() returns null, isChatActivity is false and the
        // message is handled as arriving outside the chat screen.
        val currentActivity = activityRef?.get() as Activity?
        val isChatActivity = currentActivity is NewImChatActivity

        // While the chat screen is in front or the batch is empty, nothing below runs, red dot
        // included.
        if (!isChatActivity && !(list.isNullOrEmpty())) {
            val iMMessage = Utils.getItem(list, 1) as IMMessage

            if (!isChatActivity) {
                if (!app.isReady) {
                    // Despite its name this object holds the whole notice; each branch that shows
                    // it sets the body and session id first.
                    val titleId: AppNoticeMessage = AppNoticeMessage()
                    titleId.setDuration(2500L)
                    titleId.setTitle(app.resources.getString(R.string.notifier_private_chat_title))

                    // The body always begins with the sender's nick and " : ", so nick "N" with
                    // text "hi" gives "N : hi"; a null nick becomes "null : " through string
                    // concatenation.
                    var str: String? = iMMessage.fromNick + " : "

                    // Each branch appends its own text after that prefix, and the notice is sent
                    // from inside the branches that call show, not after the when.
                    when (iMMessage.msgType) {
                        MsgTypeEnum.audio -> {
                            str += app.resources.getString(R.string.notifier_private_chat_audio)
                            titleId.setBody(str)
                            titleId.setSessionId(iMMessage.sessionId)
                            NotificationCenter.LocalNotifier.instance.show(titleId)
                        }

                        MsgTypeEnum.image -> {
                            str += app.resources.getString(R.string.notifier_private_chat_image)
                            titleId.setBody(str)
                            titleId.setSessionId(iMMessage.sessionId)
                            NotificationCenter.LocalNotifier.instance.show(titleId)
                        }

                        MsgTypeEnum.tip -> {
                            str += app.resources.getString(R.string.tip_tourist_tips)
                        }

                        MsgTypeEnum.custom -> {
                            if (iMMessage.getAttachment() != null) {
                                // The attachment must be a CustomAttachment; its type string picks
                                // the text, and a type not listed here sends no notice.
                                when ((iMMessage.getAttachment() as CustomAttachment).type) {
                                    "card", "recommend" -> str += app.resources.getString(
                                        R.string.notifier_private_chat_user_card
                                    )

                                    "image" -> {
                                        str += app.resources.getString(2131886698)
                                        titleId.setBody(str)
                                        titleId.setSessionId(iMMessage.sessionId)
                                        NotificationCenter.LocalNotifier.instance.show(titleId)
                                    }

                                    "href" -> {
                                        str += app.resources.getString(R.string.notifier_nearby_chat_guide)
                                        titleId.setBody(str)
                                        titleId.setSessionId(iMMessage.sessionId)
                                        NotificationCenter.LocalNotifier.instance.show(titleId)
                                    }

                                    "gift" -> {
                                        str += app.resources.getString(R.string.notifier_private_chat_gift)
                                        titleId.setBody(str)
                                        titleId.setSessionId(iMMessage.sessionId)
                                        NotificationCenter.LocalNotifier.instance.show(titleId)
                                    }

                                    "question" -> {
                                        str += app.resources.getString(R.string.notifier_question_chat)
                                        titleId.setBody(str)
                                        titleId.setSessionId(iMMessage.sessionId)
                                        NotificationCenter.LocalNotifier.instance.show(titleId)
                                    }
                                }
                            }
                        }

                        else -> {
                            // Every type not matched above, plain text included, appends the
                            // message content itself.
                            str += iMMessage.content
                            titleId.setBody(str)
                            titleId.setSessionId(iMMessage.sessionId)
                            NotificationCenter.LocalNotifier.instance.show(titleId)
                        }
                    }
                } else {
                    // The first value is the wait before vibrating: 0 ms wait, 300 ms on, 300 ms
                    // off, 300 ms on; repeat index -1 plays it once.
                    val pattern = longArrayOf(0, 300, 300, 300)
                    // The application context is used, so no held activity is needed here.
                    val vibrator = app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    vibrator.vibrate(pattern, -1)
                    val notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                    // getRingtone can return null, for example when no default notification sound
                    // can be resolved, which is why play is guarded.
                    val ringtone = RingtoneManager.getRingtone(app, notificationUri)
                    if (ringtone != null) {
                        ringtone.play()
                    }
                }
            }

            // This runs whichever way the alert branch went above.
            if (iMMessage.msgType == MsgTypeEnum.custom) {
                if (iMMessage.getAttachment() != null && "silent" == (iMMessage.getAttachment() as CustomAttachment).type) {
                    // An attachment whose type is "silent" must be a SilentAttachment instance,
                    // otherwise this cast throws.
                    val customSilentInfo = (iMMessage.getAttachment() as SilentAttachment).customSilentInfo
                    if (customSilentInfo != null) {
                        // Both aliases are checked independently; for "purchase_event" the
                        // currency and value strings are forwarded to Firebase as a "purchase"
                        // event.
                        if ("purchase_event" == customSilentInfo.alias) {
                            val params = Bundle()
                            params.putString(FirebaseAnalytics.Param.CURRENCY, customSilentInfo.currency)
                            params.putString(FirebaseAnalytics.Param.VALUE, customSilentInfo.value)
                            FirebaseAnalytics.getInstance(app).logEvent("purchase", params)
                        }
                        if ("first_recharge_event" == customSilentInfo.alias) {
                            //如果是首充之后 刷新余额和页面
                            EventBus.post("updateWalletLayout", "updateWalletLayout")
                            val rechargeSuccessIntent = RechargeSuccessIntent(app)
                            // The wallet request runs on the IO scheduler and its result is
                            // delivered on the main thread to BalanceResponseCallback, which holds
                            // the RechargeSuccessIntent built above.
                            ApiClient(0).service.getWallet()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(BalanceResponseCallback(rechargeSuccessIntent))
                        }
                    }
                }
            }

            // Image and audio store their placeholder text; an empty text content leaves the
            // previously stored value unchanged.
            if (app.userToken == iMMessage.sessionId) {
                if (iMMessage.msgType == MsgTypeEnum.image) {
                    SessionStore.setLastTarotMessage(app.resources.getString(R.string.notifier_private_chat_image))
                } else if (iMMessage.msgType == MsgTypeEnum.audio) {
                    SessionStore.setLastTarotMessage(app.resources.getString(R.string.notifier_private_chat_audio))
                } else {
                    if (!TextUtils.isEmpty(iMMessage.content)) {
                        SessionStore.setLastTarotMessage(iMMessage.content)
                    }
                }
            }

            // Posted once for every batch that passed the first check, whatever branches ran
            // above.
            EventBus.post("UPDATE_PRIVATE_CHAT_RED_DOT", "UPDATE_PRIVATE_CHAT_RED_DOT")
        }
    }
}
