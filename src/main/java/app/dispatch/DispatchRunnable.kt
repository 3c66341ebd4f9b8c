package app.dispatch

import android.util.Pair
import androidx.work.impl.WorkDatabase
import billing.BillingReflection
import billing.SkuBillingClient
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSourceEventListener
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import mediasource.LoadInfo
import mediasource.MediaData
import mediasource.MediaEventListener
import mediasource.SessionEventSink
import playback.ForwardingListener
import safety.CrashGuard
import scheduling.WorkScheduler
import scheduling.WorkSchedulers
import workmodel.WorkKey

/**
 * Same dispatch-by-kind pattern with four payload slots. A wrong type fails with
 * ClassCastException only when run() executes, and unlisted kinds go to the else branch.
 */
class DispatchRunnable(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val listener = first as ForwardingListener
                val outer = listener.outer
                val pair = second as Pair<*, *>
                outer.eventDispatcher.onLoadEvent(
                    pair.first as Int,
                    pair.second as SessionEventSink.PeriodId,
                    third as LoadInfo,
                    fourth as MediaData
                )
            }
            1 -> {
                // The window index and period id come from the dispatcher itself, not from the
                // payload.
                val outer = first as MediaEventListener.Dispatcher
                val listener = this.second as MediaEventListener
                val loadInfo = third as LoadInfo
                val mediaData = fourth as MediaData
                listener.onLoadEvent(outer.windowIndex, outer.periodId, loadInfo, mediaData)
            }
            2 -> {
                val works = first as List<WorkScheduler>
                val statuses = second as WorkKey
                val runtime = third as androidx.work.a_2
                val workDb = fourth as WorkDatabase
                // Every scheduler cancels the work id before anything is scheduled, so none keeps
                // an older entry for the same work beside the new one.
                for (work in works) {
                    work.cancel(statuses.id)
                }
                WorkSchedulers.schedule(runtime, workDb, works)
            }
            3 -> {
                val loader = first as SkuBillingClient
                val completionHandler = second as Runnable
                val skuType = third as BillingReflection.PurchaseType
                val skuIDs = fourth as List<*>
                // When this class is disabled, nothing is queried and completionHandler is never
                // run.
                if (!CrashGuard.isDisabled(SkuBillingClient::class.java)) {
                    try {
                        // Listener proxy built around the completion handler.
                        val handler = Proxy.newProxyInstance(
                            loader.listenerClass.classLoader,
                            arrayOf(loader.listenerClass),
                            loader.SkuListenerHandler(completionHandler)
                        )
                        val activity = loader.paramsBuilder.build(skuType, skuIDs)
                        val clientClass = loader.clientClass
                        val queryMethod: Method = loader.queryMethod
                        // If the loader is disabled or reading billingClient throws, billingClient
                        // stays null and the call below still runs with that null receiver.
                        var billingClient: Any? = null
                        if (!CrashGuard.isDisabled(loader)) {
                            try {
                                billingClient = loader.billingClient
                            } catch (e: Throwable) {
                                CrashGuard.handleThrowable(loader, e)
                            }
                        }
                        BillingReflection.invokeMethod(
                            clientClass,
                            billingClient,
                            queryMethod,
                            activity,
                            handler
                        )
                    } catch (e: Throwable) {
                        // Failures anywhere in the reflective call are reported against the class
                        // rather than the loader instance.
                        CrashGuard.handleThrowable(SkuBillingClient::class.java, e)
                    }
                }
            }
            else ->
                MediaSourceEventListener.EventDispatcher.f(
                    first as MediaSourceEventListener.EventDispatcher,
                    second as MediaSourceEventListener,
                    third as LoadEventInfo,
                    fourth as MediaLoadData
                )
        }
    }
}
