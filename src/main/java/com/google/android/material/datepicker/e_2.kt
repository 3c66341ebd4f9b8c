package com.google.android.material.datepicker

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.view.View
import app.common.DisplayUtils
import app.util.AppUtils
import app.util.GoogleSignInHelper
import com.bumptech.glide.Glide
import com.sollenix.salviaplus.mvp.liveGift.View.LiveGiftBottomActivity
import com.sollenix.salviaplus.ui.activity.ExchangeByPhoneActivity
import com.sollenix.salviaplus.ui.activity.FailRechargeListActivity
import com.sollenix.salviaplus.ui.activity.GuideLoginActivity
import com.sollenix.salviaplus.ui.activity.PerfectUserInfoActivity
import com.sollenix.salviaplus.ui.activity.PreviewItemDivineActivity
import com.sollenix.salviaplus.ui.activity.TarotDetailActivity
import com.sollenix.salviaplus.ui.activity.TarotDisabuseActivity
import com.sollenix.salviaplus.ui.activity.TarotDivineBitmapTarget
import com.sollenix.salviaplus.ui.activity.TarotDivineGameActivity
import com.sollenix.salviaplus.ui.activity.TarotDivineRevealListener
import com.sollenix.salviaplus.ui.activity.TarotSignActivity
import com.sollenix.salviaplus.ui.fragment.HomeFragment
import com.sollenix.salviaplus.ui.fragment.QuestionFragment

/**
 * Click listener shared by several screens under the name its callers use; [kind] selects the
 * action for [target]. A kind with no case here does nothing.
 */
class e_2(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            // A tap outside the gift sheet closes it.
            1 -> (target as LiveGiftBottomActivity).finish()
            // The clear icon beside the phone field (shown while it holds text) empties it.
            2 -> (target as ExchangeByPhoneActivity).binding.inputSecondary.setText("")
            3 -> (target as FailRechargeListActivity).finish()
            7 -> {
                // The second gender option (rightLayout is gender 1).
                val activity = target as PerfectUserInfoActivity
                activity.gender = 0
                activity.updateGenderSelection()
            }
            8 -> (target as PreviewItemDivineActivity).finish()
            // Share the day's card: the storage permission first, then the share image.
            9 -> (target as TarotDetailActivity).requestStoragePermission()
            10 -> pickCard(target as TarotDivineGameActivity, view)
            12 -> (target as TarotSignActivity).finish()
            14 -> {
                // The unanswered-question tip on Home opens the user's questions.
                val activity = (target as HomeFragment).activity ?: return
                AppUtils.openDeepLink(activity, activity.getString(2131886882) + "://userquestion?intent={}")
            }
            15 -> {
                // The "ask" card of the Q&A header starts the three-card reading that leads to a
                // question.
                val fragment = target as QuestionFragment
                val activity = fragment.activity ?: return
                val intent = Intent(activity, TarotDisabuseActivity::class.java)
                intent.putExtra("r", "question")
                fragment.startActivity(intent)
            }
            // Declining the Q&A service terms (the dialog cannot be cancelled) closes the app's
            // screen.
            16 -> (target as Activity).finish()
            4 -> {
                // Google sign-in: same agreement and pending checks as the other login choices;
                // the result comes back to GuideLoginActivity.onActivityResult.
                val activity = target as GuideLoginActivity
                if (!activity.binding.avatar.isSelected) {
                    activity.showMessage(activity.resources.getString(2131886700))
                } else if (!activity.isGoogleLoginPending) {
                    GoogleSignInHelper.init(activity)
                    val client = GoogleSignInHelper.client ?: return
                    activity.isGoogleLoginPending = true
                    activity.startActivityForResult(client.signInIntent, activity.REQUEST_CODE_GOOGLE)
                }
            }
        }
    }

    /**
     * A card back of the spread was picked. One card at a time: the next pick waits until the
     * previous card has been revealed (firstLoad), and stops once every slot holds a card. The
     * face is loaded while the deck card rises, and TarotDivineRevealListener then spins it.
     */
    private fun pickCard(activity: TarotDivineGameActivity, card: View) {
        val slots = maxOf(activity.cards?.size ?: 0, 1)
        if (!activity.firstLoad || activity.cardIndex >= slots) return
        activity.firstLoad = false
        card.visibility = View.INVISIBLE
        val images = activity.result?.images
        if (images != null && activity.cardIndex < images.size) {
            val face = images[activity.cardIndex]
            Glide.with(activity).asBitmap().load(face.url).into(TarotDivineBitmapTarget(activity))
        }
        val deck = activity.cardImage
        deck.visibility = View.VISIBLE
        deck.bringToFront()
        val rise = ObjectAnimator.ofFloat(deck, "translationY", deck.translationY, deck.translationY - DisplayUtils.dpToPx(100.0f))
        rise.duration = 500L
        rise.addListener(TarotDivineRevealListener(activity))
        rise.start()
    }
}
