/*
 * Fetches the wallet balance in the background and hands it to a callback on the main thread,
 * reading the "balance" field of the JSON reply; a lazily created shared instance is kept in the
 * companion.
 */
package app.util

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import api.ApiClient
import api.ApiException2
import api.ApiObserver
import com.google.gson.JsonObject

class BalanceFetcher {

    companion object {
        /**
         * SYNCHRONIZED lets only one thread run the initializer, so every caller gets the same
         * instance.
         */
        val instance: Lazy<BalanceFetcher> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BalanceFetcher() }
    }

    fun fetchBalance(onResult: (Double) -> Any?) {
        val mRetrofitClient = ApiClient(0)
        mRetrofitClient.service.getWallet()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ApiObserver<Any>() {
                public override fun handleResult(`object`: Any) {
                    val jsonObject = `object` as JsonObject
                    // A reply without a balance key still calls back, with 0.0.
                    val balance = if (jsonObject.has("balance")) {
                        jsonObject["balance"].asDouble
                    } else {
                        0.0
                    }
                    onResult(balance)
                }

                public override fun handleError(exception: ApiException2) {

                }

                public override fun onStart() {

                }
            })
    }
}
