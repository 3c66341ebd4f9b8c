package com.sollenix.salviaplus.ui.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.window.OnBackInvokedCallback
import androidx.appcompat.app.AppCompatActivity
import com.sollenix.salviaplus.MyApplication
import compat.ApiLevelChecker
import app.ui.LoadingDialog
import app.ui.MessageDialog
import app.rtm.RtmManager
import app.util.ActivityInitializer
import app.util.LocaleUtils
import app.util.SessionStore
import app.util.StatusBarUtils
import java.lang.ref.WeakReference
import java.net.URLDecoder
import me.jessyan.autosize.internal.CancelAdapt
import org.json.JSONObject

/**
 * Base Activity that wraps the context with the saved locale, inflates the view, runs the init
 * hooks and registers a back callback where supported.
 */
abstract class NewBaseActivity : AppCompatActivity, CancelAdapt {
    var loadingDialog: LoadingDialog? = null
    var backCallback: OnBackInvokedCallback? = null

    constructor() : super()

    override fun attachBaseContext(context: Context?) {
        val wrappedContext =
            context?.let {
                val wrappedNameparam = SessionStore.getLocaleLanguage()
                LocaleUtils.wrapContextWithLocale(it, wrappedNameparam)
            }
        // A null context is passed on unwrapped.
        super.attachBaseContext(wrappedContext)
    }

    abstract fun initData()

    abstract fun initListeners()

    abstract fun initTracking(bundle: Bundle?)

    abstract fun inflateBinding(): View

    /**
     * Parses the URL-encoded JSON passed in the "intent" query parameter of the launching URI
     *
     * @return The decoded JSONObject, or null if there is none or parsing fails
     */
    fun parseIntentJson(): JSONObject? {
        val uri = intent.data
        var json: JSONObject? = null
        if (uri != null) {
            val queryParameter = uri.getQueryParameter("intent")
            try {
                // A missing "intent" parameter makes decode throw, and the catch turns that into
                // null. getQueryParameter has already decoded once, so this second pass also turns
                // any '+' into a space.
                json = JSONObject(URLDecoder.decode(queryParameter, "utf-8"))
            } catch (_: Exception) {}
        }
        return json
    }

    /** Safely dismisses the activity's bound progress dialog if it is visible */
    fun dismissLoadingDialog() {
        try {
            if (loadingDialog != null) {
                if (loadingDialog!!.isShowing) {
                    loadingDialog!!.dismiss()
                }
            }
            // Cleared so that showLoadingDialog builds a new dialog.
            loadingDialog = null
        } catch (_: Exception) {}
    }

    /** Dismisses any current loading dialog and shows a new LoadingDialog */
    fun showLoadingDialog() {
        if (!isFinishing) {
            try {
                // Any previous dialog is closed first, so at most one is tracked.
                dismissLoadingDialog()
                if (loadingDialog == null) {
                    val dialog = LoadingDialog(this)
                    loadingDialog = dialog
                    dialog.show()
                }
            } catch (_: Exception) {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityInitializer.initialize(this)
        super.onCreate(savedInstanceState)
        StatusBarUtils.makeStatusBarTransparent(this)
        // The view must be inflated before the init hooks run, because subclasses read their
        // lateinit binding inside them.
        setContentView(inflateBinding())
        initTracking(savedInstanceState)
        initData()
        initListeners()
        // RTM setup runs only when a non-empty token is stored. The client is created only when
        // none exists, while peers are checked on every create.
        if (!TextUtils.isEmpty(SessionStore.getUserAccountInfo().token)) {
            MyApplication.getInstance()
            if (null == MyApplication.getRtmClient()) {
                RtmManager.instance.createClient()
                RtmManager.instance.initCallManager()
                RtmManager.instance.fetchToken()
            }
            RtmManager.instance.checkPeersOnline()
        }
        if ((ApiLevelChecker.isBackInvokedSupported())) {
            // The callback holds the activity weakly, so the dispatcher does not keep a destroyed
            // activity alive. It is stored so onDestroy can unregister it.
            WeakBackInvokedCallback(this).also {
                onBackInvokedDispatcher.registerOnBackInvokedCallback(0, it)
                backCallback = it
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if ((ApiLevelChecker.isBackInvokedSupported())) {
            backCallback?.let {
                onBackInvokedDispatcher.unregisterOnBackInvokedCallback(it)
            }
        }
    }

    /** What a back gesture does on API 33+; a plain back press by default. */
    open fun onBackRequested() = onBackPressed()

    /** Shows the given message in a MessageDialog */
    fun showMessage(message: String) {
        MessageDialog(this, message).show()
    }

    /** Back callback that holds its activity only through a WeakReference. */
    class WeakBackInvokedCallback(activity: NewBaseActivity) : OnBackInvokedCallback {
        private val activityRef = WeakReference<NewBaseActivity>(activity)

        override fun onBackInvoked() {
            val activity = activityRef.get()
            activity?.onBackRequested()
        }
    }
}
