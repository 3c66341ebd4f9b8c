/*
 * Drives the account tab screen: it inflates one cached layout, binds its views, then fills them
 * from several independent network calls for the profile, wallet balance, usable coupons and chat
 * reward. Each load subscribes on the io scheduler and delivers on the main thread, where the
 * handlers first return if the fragment has no activity or it is finishing, so views are only
 * touched while attached. refreshViews is the one entry that re-runs every load; it is called when
 * the view is first built and whenever the fragment is shown again, while four of the
 * activity-result launchers re-run only the profile or balance load after a launched screen
 * returns. The bind flag and the per-user free-time banner flag are read from PrefsManager, and
 * bus events arrive through EventBus observers registered once with the fragment as owner.
 */
package com.sollenix.salviaplus.ui.fragment

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import api.ApiClient
import api.ApiException2
import api.ApiObserver
import auth.LoginCallback
import bus.EventBus
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonObject
import com.sollenix.salviaplus.MyApplication
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.api.resp.CouponResp
import com.sollenix.salviaplus.entity.ChatWelfareResp
import com.sollenix.salviaplus.entity.GoogleBindLoginBody
import com.sollenix.salviaplus.entity.ProfileEntity
import com.sollenix.salviaplus.ui.activity.BaseFragment
import com.sollenix.salviaplus.ui.activity.TarotFunction1
import com.sollenix.salviaplus.ui.widget.MyCircleImageView
import app.common.DisplayUtils
import java.math.BigDecimal
import java.math.RoundingMode
import app.listeners2.ShowHomeClickListener as FreeTimeActionClickListener
import app.listeners2.MineLoginCallback as LogUploadCallback
import app.listeners2.MineBadgeObserver
import app.listeners2.MineChargeCallback
import app.listeners2.MineClickListener
import app.listeners2.MineClickListener2
import app.listeners2.MineLinkClickListener
import app.listeners2.MineServiceClickListener
import app.listeners2.MineSettingsClickListener
import app.listeners2.SettingsClickListener
import org.json.JSONException
import org.json.JSONObject
import parser.ChatWelfareParser
import parser.ChatWelfareParser as ProfileParser
import app.util.AppUtils
import app.util.FirstChargeFetcher
import app.util.FirstRechargeBanner
import app.util.GoogleSignInHelper
import app.util.PrefsManager
import app.util.SessionStore

class MineFragment : BaseFragment() {
    /**
     * Launchers are created as property initializers, so registration happens while the fragment
     * is being constructed, before it reaches CREATED, as registerForActivityResult requires.
     */
    val avatarPickLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

    }
    /**
     * The result code is not checked: any return from the launched screen reloads the profile.
     */
    val profileResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        loadProfile()
    }
    /**
     * Both the balance and wallet launchers refresh only the balance line on return, whatever the
     * result code.
     */
    val balanceResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        loadBalance()
    }
    val walletResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        loadBalance()
    }
    val bindResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        loadProfile()
    }

    /**
     * Assigned on first view creation; onResume reads it, which works because onCreateView runs
     * before onResume in the fragment lifecycle.
     */
    lateinit var analytics: FirebaseAnalytics

    /**
     * All lateinit views are bound once in the first pass of onCreateView; calling a load method
     * before then reads an unassigned property and throws UninitializedPropertyAccessException.
     */
    lateinit var avatarView: MyCircleImageView
    lateinit var nicknameText: TextView
    lateinit var uidText: TextView
    lateinit var settingsEntry: RelativeLayout
    lateinit var orderEntry: RelativeLayout
    lateinit var walletEntry: RelativeLayout
    lateinit var couponEntry: RelativeLayout
    lateinit var inviteEntry: RelativeLayout
    lateinit var helpEntry: RelativeLayout
    lateinit var feedbackEntry: RelativeLayout
    lateinit var couponBanner: RelativeLayout
    lateinit var historyEntry: RelativeLayout
    lateinit var supportEntry: RelativeLayout
    lateinit var favoriteEntry: RelativeLayout
    lateinit var tipsBadge: TextView
    lateinit var balanceText: TextView
    lateinit var guestIcon: ImageView
    lateinit var couponHint: TextView
    lateinit var subtitleText: TextView
    lateinit var bindEntry: RelativeLayout
    lateinit var bindPrompt: View
    lateinit var debugBadge: View
    lateinit var debugEntry: RelativeLayout
    lateinit var guestCard: RelativeLayout
    lateinit var freeTimeLayout: RelativeLayout
    lateinit var freeTimeText: TextView
    lateinit var freeTimeAction: TextView
    lateinit var freeTimeIcon: ImageView
    lateinit var vipIcon: ImageView
    /**
     * Keeps the inflated layout across view recreations, so onCreateView returns the same tree and
     * skips rebinding views and re-registering listeners.
     */
    var rootView: View? = null

    /**
     * Fetches the forum profile for the session uid and fills the avatar, greeting, UID line and
     * unread tips badge. onStart shows the loading dialog; the result and error paths dismiss it,
     * but only after confirming the fragment is still attached.
     */
    @SuppressLint("SetTextI18n")
    fun loadProfile() {
        val userId = SessionStore.getUserAccountInfo().uid.toString()
        ApiClient(0).service.getForumProfile(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<Any>() {
                override fun handleResult(data: Any) {
                    val profile = data as JsonObject
                    // requireActivity throws when the fragment is detached, so the null test
                    // short-circuits before it is reached.
                    if (activity == null || requireActivity().isFinishing) {
                        return
                    }
                    dismissDialog()
                    // Parse errors are wrapped in RuntimeException and rethrown from this handler;
                    // they are not routed to handleError.
                    val entity: ProfileEntity = try {
                        ProfileParser.parseProfile(profile.toString())
                    } catch (e: JSONException) {
                        throw RuntimeException(e)
                    }
                    // If the avatar URL fails to load, the default avatar drawable is shown
                    // instead.
                    Glide.with(requireActivity()).load(entity.avatar).error(R.drawable.default_avatar).into(avatarView)
                    nicknameText.text = "Hi," + entity.nickName
                    uidText.text = "UID：" + entity.id
                    val tipsNum = entity.tips_num
                    // Badge sizing: 5 tips shows "5" in a 14dp-wide background, while 150 shows
                    // "99+" at 21dp wide to fit three characters; the height is 14dp in both
                    // cases.
                    if (tipsNum > 0) {
                        tipsBadge.visibility = View.VISIBLE
                        val badgeParams = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            DisplayUtils.dp2px(14.0f)
                        )
                        badgeParams.rightMargin = DisplayUtils.dp2px(6.0f)
                        if (tipsNum > 99) {
                            tipsBadge.text = "99+"
                            tipsBadge.setBackgroundResource(R.drawable.tips_num_bg_5)
                            badgeParams.width = DisplayUtils.dp2px(21.0f)
                        } else {
                            tipsBadge.text = tipsNum.toString()
                            tipsBadge.setBackgroundResource(R.drawable.tips_num_bg_1)
                            badgeParams.width = DisplayUtils.dp2px(14.0f)
                        }
                        badgeParams.leftMargin = -DisplayUtils.dp2px(26.0f)
                        badgeParams.addRule(RelativeLayout.CENTER_VERTICAL)
                        // START_OF anchors the badge just before recordTextTagTv, which has to be
                        // a sibling in the same RelativeLayout for the rule to apply.
                        badgeParams.addRule(RelativeLayout.START_OF, R.id.recordTextTagTv)
                        tipsBadge.layoutParams = badgeParams
                    } else {
                        // With zero or fewer tips the badge is hidden and a "refresh_answer" event
                        // is posted on the bus, with the event name also used as its payload.
                        tipsBadge.visibility = View.GONE
                        EventBus.post("refresh_answer", "refresh_answer")
                    }
                }

                override fun handleError(error: ApiException2) {
                    if (activity == null || requireActivity().isFinishing) {
                        return
                    }
                    this@MineFragment.dismissDialog()
                }

                override fun onStart() {
                    this@MineFragment.showLoadingDialog()
                }
            })
    }

    /**
     * Reads the wallet and shows the balance floored to two decimals, then passed through
     * AppUtils.trimTrailingZeros. Example: "12.349" becomes 12.34 before trimming; FLOOR goes
     * toward negative infinity, so "-1.001" becomes -1.01.
     */
    fun loadBalance() {
        ApiClient(0).service.getWallet()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<Any>() {
                override fun handleResult(data: Any) {
                    val result = data as JsonObject
                    if (activity == null || requireActivity().isFinishing) {
                        return
                    }
                    dismissDialog()
                    // A response without a balance key leaves the previous text in place; the
                    // dialog has already been dismissed above.
                    if (!result.has("balance")) {
                        return
                    }
                    val balanceStr = result.get("balance").asString
                    // BigDecimal parses the string exactly, so no binary floating-point rounding
                    // happens before the scale cut; the value has to be a numeric string.
                    val formattedBalance: String = AppUtils.trimTrailingZeros(BigDecimal(balanceStr).setScale(2, RoundingMode.FLOOR).toString())
                    balanceText.text = formattedBalance
                }

                override fun handleError(error: ApiException2) {
                    if (activity == null || requireActivity().isFinishing) {
                        return
                    }
                    this@MineFragment.dismissDialog()
                }

                override fun onStart() {
                    this@MineFragment.showLoadingDialog()
                }
            })
    }

    /**
     * Fetches usable coupons without a loading dialog and restyles the coupon banner. Errors are
     * ignored, so the banner keeps its last state.
     */
    fun loadCoupons() {
        ApiClient(0).service.getCoupons(0, 1, "usable")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<Any>() {
                override fun handleResult(data: Any) {
                    val result = data as JsonObject
                    if (activity == null || requireActivity().isFinishing) {
                        return
                    }
                    // The Gson object is serialized and reparsed with org.json for its opt
                    // getters, which return 0 or an empty string for missing keys.
                    val json = JSONObject(result.toString())
                    val parsed = CouponResp()
                    // canUseCoupon is set only when the key exists, and only the value 1 makes it
                    // true.
                    if (json.has("canUseCoupon")) {
                        parsed.canUseCoupon = json.optInt("canUseCoupon") == 1
                    }
                    // Server keys map to differently named fields: expired_at to expireOn and
                    // description to scope. When items is absent, parsed.items keeps whatever
                    // CouponResp starts with.
                    json.optJSONArray("items")?.let { itemsJson ->
                        val items = ArrayList<CouponResp.CouponItem>()
                        var i = 0
                        val count = itemsJson.length()
                        while (i < count) {
                            val itemJson = itemsJson.optJSONObject(i)
                            val item = CouponResp.CouponItem().apply {
                                id = itemJson.optInt("id")
                                name = itemJson.optString("name")
                                expireOn = itemJson.optString("expired_at")
                                scope = itemJson.optString("description")
                                uri = itemJson.optString("uri")
                            }
                            items.add(item)
                            i++
                        }
                        parsed.items = items
                    }
                    // Exactly one coupon shows the hint and the image background; zero, or two or
                    // more, hide the hint and fall back to the mask colour.
                    if (parsed.items.size == 1) {
                        couponHint.visibility = View.VISIBLE
                        couponBanner.setBackgroundResource(R.drawable.my_coupon_bg)
                    } else {
                        couponHint.visibility = View.GONE
                        couponBanner.setBackgroundColor(
                            ContextCompat.getColor(requireActivity(), R.color.mask_1)
                        )
                    }
                }

                override fun handleError(error: ApiException2) {
                }

                override fun onStart() {
                }
            })
    }

    /**
     * Loads the chat reward and shows or hides the free-time banner; as with coupons, errors are
     * ignored and no dialog is shown.
     */
    fun loadChatWelfare() {
        ApiClient(0).service.getChatReward()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<Any>() {
                override fun handleResult(data: Any) {
                    val result = data as JsonObject
                    if (activity == null || requireActivity().isFinishing) {
                        return
                    }
                    val resp: ChatWelfareResp = try {
                        ChatWelfareParser.parseChatWelfare(result.toString())
                    } catch (e: JSONException) {
                        throw RuntimeException(e)
                    }
                    // The reward value is divided by 60; with integer values, 150 gives 2, and
                    // anything under 60 gives 0, which hides the banner.
                    val minutes = resp.time / 60
                    if (minutes > 0) {
                        // Visibility is stored per user: the key is the uid followed by
                        // isShowUseFreeTime in the chat preferences, defaulting to true so a user
                        // with no stored value sees the banner.
                        if (PrefsManager.getInstance("chat")
                                .getBoolean("${SessionStore.getUid()}isShowUseFreeTime", true)
                        ) {
                            freeTimeLayout.visibility = View.VISIBLE
                        } else {
                            freeTimeLayout.visibility = View.GONE
                        }
                        val text = String.format(
                            requireActivity().getString(R.string.free_time),
                            minutes
                        )
                        val spannable = SpannableString(text)
                        // Only the first occurrence of the number in the formatted text is
                        // coloured, so if the template holds the same digits earlier, that earlier
                        // run gets the red span.
                        val start = text.indexOf(minutes.toString())
                        spannable.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.red2)),
                            start,
                            start + minutes.toString().length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        freeTimeText.text = spannable
                        // Closing the banner hides it and writes false under the same per-user
                        // key, so later loads keep it hidden for that uid; both listeners are
                        // reassigned on every load.
                        freeTimeIcon.setOnClickListener {
                            freeTimeLayout.visibility = View.GONE
                            PrefsManager.getInstance("chat")
                                .put("${SessionStore.getUid()}isShowUseFreeTime", false)
                        }
                        freeTimeAction.setOnClickListener(FreeTimeActionClickListener())
                    } else {
                        freeTimeLayout.visibility = View.GONE
                    }
                }

                override fun handleError(error: ApiException2) {
                }

                override fun onStart() {
                }
            })
    }

    /**
     * Hides the first-recharge icon and top card; the banner is disposed only when the card was
     * visible, so repeated calls dispose it at most once per showing.
     */
    fun resetGuestViews() {
        if (guestIcon.visibility == View.VISIBLE) {
            guestIcon.visibility = View.GONE
        }
        if (guestCard.visibility == View.VISIBLE) {
            guestCard.visibility = View.GONE
            FirstRechargeBanner.instance.dispose()
        }
    }

    /**
     * Re-runs every load and recomputes visibility; called on first view creation and whenever the
     * fragment is shown again. The first-charge branch either fetches banner data through
     * MineChargeCallback with kind 1 or clears the guest views.
     */
    fun refreshViews() {
        // Debug entries are only shown in debuggable builds
        var isDebug = false
        try {
            val info = MyApplication.getInstance().applicationInfo
            // The infix and binds tighter than !=, so this tests the FLAG_DEBUGGABLE bit; any
            // exception leaves isDebug false.
            if (0 != info.flags and ApplicationInfo.FLAG_DEBUGGABLE) {
                isDebug = true
            }
        } catch (e: Exception) {

        }
        // This method only ever makes the debug views visible and never hides them again.
        if (isDebug) {
            debugBadge.visibility = View.VISIBLE
            debugEntry.visibility = View.VISIBLE
        }
        updateBindVisibility()
        loadProfile()
        if (SessionStore.isFirstCharge()) {
            FirstChargeFetcher.instance.fetchFirstCharge(MineChargeCallback(this, 1))
        } else {
            resetGuestViews()
        }
        loadBalance()
        loadCoupons()
        loadChatWelfare()
    }

    /**
     * isBind defaults to true, so when the flag was never stored the bind prompt and entry stay
     * hidden; only an explicit false shows them.
     */
    fun updateBindVisibility() {
        val value = PrefsManager.getDefault().getBoolean("isBind", true)
        if (value) {
            bindPrompt.visibility = View.GONE
            bindEntry.visibility = View.GONE
        } else {
            bindPrompt.visibility = View.VISIBLE
            bindEntry.visibility = View.VISIBLE
        }
    }

    /**
     * Handles request code 1, the sign-in result, through the older callback rather than the
     * launchers above. A non-null token is sent as a bind request with the login channel from
     * resources; a null token only dismisses the dialog. On failure the helper signs out and any
     * message is shown as a toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            GoogleSignInHelper.handleSignInResult(
                requestCode,
                data,
                1,
                object : LoginCallback {
                    override fun onSuccess(idToken: String?) {
                        dismissDialog()
                        if (idToken != null) {
                            val loginChannel = getString(R.string.login_channel)
                            val body = GoogleBindLoginBody(idToken, loginChannel, 1)
                            ApiClient(0).service.bindSns(body)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(LogUploadCallback(this@MineFragment))
                        }
                    }

                    override fun onFailure(errMsg: String?) {
                        dismissDialog()
                        GoogleSignInHelper.signOut()
                        if (errMsg != null) {
                            Toast.makeText(requireContext(), errMsg, Toast.LENGTH_SHORT).show()
                        }
                    }
                })
        }
    }

    /**
     * Inflates and wires the layout only on the first call; later calls return the cached
     * rootView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = rootView
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my_main, container, false)
            rootView = view
            analytics = FirebaseAnalytics.getInstance(requireActivity())
            
            avatarView = view.findViewById(R.id.mineAvatarIv)
            nicknameText = view.findViewById(R.id.nickNameTv)
            uidText = view.findViewById(R.id.uidTv)
            settingsEntry = view.findViewById(R.id.settingsLayout)
            orderEntry = view.findViewById(R.id.orderLayout)
            walletEntry = view.findViewById(R.id.walletLayout)
            couponEntry = view.findViewById(R.id.couponLayout)
            inviteEntry = view.findViewById(R.id.inviteLayout)
            helpEntry = view.findViewById(R.id.helpLayout)
            feedbackEntry = view.findViewById(R.id.feedbackLayout)
            couponBanner = view.findViewById(R.id.couponListLayout)
            historyEntry = view.findViewById(R.id.userLastListLayout)
            supportEntry = view.findViewById(R.id.supportLayout)
            favoriteEntry = view.findViewById(R.id.collectionLayout)
            bindEntry = view.findViewById(R.id.bindLayout)
            bindPrompt = view.findViewById(R.id.statusBarView2)
            debugBadge = view.findViewById(R.id.statusBarView)
            debugEntry = view.findViewById(R.id.debugTestLayout)
            tipsBadge = view.findViewById(R.id.tipsNumTv)
            balanceText = view.findViewById(R.id.moneyTv)
            guestIcon = view.findViewById(R.id.ivFirstRecharge)
            couponHint = view.findViewById(R.id.couponTv)
            freeTimeLayout = view.findViewById(R.id.freeTimeLayout)
            freeTimeText = view.findViewById(R.id.freeTimeTv)
            freeTimeAction = view.findViewById(R.id.firstRechargeInfoSubmitBtn2)
            freeTimeIcon = view.findViewById(R.id.ivFreeTimeBpx)
            guestCard = view.findViewById(R.id.topLayout)
            vipIcon = view.findViewById(R.id.tvVip)
            subtitleText = view.findViewById(R.id.topHelpV)

            // refreshViews runs only after every lateinit view is bound, since each load writes
            // into them.
            refreshViews()

            // Each listener takes this fragment plus an integer kind; several entries share one
            // listener class with different kinds, e.g. MineServiceClickListener with 0, 1 and 2.
            settingsEntry.setOnClickListener(MineClickListener(this, 0))
            orderEntry.setOnClickListener(MineServiceClickListener(this, 1))
            couponEntry.setOnClickListener(MineClickListener2(this, 1))
            walletEntry.setOnClickListener(MineLinkClickListener(this, 0))
            supportEntry.setOnClickListener(MineSettingsClickListener(this, 0))
            couponBanner.setOnClickListener(MineClickListener(this, 1))
            favoriteEntry.setOnClickListener(MineServiceClickListener(this, 2))
            inviteEntry.setOnClickListener(MineClickListener2(this, 2))
            feedbackEntry.setOnClickListener(MineLinkClickListener(this, 1))
            helpEntry.setOnClickListener(MineSettingsClickListener(this, 1))
            historyEntry.setOnClickListener(MineServiceClickListener(this, 0))
            bindEntry.setOnClickListener(MineClickListener2(this, 0))
            // The debug entry's listener takes only a kind and no fragment reference.
            debugEntry.setOnClickListener(SettingsClickListener(1))

            // Observers use the fragment as owner and sit inside the first-inflation branch, so
            // each is added once per fragment instance.
            EventBus.observe("login_success", this, TarotFunction1(this, 3))
            EventBus.observe("updateWalletLayout", this, MineChargeCallback(this, 0))
            // This observer, tied to the fragment too, receives every Int posted on the bus, not a
            // named event.
            EventBus.observeType(Int::class.javaObjectType, this, MineBadgeObserver(this))
        } else {
            // A view can have only one parent; the cached view is detached from its previous
            // container so the framework can attach it to the new one without an
            // IllegalStateException.
            val parent = view.parent as ViewGroup?
            parent?.removeView(view)
        }
        return rootView
    }

    /**
     * Fragments toggled with hide and show get this callback rather than a new view, so becoming
     * visible triggers a full refresh here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshViews()
        }
    }

    override fun onResume() {
        super.onResume()
        // The tab event is logged only when a non-empty token is stored; TextUtils.isEmpty also
        // treats a null token as empty.
        val token = PrefsManager.getDefault().getString("token")
        if (TextUtils.isEmpty(token)) {
            return
        }
        analytics.logEvent("myTab_show", null)
    }

    companion object {
        const val ZERO_FLAG = 0
    }

    /**
     * Target of ActionClickListener kind 19, which hides the free-time banner of [fragment].
     */
    class HideBannerListener(@JvmField val fragment: MineFragment)
}
