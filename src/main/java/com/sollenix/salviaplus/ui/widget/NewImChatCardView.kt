/*
 * A linear layout for a chat card item that inflates its layout into itself and keeps the root as
 * contentView.
 */
package com.sollenix.salviaplus.ui.widget

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity

class NewImChatCardView(context: AppCompatActivity) : LinearLayout(context) {
    val contentView: View? = inflate(context, 2131493113, this)
}
