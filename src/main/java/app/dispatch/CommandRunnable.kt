package app.dispatch

import android.content.Context
import android.util.Pair
import billing.BillingClientWrapper
import billing.BillingReflection
import billing.ProductBillingClient
import billing.PurchaseLogger
import calls.CallContext
import com.appsflyer.internal.AFd1bSDK
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.drm.OfflineLicenseHelper
import com.google.common.util.concurrent.SettableFuture
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import mediasource.MediaData
import mediasource.SessionEventSink
import playback.ForwardingListener
import plugin.PluginHandler
import safety.CrashGuard

/**
 * Dispatch by kind, with the same casting rules. Kinds without a branch, 1 included, run the else
 * branch and are cast as a method call.
 */
class CommandRunnable(val first: Any?, val kind: Int, val second: Any?, val third: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val listener = first as ForwardingListener
                val outer = listener.outer
                // The pair holds the window index (Int) first and the period id second.
                val pair = second as Pair<*, *>
                outer.eventDispatcher.onMediaDataUpdated(
                    pair.first as Int,
                    pair.second as SessionEventSink.PeriodId,
                    third as MediaData
                )
            }
            2 -> {
                val manager = first as AFd1bSDK
                AFd1bSDK.a(manager, second as Throwable, third as String)
            }
            3 -> {
                val billingClientWrapper = first as kotlin.jvm.internal.u_2
                val billingClientVersion = second as BillingReflection.BillingClientVersion
                val context = third as Context
                // A disabled logger class means no purchase query and no follow-up task.
                if (CrashGuard.isDisabled(PurchaseLogger::class.java)) {
                    return
                }
                try {
                    (billingClientWrapper.a as BillingClientWrapper).queryPurchases(
                        BillingReflection.PurchaseType.SUBS,
                        TaskRunnable(17, billingClientVersion, context)
                    )
                } catch (e: Throwable) {
                    CrashGuard.handleThrowable(PurchaseLogger::class.java, e)
                }
            }
            4 -> {
                val connection = first as ProductBillingClient
                val productType = second as BillingReflection.PurchaseType
                val completionHandler = third as Runnable
                if (CrashGuard.isDisabled(ProductBillingClient::class.java)) {
                    return
                }
                try {
                    // Listener proxy built around the product type and the completion handler.
                    val handler = Proxy.newProxyInstance(
                        connection.listenerClass.classLoader,
                        arrayOf(connection.listenerClass),
                        connection.ProductListenerHandler(arrayOf<Any>(productType, completionHandler))
                    )
                    val clsHolder = connection.clientClass
                    val queryMethod: Method = connection.queryMethod
                    // If the connection is disabled or reading billingClient throws, connHolder
                    // stays null and the query still runs with that null receiver.
                    var connHolder: Any? = null
                    if (!CrashGuard.isDisabled(connection)) {
                        try {
                            connHolder = connection.billingClient
                        } catch (e: Throwable) {
                            CrashGuard.handleThrowable(connection, e)
                        }
                    }
                    BillingReflection.invokeMethod(
                        clsHolder,
                        connHolder,
                        queryMethod,
                        connection.buildQueryParams(productType),
                        handler
                    )
                } catch (e: Throwable) {
                    CrashGuard.handleThrowable(ProductBillingClient::class.java, e)
                }
            }
            5 -> {
                val manager = first as OfflineLicenseHelper
                val sessionRef = second as SettableFuture<*>
                val timeout = third as DrmSession
                // The DrmSession is passed first, ahead of the helper and the future, which is not
                // the order of the fields.
                OfflineLicenseHelper.e(timeout, manager, sessionRef)
            }
            6 -> {
                val chat = first as com.netease.nimlib.n.s_2
                com.netease.nimlib.n.s_2.c(chat, second as String, third as String)
            }
            else -> {
                val call = first as MethodCall
                val result = second as MethodChannel.Result
                val channel = third as PluginHandler

                // One wrapper is given to both the task and execute, so both act on the same call
                // and result.
                val wrapper = CallContext(call, result)
                val task = com.netease.nimlib.biz.c.j_2(5, channel, wrapper)
                channel.execute(wrapper, task)
            }
        }
    }
}
