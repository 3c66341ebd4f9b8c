/*
 * Runs the guide login screen. It builds a ProfileHeaderBinding, shows the login options that
 * DisplayUtils flags enable, and renders the agreement sentence with two spans. initData attaches
 * click listeners and bus observers, and initArguments sets dark status-bar icons and logs a
 * page-show analytics event. onActivityResult passes results to the Facebook callback manager when
 * that login is enabled. For REQUEST_CODE_GOOGLE it posts the Google token to the login API on an
 * IO thread; for REQUEST_CODE_PERFECT_INFO it signs out and clears the "token" preferences. The
 * companion's helpers start the browser, main and profile-completion screens.
 */
package com.sollenix.salviaplus.ui.activity

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.facebook.login.LoginManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.api.resp.SnsInfoResp
import com.sollenix.salviaplus.entity.GoogleLoginBody
import com.sollenix.salviaplus.ui.widget.CustomFontTextView
import app.events2.ClickDispatcher
import app.ui.binding.ProfileHeaderBinding
import app.common.DisplayUtils
import api.ApiClient
import auth.LoginCallback
import app.util.FacebookLoginManager
import app.util.GoogleSignInHelper
import app.util.PrefsManager
import app.util.SessionStore
import app.util.StatusBarUtils
import bus.EventBus

class GuideLoginActivity : BaseGuideActivity() {

    lateinit var binding: ProfileHeaderBinding
    var lastBackPressTime: Long = 0
    var isAgreementChecked = false
    var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Exposed as a plain Java field. This class clears it on a Google failure or a null token.
     */
    @JvmField
    var isGoogleLoginPending = false

    val tapCountLimit = 6
    val tapIntervalMs = 1000L
    val REQUEST_INTERVAL_MS_SHORT = 2000
    /**
     * Allocated once with tapCountLimit slots, that is six, and zero-filled like any new
     * LongArray.
     */
    var tapTimestamps = LongArray(tapCountLimit)

    /**
     * Matched in onActivityResult for the Google sign-in result. REQUEST_CODE_PERFECT_INFO is the
     * code that openPerfectUserInfo starts its screen with.
     */
    val REQUEST_CODE_GOOGLE = 1
    val REQUEST_CODE_PERFECT_INFO = 2

    override fun getContentView(): View {
        val root = layoutInflater.inflate(R.layout.actvity_guide_login, null, false)

        // Reports the first required view that is missing from the layout.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val backgroundView = DisplayUtils.findChildViewById<ImageView>(R.id.iv_facebook, root)
            ?: missingView(R.id.iv_facebook)
        val avatarView = DisplayUtils.findChildViewById<ImageView>(R.id.ll_tab, root)
            ?: missingView(R.id.ll_tab)
        val coverView = DisplayUtils.findChildViewById<ImageView>(R.id.iV_share, root)
            ?: missingView(R.id.iV_share)
        DisplayUtils.findChildViewById<ImageView>(R.id.iv_entertainment, root)
            ?: missingView(R.id.iv_entertainment)
        val badgeView = DisplayUtils.findChildViewById<ImageView>(R.id.iV_ranklist, root)
            ?: missingView(R.id.iV_ranklist)
        DisplayUtils.findChildViewById<RelativeLayout>(R.id.btToast_dialog, root)
            ?: missingView(R.id.btToast_dialog)
        val footerLayout = DisplayUtils.findChildViewById<LinearLayout>(R.id.ll_scroll, root)
            ?: missingView(R.id.ll_scroll)
        val bioContainer = DisplayUtils.findChildViewById<RelativeLayout>(R.id.ll_agreement, root)
            ?: missingView(R.id.ll_agreement)
        val bioTextView = DisplayUtils.findChildViewById<CustomFontTextView>(R.id.itv_facebook, root)
            ?: missingView(R.id.itv_facebook)
        val statsRow = DisplayUtils.findChildViewById<CustomFontTextView>(R.id.itv_like, root)
            ?: missingView(R.id.itv_like)
        // Checked for presence only. The raw ID is used as it stands, and the view is not kept in
        // the binding.
        DisplayUtils.findChildViewById<CustomFontTextView>(2131297507, root)
            ?: missingView(2131297507)
        DisplayUtils.findChildViewById<CustomFontTextView>(R.id.verify, root)
            ?: missingView(R.id.verify)
        val infoRow = DisplayUtils.findChildViewById<LinearLayout>(R.id.tvnickname, root)
            ?: missingView(R.id.tvnickname)

        // The cast requires a RelativeLayout root. Only the nine child views passed here are
        // reachable through the binding.
        binding = ProfileHeaderBinding(
            root as RelativeLayout,
            backgroundView,
            avatarView,
            coverView,
            badgeView,
            footerLayout,
            bioContainer,
            bioTextView,
            statsRow,
            infoRow
        )
        return root
    }

    override fun initViews() {
        binding.avatar.isSelected = true

        // These views only ever become visible here. Nothing in this method hides them.
        if (DisplayUtils.facebookLoginEnabled) {
            binding.cover.visibility = View.VISIBLE
        }
        if (!DisplayUtils.hideLoginExtras) {
            binding.statsRow.visibility = View.VISIBLE
            binding.infoRow.visibility = View.VISIBLE
        }

        val red = getString(R.string.express_base39)
        val blue = getString(R.string.app_base1)
        val green = getString(R.string.media_base166)

        // The text is red, then blue, then an ideographic comma and a space, then green. The
        // separator is therefore two characters long.
        val spannable = SpannableString("$red$blue\u3001 $green")

        // The first span covers exactly blue. With red of length 10 and blue of length 4, it spans
        // 10 to 14, end exclusive.
        spannable.setSpan(
            UserLicenseSpan(this),
            red.length,
            red.length + blue.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Skips the two separator characters. In the same example, the second span runs from 16 to
        // 16 plus green's length, which is the end of the string.
        spannable.setSpan(
            PrivacyPolicySpan(this),
            red.length + blue.length + 2,
            red.length + blue.length + 2 + green.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.nameText.text = spannable
        // An alpha of 00 makes the tap highlight fully transparent, so pressing a span leaves no
        // coloured block.
        binding.nameText.highlightColor = Color.parseColor("#00FFFFFF")
        // LinkMovementMethod routes taps on clickable spans to their onClick. Without it, taps on
        // the text reach no span.
        binding.nameText.movementMethod = LinkMovementMethod.getInstance()
        binding.nameText.isLongClickable = false
    }

    override fun initData() {
        binding.avatar.setOnClickListener(GuideLoginClickListener(this, 0))

        val statusTapListener = ActivityClickListener(this, 3)
        binding.background.setOnClickListener(statusTapListener)

        val selectTabListener = com.google.android.material.datepicker.e_2(this, 4)
        binding.footer.setOnClickListener(selectTabListener)

        val versionTapListener = ClickDispatcher(this, 5)
        binding.cover.setOnClickListener(versionTapListener)

        val openSocialPageListener = com.google.android.material.search.ActionClickListener(this, 7)
        binding.bioText.setOnClickListener(openSocialPageListener)

        val loginClickListener = GuideLoginClickListener(this, 1)
        binding.badge.setOnClickListener(loginClickListener)

        val closePageCriteria = GuideLoginCloseCallback(this)
        EventBus.observe("login_success", this, closePageCriteria)

        val latestContent = GuideLoginVisibilityCallback(this)
        EventBus.observe("refreshTab", this, latestContent)
    }

    override fun initArguments(args: Bundle?) {
        StatusBarUtils.setStatusBarDarkIcons(window)

        val analytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics = analytics

        analytics?.logEvent("login_page_show", null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Facebook's callback manager sees every result first, before super and before the Google
        // handling, and only when Facebook login is on.
        if (DisplayUtils.facebookLoginEnabled) {
            FacebookLoginManager.getInstance()
            FacebookLoginManager.callbackManager?.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)

        // Results are matched on requestCode alone and resultCode is never checked, so a cancelled
        // profile screen still takes the sign-out branch.
        when (requestCode) {
            REQUEST_CODE_GOOGLE -> {
                GoogleSignInHelper.handleSignInResult(requestCode, data, REQUEST_CODE_GOOGLE,
                    object : LoginCallback {

                        // On failure the dialog closes, the pending flag clears, any message is
                        // shown, and Google is signed out before the user can retry.
                        override fun onFailure(message: String?) {
                            dismissDialog()
                            isGoogleLoginPending = false
                            if (message != null) showMessage(message)
                            GoogleSignInHelper.signOut()
                        }

                        override fun onSuccess(token: String?) {
                            dismissDialog()

                            // A null token ends the flow here, with only the pending flag cleared.
                            // The non-null path leaves the flag untouched.
                            if (token != null) {
                                val fbToken = getString(R.string.app_base72)
                                // The request body carries the Google token, the app_base72
                                // string, the constant 1 and the deep-link value from
                                // SessionStore.
                                val payload = GoogleLoginBody(token, fbToken, 1, SessionStore.getDeepLinkValue())
                                val onSuccess = GoogleLoginCallback(this@GuideLoginActivity)

                                // The network call runs on an IO scheduler, and its result is
                                // observed on the main thread, so GoogleLoginCallback runs where
                                // views may be touched.
                                ApiClient(0).service
                                    .loginWithGoogle(payload)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(onSuccess)
                            } else {
                                isGoogleLoginPending = false
                            }
                        }
                    })
            }

            REQUEST_CODE_PERFECT_INFO -> {
                GoogleSignInHelper.signOut()
                PrefsManager.getInstance("token").clear()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (DisplayUtils.facebookLoginEnabled) {
            FacebookLoginManager.getInstance()
            if (FacebookLoginManager.callbackManager != null) {
                // Removes the login callback, so the manager stops holding it after this activity
                // is destroyed. A manager not made by CallbackManager.Factory throws instead.
                LoginManager.getInstance().unregisterCallback(FacebookLoginManager.callbackManager)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Signs out of Google every time the activity starts, including when the user returns from
        // other screens.
        GoogleSignInHelper.signOut()
    }

    companion object {
        const val TAG_UNUSED = 0

        @JvmStatic
        fun openWebBrowser(context: GuideLoginActivity, url: String) {
            // The page address travels in the "url" extra, with NO_USER_ACTION and NEW_TASK added
            // as flags.
            val intent = Intent()
            intent.setClass(context, WebBrowserActivity::class.java)
            intent.putExtra("url", url)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun openMainActivity(context: GuideLoginActivity) {
            // SINGLE_TOP reuses a MainActivity already at the top of the task. Finishing
            // afterwards removes the login screen, so Back does not return to it.
            val intent = Intent()
            intent.setClass(context, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
            context.startActivity(intent)
            context.finish()
        }

        @JvmStatic
        fun openPerfectUserInfo(snsInfo: SnsInfoResp, context: GuideLoginActivity) {
            // The screen starts for a result under REQUEST_CODE_PERFECT_INFO, so its return lands
            // in the branch that signs out and clears the token store. Type 0 and the SnsInfoResp
            // go along as extras.
            val intent = Intent()
            intent.setClass(context, PerfectUserInfoActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
            intent.putExtra("type", 0)
            intent.putExtra("snsInfoResp", snsInfo)
            context.startActivityForResult(intent, context.REQUEST_CODE_PERFECT_INFO)
        }
    }
}
