/*
 * Turns an online-status query for one peer id into a result of 1 or 0. A failed query reports its
 * code and then asks the manager to re-check the own account.
 */
package app.rtm

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

class PeerStatusCallback(
    val key: String, val onResult: (Int) -> Any?,
            val onError: (Int) -> Any?, val manager: RtmManager
) : ResultCallback<Map<String?, Boolean?>?> {

    override fun onSuccess(statusMap: Map<String?, Boolean?>?) {
        val onLine = statusMap?.get(key)
        // Only an exact true counts as online; a missing key, a null value or a null map all give
        // 0.
        if (statusMap?.get(key) == true) {
            onResult(1)
        } else {
            onResult(0)
        }
    }

    override fun onFailure(errorInfo: ErrorInfo) {
        errorInfo.toString()
        when(errorInfo.errorCode) {
            0 -> {
                //do nothing
            }
            else -> {
                onError(errorInfo.errorCode)
                manager.checkPeersOnline()
            }
        }
    }
}
