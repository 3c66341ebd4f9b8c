package api

import bb.f_2
import cb.b
import event.AppEvents
import gd.c_2
import org.json.JSONObject
import ui.MessageUtil
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import yd.l_2

abstract class ApiObserver<T : Any> : f_2<T> {

    abstract fun onStart()
    abstract fun handleResult(result: T)
    abstract fun handleError(error: ApiException2)

    final override fun onComplete() {
    }

    final override fun a(d: b) {
        onStart()
    }

    final override fun b(t: T) {
        handleResult(t)
    }

    final override fun onError(e: Throwable) {
        if (e is UnknownHostException) { // 网络问题
            MessageUtil.showToast("无网络或服务器主机问题！")
        } else if (e is ConnectException || e is SocketTimeoutException || e is SocketException) { // 连接超时
            MessageUtil.showToast("网络连接超时，请检查您的网络状态！")
            handleError(ApiException2("").apply { errorMessage = e.message.toString() })
        } else if (e is NumberFormatException || e is IllegalArgumentException) { // 数据解析异常
            MessageUtil.showToast("客户端解析出错！")
        } else if (e is l_2) {
            try {
                val errorBody = e.a!!.c
                val body = errorBody!!.l()
                val content = body.use { it.G(c_2.r(it, errorBody.g()?.a(Charsets.UTF_8) ?: Charsets.UTF_8)) }
                val apiException = ApiException2("")
                apiException.code = e.a!!.a.d
                val errorObject = JSONObject(content)
                if (errorObject.has("msg")) {
                    apiException.errorMessage = errorObject.optString("msg")
                }
                if (406 == apiException.code) {
                    val msg = if (errorObject.has("msg")) errorObject.optString("msg") else ""
                    AppEvents.post("log_out", msg)
                }

                handleError(apiException)
            } catch (exception: Exception) {}
        }

        "=========Error:======+${e.message}".let {
            MessageUtil.log("e")
        }
    }
}
