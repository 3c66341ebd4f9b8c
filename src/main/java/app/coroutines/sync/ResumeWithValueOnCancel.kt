/*
 * Cancellation handler that resumes the owner with an arbitrary stored value and ignores the
 * cause.
 */
package app.coroutines.sync

class ResumeWithValueOnCancel(
    val owner: TokenHolder,
    val value: Any?
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        owner.resumeInternal(value)
    }
}
