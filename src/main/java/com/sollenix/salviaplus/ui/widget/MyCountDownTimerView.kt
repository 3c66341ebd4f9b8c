/*
 * A countdown display made of six single-digit text views, two each for hours, minutes and
 * seconds. setTime splits a number of seconds into those digits. The handler built in init takes
 * one second off per message, borrowing from the next digit up whenever a digit wraps. When every
 * digit wraps, the view held by the listener is hidden. The digits are read back from the views'
 * text, so that text is the only countdown state.
 */
package com.sollenix.salviaplus.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.NonNull
import app.listeners.DispatchAdapter

open class MyCountDownTimerView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Each view holds one decimal digit as text; the decrement helpers parse and rewrite it, so
     * text that is not a number makes toInt throw.
     */
    private val hourTens: TextView
    private val hourOnes: TextView
    private val minuteTens: TextView
    private val minuteOnes: TextView
    private val secondTens: TextView
    private val secondOnes: TextView

    interface CountDownListener {

    }

    /**
     * When the countdown ends this is cast to DispatchAdapter and its target to
     * MyCountDownTimerView, so it must be such an adapter by then.
     */
    private var listener: CountDownListener? = null

    fun setListener(listener: CountDownListener?) {
        this.listener = listener
    }

    @SuppressLint("SetTextI18n")
    fun setTime(time: Int) {
        val hours = time / 3600
        val mins = (time - hours * 3600) / 60
        val secs = time - hours * 3600 - mins * 60
        val hours1 = hours / 10
        val mins1 = mins / 10
        val secs1 = secs / 10
        hourTens.text = "" + hours1
        hourOnes.text = "" + (hours - hours1 * 10)
        minuteTens.text = "" + mins1
        minuteOnes.text = "" + (mins - mins1 * 10)
        secondTens.text = "" + secs1
        secondOnes.text = "" + (secs - secs1 * 10)
    }

    companion object {
        @SuppressLint("SetTextI18n")
        private fun decrementTensDigit(tensDigit: TextView): Boolean {
            val value = tensDigit.text.toString().toInt() - 1
            if (value < 0) {
                tensDigit.text = "5"
                return true
            }
            tensDigit.text = "" + value
            return false
        }

        @SuppressLint("SetTextI18n")
        private fun decrementOnesDigit(onesDigit: TextView): Boolean {
            val value = onesDigit.text.toString().toInt() - 1
            if (value < 0) {
                onesDigit.text = "9"
                return true
            }
            onesDigit.text = "" + value
            return false
        }
    }

    init {
        // Each message ticks one second. The seconds ones digit drops, and each wrap passes the
        // decrement on in turn to seconds tens, minute ones, minute tens, hour ones and hour tens.
        // For example, 01:00:00 becomes 00:59:59 after one tick.
        val handler: Handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(@NonNull msg: Message) {
                val secondOnesMadeZero = decrementOnesDigit(secondOnes)
                var minuteOnesMadeZero = false
                var hourOnesMadeZero = false
                if (secondOnesMadeZero) {
                    val secondTensMadeZero = decrementTensDigit(secondTens)
                    if (secondTensMadeZero) {
                        minuteOnesMadeZero = decrementOnesDigit(minuteOnes)
                        if (minuteOnesMadeZero) {
                            val minuteTensMadeZero = decrementTensDigit(minuteTens)
                            if (minuteTensMadeZero) {
                                hourOnesMadeZero = decrementOnesDigit(hourOnes)
                                if (hourOnesMadeZero) {
                                    val hourTensMadeZero = decrementTensDigit(hourTens)
                                    // Reached only on the tick after 00:00:00, when every digit
                                    // wraps, so the views then read 59:59:59.
                                    if (hourTensMadeZero) {
                                        // Countdown finished: hide the timer view held by the listener.
                                        val timerView = (listener as DispatchAdapter).target as MyCountDownTimerView
                                        timerView.visibility = View.GONE
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // context must be non-null here. The layout is inflated into this view and the six digit
        // views are looked up by id, so the layout must contain all six.
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rootView = inflater.inflate(2131493190, this)
        hourTens = rootView.findViewById(2131297648) as TextView
        hourOnes = rootView.findViewById(2131297647) as TextView
        minuteTens = rootView.findViewById(2131297669) as TextView
        minuteOnes = rootView.findViewById(2131297668) as TextView
        secondTens = rootView.findViewById(2131297696) as TextView
        secondOnes = rootView.findViewById(2131297695) as TextView
    }
}
