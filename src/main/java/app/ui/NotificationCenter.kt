/*
 * Shows one notice at a time as a top banner on the activity held by ActivityHolder, or queues it
 * in pendingMessages while a banner is up. After the notice's duration, a DeferredTaskRunnable
 * built with this center and action 1 runs on the main-looper handler. buildBanner lays out the
 * title and body in code, and open routes a tap. The dialog field and pendingMessages are the
 * state that show and that runnable share.
 */
package app.ui

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import app.listeners2.DeferredTaskRunnable
import app.util.ActivityHolder
import app.util.AppUtils
import com.sollenix.salviaplus.entity.AppNoticeMessage
import com.sollenix.salviaplus.ui.activity.NewImChatActivity
import java.util.LinkedList

/**
 * In-app banner at the top of the current screen for a message that arrived while the chat was
 * not open. One banner shows at a time, for the notice's duration; the others wait in
 * [pendingMessages] (DeferredTaskRunnable action 1 closes one and shows the next). Tapping a
 * banner opens its link or its chat.
 */
class NotificationCenter {

    lateinit var dialog: Dialog

    /**
     * Notices that arrived while a banner was up, in arrival order; show only appends to it.
     */
    val pendingMessages = LinkedList<AppNoticeMessage>()

    /**
     * Bound to the main looper, so the delayed banner action runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun show(message: AppNoticeMessage) {
        // The isInitialized check covers the first call, when no banner exists yet; while one is
        // showing, the new notice is only queued and nothing is scheduled for it.
        if (::dialog.isInitialized && dialog.isShowing) {
            pendingMessages.add(message)
            return
        }
        // Without a live activity the notice is neither shown nor queued.
        val activity = ActivityHolder.INSTANCE.currentActivity?.get()
        if (activity == null || activity.isFinishing) return
        dialog = buildBanner(activity, message)
        dialog.show()
        // A duration of zero or less falls back to DEFAULT_DURATION, e.g. 0 gives 2500 ms.
        val duration = if (message.duration > 0) message.duration else DEFAULT_DURATION
        handler.postDelayed(DeferredTaskRunnable(this, 1), duration)
    }

    private fun buildBanner(activity: Activity, message: AppNoticeMessage): Dialog {
        val density = activity.resources.displayMetrics.density
        // 16 dp in pixels; at density 3.0 this is 48 px.
        val padding = (16 * density).toInt()
        val content = LinearLayout(activity)
        content.orientation = LinearLayout.VERTICAL
        content.setPadding(padding, padding, padding, padding)
        content.setBackgroundColor(Color.WHITE)
        val title = TextView(activity)
        title.text = message.title
        title.setTypeface(title.typeface, Typeface.BOLD)
        // An empty or unparsable colour leaves the theme's text colour in place.
        parseColor(message.titleColor)?.let { title.setTextColor(it) }
        val body = TextView(activity)
        body.text = message.body
        body.maxLines = 2
        body.ellipsize = TextUtils.TruncateAt.END
        parseColor(message.bodyColor)?.let { body.setTextColor(it) }
        content.addView(title)
        content.addView(body)

        val banner = Dialog(activity)
        banner.setContentView(content)
        banner.setCanceledOnTouchOutside(true)
        banner.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(Gravity.TOP)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The screen below stays usable while the banner shows.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            // Without this, the dialog's default dim would darken the whole activity under the
            // banner.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        content.setOnClickListener {
            banner.dismiss()
            open(activity, message)
        }
        return banner
    }

    private fun open(activity: Activity, message: AppNoticeMessage) {
        // A link takes precedence over the chat session; with neither set, the tap only closes the
        // banner.
        if (!TextUtils.isEmpty(message.uri)) {
            AppUtils.openDeepLink(activity, message.uri)
        } else if (!TextUtils.isEmpty(message.sessionId)) {
            NewImChatActivity.Launcher.startChat(activity, message.sessionId, "notifier")
        }
    }

    /**
     * Color.parseColor accepts forms such as #RRGGBB or known colour names; "#FF0000" gives red,
     * while "red1" throws and yields null.
     */
    private fun parseColor(value: String?): Int? {
        if (TextUtils.isEmpty(value)) return null
        return try {
            Color.parseColor(value)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /** The one banner center of the app. */
    object LocalNotifier {
        /**
         * One shared instance, so all callers feed the same queue and see the same dialog.
         */
        @JvmField
        val instance = NotificationCenter()
    }

    companion object {
        const val DEFAULT_DURATION = 2500L
    }
}
