/*
 * Routes each click to one of eleven actions chosen by an integer kind that is fixed at
 * construction. The actions cover screen navigation, deep links, follow requests, image preview, a
 * selection toggle and dialog dismissal. Each branch casts owner and payload to the types its kind
 * expects, so a wrong pairing throws a ClassCastException only when the click happens. The
 * three-argument constructor serves every kind, while the two-argument one always builds kind 9.
 */
package com.sollenix.salviaplus.ui.activity

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import app.adapter.BannerImageAdapter
import app.adapter.LiveViewerAdapter
import app.adapter.RecommendAdapter2
import app.listeners2.FollowAllCallback
import app.util.ActionCallback
import app.util.AppUtils
import app.util.PrefsManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.api.resp.BannerResp
import com.sollenix.salviaplus.api.resp.LiveUserResp
import com.sollenix.salviaplus.entity.AppUpdateEntity
import com.sollenix.salviaplus.entity.FollowingBody
import com.sollenix.salviaplus.entity.RecommendResp
import com.sollenix.salviaplus.entity.attachment.MyCustomAttachment
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment
import com.sollenix.salviaplus.ui.fragment.NewMessageFragment
import com.sollenix.salviaplus.ui.widget.ImChatRecommendView
import com.sollenix.salviaplus.ui.widget.NewImChatImageView
import com.youth.banner.adapter.BannerAdapter

/**
 * Click handler shared by several screens; [kind] selects the action and decides what
 * [owner] and [payload] hold.
 */
class MultiActionClickListener : View.OnClickListener {

    /**
     * Set once in a constructor and never changed; values 0 to 10 have actions, and any other
     * value does nothing on click.
     */
    private val kind: Int
    /**
     * Untyped on purpose, because the real types depend on kind; for example, kind 9 keeps an
     * ActionCallback here and a Dialog in payload.
     */
    private val owner: Any?
    private val payload: Any?

    constructor(kind: Int, owner: Any?, payload: Any?) {
        this.kind = kind
        this.owner = owner
        this.payload = payload
    }

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Kind 0 opens MainActivity in single-top mode with position 1, then closes this
                // screen and the dialog.
                val target = owner as TarotSignActivity
                val dialog = payload as Dialog
                val intent = Intent().apply {
                    setClass(target, MainActivity::class.java)
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
                    putExtra("position", 1)
                }
                target.startActivity(intent)
                target.finish()
                dialog.dismiss()
                target.finish()
            }
            1 -> {
                // Kind 1 does nothing for a null entry or a null uri; otherwise the banner's uri
                // opens as a deep link in the adapter's activity.
                val image = owner as BannerResp.BannerEntity?
                val adapter = payload as BannerImageAdapter
                if (image != null && image.uri != null) {
                    AppUtils.openDeepLink(adapter.activity, image.uri!!)
                }
            }
            2 -> {
                val user = owner as LiveUserResp
                val adapter = payload as LiveViewerAdapter
                // Kind 2 passes the uid (as a string, e.g. 42 becomes "42") and the adapter's
                // dialog tag under "r" to encodeParamsUtf8, and appends the result as the intent
                // of a homepage link on the app's external scheme.
                val query = HashMap<String, Any>()
                query["uid"] = user.uid.toString()
                query["r"] = adapter.dialogTag
                val encoded = AppUtils.encodeParamsUtf8(query)
                AppUtils.openDeepLink(
                    adapter.activity,
                    adapter.activity!!.getString(R.string.external_app_scheme) + "://homepage?intent=" + encoded
                )
                // The adapter's activity and dialog are both forced non-null, so the adapter must
                // hold them when the click fires.
                adapter.dialog!!.dismiss()
            }
            3 -> {
                val adapter = owner as RecommendAdapter2
                val entry = payload as RecommendResp.RecommendEntity?
                FirebaseAnalytics.getInstance(adapter.activity).logEvent("chat_guide_clicked", null)
                if (entry != null && entry.voice_uri != null) {
                    adapter.onResult.invoke(entry.voice_uri!!)
                }
            }
            4 -> {
                val fragment = owner as LiveChannelFragment
                val user = payload as LiveUserResp
                // Kind 4 follows through the fragment, using the viewer's uid converted to a
                // string.
                fragment.followUser(user.uid.toString())
            }
            5 -> {
                val fragment = owner as NewMessageFragment
                val selectedIds = payload as ArrayList<Int>
                // Kind 5 logs the event, then sends every selected id in one batch follow request
                // on the IO scheduler. FollowAllCallback receives the result on the main thread,
                // together with the same id list.
                FirebaseAnalytics.getInstance(fragment.activity!!).logEvent("message_tuijian_followclick", null)
                val body = FollowingBody(selectedIds)
                ApiClient(0).service.batchFollow(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(FollowAllCallback(fragment, selectedIds))
            }
            6 -> {
                val holder = owner as ImChatRecommendView
                val attachment = payload as MyCustomAttachment
                // Kind 6 requires the holder's context to be an Activity and the attachment's
                // chat_uri to be non-null, or the cast or the !! throws.
                AppUtils.openDeepLink(holder.context as Activity, attachment.chat_uri!!)
            }
            7 -> {
                val message = owner as IMMessage?
                val holder = payload as NewImChatImageView
                val imagePaths = ArrayList<String>()
                // Kind 7 needs a non-null message with an ImageAttachment. Only one source is
                // kept, checked in this order: remote url, local path, thumbnail path. A message
                // with both a url and a path therefore previews just the url, and one with none
                // passes an empty list.
                val remoteUrl = (message!!.attachment as ImageAttachment).url
                val localPath = (message.attachment as ImageAttachment).path
                val thumbPath = (message.attachment as ImageAttachment).thumbPath
                when {
                    !TextUtils.isEmpty(remoteUrl) -> imagePaths.add(remoteUrl!!)
                    !TextUtils.isEmpty(localPath) -> imagePaths.add(localPath!!)
                    !TextUtils.isEmpty(thumbPath) -> imagePaths.add(thumbPath!!)
                }
                // The preview opens at position 0 of the list passed as imgs.
                val intent = android.content.Intent(holder.context, ForumPreviewActivity::class.java)
                intent.putExtra("position", 0)
                intent.putStringArrayListExtra("imgs", imagePaths)
                holder.context.startActivity(intent)
            }
            8 -> {
                val toggleView = owner as ImageView
                val linkedText = payload as TextView
                // Kind 8 flips the image view's selection and copies the new state to the text, so
                // the two never disagree; for example, unselected becomes selected for both.
                toggleView.isSelected = !toggleView.isSelected
                linkedText.isSelected = toggleView.isSelected
            }
            9 -> {
                val callback = owner as ActionCallback
                val dialog = payload as Dialog
                // Kind 9 clears FLAG_NOT_FOCUSABLE only if the dialog has a window, dismisses the
                // dialog, and then calls cancel on the callback.
                dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                dialog.dismiss()
                callback.cancel()
            }
            10 -> {
                val update = owner as AppUpdateEntity
                val dialog = payload as Dialog
                // Kind 10 writes false to the app_update prefs under the version code followed by
                // "showUpdateDialog" (e.g. "57showUpdateDialog" for version 57), so the flag is
                // kept per version; then it dismisses the dialog.
                PrefsManager.getInstance("app_update")
                    .putBoolean(update.version_code.toString() + "showUpdateDialog", false)
                dialog.dismiss()
            }
            else -> {
                // Banner's own item click (BannerAdapter internals with no public form); no app
                // code makes an unlisted kind, so nothing is done.
            }
        }
    }

    /**
     * Builds kind 9: the dialog becomes payload and the callback becomes owner, the reverse of the
     * argument order.
     */
    constructor(dialog: Dialog, callback: ActionCallback) {
        kind = 9
        owner = callback
        payload = dialog
    }
}
