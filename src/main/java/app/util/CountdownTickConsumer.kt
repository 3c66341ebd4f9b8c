package app.util

import bus.EventBus
import kotlin.jvm.internal.Ref

class CountdownTickConsumer(
    private val finalCountdown: Ref.IntRef,
    private val dynamicBanner: FirstRechargeBanner
) : eb.b<Any?> {

    override fun accept(aLong: Any?) {
        finalCountdown.element--
        val time = finalCountdown.element
        EventBus.postInt(time, "updateTime")
        // Only exactly 0 releases the subscription. The banner field still holds its reference.
        if (time == 0) {
            val current = dynamicBanner.disposable
            if (current != null) {
                fb.a_2.a(current)
            }
        }
    }
}
