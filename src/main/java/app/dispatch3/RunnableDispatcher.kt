package app.dispatch3

import android.app.job.JobParameters
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Pair
import androidx.window.embedding.ExtensionEmbeddingBackend
import androidx.window.embedding.SplitInfo
import androidx.window.layout.SidecarWindowBackend
import androidx.window.layout.WindowLayoutInfo
import androidx.work.impl.workers.ConstraintTrackingWorker
import appevents.AppEvent
import appevents.AppEventLogger
import appevents.AttributionIdProvider
import audio.AudioOutput
import audio.AudioRendererEvents
import audio.PlayerHost
import com.appsflyer.internal.AFj1lSDK
import com.appsflyer.internal.AFj1sSDK
import com.facebook.GraphRequest
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.util.NetworkTypeObserver
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.google.firebase.messaging.ImageDownload
import constraints.TokenRequester
import crashguard.CrashReporter
import fbcore.FacebookException
import fbcore.FacebookSdk
import fbcore.LoggingBehavior
import fbevents.ServerEventBuilder
import app.events2.AttributionInfoStore
import app.events2.LogSystem
import fontres.FontResources
import jobs.TokenRequest
import loader.UriLoader
import login.LoginHeartbeat
import mediasource.SessionEventSink
import mediautil.NetworkTypeSource
import org.json.JSONException
import playback.DecoderStats
import app.dispatch.MediaEventHost
import products.ProductEventHandler
import relay.RelayRunnable
import app.dispatch2.RequestSender
import search.QueryHandler
import video.VideoEventHandler

/**
 * Runs one of 29 actions chosen by type. Each case casts target and argument to the types that
 * action needs, so a type code paired with the wrong objects throws ClassCastException. A null
 * passed to a non-null cast throws NullPointerException. Any type outside 1..28 falls through to
 * the ImageDownload action.
 */
class RunnableDispatcher(
    @JvmField val type: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : Runnable {

    override fun run() {
        val t = target
        val a = argument
        when (type) {
            1 -> run {
                FontResources.FontCallback.deliverTypeface(t as FontResources.FontCallback, a as Typeface)
            }

            2 -> run {
                // The network type is read when this runs, not when it was posted.
                val source = t as NetworkTypeSource
                (a as NetworkTypeSource.Listener).onNetworkTypeChanged(source.currentNetworkType())
            }

            3 -> run {
                (t as MediaEventHost.ForwardingListener).run {
                    @Suppress("UNCHECKED_CAST")
                    a as Pair<Int, SessionEventSink.Key>
                    // The Pair cast is unchecked. Wrong element types surface only when first and
                    // second are used.
                    outer.eventSink.dispatchEvent(a.first, a.second)
                }
            }

            4 -> run {
                (t as AudioRendererEvents.Dispatcher).run {
                    a as DecoderStats
                    // acquire and release the stats lock before passing them on
                    synchronized(a) {
                    }
                    events.onAudioStats(a)
                }
            }

            5 -> run {
                (t as AudioRendererEvents.Dispatcher).run {
                    a as String
                    events.onAudioDecoderReleased(a)
                }
            }

            6 -> run {
                (t as AudioRendererEvents.Dispatcher).run {
                    a as AudioOutput.TrackConfig
                    events.onTrackConfig(a)
                }
            }

            7 -> run {
                a as AudioOutput.TrackConfig
                val dispatcher = (t as PlayerHost.OutputListener).outer.eventDispatcher
                val handler: Handler? = dispatcher.handler
                // With no handler the track config is dropped without being relayed.
                handler?.post(RelayRunnable(1, dispatcher, a))
            }

            8 -> run {
                t as RequestSender.Request

                a as RequestSender

                a.send(t.target, t.payload)
            }

            9 -> run {
                t as UriLoader.UriSource
                // pending is reset before load runs, so anything load reads sees false.
                t.pending = false
                t.load(a as Uri)
            }

            10 -> run {
                (t as VideoEventHandler.Dispatcher).run {
                    a as DecoderStats
                    events.onVideoStats(a)
                }
            }

            11 -> run {
                (t as VideoEventHandler.Dispatcher).run {
                    a as String
                    events.onVideoDecoderReleased(a)
                }
            }

            12 -> run {
                t as QueryHandler
                (a as String).run {
                    // this path always fails
                    throw NullPointerException()
                }
            }

            13 -> run {
                @Suppress("UNCHECKED_CAST")
                ExtensionEmbeddingBackend.SplitListenerWrapper.a(
                    t as ExtensionEmbeddingBackend.SplitListenerWrapper,
                    a as List<SplitInfo>
                )
            }

            14 -> run {
                SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a(
                    t as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper,
                    a as WindowLayoutInfo
                )
            }

            15 -> {
                t as TokenRequester
                t.launcher.stop(a as TokenRequest, 3)
            }

            16 -> {
                t as ConstraintTrackingWorker
                // The read of t.g and the write to t.h happen under one lock on t.f, so other code
                // locking t.f cannot run between them.
                synchronized(t.f) {
                    if (t.g) {
                        t.h.set(androidx.work.d_2.a_2.b())
                    } else {
                        @Suppress("UNCHECKED_CAST")
                        t.h.setFuture(a as ListenableFuture<androidx.work.d_2.a_2>)
                    }
                }
            }

            17 -> {
                AFj1lSDK.b(t as AFj1lSDK, a as Runnable)
            }

            18 -> {
                AFj1sSDK.a(t as AFj1sSDK, a as Context)
            }

            19 -> {
                t as Context
                a as String
                // Inner catch swallows every Exception, including the wrapped JSONException. Only
                // non-Exception Throwables reach handleThrowable. The whole block is skipped while
                // CrashReporter reports FacebookSdk.a as crashing.
                if (!CrashReporter.isCrashing(FacebookSdk.a)) {
                    try {
                        try {
                            val identifiers = AttributionInfoStore.Factory.fromContext(t)
                            val preferences = t.getSharedPreferences(
                                "com.facebook.sdk.attributionTracking",
                                Context.MODE_PRIVATE
                            )
                            // One timestamp per argument string, e.g. "ping123" for "123". The
                            // default 0 means never pinged.
                            val key = "ping$a"
                            val timeLastPinged = preferences.getLong(
                                key, 0
                            )
                            val publishParams = try {
                                ServerEventBuilder.build(
                                    ServerEventBuilder.EventType.MOBILE_INSTALL_EVENT, identifiers,
                                    AttributionIdProvider.Lookup.deviceId(
                                        t
                                    ), FacebookSdk.f(t), t
                                )
                            } catch (je: JSONException) {
                                // Wrapped here, but the surrounding catch (Exception) still
                                // discards it.
                                throw FacebookException(
                                    "An error occurred while publishing install.",
                                    je
                                )
                            }
                            val installReferrer = AppEventLogger.Shared.installReferrer()
                            if (installReferrer != null) {
                                publishParams.put("install_referrer", installReferrer)
                            }
                            // With a = "123" this gives "123/activities".
                            val publishUrl = String.format("%s/activities", a)
                            val request = GraphRequest.c_2.h(
                                null,
                                publishUrl,
                                publishParams,
                                null
                            )
                            // Because && short-circuits, request.c() is only called when no
                            // earlier ping is stored under this key. Once a timestamp exists,
                            // later runs build the request but never call it.
                            if (timeLastPinged == 0L && request.c()
                                    .c == null
                            ) {
                                val editor = preferences.edit()
                                editor.putLong(key, System.currentTimeMillis())
                                // apply() updates the in-memory preferences at once and writes to
                                // disk in the background.
                                editor.apply()
                                LogSystem.Printer.log(
                                    LoggingBehavior.APP_EVENTS, FacebookSdk.TAG,
                                    "MOBILE_APP_INSTALL has been logged"
                                )
                            }
                        } catch (e: Exception) {
                            // failures while publishing the install are ignored
                        }
                    } catch (e: Throwable) {
                        CrashReporter.handleThrowable(FacebookSdk.a, e)
                    }
                }
            }

            20 -> run {
                t as Context
                (a as AppEventLogger).run {
                    // bit n is set when the n-th class below is present
                    var isIncluded = 0
                    val bundle = Bundle()

                    val classesToCheck = arrayOf(
                        "com.facebook.core.Core",
                        "com.facebook.login.Login",
                        "com.facebook.share.Share",
                        "com.facebook.places.Places",
                        "com.facebook.messenger.Messenger",
                        "com.facebook.applinks.AppLinks",
                        "com.facebook.marketing.Marketing",
                        "com.facebook.gamingservices.GamingServices",
                        "com.facebook.all.All",
                        "com.android.billingclient.api.BillingClient",
                        "com.android.vending.billing.IInAppBillingService"
                    )

                    // Must stay index-aligned with classesToCheck. A class added without a
                    // matching key throws ArrayIndexOutOfBoundsException at keysToCheck[index].
                    // Keep fewer than 32 entries: an Int has 32 bits, and 1 shl 32 wraps to 1.
                    val keysToCheck = arrayOf(
                        "core_lib_included",
                        "login_lib_included",
                        "share_lib_included",
                        "places_lib_included",
                        "messenger_lib_included",
                        "applinks_lib_included",
                        "marketing_lib_included",
                        "gamingservices_lib_included",
                        "all_lib_included",
                        "billing_client_lib_included",
                        "billing_service_lib_included"
                    )

                    for ((index, className) in classesToCheck.withIndex()) {
                        val key = keysToCheck[index]
                        try {
                            // Class.forName also initializes a class it finds, so its static
                            // initializers run here.
                            Class.forName(className)
                            // E.g. Core and BillingClient present gives 1 or 512 = 513.
                            isIncluded = isIncluded or (1 shl index)
                            bundle.putInt(key, 1)
                        } catch (e: ClassNotFoundException) {
                        }
                    }

                    val preferences: SharedPreferences = t.getSharedPreferences(
                        "com.facebook.sdk.appEventPreferences",
                        Context.MODE_PRIVATE
                    )
                    // The event is logged only when the set of present classes differs from the
                    // stored mask. With none present the mask is 0, which equals the default, so
                    // nothing is logged.
                    if (preferences.getInt("kitsBitmask", 0) != isIncluded) {
                        preferences.edit().putInt("kitsBitmask", isIncluded).apply()
                        logEvent(
                            "fb_sdk_initialize", bundle
                        )
                    }
                }
            }

            21 -> run {
                t as String
                a as AppEvent
                // Skipped entirely while CrashReporter marks ProductEventHandler as crashing. Any
                // throwable from process is reported instead of propagating.
                if (!CrashReporter.isCrashing(ProductEventHandler::class.java)) {
                    try {
                        ProductEventHandler.INSTANCE.process(t, a)
                    } catch (e: Throwable) {
                        CrashReporter.handleThrowable(ProductEventHandler::class.java, e)
                    }
                }
            }

            22 -> {
                t as LoginHeartbeat
                a as Bundle
                // Same guard as above, keyed on LoginHeartbeat.
                if (!CrashReporter.isCrashing(LoginHeartbeat::class.java)) {
                    try {
                        t.logger.log(a, "fb_mobile_login_heartbeat")
                    } catch (e: Throwable) {
                        CrashReporter.handleThrowable(LoginHeartbeat::class.java, e)
                    }
                }
            }

            23 -> {
                // These casts are to nullable types, so null target or argument passes through to
                // the callee instead of failing here.
                JobInfoSchedulerService.a(t as JobInfoSchedulerService?, a as JobParameters?)
            }

            24 -> {
                AudioRendererEventListener.EventDispatcher.b(
                    t as AudioRendererEventListener.EventDispatcher?,
                    a as DecoderCounters?
                )
            }

            25 -> {
                NetworkTypeObserver.a(
                    t as NetworkTypeObserver?,
                    a as NetworkTypeObserver.Listener?
                )
            }

            26 -> {
                Util.c(
                    t as SettableFuture<*>?,
                    a as ListenableFuture<*>?
                )
            }

            27 -> {
                VideoRendererEventListener.EventDispatcher.d(
                    t as VideoRendererEventListener.EventDispatcher?,
                    a as DecoderCounters?
                )
            }

            28 -> {
                VideoRendererEventListener.EventDispatcher.c(
                    t as VideoRendererEventListener.EventDispatcher?,
                    a as Exception?
                )
            }

            else -> {
                ImageDownload.c(t as ImageDownload?, a as TaskCompletionSource<*>?)
            }
        }
    }
}
