package task

import app.util.LiveChatManager
import app.util.PrefsManager
import com.google.firebase.messaging.FirebaseMessaging
import com.sollenix.salviaplus.MyApplication
import com.sollenix.salviaplus.R

/**
 * Task with nothing captured, shared by the callers under this name; [kind] selects the work. A
 * kind with no case here does nothing.
 */
class BackgroundTask(val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            // On the UI thread: VoiceActivity could not join the call's RTM channel.
            2 -> LiveChatManager.showToast(MyApplication.getInstance().getString(R.string.voice_prepare_failed))
            // On a worker thread, after a login (3) and when the main screen starts (7): the
            // push token is fetched and kept in prefs under "pushToken".
            3, 7 -> FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                // A failed fetch keeps the token stored before.
                if (task.isSuccessful) {
                    PrefsManager.getDefault().putString("pushToken", task.result)
                }
            }
        }
    }
}
