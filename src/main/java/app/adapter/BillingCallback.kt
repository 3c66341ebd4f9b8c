package app.adapter

/**
 * Told by the failed-recharge list about one stored Google purchase: the outcome of resubmitting
 * it (code, its JSON and token) and the number of records a purchase query found.
 */
interface BillingCallback {
    fun onPurchaseResult(code: Int, originalJson: String, purchaseToken: String)

    fun onQueryResult(records: Int)
}
