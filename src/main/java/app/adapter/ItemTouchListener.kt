/*
 * Reports the row's string to `owner.onResult` on press (action 0) and "" on up, cancel or outside
 * (1, 3, 4), consuming every event.
 */
package app.adapter

import android.view.MotionEvent
import android.view.View

class ItemTouchListener(val owner: StringListAdapter, val position: Int) :
    View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event?.getAction() == 0) {
            owner.onResult(owner.items[position])
        } else if (event?.getAction() == 1 || event?.getAction() == 3 || event?.getAction() == 4) {
            owner.onResult("")
        }
        return true
    }


}
