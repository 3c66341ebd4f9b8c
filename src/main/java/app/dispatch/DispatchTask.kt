package app.dispatch

import android.util.Pair
import crashguard.CrashGuard
import graph.SdkContext
import java.util.Locale
import model.ModelManager
import org.json.JSONObject
import source.LoadData
import source.LoadInfo
import source.Source
import suggestion.FeatureExtractor
import suggestion.PredictionHistory
import suggestion.SuggestionClickListener
import utils.Utils

/**
 * One runnable for several actions. The type selects the branch, and each branch casts owner and
 * arg1..arg3 to its own expected types. A type paired with the wrong arguments fails with
 * ClassCastException when run, not when constructed.
 */
class DispatchTask : Runnable {
    @JvmField val type: Int
    @JvmField val owner: Any?
    @JvmField val arg1: Any?
    @JvmField val arg2: Any?
    @JvmField val arg3: Any?

    constructor(owner: Any?, arg1: Any?, arg2: Any?, arg3: Any?, type: Int) {
        this.type = type
        this.owner = owner
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
    }

    override fun run() {
        when (type) {
            // Type 0 forwards a load event. Every other type value runs the suggestion prediction
            // branch.
            0 -> {
                val o = owner as PlaylistSources.ForwardingListener
                val pair = arg1 as Pair<*, *>
                val t = arg2 as LoadInfo?
                val w = arg3 as LoadData?
                o.outer.eventListener.onLoadEvent(pair.first as Int?, pair.second as Source.PeriodId?, t, w)
            }
            else -> {
                val viewData = owner as JSONObject
                val buttonText = arg1 as String
                val listener = arg2 as SuggestionClickListener
                val pathId = arg3 as String
                // This branch is skipped while CrashGuard marks SuggestionClickListener as
                // crashing. Only Throwables that escape the inner block reach CrashGuard.handle.
                if (!CrashGuard.isCrashing(SuggestionClickListener::class.java)) try {
                    // Ordinary Exceptions are swallowed here, so only Errors are reported to
                    // CrashGuard.
                    try {
                        val appName = Utils.getAppName(SdkContext.getApplicationContext())
                        if (appName != null) {
                            val lowerAppName = appName.lowercase(Locale.getDefault())
                            val denseFeatures = FeatureExtractor.denseFeatures(lowerAppName, viewData)
                            val textFeature = FeatureExtractor.textFeature(buttonText, listener.screenName, lowerAppName)
                            // No prediction is made without dense features. A null app name skips
                            // the whole step.
                            if (denseFeatures != null) {
                                val predictions = ModelManager.predict(
                                    ModelManager.Task.MTML_APP_EVENT_PREDICTION,
                                    arrayOf(denseFeatures),
                                    arrayOf(textFeature)
                                )
                                if (predictions != null) {
                                    // Exactly one feature row is passed in, so only the first
                                    // prediction is read.
                                    val prediction = predictions[0]
                                    PredictionHistory.add(pathId, prediction)
                                    // The prediction is recorded in history even when it is
                                    // "other". Only other values are processed further.
                                    if (prediction != "other") {
                                        SuggestionClickListener.Predictions.process(prediction, buttonText, denseFeatures)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                } catch (th: Throwable) {
                    CrashGuard.handle(SuggestionClickListener::class.java, th)
                }
            }
        }
    }
}
