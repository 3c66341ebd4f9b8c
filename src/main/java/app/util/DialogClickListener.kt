/*
 * One click handler serves three dialogs, chosen by which constructor built it. Each constructor
 * stores the dialog, a second object in mContextCallback and a third in mData, and sets mType.
 * onClick casts those fields back according to mType. Type 0 closes a banner dialog, logs an
 * analytics event and opens the banner's deep link. Type 2 hides the keyboard for an EditText,
 * reapplies immersive mode and dismisses. Type 1 passes a positive rating to a RatingListener.
 */
package app.util

import android.app.Activity
import android.app.Dialog
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.listeners2.RatingListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.sollenix.salviaplus.api.resp.BannerResp
import com.sollenix.salviaplus.ui.widget.ColoredRatingBar

class DialogClickListener : View.OnClickListener {
    private var mType = 0
    private var mDialog: Dialog? = null
    /**
     * Typed as KeyEvent.Callback because Activity and View both implement it, so it can hold the
     * FragmentActivity or the ColoredRatingBar.
     */
    private var mContextCallback: KeyEvent.Callback? = null
    private var mData: Any?

    constructor(dialog: Dialog, c: FragmentActivity, d: BannerResp.BannerEntity?) {
        mDialog = dialog
        mContextCallback = c
        mData = d
        mType = 0
    }

    constructor(d: EditText, c: FragmentActivity, b: Dialog) {
        mDialog = b
        mContextCallback = c
        mData = d
        mType = 2
    }

    constructor(c: ColoredRatingBar, d: RatingListener, b: Dialog) {
        mDialog = b
        mContextCallback = c
        mData = d
        mType = 1
    }

    override fun onClick(v: View?) {
        when (mType) {
            0 -> {
                val actv0 = mContextCallback as Activity
                val bannerEntity = mData as BannerResp.BannerEntity
                mDialog?.dismiss()
                FirebaseAnalytics.getInstance(actv0).logEvent("daren_win_click", null)
                val uri = bannerEntity.uri
                // With no uri the dialog is still closed and the event logged, but nothing opens.
                if (uri != null) {
                    AppUtils.openDeepLink(actv0, uri)
                }
            }
            2 -> {
                val et = mData as EditText?
                val activity4 = mContextCallback as Activity?
                if (et != null) {
                    AppUtils.hideKeyboard(activity4!!, et)
                }
                if (activity4 != null) {
                    AppUtils.applyImmersiveMode(activity4)
                }
                mDialog?.dismiss()
            }
            1 -> {
                val ratingBar = mContextCallback as ColoredRatingBar
                val listener: RatingListener = mData as RatingListener
                // A zero rating does nothing and the dialog stays open. Otherwise the rating is
                // truncated, so 3.5 becomes 3, and the listener receives the dialog.
                if (ratingBar.getRating() > 0) {
                    listener.onRate(ratingBar.getRating().toInt(), "", mDialog!!)
                }
            }
            else -> {
            }
        }
    }
}
