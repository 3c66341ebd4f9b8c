/*
 * Runs one deferred call chosen by an integer selector, with a receiver and up to two arguments
 * kept in untyped fields that run() casts to what that selector expects. The constructor only
 * stores the values. A wrong pairing therefore surfaces later, inside run(), as a
 * ClassCastException or NullPointerException. Each run() repeats the action, and nothing records
 * whether it already ran. Selectors 0 to 7 have their own branches, and every other value reaches
 * the last branch, which reports a failed Retrofit call to its callback.
 */
package app.dispatch

import android.content.Context
import com.appsflyer.internal.AFd1bSDK
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.drm.OfflineLicenseHelper
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.SettableFuture
import com.google.android.exoplayer2.source.MediaSource
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.OutputStream
import java.util.Objects
import retrofit2.Call
import retrofit2.Callback
import unnamed.Stubs

class ActionTask : Runnable {
    @JvmField val type: Int
    @JvmField val owner: Any?
    @JvmField val arg1: Any?
    @JvmField val arg2: Any?

    constructor(owner: Any?, type: Int, arg1: Any?, arg2: Any?) {
        // The parameter order here is owner, type, arg1, arg2, while DispatchTask takes the
        // selector last and SwitchTask takes it first, so check the order when building one.
        this.type = type
        this.owner = owner
        this.arg1 = arg1
        this.arg2 = arg2
    }

    override fun run() {
        when (type) {
            0 -> {
                val o = owner as AnalyticsCollector
                @Suppress("UNCHECKED_CAST")
                val builder = arg1 as ImmutableList.Builder<MediaSource.MediaPeriodId>
                // The period id may be null, but the builder may not; build() turns the ids it has
                // collected into the immutable queue that the collector receives.
                val b = arg2 as MediaSource.MediaPeriodId?
                o.updateMediaPeriodQueueInfo(builder.build(), b)
            }
            1 -> {
                // Media3 RTSP (the session's response handling) is not on the class path and has no
                // public entry for this step.
                Stubs.consume(owner)
                val url = arg1 as String?
                Stubs.consume(arg2)
            }
            2 -> {
                val sender = owner as OutputStream
                val bytes = arg1 as ByteArray?
                try {
                    // A null array makes write throw. That exception and any IOException are
                    // caught and dropped, so no write exception leaves run().
                    sender.write(bytes)
                } catch (e: Exception) {
                }
            }

            3 -> AFd1bSDK.a(owner as AFd1bSDK?, arg1 as Throwable?, arg2 as String?)

            4 -> {
                val o = owner as Context
                val prefsName = arg1 as String?
                val applicationId = arg2 as String
                try {
                    // Mode 0 is Context.MODE_PRIVATE.
                    val sharedPreferences = o.getSharedPreferences(prefsName, 0)
                    // The flag key joins the fixed prefix and the application id, so each id is
                    // tracked separately; for example, id 123 gives pingForOnDevice123. A stored 0
                    // means the flag is not yet recorded, and once a timestamp is written, later
                    // runs for that id skip the block.
                    val sb = StringBuilder("pingForOnDevice")
                    sb.append(applicationId)
                    val str = sb.toString()
                    if (sharedPreferences.getLong(str, 0L) == 0L) {
                        // The install event for the on-device processing service is sent inside the
                        // Facebook SDK; its stand-in has no such service.
                        // The timestamp is stored even when sending throws, because RemoteSender
                        // failures are caught above. apply() writes asynchronously.
                        val edit = sharedPreferences.edit()
                        edit.putLong(str, System.currentTimeMillis())
                        edit.apply()
                    }
                } catch (th: Throwable) {
                }
            }


            // The key-set id is handed to the waiting future before the session is released, so
            // the waiter already has its value even if release throws.
            5 -> {
                val o = owner as OfflineLicenseHelper?
                val session = arg1 as DrmSession
                @Suppress("UNCHECKED_CAST")
                (arg2 as SettableFuture<Any?>).set(session.offlineLicenseKeySetId)
                // The helper's event dispatcher is private; the session is released without one.
                session.release(null)
            }
            6 -> (owner as VideoRendererEventListener.EventDispatcher).inputFormatChanged(
                arg1 as Format,
                arg2 as DecoderReuseEvaluation?
            )
            // The handler runs synchronously on the thread executing this task and replies through
            // the given result.
            7 -> {
                val call = owner as MethodCall
                val result = arg1 as MethodChannel.Result
                val dispatcher = arg2 as MethodChannel.MethodCallHandler
                // The plugin's background dispatch, through the public handler API.
                dispatcher.onMethodCall(call, result)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val o = owner as Call<Any?>
                @Suppress("UNCHECKED_CAST")
                val callback = arg1 as Callback<Any?>
                val retainedCallError = arg2 as Throwable
                // The call and its non-null error go to the callback's onFailure on whatever
                // thread runs this task.
                callback.onFailure(o, retainedCallError)
            }
        }
    }
}
