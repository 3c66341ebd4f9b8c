/*
 * A bottom dialog that presents a newcomer offer from an ActivityResp: a banner carousel, an
 * image, an optional countdown and a price button. The secondary constructor supplies the host
 * activity, the source and the response, and initView reads them to build the view. When pay_type
 * is 1, it sets up Google Play billing and subscribes handlers to billing events through EventBus,
 * scoped to this dialog. Otherwise it shows a currency symbol and a price, and the button opens
 * the charge center page. Any Int posted on EventBus updates or hides the countdown.
 */
package com.sollenix.salviaplus.ui.widget

import app.adapter.BannerImageAdapter2
import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.firebase.analytics.FirebaseAnalytics
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.ActivityResp
import com.sollenix.salviaplus.ui.activity.ActivityClickListener
import com.sollenix.salviaplus.ui.activity.NewWhiteChargeCenterActivity
import com.sollenix.salviaplus.ui.activity.SkuActivityManager
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import app.common.DisplayUtils
import bus.EventBus
import app.ui.NewcomerDialogCallback
import app.ui.NewcomerDialogCloseHandler
import app.ui.NewcomerDialogMapHandler
import app.ui.NewcomerDialogRefreshHandler
import app.ui.NewcomerDialogStringHandler
import listeners.DismissClickListener
import app.media.ImageLoader
import observer.ValueObserver
import app.util.AppUtils
import app.util.BillingConnectionListener
import app.util.GooglePayManager

class NewcomerBenefitsDialog() : NewBaseBottomFragmentDialog() {
    companion object{
        const val NO_REQUEST = 0
    }


    /**
     * Passed to SkuActivityManager.expectResult, or put into the charge center bundle under
     * "source", when the price is tapped.
     */
    var source: String = ""
    /**
     * When this is null, the analytics event, the billing initialization and the pay_type 1 click
     * action are skipped.
     */
    var hostActivity: Activity? = null
    var timerLayout: ConstraintLayout? = null
    var activityResp: ActivityResp? = null
    var priceText: TextView? = null
    private var bannerView: Banner<String, BannerImageAdapter2>? = null

    /**
     * The no-arg constructor leaves these fields empty, and then initView skips the banner, image
     * and countdown setup.
     */
    constructor(context: Activity ,r: String ,activityResp: ActivityResp) : this() {
        this.hostActivity = context
        this.source = r
        this.activityResp = activityResp
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_fragment_newcomer_benefit
    }

    override fun initView(view: View) {
        // Back presses and outside taps do not dismiss the dialog; it closes through the close
        // image's listener.
        isCancelable = false

        hostActivity?.let { FirebaseAnalytics.getInstance(it).logEvent("first_crchargewin_show", null) }
        val image: ImageView = view.findViewById(R.id.imageview)
        bannerView = view.findViewById(R.id.banner_view)
        priceText = view.findViewById(R.id.price_text)
        timerLayout = view.findViewById(R.id.timer_layout)
        val timer: MyCountDownTimerView = view.findViewById(R.id.countdown_layout)
        val close: ImageView = view.findViewById(R.id.back_image)
        val title: TextView = view.findViewById(R.id.title)


        activityResp?.let { resp ->
            val banner = resp.banner
            if (banner.isNullOrEmpty()) bannerView?.visibility = View.GONE
            else {
                bannerView?.visibility = View.VISIBLE
                //根据宽高设置一
                val screenWidth = DisplayUtils.getScreenWidth(requireActivity())
                // Keeps a 340:375 ratio to the screen width using integer math; for example, a
                // width of 1080 px gives a height of 1080*340/375 = 979 px.
                val bannerWidth = screenWidth * 340 / 375
                if (bannerView?.layoutParams != null) bannerView?.layoutParams!!.height =bannerWidth
                else bannerView?.layoutParams!!.height = DisplayUtils.dp2px(340f)

                bannerView?.setAdapter(activity?.let {
                    BannerImageAdapter2(it, banner)
                })

                // Binds the banner to this dialog's lifecycle.
                bannerView?.addBannerLifecycleObserver(this)
                bannerView?.setBannerRound(DisplayUtils.dp2px(15f).toFloat())
                bannerView?.setLoopTime(3000)
                bannerView?.setIndicator(CircleIndicator(activity))
                val margins = IndicatorConfig.Margins().apply {
                    bottomMargin = DisplayUtils.dp2px(56f)
                }
                bannerView?.setIndicatorMargins(margins)
                bannerView?.setIndicatorSelectedColor(ContextCompat.getColor(requireContext(), R.color.main_color))
                bannerView?.setIndicatorNormalColor(ContextCompat.getColor(requireContext(), R.color.line_color))
                bannerView?.setIndicatorWidth(DisplayUtils.dp2px(7f), DisplayUtils.dp2px(7f))
                bannerView?.setIndicatorSpace(DisplayUtils.dp2px(10f))
            }

            // A null image returns from initView here, so the countdown, the price text, the
            // billing setup and every click listener below are not set up.
            ImageLoader.Holder.instance.loadImage(context ,resp.image ?:  return, image)

            // The countdown is shown only for a positive time, and time must be non-null at this
            // point.
            if (resp.time!! > 0) {
                timerLayout?.visibility = View.VISIBLE
                resp.time?.let { timer.setTime(it) }
                timer.setListener(app.listeners.DispatchAdapter(timer, 0))
            }
        }

        // On the pay_type 1 path, the price text is formatted with an empty argument.
        if (activityResp?.pay_type == 1) {
            priceText?.text = context?.getString(R.string.live_text_1)?.format("")
            hostActivity?.let {
                GooglePayManager.initialize(it)
            }
            //开启google 链接
            GooglePayManager.billingClient?.startConnection(
                BillingConnectionListener()
            )
            // Observe billing events
            EventBus.observe("error", this, NewcomerDialogStringHandler(this))
            // Each handler receives this dialog and is scoped to it. Together they cover billing
            // errors, connection retries, billing connection, the query_success map and a Play
            // Store update.
            EventBus.observe("connect_retry", this, NewcomerDialogRefreshHandler(this))
            EventBus.observe("billing_connect", this, NewcomerDialogCallback(this))
            EventBus.observeType(HashMap<Any, Any>().javaClass, "query_success", this,  NewcomerDialogMapHandler(this))
            EventBus.observe("update_play_store", this, NewcomerDialogCloseHandler(this))

        } else {
            // Fills the price slot with the currency symbol followed by the price; currency is a
            // numeric code that is converted with toInt.
            priceText?.text = context?.getString(R.string.live_text_1)?.format(
                activityResp?.currency?.let { AppUtils.currencySymbol(it.toInt()) } + activityResp?.price
            )
        }

        priceText?.setOnClickListener {
            //跳转订单页面参数
            if (activityResp?.pay_type == 1) {
                // Does nothing when there is no host activity.
                SkuActivityManager(hostActivity ?: return@setOnClickListener).expectResult(source)
            } else {
                //web借口参数构建
                val bundle = NewWhiteChargeCenterActivity.bundle{
                    putString("source",source)
                }
                // Does not start the page if the dialog is no longer attached to an activity;
                // NO_REQUEST is used as the request code.
                NewWhiteChargeCenterActivity.BLauncher(activity ?: return@setOnClickListener).startForResult(NO_REQUEST, bundle)
            }
        }

        close.setOnClickListener(DismissClickListener(this, 21))
        title.setOnClickListener(ActivityClickListener(this, 18))

        // Ends with this dialog, and keyed only by Int, so any posted Int drives this countdown.
        EventBus.observeType(Int::class.java, this,
            CountdownCallback(
                timer
            )
        )
    }


    /**
     * Drives the countdown from EventBus Int values. A value of 0 hides the timer view, any other
     * value goes to setTime (for example, 42 shows 42), and null changes nothing.
     */
    class CountdownCallback(
        private val view: MyCountDownTimerView,
    ) : ValueObserver<Int>() {
        override fun onTimeChanged(number: Int?) {
            if (number != null && number == 0) {
                view.visibility = View.GONE
            }else{
                number?.let {  view.setTime(it) }
            }
        }
    }

}
