/*
 * Serves three callers through one function type, selected by kind; each branch casts target and
 * param to its own types, and every branch returns null. Kind 0 takes a picked question: an empty
 * string toggles the marquee, and any other text fills the question input and stops the marquee.
 * Kind 1 shows a full-screen, non-cancelable banner dialog for the first banner item, gated by the
 * fragment's loadEnabled flag. Other kinds post guide runnables in template mode and otherwise
 * call showGuideIfNeeded.
 */
package com.sollenix.salviaplus.ui.activity

import android.app.Dialog
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.common.DisplayUtils
import app.listeners2.ActionRunnable
import app.listeners2.QuestionGuideRunnable
import app.media.ImageLoader
import app.util.DialogClickListener
import app.util.PrefsManager
import app.util.SessionStore
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.api.resp.BannerResp
import com.sollenix.salviaplus.ui.fragment.HomeFragment
import com.sollenix.salviaplus.ui.fragment.QuestionFragment
import com.sollenix.salviaplus.ui.widget.MarqueeRecyclerView
import com.sollenix.salviaplus.ui.widget.ZZRoundImageView
import ui.clicklisteners.MixedClickListener

class MultiActionCallback(private val target: Any, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(param: Any?): Any? = when (kind) {
        0 -> {
            // param must be a non-null String, or the cast throws.
            val question = param as String
            val activity = target as TarotAskSuccessCallback
            if (TextUtils.isEmpty(question)) activity.activity.marqueeList.toggleScroll()
            else {
                activity.activity.questionInput.setText(question)
                // Puts the cursor after the last character of the inserted question.
                activity.activity.questionInput.setSelection(question.length)
                val marqueeList: MarqueeRecyclerView = activity.activity.marqueeList
                // Stops the marquee: the flag is cleared, and any scrollRunnable already posted is
                // removed.
                marqueeList.scrolling = false
                marqueeList.removeCallbacks(marqueeList.scrollRunnable)
            }
            null
        }

        1 -> {
            val fragment = target as HomeFragment
            val bannerResp = param as BannerResp?
            if (bannerResp != null && bannerResp.items != null && !bannerResp.items.isEmpty() && !fragment.isHiddenNow && fragment.loadEnabled) {
                // loadEnabled is cleared before anything is shown, so later banner responses are
                // ignored until something sets it again.
                fragment.loadEnabled = false
                val activity: FragmentActivity = fragment.requireActivity()
                // A finishing activity gets no dialog, yet loadEnabled stays false.
                if (!activity.isFinishing) {
                    // Turns off the home guide flag and records the current time under a key built
                    // from the uid plus "showActivityMillis".
                    PrefsManager.store("guide").putBoolean("isShowHomeGuide", false)
                    PrefsManager.store("recharge").putLong(System.currentTimeMillis(), SessionStore.getUid() + "showActivityMillis")
                    val dialog = Dialog(activity, R.style.BlurDialogStyle)
                    val view = LayoutInflater.from(activity).inflate(R.layout.home_banner, null)
                    dialog.setContentView(view)
                    dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                    dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    dialog.setCancelable(false)

                    if (!dialog.isShowing) dialog.show()
                    val closeImg = view.findViewById<ImageView>(R.id.close)
                    val bannerImgLayout = view.findViewById<ConstraintLayout>(R.id.banner_img_layout)
                    val bannerImg = view.findViewById<ZZRoundImageView>(R.id.banner_img)
                    val bannerText = view.findViewById<TextView>(R.id.banner_text)
                    closeImg.setOnClickListener(MixedClickListener(9, activity, dialog))

                    // The box height is (screen width − 70 dp) × 16 / 9, a portrait 9:16 shape.
                    // For example, a 1080 px screen with 70 dp = 210 px gives 870 × 16 / 9 = 1546
                    // px, after integer division.
                    val width = (DisplayUtils.getScreenWidth(activity) - DisplayUtils.dp2px(70.0f)) * 16 / 9
                    val layoutParams = bannerImgLayout.layoutParams
                    layoutParams.height = width

                    // Only the first item is shown; the emptiness check above protects this index.
                    val bannerItem = bannerResp.items[0]
                    ImageLoader.Holder.instance.loadImage(activity, bannerItem.image, bannerImg)
                    // Only the exact es_MX locale uses title_es; every other locale gets title.
                    if (SessionStore.getLocaleLanguage() == "es_MX") bannerText.text = bannerItem.title_es
                    else bannerText.text = bannerItem.title

                    try {
                        // A malformed or missing color string makes parseColor throw, and the
                        // catch below absorbs it.
                        bannerText.setTextColor(Color.parseColor(bannerItem.content_color))
                    } catch (e: RuntimeException) {
                        // The layout's own text color is kept.
                    }
                    bannerText.setOnClickListener(DialogClickListener(dialog, activity, bannerItem))
                }
            }
            null
        }

        else -> {
            val action = param as String
            val fragment = target as QuestionFragment
            // In template mode the action is checked for both markers, so one action can post both
            // runnables, each 500 ms later.
            if (DisplayUtils.isTemplateMode) {
                if (action.contains("userquestion")) fragment.handler.postDelayed(ActionRunnable(fragment, 3), 500L)
                if (action.contains("tarotdisabuse")) fragment.handler.postDelayed(QuestionGuideRunnable(fragment, 1), 500L)
            } else fragment.showGuideIfNeeded()
            null
        }
    }
}
