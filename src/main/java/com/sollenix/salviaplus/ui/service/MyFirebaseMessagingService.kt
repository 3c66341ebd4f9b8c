/*
 * Receives push messages. A message with a data payload is shown as a notification built from its
 * title, content and uri entries. When the uri contains "questiondetail", an event carrying that
 * uri is also posted on the app's event bus. The notification payload and new tokens lead to no
 * further action here.
 */
package com.sollenix.salviaplus.ui.service

import app.util.NotificationHelper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        remoteMessage.from

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            remoteMessage.data.toString()
            val notificationTitle = remoteMessage.data["title"]
            val notificationBody = remoteMessage.data["content"]
            val uri = remoteMessage.data["uri"]
            NotificationHelper.showNotification(applicationContext, notificationTitle, notificationBody, uri)

            // The uri entry may be absent from the data map, so it is null-checked here; the
            // notification above is still shown with a null uri in that case.
            if (uri != null && uri.contains("questiondetail")) {
                bus.EventBus.post("show_answer_remind", uri)
            }
        }

        // Check if message contains a notification payload.
        val notification = remoteMessage.notification
        if (notification != null) {
            notification.body
        }
    }

    /**
     * Empty: a refreshed token is neither stored nor sent from here.
     */
    override fun onNewToken(token: String) {
    }
}
