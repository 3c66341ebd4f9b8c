/*
 * Cancellation handler that resumes the owner with the held token and leaves the owner's state
 * untouched.
 */
package app.coroutines.sync

class ResumeOnCancel(
    val owner: TokenHolder,
    val result: TokenHolder.Token) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        owner.resumeInternal(result.token)
    }
}
