package app.util

import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import api.ApiClient

/**
 * One shared instance through instance. It holds the current countdown subscription so a later
 * load can replace it.
 */
class FirstRechargeBanner {

    var disposable: hb.b<*>? = null

    companion object FirstRechargeBannerAccess {
        val instanceHolder =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FirstRechargeBanner() }

        val instance: FirstRechargeBanner
            get() = instanceHolder.value
    }

    /**
     * Calling it twice is harmless. The second call finds null and does nothing.
     */
    fun dispose() {
        val current = disposable
        if (current != null) {
            fb.a_2.a(current)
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
        // Requests the "first_recharge" banner. FirstRechargeCallback then fills imageView and
        // relativeLayout and may show the dialog.
        ApiClient(0).service.getBanner("first_recharge")
            .f(ob.a_2.b)
            .c(ab.b.a())
            .d(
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

}
