/*
 * Routes clicks from many screens through one View.OnClickListener: the constructor pairs a target
 * object with a mode number, and onClick switches on that mode, casts the target to the type that
 * mode expects and runs that screen's action. Most modes just close an activity, dialog or popup.
 * Others submit input, hide the keyboard, start Facebook login, prepare a tarot question for
 * payment, advance an intro sequence or request a photo permission. A target whose type does not
 * match its mode makes the cast throw ClassCastException at click time, and any mode outside 0 to
 * 16 treats the target as a Dialog.
 */
package app.events2

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import com.facebook.CallbackManager
import com.facebook.internal.WebDialog
import com.facebook.login.LoginManager
import com.sollenix.salviaplus.MyApplication
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.ForumEntity
import com.sollenix.salviaplus.mvp.liveGift.View.LiveGiftBottomActivity
import com.sollenix.salviaplus.ui.activity.ChooseCityCodeActivity
import com.sollenix.salviaplus.ui.activity.ClearRecordActivity
import com.sollenix.salviaplus.ui.activity.DiceGameActivity
import com.sollenix.salviaplus.ui.activity.ExchangeByPhoneActivity
import com.sollenix.salviaplus.ui.activity.FacebookLoginCallback
import com.sollenix.salviaplus.ui.activity.GuideLoginActivity
import com.sollenix.salviaplus.ui.activity.LoginActivity
import com.sollenix.salviaplus.ui.activity.RechargeSuccessActivity
import com.sollenix.salviaplus.ui.activity.SystemMsgActivity
import com.sollenix.salviaplus.ui.activity.TarotAskActivity
import com.sollenix.salviaplus.ui.activity.TarotDetailActivity
import com.sollenix.salviaplus.ui.activity.TarotDisabuseActivity
import com.sollenix.salviaplus.ui.activity.TarotGameActivity
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment
import com.sollenix.salviaplus.ui.fragment.QuestionFragment
import com.sollenix.salviaplus.ui.widget.SaveImgDialog
import intents.IntentFactory
import app.media.PhotoPermissionCallback
import permission.PermissionHelper
import app.util.FacebookLoginManager
import app.util.LoginCallbackAdapter
import app.util.SessionStore

// 点击事件分发器，统一处理多业务点击回调
class ClickDispatcher(
    @JvmField val dispatchTarget: Any,
    @JvmField val dispatchMode: Int
) : View.OnClickListener {
    /**
     * The mode is fixed at construction, so one instance always performs the same action on the
     * same target.
     */
    override fun onClick(view: View) {
        when (dispatchMode) {
            0 -> (dispatchTarget as WebDialog).cancel()
            1 -> {
                val activity = dispatchTarget as LiveGiftBottomActivity
                val str = activity.binding.searchInput.text
                // Only submits when the field holds something other than whitespace; the text is
                // then read again, trimmed and parsed as an Int, so " 25 " submits 25.
                if (!TextUtils.isEmpty(str.trim().toString())) {
                    val str2 = activity.binding.searchInput.text
                    activity.submitOrder(str2.trim().toString().toInt())
                }
            }

            2 -> {
                val activity = dispatchTarget as ClearRecordActivity
                activity.finish()
            }

            3 -> {
                val activity = dispatchTarget as DiceGameActivity
                // Hides the soft keyboard only when some view in the activity has focus, because
                // hideSoftInputFromWindow needs that view's window token; with no focused view the
                // click does nothing.
                val currentFocus = activity.getCurrentFocus()
                if (currentFocus != null) {
                    val inputMethodManager =
                        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(
                        currentFocus.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
            }

            4 -> (dispatchTarget as ExchangeByPhoneActivity).let {
                // The picker is started for a result under request code 1, so its reply arrives in
                // ExchangeByPhoneActivity's onActivityResult with that code; the empty pair array
                // adds no extras to the intent.
                it.startActivityForResult(
                    IntentFactory.createIntent(
                        it, ChooseCityCodeActivity::class.java, arrayOf<Pair<String, Any?>>()
                    ), 1
                )
            }

            5 -> (dispatchTarget as GuideLoginActivity).let {
                // Login is refused, with the protocol reminder shown, while the avatar view in the
                // binding is not selected.
                if (!it.binding.avatar.isSelected) {
                    val resources = it.getResources()
                    it.showMessage(resources.getString(R.string.login_check_protocol))
                    return@let
                }
                val currentTimeMillis = System.currentTimeMillis()
                // Debounces repeated taps: a click within REQUEST_INTERVAL_MS_SHORT milliseconds
                // of the last accepted one is dropped. For example, with an interval of 1000, a
                // previous click at 5000 and now 5800, 800 <= 1000 so nothing happens; the
                // timestamp is updated only for accepted clicks.
                if (currentTimeMillis - it.lastBackPressTime <= it.REQUEST_INTERVAL_MS_SHORT.toLong()) {
                    return@let
                }
                it.lastBackPressTime = currentTimeMillis
                // 注册登录结果回调
                FacebookLoginManager.getInstance()
                val loginCallback = FacebookLoginCallback(it)
                // Each accepted click replaces the callback manager with a new one, so callbacks
                // registered by earlier clicks are no longer reachable through callbackManager.
                FacebookLoginManager.callbackManager = CallbackManager.Factory.create()
                LoginManager.getInstance().registerCallback(
                    FacebookLoginManager.callbackManager, LoginCallbackAdapter(loginCallback)
                )
                // 启动 FacebookActivity 进行登录
                // Any publish or manage permission, or a FacebookActivity that cannot be started,
                // throws FacebookException out of onClick.
                LoginManager.getInstance().logInWithReadPermissions(it, FacebookLoginManager.getInstance().mPermissions)
            }

            6 -> {
                val activity = dispatchTarget as LoginActivity
                activity.finish()
            }

            7 -> {
                val activity = dispatchTarget as RechargeSuccessActivity
                activity.finish()
            }

            8 -> {
                val activity = dispatchTarget as SystemMsgActivity
                activity.finish()
            }

            9 -> {
                val activity = dispatchTarget as TarotAskActivity
                val instance3 = MyApplication.instance
                // An empty session token counts as logged out and sends the user to
                // GuideLoginActivity instead of posting.
                if (!TextUtils.isEmpty(SessionStore.getUserAccountInfo().token)) {
                    // Trimming removes every character at or below a space, so four letters
                    // surrounded by spaces still fail the five-character minimum; the untrimmed
                    // text is what gets stored as content.
                    val trim = activity.questionInput.text.toString().trim { it <= ' ' }
                    if (trim.length < 5) {
                        activity.showMessage(activity.resources.getString(R.string.tarot_ask_too_short))
                    } else {
                        // The entity is created once per activity and then reused, so every
                        // accepted click overwrites the same fields before openPayDialog is
                        // called.
                        if (activity.forumEntity == null) {
                            activity.forumEntity = ForumEntity()
                        }
                        run {
                            activity.forumEntity!!.r = activity.pageName
                            activity.forumEntity!!.post_alias = "tarot"
                            activity.forumEntity!!.isAnonymous = 1
                            activity.forumEntity!!.type = 2
                            activity.forumEntity!!.content = activity.questionInput.text.toString()
                            activity.forumEntity!!.images = activity.disabuseResult.images
                            activity.forumEntity!!.circle_id = "12"
                            activity.openPayDialog()
                        }
                    }
                } else {
                    val intent = Intent()
                    intent.setClass(activity, GuideLoginActivity::class.java)
                    activity.startActivity(intent)
                }
            }

            10 -> {
                val activity = dispatchTarget as TarotDetailActivity
                activity.finish()
            }

            11 -> {
                val activity = dispatchTarget as TarotDisabuseActivity
                activity.finish()
            }

            12 -> {
                (dispatchTarget as TarotGameActivity).run {
                    // Each tap acts on the current step: steps 1 and 2 hide the subtitle and
                    // buttons (8 is View.GONE, 0 is View.VISIBLE), show the next tip, replay the
                    // animation and schedule the next part; any step value other than 1, 2 or 3
                    // does nothing.
                    when (step) {
                        1 -> {
                            subTitleText.visibility = 8
                            buttonContainer.visibility = 8
                            tipText.visibility = 0
                            tipText.text = resources.getString(R.string.tarot_tip_part2)
                            introAnimation.playAnimation()
                            // Handler() binds to the looper of the clicking thread, the main
                            // thread, so playPartSecond runs on the UI thread once
                            // introAnimation.duration milliseconds have passed.
                            Handler().postDelayed(Runnable { playPartSecond() }, introAnimation.duration)
                        }

                        2 -> {
                            subTitleText.visibility = 8
                            buttonContainer.visibility = 8
                            tipText.visibility = 0
                            tipText.text = resources.getString(R.string.tarot_tip_part3)
                            introAnimation.playAnimation()
                            Handler().postDelayed(Runnable { playPartThird() }, introAnimation.duration)
                        }

                        3 -> {
                            val intent = Intent()
                            // The last step opens TarotDetailActivity with an empty "r" extra and
                            // then closes this activity through finishWithResult.
                            intent.setClass(this, TarotDetailActivity::class.java)
                            intent.putExtra("r", "")
                            startActivity(intent)
                            finishWithResult()
                        }
                    }
                }
            }

            13 -> {
                val popupWindow = dispatchTarget as PopupWindow
                popupWindow.dismiss()
            }

            14 -> (dispatchTarget as LiveChannelFragment.HideTipListener).liveChannelFragment
                .tvGiveTime.visibility = View.GONE
            15 -> {
                val fragment = dispatchTarget as QuestionFragment
                // Clears the app-wide isNotificationEnabled flag as well as hiding the guide, so
                // other code reading MyApplication sees the change.
                MyApplication.isNotificationEnabled = false
                fragment.guideLayout.visibility = View.GONE
            }

            16 -> {
                val dialog = dispatchTarget as SaveImgDialog
                // The dialog is dismissed first. Its activity and imgUrl must be non-null or the
                // !! operators throw, and an empty URL ends the click without any permission
                // request.
                dialog.dismiss()
                val activity = dialog.activity!!
                val url = dialog.imgUrl!!
                if (url.isNotEmpty()) {
                    // API level 33 and above requests READ_MEDIA_IMAGES, and lower levels request
                    // WRITE_EXTERNAL_STORAGE. The callback receives the activity and URL.
                    if (Build.VERSION.SDK_INT >= 33) {
                        "android.permission.READ_MEDIA_IMAGES"
                    } else {
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    }.let {
                        // The helper is given only the chosen permission before request runs, and
                        // the outcome is handed to PhotoPermissionCallback.
                        PermissionHelper(activity).apply {
                            add(it)
                        }.request(PhotoPermissionCallback(activity, url))
                    }
                }
            }

            else -> (dispatchTarget as Dialog).dismiss()
        }
    }
}
