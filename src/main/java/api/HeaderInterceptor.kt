package api

import fd.c0_2
import fd.g0_2
import fd.w_2
import ld.g_2

class HeaderInterceptor(headers: HashMap<String, String>?) : w_2 {
    // at most one retry over this interceptor's lifetime
    var retryCount: Int = 0
    val headers: Map<String, String>? = headers

    override fun a(chain: g_2): g0_2 {
        val original = chain.e
        val newBuilder = c0_2.a_2(original)
        headers?.let {
            if (it.isNotEmpty()) {
                for (key in it.keys) {
                    val value: String = it[key]!!
                    newBuilder.c.a(key, value)
                    newBuilder.a()
                }
            }
        }
        val request = newBuilder.a()
        var response = chain.c(request)
        // The failed response is closed before the same request is sent again. Because retryCount
        // is never reset, once one retry has happened no later request is retried.
        while (!response.d() && retryCount < 1) {
            retryCount++
            response.close()
            response = chain.c(request)
        }
        return response
    }
}
