package app.dispatch

import android.content.Context
import bridge.CallDispatcher
import com.appsflyer.internal.AFd1bSDK
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.drm.OfflineLicenseHelper
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.SettableFuture
import crashguard.CrashGuard
import http.CallAdapterFactory
import http.ResponseCallback
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.Objects
import ondevice.OnDeviceProcessor
import ondevice.RemoteSender
import request.CallRequest
import source.Source
import tasks.PairTask
import unnamed.Holder

/**
 * One runnable for several actions. The type selects the branch, and owner, arg1 and arg2 are cast
 * to that branch's types. A mismatch throws ClassCastException on run.
 */
class ActionTask : Runnable {
    @JvmField val type: Int
    @JvmField val owner: Any?
    @JvmField val arg1: Any?
    @JvmField val arg2: Any?

    constructor(owner: Any?, type: Int, arg1: Any?, arg2: Any?) {
        this.type = type
        this.owner = owner
        this.arg1 = arg1
        this.arg2 = arg2
    }

    override fun run() {
        when (type) {
            0 -> {
                val o = owner as PeriodQueue
                @Suppress("UNCHECKED_CAST")
                val builder = arg1 as ImmutableList.Builder<Source.PeriodId>
                // The builder is built only now, so the list holds whatever was added before this
                // task runs.
                val b = arg2 as Source.PeriodId?
                o.collector.updateQueueInfo(builder.build(), b)
            }
            1 -> {
                val o = owner as androidx.media3.exoplayer.rtsp.b
                val url = arg1 as String?
                val response = arg2 as androidx.media3.exoplayer.rtsp.a_2
                val listener = (o.c as Holder).value as androidx.media3.exoplayer.rtsp.f_2.d_2
                listener.c = url
                val a = response.g()
                val outer = listener.`this$0`
                // The value is stored and the flag set only when g() returns non-null. outer.v()
                // runs either way.
                if (a != null) {
                    outer.d.j.c.put(response.c(), a)
                    outer.v = true
                }
                outer.v()
            }
            2 -> {
                val sender = owner as androidx.media3.exoplayer.rtsp.g_2.f_2
                val bytes = arg1 as ByteArray?
                try {
                    // Write failures are caught and never propagate from this task.
                    sender.a.write(bytes)
                } catch (e: Exception) {
                    if (!sender.`this$0`.f) Objects.requireNonNull(sender.`this$0`.a)
                }
            }

            3 -> AFd1bSDK.a(owner as AFd1bSDK?, arg1 as Throwable?, arg2 as String?)

            4 -> {
                val o = owner as Context
                val prefsName = arg1 as String?
                val applicationId = arg2 as String
                if (!CrashGuard.isCrashing(OnDeviceProcessor::class.java)) try {
                    val sharedPreferences = o.getSharedPreferences(prefsName, 0)
                    // The key is per application id. For example, id "123" gives
                    // "pingForOnDevice123".
                    val sb = StringBuilder("pingForOnDevice")
                    sb.append(applicationId)
                    val str = sb.toString()
                    // A zero timestamp means not yet pinged, so the install event is sent once per
                    // application id.
                    if (sharedPreferences.getLong(str, 0L) == 0L) {
                        if (!CrashGuard.isCrashing(RemoteSender::class.java)) try {
                            RemoteSender.send(RemoteSender.EventType.MOBILE_APP_INSTALL, applicationId, emptyMap())
                        } catch (th: Throwable) {
                            CrashGuard.handle(RemoteSender::class.java, th)
                        }
                        // The timestamp is stored even when sending throws, because RemoteSender
                        // failures are caught above. apply() writes asynchronously.
                        val edit = sharedPreferences.edit()
                        edit.putLong(str, System.currentTimeMillis())
                        edit.apply()
                    }
                } catch (th: Throwable) {
                    CrashGuard.handle(OnDeviceProcessor::class.java, th)
                }
            }


            5 -> {
                val o = owner as OfflineLicenseHelper?
                OfflineLicenseHelper.d(arg1 as DrmSession?, o, arg2 as SettableFuture<*>?)
            }
            6 -> VideoRendererEventListener.EventDispatcher.i(
                owner as VideoRendererEventListener.EventDispatcher?,
                arg1 as Format?,
                arg2 as DecoderReuseEvaluation?
            )
            7 -> {
                val call = owner as MethodCall
                val result = arg1 as MethodChannel.Result
                val dispatcher = arg2 as CallDispatcher
                // The call and its result are paired in one request. The follow-up task receives
                // the same dispatcher and request.
                val request = CallRequest(call, result)
                dispatcher.dispatch(request, PairTask(2, dispatcher, request))
            }
            else -> {
                val o = owner as CallAdapterFactory.ExecutorCall.ForwardingCallback
                val callback = arg1 as ResponseCallback
                val retainedCallError = arg2 as Throwable
                // The retained error is passed on together with the outer call.
                callback.onFailure(o.outer, retainedCallError)
            }
        }
    }
}
