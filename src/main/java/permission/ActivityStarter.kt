package permission

import android.content.Intent
import androidx.fragment.app.Fragment

object ActivityStarter {
    /** Starts activities through a fragment, so results come back to it. */
    class FragmentDelegate(val fragment: Fragment) {
        fun startActivity(intent: Intent) = fragment.startActivity(intent)
    }

    @JvmStatic
    fun start(delegate: FragmentDelegate, intent: Intent) {
        try {
            delegate.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
