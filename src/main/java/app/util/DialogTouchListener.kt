package app.util

import android.app.Dialog
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

class DialogTouchListener(private val dialog: Dialog) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Let the dialog window take input focus again once it is touched
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        // Returning false leaves the touch unconsumed, so the view still handles it as usual.
        return false
    }
}
