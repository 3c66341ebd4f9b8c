/*
 * A lazily created, synchronized singleton that holds one optional Vibrator, which callers set and
 * share.
 */
package app.util

import android.os.Vibrator

class VibratorHelper {

    var vibrator: Vibrator? = null

    companion object {
        val instanceHolder =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { VibratorHelper() }

        val instance: VibratorHelper
            get() = instanceHolder.value
    }
}
