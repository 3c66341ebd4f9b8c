package app.ondevice

/**
 * The Facebook SDK's on-device event processing, which hands custom app events to the Facebook
 * app through [EventServiceWrapper]; DispatchRunnable keys its crash shield on it.
 */
object OnDeviceEventManager
