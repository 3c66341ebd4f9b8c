/*
 * Handles the result of an RTM login. Success is announced on EventBus, and a failure either
 * triggers a new token fetch, rebuilds the call manager first, is ignored, or posts a failure
 * event.
 */
package app.rtm

import bus.EventBus
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

class LoginResultCallback(val loginHandler: LoginHandler) : ResultCallback<Void?> {

    override fun onSuccess(result: Void?) {
        EventBus.post("agora_loging","agora_loging_success")
    }

    override fun onFailure(errorInfo: ErrorInfo?) {
        errorInfo?.run {
            errorCode
            errorDescription
            errorDescription
            when (errorCode) {
                0 -> { }
                1, 3, 5, 6, 7, 9 -> {
                    RtmManager.holder.get().fetchToken()
                }
                2 -> { }
                8 -> {}
                // Rebinds the call manager to the current client before fetching a token again.
                101 -> {
                    val holder = RtmManager.holder
                    holder.get().initCallManager()
                    holder.get().fetchToken()
                }
                else -> {
                    // Only codes not matched above reach this branch and post "agora_login_fail".
                    if (this.errorCode != 0) {
                        EventBus.post("agora_login_fail","false")
                    }
                }
            }
        }
    }
}
