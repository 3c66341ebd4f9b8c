/*
 * A chat gift message view that inflates its layout into itself; bindAttachment loads the
 * attachment's image source into the icon and shows its content as the tip text.
 */
package com.sollenix.salviaplus.ui.widget

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import html.CustomTagHandler
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.attachment.MyCustomAttachment

class NewImChatGiftView(context: AppCompatActivity) : LinearLayout(context) {
    var view: View? = View.inflate(context, 2131493114, this)

    fun bindAttachment(myCustomAttachment: MyCustomAttachment) {
        val icon_img = view?.findViewById<ImageView>(R.id.icon_img)
        val tip_text_tv = view?.findViewById<TextView>(R.id.tip_text)
        app.media.ImageLoader.Holder.instance.loadImage(this.context, myCustomAttachment.src, icon_img)
        // The content is wrapped in <custom> tags and passed to CustomTagHandler.parse, whose
        // result becomes the tip text; the safe call skips a missing tip view.
        tip_text_tv?.text = CustomTagHandler.parse("<custom>" + myCustomAttachment.content + "</custom>")
    }
}
