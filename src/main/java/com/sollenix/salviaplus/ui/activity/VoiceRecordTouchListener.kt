/*
 * Drives hold-to-record voice messages from touches on a view. The first touch creates the
 * activity's ChatVoiceRecorder, wired to the binding views and an AudioMessageSender, and later
 * touches reuse it. Down requests RECORD_AUDIO with a RecordPermissionCallback. Move tracks
 * whether the finger has left the view, and up or cancel ends the recording with the final outside
 * state. Every event is consumed.
 */
package com.sollenix.salviaplus.ui.activity

import android.Manifest
import android.view.MotionEvent
import android.view.View
import permission.PermissionHelper
import app.util.ChatVoiceRecorder
import app.util.RecordPermissionCallback

class VoiceRecordTouchListener(private val activity: NewImChatActivity) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (activity.voiceRecorder == null) {
            activity.voiceRecorder = ChatVoiceRecorder(
                activity,
                activity.binding.countText,
                activity.binding.statusText,
                activity.binding.extraLayout,
                activity.binding.frameContainer,
                activity.binding.recordTimer,
                AudioMessageSender(activity)
            )
        }
        val recorder = activity.voiceRecorder ?: return true
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                recorder.timed = true
                val permissionHelper = PermissionHelper(recorder.activity)
                permissionHelper.addPermission(Manifest.permission.RECORD_AUDIO)
                permissionHelper.request(RecordPermissionCallback(recorder))
            }

            MotionEvent.ACTION_MOVE -> {
                recorder.timed = true
                val outside = ChatVoiceRecorder.isTouchOutside(v, event)
                // Only a change in the outside state after recording has started updates the tip,
                // not every move event.
                if (recorder.recordStarted && recorder.locked != outside) {
                    recorder.locked = outside
                    recorder.updateTimerTip(outside)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                recorder.timed = false
                recorder.finishRecording(ChatVoiceRecorder.isTouchOutside(v, event))
            }
        }
        return true
    }
}
