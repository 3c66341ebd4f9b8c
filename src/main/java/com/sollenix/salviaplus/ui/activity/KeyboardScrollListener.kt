/*
 * Keeps the login form's textView above the soft keyboard on each global layout pass. When more
 * than 126 px of the window is hidden, it scrolls layout up so the view's bottom sits 20 dp above
 * the visible frame. If the view already clears the keyboard, it detaches itself instead. When
 * little or nothing is hidden, it scrolls back to 0.
 */
package com.sollenix.salviaplus.ui.activity

import android.graphics.Rect
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import app.common.DisplayUtils
import com.sollenix.salviaplus.ui.widget.CustomFontTextView

class KeyboardScrollListener(
    private val activity: LoginActivity,
    private val textView: CustomFontTextView,
    private val layout: RelativeLayout,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val rect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        // Height of the window area covered by the soft keyboard
        val height: Int = activity.window.decorView.height - rect.bottom
        if (height > 126) {
            val iArr = IntArray(2)
            textView.getLocationInWindow(iArr)
            val bottom: Int = iArr[1] + textView.height
            if (rect.bottom > bottom) {
                if (activity.layoutListener != null) {
                    val viewTreeObserver = activity.layoutObserver
                    if (viewTreeObserver!!.isAlive) viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
                activity.layoutListener = null
            } else {
                // Example: a view bottom of 1500 and a visible bottom of 1200, with 20 dp = 60 px,
                // give a scroll of 360; the value is also kept in pendingRequestCode.
                activity.pendingRequestCode = bottom - rect.bottom + DisplayUtils.dp2px(20.0F)
                layout.scrollTo(0, activity.pendingRequestCode)
            }
        } else layout.scrollTo(0, 0)
    }
}
