/*
 * Runs Google Play in-app purchases of consumable products through one shared BillingClient: it
 * queries product details, opens the purchase screen, consumes paid purchases and sends them to
 * the server for verification. A purchase flows from onPurchasesUpdated or queryPurchasesAsync to
 * processPurchase, consumeAsync, onConsumeResponse and verifyPurchase, with outcomes posted as
 * EventBus events. The purchase in progress lives in shared mutable fields that a verified success
 * or a saved failure clears. Until initialize runs, billingClient is null and queries and launches
 * take their not-ready branch.
 */
package app.util

import api.ApiException2
import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import api.ApiClient
import api.ApiObserver
import app.listeners.DispatchAdapter
import bus.EventBus
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.sollenix.salviaplus.entity.GoogleIapNotifyBody
import com.sollenix.salviaplus.util.googlepay.LocalJsonBean
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.litepal.LitePal

@SuppressLint("StaticFieldLeak")
object GooglePayManager : ConsumeResponseListener, PurchasesUpdatedListener {

    var billingClient: BillingClient? = null

    /**
     * purchaseState, originalJson, purchaseTime and orderId are copied from the purchase by
     * processPurchase and read by onConsumeResponse and saveFailedPurchase, then reset once
     * verification succeeds or a failure is saved.
     */
    var purchaseState: Int = 0
    var originalJson: String = ""
    var purchaseTime: Long = 0L
    var orderId: String = ""

    var activity: Activity? = null
    /**
     * Counts network-error retries of verifyPurchase; one resend is allowed before the purchase is
     * saved as failed.
     */
    var retryCount: Int = 0
    /**
     * Mode switch for queryProductDetails: 0 passes results to DispatchAdapter, any other value
     * buys the first returned product, and the update and retry events before the query fire only
     * when it is exactly 1.
     */
    var updateRequired = 0
    /**
     * Sent with the purchase JSON in each verification request body.
     */
    var notifyExtra: String = ""

    /**
     * Keeps the activity for later billing-flow launches and builds a client that reports
     * purchases to this object, with pending purchases enabled so PENDING states reach
     * processPurchase; no connection is started here.
     */
    fun initialize(context: Activity) {
        activity = context

        billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build()
    }

    /**
     * Queries all given SKUs as INAPP products in one async request; what happens to the results
     * depends on updateRequired.
     */
    fun queryProductDetails(skuList: ArrayList<String>) {
        if (billingClient?.isReady == true) {

            // 检查是否支持商品详情查询
            val featureResult = billingClient!!.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS)
            // Without product-details support, mode 1 asks for a Play Store update and stops,
            // while other modes query anyway.
            if (featureResult.responseCode != BillingClient.BillingResponseCode.OK && updateRequired == 1) {
                EventBus.post("update_play_store", "update_play_store")
                return
            }

            val productDetailsMap = HashMap<String, ProductDetails>()
            val productList = ArrayList<QueryProductDetailsParams.Product>()
            for (sku in skuList) {
                val product = QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(sku)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                productList.add(product)
            }
            val params = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)

            billingClient?.queryProductDetailsAsync(params.build()) { billingResult, productDetailsList ->
                // Query mode (updateRequired 0): the details go out as "query_success" (BillingManager's listener).
                if (updateRequired == 0) return@queryProductDetailsAsync DispatchAdapter(productDetailsMap, 0).onProductDetailsResponse(billingResult, productDetailsList)
                // Purchase mode: the map is filled by productId, but only the first element of the
                // returned list is bought.
                for (productDetails in productDetailsList) {
                    productDetailsMap[productDetails.productId] = productDetails
                }
                if (productDetailsList.isNotEmpty()) {

                    if (billingClient?.isReady == true) {
                        // 拉起购买流程
                        launchBillingFlow(activity!!, productDetailsList[0])
                    } else {
                        EventBus.post("connect_retry", "connect_retry")
                    }

                } else {
                    // 收不到商品
                    EventBus.post("cant_receive_goods", "cant_receive_goods")
                }
            }

        } else {
            if (updateRequired == 1) {
                EventBus.post("connect_retry", "connect_retry")
            }
        }

    }

    /**
     * Opens the purchase screen for one product; the returned BillingResult is not used, and the
     * outcome arrives in onPurchasesUpdated.
     */
    fun launchBillingFlow(context: Activity, productDetails: ProductDetails) {
        if (billingClient?.isReady == true) {
            // 拉起购买流程
            val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build()
            val billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(listOf(productDetailsParams))
                    .build()
            billingClient?.launchBillingFlow(context, billingFlowParams)

        } else {
            EventBus.post("connect_retry", "connect_retry")
        }
    }

    /**
     * Only OK with a non-null list is handled, so cancelled or failed purchases post no event;
     * each purchase runs processPurchase in its own main-thread coroutine.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            purchases.forEach { purchase ->
                GlobalScope.launch(Dispatchers.Main) { processPurchase(purchase) }
            }
        }
    }

    /**
     * Called when consumeAsync finishes: success sends the stored JSON for verification, a generic
     * ERROR saves a failure record, and any other code, or an empty originalJson, does nothing.
     */
    override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            if (!TextUtils.isEmpty(originalJson)) {
                verifyPurchase(originalJson, purchaseToken)
            }
        } else {
            if (!TextUtils.isEmpty(originalJson) && billingResult.responseCode == BillingClient.BillingResponseCode.ERROR) {
                val errorMsg = activity?.getString(com.sollenix.salviaplus.R.string.str_play_store_fail)

                errorMsg?.let {
                    val formatMsg = String.format(it,
                            "status:${billingResult.responseCode},msg: ${billingResult.debugMessage}")
                    saveFailedPurchase(originalJson, purchaseToken, formatMsg, false)
                }
            }
        }
    }

    /**
     * Fetches INAPP purchases that Play still lists as owned, that is not yet consumed, and runs
     * each through processPurchase like a new one; the query's result code is ignored.
     */
    fun queryPurchasesAsync() {
        if (billingClient?.isReady == true) {
            // 查询已购买的商品并处理
            billingClient?.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
            ) { _, purchases ->
                purchases.forEach { purchase ->
                    GlobalScope.launch(Dispatchers.Main) { processPurchase(purchase) }
                }
            }
        } else {
            EventBus.post("connect_retry", "connect_retry")
        }
    }

    /**
     * Copies the purchase into the shared fields first so that onConsumeResponse and
     * saveFailedPurchase later see it. PURCHASED is consumed with this object as listener, PENDING
     * is saved as a failure with detail "pending", other states only update the fields; callers
     * ignore the return value.
     */
    private suspend fun processPurchase(purchase: Purchase): Any? {
        originalJson = purchase.originalJson

        purchaseState = purchase.purchaseState

        purchaseTime = purchase.purchaseTime
        if (purchase.orderId != null) {
            orderId = purchase.orderId.toString()
        }

        // 已支付
        return if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            // 消费项目
            val consumeParam = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()

            withContext(Dispatchers.IO) {
                billingClient?.consumeAsync(consumeParam, this@GooglePayManager)
            }

        } else {// 待处理
            if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                saveFailedPurchase(originalJson, purchase.purchaseToken, "pending", false)
            }
            Unit
        }
    }

    /**
     * Parses the JSON back into an object and sends it with notifyExtra to the server, handling
     * the reply on the main thread; the parameters are passed on so that retries and saved records
     * refer to this purchase.
     */
    fun verifyPurchase(originalJson: String, purchaseToken: String) {

        val purchaseJsonObject = Gson()
                .fromJson<JsonObject>(originalJson, object : TypeToken<JsonObject>() {}.type)
        ApiClient(0).service.notifyGoogleIap(GoogleIapNotifyBody(purchaseJsonObject, notifyExtra))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiObserver<JsonObject>() {

                    override fun onStart() {}

                    override fun handleResult(result: JsonObject) {

                        retryCount = 0
                        val resultStatus = result["result"].asString

                        // Only the exact string "success" counts; any other result is saved as a
                        // verification failure with the whole reply as detail.
                        if ("success" == resultStatus) {
                            // Removes a record saveFailedPurchase may have stored for this token,
                            // for example from a pending state or an earlier failed verification.
                            LitePal.deleteAllAsync(LocalJsonBean::class.java, "token = ?", purchaseToken)
                                    .listen { }
                            EventBus.post("purchase_success", "purchase_success")

                            // Qualified because the parameter originalJson shadows the field.
                            GooglePayManager.originalJson = ""
                            purchaseState = 0
                            purchaseTime = 0L
                            orderId = ""
                            retryCount = 0

                        } else {
                            saveFailedPurchase(originalJson, purchaseToken, result.toString(), true)
                        }
                    }

                    override fun handleError(e: ApiException2) {
                        // Example: a first error sets retryCount from 0 to 1 and resends; if that
                        // also errors, the count returns to 0 and the failure is saved with the
                        // error message.
                        if (retryCount < 1){
                            retryCount++
                            verifyPurchase(originalJson, purchaseToken)
                        }else{
                            retryCount = 0

                            saveFailedPurchase(originalJson, purchaseToken, e.errorMessage, true)
                        }
                    }

                })
    }

    /**
     * 验证失败的购买记录
     */
    private fun saveFailedPurchase(originalJson: String, purchaseToken: String, failDetail: String, verifyFailed: Boolean) {

        // Builds the record from the parameters plus the shared time, state and orderId, which
        // must still describe the same purchase, and tags it with the current session's uid.
        val consumeFailJson = LocalJsonBean()
        consumeFailJson.json = originalJson
        consumeFailJson.token = purchaseToken
        consumeFailJson.time = purchaseTime
        consumeFailJson.state = purchaseState
        consumeFailJson.orderId = orderId
        consumeFailJson.failDetail = failDetail
        consumeFailJson.uid = SessionStore.getUid()

        // Saving or updating by token keeps one record per purchase token, so a repeat failure
        // replaces the earlier detail.
        consumeFailJson.saveOrUpdateAsync("token = ?", consumeFailJson.token)
                .listen { }

        // Subscribers get true when the server rejected the purchase or could not be reached, and
        // false for a pending purchase or a consume error.
        EventBus.post(verifyFailed, "purchase_fail", Boolean::class.java)

        GooglePayManager.originalJson = ""
        purchaseState = 0
        purchaseTime = 0L
        orderId = ""
        retryCount = 0
    }

}
