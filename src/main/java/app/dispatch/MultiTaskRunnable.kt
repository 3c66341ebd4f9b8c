/*
 * Holds one deferred call in a Runnable with three untyped slots, cast on run by the integer kind.
 * Kinds 0 and 4 forward ExoPlayer events to a listener or dispatcher. Kinds 2, 6, 7 and 8 pass
 * their slots straight to static helpers. Kind 5 runs a task and completes a future with its
 * result. Any other kind builds and shows an alert dialog on the activity in the first slot. A
 * slot of the wrong type makes run throw at its cast.
 */
package app.dispatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Pair
import app.listeners2.DialogDismissListener
import com.appsflyer.internal.AFb1tSDK
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.util.Util
import com.google.common.util.concurrent.SettableFuture
import dialog.AlertDialogBuilder
import com.google.android.exoplayer2.source.MediaLoadData as MediaData
import org.json.JSONObject
import unnamed.Stubs

class MultiTaskRunnable(val first: Any?, val kind: Int, val second: Any?, val third: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val listener = first as MediaSourceEventListener
                // The period id is cast as non-null here, so a pair with a null second element
                // fails the cast.
                val pair = second as Pair<*, *>
                listener.onUpstreamDiscarded(
                    pair.first as Int,
                    pair.second as MediaSource.MediaPeriodId,
                    third as MediaData
                )
            }
            1 -> {
                Stubs.consume(first)
                // These casts run before the throw, so a wrong argument type surfaces as
                // ClassCastException instead.
                val sql = second as String
                val inputArguments = third as List<*>
                // This path always ends in a NullPointerException.
                throw NullPointerException()
            }
            2 ->
                AFb1tSDK.a(first as AFb1tSDK, second as Context, third as Intent)
            3 -> {
                // Only context is used; the two strings are cast so that wrong types still throw.
                val applicationId = first as String
                val context = second as Context
                val gateKeepersKey = third as String
                // Facebook's gatekeeper fetch (a Graph request and its cache) is internal to the SDK
                // and not in its stand-in, so nothing is fetched or stored.
                Stubs.consume(context)
            }
            4 ->
                (first as AudioRendererEventListener.EventDispatcher).inputFormatChanged(
                    second as Format,
                    third as DecoderReuseEvaluation
                )
            5 -> {
                // The cast is unchecked; a non-future object fails only at the isCancelled call.
                @Suppress("UNCHECKED_CAST")
                val future = first as SettableFuture<Any?>
                // Util.postOrRunWithCompletion's task, through the public future API.
                if (!future.isCancelled) try {
                    (second as Runnable).run()
                    // The future is completed with third, which may be null, only after the task
                    // returns; a cancelled future skips the task entirely.
                    future.set(third)
                } catch (e: Throwable) {
                    // Any Throwable, Errors included, completes the future exceptionally rather
                    // than leaving run.
                    future.setException(e)
                }
            }
            6 ->
                com.netease.nimlib.database.a_2.c(first as Context, second as String, third as com.netease.nimlib.database.g_2)
            7 ->
                com.netease.nimlib.net.a.a.d_2.c(
                    first as com.netease.nimlib.net.a.a.d_2,
                    second as com.netease.nimlib.net.a.a.e_2,
                    third as String
                )
            8 -> {
                val site = first as String
                com.netease.nimlib.push.net.lbs.a_2.c(
                    site,
                    second as com.netease.nimlib.push.net.lbs.a_2.a_3,
                    third as Array<Boolean>
                )
            }
            else -> {
                val activity = first as Activity
                val title = second as String
                val message = third as String
                // The dialog is skipped for a finishing activity, where showing a new window can
                // fail.
                if (!activity.isFinishing) {
                    // The positive button's text is a string resource resolved through this
                    // activity.
                    val str = activity.resources.getString(2131886440)
                    val click = androidx.core.view.u0_2(activity, 22)
                    val dismiss = DialogDismissListener(activity, 1)
                    val builder = AlertDialogBuilder.AlertDialogBuilderInner(activity)
                    builder.title = title
                    builder.setMessage(message)
                    builder.positiveText = str
                    builder.positiveListener = click
                    // All listeners and texts are set on the builder before build, since show runs
                    // on the built dialog.
                    builder.dismissListener = dismiss
                    builder.build().show()
                }
            }
        }
    }
}
