/*
 * Wraps the chat text layout, which is inflated into this view when it is constructed and exposed
 * through view.
 */
package com.sollenix.salviaplus.ui.widget

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.sollenix.salviaplus.R

@SuppressLint("ViewConstructor")
class NewImChatTextView(activity: AppCompatActivity) : LinearLayout(activity) {
    val view =  View.inflate(activity,R.layout.layout_new_im_chat_text,this)
}
