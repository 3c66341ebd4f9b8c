package html

import android.text.Editable
import android.text.Html
import android.text.Spanned
import org.xml.sax.XMLReader

/**
 * Html.fromHtml for the server's rich tips. The text comes wrapped in <custom>...</custom> so it
 * always has one root; that tag adds nothing of its own.
 */
object CustomTagHandler : Html.TagHandler {

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        // <custom> is only the wrapper; its content is rendered by Html as usual.
    }

    @JvmStatic
    fun parse(html: String): Spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, null, this)
}
