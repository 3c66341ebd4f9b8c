/*
 * Holds the single countdown subscription of the first-recharge banner and starts the request that
 * fills the banner. loadFirstRecharge fetches the "first_recharge" activity on the IO scheduler
 * and delivers it on the main thread to FirstRechargeCallback. That callback loads the icon,
 * stores a per-second countdown in disposable and wires the click. dispose and hide stop that
 * countdown.
 */
package app.util

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import api.ApiClient

class FirstRechargeBanner {

    /**
     * Only one countdown lives here. FirstRechargeCallback disposes the old one before storing a
     * new one, and CountdownTickConsumer disposes it at zero without clearing the field.
     */
    var disposable: Disposable? = null

    companion object FirstRechargeBannerAccess {
        @JvmField
        val instanceHolder =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FirstRechargeBanner() }

        val instance: FirstRechargeBanner
            get() = instanceHolder.value
    }

    /**
     * The field is cleared after disposing, so a second call does nothing.
     */
    fun dispose() {
        val current = disposable
        if (current != null) {
            current.dispose()
            disposable = null
        }
    }

    fun loadFirstRecharge(
        context: FragmentActivity,
        source: String,
        imageView: ImageView,
        relativeLayout: RelativeLayout,
        showDialog: Boolean,
        fragmentManager: FragmentManager,
    ) {
        // The network subscription itself is not kept, so dispose stops only the countdown and not
        // a request still in flight.
        ApiClient(0).service.getActivity("first_recharge")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                FirstRechargeCallback(
                    context,
                    imageView,
                    this,
                    relativeLayout,
                    showDialog,
                    source,
                    fragmentManager
                )
            )
    }

    /** loadFirstRecharge for a screen that may already be detached (no activity: nothing). */
    fun show(
        context: FragmentActivity?,
        source: String,
        imageView: ImageView,
        relativeLayout: RelativeLayout,
        showDialog: Boolean,
        fragmentManager: FragmentManager,
    ) {
        if (context != null) loadFirstRecharge(context, source, imageView, relativeLayout, showDialog, fragmentManager)
    }

    /** The banner is being hidden: its countdown stops. */
    fun hide() = dispose()

}
