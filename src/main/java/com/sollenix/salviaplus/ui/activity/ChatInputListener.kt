/*
 * Handles the chat's input panel. Emoticon picks edit the message box, and an image-source choice
 * starts a media and camera permission request. The choice is passed on to
 * ImagePermissionCallback.
 */
package com.sollenix.salviaplus.ui.activity

import android.view.KeyEvent
import app.util.PermissionResultCallback
import emoticon.EmoticonListener
import kotlin.math.max
import permission.PermissionHelper

class ChatInputListener(val chatActivity: NewImChatActivity) : EmoticonListener,
    PermissionResultCallback {
    override fun onEmoticonSelected(emoticon: String) {
        val chatActivity = chatActivity
        // If the input has no editable text, the pick is ignored.
        val inputEdit = chatActivity.binding.messageInput.getText() ?: return
        // The "/DEL" token is not inserted. It sends a key-down event with key code 67
        // (KEYCODE_DEL), so the box deletes as if backspace had been pressed.
        if (emoticon == "/DEL") {
            chatActivity.binding.messageInput.dispatchKeyEvent(KeyEvent(0, 67))
            return
        }
        // Replaces the current selection with the emoticon, or inserts it at the cursor when
        // nothing is selected. A selectionStart of -1 is clamped to 0. Example: with selection
        // 2..5 in "abcdefg", the text becomes "ab" + emoticon + "fg".
        inputEdit.replace(
            max(0.0, chatActivity.binding.messageInput.selectionStart.toDouble())
                .toInt(),
            chatActivity.binding.messageInput.selectionEnd,
            emoticon
        )
    }

    override fun onImageSourceSelected(source: Int) {
        val chatActivity = chatActivity
        // Only source 0 sets the flag; every other value is treated as the other source.
        val useFirstSource = source == 0
        val permissionHelper = PermissionHelper(chatActivity)
        permissionHelper.permission(
            arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.CAMERA")
        )
        // The flag is carried into the permission callback, which acts after the user answers the
        // request.
        permissionHelper.request(ImagePermissionCallback(chatActivity, useFirstSource))
    }

    override fun onCancel() {}
}
