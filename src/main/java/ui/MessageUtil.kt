package ui

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.sollenix.salviaplus.MyApplication

/**
 * Short messages for the user (toasts on the application context, from any thread) and debug
 * log lines.
 */
object MessageUtil {
    private const val TAG = "salviaplus"
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun showToast(message: String?) {
        if (message.isNullOrEmpty()) return
        val show = Runnable {
            val context = MyApplication.getInstance() ?: return@Runnable
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
        if (Looper.myLooper() == Looper.getMainLooper()) show.run() else mainHandler.post(show)
    }

    @JvmStatic
    fun log(message: String?) {
        Log.d(TAG, message ?: "null")
    }
}
