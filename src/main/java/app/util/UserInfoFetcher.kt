/*
 * Looks up NIM user info for an account, using the SDK's local copy and asking the server only
 * when none is held. The result goes to onResult, directly when cached and otherwise from the SDK
 * request callback.
 */
package app.util

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo

class UserInfoFetcher {

    companion object {
        val instance: UserInfoFetcher by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UserInfoFetcher() }

        fun fetchUserInfo2(account: String, onResult: (NimUserInfo) -> Unit) {
            // An empty account returns at once and onResult is never called.
            if (account.isEmpty())
                return
            // This is a var so the server callback can store its fetched entry in it before
            // invoking onResult.
            var nimUserInfo =  NIMClient.getService(UserService::class.java).getUserInfo(account)
            // Not cached locally, so fetch it from the server
            if (nimUserInfo == null) {
                // Only this one account is requested, so the first entry of the returned list is
                // the one used.
                NIMClient.getService(UserService::class.java).fetchUserInfo(listOf(account)).setCallback(object : RequestCallback<List<NimUserInfo>> {
                    override fun onSuccess(params: List<NimUserInfo>?) {
                        val list = params
                        // A null or empty list or a null first entry ends without calling onResult.
                        // Failures and exceptions also never call it.
                        if (list == null || list.isEmpty()) {
                            return
                        }
                        nimUserInfo = list.get(0)
                        if (nimUserInfo == null) {
                            return
                        }
                        onResult.invoke(nimUserInfo!!)
                    }

                    override fun onFailed(code: Int) {
                    }

                    override fun onException(exception: Throwable?) {

                    }

                })
            } else {
                onResult.invoke(nimUserInfo!!)
            }
        }
    }
}
