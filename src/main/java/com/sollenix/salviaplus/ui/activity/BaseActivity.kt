/*
 * Supplies a common base for screens: it wraps the base context with the locale stored in
 * SessionStore, runs a fixed setup sequence in onCreate, and, where back-invoked callbacks are
 * supported, routes the back gesture to the overridable onBaseAction. Subclasses give a layout id
 * and three init steps. These run in order after the content view is set, so views exist by the
 * time initViews runs. The back callback is registered in onCreate and kept in backCallback so
 * that onDestroy can unregister that same instance.
 */
package com.sollenix.salviaplus.ui.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.appcompat.app.AppCompatActivity
import compat.ApiLevelChecker
import app.rtm.RtmManager
import app.ui.LoadingDialog
import app.ui.MessageDialog
import app.util.ActivityInitializer
import app.util.LocaleUtils
import app.util.SessionStore
import app.util.StatusBarUtils
import com.sollenix.salviaplus.MyApplication
import java.lang.ref.WeakReference
import java.net.URLDecoder
import me.jessyan.autosize.internal.CancelAdapt
import org.json.JSONObject

abstract class BaseActivity : AppCompatActivity(), CancelAdapt {
    @JvmField
    var loadingDialog: LoadingDialog? = null
    var backCallback: OnBackInvokedCallback? = null

    /**
     * Final so every subclass gets the stored locale; a null base context is passed on to super as
     * null.
     */
    final override fun attachBaseContext(newBase: Context?) {
        val context = if (newBase != null) LocaleUtils.wrapContextWithLocale(newBase, SessionStore.getLocaleLanguage()) else null
        super.attachBaseContext(context)
    }

    abstract fun getLayoutId(): Int

    abstract fun initArguments(savedInstanceState: Bundle?)

    abstract fun initViews()

    abstract fun initData()

    // Parses the URL-encoded JSON passed in the "intent" query parameter of the launch URI.
    fun getIntentJson(): JSONObject? {
        val data = intent.data
        var jSONObjectOrNull: JSONObject? = null
        if (data != null) {
            val queryParameter = data.getQueryParameter("intent")
            try {
                // A missing "intent" parameter, a bad escape or malformed JSON all throw inside
                // this try, so any of them makes the method return null.
                jSONObjectOrNull = JSONObject(URLDecoder.decode(queryParameter, "utf-8"))
            } catch (unused: Exception) {
            }
        }
        return jSONObjectOrNull
    }

    /**
     * Holds the activity weakly, so the registered callback does not keep a destroyed screen
     * reachable; once the activity is collected, a back gesture does nothing here.
     */
    class BackCallback(baseActivity: BaseActivity) : OnBackInvokedCallback {
        val activityRef: WeakReference<BaseActivity> = WeakReference(baseActivity)

        override fun onBackInvoked() {
            val baseActivity = activityRef.get()
            if (baseActivity != null) {
                baseActivity.onBaseAction()
            }
        }
    }

    /** What a back gesture does on API 33+; a plain back press by default. */
    open fun onBaseAction() = onBackPressed()

    /**
     * The reference is cleared whether or not the dialog was showing, and any exception from
     * dismissal is swallowed.
     */
    fun dismissDialog() {
        try {
            val dialog = loadingDialog
            if (dialog != null && dialog!!.isShowing()) {
                loadingDialog?.dismiss()
            }
            loadingDialog = null
        } catch (unused: Exception) {
        }
    }

    fun showMessage(message: String) {

        val dialog = MessageDialog(this,message)
        dialog.show()
    }


    final override fun onCreate(savedInstanceState: Bundle?) {
        ActivityInitializer.initialize(this)
        super.onCreate(savedInstanceState)
        StatusBarUtils.makeStatusBarTransparent(this)
        setContentView(getLayoutId())
        initArguments(savedInstanceState)
        initViews()
        initData()
        // With a non-empty saved token, the RTM client is created, its call manager set up and a
        // token fetched only when the application holds no client yet; peer presence is checked on
        // every screen creation.
        val useLogin = SessionStore.getUserAccountInfo()
        if(!TextUtils.isEmpty(useLogin.token)){
            if(MyApplication.getInstance().rtmClient==null){
                RtmManager.getInstance().createClient()
                RtmManager.getInstance().initCallManager()
                RtmManager.getInstance().fetchToken()
            }
            RtmManager.getInstance().checkPeersOnline()
        }
        if (ApiLevelChecker.isBackInvokedSupported()) {
            val callback = BackCallback(this)
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                callback
            )
            this.backCallback = callback
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (ApiLevelChecker.isBackInvokedSupported()) {
            val onBackInvokedCallback: OnBackInvokedCallback? = this.backCallback
            if (onBackInvokedCallback != null) {
                onBackInvokedDispatcher.unregisterOnBackInvokedCallback(onBackInvokedCallback)
            }
        }
    }
}
