/*
 * Copies a fixed header map onto each request passing through the OkHttp chain. If the response is
 * unsuccessful, it closes that response and sends the same request again while retryCount is below
 * one.
 */
package api

import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(headers: HashMap<String, String>?) : Interceptor {
    // at most one retry over this interceptor's lifetime
    var retryCount: Int = 0
    val headers: Map<String, String>? = headers

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val newBuilder = original.newBuilder()
        headers?.let {
            if (it.isNotEmpty()) {
                for (key in it.keys) {
                    val value: String = it[key]!!
                    // addHeader appends, so a header the request already had keeps its value
                    // alongside this one.
                    newBuilder.addHeader(key, value)
                }
            }
        }
        val request = newBuilder.build()
        var response = chain.proceed(request)
        while (!response.isSuccessful && retryCount < 1) {
            retryCount++
            response.close()
            response = chain.proceed(request)
        }
        return response
    }
}
