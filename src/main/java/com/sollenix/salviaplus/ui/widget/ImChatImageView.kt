/*
 * A linear layout for image chat messages that inflates its layout into itself and exposes the
 * inflated root as contentView.
 */
package com.sollenix.salviaplus.ui.widget

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity

/**
 * 图片消息
 */
class ImChatImageView(context: AppCompatActivity) : LinearLayout(context) {
    val contentView: View? = inflate(context, 2131492992, this)
}
