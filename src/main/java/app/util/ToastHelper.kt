/*
 * Shows short toasts through one shared Toast object, so each new message replaces the current
 * text instead of queueing behind it.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

object ToastHelper {

    /**
     * The toast keeps the context from its first call.
     */
    var toast: Toast? = null
    @SuppressLint("ShowToast")
    @JvmStatic
    fun showToast(context: Context, msg: String) {
        try {
            if (toast != null) {
                toast!!.setText(msg)
            } else {
                toast =
                    Toast.makeText(
                        context,
                        msg,
                        Toast.LENGTH_SHORT
                    )
            }
            toast!!.show()
        } catch (e: java.lang.Exception) {
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(
                    context,
                    msg,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

}
