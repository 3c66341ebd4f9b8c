package subscriber

import api.ApiException2
import api.ApiObserver
import callback.DataCallback
import com.google.gson.JsonObject
import network.BaseResponse

/**
 * Subscribes to a request and reports it to [callback]: onStart on subscription, then the answer
 * as a [BaseResponse] or the error, then onComplete.
 */
class OrderSubscriber(private val callback: DataCallback<BaseResponse>) : ApiObserver<JsonObject>() {

    override fun onStart() {
        callback.onStart()
    }

    override fun handleResult(result: JsonObject) {
        callback.onSuccess(BaseResponse(result.toString()))
        callback.onComplete()
    }

    override fun handleError(error: ApiException2) {
        callback.onError(error)
        callback.onComplete()
    }
}
