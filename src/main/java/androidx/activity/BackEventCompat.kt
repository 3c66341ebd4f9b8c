/*
 * Copies the touch position, progress and swipe edge out of a platform BackEvent once, at
 * construction, so the object keeps fixed values and can print them in a brace-closed form.
 */
package androidx.activity

import android.window.BackEvent
import unnamed.StringUtils

class BackEventCompat(backEvent: BackEvent) {
    val touchX: Float
    val touchY: Float
    val progress: Float
    val swipeEdge: Int

    init {
        touchX = backEvent.touchX
        touchY = backEvent.touchY
        progress = backEvent.progress
        swipeEdge = backEvent.swipeEdge
    }

    override fun toString(): String {
        val sb = StringBuilder("BackEventCompat{touchX=")
        sb.append(touchX)
        sb.append(", touchY=")
        sb.append(touchY)
        sb.append(", progress=")
        sb.append(progress)
        sb.append(", swipeEdge=")
        return StringUtils.appendAndClose(sb, swipeEdge, '}')
    }
}
