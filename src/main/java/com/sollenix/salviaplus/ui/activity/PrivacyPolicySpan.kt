/*
 * A clickable span for privacy-policy text on the guide login screen. A click calls
 * GuideLoginActivity.openWebBrowser with the policy page, and the span draws its text underlined
 * in a color taken from a color resource.
 */
package com.sollenix.salviaplus.ui.activity

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import compat.ColorResolver

class PrivacyPolicySpan(val activity: GuideLoginActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        GuideLoginActivity.openWebBrowser(
            this.activity,
            "https://m.astroapp.example/agreement/app/privacy?locale=en_US"
        )
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = ColorResolver.getColor(this.activity, 2131099744)
        ds.isUnderlineText = true
    }
}
