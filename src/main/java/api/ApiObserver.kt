/*
 * Adapts Retrofit's RxJava 3 callbacks to three hooks: subscription calls onStart, each item goes
 * to handleResult, and any error becomes an ApiException2 for handleError; completion does
 * nothing. Network and parse failures also show a toast, HTTP errors take the server's msg field,
 * and every error is logged after handling.
 */
package api

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import bus.EventBus
import org.json.JSONObject
import ui.MessageUtil
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

abstract class ApiObserver<T : Any> : Observer<T> {

    abstract fun onStart()
    abstract fun handleResult(result: T)
    abstract fun handleError(error: ApiException2)

    final override fun onComplete() {
    }

    final override fun onSubscribe(d: Disposable) {
        onStart()
    }

    final override fun onNext(t: T) {
        handleResult(t)
    }

    final override fun onError(e: Throwable) {
        if (e is UnknownHostException) { // 网络问题
            MessageUtil.showToast("无网络或服务器主机问题！")
            // If the cause has no message, toString() stores the text "null", which
            // ApiException2.message then returns.
            handleError(ApiException2("").apply { errorMessage = e.message.toString() })
        } else if (e is ConnectException || e is SocketTimeoutException || e is SocketException) { // 连接超时
            MessageUtil.showToast("网络连接超时，请检查您的网络状态！")
            handleError(ApiException2("").apply { errorMessage = e.message.toString() })
        } else if (e is NumberFormatException || e is IllegalArgumentException) { // 数据解析异常
            MessageUtil.showToast("客户端解析出错！")
            handleError(ApiException2("").apply { errorMessage = e.message.toString() })
        } else if (e is HttpException) {
            // For a 406 with body {"msg":"expired"}, code is 406, errorMessage is "expired", and
            // log_out is posted with "expired". A missing body or non-JSON text lands in the
            // catch, so the message falls back to Retrofit's "HTTP <code> ..." text and no log_out
            // is posted.
            val apiException = ApiException2("")
            apiException.code = e.code()
            try {
                val errorBody = e.response()!!.errorBody()
                val content = errorBody!!.string()
                val errorObject = JSONObject(content)
                if (errorObject.has("msg")) {
                    apiException.errorMessage = errorObject.optString("msg")
                }
                if (406 == apiException.code) {
                    val msg = if (errorObject.has("msg")) errorObject.optString("msg") else ""
                    EventBus.post("log_out", msg)
                }
            } catch (exception: Exception) {
                apiException.errorMessage = e.message.toString()
            }
            handleError(apiException)
        } else {
            handleError(ApiException2("").apply { errorMessage = e.message.toString() })
        }

        "=========Error:======+${e.message}".let {
            MessageUtil.log(it)
        }
    }
}
