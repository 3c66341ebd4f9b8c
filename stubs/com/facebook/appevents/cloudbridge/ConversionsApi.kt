// Stand-in for the Facebook SDK's Conversions API Gateway ("cloudbridge") pieces, under the names the app's
// copy of the SDK's request transformer uses (androidx.activity.l_2, case 13): the gateway credentials and
// the queue of events waiting to be sent, the field tables that turn an app-event request into gateway
// events, and the handler of a send's result. No gateway is configured in the stand-in, so credentials
// stay unset and the transformer logs and sends nothing.
package com.facebook.appevents.cloudbridge

/** Kind of app-event request; ordinal 0 is an install and 1 custom events. OTHER is never sent. */
enum class AppEventType { MOBILE_APP_INSTALL, CUSTOM, OTHER }

/** A request parameter that is mapped into the event's user_data or app_data. */
enum class RawEventField(val rawValue: String) { USER_DATA("ud") }

/** A key inside one custom event. */
enum class CustomEventField(val rawValue: String) { EVENT_NAME("_eventName"), EVENT_TIME("_logTime") }

/** The nested part of a sent event that a custom-event field goes to (none means top level). */
enum class CustomEventSection { CUSTOM_DATA }

object ConversionsApiTransformer {
    /** The part of the sent event a mapped request field fills: ordinal 0 user_data, 1 app_data. */
    enum class Section { USER_DATA, APP_DATA }

    /** A key of the sent event. */
    class OutputField(val rawValue: String)

    class FieldMapping(val section: Section, val field: OutputField)

    class CustomFieldMapping(val section: CustomEventSection?, val field: OutputField)

    /** Request parameters copied to the top level of the sent event unchanged. */
    enum class DataKey(val rawValue: String) { EVENT_ID("event_id") }

    val fieldMappings: Map<RawEventField, FieldMapping> =
        mapOf(RawEventField.USER_DATA to FieldMapping(Section.USER_DATA, OutputField("user_data")))

    val customEventFieldMappings: Map<CustomEventField, CustomFieldMapping> = mapOf(
        CustomEventField.EVENT_NAME to CustomFieldMapping(null, OutputField("event_name")),
        CustomEventField.EVENT_TIME to CustomFieldMapping(null, OutputField("event_time"))
    )

    /** App event names that the gateway knows under another name; none in the stand-in. */
    val eventNameMappings: Map<String, OutputField> = emptyMap()

    /** Numbers sent as text become numbers; anything else is sent as it is. */
    fun normalizeValue(value: Any, key: String): Any? =
        if (value is String) value.toLongOrNull() ?: value.toDoubleOrNull() ?: value else value
}

object ConversionsApiClient {
    class Credentials(val datasetId: String, val baseUrl: String, val accessKey: String)

    /** The gateway to send to; reading it before it is set throws UninitializedPropertyAccessException. */
    lateinit var credentials: Credentials

    /** Events transformed but not sent yet, oldest first. */
    var pendingEvents: MutableList<Map<String, Any>> = ArrayList()

    /** HTTP codes whose answer body is read. */
    val acceptableStatusCodes: Set<Int> = setOf(200, 202)
}

/** Gets the answer to one sent batch; a 503 (gateway unreachable) puts the batch back at the head. */
class SendResultHandler(private val batch: List<Map<String, Any>>) {
    operator fun invoke(response: String?, statusCode: Int) {
        if (statusCode == 503) {
            ConversionsApiClient.pendingEvents.addAll(0, batch)
        }
    }
}
