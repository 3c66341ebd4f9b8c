package app.ui

import android.os.CountDownTimer
import com.sollenix.salviaplus.ui.activity.ImChatCountdownListener

// Ticks once per second and forwards ticks and the finish to the listener.
class CountdownTimer(millisInFuture: Long, listener: ImChatCountdownListener) :
    CountDownTimer(millisInFuture, 1000) {

    /**
     * Typed as TimerListener, so the timer calls only the tick and finish callbacks.
     */
    val listener: TimerListener = listener

    interface TimerListener {
        fun onTimerTick(millisUntilFinished: Long)
        fun onTimerFinish()
    }

    /**
     * Ticks arrive about every 1000 ms, and onFinish comes after the last one.
     */
    override fun onTick(millisUntilFinished: Long) { listener.onTimerTick(millisUntilFinished) }

    override fun onFinish() { listener.onTimerFinish() }
}
