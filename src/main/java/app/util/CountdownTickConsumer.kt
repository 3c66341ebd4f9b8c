/*
 * Handles each countdown tick by decrementing the shared counter and posting the new value as
 * "updateTime". When the count reaches zero, it disposes the banner's subscription.
 */
package app.util

import io.reactivex.rxjava3.functions.Consumer
import bus.EventBus
import kotlin.jvm.internal.Ref

class CountdownTickConsumer(
    private val finalCountdown: Ref.IntRef,
    private val dynamicBanner: FirstRechargeBanner
) : Consumer<Long> {

    override fun accept(aLong: Long) {
        finalCountdown.element--
        val time = finalCountdown.element
        EventBus.postInt(time, "updateTime")
        if (time == 0) {
            val current = dynamicBanner.disposable
            if (current != null) {
                current.dispose()
            }
        }
    }
}
