/*
 * Bottom-sheet gift picker for a live or chat session. onCreate binds the views, reads the
 * LivePreEntity extra and requests the gift list. showGifts takes that list, marks a default
 * selection and fills the grid. submitOrder reads the selected gift and count and posts a gift
 * order. Depending on the reply it returns the gift to the caller, shows a message, or opens a
 * billing URI. onActivityResult handles request code 1 and finishes with the gift when the
 * returned status is "success".
 */
package com.sollenix.salviaplus.mvp.liveGift.View

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import com.google.android.material.datepicker.e_2
import com.google.android.material.search.ActionClickListener
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.api.resp.CommonArrayResp
import com.sollenix.salviaplus.entity.GiftOrderBody
import com.sollenix.salviaplus.entity.LivePreEntity
import com.sollenix.salviaplus.ui.widget.PageGridView

import app.events2.ClickDispatcher
import app.ui.MessageDialog
import app.ui.binding.SearchBarBinding
import app.callbacks.DeferredCallback
import app.util.ActivityInitializer
import app.util.AppUtils
import app.util.KeyboardVisibilityListener2
import app.util.KeyboardVisibilityHelper
import app.util.SessionStore
import app.util.StatusBarUtils

import api.ApiClient
import api.ApiException2

import app.common.DisplayUtils

import subscriber.OrderSubscriber

import presenter.ListPresenter
import presenter.ListRequestListener

import giftview.ActivityClickListener
import giftview.GiftListView
import giftview.KeyboardCallback
import giftview.LiveCloseListener

import network.BaseResponse
import callback.DataCallback

import model.LiveGiftBean

import click.DismissClickListener

import bus.EventBus

class LiveGiftBottomActivity : Activity(), GiftListView, LifecycleOwner {
    /**
     * Assigned only in onCreate, after every required view has been found. Reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: SearchBarBinding
    /**
     * Replaced by each showGiftPopup call. onDestroy dismisses it if it is still showing.
     */
    var popupWindow: PopupWindow? = null
    /**
     * Taken from the "liveEntity" extra. It stays null if the extra is missing or has the wrong
     * type, and then submitOrder does nothing.
     */
    var liveEntity: LivePreEntity? = null
    /**
     * Set by submitOrder from giftList. Both the finishing path in submitOrder and
     * onActivityResult put it into the result intent with !!, so they need an earlier successful
     * selection.
     */
    var selectedGift: LiveGiftBean? = null
    var loading = false
    val listPresenter: ListPresenter = ListPresenter(this, this)
    /**
     * Replaced by showGifts only when the items list really is an ArrayList. Otherwise the cast
     * failure is swallowed and the old list stays.
     */
    var giftList = ArrayList<LiveGiftBean>()
    /**
     * Last count passed to submitOrder. It starts at 1.
     */
    var selectedCount = 1
    /**
     * Stays -1 until showGifts marks the first item on a channel other than "chat". The chat path
     * never sets it.
     */
    var selectedGiftId = -1 //礼物id
    /**
     * Backs getLifecycle. The states are set by hand, only in onCreate and onDestroy.
     */
    val lifecycleRegistry = LifecycleRegistry(this)
    /**
     * One listener shared by all five quantity rows and the cancel text of the popup.
     */
    val clickListener = ActionClickListener(this, 1)


    /**
     * Picks a default gift before the list reaches the grid. The flag is set on the same objects
     * that the grid and giftList hold.
     */
    override fun showGifts(value: CommonArrayResp<LiveGiftBean>) {
        if (isFinishing) return
        if (value.items == null) return
        // Example: items [A, B, C]. On "chat", B is marked and selectedGiftId is left as it was.
        // On any other channel, A is marked and selectedGiftId becomes A's id. A single item on
        // "chat" leaves nothing marked.
        if (value.items.size > 0) {
            if ("chat" == liveEntity?.channel) {
                if (value.items.size > 1) value.items[1].selected = true
            } else {
                selectedGiftId = (value.items[0] as LiveGiftBean).id
                (value.items[0] as LiveGiftBean).selected = true
            }
        }
        binding.gridView.setData(value.items)
        try {
            giftList = value.items as ArrayList<LiveGiftBean>;
        } catch (ignored: Exception) {

        }
        // The click handler is given the whole response, not just the list.
        binding.gridView.setOnItemClickListener(DeferredCallback(12, this, value))

        binding.emptyTitle.setOnClickListener(ActivityClickListener(this, 1))
    }


    /**
     * No dialog is shown once the activity is finishing.
     */
    override fun showError(msg: String) {
        if (isFinishing) return
        val dialog = MessageDialog(this, msg)
        dialog.show()
    }

    override fun onFinished() {
        if (isFinishing) {
        }
    }

    companion object {
        const val defaultValue = 0
    }

    /**
     * Sends an order for value copies of the selected gift. It returns early when giftList is
     * empty, when liveEntity is null or when no gift has ever been selected. The count is written
     * into the gift and shown in emptyHint before the request goes out. Example: value 5 gives the
     * label "5  >".
     */
    @SuppressLint("SetTextI18n")
    fun submitOrder(value: Int) {
        if (giftList.size == 0 || this.liveEntity == null) return
        // The loop keeps the last item whose flag is set. If none is set now, selectedGift keeps
        // the gift picked by an earlier call.
        for (i in 0 until giftList.size) {
            if (giftList[i].selected) {
                selectedGift = giftList[i]
            }
        }
        val selectGift = selectedGift ?: return
        selectGift.count = value
        selectedCount = value
        binding.emptyHint.text = "${value}  >"
        val channel: String
        // Maps the entity channel to the order channel: empty gives "main", "chat" gives "chat",
        // and anything else gives "live". A null channel still makes the method return at
        // appChannel below, after the count and the label have already been updated.
        channel = if (TextUtils.isEmpty(this.liveEntity?.channel)) {
            "main"
        } else {
            if ("chat" == this.liveEntity?.channel) {
                "chat"
            } else {
                "live"
            }
        }
        val giftId = selectGift.id
        // liveEntity was checked at the top, and the !! throws if this expression is still null.
        val roomId: Int = this.liveEntity?.uid!!
        val appChannel = liveEntity?.channel
            ?: return

        // These callbacks run on the main thread because of observeOn below. Each one returns
        // early once the activity is finishing.
        val subscriber = OrderSubscriber(object : DataCallback<BaseResponse> {
            override fun onSuccess(response: BaseResponse) {
                if (this@LiveGiftBottomActivity.isFinishing) return
                // Status 0 with an empty order_id means the order was refused. The result becomes
                // RESULT_CANCELED, the server message is shown, and immersive mode is reapplied.
                if (response.data.optInt("status") == 0) {
                    if (TextUtils.isEmpty(response.data.optString("order_id"))) {
                        setResult(Activity.RESULT_CANCELED)
                        val msg = response.data.optString("msg")
                        val content = msg ?: getString(R.string.Unknown_error)
                        val dialog = MessageDialog(this@LiveGiftBottomActivity, content)
                        dialog.show()
                        try {
                            AppUtils.applyImmersiveMode(this@LiveGiftBottomActivity)
                        } catch (ex: java.lang.Exception) {
                        }
                    } else {
                        // optInt also parses numeric strings, so an order_id of "42" gives 42. A
                        // non-numeric id gives 0 and takes the zero branch.
                        val orderId = response.data.optInt("order_id")
                        val totalPrice = response.data.optDouble("total_price")
                        // orderId 0 means no payment step is needed. When
                        // SessionStore.isFirstCharge() is true, the daily-limit message is shown
                        // and the activity stays open. Otherwise the gift url and bean are
                        // returned with RESULT_OK and the activity finishes.
                        if (orderId == 0) {

                            if (SessionStore.isFirstCharge()) {
                                val msg = getString(R.string.rtc_tip_livegift_more_than_daily_limit)
                                val dialog = MessageDialog(this@LiveGiftBottomActivity, msg)
                                dialog.show()
                            } else {
                                val intent = Intent()
                                intent.putExtra("gift_url", selectedGift!!.url)
                                intent.putExtra("liveGiftBean", selectedGift)
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }

                        } else {
                            // A nonzero orderId goes to billing. Example: orderId 42 with
                            // total_price 9.99 gives params {price=9.99, order_id="42"}. These are
                            // encoded and passed as the intent query of a billingconfigdialog URI
                            // under the app-name scheme.
                            val params = HashMap<String, Any>().apply {
                                put("price", totalPrice)
                                put("order_id", orderId.toString())
                            }
                            val intent = AppUtils.encodeParamsUtf8(params)
                            val url = "${
                                resources.getString(R.string.appname)
                            }://billingconfigdialog?intent=$intent"
                            // the scheme placeholder is swapped for this build's app name
                            val appName = resources.getString(R.string.appname)
                            AppUtils.openUri(1,
                                this@LiveGiftBottomActivity,
                                url.replace("scifateplus", appName)
                            )
                        }
                    }
                } else {
                    // A nonzero status shows the server message and reapplies immersive mode.
                    // Unlike the refused-order branch, no result code is set here.
                    val content = response.data.optString("msg")
                    val responseContent = content ?: getString(R.string.Unknown_error)
                    val dialog = MessageDialog(this@LiveGiftBottomActivity, responseContent)
                    dialog.show()
                    try {
                        AppUtils.applyImmersiveMode(this@LiveGiftBottomActivity)
                    } catch (ex: java.lang.Exception) {
                    }
                }
            }

            // Only reapplies immersive mode. No dialog is shown and the result code is left
            // unchanged.
            override fun onError(exception: ApiException2) {
                if (this@LiveGiftBottomActivity.isFinishing) return
                try {
                    AppUtils.applyImmersiveMode(this@LiveGiftBottomActivity)
                } catch (ex: java.lang.Exception) {
                }
                val errorMessage = exception.message
            }

            override fun onComplete() {
                if (this@LiveGiftBottomActivity.isFinishing) {
                    return
                }
            }
        })

        // Argument order is gift id, count, room uid, the mapped channel, then the raw entity
        // channel. Example: an entity channel "abc" sends "live" and "abc".
        val body = GiftOrderBody(giftId, value, roomId, channel, appChannel)
        // The request runs on the io scheduler and its callbacks run on the main thread.
        ApiClient(0).service.createGiftOrder(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)

    }

    /**
     * Opens the quantity popup above the tapped view. All rows and the cancel text are routed to
     * the shared clickListener.
     */
    fun showGiftPopup(view: View) {
        val contentView: View?
        val infla = LayoutInflater.from(this)
        contentView = infla.inflate(R.layout.popup_buy_gift, null, false)
        if (contentView == null) return
        // The popup is 150dp wide and as tall as its content. The 75dp offset below is half of
        // that width.
        popupWindow =
            PopupWindow(contentView, DisplayUtils.dpToPx(150f), ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow!!.setAnimationStyle(R.style.BottomPopAnim)
        popupWindow!!.isOutsideTouchable = true
        val tvCancel = contentView.findViewById<TextView>(R.id.tv_cancel)
        val relOne = contentView.findViewById<RelativeLayout>(R.id.rel_one)
        val relTwo = contentView.findViewById<RelativeLayout>(R.id.rel_two)
        val relThree = contentView.findViewById<RelativeLayout>(R.id.rel_three)
        val relFour = contentView.findViewById<RelativeLayout>(R.id.rel_four)
        val relFive = contentView.findViewById<RelativeLayout>(R.id.rel_five)
        relOne.setOnClickListener(clickListener)
        relTwo.setOnClickListener(clickListener)
        relThree.setOnClickListener(clickListener)
        relFour.setOnClickListener(clickListener)
        relFive.setOnClickListener(clickListener)
        tvCancel.setOnClickListener(clickListener)
        // x = view left − 75dp + half of the view's layoutParams width, which centres the popup on
        // the view. Example: at density 2, a view at x=400px that is 100px wide gives 400−150+50 =
        // 300. The 300px popup then spans 300–600 around the view centre at 450. y sits 250dp
        // above the view's top.
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val xPos = (location[0] - DisplayUtils.dpToPx(75f)).toFloat() // 居中显示
        val yPos = location[1] - DisplayUtils.dpToPx(250f) // 显示在点击的上方
        popupWindow!!.showAtLocation(view, Gravity.NO_GRAVITY, (view.layoutParams.width / 2.0f + xPos).toInt(), yPos)
    }


    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    /**
     * Only request code 1 is handled, and data must be present. The "ActivityResult" extra is cast
     * to a HashMap. Only a "status" of "success" returns the selected gift with RESULT_OK and
     * finishes; any other status leaves the activity open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (data == null) return
            val map =
                data.getSerializableExtra("ActivityResult") as HashMap<*, *>
            data.toString()
            val status = map["status"]
            if ("success" == status) {
                val intent = Intent()
                intent.putExtra("gift_url", selectedGift!!.url)
                intent.putExtra("liveGiftBean", selectedGift)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityInitializer.initialize(this)
        super.onCreate(savedInstanceState)
        // A plain Activity does not drive a LifecycleRegistry, so this code moves it by hand. The
        // registry goes to CREATED here and never passes through STARTED or RESUMED.
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        StatusBarUtils.makeStatusBarTransparent(this)
        // Each required view is looked up in order, and viewId tracks the one being looked up. If
        // any lookup fails, the code falls through to the exception below, which names the first
        // missing view. Example: without tv_gift_balance, the message names tv_gift_balance.
        val inflate = (layoutInflater).inflate(R.layout.music_drawer_detail_list_footer, null, false)
        var viewId = R.id.clear_button
        val clearButton = DisplayUtils.findView(R.id.clear_button, inflate) as TextView?
        if (clearButton != null) {
            viewId = R.id.search_term
            val searchTerm = DisplayUtils.findView(R.id.search_term, inflate) as EditText?
            if (searchTerm != null) {
                viewId = R.id.empty_hint
                val empty_hint = DisplayUtils.findView(R.id.empty_hint, inflate) as ImageView?
                if (empty_hint != null) {
                    viewId = R.id.parent_container
                    val parent_container = DisplayUtils.findView(R.id.parent_container, inflate) as LinearLayout?
                    if (parent_container != null) {
                        viewId = R.id.permission_box
                        val permission_box = DisplayUtils.findView(R.id.permission_box, inflate) as RelativeLayout?
                        if (permission_box != null) {
                            viewId = R.id.recyclerView
                            val recyclerView = DisplayUtils.findView(R.id.recyclerView, inflate) as RelativeLayout?
                            if (recyclerView != null) {
                                viewId = R.id.tv_gift_balance
                                val giftBalance =
                                    DisplayUtils.findView(R.id.tv_gift_balance, inflate) as TextView?
                                if (giftBalance != null) {
                                    viewId = R.id.tv_recharge
                                    val tvRecharge =
                                        DisplayUtils.findView(R.id.tv_recharge, inflate) as TextView?
                                    if (tvRecharge != null) {
                                        viewId = R.id.gridView
                                        val gridView = DisplayUtils.findView(R.id.gridView, inflate) as PageGridView?
                                        if (gridView != null) {
                                            binding = SearchBarBinding(
                                                inflate as RelativeLayout,
                                                clearButton,
                                                searchTerm,
                                                empty_hint,
                                                permission_box,
                                                recyclerView,
                                                giftBalance,
                                                tvRecharge,
                                                gridView
                                            )
                                            setContentView(inflate)
                                            val stringExtra = intent.getStringExtra("r")
                                            // A failed cast is swallowed and liveEntity stays
                                            // null, so submitOrder later does nothing.
                                            try {
                                                this.liveEntity = intent.getSerializableExtra("liveEntity") as LivePreEntity?
                                            } catch (exception: Exception) {
                                            }
                                            // The gift list request goes through a
                                            // ListRequestListener built around listPresenter. It
                                            // runs on the io scheduler and is observed on the main
                                            // thread.
                                            val callback = ListRequestListener(listPresenter)

                                            val subscriber = OrderSubscriber(callback)

                                            ApiClient(0).service.getGiftList()
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(subscriber)
                                            // Watches global layout changes of the root view and
                                            // passes keyboard visibility to KeyboardCallback.
                                            val rootViewHolder = KeyboardVisibilityHelper(this)
                                            val keyboardStateCallback =
                                                KeyboardCallback(this)
                                            rootViewHolder.rootView.viewTreeObserver
                                                .addOnGlobalLayoutListener(
                                                    KeyboardVisibilityListener2(
                                                        rootViewHolder,
                                                        keyboardStateCallback
                                                    )
                                                )
                                            // Registers LiveCloseListener on the EventBus under
                                            // the String type and the "live_gift_close_live" tag,
                                            // with this activity as owner.
                                            EventBus.register(
                                                String::class.java,
                                                "live_gift_close_live", this,
                                                LiveCloseListener(this)
                                            )
                                            val dismissClickListener =
                                                DismissClickListener(this, 1)
                                            binding.clearButton.setOnClickListener(dismissClickListener)
                                            binding.emptyHint.setOnClickListener(
                                                ActivityClickListener(
                                                    this, 0
                                                )
                                            )
                                            window.decorView.setOnClickListener(
                                                e_2(
                                                    this, 1
                                                )
                                            )
                                            binding.cancelButton.setOnClickListener(ClickDispatcher(this, 1))
                                            // Returns only after every view was found and all
                                            // wiring is done. Falling through means a view was
                                            // missing.
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the id that failed into its resource name for the exception message.
        val missingId = inflate.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))

    }


    override fun onDestroy() {
        // The move to DESTROYED is skipped when the registry is still INITIALIZED, that is, when
        // onCreate never set CREATED.
        if (lifecycleRegistry.currentState != Lifecycle.State.INITIALIZED) {
            lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        }
        super.onDestroy()
        // A popup that is still showing is dismissed so it does not outlive the activity window.
        val window = popupWindow
        if (window != null && window.isShowing) {
            window.dismiss()
        }
    }

    /**
     * Immersive mode is reapplied on every resume, and any failure is ignored. submitOrder makes
     * the same call after showing its dialogs.
     */
    override fun onResume() {
        super.onResume()

        try {
            AppUtils.applyImmersiveMode(this)
        } catch (exception: Exception) {

        }
    }
}
