package app.ondevice

import com.facebook.appevents.AppEvent

/**
 * The Facebook SDK's link to the event service of the installed Facebook app. That app and its
 * service are never present here, so every send answers [ServiceResult.SERVICE_NOT_AVAILABLE].
 */
object EventServiceWrapper {
    enum class EventType { MOBILE_APP_INSTALL, CUSTOM_APP_EVENTS }

    enum class ServiceResult { OPERATION_SUCCESS, SERVICE_NOT_AVAILABLE, SERVICE_ERROR }

    @JvmStatic
    fun sendEvents(type: EventType, applicationId: String, appEvents: List<AppEvent>): ServiceResult =
        ServiceResult.SERVICE_NOT_AVAILABLE
}
