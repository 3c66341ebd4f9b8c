/*
 * Shows a screen with an icon, a title and a gradient text. Tapping the title finishes the
 * activity, and tapping the gradient text delegates to ActivityClickListener with argument 6.
 * inflateBinding looks up four required children in order and keeps id on the last one tried, so a
 * null lookup reports that view's resource name; the fourth view is only checked and not bound.
 */
package com.sollenix.salviaplus.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.ui.widget.CustomFontTextView
import com.sollenix.salviaplus.ui.widget.gradient.GradientTextView
import app.common.DisplayUtils
import app.ui.binding.GradientItemBinding

class LogoutActivity : NewBaseActivity() {
    lateinit var binding: GradientItemBinding

    companion object {
        const val DEFAULT_INT = 0
    }

    override fun initData() {}

    override fun initListeners() {
        binding.iconImage.setOnClickListener {}
        binding.titleText.setOnClickListener { finish() }
        binding.gradientText.setOnClickListener(ActivityClickListener(this, 6))
    }

    override fun initTracking(bundle: Bundle?) {}

    /**
     * The inflated root is returned as the content view and cast to RelativeLayout for the
     * binding, so a root of any other type throws ClassCastException.
     */
    override fun inflateBinding(): View {
        val view = layoutInflater.inflate(R.layout.activity_logout, null, false)
        var id = 2131296779
        val iconImage = DisplayUtils.findChildViewById(2131296779, view) as ImageView?
        if (iconImage != null) {
            id = 2131297461
            val titleText = DisplayUtils.findChildViewById(2131297461, view) as CustomFontTextView?
            if (titleText != null) {
                id = 2131297470
                val gradientText = DisplayUtils.findChildViewById(2131297470, view) as GradientTextView?
                if (gradientText != null) {
                    id = 2131297556
                    if (DisplayUtils.findChildViewById(2131297556, view) != null) {
                        binding =
                            GradientItemBinding(
                                view as RelativeLayout,
                                iconImage,
                                titleText,
                                gradientText,
                            )
                        return view
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
