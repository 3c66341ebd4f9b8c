/*
 * Cancellation handler that first writes the token into the owner's state through the shared
 * updater, then resumes the owner with that same token.
 */
package app.coroutines.sync

class ClearAndResumeOnCancel(
    val owner: TokenHolder,
    val result: TokenHolder.Token) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        TokenHolder.stateTokenUpdater.set(owner, result.token)
        owner.resumeInternal(result.token)
    }
}
