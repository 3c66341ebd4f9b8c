/*
 * Routes a click to one of many screen-specific actions. The `kind` value, fixed at construction,
 * picks a branch, and `target` is cast to the one type that branch expects, so a mismatched pair
 * throws `ClassCastException` on the first click. Most branches read fields or view-binding
 * members straight off the target and then finish it, start another activity, toggle view
 * visibility, or show a dialog or popup. Network branches build a request body, run the
 * `ApiClient` service call on the RxJava io scheduler, deliver results on the Android main thread,
 * and pass them to a callback object that holds the activity. Any kind outside 0 to 22 falls to
 * the last branch, which dismisses the dialog of a `DialogHolder`.
 */
package com.google.android.material.search

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import api.ApiClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.sollenix.salviaplus.entity.DataBody
import com.sollenix.salviaplus.entity.DeviceLoginBody
import com.sollenix.salviaplus.mvp.liveGift.View.LiveGiftBottomActivity
import com.sollenix.salviaplus.ui.activity.ChooseCityCodeActivity
import com.sollenix.salviaplus.ui.activity.ClearRecordActivity
import com.sollenix.salviaplus.ui.activity.ClearRecordCallback2
import com.sollenix.salviaplus.ui.activity.DiceGameActivity
import com.sollenix.salviaplus.ui.activity.DiceGameAskActivity
import com.sollenix.salviaplus.ui.activity.ExchangeByPhoneActivity
import com.sollenix.salviaplus.ui.activity.ExchangeTicketCallback
import com.sollenix.salviaplus.ui.activity.ForumPreviewActivity
import com.sollenix.salviaplus.ui.activity.GuideLoginActivity
import com.sollenix.salviaplus.ui.activity.GuideLoginCallback
import com.sollenix.salviaplus.ui.activity.LiveChatActivity
import com.sollenix.salviaplus.ui.activity.LoginActivity
import com.sollenix.salviaplus.ui.activity.LogoutActivity
import com.sollenix.salviaplus.ui.activity.MainActivity
import com.sollenix.salviaplus.ui.activity.RechargeSuccessActivity
import com.sollenix.salviaplus.ui.activity.TarotAskActivity
import com.sollenix.salviaplus.ui.activity.TarotDetailActivity
import com.sollenix.salviaplus.ui.activity.TarotDisabuseActivity
import com.sollenix.salviaplus.ui.activity.TarotDivineGameActivity
import com.sollenix.salviaplus.ui.activity.TarotSignActivity
import com.sollenix.salviaplus.ui.activity.WalletActivity
import com.sollenix.salviaplus.ui.activity.WebBrowserActivity
import com.sollenix.salviaplus.ui.fragment.BaseSignFragment.OpenSignListener
import com.sollenix.salviaplus.ui.fragment.MineFragment.HideBannerListener
import com.sollenix.salviaplus.ui.fragment.QuestionFragment
import com.sollenix.salviaplus.ui.widget.NewcomerBenefitsDialog
import com.sollenix.salviaplus.ui.widget.SaveImgDialog
import device.DeviceInfo2
import dialogs.DialogHolder
import app.common.DisplayUtils
import org.json.JSONObject
import app.util.AppUtils
import app.util.DialogDismissListener
import app.util.DialogDismissListener2
import app.util.JsonPayloadUtils
import app.util.SessionStore

/**
 * Click listener shared by many screens; [kind] selects which action runs for [target].
 */
class ActionClickListener(
    val target: Any,
    val kind: Int
) : View.OnClickListener {

    /**
     * Only two branches read `view`: kind 0 uses it for focus and kind 1 uses its id to tell which
     * popup option was hit. Every other branch acts on `target` alone, so one instance behaves the
     * same on whichever view it is set.
     */
    override fun onClick(view: View) {
        // `kind` is a constructor value that never changes, so every click on a given listener
        // takes the same branch.
        when (kind) {
            0 -> {
                // Material's SearchView is not in Material 1.6 and no app code makes kind 0; the
                // tapped view takes focus through the public View API instead.
                view.requestFocus()
            }
            1 -> {
                val activity = target as LiveGiftBottomActivity
                // Each recognised option id maps to a fixed quantity passed to `submitOrder`. For
                // example, the 2131296940 option orders 10 and the 2131296943 option orders 66.
                // One other id hides the empty state and shows the search box instead of ordering,
                // and an unrecognised id does neither.
                val id = view.id
                // Gift count options in the popup
                if (id == 2131296942) {
                    activity.submitOrder(1000)
                } else if (id == 2131296941) {
                    activity.submitOrder(100)
                } else if (id == 2131296940) {
                    activity.submitOrder(10)
                } else if (id == 2131296939) {
                    activity.submitOrder(1)
                } else if (id == 2131296943) {
                    activity.submitOrder(66)
                } else if (id == 2131297605) {
                    val binding = activity.binding
                    binding.emptyState.setVisibility(View.GONE)
                    val binding2 = activity.binding
                    val searchBox = binding2.searchBox
                    searchBox.setVisibility(View.VISIBLE)
                }
                // Every click in this branch, matched or not, ends by closing the popup if it is
                // showing, so choosing an option both acts and closes the menu.
                val popup = activity.popupWindow
                val showing = popup?.isShowing
                if (showing!!) {
                    val currentPopup = activity.popupWindow
                    currentPopup?.dismiss()
                }
            }
            2 -> {
                val activity = target as ClearRecordActivity
                val binding = activity.binding
                val title = binding.title
                // The clear-records dialog opens only while the title view is selected; when it is
                // not selected, the click does nothing.
                val selected = title.isSelected
                if (selected) {
                    val types = activity.types
                    val callback = ClearRecordCallback2(activity)
                    // No dialog is built for an activity that is already finishing, since showing
                    // a window on a finishing activity can fail.
                    if (!activity.isFinishing()) {
                        val dialog = Dialog(activity, 2131952807)
                        val contentView = LayoutInflater.from(activity).inflate(2131492953, null)
                        dialog.setContentView(contentView)
                        val window = dialog.window!!
                        window.setLayout(-1, -2)
                        val dialogWindow = dialog.window
                        if (dialogWindow != null) {
                            dialogWindow.addFlags(Int.MIN_VALUE)
                        }
                        val cancelView = contentView.findViewById<View>(2131297461)
                        val textView = cancelView as TextView
                        val confirmView = contentView.findViewById<View>(2131297467)
                        val confirmText = confirmView as TextView
                        val closeView = contentView.findViewById<View>(2131296779)
                        val imageView = closeView as ImageView
                        val listView = contentView.findViewById<View>(2131296521)
                        val group = listView as LinearLayout
                        // Clears any children the inflated layout declares, so the list ends up
                        // with exactly one row per entry in `types`, in list order.
                        group.removeAllViews()
                        val size = types.size
                        for (i in 0 until size) {
                            val itemView = View.inflate(activity, 2131493000, null)!!
                            val label: TextView = itemView.findViewById(2131297558)
                            val type = types[i]
                            // Branches on the string's hash and then confirms with `equals`. "ask"
                            // hashes to 96889 and "chat" to 3052376, so each known type gets its
                            // own label. Any other type keeps the row's default text but is still
                            // added.
                            val hashCode = type.hashCode()
                            if (hashCode != 96889) {
                                if (hashCode != 3052376) {
                                    if (hashCode == 954925063 && type == "message") {
                                        label.setText(activity.resources.getString(2131886733))
                                    }
                                } else if (type == "chat") {
                                    label.setText(activity.resources.getString(2131886198))
                                }
                            } else if (type == "ask") {
                                label.setText(activity.resources.getString(2131886822))
                            }
                            group.addView(itemView)
                        }
                        // The cancel and close buttons each get a different
                        // `DialogDismissListener` class built with the same dialog and kind 2.
                        // Only the confirm button carries `ClearRecordCallback2`, so the callback
                        // built above is reached through confirm alone.
                        val dialogDismissListener = DialogDismissListener(dialog, 2)
                        textView.setOnClickListener(dialogDismissListener)
                        val dialogDismissListener3 = com.sollenix.salviaplus.ui.activity.DialogDismissListener(dialog, 2)
                        imageView.setOnClickListener(dialogDismissListener3)
                        val dialogDismissListener2 = DialogDismissListener2(dialog, callback, 1)
                        confirmText.setOnClickListener(dialogDismissListener2)
                        dialog.show()
                    }
                }
            }
            3 -> {
                val activity = target as DiceGameActivity
                // Moves the dice screen from its first step to the input step by hiding one layout
                // and showing the other; repeated clicks leave it in the same state.
                val firstLayout = activity.firstLayout
                firstLayout.setVisibility(View.GONE)
                val inputLayout = activity.inputLayout
                inputLayout.setVisibility(View.VISIBLE)
            }
            4 -> {
                val activity = target as DiceGameAskActivity
                activity.submit()
            }
            5 -> {
                val activity = target as ExchangeByPhoneActivity
                val binding = activity.binding
                val inputSecondary = binding.inputSecondary
                val text = inputSecondary.getText()
                // Validation runs in order on the trimmed text: a blank entry shows a message, an
                // entry equal to the current phone shows a toast, and only a different number goes
                // on toward the request.
                val input = text.toString().trim()
                val empty = TextUtils.isEmpty(input)
                if (empty) {
                    val string = activity.resources.getString(2131886718)
                    activity.showMessage(string)
                } else {
                    val phone = activity.phone
                    val equals = input == phone
                    if (equals) {
                        val message = activity.resources.getString(2131886657)
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                    } else {
                        val areaCode = activity.areaCode
                        // With no area code set yet, a new number is silently ignored and no code
                        // is sent.
                        if (areaCode != null) {
                            val body = DataBody(input, areaCode, 3, "", "")
                            val client = ApiClient(0)
                            val service = client.service
                            val observable = service.sendVerifyCode(body)
                            // The call is subscribed on the io scheduler and observed on the main
                            // thread, so `ExchangeTicketCallback` receives the result on the
                            // thread that owns the activity's views.
                            val subscribed = observable.subscribeOn(Schedulers.io())
                            val observed = subscribed.observeOn(AndroidSchedulers.mainThread())
                            observed.subscribe(ExchangeTicketCallback(activity))
                        }
                    }
                }
            }
            6 -> {
                val activity = target as ForumPreviewActivity
                activity.finish()
            }
            7 -> {
                val activity = target as GuideLoginActivity
                val binding = activity.binding
                val avatar = binding.avatar
                // The avatar view's selected state gates login; while it is not selected, the user
                // only gets a message.
                val selected = avatar.isSelected()
                if (!selected) {
                    val string = activity.resources.getString(2131886700)
                    activity.showMessage(string)
                } else {
                    val googleLoginPending = activity.isGoogleLoginPending
                    // `isGoogleLoginPending` is set to true before the request starts, so repeated
                    // taps while it stays true send no second login request; this branch never
                    // sets it back to false.
                    if (!googleLoginPending) {
                        activity.isGoogleLoginPending = true
                        val analytics = activity.firebaseAnalytics
                        if (analytics != null) {
                            analytics.logEvent("login_expe", null)
                        }
                        val udid = DeviceInfo2.getUdid(activity)
                        val appKey = DeviceInfo2.getAppKey(activity)
                        val json = JSONObject()
                        json.put("udid", udid)
                        json.put("appkey", appKey)
                        // `utm_value` is added only when the session holds a non-empty deep link
                        // value, so the JSON carries either two keys or three.
                        val noDeepLink = TextUtils.isEmpty(SessionStore.getDeepLinkValue())
                        if (!noDeepLink) {
                            val deepLinkValue = SessionStore.getDeepLinkValue()
                            json.put("utm_value", deepLinkValue)
                        }
                        val jsonText = json.toString()
                        // The JSON text is encoded by `JsonPayloadUtils` and wrapped in
                        // `DeviceLoginBody`. A null payload makes the non-null assertion throw
                        // before any request is made, while the pending flag is already true.
                        val payload = JsonPayloadUtils.encodePayload(jsonText)
                        val client = ApiClient(0)
                        val body = DeviceLoginBody(payload!!)
                        val service = client.service
                        val observable = service.loginDevice(body)
                        val subscribed = observable.subscribeOn(Schedulers.io())
                        val observed = subscribed.observeOn(AndroidSchedulers.mainThread())
                        observed.subscribe(GuideLoginCallback(activity))
                    }
                }
            }
            8 -> {
                val activity = target as LiveChatActivity
                val binding = activity.binding
                val input = binding.input
                val text = input.getText()
                val message = text.toString()
                // The trim predicate drops every leading and trailing character at or below the
                // space character. Input made only of spaces, tabs or newlines therefore counts as
                // empty; for example, "  \n" trims to "" and shows the message.
                val trimmed = message.trim { it <= ' ' }
                val empty = TextUtils.isEmpty(trimmed)
                if (empty) {
                    val string = activity.resources.getString(2131886706)
                    activity.showMessage(string)
                } else {
                    // Only a non-blank message closes the screen, with true passed to
                    // `closeWithResult`; the text itself is not handed over here.
                    activity.closeWithResult(true)
                }
            }
            9 -> {
                val activity = target as LoginActivity
                val intent = Intent()
                val chooseCityCodeClass = ChooseCityCodeActivity::class.java
                intent.setClass(activity, chooseCityCodeClass)
                // The request code is read from the activity, so the picker's result comes back to
                // this activity tagged with that same code.
                val countryRequestCode = activity.countryRequestCode
                activity.startActivityForResult(intent, countryRequestCode)
            }
            10 -> {
                val activity = target as LogoutActivity
                activity.finish()
            }
            11 -> {
                val activity = target as RechargeSuccessActivity
                // The event is logged before `TarotDisabuseActivity` starts, and finishing
                // afterwards removes this success screen from the back stack.
                val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
                firebaseAnalytics.logEvent("ask_guide_clicked", null)
                val intent = Intent(activity, TarotDisabuseActivity::class.java)
                activity.startActivity(intent)
                activity.finish()
            }
            12 -> {
                val activity = target as TarotAskActivity
                activity.finish()
            }
            13 -> {
                val activity = target as TarotDetailActivity
                val intent = Intent()
                val mainActivityClass = MainActivity::class.java
                intent.setClass(activity, mainActivityClass)
                // `MainActivity` receives these two flags and a "position" extra of 1. `setResult`
                // is called before `finish`, so whoever started this screen gets that result code.
                intent.addFlags(536870912)
                intent.addFlags(262144)
                intent.putExtra("position", 1)
                activity.startActivity(intent)
                activity.setResult(-1)
                activity.finish()
            }
            14 -> {
                val activity = target as TarotDivineGameActivity
                val cachedImageUrl = activity.cachedImageUrl
                // `loadCards` runs only when no image URL is cached, but the deep link below opens
                // in either case.
                val empty = TextUtils.isEmpty(cachedImageUrl)
                if (empty) {
                    activity.loadCards()
                }
                val map = HashMap<String, Any>()
                val cid = activity.cid
                map.put("id", cid)
                val params = AppUtils.encodeParamsUtf8(map)
                val scheme = activity.getString(2131886882)
                val deepUrl = scheme + "://talentconsult?intent=" + params
                AppUtils.openDeepLink(activity, deepUrl)
            }
            15 -> {
                val activity = target as TarotSignActivity
                val binding = activity.binding
                val hintLayout = binding.ivSignToday
                // `INVISIBLE` rather than `GONE` keeps the hint's space in the layout, so the
                // surrounding views do not shift.
                hintLayout.setVisibility(View.INVISIBLE)
            }
            16 -> {
                val activity = target as WalletActivity
                activity.finish()
            }
            17 -> {
                val activity = target as WebBrowserActivity
                val menuItems = activity.menuItems
                val layoutInflater = activity.layoutInflater
                val popupView = layoutInflater.inflate(2131493194, null)
                val containerView = popupView.findViewById<View>(2131297025)
                val searchBar = containerView as LinearLayout
                // The popup layout is inflated fresh on every click and its container emptied. It
                // is then filled with one `TextView` per menu item in list order, each with the
                // same padding, background and text color.
                searchBar.removeAllViews()
                var i = 0
                while (i < menuItems.size) {
                    val menuItem = menuItems[i]
                    val textView = TextView(activity)
                    val params = LinearLayout.LayoutParams(-2, -2)
                    // Padding of 15 dp horizontally and 10 dp vertically is converted to pixels by
                    // `DisplayUtils`, so rows keep the same physical size across screen densities.
                    val horizontalPadding = DisplayUtils.dpToPx(15.0f)
                    val verticalPadding = DisplayUtils.dpToPx(10.0f)
                    textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                    textView.setGravity(17)
                    textView.setLayoutParams(params)
                    textView.setBackgroundResource(2131230860)
                    textView.setTextColor(-1)
                    val label = menuItem.label
                    textView.setText(label)
                    // Each row gets its own inner-class listener built from the activity and that
                    // row's menu item, so a tap acts on the item of the row that was tapped.
                    val itemClickListener = activity.MenuItemClickListener(menuItem)
                    textView.setOnClickListener(itemClickListener)
                    searchBar.addView(textView)
                    i += 1
                }
                // The true argument makes the popup focusable. Storing it in `activity.menuPopup`
                // replaces any reference left from an earlier click, and the rest of this branch
                // works on that stored popup.
                val menuPopup = PopupWindow(popupView, -2, -2, true)
                activity.menuPopup = menuPopup
                menuPopup.setAnimationStyle(2131951959)
                val drawable = BitmapDrawable()
                menuPopup.setBackgroundDrawable(drawable)
                val popupWindow = activity.menuPopup
                val showing = popupWindow!!.isShowing
                if (showing) {
                    popupWindow.dismiss()
                }
                val anchorView = activity.subtitleView
                // The popup drops down anchored below the activity's subtitle view.
                popupWindow.showAsDropDown(anchorView)
            }
            18 -> {
                val listener = target as OpenSignListener
                val intent = Intent()
                val fragment = listener.fragment
                val tarotSignActivityClass = TarotSignActivity::class.java
                // `fragment.activity` is asserted non-null, so a click after the fragment has
                // detached throws instead of starting `TarotSignActivity`.
                intent.setClass(fragment.activity!!, tarotSignActivityClass)
                fragment.startActivity(intent)
            }
            19 -> {
                val listener = target as HideBannerListener
                // The flag is written to `SessionStore` before the banner is hidden. The stored
                // choice is thus kept apart from this view, whose visibility change affects only
                // the current layout.
                SessionStore.setShowUseFreeTime(false)
                val fragment = listener.fragment
                val bannerView = fragment.freeTimeLayout
                bannerView.setVisibility(View.GONE)
            }
            20 -> {
                val fragment = target as QuestionFragment
                val intent = Intent()
                // `requireActivity` throws `IllegalStateException` when the fragment has no
                // activity, so in that case no intent is started.
                val activity = fragment.requireActivity()
                val diceGameActivityClass = DiceGameActivity::class.java
                intent.setClass(activity, diceGameActivityClass)
                // The "r" extra carries the fixed value "question"; kind 21 uses the same key to
                // pass its dialog source to `WalletActivity`.
                intent.putExtra("r", "question")
                fragment.startActivity(intent)
            }
            21 -> {
                val dialog = target as NewcomerBenefitsDialog
                val source = dialog.source
                // The source matches at most one of the three fixed strings, so at most one
                // analytics event is logged. An unknown or null source logs none, because `equals`
                // on a literal returns false for null, but the wallet still opens.
                val fromMain = "mainfirst".equals(source)
                if (fromMain) {
                    val mainContext = dialog.getContext()
                    if (mainContext != null) {
                        val firebaseAnalytics = FirebaseAnalytics.getInstance(mainContext)
                        firebaseAnalytics.logEvent("main_first_recharge", null)
                    }
                }
                val currentSource = dialog.source
                val fromQuiz = "quzifirst".equals(currentSource)
                if (fromQuiz) {
                    val quizContext = dialog.getContext()
                    if (quizContext != null) {
                        val firebaseAnalytics2 = FirebaseAnalytics.getInstance(quizContext)
                        firebaseAnalytics2.logEvent("quiz_first_recharge", null)
                    }
                }
                val fromMine = "minefirst".equals(currentSource)
                if (fromMine) {
                    val mineContext = dialog.getContext()
                    if (mineContext != null) {
                        val firebaseAnalytics3 = FirebaseAnalytics.getInstance(mineContext)
                        firebaseAnalytics3.logEvent("mine_first_recharge", null)
                    }
                }
                val context = dialog.getContext()
                val walletActivityClass = WalletActivity::class.java
                val intent = Intent(context, walletActivityClass)
                // The same source string, null included, is forwarded as the "r" extra. The dialog
                // then starts `WalletActivity` and dismisses itself, in that order.
                intent.putExtra("r", currentSource)
                dialog.startActivity(intent)
                dialog.dismiss()
            }
            22 -> {
                val dialog = target as SaveImgDialog
                dialog.dismiss()
            }
            else -> {
                // Every kind not listed above, negative ones included, lands here, so `target`
                // must be a `DialogHolder`; the click only dismisses the held dialog.
                val holder = target as DialogHolder
                val heldDialog = holder.dialog
                heldDialog.dismiss()
            }
        }
    }
}
