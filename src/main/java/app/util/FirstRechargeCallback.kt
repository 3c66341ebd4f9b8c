/*
 * Applies the first-recharge activity response to the banner views. It loads the icon. When time
 * is positive, it replaces the banner's previous countdown with a one-second interval whose ticks
 * CountdownTickConsumer turns into "updateTime" events. It then shows the layout, may open the
 * benefits dialog at once, and sets a BenefitsClickListener so that tapping the layout opens the
 * dialog later.
 */
package app.util

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import api.ApiException2
import api.ApiObserver
import app.media.ImageLoader
import com.sollenix.salviaplus.entity.ActivityResp
import com.sollenix.salviaplus.ui.widget.NewcomerBenefitsDialog
import java.util.Objects
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class FirstRechargeCallback(
    private val activity: FragmentActivity,
    private val imageView: ImageView,
    private val dynamicBanner: FirstRechargeBanner,
    private val layout: RelativeLayout,
    private val showDialog: Boolean,
    private val source: String,
    private val getSupportFragmentManager: FragmentManager,
) :
    ApiObserver<ActivityResp>() {

    override fun onStart() {}

    override fun handleResult(response: ActivityResp) {
        ImageLoader.instance.loadImage(
            activity,
            response.icon,
            imageView
        )
        // time must not be null, and a value of 0 or less skips the countdown while the rest still
        // runs. For example, time 3 gives ticks at 1, 2 and 3 s that post 2, 1 and 0, and the last
        // tick disposes the interval.
        if (response.time!! > 0) {

            //倒计时
            val finalCountdown = Ref.IntRef()
            finalCountdown.element = response.time!!
            // Dropping the old subscription first keeps a single interval posting updateTime.
            // Otherwise two counters would tick at once.
            val current = dynamicBanner.disposable
            if (current != null) {
                current.dispose()
                dynamicBanner.disposable = null
            }
            // tick once a second, starting after one second
            val unit = TimeUnit.MILLISECONDS
            val scheduler = Schedulers.computation()
            Objects.requireNonNull(unit, "unit is null")
            Objects.requireNonNull(scheduler, "scheduler is null")
            // Both the first delay and the period are 1000 ms. Ticks are produced on the
            // computation scheduler but handled on the main thread.
            val interval = Observable.interval(
                Math.max(0L, 1000L),
                Math.max(0L, 1000L),
                unit,
                scheduler
            ).observeOn(AndroidSchedulers.mainThread())
            val observer = interval.subscribe(CountdownTickConsumer(finalCountdown, dynamicBanner))
            dynamicBanner.disposable = observer
        }
        layout.visibility = View.VISIBLE

        if (showDialog) {
            // The "isShowRechargeDialog" flag in the "first" preferences is set to false just
            // before the dialog is shown.
            PrefsManager.getNamed("first").putBoolean("isShowRechargeDialog", false)
            val newUserWelfareDialog =
                NewcomerBenefitsDialog(
                    activity,
                    source,
                    response
                )
            newUserWelfareDialog.show(
                getSupportFragmentManager
            )
        }

        //首次充值按钮点击
        layout.setOnClickListener(
            BenefitsClickListener(
                source,
                activity,
                response,
                getSupportFragmentManager
            )
        )
    }

    /**
     * On error nothing changes: no icon is loaded, and the layout's visibility and listener stay
     * as they were.
     */
    override fun handleError(apiException: ApiException2) {

    }
}
