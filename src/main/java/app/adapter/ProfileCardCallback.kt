/*
 * Observer that fills and shows a profile-card dialog for a live-room viewer once that user's data
 * arrives. The response JSON is re-parsed into LiveUserResp. The dialog and its view references
 * are created once and cached on the LiveViewerAdapter, and each later result rebinds those same
 * views. Button listeners are replaced on every bind so they act on the latest user. Mute, block
 * and chat-hint controls are configured only when pendingRefresh is true; otherwise follow, mute,
 * block, divider, spacer and hint are hidden.
 */
package app.adapter

import api.ApiException2
import android.app.Dialog
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import api.ApiObserver
import app.util.AppUtils
import app.util.SessionStore
import app.util.ShareHelper
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.snackbar.a_2
import com.google.gson.JsonObject
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.api.resp.LiveUserResp
import com.sollenix.salviaplus.ui.activity.ClickDispatcher
import com.sollenix.salviaplus.ui.activity.MultiActionClickListener
import app.common.DisplayUtils
import listeners.DismissClickListener
import parser.ChatWelfareParser as RespParser
import ui.clicklisteners.MiscClickListener
import ui.clicklisteners.MixedClickListener

class ProfileCardCallback(private val holder: LiveViewerAdapter) : ApiObserver<Any>() {

    override fun onStart() {
        // no-op
    }

    override fun handleResult(o: Any) {
        val result = o as JsonObject
        // A missing or finishing activity ends the call before any dialog work, so nothing is
        // built or shown on a closing screen.
        val activity = holder.activity ?: return
        if (activity.isFinishing) {
            return
        }

        val liveUserResp: LiveUserResp = RespParser.parseLiveUser(result.toString())
        // Named sign but holds ratio; it drives the ratio row further down, while the signature
        // text comes from liveUserResp.sign.
        val sign = liveUserResp.ratio

        // Users with is_patrol equal to 1 get no card; this return happens before the dialog is
        // created or refreshed.
        if (liveUserResp.is_patrol == 1) {
            return
        }

        val ctx = holder.activity
        // The dialog and all view references are built only for the first result and reused
        // afterwards, so a layout change here must keep the holder fields in step.
        if (holder.dialog == null) {
            holder.dialog = Dialog(ctx!!, android.R.style.Theme_Translucent_NoTitleBar)
            holder.dialog!!.apply {
                // Full-screen translucent window dimmed to 0.7; FLAG_DIM_BEHIND is what makes
                // dimAmount take effect.
                window!!.let { win ->
                    val lp = win.attributes
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                    lp.x = 0
                    lp.y = 0
                    lp.gravity = Gravity.CENTER
                    lp.dimAmount = 0.7f
                    win.attributes = lp
                    win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                }

                setContentView(R.layout.layout_live_owner)
                // Touching outside does not close the card; the cancel view is wired to
                // DismissClickListener, and the dismiss listener is attached once with the dialog.
                setCanceledOnTouchOutside(false)

                holder.nicknameView = findViewById(R.id.nick)
                holder.signView = findViewById(R.id.tv_sign)
                holder.followingCountView = findViewById(R.id.following_count)
                holder.followerCountView = findViewById(R.id.follower_count)
                holder.ratioView = findViewById(R.id.ratio)
                holder.ratioLayout = findViewById(R.id.ratio_layout)
                holder.followButton = findViewById(R.id.follow)
                holder.muteButton = findViewById(R.id.mute)
                holder.spacer = findViewById(R.id.v_space)
                holder.divider = findViewById(R.id.v2)
                holder.blockButton = findViewById(R.id.block)
                holder.avatarView = findViewById(R.id.avatar)
                holder.tagLayout = findViewById(R.id.tag_layout)
                holder.askLabel = findViewById(R.id.ask_label)
                holder.policeIcon = findViewById(R.id.police_icon)
                holder.ageView = findViewById(R.id.age)
                holder.genderIcon = findViewById(R.id.gender_icon)
                holder.tagsLayout = findViewById(R.id.tagsLayout)
                holder.hintView = findViewById(R.id.hint)

                findViewById<View>(R.id.cancel).setOnClickListener(DismissClickListener(holder, 16))
                setOnDismissListener(RoomDismissListener(holder))
            }
        }

        // Avatars whose URL contains this host are not loaded as given; the image comes from the
        // URL ShareHelper derives from the uid, passed through AppUtils.appendM2Suffix.
        if (liveUserResp.avatar!!.contains("thirdwx.qlogo.cn")) {
            val uid = liveUserResp.uid.toString()
            val avatarUrl = ShareHelper.avatarUrlFor(uid)
            if (ctx != null) {
                // Glide gets the application context, so the load follows the application's
                // lifecycle rather than the activity's.
                Glide.with(ctx.applicationContext)
                        .load(AppUtils.appendM2Suffix(avatarUrl!!))
                        .centerCrop()
                        .into(holder.avatarView!!)
            }
        } else if (ctx != null) {
            Glide.with(ctx.applicationContext)
                    .load(liveUserResp.avatar)
                    .centerCrop()
                    .into(holder.avatarView!!)
        }

        // askConsumptionImg drives askLabel and policeIcon together: both appear and the icon
        // loads that image when it is non-empty, and both are hidden otherwise.
        if (!TextUtils.isEmpty(liveUserResp.askConsumptionImg)) {
            holder.askLabel?.visibility = View.VISIBLE
            holder.policeIcon?.visibility = View.VISIBLE
            if (ctx != null) {
                holder.policeIcon?.let {
                    Glide.with(ctx.applicationContext)
                            .load(liveUserResp.askConsumptionImg)
                            .centerCrop()
                            .into(it)
                }
            }
        } else {
            holder.askLabel?.visibility = View.GONE
            holder.policeIcon?.visibility = View.GONE
        }

        // chatConsumptionImg drives ageView and genderIcon the same way.
        if (!TextUtils.isEmpty(liveUserResp.chatConsumptionImg)) {
            holder.ageView?.visibility = View.VISIBLE
            holder.genderIcon?.visibility = View.VISIBLE
            if (ctx != null) {
                holder.genderIcon?.let {
                    Glide.with(ctx.applicationContext)
                            .load(liveUserResp.chatConsumptionImg)
                            .centerCrop()
                            .into(it)
                }
            }
        } else {
            holder.ageView?.visibility = View.GONE
            holder.genderIcon?.visibility = View.GONE
        }

        // The enclosing tagLayout is hidden only when both images are empty; an ask image with no
        // chat image still shows it, with just the ask pair inside.
        if (TextUtils.isEmpty(liveUserResp.askConsumptionImg) && TextUtils.isEmpty(liveUserResp.chatConsumptionImg)) {
            holder.tagLayout?.visibility = View.GONE
        } else {
            holder.tagLayout?.visibility = View.VISIBLE
        }

        if (!liveUserResp.tags!!.isEmpty()) {
            holder.tagsLayout?.visibility = View.VISIBLE
            val tags = liveUserResp.tags!!
            // Old chips are removed first because the dialog is reused; without this, tags from an
            // earlier user would pile up.
            holder.tagsLayout!!.removeAllViews()
            // Each tag becomes a 14sp TextView prefixed with "#", so "music" shows as "#music".
            // The 15dp right margin is set after addView because the FlexboxLayout only supplies
            // its LayoutParams once the view is added.
            for (tag in tags) {
                val tv = TextView(ctx)
                tv.text = "#$tag"
                tv.textSize = 14f
                tv.setTextColor(ctx!!.resources.getColor(R.color.color_live_hint_f2))
                holder.tagsLayout!!.addView(tv)
                val params = tv.getLayoutParams() as FlexboxLayout.LayoutParams
                params.rightMargin = DisplayUtils.dpToPx(15f)
                tv.setLayoutParams(params)
            }
        } else {
            holder.tagsLayout?.visibility = View.GONE
        }

        holder.nicknameView!!.text = liveUserResp.nickname
        holder.signView!!.text = liveUserResp.sign
        holder.followingCountView!!.text = liveUserResp.followingCnt.toString()
        holder.followerCountView!!.text = liveUserResp.followerCnt.toString()

        if (!TextUtils.isEmpty(sign)) {
            holder.ratioLayout!!.visibility = View.VISIBLE
            holder.ratioView!!.text = sign
        } else {
            holder.ratioLayout!!.visibility = View.GONE
        }

        // The followed and unfollowed styling here matches what FollowCancelCallback restores
        // after an unfollow.
        if (liveUserResp.isFollow!!) {
            holder.followButton!!.text = ctx!!.resources.getString(R.string.followed)
            holder.followButton!!.setTextColor(ctx.resources.getColor(R.color.color_followed))
        } else {
            holder.followButton!!.text = ctx!!.resources.getString(R.string.follow)
            holder.followButton!!.setTextColor(ctx.resources.getColor(R.color.color_follow2))
        }

        // A fresh listener is set on each result so it carries the current user, not the one from
        // the first bind.
        holder.followButton!!.setOnClickListener(
                a_2(7, liveUserResp, holder)
        )

        if (holder.pendingRefresh!!) {
            // The chat hint never shows on the signed-in user's own card. For others it shows only
            // when chat_type is 0, though its click listener is attached either way.
            if (liveUserResp.uid == SessionStore.getUserAccountInfo().uid) {
                holder.hintView?.visibility = View.GONE
            } else {
                if (liveUserResp.chat_type == 0) {
                    holder.hintView?.visibility = View.VISIBLE
                } else {
                    holder.hintView?.visibility = View.GONE
                }
                holder.hintView?.setOnClickListener(
                        MixedClickListener(4, holder, liveUserResp)
                )
            }

            // A null is_ban or is_black counts as not banned or blocked, so the buttons offer
            // silencing and blocking; a value of 1 switches each button to its undo label and the
            // followed colour.
            if (liveUserResp.is_ban != null && liveUserResp.is_ban == 1) {
                holder.muteButton?.setTextColor(ctx.resources.getColor(R.color.color_followed))
                holder.muteButton?.text = ctx.resources.getString(R.string.room_resume_voice)
            } else {
                holder.muteButton?.setTextColor(ctx.resources.getColor(R.color.color_follow2))
                holder.muteButton?.text = ctx.resources.getString(R.string.room_silent)
            }

            holder.muteButton?.setOnClickListener(ClickDispatcher(3, liveUserResp, holder))

            if (liveUserResp.is_black != null && liveUserResp.is_black == 1) {
                holder.blockButton?.setTextColor(ctx.resources.getColor(R.color.color_followed))
                holder.blockButton?.text = ctx.resources.getString(R.string.remove_black_list)
            } else {
                holder.blockButton?.setTextColor(ctx.resources.getColor(R.color.color_follow2))
                holder.blockButton?.text = ctx.resources.getString(R.string.room_block)
            }

            holder.blockButton?.setOnClickListener(MiscClickListener(3, liveUserResp, holder))
        } else {
            holder.followButton?.visibility = View.GONE
            holder.muteButton?.visibility = View.GONE
            holder.blockButton?.visibility = View.GONE
            holder.divider?.visibility = View.GONE
            holder.spacer?.visibility = View.GONE
            holder.hintView?.visibility = View.GONE
        }

        // The avatar click listener is rebound on every result, whatever pendingRefresh holds.
        holder.avatarView!!.setOnClickListener(
                MultiActionClickListener(2, liveUserResp, holder)
        )

        // Results that arrive while the card is open only refresh its views in place instead of
        // calling show again.
        if (!holder.dialog!!.isShowing) {
            holder.dialog!!.show()
        }
    }

    /**
     * Failures leave the dialog as it was; nothing is shown or cleared.
     */
    override fun handleError(e: ApiException2) {
        // no-op
    }
}
