/*
 * Owns the app's single Agora RTM client together with its call manager, channel and pending
 * invitations. Construction creates the client and binds the call manager to CallEventListener.
 * fetchToken asks the backend for an app id and token, rebuilds the client if the app id changed,
 * and logs in with the current user's uid. LoginResultCallback, PeerStatusCallback and
 * checkPeersOnline feed failures back into fetchToken, and retryCount, shared by all fetches, caps
 * repeated backend errors. Channel joins and invitation cancels report back to caller lambdas
 * through JoinCallback and CancelCallback.
 */
package app.rtm

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.text.TextUtils
import api.ApiClient
import api.ApiException2
import api.ApiObserver
import app.util.SessionStore
import com.google.gson.JsonObject
import com.sollenix.salviaplus.MyApplication
import io.agora.rtc.RtcEngine
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmCallManager
import io.agora.rtm.RtmChannel
import io.agora.rtm.RtmChannelListener
import io.agora.rtm.RtmClient
import java.io.File

class RtmManager {

    companion object {

         @JvmStatic
         @get:JvmName("sharedInstance")
         val instance: RtmManager
              /**
               * Synchronized accessor that always returns sInstance through the holder; Java sees
               * it as sharedInstance().
               */
              @Synchronized get() = holder.get()

        /** The same instance, for callers that ask for it as getInstance(). */
        @JvmStatic
        fun getInstance(): RtmManager = instance


        @JvmField
        val holder = Holder()

        /**
         * Built when the companion object is initialized, so the client creation in init runs at
         * that point.
         */
        @JvmField
        val sInstance = RtmManager()

        /**
         * Codes 0 and 1 are swallowed without calling actionFail; any other code is passed on, so
         * code 4 calls actionFail(4).
         */
        fun handleError(manager: RtmManager, info: ErrorInfo, actionFail: (Int) -> Any?) {
            when(info.errorCode) {
                0 -> {
                    //do nothing
                }
                1 -> {
                }
                else -> {
                    info.errorDescription
                    actionFail.invoke(info.errorCode)
                }
            }
        }
    }

    class JoinCallback(
        private val actionSuccess: () -> Any?, private val actionFail: (Int) -> Any?
    ) : ResultCallback<Void> {

        override fun onSuccess(void: Void?) {
            actionSuccess.invoke()
        }

        override fun onFailure(errorInfo: ErrorInfo?) {
            errorInfo?.errorCode
            if (errorInfo != null) {
                // Codes 0, 2 and 6 are not reported as failures, and a null errorInfo is ignored
                // too, so in these cases neither lambda runs.
                when (errorInfo.errorCode) {
                    0, 2, 6
                    -> { }
                    else -> actionFail.invoke(errorInfo.errorCode)
                }
            }
        }
    }
    class Holder {
        @Synchronized
        fun get(): RtmManager {
            return sInstance
        }
    }
    /**
     * Counts consecutive failed attempts in fetchToken and is reset to 0 only when a token
     * arrives.
     */
    var retryCount: Int = 0

    val loginHandler : LoginHandler = synchronized(LoginHandler.lock){ LoginHandler() }
    var client: RtmClient? = null
    var channel: RtmChannel? = null
    var callManager: RtmCallManager? = null
    val eventListener =  CallEventListener()
    val invitationHolder = InvitationHolder()

    /**
     * Order matters, because initCallManager reads the client that createClient has just stored.
     */
    init {
        createClient()
        initCallManager()
    }

    fun cancelInvitation(
        mRtcEngine: RtcEngine,
        actionSuccess: () -> Any?,
        actionFail: (Int) -> Any?
    ) {
        // The RTC channel is left before the cancel request is sent; if callManager is null only
        // this step happens and neither lambda is called.
        mRtcEngine.leaveChannel()
        callManager?.cancelLocalInvitation(invitationHolder.localInvitation,
            CancelCallback(actionSuccess, manager = this, actionFail = actionFail))
    }
    class CancelCallback(
        private val actionSuccess: () -> Any?,
        private val manager: RtmManager,
        private val actionFail: (Int) -> Any?
    ) : ResultCallback<Void> {

        override fun onSuccess(result: Void?) {
            actionSuccess.invoke()
        }

        override fun onFailure(errorInfo: ErrorInfo?) {
            errorInfo?.errorCode
            if (errorInfo != null) {
                RtmManager.handleError(manager, errorInfo, actionFail)
            }
        }
    }
    /**
     * Uses the own account's online status as a health check, so being reported offline leads to a
     * new login through fetchToken.
     */
    fun checkPeersOnline() {
        val userId = SessionStore.userAccountInfo
        val uid: String = userId.uid.toString()
        val peerIds = setOf<String>(uid)
        client?.queryPeersOnlineStatus(peerIds, object : ResultCallback<MutableMap<String, Boolean>> {
            override fun onSuccess(statusMap: MutableMap<String, Boolean>?) {
                statusMap?.toString()
                // Only an explicit false triggers a re-login; a missing entry or a null map does
                // nothing.
                if (statusMap?.get(SessionStore.userAccountInfo.uid.toString()) == false) {
                    fetchToken()
                }
            }

            override fun onFailure(errorInfo: ErrorInfo?) {
                errorInfo?.errorCode
                errorInfo?.errorDescription
                when(errorInfo?.errorCode) {
                    0 -> { }
                    else -> {
                        // These codes only need a new token. Other non-zero codes rebuild the
                        // client and call manager before fetching, and so does a null errorInfo,
                        // whose code reads as null rather than 0.
                        if (errorInfo?.errorCode == 3
                            || errorInfo?.errorCode == 4
                            || errorInfo?.errorCode == 102) {
                            fetchToken()
                            return
                        }
                        createClient()
                        initCallManager()
                        fetchToken()
                    }
                }
            }

        })
    }

    fun joinChannel(
        channelId: String, listener: RtmChannelListener?,
        actionSuccess: () -> Any?, actionFail: (Int) -> Any?
    ) {
        try {
            val thread = Thread(ChannelJoinTask(listener = listener, owner = this, channel = channelId, actionSuccess = actionSuccess, actionFail = actionFail))
            // Calling run() executes the task on the calling thread, so the join request is sent
            // before this method returns, and exceptions it throws reach the catch below and give
            // actionFail(-1).
            thread.run()
        } catch (e: Exception) {
            e.toString()
            actionFail(-1)
            e.printStackTrace()
        }
    }

    fun fetchToken() {
        val client = ApiClient(0).service

        client.loginChat().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ApiObserver<JsonObject>() {
            override fun handleError(exception: ApiException2) {
                // Retries while retryCount is at most 1. Starting from 0, two more calls are made,
                // and the third failure stops with the count at 2.
                if (retryCount > 1) {
                    return
                }
                retryCount++
                fetchToken()
            }

            override fun onStart() {}
            override fun handleResult(response: JsonObject) {
                    // A non-empty app id that differs from the stored key, compared
                    // case-sensitively, replaces the key, logs out, and rebuilds the client and
                    // call manager before login.
                    if (!TextUtils.isEmpty(response.get("appid")?.asString) && !response.get("appid")?.asString.equals(
                            MyApplication.getInstance().appKey,
                            false
                        )
                    ) {
                        MyApplication.getInstance().appKey = response.get("appid")?.asString
                        logout2()
                        createClient()
                        initCallManager()
                    }

                    // A reply without a token draws on the same retry budget as handleError.
                    if (response.get("token") == null) {
                        if (retryCount <= 1) {
                            retryCount++
                            fetchToken()
                        }
                    } else {
                        val token = response.get("token").asString
                        retryCount = 0
                        try {
                            val loginToken: String = token!!
                            val userId = "" + SessionStore.userAccountInfo.uid
                            // Logs in under the current user's uid, and the outcome goes to
                            // LoginResultCallback.
                            loginHandler.run { MyApplication.getRtmClient().login(loginToken, userId, LoginResultCallback(loginHandler)) }
                        } catch (e: Exception) {
                            e.toString()
                            e.printStackTrace()
                        }
                    }

            }
        })
    }

    fun initCallManager() {
        // Binds the current client's invitation events to CallEventListener and forgets any held
        // local invitation.
        callManager = client?.rtmCallManager
        callManager?.setEventListener(eventListener)
        invitationHolder.localInvitation = null
    }

    fun createClient() {
        val appId = MyApplication.getInstance().appKey
        // A creation error becomes null and one second attempt is made; with a null client, every
        // later client call is a no-op through the safe calls.
        client = try {
            RtmClient.createInstance(MyApplication.getInstance().applicationContext,
                appId, ClientStateListener())
        } catch (e: Exception) {
            null
        }
        if (client == null) {
            client = try {
                RtmClient.createInstance(MyApplication.getInstance().applicationContext,
                    appId, ClientStateListener())
            } catch (e: Exception) {
                null
            }
        }
        setupLogging()
        // Stores the result on the application object, even when it is null.
        MyApplication.getInstance().rtmClient = client
    }

    fun logout2() {
            loginHandler.run { MyApplication.getRtmClient().logout(LogoutCallback()) }
    }

    /*
     * Sets the log file location, log filter and log file size, retrying each once on failure.
     */
    fun setupLogging() {
        try {
            // Logs go to a fixed folder under the app's internal files directory, which is created
            // on first use.
            val appLogPath = MyApplication.getInstance().applicationContext.filesDir.toString() + "/examplecorp/agora"
            val appLogDir = File(appLogPath)

            if (!appLogDir.exists()) {
                appLogDir.mkdirs()
            }
            appLogDir.absoluteFile

            val errcode = client?.setLogFile(appLogDir.absolutePath + File.separator + "rtm.log")
            // Each setter is retried once when it does not return 0. With a null client the result
            // is null, so the retry also runs and does nothing.
            if (errcode == 0) {
                //log file set
            } else {
                client?.setLogFile(appLogDir.absolutePath + File.separator + "rtm.log")
            }

            if (client?.setLogFilter(15) == 0) {
                //log filter set
            } else {
                client?.setLogFilter(15)
            }

            if (client?.setLogFileSize(2048) == 0) {
                //log file size set
            } else {
                client?.setLogFileSize(2048)
            }

        } catch (e: Exception) {
            e.message
            e.printStackTrace()
        }
    }


}
