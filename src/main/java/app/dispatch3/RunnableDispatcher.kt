/*
 * Runs one of many deferred calls, chosen by an integer type code, so a single Runnable type can
 * carry callbacks for fonts, network type changes, ExoPlayer renderer event dispatchers,
 * WorkManager, a request sender, SDK install and initialization logging, and future cancellation.
 * Each instance fixes the code, a target and an argument at construction. run() casts both to the
 * types its branch expects and makes one call, so a mismatched pairing fails with
 * ClassCastException only when run, not when built. Any code outside 1 to 28 falls through to the
 * ImageDownload branch.
 */
package app.dispatch3

import android.app.job.JobParameters
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Pair
import androidx.core.util.Consumer
import androidx.core.content.res.ResourcesCompat
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.source.MediaSource
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.facebook.appevents.AppEvent
import com.facebook.appevents.AppEventsLogger as AppEventLogger
import org.json.JSONObject
import android.util.Log
import com.facebook.GraphRequest
import com.appsflyer.internal.AFj1lSDK
import com.appsflyer.internal.AFj1sSDK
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
import app.crash.CrashReporter
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import org.json.JSONException
import com.google.android.exoplayer2.decoder.DecoderCounters as DecoderStats
import app.product.ProductEventHandler
import app.dispatch2.RequestSender

class RunnableDispatcher(
    @JvmField val type: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : Runnable {

    /**
     * No branch returns a value. A failed cast throws out of run() to whatever thread runs it,
     * unless it happens inside the try blocks of branches 19, 21 or 22.
     */
    override fun run() {
        // The fields are copied to locals, and bare casts such as `t as RequestSender.Request`
        // then smart-cast these locals for the rest of their branch.
        val t = target
        val a = argument
        when (type) {
            1 -> run {
                (t as ResourcesCompat.FontCallback).onFontRetrieved(a as Typeface)
            }

            2 -> run {
                // The listener gets the observer's network type as read when run() executes, not
                // when this runnable was built.
                val source = t as NetworkTypeObserver
                (a as NetworkTypeObserver.Listener).onNetworkTypeChanged(source.networkType)
            }

            3 -> run {
                // MediaSourceList's forwarding listener is package-private: the event goes to the public DrmSessionEventListener.
                (t as DrmSessionEventListener).run {
                    // The Pair's type arguments cannot be checked at run time, so a wrong element
                    // type fails only when first or second is used in the call below.
                    @Suppress("UNCHECKED_CAST")
                    a as Pair<Int, MediaSource.MediaPeriodId>
                    // first is the window index and second the media period id, in the order the
                    // listener method takes them.
                    onDrmKeysLoaded(a.first, a.second)
                }
            }

            4 -> run {
                // The dispatchers' listeners are private: their public methods post the same calls to them.
                (t as AudioRendererEventListener.EventDispatcher).run {
                    a as DecoderStats
                    // acquire and release the stats lock before passing them on
                    synchronized(a) {
                    }
                    // The same counters object is passed on, not a copy.
                    disabled(a)
                }
            }

            5 -> run {
                (t as AudioRendererEventListener.EventDispatcher).run {
                    a as String
                    // The argument is the released decoder's name.
                    decoderReleased(a)
                }
            }

            6 -> run {
                (t as AudioRendererEventListener.EventDispatcher).run {
                    // ExoPlayer 2.19 has no audio track config event (media3's onAudioTrackInitialized): nothing is told.
                }
            }

            7 -> run {
                // media3's audio sink listener relays an audio track config; ExoPlayer 2.19 has no such event.
            }

            8 -> run {
                // Here target is the request and argument the sender, the reverse of how most
                // branches use the two fields.
                t as RequestSender.Request

                a as RequestSender

                // Only the request's target and payload reach send().
                a.send(t.target, t.payload)
            }

            9 -> run {
                // loader.UriLoader, a library's internal URI source, is not in the build: the URI is not loaded.
                a as Uri
            }

            10 -> run {
                (t as VideoRendererEventListener.EventDispatcher).run {
                    a as DecoderStats
                    // Reports a video decoder enabled with these counters.
                    enabled(a)
                }
            }

            11 -> run {
                (t as VideoRendererEventListener.EventDispatcher).run {
                    a as String
                    decoderReleased(a)
                }
            }

            12 -> run {
                // search.QueryHandler, a library's internal query handler, is not in the build.
                (a as String).run {
                    // this path always fails
                    throw NullPointerException()
                }
            }

            13 -> run {
                // The element type goes unchecked, so the consumer gets whatever List was stored
                // as the argument.
                @Suppress("UNCHECKED_CAST")
                // androidx.window is not in the build: the split listener's callback is a plain Consumer here.
                (t as Consumer<List<*>>).accept(
                    a as List<*>
                )
            }

            14 -> run {
                // androidx.window is not in the build: the layout callback is a plain Consumer here.
                @Suppress("UNCHECKED_CAST")
                (t as Consumer<Any?>).accept(
                    a
                )
            }

            15 -> {
                // WorkManager 2.7 has no TimeLimiter or WorkLauncher: a timed-out work is not stopped here.
            }

            16 -> {
                t as ConstraintTrackingWorker
                // The worker's lock, unmet-constraints flag and future are package-private in WorkManager:
                // the public API can't hand the delegate's result on, so nothing is set here.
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
                // The whole branch is skipped while CrashReporter marks FacebookSdk as crashing.
                if (!CrashReporter.isCrashing(FacebookSdk::class.java)) {
                    // The inner catch takes every Exception, including the FacebookException
                    // thrown below, so only Errors and other non-Exception Throwables reach the
                    // outer catch and CrashReporter.
                    try {
                        try {
                            val identifiers = AppEventLogger.getAnonymousAppDeviceGUID(t)
                            val preferences = t.getSharedPreferences(
                                "com.facebook.sdk.attributionTracking",
                                Context.MODE_PRIVATE
                            )
                            // There is one key per argument string: for a = "123" the key is
                            // "ping123", so each string is pinged at most once after a success.
                            val key = "ping$a"
                            // 0 means no successful ping has been recorded for this key.
                            val timeLastPinged = preferences.getLong(
                                key, 0
                            )
                            val publishParams = try {
                                // The SDK's internal event builder, through org.json and the public settings.
                                JSONObject().put("event", "MOBILE_APP_INSTALL").put("anon_id", identifiers).put(
                                    "application_tracking_enabled",
                                    !FacebookSdk.getLimitEventAndDataUsage(
                                        t
                                    )
                                )
                            } catch (je: JSONException) {
                                throw FacebookException(
                                    "An error occurred while publishing install.",
                                    je
                                )
                            }
                            // The referrer is added only when the logger returns one; otherwise
                            // the field is absent from the body.
                            val installReferrer = AppEventLogger.getInstallReferrer()
                            if (installReferrer != null) {
                                publishParams.put("install_referrer", installReferrer)
                            }
                            // For a = "123" the Graph path is "123/activities".
                            val publishUrl = String.format("%s/activities", a)
                            // The request has a null access token and a null callback, and the
                            // JSON object becomes the POST body.
                            val request = GraphRequest.newPostRequest(
                                null,
                                publishUrl,
                                publishParams,
                                null
                            )
                            // The request is always built, but because && short-circuits,
                            // executeAndWait runs only when timeLastPinged is 0. It blocks the
                            // calling thread until the response arrives. A timestamp is saved only
                            // when the response has no error, so a failed ping is tried again the
                            // next time this branch runs.
                            if (timeLastPinged == 0L && request.executeAndWait()
                                    .error == null
                            ) {
                                val editor = preferences.edit()
                                editor.putLong(key, System.currentTimeMillis())
                                // apply() updates the in-memory preferences at once and writes to
                                // disk asynchronously.
                                editor.apply()
                                Log.d(
                                    "FacebookSDK",
                                    "MOBILE_APP_INSTALL has been logged"
                                )
                            }
                        } catch (e: Exception) {
                            // failures while publishing the install are ignored
                        }
                    } catch (e: Throwable) {
                        CrashReporter.handleThrowable(FacebookSdk::class.java, e)
                    }
                }
            }

            20 -> run {
                t as Context
                (a as AppEventLogger).run {
                    // bit n is set when the n-th class below is present
                    var isIncluded = 0
                    val bundle = Bundle()

                    // This array is parallel to keysToCheck: class i pairs with key i, so both
                    // must keep the same length and order.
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
                            // Only ClassNotFoundException is caught. Other errors from loading or
                            // initializing a found class propagate out of run().
                            Class.forName(className)
                            // If only Core (index 0) and Login (index 1) load, the mask is 1 or 2
                            // = 3.
                            isIncluded = isIncluded or (1 shl index)
                            bundle.putInt(key, 1)
                        } catch (e: ClassNotFoundException) {
                        }
                    }

                    val preferences: SharedPreferences = t.getSharedPreferences(
                        "com.facebook.sdk.appEventPreferences",
                        Context.MODE_PRIVATE
                    )
                    // The event is logged only when the mask differs from the stored one, which
                    // defaults to 0. A first run where no listed class loads gives mask 0 and logs
                    // nothing; any later change in which classes load stores the new mask and logs
                    // again.
                    if (preferences.getInt("kitsBitmask", 0) != isIncluded) {
                        preferences.edit().putInt("kitsBitmask", isIncluded).apply()
                        // This is called on the AppEventLogger passed as the argument, through
                        // run's receiver. The bundle holds 1 under each present class's key and
                        // omits the absent ones.
                        logEvent(
                            "fb_sdk_initialize", bundle
                        )
                    }
                }
            }

            21 -> run {
                t as String
                a as AppEvent
                // This uses the same guard as the install ping: it is skipped while
                // ProductEventHandler is marked crashing, and any Throwable goes to CrashReporter
                // instead of the caller.
                if (!CrashReporter.isCrashing(ProductEventHandler::class.java)) {
                    try {
                        ProductEventHandler.INSTANCE.process(t, a)
                    } catch (e: Throwable) {
                        CrashReporter.handleThrowable(ProductEventHandler::class.java, e)
                    }
                }
            }

            22 -> {
                // LoginLogger and its logger are internal: the heartbeat goes to the public AppEventsLogger.
                a as Bundle
                if (!CrashReporter.isCrashing(AppEventLogger::class.java)) {
                    try {
                        // A new logger is created on every call from the SDK's application
                        // context. Any Throwable from getting the context, creating the logger or
                        // logging is handed to CrashReporter.
                        AppEventLogger.newLogger(FacebookSdk.getApplicationContext()).logEvent("fb_mobile_login_heartbeat", a)
                    } catch (e: Throwable) {
                        CrashReporter.handleThrowable(AppEventLogger::class.java, e)
                    }
                }
            }

            23 -> {
                JobInfoSchedulerService.a(t as JobInfoSchedulerService?, a as JobParameters?)
            }

            // Branches 24 to 28 cast to nullable types and then apply !!, so a null target or
            // argument throws NullPointerException rather than ClassCastException.
            24 -> {
                (t as AudioRendererEventListener.EventDispatcher?)!!.enabled(
                    a as DecoderCounters
                )
            }

            // This makes the same call as branch 2, with the observer as target and the listener
            // as argument.
            25 -> {
                (a as NetworkTypeObserver.Listener?)!!.onNetworkTypeChanged(
                    (t as NetworkTypeObserver?)!!.networkType
                )
            }

            26 -> {
                // Both futures may be cast as null here; the helper's !! rejects null.
                cancelIfCancelled(
                    t as SettableFuture<*>?,
                    a as ListenableFuture<*>?
                )
            }

            27 -> {
                (t as VideoRendererEventListener.EventDispatcher?)!!.disabled(
                    a as DecoderCounters
                )
            }

            // The stored exception is forwarded as the video codec error.
            28 -> {
                (t as VideoRendererEventListener.EventDispatcher?)!!.videoCodecError(
                    a as Exception
                )
            }

            else -> {
                // Every unmatched code ends here, not only 29, and null target or argument values
                // pass these nullable casts unchanged.
                ImageDownload.c(t as ImageDownload?, a as TaskCompletionSource<*>?)
            }
        }
    }

    /** Util.transformFutureAsync's cancel listener: a cancelled output cancels the input future. */
    private fun cancelIfCancelled(output: SettableFuture<*>?, input: ListenableFuture<*>?) {
        // The input is cancelled without interrupting (false) only when the output was cancelled.
        // An output that completed normally leaves the input alone.
        if (output!!.isCancelled) input!!.cancel(false)
    }
}
