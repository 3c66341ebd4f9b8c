/*
 * Holds one Google sign-in client and one analytics instance for the whole app. Call init first to
 * build the client, then pass the activity result to handleSignInResult. That method reports an ID
 * token or a failure message to a LoginCallback, and logs failures to analytics.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import auth.LoginCallback
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.analytics.FirebaseAnalytics
import com.sollenix.salviaplus.R

@SuppressLint("StaticFieldLeak")
object GoogleSignInHelper {

    /**
     * Both fields stay null until init runs; the null-safe calls then skip sign-out and event
     * logging.
     */
    var analytics: FirebaseAnalytics? = null
    var client: GoogleSignInClient? = null

    @JvmStatic
    fun signOut() {
        client?.signOut()
    }

    fun init(context: Context) {
        // This signs out any client from an earlier init before it is replaced.
        signOut()

        analytics = FirebaseAnalytics.getInstance(context)

         // This asks Google for an ID token scoped to the app's web client id and for the email
         // address.
         val gso: GoogleSignInOptions = GoogleSignInOptions.Builder(
            GoogleSignInOptions.DEFAULT_SIGN_IN
        ).requestIdToken(context.getString(R.string.default_web_client_id)).requestEmail().build()

        client = GoogleSignIn.getClient(context, gso)
    }

    fun handleSignInResult(resultCode: Int, intent: Intent?, requestCode: Int, callback: LoginCallback) {
        // The task is processed only when resultCode equals requestCode; otherwise the callback is
        // never called.
        if (resultCode == requestCode) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(
                intent
            )
            try {
                val account: GoogleSignInAccount = task.getResult(ApiException::class.java)
                // A null or empty token is reported as a failure, even though sign-in itself
                // succeeded.
                if (account.idToken != null && account.idToken!!.isNotEmpty()) {
                    callback.onSuccess(account.idToken)
                } else {
                    callback.onFailure("idToken Access failed")
                }
            } catch (apiException: ApiException) {
                // The logged value joins the status code and message with "---".
                val bundle = Bundle()
                bundle.putString(
                    "error_code",
                    apiException.statusCode.toString() + "---" + apiException.message
                )
                analytics?.logEvent("login_google_failed", bundle)

                callback.onFailure("Google sign in failed " + apiException.localizedMessage)
            }
        }
    }


}
