package com.sollenix.salviaplus.util

import android.text.style.URLSpan
import android.view.View
import android.content.Context
import app.util.AppUtils
import java.lang.ref.WeakReference

/**
 * A link in a chat tip: a click opens it inside the app (web pages in WebBrowserActivity, app
 * links on their screen) instead of handing it to another app.
 */
class MyClickURLSpan(url: String?) : URLSpan(url) {

    override fun onClick(widget: View) {
        AppUtils.openDeepLink(context ?: widget.context, url)
    }

    companion object {
        private var contextRef: WeakReference<Context>? = null

        /** The screen the tips are shown in; held weakly. */
        var context: Context?
            get() = contextRef?.get()
            set(value) {
                contextRef = if (value == null) null else WeakReference(value)
            }
    }
}
