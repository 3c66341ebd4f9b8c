package app.dispatch

import android.content.Context
import android.util.Pair
import com.appsflyer.internal.AFd1bSDK
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.drm.OfflineLicenseHelper
import com.google.android.exoplayer2.drm.WidevineUtil
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.common.util.concurrent.SettableFuture
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import com.google.android.exoplayer2.source.MediaLoadData as MediaData
import unnamed.Stubs

/**
 * Dispatch by kind, with the same casting rules. Kinds without a branch, 1 included, run the else
 * branch and are cast as a method call.
 */
class CommandRunnable(val first: Any?, val kind: Int, val second: Any?, val third: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val listener = first as MediaSourceEventListener
                // The pair holds the window index (Int) first and the period id second.
                val pair = second as Pair<*, *>
                listener.onDownstreamFormatChanged(
                    pair.first as Int,
                    pair.second as MediaSource.MediaPeriodId?,
                    third as MediaData
                )
            }
            2 -> {
                val manager = first as AFd1bSDK
                AFd1bSDK.a(manager, second as Throwable, third as String)
            }
            3 -> {
                Stubs.consume(first)
                Stubs.consume(second)
                val context = third as Context
                // Facebook's in-app purchase logging (a subscription query through its reflective
                // billing wrapper) is internal to the SDK and not in its stand-in.
                Stubs.consume(context)
            }
            4 -> {
                Stubs.consume(first)
                Stubs.consume(second)
                val completionHandler = third as Runnable
                // Facebook's reflective product query is internal to the SDK and not in its
                // stand-in; as when the query is disabled, completionHandler is not run.
                Stubs.consume(completionHandler)
            }
            5 -> {
                val manager = first as OfflineLicenseHelper
                @Suppress("UNCHECKED_CAST")
                val sessionRef = second as SettableFuture<Any?>
                val timeout = third as DrmSession
                // The license duration is read through the public WidevineUtil; the helper's event
                // dispatcher is private, so the session is released without one.
                sessionRef.set(WidevineUtil.getLicenseDurationRemainingSec(timeout))
                timeout.release(null)
            }
            6 -> {
                val chat = first as com.netease.nimlib.n.s_2
                com.netease.nimlib.n.s_2.c(chat, second as String, third as String)
            }
            else -> {
                val call = first as MethodCall
                val result = second as MethodChannel.Result
                val channel = third as MethodChannel.MethodCallHandler

                // The plugin's background dispatch, through the public handler API.
                channel.onMethodCall(call, result)
            }
        }
    }
}
