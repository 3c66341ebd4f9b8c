/*
 * Shows the launch screen and schedules what comes next. After inflating and checking the splash
 * layout, it reads an optional "uri" extra and, for an FCM push intent, a session id from the
 * payload. It then posts a SplashLaunchTask on the main thread to run 2000 ms later. While that
 * delay runs, it may switch the shared online flags in DisplayUtils and push them to Flutter,
 * starts an auditing-status request answered by StatusUpdateCallback, sets request headers and
 * writes two preference flags. onDestroy drops every pending message on the handler, so the launch
 * task does not run after the screen is gone.
 */
package com.sollenix.salviaplus.ui.activity

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import api.ApiClient
import app.ui.binding.SimpleLayoutBinding
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.mixpush.MixPushService
import com.sollenix.salviaplus.MyApplication
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.ui.widget.CustomFontTextView
import app.common.DisplayUtils
import flutter.FlutterEventChannel
import flutter.HeaderInitializer
import launch.SplashLaunchTask
import me.jessyan.autosize.internal.CancelAdapt
import org.json.JSONObject
import app.util.PrefsManager
import app.util.SessionStore
import app.util.StatusBarUtils
import app.util.StatusUpdateCallback
import java.util.Calendar
import java.util.HashMap

@SuppressLint("CustomSplashScreen")
class SplashActivity : Activity(), CancelAdapt {

    /**
     * Bound to the looper of the thread that constructs the activity; the !! throws if that thread
     * has no looper.
     */
    private val mainHandler = Handler(Looper.myLooper()!!)
    /**
     * Stays empty unless the launch intent carries a "uri" extra.
     */
    var pendingUri: String = ""
    private lateinit var binding: SimpleLayoutBinding

    companion object {
        const val ZERO = 0
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        installSplashScreen()
        StatusBarUtils.makeStatusBarTransparent(this)
        val contentView = layoutInflater.inflate(R.layout.activity_splash, null, false)
        val rootLayout = contentView as RelativeLayout
        // Each lookup throws with the resource name when the view is missing, so a layout mismatch
        // fails here at startup; splashName, splashImage and appName are only checked, not kept.
        val splashName = DisplayUtils.findChildViewById<ImageView>(R.id.splash_downloadImage, contentView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + contentView.resources.getResourceName(R.id.splash_downloadImage)
            )
        val splashImage = DisplayUtils.findChildViewById<ImageView>(R.id.splash_image, contentView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + contentView.resources.getResourceName(R.id.splash_image)
            )
        val contentLayout = DisplayUtils.findChildViewById<RelativeLayout>(R.id.contentLayout, contentView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + contentView.resources.getResourceName(R.id.contentLayout)
            )
        val appName = DisplayUtils.findChildViewById<CustomFontTextView>(R.id.splash_app_name, contentView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + contentView.resources.getResourceName(R.id.splash_app_name)
            )

        // Only the root and contentLayout are kept; contentLayout is repositioned at the end of
        // onCreate.
        binding = SimpleLayoutBinding(rootLayout, contentLayout)

        this.setContentView(rootLayout)
        if (intent.hasExtra("uri")) {
            pendingUri = intent.getStringExtra("uri").toString()
        }
        var sessionId = ""
        // Only intents the NIM mix-push service recognises as FCM are parsed; otherwise sessionId
        // stays empty and is passed to the launch task as is.
        if (NIMClient.getService(MixPushService::class.java).isFCMIntent(intent)) {
            val payloadJson = NIMClient.getService(MixPushService::class.java).parseFCMPayload(intent)
            if (payloadJson != null) {
                val payload = JSONObject(payloadJson)
                if (payload.has("sessionid")) {
                    sessionId = payload.optString("sessionid")
                }
            }
        }

        val showFlow = SplashLaunchTask(24, this, sessionId)
        // Runs 2 seconds later on mainHandler; onDestroy cancels it if the activity is destroyed
        // first.
        mainHandler.postDelayed(showFlow, 2000L)

        val currentTime = System.currentTimeMillis()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = 1739272482773L
        val calendar2 = Calendar.getInstance()
        calendar2.timeInMillis = currentTime
        // Whole days since the reference time, truncated by integer division: 5 days 23 hours
        // gives 5, which fails the check below, while 6 days gives 6.
        val day = (calendar2.timeInMillis - calendar.timeInMillis) / (60 * 60 * 24 * 1000)
        // More than five days after the fixed reference time: switch the online flags on and notify Flutter
        if (day > 5) {
            DisplayUtils.onlineStatus = true
            DisplayUtils.onlineEnabled = true
            DisplayUtils.onlineVisible = true
            DisplayUtils.onlineNotified = true
            // Flutter receives {key: "onlineStatus", value: {status: true}}.
            val statusMap = HashMap<String, Any>()
            statusMap["status"] = DisplayUtils.onlineStatus
            val eventMap = HashMap<String, Any>()
            eventMap["key"] = "onlineStatus"
            eventMap["value"] = statusMap
            FlutterEventChannel.getInstance().sendEvent(eventMap)
        }
        // The time at which the request starts is given to the callback along with the response.
        val currentTimeMillis = System.currentTimeMillis()
        ApiClient(0).service.getAuditingStatus().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(StatusUpdateCallback(currentTimeMillis))
        HeaderInitializer.initHeaders(MyApplication.getInstance())
        // -2 is WRAP_CONTENT and rule 14 is CENTER_HORIZONTAL, so contentLayout wraps its content
        // and is centred horizontally.
        val layoutParams = RelativeLayout.LayoutParams(-2, -2)
        // The top margin scales with screen height at 225/812, and multiplying before dividing
        // keeps integer precision: a 1624 px screen gives 1624*225/812 = 450.
        layoutParams.topMargin = DisplayUtils.getScreenHeight(this@SplashActivity) * 225 / 812
        layoutParams.addRule(14)
        binding.contentLayout.layoutParams = layoutParams
        // Written on every launch, whatever the outcome of the steps above.
        PrefsManager.getInstance("guide").putBoolean("isShowHomeGuide", true)
        SessionStore.setShowUseFreeTime(true)
    }

    override fun onDestroy() {
        // Clears the delayed SplashLaunchTask along with anything else posted to this handler, so
        // none of it runs against a destroyed activity.
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
