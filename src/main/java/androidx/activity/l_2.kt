/*
 * Runs one of many unrelated actions when posted, choosing it by the integer a and applying it to
 * the object b_3, which each case casts to the type it needs. A caller builds the instance with a
 * target and a case number and posts it to a handler or executor. run does the whole job and keeps
 * no state between runs. Most cases make one call on a view, thread or library object, such as
 * collapsing a toolbar, showing the keyboard or refreshing tabs, menus or wallet data. Case 13
 * turns a Graph request's app-event parameters into Conversions API events, queues them and posts
 * a batch of up to ten as JSON over HTTP. Cases 24 and 27 lay out a tarot spread result and
 * rebuild the browser's menu.
 */
package androidx.activity

import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.HandlerThread
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.appsflyer.AFLogger
import com.appsflyer.internal.AFj1jSDK
import com.bumptech.glide.Glide
import com.facebook.GraphRequest
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.material.search.ActionClickListener
import com.sollenix.salviaplus.api.resp.TarotDetailResp
import com.sollenix.salviaplus.ui.activity.DiceGameKeyboardListener as AskLayoutChangeListener
import com.sollenix.salviaplus.ui.activity.DiceGameAskActivity
import com.sollenix.salviaplus.ui.activity.JavaScriptToolsActivity
import com.sollenix.salviaplus.ui.activity.LiveRoomActivity
import com.sollenix.salviaplus.ui.activity.MainActivity
import com.sollenix.salviaplus.ui.activity.TarotDivineFlipListener
import com.sollenix.salviaplus.ui.activity.TarotGameActivity
import com.sollenix.salviaplus.ui.activity.WalletActivity
import com.sollenix.salviaplus.ui.activity.WebBrowserActivity
import com.sollenix.salviaplus.ui.fragment.HomeFragment
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment

import app.events2.JsonUtils
import com.facebook.internal.Logger as LogSystem

import app.common.DisplayUtils

import g9.GiftAnimationController

import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException

import com.facebook.LoggingBehavior

import com.facebook.appevents.cloudbridge.AppEventType
import com.facebook.appevents.cloudbridge.ConversionsApiClient
import com.facebook.appevents.cloudbridge.ConversionsApiTransformer
import com.facebook.appevents.cloudbridge.CustomEventField
import com.facebook.appevents.cloudbridge.CustomEventSection
import com.facebook.appevents.cloudbridge.RawEventField
import com.facebook.appevents.cloudbridge.SendResultHandler

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import app.util.LiveChatManager

import unnamed.MediaDrmHelper

class l_2(@JvmField val b_3: Any, @JvmField val a: Int) :
    Runnable {
    /**
     * Each run does its work synchronously and returns. Nothing is reported back to the poster
     * except through the calls each case makes.
     */
    override fun run() {
        // Any value with no branch of its own, such as 16 or anything above 28, reaches the else
        // branch. There b_3 must be a LiveChannelFragment.QueueTimeoutTask, or the cast throws
        // ClassCastException.
        when (this.a) {
            // Library-internal cases with no public call in the real library (the app never posts them) do nothing; those of stand-in SDKs call the stand-in.
            0 -> {} // androidx.activity internal, absent from activity 1.3.1
            // collapseActionView has no effect when the toolbar has no expanded action view.
            1 -> (this.b_3 as Toolbar).collapseActionView()
            2 -> {
                val view = b_3 as View
                // The literal is the value of Context.INPUT_METHOD_SERVICE. Flags 0 asks for the
                // keyboard with neither SHOW_IMPLICIT nor SHOW_FORCED, and the boolean that
                // showSoftInput returns is ignored.
                val inputMethodManager = (view.context.getSystemService("input_method") as InputMethodManager)
                inputMethodManager.showSoftInput(view, 0)
            }
            3 -> {} // ExoPlayer internal
            4 -> {} // ExoPlayer RTSP internal
            // quit stops the thread's looper at once, and messages still queued on it are not
            // delivered.
            5 -> (this.b_3 as HandlerThread).quit()
            6 -> {} // ExoPlayer ProgressiveMediaPeriod internal (continue-loading callback)
            7 -> {
                MediaDrmHelper.touch(b_3)
                throw NullPointerException()
            }
            8 -> {
                throw NullPointerException()
            }
            9 -> {
                throw NullPointerException()
            }
            10 -> {} // WorkManager alarm-dispatcher internal
            11 -> {
                @Suppress("UNCHECKED_CAST")
                AFLogger.c(b_3 as Function1<Any?, Unit>)
            }
            12 -> AFj1jSDK.a(b_3 as AFj1jSDK)
            13 -> {
                val request = b_3 as GraphRequest
                // graphPath may be null; pathComponents then stays null and the request falls
                // through to the error log at the end of this case.
                val graphPath = request.graphPath
                var pathComponents: List<String>? = null
                if (graphPath != null) {
                    pathComponents = graphPath.split("/")
                }
                val loggingBehavior = LoggingBehavior.DEVELOPER_ERRORS
                // Only a path of exactly two parts goes on. For example "123/activities" splits
                // into two parts, while "/123/activities" gives three because of the leading empty
                // segment, so it is only logged.
                if (pathComponents != null && pathComponents.size == 2) {
                    val url: String
                    try {
                        // credentials is read before any work is done. If it was never set, the
                        // access throws, and the run ends here with nothing queued or sent.
                        val credentials = ConversionsApiClient.credentials
                        // A baseUrl B and a datasetId D give the endpoint B/capi/D/events.
                        url = credentials.baseUrl + "/capi/" + credentials.datasetId + "/events"
                    } catch (e: UninitializedPropertyAccessException) {
                        LogSystem.log(
                            loggingBehavior, "CAPITransformerWebRequests",
                            "\n Credentials not initialized Error when logging: \n%s", e
                        )
                        return
                    }
                    // With no graphObject bundle, transformedEvents stays null and nothing is
                    // queued or sent, even though the URL was already built.
                    val bundle = request.graphObject
                    val loggingBehavior2 = LoggingBehavior.APP_EVENTS
                    var transformedEvents: List<Map<String, Any>>? = null
                    if (bundle != null) {
                        // toMutableMap makes a new map, so the custom_events assignment below
                        // changes only this copy.
                        val parameters = JsonUtils.jsonObjectToMap(bundle).toMutableMap()
                        // request.tag replaces any custom_events value already in the parameters.
                        parameters["custom_events"] = request.tag as Any
                        // The log lists every parameter as "key : value", one per line, using the
                        // platform line separator.
                        val dataLog = StringBuilder()
                        for (key in parameters.keys) {
                            dataLog.append(key)
                            dataLog.append(" : ")
                            dataLog.append(parameters[key])
                            dataLog.append(System.getProperty("line.separator"))
                        }
                        LogSystem.log(
                            loggingBehavior2, "CAPITransformerWebRequests", "\nGraph Request data: \n\n%s \n\n",
                            dataLog
                        )
                        // The four collections gather output by destination: user fields, app
                        // fields, converted custom events, and other recognised top-level keys.
                        val userData = LinkedHashMap<String, Any>()
                        val appData = LinkedHashMap<String, Any>()
                        val customEvents = ArrayList<Map<String, Any>>()
                        val restOfData = LinkedHashMap<String, Any>()
                        // Any value other than the two named strings gives OTHER. OTHER skips both
                        // the sorting loop and the event building below, so transformedEvents
                        // stays null and nothing is sent.
                        val eventType = when (parameters["event"] as String) {
                            "MOBILE_APP_INSTALL" -> AppEventType.MOBILE_APP_INSTALL
                            "CUSTOM_APP_EVENTS" -> AppEventType.CUSTOM
                            else -> AppEventType.OTHER
                        }
                        if (eventType != AppEventType.OTHER) {
                            for ((key, value) in parameters) {
                                // Each key is matched against RawEventField raw values by a linear
                                // scan of all enum constants. A key with no match goes on to the
                                // custom-events and DataKey checks.
                                val field = RawEventField.values().firstOrNull { it.rawValue == key }
                                if (field != null) {
                                    val mapping = ConversionsApiTransformer.fieldMappings[field]
                                    if (mapping != null) {
                                        // A mapped field whose section has ordinal 0 goes to
                                        // userData, and one with ordinal 1 goes to appData. Fields
                                        // of any other section are dropped, and so are fields with
                                        // no mapping.
                                        val ordinal = mapping.section.ordinal
                                        if (ordinal != 0) {
                                            if (ordinal == 1) {
                                                val outputField = ConversionsApiTransformer.fieldMappings[field]?.field
                                                if (outputField != null) {
                                                    appData[outputField.rawValue] = value
                                                }
                                            }
                                        } else if (field == RawEventField.USER_DATA) {
                                            // USER_DATA carries a JSON object as a string, and its
                                            // entries are merged straight into userData rather
                                            // than stored under one key. A parse failure is
                                            // logged, only this field is skipped, and the other
                                            // parameters are still sorted.
                                            try {
                                                userData.putAll(JsonUtils.jsonObjectToMap(JSONObject(value as String)))
                                            } catch (e: JSONException) {
                                                LogSystem.log(
                                                    loggingBehavior2, "AppEventsConversionsAPITransformer",
                                                    "\n transformEvents JSONException: \n%s\n%s", value, e
                                                )
                                            }
                                        } else {
                                            val outputField = ConversionsApiTransformer.fieldMappings[field]?.field
                                            if (outputField != null) {
                                                userData[outputField.rawValue] = value
                                            }
                                        }
                                    }
                                } else if (eventType == AppEventType.CUSTOM && key == "custom_events" && value is String) {
                                    // Custom events are parsed only for CUSTOM requests and only
                                    // when custom_events holds a string. Each element of that
                                    // array is itself parsed as a JSON object.
                                    val parsedEvents = ArrayList<Map<String, Any>>()
                                    val parsed = try {
                                        for (eventJson in JsonUtils.jsonArrayToList(JSONArray(value))) {
                                            parsedEvents.add(JsonUtils.jsonObjectToMap(JSONObject(eventJson)))
                                        }
                                        true
                                    } catch (e: JSONException) {
                                        LogSystem.log(
                                            loggingBehavior2, "AppEventsConversionsAPITransformer",
                                            "\n transformEvents JSONException: \n%s\n%s", value, e
                                        )
                                        // When the array fails to parse, any events parsed before
                                        // the failure are discarded, because parsed becomes false.
                                        false
                                    }
                                    var convertedEvents: ArrayList<Map<String, Any>>? = null
                                    // A bad or empty array leaves convertedEvents null. No custom
                                    // events are then added, and the CUSTOM branch further down
                                    // builds nothing.
                                    if (parsed && parsedEvents.isNotEmpty()) {
                                        convertedEvents = ArrayList()
                                        for (event in parsedEvents) {
                                            val customData = LinkedHashMap<String, Any>()
                                            val converted = LinkedHashMap<String, Any>()
                                            for (eventKey in event.keys) {
                                                // Event keys that match no CustomEventField, or that
                                                // have no mapping, are left out of the converted
                                                // event.
                                                val customField = CustomEventField.values().firstOrNull { it.rawValue == eventKey }
                                                val customMapping = customField?.let { ConversionsApiTransformer.customEventFieldMappings[it] }
                                                if (customField != null && customMapping != null) {
                                                    val outputField = customMapping.field
                                                    val section = customMapping.section
                                                    if (section != null) {
                                                        // When a section is set, only CUSTOM_DATA is kept:
                                                        // its values are normalised and gathered under
                                                        // custom_data. Fields of any other section are
                                                        // dropped.
                                                        if (section == CustomEventSection.CUSTOM_DATA) {
                                                            customData[outputField.rawValue] =
                                                                ConversionsApiTransformer.normalizeValue(event[eventKey] as Any, eventKey) as Any
                                                        }
                                                    } else {
                                                        try {
                                                            // With no section, only EVENT_NAME and EVENT_TIME
                                                            // are kept. A name found in eventNameMappings is
                                                            // replaced by the mapped raw value, or by an empty
                                                            // string when that value is null, and a name that is
                                                            // not found passes through unchanged.
                                                            if (customField == CustomEventField.EVENT_NAME && event[eventKey] as String? != null) {
                                                                var eventName = event[eventKey] as String
                                                                val eventNameMappings = ConversionsApiTransformer.eventNameMappings
                                                                if (eventNameMappings.containsKey(eventName)) {
                                                                    eventName = eventNameMappings[eventName]?.rawValue ?: ""
                                                                }
                                                                converted[outputField.rawValue] = eventName
                                                                // continue moves on to the next key, so the
                                                                // EVENT_TIME check is never tried on the name.
                                                                continue
                                                            }
                                                            // A time value that is not an Int makes the cast
                                                            // throw ClassCastException. The exception is logged
                                                            // and only that key is skipped.
                                                            if (customField == CustomEventField.EVENT_TIME && event[eventKey] as Int? != null) {
                                                                converted[outputField.rawValue] =
                                                                    ConversionsApiTransformer.normalizeValue(event[eventKey] as Any, eventKey) as Any
                                                            }
                                                        } catch (e: ClassCastException) {
                                                            LogSystem.log(
                                                                loggingBehavior2, "AppEventsConversionsAPITransformer",
                                                                "\n transformEvents ClassCastException: \n %s ",
                                                                e.stackTraceToString()
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                            // custom_data is added only when at least one field
                                            // went there, so an event with none has no custom_data
                                            // key at all.
                                            if (customData.isNotEmpty()) {
                                                converted["custom_data"] = customData
                                            }
                                            // Every parsed event is added, even one whose keys all
                                            // fell through and left converted empty.
                                            convertedEvents.add(converted)
                                        }
                                    }
                                    if (convertedEvents != null) {
                                        customEvents.addAll(convertedEvents)
                                    }
                                } else {
                                    // Any other key is copied unchanged, but only when it matches
                                    // a DataKey raw value.
                                    val dataKey = ConversionsApiTransformer.DataKey.values().firstOrNull { it.rawValue == key }
                                    if (dataKey != null) {
                                        restOfData[key] = value
                                    }
                                }
                            }
                        }
                        if (eventType != AppEventType.OTHER) {
                            val installTimestamp = parameters["install_timestamp"]
                            val commonData = LinkedHashMap<String, Any>()
                            // Every output event starts from commonData: action_source "app", the
                            // gathered user and app data, and the recognised top-level keys.
                            commonData["action_source"] = "app"
                            commonData["user_data"] = userData
                            commonData["app_data"] = appData
                            commonData.putAll(restOfData)
                            val ordinal = eventType.ordinal
                            // Ordinal 0 builds one install event and needs install_timestamp.
                            // Ordinal 1 builds one event per custom event and needs at least one.
                            // If the needed input is missing, transformedEvents stays null and
                            // nothing is queued.
                            if (ordinal != 0) {
                                if (ordinal == 1 && customEvents.isNotEmpty()) {
                                    val combined = ArrayList<Map<String, Any>>()
                                    transformedEvents = combined
                                    for (customEvent in customEvents) {
                                        val merged = LinkedHashMap<String, Any>()
                                        // Custom event keys are put after the common ones, so on a
                                        // clash the custom event's value wins. Three custom events
                                        // give three merged events.
                                        merged.putAll(commonData)
                                        merged.putAll(customEvent)
                                        combined.add(merged)
                                    }
                                }
                            } else if (installTimestamp != null) {
                                val installEvent = LinkedHashMap<String, Any>()
                                installEvent.putAll(commonData)
                                // The install event takes its time straight from
                                // install_timestamp, with no normalising.
                                installEvent["event_name"] = "MobileAppInstall"
                                installEvent["event_time"] = installTimestamp
                                transformedEvents = listOf(installEvent)
                            }
                        }
                    }
                    if (transformedEvents != null) {
                        // New events go to the end of the shared pendingEvents queue, after
                        // anything left there by earlier runs.
                        ConversionsApiClient.pendingEvents.addAll(transformedEvents)
                        // Keep at most the newest 1000 queued events
                        val max = Math.max(0, ConversionsApiClient.pendingEvents.size - 1000)
                        // For example, 995 queued plus 10 new gives 1005, so max is 5 and the five
                        // oldest entries are dropped, leaving 1000.
                        if (max > 0) {
                            @Suppress("UNCHECKED_CAST")
                            ConversionsApiClient.pendingEvents =
                                ConversionsApiClient.pendingEvents.drop(max) as MutableList<Map<String, Any>>
                        }
                        // At most ten events leave the queue per run. With 1000 queued, min is 10,
                        // so indices 0 to 9 are copied into the batch and removed, and the rest
                        // wait for a later send. An event was just added, so min is at least 1 and
                        // the range is never empty.
                        val min = Math.min(ConversionsApiClient.pendingEvents.size, 10)
                        val batch = ConversionsApiClient.pendingEvents.slice(IntRange(0, min - 1))
                        // The batch is removed from the queue before the request is made.
                        ConversionsApiClient.pendingEvents.subList(0, min).clear()
                        // The body sent holds the batch under data and the real access key under
                        // accessKey.
                        val jSONObject = JSONObject(
                            mapOf(
                                "data" to JSONArray(batch),
                                "accessKey" to ConversionsApiClient.credentials.accessKey
                            )
                        )
                        // Round-tripping through a string makes a separate object, so masking the
                        // key for the log leaves the sent body unchanged. toString(2) indents the
                        // logged JSON by two spaces.
                        val loggedObject = JSONObject(jSONObject.toString())
                        loggedObject.put("accessKey", "***")
                        val loggedBody = loggedObject.toString(2)
                        LogSystem.log(
                            loggingBehavior2, "CAPITransformerWebRequests",
                            "\nTransformed_CAPI_JSON:\nURL: %s\nFROM=========\n%s\n>>>>>>TO>>>>>>\n%s\n=============\n",
                            url, request, loggedBody
                        )
                        val body = jSONObject.toString()
                        val headers = mapOf("Content-Type" to "application/json")
                        // The handler gets the batch at construction, then the response text and
                        // code after the request.
                        val resultHandler = SendResultHandler(batch)
                        var openedConnection: HttpURLConnection? = null
                        try {
                            // openedConnection is held outside the try so the finally block can
                            // disconnect even when a later step throws.
                            val httpURLConnection = URL(url).openConnection() as HttpURLConnection
                            openedConnection = httpURLConnection
                            httpURLConnection.setRequestMethod("POST")
                            for (name in headers.keys) {
                                httpURLConnection.setRequestProperty(name, headers[name])
                            }
                            // The method was just set to POST, so z5 is true and doOutput lets the
                            // body be written.
                            val z5 = httpURLConnection.getRequestMethod() == "POST" || httpURLConnection.getRequestMethod() == "PUT"
                            httpURLConnection.setDoOutput(z5)
                            // 60000 ms is a 60-second connect timeout; no read timeout is set
                            // here.
                            httpURLConnection.setConnectTimeout(60000)
                            val bufferedOutputStream = BufferedOutputStream(httpURLConnection.getOutputStream())
                            val writer = BufferedWriter(OutputStreamWriter(bufferedOutputStream, "UTF-8"))
                            // use flushes the body and then closes the writer, which also closes
                            // the buffered and connection output streams beneath it.
                            writer.use {
                                writer.write(body)
                                writer.flush()
                            }
                            bufferedOutputStream.close()
                            val response = StringBuilder()
                            // The response body is read only for codes in acceptableStatusCodes.
                            // Any other code leaves responseText empty, and the handler still gets
                            // the code.
                            if (ConversionsApiClient.acceptableStatusCodes.contains(httpURLConnection.getResponseCode())) {
                                BufferedReader(InputStreamReader(httpURLConnection.getInputStream(), "UTF-8")).use { bufferedReader ->
                                    while (true) {
                                        val readLine = bufferedReader.readLine() ?: break
                                        response.append(readLine)
                                    }
                                }
                            }
                            val responseText = response.toString()
                            LogSystem.log(
                                loggingBehavior2, "CAPITransformerWebRequests", "\nResponse Received: \n%s\n%s",
                                responseText, httpURLConnection.getResponseCode()
                            )
                            // HttpURLConnection keeps the response code after its first read, so
                            // asking for it again makes no new request.
                            resultHandler.invoke(responseText, httpURLConnection.getResponseCode())
                        } catch (e3: UnknownHostException) {
                            // UnknownHostException is a subclass of IOException, so this clause
                            // must come before the general one or it would never be reached.
                            LogSystem.log(
                                loggingBehavior2, "CAPITransformerWebRequests", "Connection failed, retrying: \n%s",
                                e3.toString()
                            )
                            // 503 lets the handler retry the batch
                            resultHandler.invoke(null, 503)
                        } catch (e4: IOException) {
                            // Other I/O failures are logged under DEVELOPER_ERRORS and the handler
                            // is not called. The batch already taken off the queue is not handed
                            // back by this code.
                            LogSystem.log(
                                loggingBehavior, "CAPITransformerWebRequests", "Send to server failed: \n%s",
                                e4.toString()
                            )
                        } finally {
                            // disconnect runs on every path once a connection exists. If
                            // openConnection itself threw, openedConnection is still null and
                            // nothing is done.
                            openedConnection?.disconnect()
                        }
                    }
                } else {
                    // Reached when graphPath is null or does not split into exactly two parts.
                    LogSystem.log(
                        loggingBehavior, "CAPITransformerWebRequests",
                        "\n GraphPathComponents Error when logging: \n%s", request
                    )
                }
            }
            14 -> {} // Facebook app-event flush internal; the stand-in SDK keeps its events locally
            15 -> b_3 as DashMediaSource // manifest refresh is internal to ExoPlayer
            17 -> com.netease.nimlib.apm.event.a_2.c(this.b_3 as com.netease.nimlib.apm.event.a_2)
            18 -> com.netease.nimlib.push.net.a_2.k(this.b_3 as com.netease.nimlib.push.net.a_2)
            // Sends an empty message with what set to 1 to the controller's handler, which decides
            // what follows.
            19 -> (this.b_3 as GiftAnimationController).handler.sendEmptyMessage(1)
            20 -> {
                val diceGameAskActivity = b_3 as DiceGameAskActivity
                // Each run adds a new listener object to the decor view, and earlier ones are not
                // removed.
                diceGameAskActivity.getWindow().getDecorView()
                    .addOnLayoutChangeListener(AskLayoutChangeListener(diceGameAskActivity))
            }
            21 -> (this.b_3 as JavaScriptToolsActivity.JsCallback).onDone()
            // 0 is View.VISIBLE.
            22 -> (b_3 as LiveRoomActivity).binding.backButton.setVisibility(0)
            23 -> {
                val mainActivity = b_3 as MainActivity
                // h is the flag the activity last built its tabs with, and h2 is the current value
                // from DisplayUtils.
                val h = mainActivity.showQuestionTab
                val h2 = DisplayUtils.questionTabEnabled
                // Tabs are rebuilt only when the question-tab flag changed. The previous tab
                // comes back if it still exists, otherwise tab 0 is shown.
                if (h != h2) {
                    mainActivity.showQuestionTab = h2
                    // The new flag is stored before the rebuild, so a later run with an unchanged
                    // flag does nothing.
                    mainActivity.setupTabs(0, false)
                    val tabHost = mainActivity.tabHost
                    // For example, if tab 3 was current and the rebuilt host has only 3 tabs,
                    // index 3 is out of range and tab 0 is shown.
                    tabHost.setCurrentTab(
                        if (mainActivity.currentTab < tabHost.getTabCount()) mainActivity.currentTab
                        else 0
                    )
                }
            }
            24 -> {
                val tarotDivineGameActivity = (b_3 as TarotDivineFlipListener).activity
                // 8 is View.GONE and 0 is View.VISIBLE: the single card image is hidden, and the
                // count and the card container are shown.
                tarotDivineGameActivity.cardImage.setVisibility(8)
                tarotDivineGameActivity.countText.setVisibility(0)
                tarotDivineGameActivity.cardContainer.setVisibility(0)
                if (tarotDivineGameActivity.cardContainer.getChildAt(0) != null) {
                    // Child i slides from 0 to i times 45 dp over 1.5 s. At 135 px per 45 dp, the
                    // fourth child (i = 3) ends 405 px to the right while the first stays in
                    // place.
                    val offset = DisplayUtils.dp2px(45.0f).toFloat()
                    for (i6 in 0 until tarotDivineGameActivity.cardContainer.getChildCount()) {
                        val valueAnimatorOfFloat = ObjectAnimator.ofFloat(
                            tarotDivineGameActivity.cardContainer.getChildAt(i6),
                            "translationX",
                            0.0f, i6 * offset
                        )
                        valueAnimatorOfFloat.setInterpolator(AccelerateDecelerateInterpolator())
                        valueAnimatorOfFloat.setDuration(1500L).start()
                    }
                }
                tarotDivineGameActivity.hintText.setVisibility(8)
                // Result cards are drawn only when a result exists and cardIndex is within both
                // cards and the result images. Otherwise the run ends after hiding the hint.
                if (tarotDivineGameActivity.result != null &&
                    tarotDivineGameActivity.cardIndex < tarotDivineGameActivity.cards.size &&
                    tarotDivineGameActivity.cardIndex < tarotDivineGameActivity.result.images.size
                ) {
                    for (i8 in 0 until tarotDivineGameActivity.cards.size) {
                        val bean = tarotDivineGameActivity.cards[i8]
                        val imageView = ImageView(tarotDivineGameActivity)
                        imageView.setTag("iv$i8")
                        // Both x and y are fractions of the screen width, so the spread scales
                        // with width alone. A card at x 0.25 on a 1080 px wide screen sits at 270
                        // px.
                        imageView.setX((bean.x * DisplayUtils.screenWidth(tarotDivineGameActivity)).toFloat())
                        imageView.setY((bean.y * DisplayUtils.screenWidth(tarotDivineGameActivity)).toFloat())
                        imageView.setBackground(
                            compat.ColorResolver.getDrawable(tarotDivineGameActivity, 2131231661)
                        )
                        val layoutParams = RelativeLayout.LayoutParams(-2, -2)
                        layoutParams.width = Math.round(
                            bean.width_screen_ratio * DisplayUtils.screenWidth(tarotDivineGameActivity)
                        ).toInt()
                        // Height follows the aspect ratio: a card 300 px wide with ratio 0.6 is
                        // 500 px tall.
                        layoutParams.height = Math.round(layoutParams.width / bean.aspect_ratio).toInt()
                        imageView.setLayoutParams(layoutParams)
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY)
                        tarotDivineGameActivity.resultLayout.addView(imageView)
                        val textView = TextView(tarotDivineGameActivity)
                        textView.setTag("tv$i8")
                        textView.setBackground(
                            compat.ColorResolver.getDrawable(tarotDivineGameActivity, 2131230892)
                        )
                        textView.setTextColor(
                            compat.ColorResolver.getColor(tarotDivineGameActivity, 2131100661)
                        )
                        textView.setTextSize(12.0f)
                        val layoutParams2 = RelativeLayout.LayoutParams(
                            DisplayUtils.dp2px(20.0f),
                            DisplayUtils.dp2px(20.0f)
                        )
                        textView.setLayoutParams(layoutParams2)
                        val imageX = imageView.getX()
                        // Center the index badge under the card
                        textView.setX((layoutParams.width - layoutParams2.width) / 2.0f + imageX)
                        // badgeTop sets the badge's bottom edge level with the card's bottom, and
                        // the setY below lifts it a further 10 dp.
                        val badgeTop = imageView.getY() + layoutParams.height - layoutParams2.height
                        var nameTextSize = 10.0f
                        textView.setY(badgeTop - DisplayUtils.dp2px(10.0f))
                        // The badge shows the card's index as stored, and the name lookup below
                        // treats that index as 1-based.
                        textView.setText(tarotDivineGameActivity.cards[i8].index.toString())
                        textView.setGravity(17)
                        tarotDivineGameActivity.resultLayout.addView(textView)
                        val textView2 = TextView(tarotDivineGameActivity)
                        textView2.setTag("tv_name_$i8")
                        textView2.setTextColor(Color.parseColor("#BFAE76"))
                        textView2.setBackgroundColor(0)
                        // The name text size depends on the card count: 4 or fewer use 11 sp, 5 or
                        // 6 keep 10 sp, and more than 6 use 9 sp.
                        if (tarotDivineGameActivity.cards.size <= 4) {
                            nameTextSize = 11.0f
                        } else if (tarotDivineGameActivity.cards.size > 6) {
                            nameTextSize = 9.0f
                        }
                        textView2.setTextSize(nameTextSize)
                        textView2.setLayoutParams(RelativeLayout.LayoutParams(layoutParams.width, -2))
                        textView2.setX(imageView.getX())
                        // The name sits 3 dp under the card, as wide as the card, with its text
                        // centred (gravity 17 is Gravity.CENTER).
                        textView2.setY(imageView.getY() + layoutParams.height + DisplayUtils.dp2px(3.0f))
                        textView2.setGravity(17)
                        // index - 1 picks the result item. An index of 0, one past the end, or an
                        // element of the wrong type throws; the exception is only printed and the
                        // name stays empty.
                        try {
                            textView2.setText(
                                (tarotDivineGameActivity.result.items[
                                    tarotDivineGameActivity.cards[i8].index - 1
                                ] as TarotDetailResp).cardName
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        tarotDivineGameActivity.resultLayout.addView(textView2)
                        // The name is added hidden (8 is View.GONE), but its position still counts
                        // toward the canvas height below.
                        textView2.setVisibility(8)
                        // When the bottom of this name's first line passes canvasHeight, both
                        // heights grow to that value (rounded) and the result layout's height is
                        // set to match. The lowest name therefore sets the final size.
                        if (textView2.getY() + textView2.getLineHeight() > tarotDivineGameActivity.canvasHeight) {
                            tarotDivineGameActivity.canvasHeight =
                                Math.round(textView2.getY() + textView2.getLineHeight()).toFloat()
                            tarotDivineGameActivity.contentHeight =
                                Math.round(textView2.getY() + textView2.getLineHeight()).toFloat()
                            tarotDivineGameActivity.resultLayout.getLayoutParams().height =
                                tarotDivineGameActivity.canvasHeight.toInt()
                        }
                    }
                }
            }
            25 -> {
                val tarotGameActivity = b_3 as TarotGameActivity
                // moveCount grows by one on each run, before spreadCards is called.
                tarotGameActivity.moveCount++
                tarotGameActivity.spreadCards()
            }
            26 -> (this.b_3 as WalletActivity).getWalletBalance()
            27 -> {
                val webBrowserActivity = b_3 as WebBrowserActivity
                // Nothing is done while the web view is null.
                if (webBrowserActivity.webView != null) {
                    // The page is first asked, through evaluate, for the callback named for the
                    // current mode: setMenu2 for the multi-item bar, setMenu otherwise. menuItems
                    // is then read as it stands now.
                    webBrowserActivity.evaluate(
                        null,
                        webBrowserActivity.getCallbackName(if (webBrowserActivity.useMenu2) "setMenu2" else "setMenu"),
                        0
                    )
                    val multiMenu = webBrowserActivity.useMenu2
                    val menuItems = webBrowserActivity.menuItems
                    // In multi-item mode the single-entry container is hidden and the bar is
                    // rebuilt from scratch. It is shown only when there are items, cleared, then
                    // filled with one cell per item.
                    if (multiMenu) {
                        webBrowserActivity.containerLayout.setVisibility(8)
                        webBrowserActivity.buttonBar.setVisibility(0)
                        if (menuItems.isEmpty()) {
                            webBrowserActivity.buttonBar.setVisibility(8)
                        }
                        webBrowserActivity.buttonBar.removeAllViews()
                        for (next in menuItems) {
                            // An item with neither an icon nor a label gets no cell.
                            if (TextUtils.isEmpty(next.icon) && TextUtils.isEmpty(next.label)) {
                                continue
                            }
                            val linearLayout = LinearLayout(webBrowserActivity)
                            linearLayout.setBackgroundResource(2131230860)
                            linearLayout.setGravity(17)
                            linearLayout.setLayoutParams(LinearLayout.LayoutParams(-2, -1))
                            // An icon wins over a label, so an item with both shows only its icon.
                            if (!TextUtils.isEmpty(next.icon)) {
                                val imageView2 = ImageView(webBrowserActivity)
                                // Icons whose string starts with "http" are loaded through Glide
                                // into a 45 dp square. Any other icon string is drawn by
                                // getMenuIcon, tinted -1 (opaque white) in full screen and with a
                                // resource colour otherwise.
                                if (next.icon.startsWith("http")) {
                                    imageView2.setScaleType(ImageView.ScaleType.FIT_XY)
                                    val B2 = DisplayUtils.dp2px(45.0f)
                                    imageView2.setLayoutParams(LinearLayout.LayoutParams(B2, B2))
                                    Glide.with(webBrowserActivity.getApplicationContext()).load(next.icon)
                                        .into(imageView2)
                                } else {
                                    imageView2.setImageBitmap(
                                        webBrowserActivity.getMenuIcon(
                                            if (webBrowserActivity.isFullScreen) -1 else webBrowserActivity.getResources()
                                                .getColor(2131099852),
                                            next.icon
                                        )
                                    )
                                }
                                linearLayout.addView(imageView2)
                            } else {
                                val textView3 = TextView(webBrowserActivity)
                                textView3.setText(next.label)
                                textView3.setPadding(
                                    DisplayUtils.dp2px(10.0f),
                                    0,
                                    DisplayUtils.dp2px(10.0f),
                                    0
                                )
                                textView3.setTextColor(
                                    if (webBrowserActivity.isFullScreen) -1 else webBrowserActivity.getResources()
                                        .getColor(2131099852)
                                )
                                textView3.setGravity(17)
                                linearLayout.addView(textView3)
                            }
                            // Each cell gets its own click listener bound to its item.
                            linearLayout.setOnClickListener(webBrowserActivity.MenuItemClickListener(next))
                            webBrowserActivity.buttonBar.addView(linearLayout)
                        }
                    } else {
                        // In single-entry mode the bar is hidden and the container shows one item,
                        // or a "more" icon when there are several. With no items the container is
                        // hidden as well.
                        webBrowserActivity.containerLayout.setVisibility(0)
                        webBrowserActivity.buttonBar.setVisibility(8)
                        if (menuItems.isEmpty()) {
                            webBrowserActivity.containerLayout.setVisibility(8)
                        } else if (menuItems.size == 1) {
                            val item = menuItems[0]
                            webBrowserActivity.subtitleView.setTextColor(
                                if (webBrowserActivity.isFullScreen) -1 else webBrowserActivity.getResources()
                                    .getColor(2131099852)
                            )
                            // With one item, an icon clears the subtitle text. A label-only item
                            // shows its label and clears the icon.
                            if (!TextUtils.isEmpty(item.icon)) {
                                if (item.icon.startsWith("http")) {
                                    webBrowserActivity.leftIconView.setScaleType(ImageView.ScaleType.FIT_XY)
                                    // leftIconView's layout params must be a
                                    // FrameLayout.LayoutParams, or this cast throws.
                                    val layoutParams4 =
                                        webBrowserActivity.leftIconView.getLayoutParams() as FrameLayout.LayoutParams
                                    layoutParams4.width = DisplayUtils.dp2px(45.0f)
                                    layoutParams4.height = DisplayUtils.dp2px(45.0f)
                                    webBrowserActivity.leftIconView.setLayoutParams(layoutParams4)
                                    Glide.with(webBrowserActivity.getApplicationContext()).load(item.icon)
                                        .into(webBrowserActivity.leftIconView)
                                } else {
                                    webBrowserActivity.leftIconView.setImageBitmap(
                                        webBrowserActivity.getMenuIcon(
                                            if (!webBrowserActivity.isFullScreen) webBrowserActivity.getResources()
                                                .getColor(2131099852) else -1,
                                            item.icon
                                        )
                                    )
                                }
                                webBrowserActivity.subtitleView.setText("")
                            } else {
                                webBrowserActivity.leftIconView.setImageBitmap(null)
                                webBrowserActivity.subtitleView.setText(item.label)
                            }
                            webBrowserActivity.containerLayout.setOnClickListener(webBrowserActivity.MenuItemClickListener(item))
                        } else {
                            // Two or more items sit behind one "more" icon, and its click goes to
                            // ActionClickListener rather than to any single item.
                            webBrowserActivity.subtitleView.setText("")
                            webBrowserActivity.subtitleView.setTextColor(
                                if (webBrowserActivity.isFullScreen) -1 else webBrowserActivity.getResources()
                                    .getColor(2131099852)
                            )
                            webBrowserActivity.leftIconView.setImageBitmap(
                                webBrowserActivity.getMenuIcon(
                                    if (!webBrowserActivity.isFullScreen) webBrowserActivity.getResources()
                                        .getColor(2131099852) else -1,
                                    "more"
                                )
                            )
                            webBrowserActivity.containerLayout.setOnClickListener(ActionClickListener(webBrowserActivity, 17))
                        }
                    }
                }
            }
            28 -> (this.b_3 as HomeFragment).retryOnError = false
            else -> {
                // Every value of a not handled above lands here, including 16 and anything over
                // 28.
                val fragment = (b_3 as LiveChannelFragment.QueueTimeoutTask).fragment
                // activity!! throws if the fragment is no longer attached, and then the toast,
                // sendUserLeft and the timer cancel are all skipped.
                val string3 = fragment.activity!!.getString(2131886141)
                LiveChatManager.showToast(string3)
                fragment.sendUserLeft()
                // The queue timer is cancelled last, after the toast and sendUserLeft.
                fragment.queueTimer.cancel()
            }
        }
    }
}
