/*
 * Applies a discount reply to a home banner. It reports the discount rate, then shows or hides the
 * banner by status, and fills its tips text and image when it is shown.
 */
package app.util

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import api.ApiException2
import api.ApiObserver
import com.google.gson.JsonObject
import com.sollenix.salviaplus.ui.activity.ActivityClickListener
import html.CustomTagHandler
import app.listeners2.HomeCallback
import app.media.ImageLoader

class DiscountBannerCallback(
    private val activity: FragmentActivity,
    private val imageView: ImageView,
    private val bannerLayout: RelativeLayout,
    private val tipsView: TextView,
    onDiscountRate: HomeCallback
) : ApiObserver<Any>() {

    private val onDiscountRate: (Int) -> Any? = onDiscountRate

    override fun onStart() {

    }

    override fun handleResult(t: Any) {
        val result = t as JsonObject
        // The rate is reported before status is checked, so the callback gets it even when the
        // banner ends up hidden.
        val discount_rate: Int = result["discount_rate"].asInt
        onDiscountRate(discount_rate)

        val status: Int = result["status"].asInt
        if (1 == status) {
            bannerLayout.visibility = View.VISIBLE
            // The tips string is wrapped in custom tags before parsing, so CustomTagHandler
            // receives it as one tagged block.
            val tips = CustomTagHandler.parse("<custom>" + result["tips"].asString + "</custom>")
            tipsView.text = tips
            ImageLoader.Holder.instance.loadImage(
                activity, result["image"].asString,
                imageView
            )
        } else {
            bannerLayout.visibility = View.GONE
        }
        // The click listener is set in both branches, so it is attached whether the banner is
        // visible or gone.
        bannerLayout.setOnClickListener(
            ActivityClickListener(
                activity,
                19
            )
        )
    }

    override fun handleError(apiException: ApiException2) {
    }

}
