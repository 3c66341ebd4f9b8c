/*
 * Routes clicks from many screens through one listener. Each branch casts target and payload to
 * the types it expects, then starts a recharge, opens a screen or deep link, restricts a viewer,
 * forwards a system message, opens the gallery or dismisses a popup. A kind paired with the wrong
 * objects fails with a ClassCastException only when clicked, not at construction. Every kind
 * outside 0 through 9 falls to the popup branch.
 */
package com.sollenix.salviaplus.ui.activity

import app.adapter.ChatListAdapter
import app.adapter.ForumAdapter
import app.adapter.LiveMsgAdapter
import app.adapter.LiveViewerAdapter
import app.adapter.SysMessageAdapter
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.PopupWindow
import com.google.firebase.analytics.FirebaseAnalytics
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.api.resp.FirstChargeResp
import com.sollenix.salviaplus.api.resp.LiveUserResp
import com.sollenix.salviaplus.api.resp.RecommendChatListResp
import com.sollenix.salviaplus.entity.ForumInterlocutionEntity
import com.sollenix.salviaplus.entity.HomeMessageBean
import com.sollenix.salviaplus.entity.LiveMsgEntity
import com.sollenix.salviaplus.entity.ProfileEntity
import com.sollenix.salviaplus.entity.SysMessage
import com.sollenix.salviaplus.ui.fragment.HomeLiveFragment
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment
import com.sollenix.salviaplus.ui.fragment.QuestionFragment
import com.sollenix.salviaplus.ui.widget.NewImChatCardView
import app.listeners2.LiveChannelMediaCallback
import app.media.PictureHelper
import app.util.AppUtils
import app.util.PermissionResultCallback

// Click listener shared by several screens; kind selects the handler, target and payload carry its objects
internal class ClickDispatcher(val kind: Int, val target: Any, val payload: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            // Kind 0 takes a WalletActivity and a FirstChargeResp. The analytics event is logged
            // on both paths. A giftMode of 1 only calls trackAddToCart; any other mode submits the
            // first-charge price with the page source suffixed.
            0 -> {
                val activity: WalletActivity = target as WalletActivity
                val firstChargeResp: FirstChargeResp = payload as FirstChargeResp

                FirebaseAnalytics.getInstance(activity).logEvent("wallet_first_recharge", null)
                if (activity.giftMode == 1) {
                    activity.trackAddToCart()
                } else {
                    // rechargeAct must be present here, or the !! throws.
                    activity.submitRecharge((activity.giftMode), firstChargeResp.rechargeAct!!.price, activity.pageSource + "...walletfirst")
                }
            }

            // Kind 1 opens the chat screen for the message's session, marked as recommended, and
            // passes the adapter's placeholder under key r. A null session id does nothing.
            1 -> {
                val messageBean: HomeMessageBean = target as HomeMessageBean
                val adapter: ChatListAdapter = payload as ChatListAdapter
                val sessionId: String? = messageBean.messageSessionId
                if (sessionId != null) {
                    val context = v.context
                    val intent = Intent()
                    intent.setClass(context, NewImChatActivity::class.java)
                    intent.putExtra("SessionId", sessionId)
                    intent.putExtra("isRecommend", true)
                    intent.putExtra("r", adapter.placeholder)
                    context.startActivity(intent)
                }
            }

            2 -> {
                val adapter: LiveMsgAdapter = target as LiveMsgAdapter
                val entity: LiveMsgEntity = payload as LiveMsgEntity
                val size: Int = adapter.imgUrls.size
                var index: Int = 0
                // Finds the tapped image in the adapter's url list so the preview opens on it. For
                // example, urls [a, b, c] and an entity url of b give position 1. An absent url
                // leaves index at 0, so the preview starts at the first image.
                for (i in 0..<size) {
                    if ((adapter.imgUrls.get(i) == entity.getImgUrl())) {
                        index = i
                        break
                    }
                }
                val i: Intent = Intent()
                // adapter.activity must be set, or the !! throws.
                i.setClass(adapter.activity!!, ForumPreviewActivity::class.java)
                i.putExtra("position", index)
                i.putStringArrayListExtra("imgs", adapter.imgUrls)
                adapter.activity!!.startActivity(i)
            }

            3 -> {
                val resp: LiveUserResp = target as LiveUserResp
                val adapter: LiveViewerAdapter = payload as LiveViewerAdapter
                // Kind 3 restricts the viewer with the adapter's banType. It is skipped when the
                // uid is null.
                if (resp.getUid() != null) {
                    adapter.restrictUser(resp.getUid()!!.toInt(), adapter.banType, resp)
                }
            }

            4 -> {
                val interlocutionEntity: ForumInterlocutionEntity = target as ForumInterlocutionEntity
                val adapter: ForumAdapter = payload as ForumAdapter

                // Kind 4 builds a question-detail deep link under the app's deep_link_scheme. The
                // parameters are the post id and an empty bg_url, encoded with encodeParamsUtf8.
                val params: HashMap<String, Any> = HashMap<String, Any>()
                params.put("post_id", interlocutionEntity.getPostId())
                params.put("bg_url", "")
                val deepLinkQuestion: String = AppUtils.encodeParamsUtf8(params)
                AppUtils.openDeepLink(adapter.activity, adapter.getContext().getResources().getString(R.string.deep_link_scheme) + "://questiondetail?intent=" + deepLinkQuestion)
            }

            5 -> {
                val sysMessageAdapter: SysMessageAdapter = target as SysMessageAdapter
                val message: SysMessage = payload as SysMessage
                // Kind 5 forwards the message uri to the adapter's listener. With no listener, the
                // click does nothing.
                sysMessageAdapter.listener?.onMessageClick(message.uri)
            }

            6 -> {
                val liveFragment: HomeLiveFragment = target as HomeLiveFragment
                val chatEntity: RecommendChatListResp.RecommendChatEntity = payload as RecommendChatListResp.RecommendChatEntity
                // Kind 6 opens the entity's live_uri as a deep link from the fragment's activity.
                AppUtils.openDeepLink(liveFragment.requireActivity(), chatEntity.live_uri)
            }

            7 -> {
                val live: LiveChannelFragment = target as LiveChannelFragment
                val rHint: Dialog = payload as Dialog
                // Kind 7 opens the gallery with a LiveChannelMediaCallback built with 1, then
                // dismisses the dialog passed as payload.
                PictureHelper.getInstance()
                        .openGallery2(live.requireActivity(), LiveChannelMediaCallback(live, 1))
                rHint.dismiss()
            }

            8 -> {
                val fragment: QuestionFragment = target as QuestionFragment
                val postId: String = payload as String
                // Kind 8 opens nothing for an empty post id. Unlike kind 4, it encodes with
                // encodeParams and sends no bg_url.
                if (!TextUtils.isEmpty(postId)) {
                    val params: HashMap<String, Any> = HashMap<String, Any>()
                    params.put("post_id", postId)
                    val deepLinkQuestion: String = AppUtils.encodeParams(params)
                    AppUtils.openDeepLink(fragment.getActivity(), fragment.getString(R.string.deep_link_scheme) + "://questiondetail?intent=" + deepLinkQuestion)
                }
            }

            9 -> {
                val entity: ProfileEntity = target as ProfileEntity
                val cardView: NewImChatCardView = payload as NewImChatCardView
                // Kind 9 opens the profile's homepage deep link with r set to idcard. The card
                // view's context must be an Activity, or the cast throws.
                val params: HashMap<String, Any> = HashMap<String, Any>()
                params.put("uid", entity.getId())
                params.put("r", "idcard")
                val deepLinkCardData: String = AppUtils.encodeParamsUtf8(params)
                AppUtils.openDeepLink(cardView.getContext() as Activity, cardView.getResources().getString(R.string.deep_link_scheme) + "://homepage?intent=" + deepLinkCardData)
            }

            else -> {
                // Any other kind dismisses the popup first and then reports result 1 to the
                // permission callback.
                val window: PopupWindow = target as PopupWindow
                val callback: PermissionResultCallback = payload as PermissionResultCallback
                window.dismiss()
                callback.onResult(1)
            }
        }
    }
}
