/*
 * Runs the wallet recharge screen: it shows the balance, lets the user pick a payment method and a
 * diamond pack, and then starts either a Google Play Billing purchase or a server recharge
 * request. Setup is split over the base-class hooks: inflateBinding creates the binding,
 * initTracking reads the source tags and builds both grids, initData loads the balance, pay types,
 * packs and billing connection, and initListeners wires clicks and EventBus messages. The fields
 * payType, storeName, diamonds, pendingProductId and pageSource carry the current choice between
 * these steps. Network calls subscribe on the io scheduler and deliver on the main thread, and
 * several handlers return early once the activity is finishing.
 */
package com.sollenix.salviaplus.ui.activity

import api.ApiException2
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager

import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonObject
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.DiamondBean
import com.sollenix.salviaplus.entity.PayTypeBean
import com.sollenix.salviaplus.entity.RechargeBody
import com.sollenix.salviaplus.util.googlepay.LocalJsonBean
import com.yalantis.ucrop.decoration.GridSpacingItemDecoration

import java.math.BigDecimal
import java.math.RoundingMode

import org.json.JSONObject
import org.litepal.LitePal

import app.adapter.DiamondAdapter
import app.adapter.PayTypeAdapter
import app.callbacks.WalletQueryCallback
import api.ApiClient
import api.ApiObserver
import bus.EventBus
import app.ui.binding.ActivityWalletBinding
import app.common.DisplayUtils
import network.BaseResponse
import app.util.AppUtils
import app.util.BillingConnectionListener
import app.util.FirstChargeFetcher
import app.util.GooglePayManager
import app.util.SessionStore
import app.util.StatusBarUtils

class WalletActivity : NewBaseActivity() {

    companion object {
        /** [applyTabVisibility] as the page's callbacks call it, with the activity first. */
        @JvmStatic
        fun applyTabVisibility(activity: WalletActivity, tab: Int) = activity.applyTabVisibility(tab)
    }

    /**
     * Assigned in inflateBinding; reading it before that hook runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityWalletBinding

    var rechargeAdapter: PayTypeAdapter? = null
    var diamondAdapter: DiamondAdapter? = null
    var lastOrderId: String? = null

    var payTypes: ArrayList<PayTypeBean>? = null

    /**
     * When 1, the first applyTabVisibility call with tab 1 shows the tips for five seconds and
     * then resets this to 0, so the tips appear only once per screen.
     */
    private var guideFlag = 0
    /**
     * Holds 0 or 1 in the shown code; it picks which radio label gets the medium font, which strip
     * is visible and which note type fetchNote asks for.
     */
    var selectedTab = 0
    var giftMode = 0

    /**
     * Built in initTracking by prefixing the "r" value, e.g. "home" gives "home...wallet"; sent to
     * the server in submitRecord and copied into the billing flow by loadProductDetails.
     */
    var pageSource: String = "wallet"
    private var referrer: String = ""

    var payChannel = ""
    /**
     * Starts at 3 until initData or a pay-type tap replaces it; the value 1 routes a pack tap to
     * Google Play Billing and allows product-detail queries in switchTab, fetchDiamondList and on
     * "billing_connect".
     */
    var payType = 3
    var storeName = ""
    var diamonds = ArrayList<DiamondBean>()
    var lastPosition = -1

    /** 预加载商品资料*/
    private var productIds = ArrayList<String>()
    /**
     * Keyed by product id and read by loadProductDetails; while it is empty, a tap queries details
     * instead of launching a purchase.
     */
    var skuDetailsMap = HashMap<String, com.android.billingclient.api.ProductDetails>()

    /**
     * Set by the diamond click listener and reused by trackAddToCart and requestSingleProduct.
     */
    var pendingProductId = ""

    var firstLoad = true

    /**
     * Both launchers ignore the result code and just reload the balance whenever the started
     * activity returns.
     */
    val purchaseLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        getWalletBalance()
    }

    val rechargeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        getWalletBalance()
    }

    override fun initData() {
        getWalletBalance()
        // An int extra is read first and a value in the parsed intent JSON overrides it, so the
        // JSON wins when both are present.
        if (intent.hasExtra("isShowGuide")) {
            guideFlag = intent.getIntExtra("isShowGuide", 0)
        }
        parseIntentJson()?.let {
            if (it.has("isShowGuide")) {
                guideFlag = it.optInt("isShowGuide")
            }
        }

        // With pay-type choice off, the screen is fixed to payType 1 with store name "Google", the
        // method grid is hidden, and packs and note load at once for that type.
        if (!DisplayUtils.payTypeEnabled) {
            payType = 1
            storeName = "Google"
            binding.rechargeSection.setVisibility(View.GONE)
            fetchDiamondList(payType)
            fetchNote(payType)
        } else {
            // Errors are ignored here, so a failed request leaves the method grid without entries
            // and no packs are loaded by this path.
            ApiClient(0).service.getAvailablePayTypes(AppUtils.getCountryCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiObserver<JsonObject>() {
                    override fun handleError(e: ApiException2) {
                    }

                    override fun onStart() {
                    }

                    override fun handleResult(response: JsonObject) {
                        if (isFinishing()) {
                            return
                        }
                        PayTypeRequestCallback(this@WalletActivity).handleResult(response)
                    }
                })
        }
        // The billing client is created and connected on every screen open; connection outcomes
        // arrive later as EventBus messages such as "billing_connect" and "connect_retry".
        GooglePayManager.initialize(this)
        GooglePayManager.billingClient?.startConnection(BillingConnectionListener())
        // Reads this user's saved purchase records; true is passed on as the refresh flag of
        // WalletQueryCallback.
        queryLocalRecords(true)
    }

    override fun initListeners() {
        binding.btnBack.setOnClickListener(View.OnClickListener { finish() })
        binding.tvTip.setOnClickListener(ActivityClickListener(this, 13))
        // Toggles between the two tabs: from 0 it switches to 1 and from any other value back to
        // 0.
        binding.tabGift.setOnClickListener(View.OnClickListener {
            switchTab(if (selectedTab == 0) 1 else 0)
        })

        // Uses ?. because rechargeAdapter is created in initTracking; if it does not exist yet no
        // listener is attached and taps on methods do nothing.
        rechargeAdapter?.setListener { bean, position ->
            payType = bean.payType
            storeName = bean.name ?: ""
            submitRecord(pageSource, payType.toString())

            // The selected index is set before notifyDataSetChanged so the redraw shows the new
            // highlight; packs and note are then reloaded for the chosen type.
            rechargeAdapter?.selectedIndex = position
            rechargeAdapter?.notifyDataSetChanged()
            refreshRadioButtons()

            fetchDiamondList(payType)
            fetchNote(payType)
        }
        // The product id and position are stored first so the Google path, which works later
        // through trackAddToCart, can find them.
        diamondAdapter?.setListener { _, bean, position ->
            pendingProductId = bean.product_id
            lastPosition = position

            // Type 1 goes through Google Play Billing; every other type sends product_id as the
            // order id and storeName as the channel to the server.
            if (payType == 1) {
                trackAddToCart()
            } else {
                submitRecharge(payType, bean.product_id, storeName)
            }
        }

        binding.btnRechargeSubtitle.setOnClickListener(View.OnClickListener {
            // The subtitle button toggles the tips text, while the close icon and any scroll of
            // the menu only hide it.
            setTipsVisible(binding.tvTipsText.getVisibility() != View.VISIBLE)
        })
        binding.ivTipsClose.setOnClickListener(View.OnClickListener { setTipsVisible(false) })
        binding.scrollMenu.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
                setTipsVisible(false)
            })

        // Each observer is registered with this activity as owner; balance reloads on layout
        // updates and purchase success, and the loading dialog closes on errors, purchase failures
        // and store updates.
        EventBus.observe("updateWalletLayout", this) { getWalletBalance() }
        EventBus.observe("error", this) { dismissLoadingDialog() }
        EventBus.observe("connect_retry", this) {
            GooglePayManager.billingClient?.startConnection(BillingConnectionListener())
        }
        EventBus.observe("purchase_success", this) { getWalletBalance() }
        EventBus.observeType(Boolean::class.java, "purchase_fail", this) { dismissLoadingDialog() }
        // Product details are only requested once billing connects when the Google type is
        // selected.
        EventBus.observe("billing_connect", this) {
            if (payType == 1) {
                requestAllProducts()
            }
        }
        // The raw map from a product query is handed to WalletDataCallback to process.
        EventBus.observeType(HashMap<String, Any>().javaClass, "query_success", this) { map ->
            WalletDataCallback(this).invoke(map)
        }
        EventBus.observe("update_play_store", this) { dismissLoadingDialog() }
    }

    fun trackAddToCart() {
        // pageSource carries the "...walletfirst" suffix only while loadProductDetails runs,
        // because that call copies it into GooglePayManager.notifyExtra. It is then reset to
        // referrer, or to "wallet" when referrer is empty, so the suffix never piles up over
        // repeated taps.
        pageSource = pageSource.plus("...walletfirst")
        AppsFlyerLib.getInstance().logEvent(this, "af_add_to_cart", null)
        FirebaseAnalytics.getInstance(this).logEvent("add_to_cart", null)

        loadProductDetails(pendingProductId)
        pageSource = referrer.ifEmpty { "wallet" }
    }

    /**
     * The radio group and recharge section follow the tab argument, while the gift strip and price
     * row follow selectedTab, so callers can pass a tab that differs from the stored one.
     */
    fun applyTabVisibility(tab: Int) {
        binding.tabRadioGroup.setVisibility(if ((tab == 0)) View.VISIBLE else View.GONE)
        binding.giftStrip.setVisibility(if ((selectedTab == 0)) View.VISIBLE else View.GONE)

        binding.rechargeSection.setVisibility(if ((tab == 1)) View.VISIBLE else View.GONE)
        binding.rowPrice.setVisibility(if ((selectedTab == 1)) View.VISIBLE else View.GONE)

        if (tab == 0) {
            FirebaseAnalytics.getInstance(this).logEvent("recharge_gift_show", null)
        }

        if (tab == 1 && this.guideFlag == 1) {
            this.guideFlag = 0
            FirebaseAnalytics.getInstance(this).logEvent("recharge_tips_show", null)
            setTipsVisible(true)
            // The delayed hide is posted on the main looper and runs even if the user already
            // closed the tips.
            Handler(Looper.getMainLooper()).postDelayed({
                setTipsVisible(
                    false
                )
            }, 5000)
        }

    }

    /**
     * selectedTab is stored first because refreshRadioButtons, called last, reads it to choose
     * fonts.
     */
    fun switchTab(tab: Int) {
        selectedTab = tab
        binding.giftStrip.setVisibility(if ((tab == 0)) View.VISIBLE else View.GONE)
        binding.rowPrice.setVisibility(if ((tab == 1)) View.VISIBLE else View.GONE)
        // Tab 0 always fetches the type 1 note; tab 1 fetches the note for the current payType.
        fetchNote(if (tab == 0) 1 else payType)
        if (tab == 0 && giftMode == 1) {
            requestSingleProduct()
        }
        if (tab == 1 && payType == 1) {
            requestAllProducts()
        }
        refreshRadioButtons()
    }

    fun refreshRadioButtons() {
        if (selectedTab == 0) {
            AppUtils.applyMediumFont(binding.rbLeft)
            AppUtils.applyRegularFont(binding.rbRight)
        }
        if (selectedTab == 1) {
            AppUtils.applyMediumFont(binding.rbRight)
            AppUtils.applyRegularFont(binding.rbLeft)
        }
    }

    /**
     * Synchronized on the activity instance; the LitePal query is async, so the lock covers only
     * starting the query, not its callback.
     */
    @Synchronized
    fun queryLocalRecords(refresh: Boolean) {
        LitePal.where("uid = ?", SessionStore.getUid().toString() + "")
            .findAsync(LocalJsonBean::class.java)
            .listen(WalletQueryCallback(0, this, refresh))
    }

    fun setTipsVisible(visible: Boolean) {
        binding.tvTipsText.setVisibility(if ((visible)) View.VISIBLE else View.GONE)
        binding.ivTipsIcon.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    /**
     * If any details are cached, the purchase starts only when this product id is among them,
     * otherwise nothing happens; with an empty cache it queries just this product with
     * updateRequired set to 1. Exceptions are printed and swallowed.
     */
    fun loadProductDetails(productId: String) {
        try {
            if (skuDetailsMap.isNotEmpty()) {
                GooglePayManager.updateRequired = 0
                GooglePayManager.notifyExtra = pageSource
                skuDetailsMap[productId]?.let {
                    GooglePayManager.launchBillingFlow(this, it)
                }
            } else {
                productIds = arrayListOf<String>()
                productIds.add(productId)
                GooglePayManager.updateRequired = 1
                GooglePayManager.queryProductDetails(productIds)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reports a method choice to the server; all three callbacks are empty, so the result and any
     * error are dropped.
     */
    fun submitRecord(source: String, type: String) {
        ApiClient(0).service.getRechargeActionRecord(source, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<JsonObject>() {
                override fun handleError(e: ApiException2) {
                }

                override fun onStart() {
                }

                override fun handleResult(response: JsonObject) {
                }
            })
    }

    override fun inflateBinding(): View {
        binding = ActivityWalletBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initTracking(savedInstanceState: Bundle?) {
        StatusBarUtils.fitStatusBar(this, findViewById<View>(R.id.root_layout))
        StatusBarUtils.setStatusBarDarkIcons(getWindow())
        FirebaseAnalytics.getInstance(this).logEvent("recharge_page_show", null)

        // When both the extra and the JSON carry "r", both prefixes stack: extra "home" then JSON
        // "chat" gives "chat...home...wallet", and referrer keeps that full string.
        if (intent.hasExtra("r")) {
            pageSource = intent.getStringExtra("r") + "...$pageSource"
            referrer = pageSource
        }

        parseIntentJson()?.let {
            if (it.has("r")) {
                pageSource = it.optString("r") + "...$pageSource"
                referrer = pageSource

                if (referrer.contains("chat")) {
                    FirebaseAnalytics.getInstance(this).logEvent("chat0_recharge_click",null)
                }
            }
        }

        // Both grids use three vertical columns, and the pack grid gets spacing of 10 dp converted
        // to pixels.
        val btLayoutManager = GridLayoutManager(this, 3).apply {
            orientation = GridLayoutManager.VERTICAL
        }
        binding.rvPayType.setLayoutManager(btLayoutManager)

        // The adapter starts with index 0 selected so the first method is highlighted before any
        // tap.
        rechargeAdapter = PayTypeAdapter(this).apply {
            selectedIndex = 0
            notifyDataSetChanged()
        }
        binding.rvPayType.setAdapter(rechargeAdapter)

        val dtLayoutManager = GridLayoutManager(this, 3).apply {
            orientation = GridLayoutManager.VERTICAL
        }
        binding.rvDiamond.setLayoutManager(dtLayoutManager)
        diamondAdapter = DiamondAdapter(this)
        binding.rvDiamond.setAdapter(diamondAdapter)
        binding.rvDiamond.addItemDecoration(GridSpacingItemDecoration(3, DisplayUtils.dp2px(10f), false))

    }



    /**
     * The billing client lives on GooglePayManager, not on this activity; it is closed only when
     * ready, and any exception during closing is swallowed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (GooglePayManager.billingClient?.isReady == true) {
                GooglePayManager.billingClient?.endConnection()
            }
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        setTipsVisible(false)
    }

    /**
     * Returns without a request when orderId is null; otherwise the loading dialog shows on start
     * and closes on both success and error.
     */
    fun submitRecharge(type: Int, orderId: String?, channel: String?) {
        if (orderId == null) {
            return
        }
        val body =
            RechargeBody(orderId, type, AppUtils.getCountryCode(), channel)
        ApiClient(0).service.rechargeWallet(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<JsonObject>() {
                override fun handleError(e: ApiException2) {
                    dismissLoadingDialog()
                }

                override fun onStart() {
                    showLoadingDialog()
                }

                override fun handleResult(response: JsonObject) {
                    dismissLoadingDialog()
                    // Response handling is delegated to WalletRequestCallback, which is also
                    // called when the activity is finishing.
                    WalletRequestCallback(this@WalletActivity).handleResult(response)
                }
            })
    }

    /**
     * 获取商品列表
     */
    fun fetchDiamondList(type: Int) {
        // Requests packs for the given type, rebuilds diamonds from the "items" array, refreshes
        // the grid, and then asks for first-charge data.
        ApiClient(0).service.getDiamonds(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<JsonObject>() {
                override fun handleError(e: ApiException2) {
                    dismissLoadingDialog()
                }

                override fun onStart() {
                    showLoadingDialog()
                }

                override fun handleResult(response: JsonObject) {
                    dismissLoadingDialog()
                    if (!isFinishing()) {
                        val res = response.toString()
                        BaseResponse(
                            res
                        )

                        val list = ArrayList<DiamondBean>()
                        if (res.isNotEmpty()) {
                            try {
                                // A missing "items" array gives an empty list; null entries are
                                // skipped, and a parse exception stops the loop but keeps beans
                                // added before it.
                                val array = JSONObject(res).optJSONArray("items")
                                if (array != null) {
                                    for (i in 0 until array.length()) {
                                        val bean = DiamondBean()
                                        val item = array.optJSONObject(i)
                                        if (item != null) {
                                            bean.num = item.optInt("num")
                                            bean.price = item.optDouble("price")
                                            bean.icon = item.optString("icon")
                                            bean.product_id = item.optString("product_id")
                                            bean.content = item.optString("content")
                                            bean.send_icon = item.optString("send_icon")
                                            // currency is set only when the key exists, so
                                            // otherwise the DiamondBean default stays.
                                            if (item.has("currency")) {
                                                bean.currency = item.optInt("currency")
                                            }
                                            list.add(bean)
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }
                        // diamonds must be replaced before requestAllProducts runs, since that
                        // method builds its id list from this field.
                        diamonds = list
                        if (type == 1) {
                            requestAllProducts()
                        }

                        diamondAdapter?.items = diamonds
                        // The adapter gets the request type as its price mode and payChannel as
                        // its top image URL.
                        diamondAdapter?.priceMode = type
                        diamondAdapter?.topImageUrl = payChannel
                        diamondAdapter?.notifyDataSetChanged()

                        // The fetcher calls back later, so the finishing check is repeated before
                        // FirstChargeCallback updates data and the grid redraws.
                        FirstChargeFetcher.instance.fetchFirstCharge {
                            if (!isFinishing()) {
                                FirstChargeCallback(this@WalletActivity).invoke(it)
                                diamondAdapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }
            })
    }

    /**
     * Shows the "note" value as HTML with clickable links; without that key, or on error, the note
     * layout is hidden and errors also show a message.
     */
    fun fetchNote(type: Int) {
        ApiClient(0).service.getRechargeNote(type, AppUtils.getCountryCode())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<JsonObject>() {
                override fun handleError(e: ApiException2) {
                    if (isFinishing()) {
                        return
                    }
                    showMessage(e.errorMessage)
                    binding.noteLayout.setVisibility(View.GONE)
                }

                override fun onStart() {
                }

                override fun handleResult(response: JsonObject) {
                    if (!isFinishing()) {
                        val `object` = JSONObject(response.toString())
                        if (`object`.has("note")) {
                            binding.noteLayout.setVisibility(View.VISIBLE)
                            binding.tvDiscountText.setText(
                                Html.fromHtml(
                                    `object`.get(
                                        "note"
                                    ).toString()
                                )
                            )
                            binding.tvDiscountText.setMovementMethod(LinkMovementMethod.getInstance())
                        } else {
                            binding.noteLayout.setVisibility(View.GONE)
                        }
                    }
                }
            })
    }

    /**
     * Reads "balance" and "updateTips" from the wallet response; either key may be missing, in
     * which case that view keeps its old text.
     */
    fun getWalletBalance() {
        ApiClient(0).service.getWallet()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<JsonObject>() {
                override fun handleError(e: ApiException2) {
                    if (isFinishing()) {
                        return
                    }
                }

                override fun onStart() {
                }

                override fun handleResult(response: JsonObject) {
                    if (!isFinishing()) {
                        if (response.has("balance")) {
                            var balance = response.get("balance").getAsString()
                            // FLOOR rounds toward negative infinity: "12.3456" becomes "12.34" and
                            // "-1.239" becomes "-1.24" before trimTrailingZeros runs.
                            balance =
                                BigDecimal(balance).setScale(2, RoundingMode.FLOOR).toString()
                            balance = AppUtils.trimTrailingZeros(balance)
                            binding.tvBalance.setText(balance)
                        }

                        if (response.has("updateTips")) {
                            val updateTips =
                                response.get("updateTips").getAsString()
                            binding.tvTip.setText(updateTips)
                        }
                    }
                }
            })
    }

    /**
     * Queries details for the single product last tapped, with updateRequired set to 0, and is
     * called from switchTab when tab 0 opens in gift mode 1.
     */
    fun requestSingleProduct() {
        productIds = arrayListOf<String>()
        productIds.add(pendingProductId)
        if (productIds.size > 0) {
            GooglePayManager.updateRequired = 0
            GooglePayManager.queryProductDetails(productIds)
        }
    }

    /**
     * Builds the id list from every loaded pack and skips the query when no packs are loaded.
     */
    fun requestAllProducts() {
        productIds = arrayListOf<String>()
        for (bean in diamonds) {
            productIds.add(bean.product_id)
        }
        if (productIds.size > 0) {
            GooglePayManager.updateRequired = 0
            GooglePayManager.queryProductDetails(productIds)
        }
    }
}
