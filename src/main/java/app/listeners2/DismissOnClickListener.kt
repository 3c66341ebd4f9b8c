/*
 * Click listener that dismisses its PopupWindow on every click, whatever view was clicked and
 * whatever type it was built with.
 */
package app.listeners2

import android.view.View
import android.widget.PopupWindow

class DismissOnClickListener(
    private val popupWindow: PopupWindow,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                popupWindow.dismiss()
            }
            1 -> {
                popupWindow.dismiss()
            }
            else -> {
                popupWindow.dismiss()
            }
        }
    }
}
