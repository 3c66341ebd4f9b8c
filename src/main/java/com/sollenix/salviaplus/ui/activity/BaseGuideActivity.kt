/*
 * Plays the same role as BaseActivity for screens that build their root view in code: the locale
 * is wrapped in, setup runs in a fixed order, and a stored token starts or checks the RTM
 * connection. There is no back-callback handling here. Instead, a destroyed flag guards the
 * loading dialog so that it is neither shown nor dismissed after teardown.
 */
package com.sollenix.salviaplus.ui.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.rtm.RtmManager
import app.ui.LoadingDialog
import app.ui.MessageDialog
import app.util.ActivityInitializer
import app.util.LocaleUtils
import app.util.SessionStore
import app.util.StatusBarUtils
import com.sollenix.salviaplus.MyApplication

abstract class BaseGuideActivity : AppCompatActivity() {
    var destroyed: Boolean = false
    var loadingDialog: LoadingDialog? = null

    /**
     * Unlike in BaseActivity, a null base context here throws on the non-null assertion.
     */
    final override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LocaleUtils.wrapContextWithLocale(newBase!!, SessionStore.getLocaleLanguage()))
    }
    abstract fun getContentView(): View
    abstract fun initArguments(savedInstanceState: Bundle?)
    abstract fun initViews()
    abstract fun initData()

     fun dismissDialog() {
        // Dismissal is skipped once the screen is destroyed. The reference is still
        // cleared either way.
        if (loadingDialog != null && loadingDialog!!.isShowing() && !this.destroyed) {
            loadingDialog?.dismiss()
        }
        loadingDialog = null
    }

    fun showLoadingDialog() {
    // Only one dialog is created at a time; further calls while one is held do nothing, even if
    // that dialog is no longer showing.
    if (loadingDialog == null && !this.destroyed && !isFinishing) {
        loadingDialog = LoadingDialog(this)
        loadingDialog?.show()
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
        setContentView(getContentView())
        initArguments(savedInstanceState)
        initViews()
        initData()
        val useLogin = SessionStore.getUserAccountInfo()
        if(!TextUtils.isEmpty(useLogin.token)){
            if(MyApplication.getInstance().rtmClient==null){
                RtmManager.getInstance().createClient()
                RtmManager.getInstance().initCallManager()
                RtmManager.getInstance().fetchToken()
            }
            RtmManager.getInstance().checkPeersOnline()
        }
    }

    override fun onDestroy() {
        // Dismissal runs before destroyed is set, so the guard in dismissDialog still lets this
        // final close through.
        dismissDialog()
        super.onDestroy()
        this.destroyed = true
    }
}
