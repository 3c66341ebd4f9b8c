/*
 * Handles taps on the chat input controls of NewImChatActivity. Action 0 opens the input method.
 * Any other value hides the keyboard and then toggles the emoji picker; opening it goes through
 * the activity's handler, which gets the picker view and message 1 after 350 ms.
 */
package com.sollenix.salviaplus.ui.activity

import android.view.View
import app.util.KeyboardHelper

class ChatInputClickListener(private val activity: NewImChatActivity, val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        with(activity) {
            when (action) {
                0 -> openInputMethod()
                else -> {
                    // Toggles the emoji panel; the keyboard is hidden first
                    KeyboardHelper.hideKeyboard(activity, binding.messageInput)

                    // A visible picker is only hidden. When opening, focus is requested 350 ms
                    // later. The close button, count text and input are switched only if the close
                    // button is not yet selected, so repeated opens leave them as they are.
                    if (binding.emoticonPicker.visibility == View.VISIBLE) {
                        binding.emoticonPicker.visibility = View.GONE
                    } else {
                        handler?.view = binding.emoticonPicker
                        handler?.postDelayed({ binding.messageInput.requestFocus() }, 350)
                        handler?.sendEmptyMessageDelayed(1, 350)
                        if (!binding.closeButton.isSelected) {
                            binding.closeButton.isSelected = true
                            binding.countText.visibility = View.GONE
                            binding.messageInput.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }
}
