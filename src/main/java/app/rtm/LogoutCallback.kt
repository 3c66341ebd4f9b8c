package app.rtm

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

/**
 * Result of RtmManager.logout2. A finished logout starts the token retries afresh, so the next
 * fetchToken may retry twice again; a failed one (e.g. not logged in) changes nothing.
 */
class LogoutCallback : ResultCallback<Void> {
    override fun onSuccess(responseInfo: Void?) {
        RtmManager.instance.retryCount = 0
    }

    override fun onFailure(errorInfo: ErrorInfo?) {
    }
}
