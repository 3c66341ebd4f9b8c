package launch

import android.content.Intent
import android.text.TextUtils
import app.util.SessionStore
import com.sollenix.salviaplus.ui.activity.GuideLoginActivity
import com.sollenix.salviaplus.ui.activity.MainActivity
import com.sollenix.salviaplus.ui.activity.SplashActivity

/**
 * Posted by the splash after its delay. Without a stored token it opens the login chooser;
 * otherwise MainActivity, handing on the push session id and the pending deep link. Either way
 * the splash finishes.
 */
class SplashLaunchTask(val kind: Int, val activity: SplashActivity, val sessionId: String) : Runnable {

    override fun run() {
        val intent = Intent()
        if (TextUtils.isEmpty(SessionStore.getUserAccountInfo().token)) {
            intent.setClass(activity, GuideLoginActivity::class.java)
        } else {
            intent.setClass(activity, MainActivity::class.java)
            intent.putExtra("sessionId", sessionId)
            intent.putExtra("uri", activity.pendingUri)
            // MainActivity is singleTask: a running one would get only onNewIntent, which reads no
            // sessionId or uri, so the main screen starts afresh, as on a cold start.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        activity.startActivity(intent)
        activity.finish()
    }
}
