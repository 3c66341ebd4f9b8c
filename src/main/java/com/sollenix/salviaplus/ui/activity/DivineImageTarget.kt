/*
 * Glide target for the divination detail image. When the bitmap arrives, it resizes the image view
 * to 250dp wide with a height that keeps the bitmap's proportions. It then shows the bitmap and
 * attaches a MixedClickListener carrying the detail response.
 */
package com.sollenix.salviaplus.ui.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.LinearLayout
import ui.clicklisteners.MixedClickListener
import com.sollenix.salviaplus.api.resp.DivineDetailResp
import app.common.DisplayUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class DivineImageTarget(
    private val activity: DivineDetailActivity,
    private val resp: DivineDetailResp
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        val width = bitmap.width
        val height = bitmap.height
        val layoutParams = activity.binding.image.layoutParams as LinearLayout.LayoutParams
        val context = activity.binding.image.context

        // Fixed 250dp width, height keeps the bitmap's aspect ratio
        layoutParams.width = DisplayUtils.dpToPx(context, 250)
        // The float division keeps the ratio exact. For example, a 600 by 900 bitmap gives 1.5,
        // and at 250dp equal to 500px the height is 750px. Integer division would give 900/600 = 1
        // and a square view.
        layoutParams.height = (DisplayUtils.dpToPx(context, 250) * (height / width.toFloat())).toInt()
        activity.binding.image.layoutParams = layoutParams
        activity.binding.image.setImageBitmap(bitmap)
        activity.binding.image.setOnClickListener(MixedClickListener(1, activity, resp))
    }

    /**
     * Nothing is released here; the view keeps the last bitmap set on it.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
