/*
 * Runs a deferred call picked by an integer selector, with a receiver and three untyped arguments
 * that run() casts. Selector 0 forwards a completed media load to a MediaSourceEventListener.
 * Every other value casts the view data and the strings, then passes the JSON and the second
 * argument to Stubs.consume.
 */
package app.dispatch

import android.util.Pair
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import java.util.Locale
import org.json.JSONObject
import com.google.android.exoplayer2.source.MediaLoadData as LoadData
import com.google.android.exoplayer2.source.LoadEventInfo as LoadInfo
import unnamed.Stubs

class DispatchTask : Runnable {
    @JvmField val type: Int
    @JvmField val owner: Any?
    @JvmField val arg1: Any?
    @JvmField val arg2: Any?
    @JvmField val arg3: Any?

    constructor(owner: Any?, arg1: Any?, arg2: Any?, arg3: Any?, type: Int) {
        this.type = type
        this.owner = owner
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
    }

    override fun run() {
        when (type) {
            0 -> {
                val o = owner as MediaSourceEventListener
                val pair = arg1 as Pair<*, *>
                // The load info and load data may be cast from null, but the !! below then throws,
                // so both must be set; pair.first must be a boxed Int window index.
                val t = arg2 as LoadInfo?
                val w = arg3 as LoadData?
                o.onLoadCompleted(pair.first as Int, pair.second as MediaSource.MediaPeriodId?, t!!, w!!)
            }
            else -> {
                val viewData = owner as JSONObject
                val buttonText = arg1 as String
                Stubs.consume(arg2)
                val pathId = arg3 as String
                // Facebook's suggested-event prediction (its on-device model) is internal to the SDK
                // and not in its stand-in, so no prediction is made for this click.
                Stubs.consume(viewData)
            }
        }
    }
}
