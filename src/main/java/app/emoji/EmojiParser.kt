/*
 * Replaces each emoji code found in chat text with an image span scaled to the TextView's line
 * height, then sets the spanned text on the view; codes with no drawable stay as plain text.
 */
package app.emoji

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.widget.TextView
import emoji.EmojiManager

/**
 * Shows chat text with its emoji codes drawn as pictures, each scaled to the text's line height.
 */
object EmojiParser {

    @JvmStatic
    fun parse(context: Context, textView: TextView?, content: String) {
        if (textView == null) return
        val text = SpannableString(content)
        val size = textView.lineHeight
        val matcher = EmojiManager.pattern.matcher(content)
        while (matcher.find()) {
            val drawable = EmojiManager.getDrawable(context, matcher.group()) ?: continue
            // Keeps the drawable's aspect ratio: a 64×32 drawable on a 40px line gets width
            // 64*40/32 = 80. A missing intrinsic height falls back to a square.
            val width = if (drawable.intrinsicHeight > 0) {
                drawable.intrinsicWidth * size / drawable.intrinsicHeight
            } else {
                size
            }
            drawable.setBounds(0, 0, width, size)
            text.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Setting the text once, after all spans are added, updates the view a single time.
        textView.text = text
    }
}
