package com.appsflyer.internal

import bus.EventBus

/**
 * Runnable posted by the app under this name (MainActivity); [kind] selects the task. A kind with
 * no case here does nothing.
 */
class j_2(val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            4 -> {
                // No deep link to report on start: the answer list is refreshed all the same, as
                // DeepLinkCallback does after a report.
                EventBus.post("refresh_answer", "refresh_answer")
            }
        }
    }
}
