package com.google.android.material.snackbar

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import app.adapter.ChatAdapter
import app.adapter.ChatListAdapter
import app.adapter.FollowCallback
import app.adapter.FollowCancelCallback
import app.adapter.LiveViewerAdapter
import app.adapter.RecommendAdapter2
import app.util.ActionCallback
import app.util.AppUtils
import api.ApiClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.hjq.permissions.XXPermissions
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.sollenix.salviaplus.api.resp.DivineDetailResp
import com.sollenix.salviaplus.api.resp.LiveUserResp
import com.sollenix.salviaplus.api.resp.TarotDetailResp
import com.sollenix.salviaplus.entity.RecommendResp
import com.sollenix.salviaplus.entity.attachment.MyCustomAttachment
import com.sollenix.salviaplus.ui.activity.DivineDetailActivity
import com.sollenix.salviaplus.ui.activity.MenuClickListener
import com.sollenix.salviaplus.ui.activity.NewImChatActivity
import com.sollenix.salviaplus.ui.activity.TarotDetailActivity
import com.sollenix.salviaplus.ui.activity.TarotDivineGameActivity
import com.sollenix.salviaplus.ui.activity.TarotSignActivity
import com.sollenix.salviaplus.ui.activity.VoiceAccompanyActivity
import com.sollenix.salviaplus.ui.activity.VoicePermissionCallback
import com.sollenix.salviaplus.ui.widget.NewImChatQuestionView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONObject
import java.net.URLEncoder

/**
 * Click listener shared by several screens under the name its callers use; [kind] decides what
 * [first] and [second] hold. A kind with no case here does nothing.
 */
class a_2(val kind: Int, val first: Any?, val second: Any?) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            2 -> {
                // The spread detail's button starts the spread game with the cards laid out for
                // this spread.
                val activity = first as DivineDetailActivity
                val detail = second as DivineDetailResp
                val intent = Intent(activity, TarotDivineGameActivity::class.java)
                intent.putExtra("divine", ArrayList(detail.cards))
                intent.putExtra("title", detail.title)
                intent.putExtra("cid", activity.divineId)
                intent.putExtra("content", detail.content)
                intent.putExtra("r", activity.pageSource)
                activity.startActivity(intent)
            }
            3 -> {
                // The card-list icon opens the newest signed card; with no card yet, the detail
                // screen loads today's card itself.
                val activity = first as TarotSignActivity
                val items = second as ArrayList<*>
                val intent = Intent(activity, TarotDetailActivity::class.java)
                if (items.isNotEmpty()) {
                    intent.putExtra("detail", items.last() as TarotDetailResp)
                }
                activity.startActivity(intent)
            }
            4 -> {
                // Start the call: with the microphone granted, VoicePermissionCallback opens the
                // voice link carrying this screen's intent JSON.
                val activity = first as VoiceAccompanyActivity
                val json = second as JSONObject
                XXPermissions.with(activity)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .request(VoicePermissionCallback(activity, URLEncoder.encode(json.toString(), "utf-8")))
            }
            5 -> {
                // A recent contact opens its chat. A null contact does nothing.
                val contact = first as RecentContact?
                val adapter = second as ChatListAdapter
                val sessionId = contact?.contactId
                if (!sessionId.isNullOrEmpty()) {
                    val intent = Intent(adapter.context, NewImChatActivity::class.java)
                    intent.putExtra("SessionId", sessionId)
                    intent.putExtra("r", "message")
                    view.context.startActivity(intent)
                }
            }
            6 -> {
                // The partner's avatar opens the partner's homepage, as the chat menu does.
                val adapter = first as ChatAdapter
                val activity = adapter.activity
                if (activity is NewImChatActivity) {
                    MenuClickListener(activity, 0).onClick(view)
                }
            }
            7 -> {
                // Follow or unfollow the user on the live profile card; the callbacks update the
                // button once the server agrees.
                val user = first as LiveUserResp
                val adapter = second as LiveViewerAdapter
                val uid = user.uid ?: return
                if (user.isFollow() == true) {
                    ApiClient(0).service.unfollowUser(uid.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(FollowCancelCallback(user, adapter))
                } else {
                    ApiClient(0).service.followUser(uid.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(FollowCallback(user, adapter))
                }
            }
            8 -> {
                // The whole row hands the advisor's page link to the adapter's callback; the item
                // area (MultiActionClickListener kind 3) hands over the voice link instead.
                val entry = first as RecommendResp.RecommendEntity?
                val adapter = second as RecommendAdapter2
                FirebaseAnalytics.getInstance(adapter.activity).logEvent("chat_guide_clicked", null)
                val uri = entry?.uri
                if (!uri.isNullOrEmpty()) {
                    adapter.onResult.invoke(uri)
                }
            }
            10 -> {
                // A question bubble opens the link it carries.
                val attachment = first as MyCustomAttachment
                val questionView = second as NewImChatQuestionView
                val uri = attachment.uri
                if (!uri.isNullOrEmpty()) {
                    AppUtils.openDeepLink(questionView.context as Activity, uri)
                }
            }
            11 -> {
                // The price dialog's go button: close the dialog, then let the caller act.
                val dialog = first as Dialog
                val callback = second as ActionCallback
                dialog.dismiss()
                callback.onAction()
            }
        }
    }
}
