package auth

/**
 * Result of a Google sign-in (GoogleSignInHelper.handleSignInResult): the ID token, or why there
 * is none.
 */
interface LoginCallback {
    fun onSuccess(token: String?)

    fun onFailure(message: String?)
}
