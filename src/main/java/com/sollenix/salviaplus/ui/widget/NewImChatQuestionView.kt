/*
 * Hosts the chat question layout, which is inflated into this view at construction; callers reach
 * its children through view.
 */
package com.sollenix.salviaplus.ui.widget

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.sollenix.salviaplus.R

@SuppressLint("ViewConstructor")
class NewImChatQuestionView(activity: AppCompatActivity) : LinearLayout(activity) {
    companion object {
        const val DEFAULT_VALUE = 0
    }
    var view =  View.inflate(activity,R.layout.layout_new_im_chat_question,this)
}
